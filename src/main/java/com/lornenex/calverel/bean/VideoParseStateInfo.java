/*
 * One Room row per parsed video. Room assigns the id on insert, and the state starts as NONE, so a
 * new row reads as not yet parsed.
 */
package com.lornenex.calverel.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

/**
 * Whether the GPS track of a video (by file name) has been parsed yet.
 */
@Entity
@TypeConverters(ParseStateConverter.class)
public class VideoParseStateInfo {
    /**
     * Rows store the ordinal, so reordering these constants changes how saved rows read back.
     */
    public enum ParseState { NONE, SUCCESS, ERROR }

    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String name;
    private String path;
    private ParseState parseState = ParseState.NONE;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public ParseState getParseState() { return parseState; }
    public void setParseState(ParseState parseState) { this.parseState = parseState; }
}
