package com.alrebex.cooperate.model.gson.common;

import java.io.Serializable;

/**
 * Paging of a list response: total rows, page size and the current page (server keys total,
 * pageSize, currentPageNumber). pageTotal stays -1 until generatePageTotal has run.
 */
public class Page implements Serializable {
    private int total;
    private int pageSize;
    private int currentPageNumber;
    private transient int pageTotal = -1;

    /** Number of pages: total divided by pageSize, rounded up; 0 without a page size. */
    public void generatePageTotal() {
        pageTotal = pageSize > 0 ? (total + pageSize - 1) / pageSize : 0;
    }

    /** True while pages after the current one remain (call generatePageTotal first). */
    public boolean needAgainRequest() {
        return currentPageNumber < pageTotal;
    }

    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getCurrentPageNumber() { return currentPageNumber; }
    public void setCurrentPageNumber(int currentPageNumber) { this.currentPageNumber = currentPageNumber; }
    public int getPageTotal() { return pageTotal; }
}
