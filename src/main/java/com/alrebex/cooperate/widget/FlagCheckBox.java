/*
 * Wraps a CheckBox and an ImageView, both inflated from one layout, into a single widget whose
 * image shows one drawable when checked and another when unchecked. setChecked and setText forward
 * to the inner CheckBox. Its internal listener first calls the caller's listener, if one is set,
 * and then swaps the icon.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrebex.cooperate.R;

/**
 * 带有旗帜图标的勾选控件
 */

public class FlagCheckBox extends FrameLayout {
    // 状态控制
    private CheckBox checkBox;
    // 监听
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    // 旗帜图标
    private ImageView flagIcon;

    public FlagCheckBox(@NonNull final Context context) {
        super(context);
        initView();
    }

    public FlagCheckBox(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // 初始化布局
    private void initView() {
        // Both constructors run this right after super, so the child views exist before any setter
        // is called; the casts and the listener setup below need both ids to be present in the
        // layout.
        inflate(getContext(), R.layout.widget_flag_checkbox, this);
        checkBox = (CheckBox) findViewById(R.id.widget_flag_checkbox_cb);
        flagIcon = (ImageView) findViewById(R.id.widget_flag_checkbox_flag_iv);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
                // The icon changes only when the state changes, so until the first toggle it shows
                // whatever the layout sets.
                if (isChecked) {
                    flagIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.list_icon_open));
                } else {
                    flagIcon.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.list_icon_close));
                }
            }
        });
    }

    /**
     * 设置选中
     *
     * @param isSelected true标示选中，否则未选中
     */
    public void setChecked(final boolean isSelected) {
        // Setting the value the box already holds fires no callback, so neither the listener nor
        // the icon reacts.
        checkBox.setChecked(isSelected);
    }

    /**
     * 设置显示文字
     *
     * @param text 要显示的文字
     */
    public void setText(String text) {
        checkBox.setText(text);
    }

    /**
     * 监听变化
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        // Passing null stops the forwarding, but the icon still follows the state.
        this.checkedChangeListener = checkedChangeListener;
    }
}
