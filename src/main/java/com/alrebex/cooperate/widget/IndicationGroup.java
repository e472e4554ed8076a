/*
 * setDotCount rebuilds the dots and then reapplies the stored position, so count and position can
 * be set in either order. setCurrentPosition gives each dot a new oval background: white for the
 * current position and half-transparent white for the rest.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of page dots; the dot of the current position is highlighted.
 */
public class IndicationGroup extends LinearLayout {

    private int currentPosition;

    public IndicationGroup(Context context) {
        this(context, null);
    }

    public IndicationGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setDotCount(int count) {
        removeAllViews();
        // 6 dp converted to pixels; at density 2.0, for example, each dot is 12 px wide with a 6
        // px margin on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setCurrentPosition(currentPosition);
    }

    public void setCurrentPosition(int position) {
        // A position outside 0 to count - 1 is stored as it is and simply leaves every dot dim.
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            getChildAt(i).setBackground(dot);
        }
    }
}
