/*
 * Checks that DelegatingSocketPlatform has no delegate until its SocketAdapterFactory matches a
 * socket, and then builds the adapter from that socket. A later socket the factory does not match
 * is still served by that same adapter.
 */
package socket.platform

import okhttp3.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

class DelegatingSocketPlatformTest {
    /**
     * Records every hostname it is asked to configure and answers h2 for any socket, so the test
     * can see which calls reached it.
     */
    private class Adapter(val created: SSLSocket) : SocketPlatform {
        val configured = ArrayList<String?>()
        override fun isSupported() = true
        override fun matchesSocket(sslSocket: SSLSocket) = true
        override fun selectProtocol(sslSocket: SSLSocket) = "h2"
        override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
            configured += hostname
        }
    }

    @Test
    fun theFirstSocketTheFactoryAcceptsMakesTheAdapterThatServesAllLaterSockets() {
        val factory = SSLSocketFactory.getDefault()
        val rejected = factory.createSocket() as SSLSocket
        val accepted = factory.createSocket() as SSLSocket
        val platform = DelegatingSocketPlatform(object : DelegatingSocketPlatform.SocketAdapterFactory {
            override fun matchesSocket(socket: SSLSocket) = socket === accepted
            override fun createAdapter(socket: SSLSocket): SocketPlatform = Adapter(socket)
        })

        // Before any socket has been matched there is no delegate, and selectProtocol gives null.
        assertNull(platform.selectProtocol(rejected))
        platform.configureSocket(accepted, "camera", listOf(Protocol.HTTP_1_1))
        platform.configureSocket(rejected, "later", listOf(Protocol.HTTP_1_1))
        val adapter = platform.delegate as Adapter
        assertEquals(accepted, adapter.created)
        assertEquals(listOf("camera", "later"), adapter.configured)
        // The same socket that got null earlier now gets h2 from the adapter.
        assertEquals("h2", platform.selectProtocol(rejected))
    }
}
