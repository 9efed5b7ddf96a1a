/*
 * Maps a root element named LIST to an optional requireTcp number and two live view link strings.
 * The root is not marked strict = false, unlike CalverelResultInfo and CalverelWiFiInfo, so an
 * unmapped child element makes parsing fail.
 */
package com.lornenex.calverel.app.device.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 数据对象，装载解析后数据
 */
@Root(name = "LIST")
public class CalverelPreviewUrlInfo {

    /**
     * An absent requireTcp leaves 0, which reads the same as an explicit 0.
     */
    @Element(required = false)
    private int requireTcp;

    @Element(required = false)
    private String MovieLiveViewLink;

    @Element(required = false)
    private String PhotoLiveViewLink;

    public String getMovieLiveViewLink() {
        return MovieLiveViewLink;
    }

    public String getPhotoLiveViewLink() {
        return PhotoLiveViewLink;
    }

    public int getRequireTcp() {
        return requireTcp;
    }

    public void setMovieLiveViewLink(String MovieLiveViewLink) {
        this.MovieLiveViewLink = MovieLiveViewLink;
    }

    public void setPhotoLiveViewLink(String PhotoLiveViewLink) {
        this.PhotoLiveViewLink = PhotoLiveViewLink;
    }

    public void setRequireTcp(int requireTcp) {
        this.requireTcp = requireTcp;
    }

}
