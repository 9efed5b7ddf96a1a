// Stand-in for the native libraries yqffmpeg + yqvideo_crop behind YQMediaCrop: runs Debian's ffmpeg with the app's command line.
package com.lornenex.video.edit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class YqVideoCropLib {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern SS = Pattern.compile("^(?:(\\d+):)?(?:(\\d+):)?(\\d+(?:\\.\\d+)?)$");
    private static volatile Process process;
    private static volatile boolean cancelled;

    private YqVideoCropLib() {
    }

    /**
     * Runs argv (argv[0] is "ffmpeg"), reports (percent, timeMs, 1) while it runs, then
     * (0, 0, 2) on success, (0, 0, 4) when cancelled or (exit code, 0, 3) on failure, and returns
     * the exit code.
     */
    static int runFFmpegCmd(String[] argv) {
        cancelled = false;
        long totalMs = rangeMs(argv);
        int code;
        try {
            ProcessBuilder builder = new ProcessBuilder(argv).redirectErrorStream(true);
            Process p = builder.start();
            process = p;
            p.getOutputStream().close();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = reader.read()) != -1) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    String text = line.toString();
                    line.setLength(0);
                    Matcher duration = DURATION.matcher(text);
                    if (totalMs <= 0 && duration.find()) {
                        totalMs = toMs(duration);
                    }
                    Matcher time = TIME.matcher(text);
                    if (time.find()) {
                        long timeMs = toMs(time);
                        int percent = totalMs > 0 ? (int) Math.min(100, timeMs * 100 / totalMs) : 0;
                        YQMediaCrop.onProgressCallback(percent, (int) timeMs, 1);
                    }
                }
            }
            code = p.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
        } finally {
            process = null;
        }
        if (cancelled) {
            YQMediaCrop.onProgressCallback(0, 0, 4);
        } else if (code == 0) {
            YQMediaCrop.onProgressCallback(0, 0, 2);
        } else {
            YQMediaCrop.onProgressCallback(code, 0, 3);
        }
        return code;
    }

    /** The trimmed length from -ss and -to, when both are given in seconds. */
    private static long rangeMs(String[] argv) {
        double ss = -1;
        double to = -1;
        for (int i = 0; i + 1 < argv.length; i++) {
            Matcher m = SS.matcher(argv[i + 1]);
            if (m.matches()) {
                double seconds = Double.parseDouble(m.group(3));
                if (m.group(2) != null) seconds += Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(1)) * 3600;
                else if (m.group(1) != null) seconds += Integer.parseInt(m.group(1)) * 60;
                if ("-ss".equals(argv[i])) ss = seconds;
                if ("-to".equals(argv[i])) to = seconds;
            }
        }
        return ss >= 0 && to > ss ? (long) ((to - ss) * 1000) : 0;
    }

    private static long toMs(Matcher m) {
        return (long) ((Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }

    static void cancelTask(int state) {
        Process p = process;
        if (p != null) {
            cancelled = true;
            p.destroy();
        }
    }

    static void release() {
        cancelTask(0);
    }
}
