/*
 * Shows a single-choice list of plain text rows and reports the tapped item to a registered
 * listener. It can optionally override the text alignment of every row.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CommonSingleSelectRvAdapter extends CommonRvAdapter {

    private OnItemSelectListener listener;
    /**
     * Holds a Gravity value for the row text. The value -1 means no override, so the layout's own
     * alignment is kept.
     */
    public int gravity = -1;

    public CommonSingleSelectRvAdapter(Context context) {
        super(context);
    }

    public CommonSingleSelectRvAdapter(Context context, int gravity) {
        super(context);
        this.gravity = gravity;
    }

    @Override
    protected void bindView(ViewHolder holder, final Object item, int position) {
        if (item instanceof String) {
            holder.setText(R.id.adapter_common_singleselect_tv, item.toString());
        }
        // The click handler is replaced on every bind, so a recycled row always reports its
        // current item. Items that are not Strings get no text but still report clicks.
        holder.getView(R.id.adapter_common_singleselect_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        });
        if (gravity != -1) {
            TextView textView = holder.getView(R.id.adapter_common_singleselect_tv);
            textView.setGravity(gravity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_common_singleselect;
    }


    /**
     * Can be set or replaced at any time, because the handler reads the field only when a row is
     * tapped. Passing null stops reporting.
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(Object item);
    }
}
