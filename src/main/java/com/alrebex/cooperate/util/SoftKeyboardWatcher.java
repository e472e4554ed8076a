/*
 * Detects the soft keyboard opening and closing by watching how tall the visible part of an
 * activity's window is on each global layout pass, and reports large drops or rises to a listener.
 * attach builds the watcher, whose constructor registers the layout callback on the decor view,
 * and then sets the listener. The callback compares each new visible height with the last height
 * it kept.
 */
package com.alrebex.cooperate.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘弹出
 */
public class SoftKeyboardWatcher {

    private final View decorView;
    /**
     * Holds the last visible height that was accepted; zero means no height has been recorded yet.
     */
    int lastVisibleHeight;
    private KeyboardListener listener;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);

                        int visibleHeight = r.height();
                        System.out.println("" + visibleHeight);
                        // The first layout pass only stores its height as the baseline and reports
                        // nothing.
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (lastVisibleHeight == visibleHeight) {
                            return;
                        }
                        // Only a change of more than 200 pixels counts; smaller changes return
                        // without moving the baseline. Example: a baseline of 1800 and a new
                        // height of 1000 call onKeyboardShown(800) and make 1000 the new baseline.
                        if (lastVisibleHeight - visibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(lastVisibleHeight
                                        - visibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (visibleHeight - lastVisibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeight
                                        - lastVisibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }

                    }
                });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing; the watcher stays alive through the layout listener that the constructor
     * registered.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        final SoftKeyboardWatcher watcher = new SoftKeyboardWatcher(activity);
        watcher.setListener(listener);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardSize);

        void onKeyboardHidden(int keyboardSize);
    }
}
