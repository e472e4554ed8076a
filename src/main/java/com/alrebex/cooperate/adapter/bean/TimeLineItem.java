/*
 * Describes one row of a timeline: its title, progress, approval and time texts; flags for whether
 * the step is passed or is the current one; the colours of the line before and after it; and a
 * ViewType marking it as the header, a middle row or the footer. It is a plain mutable bean. The
 * no-argument constructor leaves the booleans false, the ints 0, and the strings and viewType null
 * until setters fill them.
 */
package com.alrebex.cooperate.adapter.bean;

public class TimeLineItem {
    private boolean isPassed;
    private String title;
    private String progressText;
    private String approveText;
    private int type;
    private String time;
    private boolean isCurrentSpeed;
    /**
     * Both colours stay 0 until a setter runs, and an Android ARGB colour int of 0 is fully
     * transparent.
     */
    private int beforeColor;
    private int afterColor;
    /**
     * Stays null until setViewType is called, so getViewType can return null.
     */
    private ViewType viewType;

    public boolean isPassed() {
        return isPassed;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    //设置item的类型，FOOTER表示最后一条item
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    //线的前面部分颜色
    public int getBeforeColor() {
        return beforeColor;
    }

    //线的前面部分设置颜色
    public void setBeforeColor(int beforeColor) {
        this.beforeColor = beforeColor;
    }

    //线的后面部分颜色
    public int getAfterColor() {
        return afterColor;
    }

    //线的后面部分设置颜色
    public void setAfterColor(int afterColor) {
        this.afterColor = afterColor;
    }

    public String getApproveText() {
        return approveText;
    }

    public void setApproveText(String approveText) {
        this.approveText = approveText;
    }

    //当前流程
    public boolean isCurrentSpeed() {
        return isCurrentSpeed;
    }

    //当前流程
    public void setCurrentSpeed(boolean currentSpeed) {
        isCurrentSpeed = currentSpeed;
    }

    public TimeLineItem() {
    }

    public ViewType getViewType() {
        return viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Lists only viewType, title, progressText and time, so the flags, type, colours and
     * approveText do not appear in the output.
     */
    @Override
    public String toString() {
        return "TimeLineItem{" +
                "viewType=" + viewType +
                ", title='" + title + '\'' +
                ", progressText='" + progressText + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    /**
     * 时间轴item的类型
     */
    public enum ViewType {
        //头部
        HEADER,
        //中间
        MID,
        //最后一个
        FOOTER
    }
}
