/*
 * Binds work letter items into swipeable rows that show the update date, the matters text and a
 * coloured status label. For each row, the label colour is picked from the item's fields according
 * to the mode, and then the label text is set from the document type. The swipe layout receives
 * the row's position and item plus the shared click listener. Only items whose document status is
 * "0" can be swiped, and only they get the delete-menu listener. Listeners and mode are read at
 * bind time, so changes apply to rows bound afterwards.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.WorkLetter;
import com.alrebex.cooperate.widget.SwipeListLayout;
import com.alrebex.cooperate.widget.WorkLetterStatusView;
import com.alrebex.cooperate.widget.WorkLetterStatusView.Type;

import java.util.List;

public class WorkLetterAdapter extends AbstractAdapter<WorkLetter.DataBean.ItemsBean> {

    public final static String TITLE_CONTRACT_PARTY_A = "工程业务联系单（甲方）";
    public final static String TITLE_SUPERVISE_NOTICE = "监理通知单";
    public final static String TITLE_SUPERVISE_REPLY = "监理通知单回复单";
    public final static String TITLE_CONTRACT_PARTY_B = "工程业务联系单（乙方）";

    /**
     * Selects one of the MODE_ constants below; any other value, including the default 0, sets no
     * colour.
     */
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Label color chosen from the document status.
     * */
    public static final int MODE_DOCUMENT_STATUS = 1;
    /**
     * Label color chosen from the approval result and node type.
     * */
    public static final int MODE_APPROVE_RESULT = 2;

    /**
     * Label color chosen from the reply state kept in the document status.
     * */
    public static final int MODE_REPLY_STATUS = 3;

    public WorkLetterAdapter(Context context, List<WorkLetter.DataBean.ItemsBean> items) {
        super(context, items, R.layout.adapter_swipe_workletter);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new WorkLetterViewHolder(view);
    }

    /**
     * Maps the document type code to a title; codes other than 0, 1, 3 and 4 give an empty label.
     * The type must not be null, since switching on a null String throws NullPointerException.
     */
    private String getDocumentTypeText(WorkLetter.DataBean.ItemsBean items) {
        String type = items.getDocumentType();
        switch (type) {
            case "0":
                return "工程业务联系单（甲方)";
            case "1":
                return TITLE_SUPERVISE_NOTICE;
            case "3":
                return "监理通知回复单";
            case "4":
                return "工程业务联系单（乙方)";
            default:
                return "";
        }
    }
    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        WorkLetterViewHolder viewHolder = (WorkLetterViewHolder) holder;
        WorkLetter.DataBean.ItemsBean item = items.get(position);
        // The date is shown as the raw string from the item, without reformatting.
        viewHolder.createTimeView.setText(item.getUpdateDate());
        viewHolder.contentView.setText(item.getMatters());
        // Must run before setLabel, because applyStatusColor clears the label first.
        applyStatusColor(viewHolder.statusView, item);
        viewHolder.statusView.setLabel(getDocumentTypeText(item));

        // Rebinding position and item on each call keeps a reused row pointing at the item it now
        // shows.
        viewHolder.swipeLayout.setT(position,item);
        viewHolder.swipeLayout.setOnSwipeItemClickListener(itemClickListener);

        // Swiping is switched off explicitly for other statuses, because a recycled row may have
        // been enabled by an earlier item.
        if (TextUtils.equals("0", item.getDocumentStatus())) {
            viewHolder.swipeLayout.setSwipeEnabled(true);
            viewHolder.swipeLayout.setOnSwipeDeleteMenuClickListener(deleteMenuClickListener);
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(false);
        }
        return convertView;
    }

    /**
     * Shared by every row and handed to each swipe layout as it is, including when null.
     */
    private SwipeListLayout.OnSwipeItemClickListener itemClickListener;
    private SwipeListLayout.OnSwipeDeleteMenuClickListener deleteMenuClickListener;

    public void setOnSwipeItemClickListener(SwipeListLayout.OnSwipeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnSwipeDeleteMenuClickListener(SwipeListLayout.OnSwipeDeleteMenuClickListener deleteMenuClickListener) {
        this.deleteMenuClickListener = deleteMenuClickListener;
    }

    /**
     * In each mode the checks run in order and the first match wins; unmatched values fall to
     * TYPE_7.
     */
    private void applyStatusColor(WorkLetterStatusView statusView, WorkLetter.DataBean.ItemsBean item) {
        statusView.setLabel("");
        String documentStatus = item.getDocumentStatus();
        String approveResult = item.getApproveResult();
        String nodeType=item.getNodeType();
        switch (mode) {
            case MODE_DOCUMENT_STATUS:
                if (TextUtils.equals(documentStatus, "1")) {
                    statusView.setTypeColor(Type.TYPE_1);
                } else if (TextUtils.equals(documentStatus, "4")) {
                    statusView.setTypeColor(Type.TYPE_0);
                } else if (TextUtils.equals(documentStatus, "9")) {
                    statusView.setTypeColor(Type.TYPE_3);
                } else if (TextUtils.equals(documentStatus, "7")) {
                    statusView.setTypeColor(Type.TYPE_4);
                } else if (TextUtils.equals(documentStatus, "2")) {
                    statusView.setTypeColor(Type.TYPE_2);
                } else {
                    statusView.setTypeColor(Type.TYPE_7);
                }
                break;
            case MODE_APPROVE_RESULT:
                // Example: approveResult "1" with nodeType "21" gives TYPE_9, while "1" with
                // nodeType "30" matches no specific branch and gives TYPE_7. "2" is checked first,
                // so node type does not matter for it.
                if (TextUtils.equals(approveResult, "2")) {
                    statusView.setTypeColor(Type.TYPE_10);
                } else if(TextUtils.equals(approveResult, "1")&&(TextUtils.equals(nodeType,"21")||TextUtils.equals(nodeType,"22"))){
                    statusView.setTypeColor(Type.TYPE_9);
                }else if (TextUtils.equals(approveResult, "5")) {
                    statusView.setTypeColor(Type.TYPE_11);
                } else if (TextUtils.equals(approveResult, "6")) {
                    statusView.setTypeColor(Type.TYPE_13);
                } else {
                    statusView.setTypeColor(Type.TYPE_7);
                }
                break;
            // Reads documentStatus, as MODE_DOCUMENT_STATUS does, but checks a different set of
            // codes.
            case MODE_REPLY_STATUS:
                if (TextUtils.equals(documentStatus, "0")) {
                    statusView.setTypeColor(Type.TYPE_6);
                } else if (TextUtils.equals(documentStatus, "8")) {
                    statusView.setTypeColor(Type.TYPE_8);
                } else if (TextUtils.equals(documentStatus, "11")) {
                    statusView.setTypeColor(Type.TYPE_14);
                } else if (TextUtils.equals(documentStatus, "10")) {
                    statusView.setTypeColor(Type.TYPE_15);
                } else {
                    statusView.setTypeColor(Type.TYPE_7);
                }
                break;
        }
    }

    /**
     * Looks up the row's views in its constructor so that bindView only has to set values.
     */
    private static class WorkLetterViewHolder extends ViewHolder {

        WorkLetterStatusView statusView;
        TextView contentView;
        TextView createTimeView;
        SwipeListLayout<WorkLetter.DataBean.ItemsBean> swipeLayout;

        public WorkLetterViewHolder(View itemView) {
            super(itemView);
            statusView = (WorkLetterStatusView) itemView.findViewById(R.id.adapter_workletter_colorlump);
            contentView = (TextView) itemView.findViewById(R.id.adapter_workletter_content);
            createTimeView = (TextView) itemView.findViewById(R.id.adapter_workletter_createtime);
            swipeLayout = (SwipeListLayout) itemView.findViewById(R.id.adapter_swipe_workletter_panel);
        }
    }
}
