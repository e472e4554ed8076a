/*
 * Builds its keys in code as rows of Buttons inside a LinearLayout, shows them in a PopupWindow at
 * the window's bottom, and writes each press straight into the field's Editable at the selection.
 * Two flags, upperCase and symbols, choose the layout; toggling either rebuilds every row through
 * buildKeys. The field's touch listener opens the popup and its focus listener closes it. The
 * optional listener hears onShow from show and onHide from the popup's dismissal.
 */
package com.alrebex.sdk.hdkeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * On-screen keyboard of the app for one EditText, used instead of the system input method:
 * letters (shift for capitals), digits and symbols, delete and done. It opens when the field is
 * touched and closes on done, on losing focus, or through hide().
 */
public class SafeKeyboard {

    public interface KeyboardListener {
        void onShow();

        void onHide();
    }

    /**
     * Each character is one key; these rows have 10, 10, 9 and 7 keys.
     */
    private static final String[] LETTERS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String[] SYMBOLS = {"1234567890", "!@#$%^&*()", "-_=+[]{}\\|", ";:'\",.<>/?", "`~"};

    private final Activity activity;
    private final EditText editText;
    private final KeyboardListener listener;
    private final PopupWindow popup;
    private final LinearLayout keyboardView;
    private boolean upperCase;
    private boolean symbols;

    public SafeKeyboard(Activity activity, EditText editText, KeyboardListener listener) {
        this.activity = activity;
        this.editText = editText;
        this.listener = listener;
        keyboardView = new LinearLayout(activity);
        keyboardView.setOrientation(LinearLayout.VERTICAL);
        keyboardView.setBackgroundColor(Color.parseColor("#D1D5DB"));
        popup = new PopupWindow(keyboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // onHide comes from the dismiss listener, so it fires for hide() and for any other
        // dismissal of the popup.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (SafeKeyboard.this.listener != null) {
                    SafeKeyboard.this.listener.onHide();
                }
            }
        });
        // From API 21 on, focus alone no longer opens the system keyboard; show() also hides it on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Reacting only to ACTION_UP opens once per tap; returning false lets the field
                // still place the cursor and take focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    show();
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hide();
                }
            }
        });
        buildKeys();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        // Prevents a second showAtLocation and a repeated onShow while the popup is open.
        if (popup.isShowing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        // Anchored to the decor view, so the popup sits at the window's bottom at full width.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void hide() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void buildKeys() {
        // Old keys are removed first; otherwise each toggle would append another full set of rows.
        keyboardView.removeAllViews();
        for (String row : symbols ? SYMBOLS : LETTERS) {
            LinearLayout line = newRow();
            for (int i = 0; i < row.length(); i++) {
                final String key = String.valueOf(row.charAt(i));
                // The label and the typed text both follow upperCase; toUpperCase leaves digits
                // and symbols unchanged.
                addKey(line, upperCase ? key.toUpperCase() : key, 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input(upperCase ? key.toUpperCase() : key);
                    }
                });
            }
        }
        LinearLayout line = newRow();
        // The case key names the case it switches to: lowercase letters show ABC.
        addKey(line, upperCase ? "abc" : "ABC", 1.5f, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upperCase = !upperCase;
                buildKeys();
            }
        });
        // Switching to symbols keeps upperCase, which then only changes the case key's label.
        addKey(line, symbols ? "abc" : "#+=", 1.5f, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                symbols = !symbols;
                buildKeys();
            }
        });
        addKey(line, "删除", 1.5f, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        addKey(line, "完成", 1.5f, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        keyboardView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Zero width with a weight shares the row by weight: ten weight-1 keys get a tenth each, and
     * the four weight-1.5 control keys get a quarter each. Clearing the minimum widths stops
     * Button's default from overriding that.
     */
    private void addKey(LinearLayout row, String label, float weight, View.OnClickListener onClick) {
        Button key = new Button(activity);
        key.setText(label);
        key.setAllCaps(false);
        key.setPadding(0, 0, 0, 0);
        key.setMinWidth(0);
        key.setMinimumWidth(0);
        key.setOnClickListener(onClick);
        row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
    }

    private void input(String text) {
        Editable editable = editText.getText();
        // A selection index of -1, meaning no cursor, is clamped to 0 so that replace gets a valid
        // range.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // Min and max order a backwards selection: start 5 and end 2 replace characters 2 to 5.
        editable.replace(Math.min(start, end), Math.max(start, end), text);
    }

    private void delete() {
        Editable editable = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // With a selection, the selected text goes; with a bare cursor, the character before it;
        // at position 0, nothing.
        if (start != end) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }
}
