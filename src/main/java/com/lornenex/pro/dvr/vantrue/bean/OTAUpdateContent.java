/*
 * Carries a creation time, a version, a device string and nine further text fields with two-letter
 * names, all stored as plain strings with a getter and setter each. Nothing here parses or checks
 * any value, so the creation time stays text.
 */
package com.lornenex.pro.dvr.vantrue.bean;

public class OTAUpdateContent {

    private String create_time;
    private String version;
    private String device;
    private String us;
    private String cn;
    private String de;
    private String jp;
    private String pl;
    private String it;
    private String fr;
    private String ru;
    private String es;

    /**
     * Leaves every field null for callers that fill values through the setters.
     */
    public OTAUpdateContent() {
    }

    /**
     * Takes twelve strings in field order; since every parameter is a String, a swapped pair
     * compiles and silently lands in the wrong fields.
     */
    public OTAUpdateContent(String create_time, String version, String device, String us, String cn, String de, String jp, String pl, String it, String fr, String ru, String es) {
        this.create_time = create_time;
        this.version = version;
        this.device = device;
        this.us = us;
        this.cn = cn;
        this.de = de;
        this.jp = jp;
        this.pl = pl;
        this.it = it;
        this.fr = fr;
        this.ru = ru;
        this.es = es;
    }

    /**
     * Accessor names keep the underscore of the field name create_time.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getUs() {
        return us;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getDe() {
        return de;
    }

    public void setDe(String de) {
        this.de = de;
    }

    public String getJp() {
        return jp;
    }

    public void setJp(String jp) {
        this.jp = jp;
    }

    public String getPl() {
        return pl;
    }

    public void setPl(String pl) {
        this.pl = pl;
    }

    public String getIt() {
        return it;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public String getFr() {
        return fr;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    public String getEs() {
        return es;
    }

    public void setEs(String es) {
        this.es = es;
    }
}
