/*
 * Lists TaskBean entries, each row showing the task content and its update date; refreshData swaps
 * in a new list and redraws.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrebex.common.database.greendao.bean.TaskBean;
import com.alrebex.cooperate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办事项列表适配器【简签事项】
 */
public class TaskAdapter extends AbstractAdapter<TaskBean> {

    public TaskAdapter(Context context, List<TaskBean> items) {
        super(context, items, R.layout.adapter_common_visa);
    }

    public TaskAdapter(Context context) {
        super(context, new ArrayList<TaskBean>(), R.layout.adapter_common_visa);
    }

    /**
     * Keeps the given list reference instead of copying it, so later changes by the caller appear
     * on the next redraw.
     */
    public void refreshData(List<TaskBean> result) {
        this.items = result;
        notifyDataSetChanged();
    }

    @Override public View getView(int position, View v, ViewHolder holder) {

        TaskViewHolder taskViewHolder = (TaskViewHolder)holder;
        TaskBean item = items.get(position);

        // A null field leaves whatever text the row view already holds, which for a reused view
        // may be another task's text.
        if (item.getContent() != null) {
            taskViewHolder.contentView.setText(item.getContent());
        }

        if (item.getUpdateDate() != null) {
            taskViewHolder.dateView.setText(item.getUpdateDate());
        }

        return v;
    }

    @Override public ViewHolder createViewHolder(View v) {
        return new TaskViewHolder(v);
    }

    private static class TaskViewHolder extends ViewHolder {

        TextView contentView;

        TextView dateView;

        public TaskViewHolder(View v) {
            super(v);
            contentView = (TextView)v.findViewById(R.id.adapter_visanote_title);
            dateView = (TextView)v.findViewById(R.id.adapter_visanote_time);
        }
    }
}
