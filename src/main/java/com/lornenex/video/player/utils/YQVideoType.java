package com.lornenex.video.player.utils;

/**
 * Global render settings of the player: decoder use, render view type and show type.
 */
public class YQVideoType {

    private static boolean sMediaCodec = false;
    private static boolean sMediaCodecTexture = false;
    /** 1 = MediaCodec TextureView, anything else = the GL view. */
    private static int sRenderType = 2;
    /** 0 = the render view fills its container, otherwise it wraps its content. */
    private static int sShowType = 0;

    public static void enableMediaCodec() {
        sMediaCodec = true;
    }

    public static void disableMediaCodec() {
        sMediaCodec = false;
    }

    public static void enableMediaCodecTexture() {
        sMediaCodecTexture = true;
    }

    public static boolean isMediaCodec() {
        return sMediaCodec;
    }

    public static boolean isMediaCodecTexture() {
        return sMediaCodecTexture;
    }

    public static int getRenderType() {
        return sRenderType;
    }

    public static void setRenderType(int renderType) {
        sRenderType = renderType;
    }

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int showType) {
        sShowType = showType;
    }
}
