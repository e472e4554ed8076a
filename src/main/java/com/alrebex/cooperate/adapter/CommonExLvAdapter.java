/*
 * Lists unit entries as single lines of text, writing each bean's unit description into the one
 * text view of a simple item layout.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;

import com.alrebex.common.database.greendao.bean.MUnitInfoListBean;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CommonExLvAdapter extends CommonRvAdapter<MUnitInfoListBean>{

    public CommonExLvAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, MUnitInfoListBean bean, int i) {
        holder.setText(R.id.common_adapter_simple_tv_tv, bean.getUnitDesc());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_adapter_simple_tv;
    }
}
