/*
 * List adapter for notice rows, built on AbstractAdapter with the adapter_notice layout.
 * createHolder builds a NoticeHolder that finds the icon, title and date views. getView fills the
 * title and creation date from the item at the given position. applyNoticeStyle then styles the
 * row by position. Row 0 gets light grey text and the home_icon_notice_n icon; every other row
 * gets the black_common color and the noticet_icon_notice icon.
 */
package com.alrebex.cooperate.adapter.recycleAdapter.notice;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.AbstractAdapter;
import com.alrebex.cooperate.model.gson.Notice;

import java.util.List;

/**
 * 公告列表适配器
 */

public class NoticeAdapter extends AbstractAdapter<Notice.DataBean.ItemsBean> {
    public NoticeAdapter(Context context, List<Notice.DataBean.ItemsBean> datas) {
        super(context, datas, R.layout.adapter_notice);
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        NoticeHolder mHolder = (NoticeHolder) holder;
        Notice.DataBean.ItemsBean bean = dataList.get(position);
        mHolder.titleView.setText(bean.getTitle());
        mHolder.dateView.setText(bean.getCreateDate());
        // Styling runs on every bind, not just for row 0, because row views are reused across
        // positions.
        applyNoticeStyle(mHolder, position==0);
        return convertView;
    }



    @Override
    public ViewHolder createHolder(View view) {
        return new NoticeHolder(view);
    }

    private static class NoticeHolder extends ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView dateView;
        public NoticeHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.adapter_notice_icon);
            titleView = (TextView) itemView.findViewById(R.id.adapter_notice_title_tv);
            dateView = (TextView) itemView.findViewById(R.id.adapter_notice_createtime_tv);
        }
    }

    /**
     * 更改公告列表样式
     * @param holder
     * @param first 是否是第一项
     */
    private void applyNoticeStyle(NoticeHolder holder,boolean first) {
        // Both branches set the title color, the date color and the icon, so a reused view never
        // keeps the style of the row it showed before.
        if(first){
            holder.titleView.setTextColor(Color.LTGRAY);
            holder.dateView.setTextColor(Color.LTGRAY);
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(),R.drawable.home_icon_notice_n));

        }else{
            // Both text colors are resolved through the title view's context, which belongs to the
            // same row as the date view.
            holder.titleView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(),R.color.black_common));
            holder.dateView.setTextColor(ContextCompat.getColor(holder.titleView.getContext(),R.color.black_common));
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(holder.iconView.getContext(),R.drawable.noticet_icon_notice));
        }
    }
}
