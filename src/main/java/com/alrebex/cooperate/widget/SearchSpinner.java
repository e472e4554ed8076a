/*
 * Holds a text button and an arrow button inflated from a layout. A click on either button or on
 * the frame flips an open/closed state, swaps the arrow icon and reports the new state to a
 * listener. attachPopup ties that state to a PopupWindow: dismissing the popup, including through
 * a touch outside it, resets the state to closed and restores the closed icon.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alrebex.cooperate.R;

/***
 * Drop-down Menu
 */
public class SearchSpinner extends FrameLayout {

    private boolean checked;
    private Button textButton;
    private Button flagButton;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * One shared listener, so a click on any of the three targets toggles the state once.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setChecked();
        }
    };

    public void attachPopup(final PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The state is reset directly rather than through setChecked, so the
                // checked-change listener is not told about this close.
                checked = false;
                flagButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_icon_close));
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch dismisses the popup and is consumed; all other touches pass on
                // to the popup as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    public SearchSpinner(@NonNull Context context) {
        this(context, null);
    }

    public SearchSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // initViews has to run first because loadAttributes writes into textButton.
        initViews();
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.CommonExpandCheckBox, 0, 0);
        try {
            // Index 0 of the styleable holds the label; an empty or absent value keeps the
            // layout's own text.
            String text = ta.getString(0);
            if(!TextUtils.isEmpty(text)) {
                textButton.setText(text);
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading it throws.
            ta.recycle();
        }
    }

    private void initViews () {
        inflate(getContext(), R.layout.spinner_search, this);
        textButton = (Button) findViewById(R.id.spinner_checkbox_text);
        flagButton = (Button) findViewById(R.id.spinner_checkbox_flag);

        textButton.setOnClickListener(clickListener);
        flagButton.setOnClickListener(clickListener);
        this.setOnClickListener(clickListener);
    }

    public void setChecked() {
        checked = !checked;
        if (checked) {
            flagButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_icon_open));
        } else {
            flagButton.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_icon_close));
        }

        if(checkedChangeListener != null) {
            // The listener gets null instead of a CompoundButton, so it can rely only on the
            // boolean.
            checkedChangeListener.onCheckedChanged(null, checked);
        }
    }

    public void setText(String text) {
        textButton.setText(text);
    }

    public String getText() {
        return textButton.getText().toString();
    }
}
