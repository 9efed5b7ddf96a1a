package com.lornenex.video.player.utils;

/**
 * Holds the contract through which render views ask for the video's size.
 */
public class MeasureHelper {

    public interface MeasureFormVideoParamsListener {
        int getCurrentVideoWidth();

        int getCurrentVideoHeight();

        int getVideoSarNum();

        int getVideoSarDen();
    }
}
