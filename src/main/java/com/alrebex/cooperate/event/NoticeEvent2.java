/*
 * Event that adds nothing to BaseEvent except fixing its data type to Notice item beans.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.Notice;

public class NoticeEvent2 extends BaseEvent<Notice.DataBean.ItemsBean> {
}
