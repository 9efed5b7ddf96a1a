// Stand-in for the native libraries yqffmpeg + yqvideo_crop behind YQMediaCrop: runs Debian's ffmpeg with the app's command line.
package com.lornenex.video.edit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class YqVideoCropLib {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static volatile Process process;
    private static volatile boolean cancelled;

    private YqVideoCropLib() {
    }

    /**
     * Runs argv (argv[0] is "ffmpeg"), reports (whole seconds written, timeMs, 1) while it runs
     * (the export dialog's bar counts seconds of the cut), then (0, 0, 2) on success, (0, 0, 4)
     * when cancelled or (exit code, 0, 3) on failure, and returns the exit code.
     */
    static int runFFmpegCmd(String[] argv) {
        cancelled = false;
        int code;
        try {
            Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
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
                    Matcher time = TIME.matcher(line);
                    if (time.find()) {
                        long timeMs = (long) ((Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                                + Double.parseDouble(time.group(3))) * 1000);
                        YQMediaCrop.onProgressCallback((int) (timeMs / 1000), (int) timeMs, 1);
                    }
                    line.setLength(0);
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
