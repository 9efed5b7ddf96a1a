package com.lornenex.calverel.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Whether a phone video's GPS track was read: one row per video, found by name; its id is the
 * videoId of the video's VideoTrackInfo rows.
 */
@Entity
public class VideoParseStateInfo {

    public enum ParseState {
        NONE, SUCCESS, ERROR
    }

    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String name;
    private String path;
    private ParseState parseState = ParseState.NONE;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ParseState getParseState() {
        return parseState;
    }

    public void setParseState(ParseState parseState) {
        this.parseState = parseState;
    }
}
