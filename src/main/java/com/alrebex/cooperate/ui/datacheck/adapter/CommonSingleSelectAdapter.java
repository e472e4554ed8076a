/*
 * Binds one title TextView for a single-choice list whose items may be of different model types,
 * choosing the text by each item's runtime class.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.content.Context;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.DataCheckStatus;
import com.alrebex.cooperate.model.DataCheckType;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 类别适配器，单选
 */
public class CommonSingleSelectAdapter extends CommonRvAdapter {

    public CommonSingleSelectAdapter(Context context) {
        super(context);
    }

    /**
     * The item's class is tested in turn: a material category shows its category name, a status
     * shows its name, and a project shows its project name. Any other type sets no text in this
     * bind.
     */
    @Override
    protected void bindView(ViewHolder holder, final Object item, int position) {
        if (item instanceof DataCheckType.DataBean) {
            holder.setText(R.id.adapter_datatype_title_tv, ((DataCheckType.DataBean) item).getMatCatName());
        } else if (item instanceof DataCheckStatus.DataBean) {
            holder.setText(R.id.adapter_datatype_title_tv, ((DataCheckStatus.DataBean) item).getName());
        } else if (item instanceof Project) {
            holder.setText(R.id.adapter_datatype_title_tv, ((Project) item).getZprojName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_datatype;
    }
}
