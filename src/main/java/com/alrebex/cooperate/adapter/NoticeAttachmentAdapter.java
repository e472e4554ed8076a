/*
 * Lists notice attachment names, supplying a holder for the base adapter to cache and showing a
 * title label only above the first entry.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;

import java.util.List;

public class NoticeAttachmentAdapter extends AbstractAdapter<String> {

    public NoticeAttachmentAdapter(Context context, List<String> strings) {
        super(context, strings, R.layout.adapter_notice_attachment);
    }

    @Override
    public View getView(int i, View convertView, ViewHolder holder) {
        AttachmentViewHolder viewHolder = (AttachmentViewHolder) holder;
        // Visibility is set on both branches because a recycled row may still carry the first
        // row's visible title; row 0 shows it, every other row hides it with GONE so no gap
        // remains.
        if (i == 0) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        viewHolder.nameView.setText(getItem(i));
        return convertView;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new AttachmentViewHolder(itemView);
    }

    /**
     * Caches the title and name views of one row.
     */
    private final static class AttachmentViewHolder extends ViewHolder {

        TextView titleView;
        TextView nameView;

        public AttachmentViewHolder(View convertView) {
            super(convertView);
            titleView = (TextView) convertView.findViewById(R.id.activity_notice_attachment_title);
            nameView = (TextView) convertView.findViewById(R.id.adapter_notice_attachment_name_tv);
        }
    }
}
