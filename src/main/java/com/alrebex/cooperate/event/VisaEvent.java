package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.model.gson.VisaApply;

/**
 * 作用：签证申请
 */

public class VisaEvent extends PagedEvent<VisaApply.DataBean.ItemsBean> {

    public static final int EVENT_CODE_1006 = 1006;

    public static final int EVENT_CODE_1007 = 1007;

    /**
     * 1008 and 1009 also appear in SelectedNoteEvent.
     */
    public static final int EVENT_CODE_1008 = 1008;

    public static final int EVENT_CODE_1009 = 1009;

    /**
     * VisaApplyHttp tags its replies with setCode; the subscribers switch on the count.
     */
    @Override
    public void setCode(int code) {
        super.setCode(code);
        setCount(code);
    }
}
