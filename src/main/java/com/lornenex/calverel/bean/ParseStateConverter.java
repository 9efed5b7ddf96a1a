package com.lornenex.calverel.bean;

/**
 * Stores VideoParseStateInfo.ParseState as its ordinal; an unknown number reads back as NONE.
 */
public class ParseStateConverter {

    public static int toInt(VideoParseStateInfo.ParseState state) {
        return state == null ? 0 : state.ordinal();
    }

    public static VideoParseStateInfo.ParseState fromInt(int value) {
        VideoParseStateInfo.ParseState[] states = VideoParseStateInfo.ParseState.values();
        return value >= 0 && value < states.length ? states[value] : VideoParseStateInfo.ParseState.NONE;
    }
}
