/*
 * Thin Java front for video track analysis: each public method forwards through a private
 * underscore method to a static VideoAnalysisLib call, passing this instance, which holds
 * mNativeContext.
 */
package com.lornenex.calverel.gps.parser;

import com.lornenex.calverel.bean.VideoTrackInfo;

import java.util.List;

public class VideoParser {
    /**
     * Starts at zero; none of this class's methods assign it.
     */
    private long mNativeContext = 0;

    // The work of the native library videoAnalysis is done by VideoAnalysisLib.

    public void exit() {
        _exit();
    }

    public List<VideoTrackInfo> getTrackInfoByPath(String path) {
        return _getTrackInfoByPath(path);
    }

    private void _exit() {
        VideoAnalysisLib.exit(this);
    }

    private List<VideoTrackInfo> _getTrackInfoByPath(String path) {
        return VideoAnalysisLib.getTrackInfoByPath(this, path);
    }
}
