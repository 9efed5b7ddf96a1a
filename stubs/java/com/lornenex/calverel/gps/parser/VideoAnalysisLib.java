// Stand-in for the native library videoAnalysis behind VideoParser: reads the NMEA RMC sentences
// ($GPRMC / $GNRMC) that the video file carries, one track point a sentence in the file's order.
package com.lornenex.calverel.gps.parser;

import com.lornenex.calverel.bean.VideoTrackInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

final class VideoAnalysisLib {
    /** An NMEA sentence is at most 82 characters long. */
    private static final int MAX_SENTENCE = 82;

    private VideoAnalysisLib() {
    }

    static List<VideoTrackInfo> getTrackInfoByPath(VideoParser parser, String path) {
        List<VideoTrackInfo> tracks = new ArrayList<>();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[1 << 16];
            StringBuilder sentence = null;
            for (int n; (n = in.read(buffer)) > 0; ) {
                for (int i = 0; i < n; i++) {
                    int b = buffer[i] & 0xff;
                    if (b == '$') {
                        sentence = new StringBuilder("$");
                    } else if (sentence == null) {
                        continue;
                    } else if (b == '*' || b < 0x20 || b > 0x7e || sentence.length() >= MAX_SENTENCE) {
                        // the checksum or the line's end closes the sentence
                        addRmc(tracks, sentence.toString());
                        sentence = null;
                    } else {
                        sentence.append((char) b);
                    }
                }
            }
        } catch (IOException e) {
            // an unreadable file: the points read so far
        }
        return tracks;
    }

    /** $GPRMC,time,status,lat,N/S,lon,E/W,speed,angle,... */
    private static void addRmc(List<VideoTrackInfo> tracks, String sentence) {
        String[] f = sentence.split(",", -1);
        if (f.length < 9 || !(f[0].equals("$GPRMC") || f[0].equals("$GNRMC"))) {
            return;
        }
        try {
            VideoTrackInfo info = new VideoTrackInfo();
            info.setRmc(sentence);
            info.setStatus(f[2]);
            info.setLatitude((float) (degrees(f[3]) * (f[4].equals("S") ? -1 : 1)));
            info.setNsind(f[4]);
            info.setLongitude((float) (degrees(f[5]) * (f[6].equals("W") ? -1 : 1)));
            info.setEwind(f[6]);
            info.setSpeed((float) number(f[7]));
            info.setAngle(number(f[8]));
            tracks.add(info);
        } catch (NumberFormatException e) {
            // not a sentence after all
        }
    }

    /** ddmm.mmmm (or dddmm.mmmm) to degrees. */
    private static double degrees(String value) {
        double v = number(value);
        double whole = Math.floor(v / 100);
        return whole + (v - whole * 100) / 60;
    }

    private static double number(String value) {
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    static void exit(VideoParser parser) {
    }
}
