/*
 * Wraps caller content in a FrameLayout, which is the PopupWindow's real content view. The
 * background setters therefore colour this wrapper, and setContentView swaps only its child. The
 * window is focusable, closes on outside touch, and show places it below the anchor.
 */
package com.alrebex.cooperate.widget.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Pop-up shown below an anchor view, holding the given content on a background; a touch outside
 * closes it. Only custom content is shown, so the text colour is just stored.
 */
public class DropPopMenu extends PopupWindow {

    private final FrameLayout container;
    private int textColor = Color.BLACK;

    public DropPopMenu(Context context) {
        super(context);
        container = new FrameLayout(context);
        super.setContentView(container);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The window background is a transparent drawable, so the colour that shows comes from the
        // container.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    public void setBackgroundResource(int resId) {
        container.setBackgroundResource(resId);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void setContentView(View contentView) {
        // container is final and null only while the constructor runs, so during construction the
        // call goes straight to PopupWindow.
        if (container == null) {
            super.setContentView(contentView);
            return;
        }
        // Replaces any earlier content; passing null just empties the wrapper.
        container.removeAllViews();
        if (contentView != null) {
            container.addView(contentView);
        }
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
