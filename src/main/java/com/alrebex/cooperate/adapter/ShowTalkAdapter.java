/*
 * Shows unread comments on a work letter: each row gets the commenter's name, creation date and
 * content, read from the nested comment object. ViewHolder looks up the three text views once per
 * row view, and getView fills them for the item at each position.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;

import java.util.ArrayList;
import java.util.List;

public class ShowTalkAdapter extends AbstractAdapter<WorkLetterDetail.DataBean.UnreadCommentListBean>
{
    public ShowTalkAdapter(Context context, List data, int resId)
    {
        super(context, data, R.layout.adapter_worklettertalk);
    }

    /**
     * Starts with an empty list of comments.
     */
    public ShowTalkAdapter(Context context)
    {
        this(context, new ArrayList<WorkLetterDetail.DataBean.UnreadCommentListBean>(), R.layout.adapter_worklettertalk);
    }


    @Override
    public View getView(int position, View convertView, ItemViewHolder itemHolder)
    {
        ViewHolder holder = (ViewHolder)itemHolder;
        WorkLetterDetail.DataBean.UnreadCommentListBean item = items.get(position);

        // Every field goes through getWorkLetterComment(), so an item whose nested comment is null
        // throws NullPointerException here.
        holder.nameTv.setText(item.getWorkLetterComment().getName());
        holder.timeTv.setText(item.getWorkLetterComment().getCreateDate());
        holder.contentTv.setText(item.getWorkLetterComment().getContent());
        return convertView;
    }


    private static class ViewHolder extends ItemViewHolder
    {
        /**
         * All three text views are found once in the constructor and reused on each bind.
         */
        protected TextView nameTv, timeTv, contentTv;

        public ViewHolder(View itemView)
        {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.adapter_worklettertalk_name_tv);
            timeTv = (TextView) itemView.findViewById(R.id.adapter_worklettertalk_time_tv);
            contentTv = (TextView) itemView.findViewById(R.id.adapter_worklettertalk_content_tv);
        }
    }



    @Override
    public ItemViewHolder createViewHolder(View itemView)
    {
        return new ViewHolder(itemView);
    }
}
