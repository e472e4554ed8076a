/*
 * Event that carries a TaskCount payload. setTaskCount is a named entry point that stores its
 * argument through the inherited setData.
 */
package com.alrebex.cooperate.event;

import com.alrebex.common.database.greendao.bean.taskcount.TaskCount;
import com.alrebex.cooperate.event.base.BaseEvent;

public class TaskCountEvent extends BaseEvent<TaskCount> {

    public void setTaskCount(TaskCount taskCount) {
        setData(taskCount);
    }
}
