/*
 * Three command modes, each carrying the digit string "0", "1" or "2" returned by getValue().
 */
package com.lornenex.app.lib.device.module;

public enum CmdMode {
    MODE_PHOTO("0"),
    MODE_MOVIE("1"),
    MODE_PLAYBACK("2");

    private String value;

    CmdMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
