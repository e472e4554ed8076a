/*
 * Shows a numeric attribute with an optional unit label and an EditText; in edit mode each change
 * is trimmed and stored as the app value, otherwise the field is disabled and greyed. The text
 * watcher is attached in showValue rather than setListeners, so it exists only once a bean is set,
 * and only if edit was already true at that time.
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

public class NumberAttrLayout extends AbsAttrLayout {

    protected TextView unitView;

    private EditText numberEdit;

    public NumberAttrLayout(Context context) {
        super(context);
    }

    public NumberAttrLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multiitem_attr_number;
    }

    @Override
    protected void initViews() {
        attrNameView = (TextView) findViewById(R.id.multiitem_attr_number_attrname_tv);
        unitView = (TextView) findViewById(R.id.multiitem_attr_number_unit_tv);
        numberEdit = (EditText) findViewById(R.id.multiitem_attr_number_et);
    }

    @Override
    protected void showValue(DataCheckAttr.DataBean.ListBean attr) {
        // Visibility is set in both branches so a row refilled with a unitless attribute hides the
        // old unit.
        if (!TextUtils.isEmpty(attr.getUnits())) {
            unitView.setText(attr.getUnits());
            unitView.setVisibility(VISIBLE);
        } else {
            unitView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(this.attr.getAppValue())) {
            numberEdit.setText(this.attr.getAppValue());
        }

        // Read-only rows return here, before any watcher is added.
        if (!edit) {
            numberEdit.setEnabled(false);
            numberEdit.setTextColor(Color.DKGRAY);
            return;
        }

        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field at callback time, so it writes into whichever bean setupData
                // last assigned.
                NumberAttrLayout.this.attr.setAppValue(s.toString().trim());
            }
        });
    }

    @Override
    protected void setListeners() {

    }
}
