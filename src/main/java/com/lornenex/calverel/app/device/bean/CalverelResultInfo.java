/*
 * Holds the optional fields of one parsed XML result and lets it travel between Android components
 * as a Parcelable. Simple reads it leniently: strict = false skips unmapped elements, and any
 * field may be absent. CREATOR rebuilds instances through the Parcel constructor, and toString
 * prints only a subset of the fields for logs.
 */
package com.lornenex.calverel.app.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 数据对象，装载解析后数据
 */

@Root(strict = false)
public class CalverelResultInfo implements Parcelable {

    /**
     * Element names come from the field names, so each XML tag must match in exact case.
     */
    @Element(required = false)
    private String Cmd;

    @Element(required = false)
    private String Status;

    @Element(required = false)
    private String Value;

    @Element(required = false)
    private String String;

    /**
     * An absent int element leaves 0, so a missing index or versionCode looks like an explicit 0.
     */
    @Element(required = false)
    private int index;

    @Element(required = false)
    private int versionCode;

    @Element(required = false)
    private String version;

    @Element(required = false)
    private String web;

    @Element(required = false)
    private String Model;

    /**
     * Declared because the Parcel constructor removes the implicit default constructor, which the
     * XML parser needs to create instances.
     */
    public CalverelResultInfo() {
    }

    @Override
    public String toString() {
        // Leaves out versionCode, version, web and Model. With only Cmd set to "A", the result is
        // {Cmd='A', Status='null', Value='null', String='null', index=0}.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("Cmd='").append(Cmd).append('\'');
        sb.append(", Status='").append(Status).append('\'');
        sb.append(", Value='").append(Value).append('\'');
        sb.append(", String='").append(String).append('\'');
        sb.append(", index=").append(index);
        sb.append('}');
        return sb.toString();
    }


    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in CalverelResultInfo(Parcel) exactly: four
        // strings, two ints, then three strings. Swapping any two entries makes each later field
        // read the wrong value.
        dest.writeString(this.Cmd);
        dest.writeString(this.Status);
        dest.writeString(this.Value);
        dest.writeString(this.String);
        dest.writeInt(this.index);
        dest.writeInt(this.versionCode);
        dest.writeString(this.version);
        dest.writeString(this.web);
        dest.writeString(this.Model);
    }

    /**
     * Parcel strings may be null, so fields absent from the XML stay null after a round trip.
     */
    public CalverelResultInfo(Parcel in) {
        this.Cmd = in.readString();
        this.Status = in.readString();
        this.Value = in.readString();
        this.String = in.readString();
        this.index = in.readInt();
        this.versionCode = in.readInt();
        this.version = in.readString();
        this.web = in.readString();
        this.Model = in.readString();
    }

    /**
     * The platform looks up this exact static name when unparceling.
     */
    public static final Parcelable.Creator<CalverelResultInfo> CREATOR = new Parcelable.Creator<CalverelResultInfo>() {
        @Override
        public CalverelResultInfo createFromParcel(Parcel source) {
            return new CalverelResultInfo(source);
        }

        @Override
        public CalverelResultInfo[] newArray(int size) {
            // Returns an array of nulls for the platform to fill.
            return new CalverelResultInfo[size];
        }
    };

    public String getCmd() {
        return Cmd;
    }

    public int getIndex() {
        return index;
    }

    public String getModel() {
        return Model;
    }

    public String getStatus() {
        return Status;
    }

    public String getString() {
        return String;
    }

    public String getValue() {
        return Value;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getWeb() {
        return web;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setString(String string) {
        String = string;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setWeb(String web) {
        this.web = web;
    }

}
