package com.alrebex.sdk.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.alrebex.cooperate.widget.GridViewChild;

/**
 * A grid as tall as all its rows, for use inside scrolling lists.
 */
public class FullGridView extends GridViewChild {

    public FullGridView(Context context) {
        super(context);
    }

    public FullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
