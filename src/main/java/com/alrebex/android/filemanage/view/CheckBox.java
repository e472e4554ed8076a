package com.alrebex.android.filemanage.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Check mark of a file row. It only shows the state: the row handles the taps.
 */
public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        this(context, null);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }

    /**
     * animate fades the mark in when checking; the state itself changes at once.
     */
    public void setChecked(boolean checked, boolean animate) {
        boolean changed = checked != isChecked();
        setChecked(checked);
        if (animate && changed && checked) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(150).start();
        }
    }
}
