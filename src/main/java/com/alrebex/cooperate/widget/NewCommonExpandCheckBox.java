/*
 * Adds one ImageView to the CommonExpandCheckBox after super(context, attrs) returns. setStyle
 * toggles only that icon's visibility. setOnRightIconClickListener passes the icon's clicks to the
 * listener interface.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;

/**
 * CommonExpandCheckBox with an optional camera icon at the right end: setStyle(0) shows it, any
 * other style hides it (the default).
 */
public class NewCommonExpandCheckBox extends CommonExpandCheckBox {

    private ImageView rightIcon;

    public NewCommonExpandCheckBox(@NonNull Context context) {
        this(context, null);
    }

    public NewCommonExpandCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rightIcon = new ImageView(context);
        rightIcon.setImageResource(R.drawable.camera_icon_n);
        rightIcon.setVisibility(View.GONE);
        // LayoutParams resolves to the parent class's type; the gravity places the icon at the
        // right edge, centred vertically.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(rightIcon, params);
    }

    public void setStyle(int style) {
        // Only style 0 shows the icon. Any other value, for example 1, hides it with GONE, so it
        // takes no space.
        rightIcon.setVisibility(style == 0 ? View.VISIBLE : View.GONE);
    }

    public void setOnRightIconClickListener(final OnRightIconClickListener listener) {
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the icon still takes the click, because setting a
                // click listener makes the view clickable.
                if (listener != null) {
                    listener.onRightIconClick();
                }
            }
        });
    }

    public interface OnRightIconClickListener {
        void onRightIconClick();
    }
}
