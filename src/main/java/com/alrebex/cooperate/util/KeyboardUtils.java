/*
 * Shows or hides the soft keyboard for one edit text through the system input method service; if
 * that service is absent, nothing happens.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an edit text.
 */
public class KeyboardUtils {

    public static void showKeyboard(EditText editText, Context context) {
        // Focus comes first because the input method only opens for the view that holds focus.
        editText.requestFocus();
        // SHOW_IMPLICIT marks the request as not explicitly asked for by the user, so the system
        // may decline or close it more readily than with SHOW_FORCED.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The token comes from the edit text's window, so the view must be attached; with no
            // window the call has no window to hide from.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
