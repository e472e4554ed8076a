/*
 * Raw BaseEvent subclass that only declares the two int codes 1110 and 1112.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;

/*修复完成事件*/
public class TaskCodeEvent extends BaseEvent {
    public static final int EVENT_CODE_1110 = 1110;
    public static final int EVENT_CODE_1112 = 1112;
}
