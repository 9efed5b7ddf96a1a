/*
 * Carries an SSID and passphrase parsed from XML. Both elements are optional and the root is not
 * strict, so unmapped elements are skipped and either getter may return null.
 */
package com.lornenex.calverel.app.device.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 仪表连接WiFi信息
 */
@Root(strict = false)
public class CalverelWiFiInfo {

    @Element(required = false)
    private String SSID;

    @Element(required = false)
    private String PASSPHRASE;

    public String getPASSPHRASE() {
        return PASSPHRASE;
    }

    public String getSSID() {
        return SSID;
    }

    public void setPASSPHRASE(String PASSPHRASE) {
        this.PASSPHRASE = PASSPHRASE;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

}
