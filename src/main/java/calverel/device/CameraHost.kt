package calverel.device

/**
 * Where the camera is: its address on its own Wi-Fi, or another host for runs and tests, given as
 * the JVM system property calverel.camera.host, e.g. "127.0.0.1:18080". HTTP URLs use it as it
 * is; the notification socket takes the host without the port.
 */
object CameraHost {
    val host: String
        get() = System.getProperty("calverel.camera.host", "192.168.1.254")

    val baseUrl: String
        get() = "http://$host"

    val socketHost: String
        get() = host.substringBefore(':')
}
