/*
 * Event that carries a work letter detail bean as its BaseEvent payload plus one checked flag. Its
 * codes are 1 to 4, 22, 23, -23 and -26.
 */
package com.alrebex.cooperate.event;

import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;

public class WorkLetterDetailEvent extends BaseEvent<WorkLetterDetail.DataBean> {

    public static final int EVENT_CODE_1 = 1;

    public static final int EVENT_CODE_2 = 2;

    public static final int EVENT_CODE_22 = 22;

    public static final int EVENT_CODE_23 = 23;

    public static final int EVENT_CODE_MINUS_23 = -23;

    public static final int EVENT_CODE_3 = 3;

    public static final int EVENT_CODE_4 = 4;

    public static final int EVENT_CODE_MINUS_26 = -26;

    /*******Data Struture********/

    private boolean isChecked;

    /**
     * Returns false until setChecked(true) is called, because the boolean field starts at its
     * default.
     */
    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
