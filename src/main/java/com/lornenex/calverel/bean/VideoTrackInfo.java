package com.lornenex.calverel.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One GPS point of a video's track (RMC data: position, speed, N/S and E/W, status, angle,
 * altitude); videoId is the id of the video's VideoParseStateInfo row.
 */
@Entity
public class VideoTrackInfo {
    @PrimaryKey(autoGenerate = true)
    private Long trackId;
    private float latitude;
    private float longitude;
    private String rmc;
    private long videoId;
    private float speed;
    private String nsind;
    private String ewind;
    private String status;
    private double angle;
    private int state;
    private double altitude;
    private int speedUnit;
    private String device;

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getRmc() {
        return rmc;
    }

    public void setRmc(String rmc) {
        this.rmc = rmc;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getNsind() {
        return nsind;
    }

    public void setNsind(String nsind) {
        this.nsind = nsind;
    }

    public String getEwind() {
        return ewind;
    }

    public void setEwind(String ewind) {
        this.ewind = ewind;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public int getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(int speedUnit) {
        this.speedUnit = speedUnit;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
