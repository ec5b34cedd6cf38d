/*
 * Plain mutable holder for a long id, a page size and a total count; nothing is validated, so zero
 * or negative values are stored as given.
 */
package com.lornenex.app.lib.device.module;

public class FilePageInfo {
    private long id;
    private int pageSize;
    private int total;

    /**
     * pageSize and total are adjacent ints, so swapping them compiles silently.
     */
    public FilePageInfo(long id, int pageSize, int total) {
        this.id = id;
        this.pageSize = pageSize;
        this.total = total;
    }

    public long getId() {
        return this.id;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getTotal() {
        return this.total;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public FilePageInfo() {
    }
}
