/*
 * Adds a done-task total to the per-category counts inherited from TaskCount, with a plain getter
 * and setter.
 */
package com.alrebex.common.database.greendao.bean.taskcount;

/**
 * 已办任务数量
 **/
public class DoneTaskCount extends TaskCount {

    long doneCount;


    public long getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(long doneCount) {
        this.doneCount = doneCount;
    }

}
