/*
 * Holds seven string parameters for the upcoming-tasks query, each behind a plain getter and
 * setter. All of them start as null, and no setter parses or checks what it is given.
 */
package com.alrebex.cooperate.model.gson.request;

/**
 * Gson请求桥
 */

public class UpcomingTasksRequest {

    private String businessStatus;
    private String endDate;
    /**
     * The page index is kept as a String, so a caller must turn a page number into text, for
     * example 2 into "2", before setting it.
     */
    private String pageIndex;
    private String signingIdCard;
    /**
     * The dates are plain strings. Nothing here checks their format, and nothing checks that
     * startDate is not after endDate.
     */
    private String startDate;
    /**
     * This value and endSiteReceiptNo are set on their own, and neither setter compares one with
     * the other.
     */
    private String staSiteReceiptNo;
    private String endSiteReceiptNo;

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getSigningIdCard() {
        return signingIdCard;
    }

    public void setSigningIdCard(String signingIdCard) {
        this.signingIdCard = signingIdCard;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStaSiteReceiptNo() {
        return staSiteReceiptNo;
    }

    public void setStaSiteReceiptNo(String staSiteReceiptNo) {
        this.staSiteReceiptNo = staSiteReceiptNo;
    }

    public String getEndSiteReceiptNo() {
        return endSiteReceiptNo;
    }

    public void setEndSiteReceiptNo(String endSiteReceiptNo) {
        this.endSiteReceiptNo = endSiteReceiptNo;
    }
}
