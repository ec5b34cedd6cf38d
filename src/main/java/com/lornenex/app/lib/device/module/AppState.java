/*
 * Lists app states, each carrying an int code from 0 to 7 that matches its declaration position.
 */
package com.lornenex.app.lib.device.module;

public enum AppState {
    UPDATE(0x0000),
    WELCOME(0x0001),
    PREVIEW(0x0002),
    SETTING(0x0003),
    ONLINE(0x0004),
    DOWNLOAD_START(0x0005),
    DOWNLOAD_FINISH(0x0006),
    ID_Max(0x0007);


    private int value;

    AppState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
