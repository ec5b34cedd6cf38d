/*
 * Generic holder filled through setters and read through getters. status stays 0 and data stays
 * null until they are set, so an unfilled reply never reads as 200.
 */
package com.lornenex.app.lib.device.module;

/**
 * Reply envelope of the OTA web service: an HTTP-style status (200 = success) and its payload.
 */
public class ResultInfo<T> {

    private int status;

    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
