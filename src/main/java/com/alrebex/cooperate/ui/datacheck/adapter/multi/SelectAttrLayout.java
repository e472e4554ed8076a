/*
 * Shows the chosen option of a selection attribute; in edit mode tapping the value opens
 * SelectAttrOptValueActivity with the bean as the "extra_bean" extra. This class writes no value
 * back: MultiAttrLinerLayout.updateAttr copies a new value into this row's bean and calls
 * setupData to redraw it.
 */
package com.alrebex.cooperate.ui.datacheck.adapter.multi;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.DataCheckAttr;
import com.alrebex.cooperate.ui.datacheck.SelectAttrOptValueActivity;

public class SelectAttrLayout extends AbsAttrLayout {

    private TextView spinnerView;

    public SelectAttrLayout(Context context) {
        super(context);
    }


    public SelectAttrLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.multiitem_attr_select;
    }

    @Override
    protected void initViews() {
        attrNameView=(TextView)findViewById(R.id.multiitem_attr_select_attrname_tv);
        spinnerView=(TextView)findViewById(R.id.multiitem_attr_select_spinner);
    }

    @Override
    protected void showValue(DataCheckAttr.DataBean.ListBean attr) {
        // An empty value leaves the previous text, so clearing a choice does not blank the view.
        if (!TextUtils.isEmpty(this.attr.getAppValue())){
            spinnerView.setText(this.attr.getAppValue());
        }
    }

    @Override
    protected void setListeners() {
        // The listener is set only once setEdit(true) runs, since the base constructor calls this
        // with edit false.
        if (edit){
            spinnerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看可选属性
                    Intent intent = new Intent(v.getContext(), SelectAttrOptValueActivity.class);
                    intent.putExtra("extra_bean",attr);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
