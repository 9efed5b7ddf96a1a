/*
 * Maps ParseState to an int column and back: null is written as 0, which is the NONE ordinal.
 */
package com.lornenex.calverel.bean;

import androidx.room.TypeConverter;

/**
 * Stores VideoParseStateInfo.ParseState as its ordinal.
 */
public class ParseStateConverter {
    @TypeConverter
    public static int toInt(VideoParseStateInfo.ParseState state) {
        return state == null ? 0 : state.ordinal();
    }

    @TypeConverter
    public static VideoParseStateInfo.ParseState fromInt(int value) {
        VideoParseStateInfo.ParseState[] values = VideoParseStateInfo.ParseState.values();
        // Out-of-range values read back as NONE. With three constants, both 3 and -1 give NONE.
        return value >= 0 && value < values.length ? values[value] : VideoParseStateInfo.ParseState.NONE;
    }
}
