/*
 * Maps a Simple XML root element named Function whose optional LIST child holds the
 * signal-to-noise readings.
 */
package com.lornenex.app.lib.device.module;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Function")
public class GPSInfo {

    @Element(name = "LIST", required = false)
    private GPSSNRInfo LIST;

    public GPSSNRInfo getLIST() {
        return LIST;
    }

    public void setLIST(GPSSNRInfo LIST) {
        this.LIST = LIST;
    }
}
