/*
 * Extends AppCompatEditText so that each of its three constructors, whether called from code or by
 * XML inflation, attaches a TextWatcher through addTextWatcher; the watcher's callbacks run
 * before, during and after every edit of the text.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Desc:自定义EditText
 */
public class CustomEditView extends AppCompatEditText {
    public CustomEditView(Context context) {
        super(context);
        addTextWatcher(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextWatcher(context);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextWatcher(context);
    }

    private void addTextWatcher(Context context){
        // addTextChangedListener appends to the view's list of watchers, so each call adds another
        // watcher rather than replacing one.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
