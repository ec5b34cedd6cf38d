/*
 * Plain record of one logged user action: a creation time as a long, a formatted date string, the
 * command text, integer action and state codes, a source label and free-form content.
 */
package com.lornenex.app.lib.device.module;

/**
 * 用户行为
 */
public class UserActionInfo {

    /**
     * 执行时间
     */
    private long createTime;
    /**
     * 执行时间
     */
    private String dateFormat;
    /**
     * 执行指令
     */
    private String cmd;
    /**
     * 行为
     */
    private int action;
    /**
     * 状态
     */
    private int state;
    /**
     * 来源
     */
    private String dataSource;
    /**
     * 内容信息
     */
    private String content;

    /**
     * Sets all seven fields. The no-arg constructor instead leaves the numbers at 0 and the
     * strings null.
     */
    public UserActionInfo(long createTime, String dateFormat, String cmd, int action, int state, String dataSource, String content) {
        this.createTime = createTime;
        this.dateFormat = dateFormat;
        this.cmd = cmd;
        this.action = action;
        this.state = state;
        this.dataSource = dataSource;
        this.content = content;
    }

    public UserActionInfo() {
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getCmd() {
        return cmd;
    }

    public int getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getContent() {
        return content;
    }

    public void setCreateTime( long createTime ) {
        this.createTime = createTime;
    }

    /**
     * Nothing ties dateFormat to createTime, so setting one does not update the other and they can
     * disagree.
     */
    public void setDateFormat( String dateFormat ) {
        this.dateFormat = dateFormat;
    }

    public void setCmd( String cmd ) {
        this.cmd = cmd;
    }

    public void setAction( int action ) {
        this.action = action;
    }

    public void setState( int state ) {
        this.state = state;
    }

    public void setDataSource( String dataSource ) {
        this.dataSource = dataSource;
    }

    public void setContent( String content ) {
        this.content = content;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes. A null dataSource therefore prints as
        // dataSource='null', the same as the literal text "null".
        return "UserActionInfo{" +
                "createTime=" + createTime +
                ", dateFormat='" + dateFormat + '\'' +
                ", cmd='" + cmd + '\'' +
                ", action=" + action +
                ", state=" + state +
                ", dataSource='" + dataSource + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
