/*
 * Shows a date attribute and, in edit mode, lets the user pick a new date from a picker dialog;
 * the chosen date is formatted, shown, and written into the attribute's app value.
 */
package com.alrebex.cooperate.ui.datacheck.adapter.multi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.date.DateUtils;
import com.jzxiang.pickerview.TimePickerDialog;

public class DateAttrLayout extends AbsAttrLayout {

    private TextView dateValueView;//日期

    private LinearLayout dateLayout;

    public DateAttrLayout(Context context) {
        super(context);
    }


    public DateAttrLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multiitem_attr_date;
    }


    @Override
    protected void initViews() {
        dateLayout = (LinearLayout) findViewById(R.id.ll_multiitem_attr_select);
        attrNameView = (TextView) findViewById(R.id.multiitem_attr_select_attrname_tv);
        dateValueView = (TextView) findViewById(R.id.multiitem_attr_select_spinner);
    }

    @Override
    protected void setListeners() {
        // Attached only when edit is true; because the base constructor calls this with edit
        // false, the row becomes tappable only after setEdit(true). A later call replaces the
        // click listener rather than adding another.
        if (edit) {
            dateLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker needs a fragment manager taken from the stored context, which
                    // only the one-argument constructor sets, and that context must be a
                    // FragmentActivity.
                    ViewHelper.INSTANCE.showPickerDateViewDialog(v.getContext(), new com.jzxiang.pickerview.listener.OnDateSetListener() {

                        @Override
                        public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
                            String text = DateUtils.formatDate(millseconds);
                            dateValueView.setText(text);
                            // Writes into the bean held by the base class, so setupData must have
                            // run before the user picks a date, or attr is still null here.
                            attr.setAppValue(text);
                        }
                    },((FragmentActivity)context).getSupportFragmentManager());
                }
            });
        }
    }

    @Override
    protected void showValue(DataCheckAttr.DataBean.ListBean attr) {
        // An empty value leaves the current text as it is.
        if (!TextUtils.isEmpty(attr.getAppValue())) {
            dateValueView.setText(attr.getAppValue());
        }
    }
}
