/*
 * Contract for TLS socket adapters: they report support, match sockets, configure the hostname and
 * protocols, and read the selected protocol. Trust-manager lookup and factory matching default to
 * null and false.
 */
package socket.platform

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol

interface SocketPlatform {

    fun isSupported(): Boolean

    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun selectProtocol(sslSocket: SSLSocket): String?

    fun getTrustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? = null

    fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    )

    fun matchesFactory(sslSocketFactory: SSLSocketFactory): Boolean = false
}
