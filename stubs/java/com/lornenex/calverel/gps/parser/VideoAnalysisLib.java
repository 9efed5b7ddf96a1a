// Stand-in for the native library videoAnalysis behind VideoParser: reads no GPS data, so every video has an empty track.
package com.lornenex.calverel.gps.parser;

import com.lornenex.calverel.bean.VideoTrackInfo;

import java.util.ArrayList;
import java.util.List;

final class VideoAnalysisLib {
    private VideoAnalysisLib() {
    }

    static List<VideoTrackInfo> getTrackInfoByPath(VideoParser parser, String path) {
        return new ArrayList<>();
    }

    static void exit(VideoParser parser) {
    }
}
