/*
 * Plain holder tying a numeric id and a group name to a page counter.
 */
package com.lornenex.app.lib.device.module;

/**
 * 查询日志
 */
public class QueryLog {
    private long id;
    private String groupName;
    /**
     * Stays at 0 with the no-arg constructor; the three-argument constructor sets it explicitly.
     */
    private int queryPage = 0;

    public QueryLog(long id, String groupName, int queryPage) {
        this.id = id;
        this.groupName = groupName;
        this.queryPage = queryPage;
    }

    public QueryLog() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getQueryPage() {
        return this.queryPage;
    }

    public void setQueryPage(int queryPage) {
        this.queryPage = queryPage;
    }

}
