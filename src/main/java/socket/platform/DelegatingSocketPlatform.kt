/*
 * Socket platform that builds its real adapter lazily through a factory and forwards socket
 * configuration and protocol selection to that adapter. Until a socket the factory accepts
 * arrives, configureSocket does nothing and selectProtocol returns null.
 */
package socket.platform

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

class DelegatingSocketPlatform(@JvmField val factory: SocketAdapterFactory) : SocketPlatform {
    @JvmField
    var delegate: SocketPlatform? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = factory.matchesSocket(sslSocket)

    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // When there is still no delegate and this socket does not match, the result is null and
        // configuration is skipped.
        val deferredSocketAdapter = resolveDelegate(sslSocket)
        deferredSocketAdapter?.configureSocket(sslSocket, hostname, protocols)
    }

    override fun selectProtocol(sslSocket: SSLSocket): String? {
        val deferredSocketAdapter = resolveDelegate(sslSocket)
        return deferredSocketAdapter?.selectProtocol(sslSocket)
    }

    // The delegate is created once, by the first socket the factory accepts.
    @Synchronized
    fun resolveDelegate(socket: SSLSocket): SocketPlatform? {
        // Once the delegate is set, it is returned for every later socket, including sockets the
        // factory would not match.
        if (delegate == null && factory.matchesSocket(socket)) {
            delegate = factory.createAdapter(socket)
        }
        return delegate
    }

    /**
     * Always true, whatever the factory supports.
     */
    override fun isSupported(): Boolean = true

    interface SocketAdapterFactory {
        fun matchesSocket(socket: SSLSocket): Boolean

        fun createAdapter(socket: SSLSocket): SocketPlatform
    }
}
