/*
 * Shows an attribute's value as read-only text and, when editable, turns a tap into a jump to a
 * separate selection screen chosen by the attribute's name. The attribute named 合同 opens contract
 * selection and needs a projectNo param. The one named 使用部位 opens multi-building selection and
 * needs both projectNo and contractNo, so a contract must be picked first. The attribute itself
 * travels to the opened screen as the "extra_bean" extra.
 */
package com.alrebex.cooperate.ui.datacheck.adapter.multi;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.ui.MultiSelBuildingActivity;
import com.alrebex.cooperate.ui.SelectContractActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

public class SkipLayout extends AbsAttrLayout{
    private TextView spinnerView;//显示值的地方

    public SkipLayout(Context context) {
        super(context);
    }

    public SkipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        // Both IDs are looked up in the select-attribute layout returned by getLayoutId, so they
        // must exist there.
        attrNameView=(TextView)findViewById(R.id.multiitem_attr_select_attrname_tv);
        spinnerView = (TextView) findViewById(R.id.multiitem_attr_select_spinner);
    }

    @Override
    protected void setListeners() {
        // The click listener is attached only if edit is already true when this runs; a read-only
        // layout never reacts to taps.
        if (edit) {
            spinnerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object projectNo = attr.getParams().get("projectNo");
                    // An attribute with any other name makes the tap do nothing.
                    if ("使用部位".equals(attr.getMatAttrName())) {
                        Object value = attr.getParams().get("contractNo");
                        // A missing projectNo or contractNo stops here with a toast, so the
                        // building screen never opens without a chosen contract.
                        if (projectNo == null||value==null) {
                            ToastUtil.show(context,"请先选择合同！");
                            return;
                        }

                        Intent intent = new Intent(context, MultiSelBuildingActivity.class);
                        intent.putExtra("extra_bean", attr);
                        context.startActivity(intent);
                    } else if ("合同".equals(attr.getMatAttrName())) {
                        // A missing projectNo here is only logged, with no message to the user,
                        // unlike the branch above which shows a toast.
                        if (projectNo == null) {
                            Logger.log("项目id为空");
                            return;
                        }
                        Intent intent = new Intent(context, SelectContractActivity.class);
                        intent.putExtra("extra_bean", attr);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void showValue(DataCheckAttr.DataBean.ListBean attr) {
        // Shows getAppValue as the displayed text, the same whatever the edit flag.
        spinnerView.setText(attr.getAppValue());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multiitem_attr_select;
    }
}
