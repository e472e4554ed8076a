/*
 * Shows work-letter rows with update date, matters text, a document-type label and a status colour
 * block. The mode fixed in the constructor decides which field drives the colour: document status,
 * approval result with node type, draft status, or no colour block at all. bindView colours the
 * block before setting the label, because applyStatusColor clears the label as its first step.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.WorkLetter;
import com.alrebex.cooperate.widget.WorkLetterStatusView;

import java.util.List;

public class WorkLetterAdapter2 extends AbstractAdapter<WorkLetter.DataBean.ItemsBean> {

    /**
     * 文档状态
     */
    public final static int MODE_DOCUMENT_STATUS = 1;

    /**
     * 审批结果
     */
    public final static int MODE_APPROVE_RESULT = 2;

    /**
     * 文档草稿状态
     */
    public final static int MODE_DRAFT_STATUS = 3;

    /**
     * 不显示类型颜色块
     */
    public final static int MODE_RESET = 4;

    /**
     * One of the MODE_ constants; any other value reaches the empty default branch and sets no
     * colour.
     */
    private final int mode;

    public WorkLetterAdapter2(Context context, List<WorkLetter.DataBean.ItemsBean> items, int mode) {
        super(context, items, R.layout.adapter_workletter);
        this.mode = mode;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new WorkLetterViewHolder(convertView);
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder viewHolder) {
        WorkLetterViewHolder holder = (WorkLetterViewHolder) viewHolder;
        //获取Item数据
        WorkLetter.DataBean.ItemsBean workLetter = items.get(position);
        //设置内容
        holder.createTimeView.setText(workLetter.getUpdateDate());
        holder.contentView.setText(workLetter.getMatters());

        // Must run before setLabel below, because applyStatusColor resets the label to "" and
        // would otherwise erase the type text.
        applyStatusColor(holder.statusView, workLetter);
        //设置类型
        holder.statusView.setLabel(getDocumentTypeLabel(workLetter));
        return convertView;
    }

    /**
     * Maps document types "0", "1", "3" and "4" to their labels; any other code, including "2",
     * yields an empty label.
     */
    private String getDocumentTypeLabel(WorkLetter.DataBean.ItemsBean workLetter) {
        String label = "";
        String documentType = workLetter.getDocumentType();
        switch (documentType) {
            case "0":
                label = "工程业务联系单（甲方)";
                break;
            case "1":
                label = "监理通知单";
                break;
            case "3":
                label = "监理通知单回复单";
                break;
            case "4":
                label = "工程业务联系单（乙方)";
                break;
        }
        return label;
    }

    private void applyStatusColor(WorkLetterStatusView hostView, WorkLetter.DataBean.ItemsBean workLetter) {
        //不显示标志文字
        hostView.setLabel("");
        String documentStatus = workLetter.getDocumentStatus();
        String approveResult = workLetter.getApproveResult();
        String nodeType = workLetter.getNodeType();
        // TextUtils.equals accepts null, so a missing status or result falls through to each
        // mode's final else colour rather than failing.
        switch (mode) {
            case MODE_DOCUMENT_STATUS:
                //颜色处理
                if (TextUtils.equals(documentStatus, "1")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_1);
                } else if (TextUtils.equals(documentStatus, "4")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_0);
                } else if (TextUtils.equals(documentStatus, "9")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_3);
                } else if (TextUtils.equals(documentStatus, "7")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_4);
                } else if (TextUtils.equals(documentStatus, "2")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_2);
                } else if (TextUtils.equals(documentStatus, "10")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_15);
                } else {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_7);
                }
                break;
            case MODE_APPROVE_RESULT:
                //颜色处理
                if (TextUtils.equals(approveResult, "2")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_10);
                } else if (TextUtils.equals(approveResult, "1") &&
                        (TextUtils.equals(nodeType, "21") ||
                                TextUtils.equals(nodeType, "22"))) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_9);
                } else if (TextUtils.equals(approveResult, "5")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_11);
                } else if (TextUtils.equals(approveResult, "6")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_13);
                } else if (TextUtils.equals(approveResult, "11")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_14);
                } else {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_8);
                }
                break;
            case MODE_DRAFT_STATUS:
                //颜色处理
                if (TextUtils.equals(documentStatus, "0")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_6);
                } else if (TextUtils.equals(documentStatus, "8")) {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_8);
                } else {
                    hostView.setTypeColor(WorkLetterStatusView.Type.TYPE_7);
                }
                break;
            case MODE_RESET:
                // Hides the colour block instead of choosing a colour.
                hostView.hide();
                break;
            default:

        }
    }

    /**
     * Looks up the three row views once when a row is inflated, so bindView can reuse them on
     * every rebind.
     */
    private static class WorkLetterViewHolder extends ViewHolder {
        WorkLetterStatusView statusView;
        TextView contentView;
        TextView createTimeView;

        public WorkLetterViewHolder(View convertView) {
            super(convertView);
            statusView = (WorkLetterStatusView) convertView.findViewById(R.id.adapter_workletter_colorlump);
            contentView = (TextView) convertView.findViewById(R.id.adapter_workletter_content);
            createTimeView = (TextView) convertView.findViewById(R.id.adapter_workletter_createtime);
        }
    }
}
