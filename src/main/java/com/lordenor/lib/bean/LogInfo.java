/*
 * Holds one log record as a plain mutable bean: a nullable id, a raw creation time with a
 * separately stored formatted date, a level code, a tag and the message text. Nothing here derives
 * formatDate from createTime, so callers set both.
 */
package com.lordenor.lib.bean;

public class LogInfo {

    /**
     * Level codes are one-letter strings. Only INFO and ERROR are defined, but logLevel accepts
     * any string through its setter or the full constructor.
     */
    public final static String INFO="I";

    public final static String ERROR="E";

    /**
     * Boxed, so a record can carry no id yet (null).
     */
    private Long id;

    private long createTime;

    private String formatDate;

    private String logLevel;

    private String tag;

    private String log;

    public long getCreateTime() {
        return createTime;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public Long getId() {
        return id;
    }

    public String getLog() {
        return log;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public String getTag() {
        return tag;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Records built this way start at INFO level, and every other field stays null or zero until
     * it is set.
     */
    public LogInfo() {
        logLevel=INFO;
    }

    public LogInfo(Long id, long createTime, String formatDate, String logLevel, String tag,String log) {
        this.id = id;
        this.createTime = createTime;
        this.formatDate = formatDate;
        this.logLevel = logLevel;
        this.tag = tag;
        this.log = log;
    }
}
