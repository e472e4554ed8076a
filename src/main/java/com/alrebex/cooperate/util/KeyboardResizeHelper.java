/*
 * Keeps the activity's first content child sized to the area left above the soft keyboard. attach
 * builds an instance whose constructor registers a global layout listener. On each layout pass
 * adjustContentHeight measures the window's visible frame and, when that height has changed,
 * rewrites the child's layout height and requests a new layout. The instance is held only through
 * the listener it registers.
 */
package com.alrebex.cooperate.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.alrebex.cooperate.util.log.Logger;

/**
 * 自适应键盘高度
 * 注意：如果界面有另外根据键盘高度套的UI，可能还需要略微改动一下
 */
public class KeyboardResizeHelper {

    private final View contentView;
    private int usableHeightPrevious;
    private int keyboardHeight = 0;
    private final FrameLayout.LayoutParams contentParams;

    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        // Must run after setContentView: with no child, getChildAt(0) gives null and the next line
        // throws.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }

        });
        // The cast relies on the child sitting directly in the FrameLayout found above.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 动态调整内容区域高度以适应键盘变化
     */
    private void adjustContentHeight() {
        int usableHeightNow = getVisibleHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always adjusts. Skipping
        // unchanged heights stops the requestLayout below from triggering endless adjustments.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = contentView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            Logger.log("usableHeightNow:" + usableHeightNow + ",heightDifference:" + heightDifference);
            // A gap over a quarter of the root height counts as the keyboard being shown. With a
            // root of 1920 and the keyboard hidden, visible 1800 gives a gap of 120, stored as
            // keyboardHeight, and height 1920. With it shown, visible 1000 gives a gap of 920 >
            // 480 and height 1000 + 120 = 1120.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘被弹了出来
                contentParams.height = usableHeightSansKeyboard - heightDifference + keyboardHeight;
            } else {
                // 键盘被收了起来
                keyboardHeight = heightDifference;
                contentParams.height = usableHeightSansKeyboard;
            }
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * contentView的可视区域高度
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }

}
