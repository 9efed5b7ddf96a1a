// Stand-in for the native libraries yqffmpeg + ucamplayer behind UcamPlayer: opens the live URL the camera gave (RTSP DESCRIBE or HTTP GET), decodes nothing, and reports prepare / video size / start, or fail / read timeout, through the player's native event path.
package com.lornenex.calverel.player;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UcamPlayerLib {
    /** Event codes of UcamPlayer's EventHandler. */
    private static final int PREPARE = 1;
    private static final int FAIL = 2;
    private static final int START = 3;
    private static final int READ_TIMEOUT = 5;
    private static final int VIDEO_SIZE = 6;
    private static final int TIMEOUT_MS = 5000;
    private static final Pattern FRAME_SIZE = Pattern.compile("a=framesize:\\d+ (\\d+)-(\\d+)");

    private static final Map<UcamPlayer, Session> SESSIONS = new WeakHashMap<>();

    private static final class Session {
        final Object weakThiz;
        volatile String url;
        volatile Socket socket;
        volatile boolean stopped;

        Session(Object weakThiz) {
            this.weakThiz = weakThiz;
        }
    }

    private UcamPlayerLib() {
    }

    static void setup(UcamPlayer player, Object weakThiz) {
        synchronized (SESSIONS) {
            SESSIONS.put(player, new Session(weakThiz));
        }
        setNativeContext(player, 1L);
    }

    static void setDataSource(UcamPlayer player, String url) {
        session(player).url = url;
    }

    /** Decoder and transport options: nothing is decoded here. */
    static void setOption(UcamPlayer player, int category, String name, String value) {
    }

    static void requireConvert(UcamPlayer player) {
    }

    static void start(UcamPlayer player) {
        Session session = session(player);
        Thread thread = new Thread(() -> open(session), "ucamplayer");
        thread.setDaemon(true);
        thread.start();
    }

    static void stop(UcamPlayer player) {
        Session session = session(player);
        session.stopped = true;
        close(session.socket);
    }

    static void release(UcamPlayer player) {
        stop(player);
        setNativeContext(player, 0L);
        synchronized (SESSIONS) {
            SESSIONS.remove(player);
        }
    }

    private static Session session(UcamPlayer player) {
        synchronized (SESSIONS) {
            return SESSIONS.get(player);
        }
    }

    private static void open(Session session) {
        post(session, PREPARE, 0, 0, null);
        try (Socket socket = new Socket()) {
            session.socket = socket;
            URI uri = URI.create(session.url);
            boolean rtsp = "rtsp".equalsIgnoreCase(uri.getScheme());
            int port = uri.getPort() > 0 ? uri.getPort() : rtsp ? 554 : 80;
            socket.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            String request = rtsp
                    ? "DESCRIBE " + session.url + " RTSP/1.0\r\nCSeq: 1\r\nAccept: application/sdp\r\n\r\n"
                    : "GET " + (uri.getRawPath().isEmpty() ? "/" : uri.getRawPath()) + " HTTP/1.1\r\nHost: "
                    + uri.getHost() + "\r\nConnection: close\r\n\r\n";
            OutputStream out = socket.getOutputStream();
            out.write(request.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String reply = read(socket.getInputStream(), rtsp);
            String status = reply.isEmpty() ? "" : reply.split("\r\n", 2)[0];
            if (!status.matches("\\S+ 200 .*")) {
                post(session, FAIL, -1, 0, status.isEmpty() ? "no reply" : status);
                return;
            }
            Matcher size = FRAME_SIZE.matcher(reply);
            if (size.find()) {
                post(session, VIDEO_SIZE, Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)), null);
            }
            post(session, START, 0, 0, null);
        } catch (SocketTimeoutException e) {
            post(session, READ_TIMEOUT, 0, 0, null);
        } catch (IOException | IllegalArgumentException e) {
            post(session, FAIL, -1, 0, String.valueOf(e.getMessage()));
        }
    }

    /** RTSP: the head and its Content-Length body; HTTP: the head (the stream itself is not read). */
    private static String read(InputStream in, boolean withBody) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            buffer.write(c);
            String text = buffer.toString("US-ASCII");
            if (text.endsWith("\r\n\r\n")) {
                Matcher length = Pattern.compile("(?i)Content-Length: *(\\d+)").matcher(text);
                int body = withBody && length.find() ? Integer.parseInt(length.group(1)) : 0;
                for (int i = 0; i < body && (c = in.read()) != -1; i++) {
                    buffer.write(c);
                }
                break;
            }
        }
        return buffer.toString("US-ASCII");
    }

    private static void close(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** What the native library does through JNI: UcamPlayer.postEventFromNative(weakThiz, what, arg1, arg2, obj). */
    private static void post(Session session, int what, int arg1, int arg2, Object obj) {
        if (session.stopped) {
            return;
        }
        try {
            Method post = UcamPlayer.class.getDeclaredMethod("postEventFromNative",
                    Object.class, int.class, int.class, int.class, Object.class);
            post.setAccessible(true);
            post.invoke(null, session.weakThiz, what, arg1, arg2, obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The native player keeps its handle in UcamPlayer.mNativeContext (0: gone). */
    private static void setNativeContext(UcamPlayer player, long value) {
        try {
            Field field = UcamPlayer.class.getDeclaredField("mNativeContext");
            field.setAccessible(true);
            field.setLong(player, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
