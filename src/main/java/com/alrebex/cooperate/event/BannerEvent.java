/*
 * Event that carries banner data as its BaseEvent payload and defines one code, 10010.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.Banner;

public class BannerEvent extends BaseEvent<Banner.DataBean> {
    public static final int EVENT_CODE_10010 = 10010;
}
