package com.lornenex.calverel.gps.parser;

import com.lornenex.calverel.bean.VideoTrackInfo;

import java.util.List;

public class VideoParser {
    private long mNativeContext = 0;

    static {
        // Runs once when the class is initialised; without it the native methods throw
        // UnsatisfiedLinkError.
        System.loadLibrary("videoAnalysis");
    }

    public void exit() {
        _exit();
    }

    public List<VideoTrackInfo> getTrackInfoByPath(String path) {
        return _getTrackInfoByPath(path);
    }

    private native void _exit();

    private native List<VideoTrackInfo> _getTrackInfoByPath(String path);
}
