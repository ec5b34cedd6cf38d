/*
 * Holds SSID and PASSPHRASE read from XML by Simple XML. Element names come from the field names,
 * unknown elements are skipped and absent ones leave the field null.
 */
package com.lornenex.app.lib.device.module;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class CmdWiFiInfo {

    @Element(required = false)
    private String PASSPHRASE;

    public String getPASSPHRASE() {
        return this.PASSPHRASE;
    }

    public String getSSID() {
        return this.SSID;
    }

    @Element(required = false)
    private String SSID;

    public void setPASSPHRASE(String PASSPHRASE) {
        this.PASSPHRASE = PASSPHRASE;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
