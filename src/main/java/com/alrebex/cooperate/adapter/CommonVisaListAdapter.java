/*
 * Shows a list of records of five possible bean types in one shared row layout, each row holding a
 * title and a time plus optional draft and flag labels. The view-holder hook caches the row's text
 * views by id, and bindView picks the bean type of each item at run time and fills only the views
 * that type has data for. Native notes can show a draft badge and visa applications can show a
 * status label, while the other three types show only title and time.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.CompletedApply;
import com.alrebex.cooperate.model.gson.PricingApply;
import com.alrebex.cooperate.model.gson.ProgressApply;
import com.alrebex.cooperate.model.gson.VisaApply;
import com.alrebex.cooperate.model.gson.VisaNativeNote;

import java.util.ArrayList;
import java.util.List;

/**
 * T only types the list passed to the second constructor; bindView never uses it and checks each
 * item's runtime class instead.
 */
public class CommonVisaListAdapter<T> extends AbstractAdapter {
    public CommonVisaListAdapter(Context context) {
        // The context-only constructor starts from an empty raw ArrayList, so no rows exist until
        // items are added.
        super(context, new ArrayList(), R.layout.adapter_common_visa);
    }

    public CommonVisaListAdapter(Context context, List<T> items) {
        super(context, items, R.layout.adapter_common_visa);
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new VisaListViewHolder(itemView);
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        VisaListViewHolder visaListViewHolder = (VisaListViewHolder) holder;
        // Items are read as Object and tested with instanceof in a fixed order; an item of none of
        // the five types leaves every view in the row as it was.
        Object object = items.get(position);
        if (object instanceof VisaNativeNote.DataBean.ItemsBean) {
            VisaNativeNote.DataBean.ItemsBean itemsBean = (VisaNativeNote.DataBean.ItemsBean) object;
            String title = itemsBean.getTitle();
            visaListViewHolder.titleView.setText(title);
            visaListViewHolder.timeView.setText(itemsBean.getOperateDate());
            // A status of -1 marks a native note as a draft and shows the draft badge; any other
            // status hides it.
            if (-1 == itemsBean.getStatus()) {
                visaListViewHolder.draftView.setVisibility(View.VISIBLE);
            } else {
                visaListViewHolder.draftView.setVisibility(View.GONE);
            }
        } else if (object instanceof VisaApply.DataBean.ItemsBean) {
            VisaApply.DataBean.ItemsBean itemsBean = (VisaApply.DataBean.ItemsBean) object;
            visaListViewHolder.titleView.setText(itemsBean.getTitle());
            visaListViewHolder.timeView.setText(itemsBean.getOperateDate());
            // A null or empty status text hides the flag; any other text makes the flag visible
            // and shows that text in it.
            if (!TextUtils.isEmpty(itemsBean.getStatusText())) {
                visaListViewHolder.flagView.setVisibility(View.VISIBLE);
                visaListViewHolder.flagView.setText(itemsBean.getStatusText());
            } else {
                visaListViewHolder.flagView.setVisibility(View.GONE);
            }
        } else if (object instanceof PricingApply.DataBean.ItemsBean) {
            PricingApply.DataBean.ItemsBean itemsBean = (PricingApply.DataBean.ItemsBean) object;
            visaListViewHolder.titleView.setText(itemsBean.getTitle());
            visaListViewHolder.timeView.setText(itemsBean.getOperateDate());
        } else if (object instanceof ProgressApply.DataBean.ItemsBean) {
            ProgressApply.DataBean.ItemsBean itemsBean = (ProgressApply.DataBean.ItemsBean) object;
            visaListViewHolder.titleView.setText(itemsBean.getTitle());
            visaListViewHolder.timeView.setText(itemsBean.getOperateDate());
        } else if (object instanceof CompletedApply.DataBean.ItemsBean) {
            CompletedApply.DataBean.ItemsBean itemsBean = (CompletedApply.DataBean.ItemsBean) object;
            visaListViewHolder.titleView.setText(itemsBean.getTitle());
            visaListViewHolder.timeView.setText(itemsBean.getOperateDate());
        }
        return convertView;
    }

    /**
     * Caches the row's five TextViews by their adapter_common_visa ids, so bindView does not
     * search the layout each time it binds a row.
     */
    private static class VisaListViewHolder extends ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView returnView;
        TextView flagView;
        TextView draftView;

        public VisaListViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.adapter_visanote_title);
            timeView = (TextView) itemView.findViewById(R.id.adapter_visanote_time);
            returnView = (TextView) itemView.findViewById(R.id.adapter_visanote_return);
            flagView = (TextView) itemView.findViewById(R.id.adapter_visanote_flag);
            draftView = (TextView) itemView.findViewById(R.id.adapter_visanote_draft);
        }
    }
}
