package com.alrebex.sdk.hdkeyboard;

import android.app.Activity;
import android.widget.EditText;

/**
 * Attaches the app's on-screen keyboard (SafeKeyboard) to a password field.
 */
public class KeyboardHelper {
    private final SafeKeyboard keyboard;

    public KeyboardHelper(Activity activity, EditText editText) {
        keyboard = new SafeKeyboard(activity, editText, null);
    }

    public boolean isShowing() {
        return keyboard.isShowing();
    }

    public void hide() {
        keyboard.hide();
    }
}
