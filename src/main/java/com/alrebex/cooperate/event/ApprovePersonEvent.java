/*
 * Event whose data and data list hold ApprovePerson.DataBean values. It adds only six public int
 * codes, each equal to the number in its name and listed out of numeric order.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.ApprovePerson;

public class ApprovePersonEvent extends BaseEvent<ApprovePerson.DataBean> {
    public static final int EVENT_CODE_101 = 101;
    public static final int EVENT_CODE_111 = 111;
    public static final int EVENT_CODE_103 = 103;
    public static final int EVENT_CODE_104 = 104;
    public static final int EVENT_CODE_102 = 102;
    public static final int EVENT_CODE_1020 = 1020;

}
