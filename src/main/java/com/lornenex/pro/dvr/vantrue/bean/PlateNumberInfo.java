/*
 * A plain pair with no checks, so either field may be null. The two-argument constructor takes its
 * values in the DAO's column order, key then value.
 */
package com.lornenex.pro.dvr.vantrue.bean;

/**
 * One character mapping for licence plates, stored by greenDAO in table PLATE_NUMBER_INFO
 * (db.PlateNumberInfoDao): key is the character shown to the user (a Japanese kana), value the
 * ASCII character the camera stores in its place. key is the primary key.
 */
public class PlateNumberInfo {
    private String key;
    private String value;

    public PlateNumberInfo() {
    }

    public PlateNumberInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Changing key changes which row the object maps to, because key is the primary key.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
