/*
 * Frame layout holding two check boxes, where the text box drives the flag box. Any change of the
 * text box's state, by a tap or by setCheck, is copied to the flag box and then reported to the
 * optional listener. The label comes from the first attribute of its styleable or from setText.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alrebex.cooperate.R;

/**
 * <p>文字与标志两个CheckBox联动的控件</p>
 */
public class CommonExpandCheckBox extends FrameLayout {

    private CheckBox textCheckBox;
    private CheckBox flagCheckBox;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
    }

    public CommonExpandCheckBox(@NonNull Context context) {
        this(context,null);
    }

    public CommonExpandCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // Runs after initViews because it writes into textCheckBox, which is only set once the
        // layout is inflated.
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs){
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,R.styleable.CommonExpandCheckBox,0,0);
        try{
            // Index 0 is the first attribute declared in the CommonExpandCheckBox styleable; an
            // empty or missing value keeps the label from the layout.
            final String checkBoxText = typedArray.getString(0);
            if(!TextUtils.isEmpty(checkBoxText)){
                textCheckBox.setText(checkBoxText);
            }
        }finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.widget_common_expandcheckbox_layout,this);
        textCheckBox = (CheckBox) findViewById(R.id.widget_expand_layout_checkbox_text);
        flagCheckBox = (CheckBox) findViewById(R.id.widget_expand_layout_checkbox_flag);

        // Only the text box is listened to, so changes made directly on the flag box are neither
        // mirrored back nor reported.
        textCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flagCheckBox.setChecked(isChecked);
                if(checkedChangeListener != null){
                    // The listener receives the text box as buttonView, not this layout.
                    checkedChangeListener.onCheckedChanged(buttonView,isChecked);
                }
            }
        });
    }

    public void setText(String text){
        textCheckBox.setText(text);
    }

    public void setCheck(boolean checked){
        // CompoundButton fires its listener only when the state actually changes, so setting the
        // current state notifies no one.
        textCheckBox.setChecked(checked);
    }
}
