/*
 * Text view whose paint draws underlined text; both constructors turn the underline on, and
 * setupBottomLine can switch it.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BottomLineTextView extends AppCompatTextView {

    public BottomLineTextView(Context context) {
        super(context);
        setupBottomLine(true);
    }

    public BottomLineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupBottomLine(true);
    }

    public void setupBottomLine(boolean underlineText) {
        // setFlags replaces every paint flag, so false clears them all; the next line restores
        // anti-aliasing in either case.
        getPaint().setFlags(underlineText ? Paint.UNDERLINE_TEXT_FLAG: 0);
        getPaint().setAntiAlias(true);
        invalidate();
    }
}
