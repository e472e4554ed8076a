/*
 * Adds no behaviour to AppCompatButton; the three constructors pass straight to the super ones, so
 * the view can be built in code or inflated from XML, with or without a default style attribute.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Download button of the building lists.
 */
public class ProgressButton extends AppCompatButton {

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
