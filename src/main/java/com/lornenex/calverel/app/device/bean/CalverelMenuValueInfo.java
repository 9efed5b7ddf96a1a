/*
 * Holds one Function entry's optional Cmd, Status and String text elements; a missing element
 * leaves its field null.
 */
package com.lornenex.calverel.app.device.bean;

import org.simpleframework.xml.Element;

public class CalverelMenuValueInfo {

    /**
     * Element names come from the field names, so the XML tags must match Cmd, Status and String
     * in exact case.
     */
    @Element(required = false)
    private String Cmd;

    @Element(required = false)
    private String Status;

    @Element(required = false)
    private String String;

    public String getCmd() {
        return Cmd;
    }

    public String getStatus() {
        return Status;
    }

    public String getString() {
        return String;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setString(String string) {
        String = string;
    }

}
