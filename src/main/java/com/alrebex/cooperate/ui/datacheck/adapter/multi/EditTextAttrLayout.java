/*
 * Shows a free-text attribute in an EditText; in edit mode every change is trimmed and stored as
 * the attribute's app value, otherwise the field is disabled and greyed.
 */
package com.alrebex.cooperate.ui.datacheck.adapter.multi;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.DataCheckAttr;

public class EditTextAttrLayout extends AbsAttrLayout {

    private EditText editText;

    public EditTextAttrLayout(Context context) {
        super(context);
    }

    public EditTextAttrLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multiitem_attr_text;
    }

    @Override
    protected void initViews() {
        attrNameView = (TextView) findViewById(R.id.multiitem_attr_text_attrname_tv);
        editText = (EditText) findViewById(R.id.multiitem_attr_text_et);
    }

    @Override
    protected void showValue(DataCheckAttr.DataBean.ListBean attr) {
        // Reads the stored field rather than the parameter; from setupData they are the same bean.
        // If the watcher is already attached, this setText fires it and stores the trimmed text
        // back.
        if (!TextUtils.isEmpty(this.attr.getAppValue())) {
            editText.setText(this.attr.getAppValue());
        }
        if (!edit) {
            editText.setEnabled(false);
            editText.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    protected void setListeners() {
        if (edit) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Spaces at both ends are dropped before storing, so input of only spaces
                    // stores an empty string, which MultiAttrLinerLayout.validate treats as
                    // missing.
                    attr.setAppValue(s.toString().trim());
                }
            });
        }
    }
}
