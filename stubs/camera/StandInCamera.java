// A stand-in for the dash camera, for runs and tests: it answers the app's HTTP commands and sends its notifications, serving a folder as its SD card.
package camera;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Command line: {@code java stubs/camera/StandInCamera.java <sd-card folder> [http port] [model] [command sql]}
 * (defaults: port 80, model A229, src/main/sql/device-cmd-manager.sql; notifications on port 3333).
 * Tests: {@code StandInCamera.start(folder, 0, 0, "A229", sqlFile)}, then {@link #getHttpPort()},
 * {@link #getSocketPort()} and {@link #stop()}.
 * <p>
 * Requests are {@code GET /?custom=1&cmd=N[&par=..][&str=..]}; N is mapped to its CMD_KEY by the
 * CMD_MANAGER rows of the command SQL (one INSERT a line). Any other path is a file of the SD
 * card (Range gives 206); with {@code ?custom=1&cmd=4001} it is the file's thumbnail. The folder's
 * files are listed as {@code A:\<path with backslashes>}, e.g. MOVIE\F_20240101_120000.MP4,
 * RO\.. (event), PARKING\.., PHOTO\..JPG.
 */
public final class StandInCamera {

    /** One CMD_MANAGER row, in the form the command SQL writes them. */
    static final Pattern CMD_ROW = Pattern.compile(
            "^INSERT INTO CMD_MANAGER\\(_ID, CMD, CMD_KEY, DESCRIPTION\\) VALUES \\((\\d+), '([^']*)', '([^']*)', '(?:[^']|'')*'\\);\\s*$");

    /** One voice command phrase among the option rows of the command SQL: (key, camera, index, phrase). */
    static final Pattern SPEECH_ROW = Pattern.compile("\\('CMD_GET_AI_SPEECH_CONTENT', 'F', '\\d+', '((?:[^']|'')*)'\\)");

    /** The numbers the app writes itself: the notification and the thumbnail query. */
    static final String CMD_NOTIFICATION = "3020";
    static final String CMD_THUMBNAIL = "4001";

    /** Command keys that are actions or queries; every other key of the SQL is a setting kept by number. */
    static final Set<String> NOT_SETTINGS = new HashSet<>(Arrays.asList(
            "CMD_REMOVE_USER", "CMD_SYSTEM_INFO", "CMD_APP_VERSION_INFO", "CMD_HEARTBEAT", "CMD_QUERY_CUR_STATUS",
            "CMD_MODECHANGE", "CMD_GET_CARD_STATUS", "CMD_REBOOT_DEVICE", "CMD_RESTART_WIFI", "CMD_RESET_FACTORY",
            "CMD_WIFI_SET_SSID", "CMD_WIFI_SET_PASSWORD", "CMD_GET_SSID_PASSPHRASE", "CMD_WIFI_SET_STA_SSID_PASSWORD",
            "CMD_GET_FILE_LIST", "CMD_GET_FILE_LIST_BY_PAGE", "CMD_DELETE_FILE", "CMD_FORMAT_SD_CARD",
            "CMD_GET_FILE_BY_FOLDER", "CMD_SET_FOLDER_LOCATION", "CMD_GET_SSD_FREE_SPACE", "CMD_DELETE_SSD_FILE",
            "CMD_FORMAT_SSD", "CMD_DISK_FREE_SPACE", "CMD_BAK_SDCARD_TO_SSD", "CMD_SETTING_ENTER", "CMD_SETTING_EXIT",
            "CMD_RECORD", "CMD_MOVIE_REC_TRIGGER_RAWENC", "CMD_MOVIE_RECORDING_TIME", "CMD_SET_TIME", "CMD_SET_DATE",
            "CMD_GET_PLATE_NUMBER", "CMD_WATERMARK_PLATE_NUMBER", "CMD_WATERMARK_CUSTOM_TXT", "CMD_WATERMARK_CUSTOM",
            "CMD_MOVIE_GET_LIVEVIEW_FMT", "CMD_MOVIE_LIVEVIEW_START", "CMD_GET_AI_SPEECH_CONTENT",
            "CMD_GET_SENSOR_NUMBER", "CMD_GET_HDR_TIME", "CMD_SET_HDR_TIME"));

    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";

    private final File sdCard;
    private final Map<String, String> keyByCmd = new HashMap<>();
    private final Map<String, String> cmdByKey = new LinkedHashMap<>();
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final List<String> speech = new ArrayList<>();
    private final List<Socket> listeners = new CopyOnWriteArrayList<>();
    private ServerSocket http;
    private ServerSocket notifications;
    private ExecutorService workers;
    private volatile boolean verbose;

    private String firmware;
    private String ssid = "STANDIN-CAM";
    private String passphrase = "12345678";
    private String mode = "1";
    private boolean liveView;
    private long recordingSince;
    private volatile boolean cardInserted = true;
    private volatile boolean ssdInserted;
    private String date = "";
    private String time = "";
    private String plateNumber = "*";
    private String customText = "*";
    private String station = "";
    private String hdrTime = "22:00-06:00";
    private int dealTotal;
    private int dealDone;
    private boolean dealRunning;
    private byte[] thumbnail;

    private StandInCamera(File sdCard, String model, File cmdSql) throws IOException {
        this.sdCard = sdCard.getCanonicalFile();
        this.firmware = model + "_V1.0_20250101";
        for (String line : Files.readAllLines(cmdSql.toPath(), StandardCharsets.UTF_8)) {
            Matcher m = CMD_ROW.matcher(line.trim());
            if (m.matches()) {
                keyByCmd.putIfAbsent(m.group(2), m.group(3));
                cmdByKey.putIfAbsent(m.group(3), m.group(2));
            }
            for (Matcher phrase = SPEECH_ROW.matcher(line); phrase.find(); ) {
                speech.add(phrase.group(1).replace("''", "'"));
            }
        }
        if (cmdByKey.isEmpty()) {
            throw new IOException("no CMD_MANAGER rows in " + cmdSql);
        }
        resetSettings();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/camera/StandInCamera.java <sd-card folder> [http port] [model] [command sql]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        String model = args.length > 2 ? args[2] : "A229";
        File sql = new File(args.length > 3 ? args[3] : "src/main/sql/device-cmd-manager.sql");
        StandInCamera camera = new StandInCamera(new File(args[0]), model, sql);
        camera.verbose = true;
        camera.listen(port, 3333, false);
        System.out.println("stand-in camera " + model + " on http://127.0.0.1:" + camera.getHttpPort()
                + ", notifications on port " + camera.getSocketPort() + ", SD card " + camera.sdCard);
    }

    /** Starts a camera serving {@code sdCard}; port 0 takes any free port. */
    public static StandInCamera start(File sdCard, int httpPort, int socketPort, String model, File cmdSql) throws IOException {
        StandInCamera camera = new StandInCamera(sdCard, model, cmdSql);
        camera.listen(httpPort, socketPort, true);
        return camera;
    }

    /**
     * HTTP on a plain ServerSocket: the app sends {@code str=A:\MOVIE\..} with raw backslashes,
     * which the JDK's HttpServer refuses. One request a connection (Connection: close).
     */
    private void listen(int httpPort, int socketPort, boolean daemon) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        notifications = new ServerSocket(socketPort, 50, loopback);
        http = new ServerSocket(httpPort, 50, loopback);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in camera http");
            t.setDaemon(true);
            return t;
        });
        Thread accept = new Thread(() -> {
            while (!http.isClosed()) {
                try {
                    Socket s = http.accept();
                    try {
                        workers.execute(() -> serve(s));
                    } catch (RejectedExecutionException e) {
                        s.close(); // accepted just as stop() ended the workers
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stand-in camera");
        accept.setDaemon(daemon);
        accept.start();
        Thread link = new Thread(() -> {
            while (!notifications.isClosed()) {
                try {
                    Socket s = notifications.accept();
                    s.setTcpNoDelay(true);
                    listeners.add(s);
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "stand-in camera notifications");
        link.setDaemon(true);
        link.start();
    }

    public void stop() {
        try {
            http.close();
            notifications.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
        for (Socket s : listeners) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        listeners.clear();
    }

    public int getHttpPort() {
        return http.getLocalPort();
    }

    public int getSocketPort() {
        return notifications.getLocalPort();
    }

    /** Sends {@code <Cmd>3020</Cmd><Status>status</Status>} to every app connected to the notification port. */
    public void sendEvent(String status) {
        byte[] message = (XML + "<Function>\n<Cmd>" + CMD_NOTIFICATION + "</Cmd>\n<Status>" + status
                + "</Status>\n</Function>\n").getBytes(StandardCharsets.UTF_8);
        for (Socket s : listeners) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(message);
                out.flush();
            } catch (IOException e) {
                listeners.remove(s);
            }
        }
    }

    /** The camera drops the link: status 6 (what the app reads as disconnected), then the sockets close. */
    public void disconnect() {
        sendEvent("6");
        for (Socket s : listeners) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        listeners.clear();
    }

    /** An SSD in the camera: it reports free space, so the app offers backup to it. */
    public void setSsdInserted(boolean inserted) {
        ssdInserted = inserted;
    }

    /** Card out: status Value 0, no free space, empty list, recording refused (-11) and stopped. */
    public synchronized void setCardInserted(boolean inserted) {
        cardInserted = inserted;
        if (!inserted) {
            recordingSince = 0;
        }
    }

    public synchronized void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    /** The value the camera keeps for a setting's command key (null if the key is no setting). */
    public synchronized String getSetting(String cmdKey) {
        return settings.get(cmdByKey.get(cmdKey));
    }

    /**
     * The Wi-Fi name, password, plate number, custom watermark text, station network ("ssid:password")
     * and HDR time span as the app last set them.
     */
    public synchronized String getSsid() {
        return ssid;
    }

    public synchronized String getPassphrase() {
        return passphrase;
    }

    public synchronized String getPlateNumber() {
        return plateNumber;
    }

    public synchronized String getCustomText() {
        return customText;
    }

    public synchronized String getStation() {
        return station;
    }

    public synchronized String getHdrTime() {
        return hdrTime;
    }

    public synchronized boolean isRecording() {
        return recordingSince != 0;
    }

    public synchronized String getMode() {
        return mode;
    }

    public synchronized boolean isLiveView() {
        return liveView;
    }

    /** The date and time the app last set ("yyyy-MM-dd HH:mm:ss" as sent). */
    public synchronized String getDateTime() {
        return date + " " + time;
    }

    private void resetSettings() {
        settings.clear();
        for (Map.Entry<String, String> e : cmdByKey.entrySet()) {
            if (!NOT_SETTINGS.contains(e.getKey()) && !e.getKey().endsWith("_MANAGER")
                    && e.getKey().equals(keyByCmd.get(e.getValue()))) {
                settings.put(e.getValue(), "0");
            }
        }
    }

    // ---- HTTP

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length < 2) {
                return;
            }
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            if (parts.length > 2 && parts[2].startsWith("RTSP/")) {
                liveStream(parts[1], headers.getOrDefault("cseq", "1"), out);
            } else {
                handle(parts[1], headers, out);
            }
            out.flush();
        } catch (IOException e) {
            // the app went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                return sb.length() == 0 ? null : sb.toString();
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    private void handle(String target, Map<String, String> headers, OutputStream out) throws IOException {
        int mark = target.indexOf('?');
        String path = decode(mark < 0 ? target : target.substring(0, mark));
        Map<String, String> q = query(mark < 0 ? null : target.substring(mark + 1));
        String cmd = "1".equals(q.get("custom")) ? q.get("cmd") : null;
        if (verbose) {
            System.out.println("GET " + target + (cmd == null ? "" : "  [" + keyByCmd.getOrDefault(cmd,
                    CMD_THUMBNAIL.equals(cmd) ? "thumbnail" : "unknown") + "]"));
        }
        if (path.isEmpty() || path.equals("/")) {
            if (cmd == null) {
                send(out, "404 Not Found", "text/plain", "stand-in camera: GET /?custom=1&cmd=N".getBytes(StandardCharsets.UTF_8));
            } else {
                String host = headers.getOrDefault("host", "127.0.0.1");
                String reply = command(cmd, q.getOrDefault("par", ""), q.getOrDefault("str", ""), host);
                send(out, "200 OK", "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        File file = onCard(path.substring(1));
        if (file == null || !file.isFile() || !cardInserted) {
            send(out, "404 Not Found", "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else if (CMD_THUMBNAIL.equals(cmd)) {
            // For a video, the thumbnail is the same generated grey gradient for every file, not a
            // picture taken from the video itself.
            byte[] jpeg = isJpeg(file.getName()) ? Files.readAllBytes(file.toPath()) : thumbnail();
            send(out, "200 OK", "image/jpeg", jpeg);
        } else {
            download(out, headers.get("range"), file);
        }
    }

    /** The live view as an RTSP source: DESCRIBE /live gives its SDP while live view is on. */
    private synchronized void liveStream(String url, String cseq, OutputStream out) throws IOException {
        // Every RTSP request gets this same single reply, whatever its method (OPTIONS, SETUP and
        // PLAY alike), and no RTP video is ever sent. A real live-view source would set up a
        // session and stream the H264 described in the SDP, so a player here gets the description
        // but never a picture.
        boolean on = liveView && url.endsWith("/live");
        byte[] sdp = ("v=0\r\ns=live\r\nm=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
                + "a=framesize:96 1920-1080\r\n").getBytes(StandardCharsets.US_ASCII);
        out.write(("RTSP/1.0 " + (on ? "200 OK" : "503 Service Unavailable") + "\r\nCSeq: " + cseq
                + "\r\nContent-Type: application/sdp\r\nContent-Length: " + (on ? sdp.length : 0)
                + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        if (on) {
            out.write(sdp);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    /** %XX only: the app does not encode its values, and '+' is a placeholder in plate and text. */
    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            if (b[i] == '%' && i + 2 < b.length
                    && Character.digit(b[i + 1], 16) >= 0 && Character.digit(b[i + 2], 16) >= 0) {
                out.write(Character.digit(b[i + 1], 16) * 16 + Character.digit(b[i + 2], 16));
                i += 2;
            } else {
                out.write(b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void head(OutputStream out, String status, String type, long length, String more) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length
                + "\r\n" + more + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    private static void send(OutputStream out, String status, String type, byte[] body) throws IOException {
        head(out, status, type, body.length, "");
        out.write(body);
    }

    /** The whole file, or from a {@code Range: bytes=N-[M]} on with 206 and Content-Range. */
    private static void download(OutputStream out, String range, File file) throws IOException {
        long size = file.length();
        long from = 0;
        long to = size - 1;
        String status = "200 OK";
        String more = "Accept-Ranges: bytes\r\n";
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches()) {
            from = Long.parseLong(m.group(1));
            if (!m.group(2).isEmpty()) {
                to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= size || from > to) {
                head(out, "416 Range Not Satisfiable", "text/plain", 0, "Content-Range: bytes */" + size + "\r\n");
                return;
            }
            status = "206 Partial Content";
            more += "Content-Range: bytes " + from + "-" + to + "/" + size + "\r\n";
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        String type = isJpeg(name) ? "image/jpeg" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        long length = to - from + 1;
        head(out, status, type, length, more);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            byte[] buf = new byte[64 * 1024];
            while (length > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                length -= n;
            }
        }
    }

    private static boolean isJpeg(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg");
    }

    /** A small grey JPEG for a video's thumbnail. */
    private synchronized byte[] thumbnail() throws IOException {
        if (thumbnail == null) {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 90; y++) {
                for (int x = 0; x < 160; x++) {
                    image.setRGB(x, y, 0x404040 + (x / 20) * 0x080808);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            thumbnail = out.toByteArray();
        }
        return thumbnail;
    }

    // ---- commands

    private synchronized String command(String cmd, String par, String str, String host) throws IOException {
        String key = keyByCmd.get(cmd);
        if (key == null) {
            return result(cmd, "0", "");
        }
        switch (key) {
            case "CMD_SYSTEM_INFO":
                return result(cmd, "0", tag("String", firmware));
            case "CMD_GET_SSID_PASSPHRASE":
                return XML + "<LIST>\n" + tag("SSID", ssid) + tag("PASSPHRASE", passphrase) + "</LIST>\n";
            case "CMD_WIFI_SET_SSID":
                ssid = str;
                break;
            case "CMD_WIFI_SET_PASSWORD":
                passphrase = str;
                break;
            case "CMD_WIFI_SET_STA_SSID_PASSWORD":
                station = str;
                break;
            case "CMD_MODECHANGE":
                mode = par;
                break;
            case "CMD_RECORD":
                if ("1".equals(par)) {
                    if (!cardInserted) {
                        return result(cmd, "-11", "");
                    }
                    // Starting a recording only notes the start time. No video files appear under
                    // MOVIE while it runs, unlike a recording camera, so the file list changes
                    // only when files are placed in the folder by hand.
                    if (recordingSince == 0) {
                        recordingSince = System.currentTimeMillis();
                    }
                } else if ("0".equals(par)) {
                    recordingSince = 0;
                }
                break;
            case "CMD_MOVIE_RECORDING_TIME":
                long seconds = recordingSince == 0 ? 0 : Math.max(1, (System.currentTimeMillis() - recordingSince) / 1000);
                return result(cmd, "0", tag("Value", String.valueOf(seconds)));
            case "CMD_MOVIE_REC_TRIGGER_RAWENC": {
                if (!cardInserted) {
                    return result(cmd, "-11", "");
                }
                // The photo trigger saves the grey placeholder JPEG under PHOTO with a timestamped
                // name, not a captured image.
                File photo = new File(sdCard, "PHOTO/F_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH)
                        .format(new Date()) + ".JPG");
                photo.getParentFile().mkdirs();
                Files.write(photo.toPath(), thumbnail());
                break;
            }
            case "CMD_MOVIE_LIVEVIEW_START":
                liveView = "1".equals(par);
                break;
            case "CMD_MOVIE_GET_LIVEVIEW_FMT":
                return XML + "<LIST>\n" + tag("MovieLiveViewLink", "rtsp://" + host + "/live") + "</LIST>\n";
            case "CMD_QUERY_CUR_STATUS": {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    sb.append(tag("Cmd", e.getKey())).append(tag("Status", e.getValue()));
                }
                return XML + "<Function>\n" + sb + "</Function>\n";
            }
            case "CMD_SET_DATE":
                date = str;
                break;
            case "CMD_SET_TIME":
                time = str;
                break;
            case "CMD_GET_CARD_STATUS":
                return result(cmd, "0", tag("Value", cardInserted ? "1" : "0"));
            case "CMD_DISK_FREE_SPACE":
                return result(cmd, "0", tag("Value", cardInserted ? String.valueOf(sdCard.getUsableSpace()) : "-1"));
            case "CMD_GET_SSD_FREE_SPACE":
                // There is no separate SSD here: when one is marked inserted, its free space is
                // the SD card folder's usable space, so both free-space queries give the same
                // number.
                return result(cmd, "0", tag("Value", ssdInserted ? String.valueOf(sdCard.getUsableSpace()) : "-1"));
            case "CMD_GET_SENSOR_NUMBER": {
                boolean rear = false;
                boolean interior = false;
                for (String name : cardFiles().keySet()) {
                    String n = name.substring(name.lastIndexOf('\\') + 1).toUpperCase(Locale.ROOT);
                    rear |= n.startsWith("R");
                    interior |= n.startsWith("I");
                }
                return result(cmd, "0", tag("Value", rear ? "1" : "0") + tag("FrontSensor", "1")
                        + tag("RearSensor", rear ? "1" : "0") + tag("InteriorSensor", interior ? "1" : "0")
                        + tag("Total", String.valueOf(1 + (rear ? 1 : 0) + (interior ? 1 : 0))));
            }
            case "CMD_GET_FILE_LIST":
                return fileList();
            case "CMD_DELETE_FILE": {
                File file = cardInserted && str.length() > 3 ? onCard(str.substring(3).replace('\\', '/')) : null;
                return result(cmd, file != null && file.isFile() && file.delete() ? "0" : "-1", "");
            }
            case "CMD_FORMAT_SD_CARD":
                if (!cardInserted) {
                    return result(cmd, "-1", "");
                }
                File[] top = sdCard.listFiles();
                for (File f : top == null ? new File[0] : top) {
                    deleteTree(f);
                }
                recordingSince = 0;
                break;
            case "CMD_RESET_FACTORY":
                resetSettings();
                break;
            case "CMD_GET_PLATE_NUMBER":
                return result(cmd, "0", tag("String", plateNumber));
            case "CMD_WATERMARK_PLATE_NUMBER":
                plateNumber = str;
                break;
            case "CMD_WATERMARK_CUSTOM_TXT":
                return result(cmd, "0", tag("String", customText));
            case "CMD_WATERMARK_CUSTOM":
                customText = str;
                break;
            case "CMD_GET_HDR_TIME": {
                String[] span = hdrTime.split("-", 2);
                return result(cmd, "0", tag("Start", span[0]) + tag("End", span.length > 1 ? span[1] : ""));
            }
            case "CMD_SET_HDR_TIME":
                hdrTime = str;
                break;
            case "CMD_GET_AI_SPEECH_CONTENT": {
                StringBuilder phrases = new StringBuilder();
                for (int i = 0; i < speech.size(); i++) {
                    phrases.append(tag("kw" + (i + 1), speech.get(i)));
                }
                return XML + "<LIST>\n" + phrases + "</LIST>\n";
            }
            case "CMD_BAK_SDCARD_TO_SSD":
            case "CMD_DELETE_SSD_FILE":
                return fileDeal(str);
            case "CMD_CHANGE_VIDEO_SOURCE":
                settings.put(cmd, par.isEmpty() ? String.valueOf((Integer.parseInt(settings.get(cmd)) + 1) % 4) : par);
                break;
            default:
                // every other key: a setting (par = the option chosen), or an action answered with success
                if (settings.containsKey(cmd) && !par.isEmpty()) {
                    settings.put(cmd, par);
                }
        }
        return result(cmd, "0", "");
    }

    private static String result(String cmd, String status, String more) {
        return XML + "<Function>\n" + tag("Cmd", cmd) + tag("Status", status) + more + "</Function>\n";
    }

    /** Values go in as they are: the app turns every '&' into "&amp;" before parsing. */
    private static String tag(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">\n";
    }

    /** SD card to SSD backup or SSD delete: the progress runs one file a query ("querry"), then DevStatus 2. */
    private String fileDeal(String action) {
        switch (action) {
            case "backup":
            case "delete":
                // Backup and delete copy or remove nothing; only the counters move. The total is
                // the number of card files when the job starts, e.g. 3 files gives TotalNum 3 and
                // CurNum 0.
                dealTotal = cardFiles().size();
                dealDone = 0;
                dealRunning = true;
                return deal(0);
            case "cancel":
                dealRunning = false;
                return deal(0);
            default:
                if (!dealRunning) {
                    return deal(dealTotal > 0 && dealDone == dealTotal ? 2 : 0);
                }
                // Progress advances by one file on each status query rather than with elapsed time
                // or real work. With 3 files, the queries give CurNum 1 and 2 with DevStatus 1,
                // then 3 with DevStatus 2. Further queries keep giving DevStatus 2 until a new job
                // starts.
                dealDone = Math.min(dealTotal, dealDone + 1);
                dealRunning = dealDone < dealTotal;
                return deal(dealRunning ? 1 : 2);
        }
    }

    private String deal(int devStatus) {
        return XML + "<Function>\n" + tag("Status", "0") + tag("DevStatus", String.valueOf(devStatus))
                + tag("Error", "ok") + tag("TotalNum", String.valueOf(dealTotal))
                + tag("CurNum", String.valueOf(dealDone)) + "</Function>\n";
    }

    // ---- the SD card

    private String fileList() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
        StringBuilder sb = new StringBuilder(XML + "<LIST>\n");
        for (Map.Entry<String, File> e : cardFiles().entrySet()) {
            File f = e.getValue();
            sb.append("<ALLFile><File>\n")
                    .append(tag("NAME", f.getName()))
                    .append(tag("FPATH", e.getKey()))
                    .append(tag("SIZE", String.valueOf(f.length())))
                    .append(tag("TIMECODE", String.valueOf(f.lastModified() / 1000)))
                    .append(tag("TIME", format.format(new Date(f.lastModified()))))
                    .append(tag("ATTR", "32"))
                    .append("</File></ALLFile>\n");
        }
        return sb.append("</LIST>\n").toString();
    }

    /** The card's files by FPATH ({@code A:\MOVIE\x.MP4}), in path order; none while the card is out. */
    private Map<String, File> cardFiles() {
        Map<String, File> files = new LinkedHashMap<>();
        if (cardInserted) {
            collect(sdCard, "A:\\", files);
        }
        return files;
    }

    private static void collect(File dir, String prefix, Map<String, File> into) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children, Comparator.comparing(File::getName));
        for (File f : children) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, prefix + f.getName() + "\\", into);
            } else {
                into.put(prefix + f.getName(), f);
            }
        }
    }

    /** A path under the card, or null if it leads outside. */
    private File onCard(String relative) throws IOException {
        File f = new File(sdCard, relative).getCanonicalFile();
        return f.toPath().startsWith(sdCard.toPath()) && !f.equals(sdCard) ? f : null;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
