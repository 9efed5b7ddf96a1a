/*
 * Built by YQVideoManager.prepare from its arguments and handed to the engine's initVideoPlayer;
 * every field is final and set only here. IjkPlayerManager reads the URL and the looping flag, and
 * SystemPlayerManager also reads the header map.
 */
package com.lornenex.player.model;

import java.io.File;
import java.util.Map;

/**
 * What one prepare asks of a player: the source and how to play it.
 */
public class YQModel {

    private final String url;
    /**
     * Held as given, not copied. SystemPlayerManager sends it as request headers for URLs with a
     * scheme.
     */
    private final Map<String, String> mapHeadData;
    private final boolean looping;
    private final float speed;
    private final boolean cache;
    private final File cachePath;
    private final String overrideExtension;

    public YQModel(String url, Map<String, String> mapHeadData, boolean looping, float speed,
                   boolean cache, File cachePath, String overrideExtension) {
        this.url = url;
        this.mapHeadData = mapHeadData;
        this.looping = looping;
        this.speed = speed;
        this.cache = cache;
        this.cachePath = cachePath;
        this.overrideExtension = overrideExtension;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getMapHeadData() {
        return mapHeadData;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isCache() {
        return cache;
    }

    public File getCachePath() {
        return cachePath;
    }

    public String getOverrideExtension() {
        return overrideExtension;
    }
}
