/*
 * Response holder pairing a success flag with a list of TaskBean entries from the greendao bean
 * package.
 */
package com.alrebex.cooperate.model.gson;

import com.alrebex.common.database.greendao.bean.TaskBean;

import java.io.Serializable;
import java.util.List;

public class UserTask implements Serializable {
    private boolean success;
    private List<TaskBean> data;

    public boolean isSuccess() { return success; }
    public List<TaskBean> getData() { return data; }
}
