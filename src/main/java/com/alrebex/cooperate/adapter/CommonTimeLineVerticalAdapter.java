/*
 * Turns approval-record beans from several document types into TimeLineItem rows and draws them as
 * a vertical timeline in a list. Each set method runs a matching build method. That build method
 * maps every record's result code to a progress label, a title, an opinion and a time, tags each
 * row by position as HEADER, MID or FOOTER, and marks it passed. It then scans backwards for the
 * latest qualifying record and flags that row as the current step, and applyColorsToItems works
 * out the connector-line colours from neighbouring rows. getView then combines those precomputed
 * fields with the shared highlightAll and hideCurrentSpeed flags to colour the text, dot, speed
 * icon and lines.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.bean.TimeLineItem;
import com.alrebex.cooperate.model.gson.CompletedApplyDetail;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.model.gson.WorkLetterDetail;
import com.alrebex.cooperate.model.gson.common.CommonApproveDetailBean;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommonTimeLineVerticalAdapter extends BaseAdapter {

    /**
     * Fallback progress label, returned by toProgressText for null, empty, "0", "6" and any code
     * it does not list.
     */
    private static final String DEFAULT_RESULT_TEXT = "未开始";
    /**
     * Labels for result codes 1 to 5 and 7 to 9; each constant's number matches the code it is
     * returned for, and there is no constant for code 6.
     */
    private static final String RESULT_TEXT_1 = "通过";
    private static final String RESULT_TEXT_2 = "驳回";
    private static final String RESULT_TEXT_3 = "提交";
    private static final String RESULT_TEXT_4 = "处理中";
    private static final String RESULT_TEXT_5 = "分发";
    private static final String RESULT_TEXT_7 = "撤回";
    private static final String RESULT_TEXT_8 = "终止";
    private static final String RESULT_TEXT_9 = "转办";

    private final Context context;
    /**
     * Rows backing the adapter. Every setter replaces this reference as a whole, and getCount,
     * getItem, getItemViewType and getView all read from it.
     */
    private List<TimeLineItem> items = new ArrayList<>();

    /**
     * When true, getView skips the blue current-step styling and the speed icon, so the current
     * row looks like any other passed or unpassed row.
     */
    private boolean hideCurrentSpeed;

    /**
     * Written by buildCompletedApplyItems, which stores the current step's index or -1 when no
     * record qualifies, and by setCurrentIndex; the other builders leave it untouched.
     */
    private int currentIndex;

    /**
     * When true, getView paints every row red and returns early. Builders may switch it on but
     * none switches it off, so a reused adapter keeps it until setHighlightAll(false) is called.
     */
    private boolean highlightAll;

    public CommonTimeLineVerticalAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, unchecked and uncopied, so later changes to that list
     * show through getCount and getView.
     */
    public CommonTimeLineVerticalAdapter(Context context, List listData) {
        this.context = context;
        this.items = listData;
    }

    public boolean isHideCurrentSpeed() {
        return hideCurrentSpeed;
    }

    public void setHideCurrentSpeed(boolean hideCurrentSpeed) {
        this.hideCurrentSpeed = hideCurrentSpeed;
    }

    public boolean isHighlightAll() {
        return highlightAll;
    }

    public void setHighlightAll(boolean highlightAll) {
        this.highlightAll = highlightAll;
    }

    /**
     * 签证工作联系单-审批信息列表
     *
     * @param list
     */
    public void setVisaApproveItems(List<VisaNativeNoteDetail.DataBean.ApproveDetailsBean> list) {
        // Setters only swap the row list; redrawing happens only when the caller notifies the list
        // that its data changed.
        items = buildVisaNoteItems(list);
    }

    /**
     * 审批流程
     * 编辑详情-------审批状态流程列表显示
     *
     * @param list
     */
    public void setEditVisaApproveItems(List<EditVisaNativeNote.DataBean.ApproveDetailsBean> list) {
        items = buildEditApproveDetailItems(list);
    }

    /**
     * setApprovalItems, replaceApprovalItems and resetApprovalItems all run buildApproveItems with
     * the same arguments and behave identically.
     */
    public void setApprovalItems(String key, List<CommonApproveDetailBean> list) {
        items = buildApproveItems(key, list);
    }

    public void replaceApprovalItems(String key, List<CommonApproveDetailBean> list) {
        items = buildApproveItems(key, list);
    }

    /**
     * 审批流程
     * 编辑详情-------审批状态流程列表显示
     *
     * @param list
     */
    public void setEditVisaApprovesItems(List<EditVisaNativeNote.DataBean.ApprovesBean> list) {
        items = buildApprovesItems(list);
    }

    /**
     * Same pipeline as buildEditApproveDetailItems, except that the time column is always left
     * blank here.
     */
    private List<TimeLineItem> buildApprovesItems(List<EditVisaNativeNote.DataBean.ApprovesBean> list) {
        List<TimeLineItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            EditVisaNativeNote.DataBean.ApprovesBean bean = list.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(toProgressText(bean.getApproveResult()));
            item.setTitle(formatTitle(bean.getApproveSequenceText(), bean.getApproveUserName()));
            String approveResult = bean.getApproveResult();
            String description = bean.getDescription();
            item.setApproveText(resolveApproveText(description, approveResult));
            item.setTime("");
            item.setViewType(resolveViewType(i, list));
            item.setPassed(isDecidedResult(approveResult));
            items.add(item);
        }

        // Scans from the end, so the flagged row is the latest record with a decided result, and
        // every row after it is undecided. Example: codes [3, 1, 0, 0] give index 1.
        int searchIndex = -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (isDecidedResult(list.get(i).getApproveResult())) {
                searchIndex = i;
                break;
            }
        }
        // -1 means no record qualifies, for example when every code is "0", and then no row gets
        // the current-step style.
        if (searchIndex != -1) {
            items.get(searchIndex).setCurrentSpeed(true);
        }

        // Must run after currentSpeed is set, because the colour rules branch on that flag.
        applyColorsToItems(items);
        return items;
    }

    /**
     * 审批意见
     */
    private String resolveApproveText(String description, String approveResult) {
        /** 审批状态为: 终止(8)/转办(9)/撤回(7)
         　　审批意见 = approveDetail.description
         */
        if ("7".equals(approveResult) || "8".equals(approveResult) || "9".equals(approveResult)) {
            // Codes 7, 8, 9 and 1, 2, 3 all show the description as it is; the two branches return
            // the same value.
            return description;
        } else if ("3".equals(approveResult) || "1".equals(approveResult) || "2".equals(approveResult)) {
            /**
             * 审批状态为: 提交(3)/通过(1)/驳回(2)
             审批意见 = approveDetail.description
             */
            return description;
        }
        // Codes 0, 4, 5, 6, null and any other value get an empty opinion.
        return "";
    }

    /**
     * 审批状态为: 提交(3)/通过(1)/驳回(2)/撤回（7）/终止（8）/转办（9) /分发(5) 的审批时间显示 approveTime，如果审批时间为空，则显示 updateDate.
     * 其他审批状态的审批时间显示空
     *
     * @param approveTime
     * @param updateDate
     * @param approveResult
     * @return
     */
    private String resolveApproveTime(String approveTime, String updateDate, String approveResult) {
        // For the listed codes it prefers approveTime and falls back to updateDate when
        // approveTime is null or empty, returning updateDate even if that is empty too. Example:
        // code "1" with approveTime "" and updateDate "D" gives "D"; code "4" gives "" whatever
        // the dates are.
        if ("3".equals(approveResult) || "1".equals(approveResult) || "2".equals(approveResult) || "7".equals(approveResult) || "8".equals(approveResult) || "9".equals(approveResult) || "5".equals(approveResult)) {
            if (!TextUtils.isEmpty(approveTime)) {
                return approveTime;
            }
            return updateDate;
        }
        return "";
    }

    /**
     * 审批结果为 撤回/终止/转办/通过/驳回/提交/处理中 时返回 true
     *
     * @param approveResult
     * @return
     */
    private boolean isActiveResult(String approveResult) {
        /** 审批状态为: 撤回（7）/终止（8） */
        if ("7".equals(approveResult) || "8".equals(approveResult)) {
            return true;
        }
        /** 审批状态为: 转办（9) */
        if ("9".equals(approveResult)) {
            return true;
        }

        // Accepts 1, 2, 3, 4, 7, 8 and 9; it differs from isDecidedResult only in leaving out 5.
        // buildApproveItemsWithCurrent uses it, so a trailing code-5 record is never picked as the
        // latest active step. Null gives false.
        return "1".equals(approveResult) || "2".equals(approveResult) || "3".equals(approveResult) || "4".equals(approveResult);
    }

    /**
     * 线和小圆点的颜色规则
     * 审批结果为 撤回/终止/分发/转办/通过/驳回/提交/处理中 时返回 true
     *
     * @param approveResult
     * @return
     */
    private boolean isDecidedResult(String approveResult) {
        /** 审批状态为: 撤回（7）/终止（8）*/
        if ("7".equals(approveResult) || "8".equals(approveResult)) {
            return true;
        }
        /** 审批状态为: 分发(5)*/
        if ("5".equals(approveResult)) {
            return true;
        }
        /** 审批状态为: 转办（9) */
        if ("9".equals(approveResult)) {
            return true;
        }

        // Accepts 1, 2, 3, 4, 5, 7, 8 and 9; 0, 6, null and anything else are false. Besides
        // setting the passed flag, it picks the current step in most builders.
        return "1".equals(approveResult) || "2".equals(approveResult) || "3".equals(approveResult) || "4".equals(approveResult);
    }

    /**
     * 审批流程
     * 编辑详情---------审批流程-------审批状态流程列表显示
     *
     * @param list
     * @return
     */
    private List<TimeLineItem> buildEditApproveDetailItems(List<EditVisaNativeNote.DataBean.ApproveDetailsBean> list) {

        // For each record, the progress label, opinion and time all come from the result code
        // through the helpers above, and passed is isDecidedResult of that code.
        List<TimeLineItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            EditVisaNativeNote.DataBean.ApproveDetailsBean bean = list.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(toProgressText(bean.getApproveResult()));
            item.setTitle(formatTitle(bean.getApproveSequenceText(), bean.getApproveUserName()));
            String approveResult = bean.getApproveResult();
            String description = bean.getDescription();
            item.setApproveText(resolveApproveText(description, approveResult));
            String approveTime = bean.getApproveTime();
            String updateDate = bean.getUpdateDate();
            item.setTime(resolveApproveTime(approveTime, updateDate, approveResult));
            item.setViewType(resolveViewType(i, list));
            item.setPassed(isDecidedResult(approveResult));
            items.add(item);
        }

        int searchIndex = -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (isDecidedResult(list.get(i).getApproveResult())) {
                searchIndex = i;
                break;
            }
        }
        if (searchIndex != -1) {
            items.get(searchIndex).setCurrentSpeed(true);
        }

        applyColorsToItems(items);
        return items;
    }

    public void resetApprovalItems(String key, List<CommonApproveDetailBean> list) {
        items = buildApproveItems(key, list);
    }

    /**
     * 竣工备案申请
     *
     * @param list
     */
    public void setCompletedApplyItems(List<CompletedApplyDetail.DataBean.ApproveDetailsBean> list) {
        items = buildCompletedApplyItems(list);
    }

    /**
     * 工作联系单详情 审批流程展示
     *
     * @param data
     */
    public void setWorkLetterItems(WorkLetterDetail.DataBean data) {
        items = buildWorkLetterItems(data);
    }

    /**
     * 当前步骤index
     *
     * @return
     */
    public int getCurrentIndex() {
        // Only meaningful after buildCompletedApplyItems has run; otherwise it holds whatever
        // setCurrentIndex last stored, or 0.
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Position alone picks the type. Index 0 is always HEADER, even in a one-item list, which
     * therefore has no FOOTER. The last index of a longer list is FOOTER, and everything else is
     * MID. Two items give HEADER, FOOTER.
     */
    private TimeLineItem.ViewType resolveViewType(int index, List list) {
        if (index == 0) {
            return TimeLineItem.ViewType.HEADER;
        } else {
            if (index == list.size() - 1) {
                return TimeLineItem.ViewType.FOOTER;
            } else {
                return TimeLineItem.ViewType.MID;
            }
        }
    }

    /**
     * Sets the colour of the line above the dot (before) and the line below it (after). A HEADER
     * gets only an after colour and a FOOTER only a before colour, and pre is never read.
     */
    private void applyColors(TimeLineItem item, TimeLineItem pre, TimeLineItem next) {
        Context context = this.context;
        switch (item.getViewType()) {
            case HEADER:
                // The current step is the last decided row, so when the header is current nothing
                // below it has a decided result and its lower line turns gray; otherwise the line
                // is red.
                if (item.isCurrentSpeed()) {
                    item.setAfterColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                } else {
                    item.setAfterColor(ContextCompat.getColor(context, R.color.common_red));
                }
                break;
            case MID:
                // Any exception in this branch is only logged, so the row keeps whatever colours
                // were set before the throw.
                try {

                    // The current row is where the red run stops: red above, gray below.
                    if (item.isCurrentSpeed()) {
                        item.setBeforeColor(ContextCompat.getColor(context, R.color.common_red));
                        item.setAfterColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                    } else {
                        if (item.isPassed()) {
                            item.setBeforeColor(ContextCompat.getColor(context, R.color.common_red));
                            // A passed, non-current row continues red downward only if the next
                            // row is passed too. Example: rows passed, passed, unpassed make the
                            // middle row red above and gray below.
                            if (next.isPassed()) {
                                item.setAfterColor(ContextCompat.getColor(context, R.color.common_red));
                            } else {
                                item.setAfterColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                            }
                        } else {
                            // An unpassed MID row is gray on both sides.
                            item.setBeforeColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                            item.setAfterColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                        }
                    }
                } catch (Exception e) {
                    Logger.error("lq", e.getMessage());
                }
                break;
            case FOOTER:
                // The footer's upper line is red only when the footer itself is current. In
                // builders where passed and current use the same test, a passed footer is always
                // the current row.
                if (item.isCurrentSpeed()) {
                    item.setBeforeColor(ContextCompat.getColor(context, R.color.common_red));
                } else {
                    item.setBeforeColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                }
                break;
        }

    }

    /**
     * Middle rows get their real neighbours; the first and last rows, including the only row of a
     * one-item list, get null neighbours, which the HEADER and FOOTER branches never read.
     */
    private void applyColorsToItems(List<TimeLineItem> items) {
        for (int i = 0; i < items.size(); i++) {
            if (i != 0 && i != items.size() - 1) {
                applyColors(items.get(i), items.get(i - 1), items.get(i + 1));
            } else {
                applyColors(items.get(i), null, null);
            }
        }
    }

    /**
     * 签证工作联系单获取审批流程视图
     *
     * @param list
     * @return
     */
    public List<TimeLineItem> buildVisaNoteItems(List<VisaNativeNoteDetail.DataBean.ApproveDetailsBean> list) {
        // Public builders return the new list without storing it; only the matching setter assigns
        // the result to items.
        List<TimeLineItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VisaNativeNoteDetail.DataBean.ApproveDetailsBean bean = list.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(toProgressText(bean.getApproveResult()));
            item.setTitle(formatTitle(bean.getApproveSequenceText(), bean.getApproveUserName()));
            item.setViewType(resolveViewType(i, list));
            String approveResult = bean.getApproveResult();
            String description = bean.getDescription();
            item.setApproveText(resolveApproveText(description, approveResult));
            String approveTime = bean.getApproveTime();
            String updateDate = bean.getUpdateDate();
            item.setTime(resolveApproveTime(approveTime, updateDate, approveResult));

            item.setPassed(isDecidedResult(approveResult));
            items.add(item);
        }

        // Besides flagging the current row, this scan switches on highlightAll when the latest
        // decided record is the very last one and its code is "1" or "8". Example: [3, 1, 1]
        // highlights everything, while [3, 1, 0] only flags index 1.
        int searchIndex = -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            String approveResult = list.get(i).getApproveResult();
            if (isDecidedResult(approveResult)) {
                searchIndex = i;

                /** 最后一个节点为通过(1)时全部高亮 */
                if (TextUtils.equals("1", approveResult) && i == list.size() - 1) {
                    setHighlightAll(true);
                }

                if (TextUtils.equals("8", approveResult) && i == list.size() - 1) {//当前流程终止,全部高亮
                    setHighlightAll(true);
                }

                break;
            }

        }

        if (searchIndex != -1) {
            items.get(searchIndex).setCurrentSpeed(true);
        }

        applyColorsToItems(items);
        return items;
    }

    /**
     * 设置公共的条目样式
     *
     * @param list
     */
    public void setBusinessApproveItems(List<CommonApproveDetailBean> list) {

        // Replaces the rows with buildBusinessApproveItems, which picks the current row with
        // isDecidedResult and leaves highlightAll alone.
        items = buildBusinessApproveItems(list);
    }

    /**
     * 审批流程状态展示
     * 有当前信息显示
     *
     * @param list
     */
    public void setApproveItemsWithCurrent(List<CommonApproveDetailBean> list) {

        items = buildApproveItemsWithCurrent(list);

    }

    /**
     * 获取审批视图
     * 有当前信息显示
     *
     * @param list
     * @return
     */
    public List<TimeLineItem> buildApproveItemsWithCurrent(List<CommonApproveDetailBean> list) {
        // Business type "8" shows nodeTypeText as its progress label instead of the code's label;
        // the rest of the per-record mapping matches buildBusinessApproveItems.
        List<TimeLineItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CommonApproveDetailBean bean = list.get(i);
            TimeLineItem item = new TimeLineItem();
            /**
             * 进度状态显示逻辑:
             * 业务类型为 8 时显示 nodeTypeText,
             * 否则显示 approveResult 对应的中文名称.
             */
            if (TextUtils.equals("8", bean.getBusinessType())) {
                item.setProgressText(bean.getNodeTypeText());
            } else {
                item.setProgressText(toProgressText(bean.getApproveResult()));
            }

            item.setTitle(formatTitle(bean.getApproveSequenceText(), bean.getApproveUserName()));
            item.setViewType(resolveViewType(i, list));
            String approveResult = bean.getApproveResult();
            String description = bean.getDescription();
            item.setApproveText(resolveApproveText(description, approveResult));
            String approveTime = bean.getApproveTime();
            String updateDate = bean.getUpdateDate();
            item.setTime(resolveApproveTime(approveTime, updateDate, approveResult));


            item.setPassed(isDecidedResult(approveResult));
            items.add(item);
        }
        int searchIndex = -1;

        // If the latest active record has code "4", only that row becomes current. Any other
        // active code turns on highlightAll and flags no row. Example: [3, 1, 4, 0] flags index 2,
        // while [3, 1, 0] highlights all. If no record is active, neither happens.
        for (int i = list.size() - 1; i >= 0; i--) {
            String approveResult = list.get(i).getApproveResult();
            if (isActiveResult(approveResult)) {
                searchIndex = i;
                break;
            }
        }
        if (searchIndex != -1) {
            if (TextUtils.equals("4", list.get(searchIndex).getApproveResult())) {
                //处理中,仅标记当前节点
                items.get(searchIndex).setCurrentSpeed(true);
            } else {
                setHighlightAll(true);
            }

        }

        applyColorsToItems(items);
        return items;
    }

    /**
     * 获取审批视图
     *
     * @param list
     * @return
     */
    public List<TimeLineItem> buildBusinessApproveItems(List<CommonApproveDetailBean> list) {
        // Same per-record mapping as buildApproveItemsWithCurrent; the current row is the latest
        // decided record, and highlightAll is never touched.
        List<TimeLineItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CommonApproveDetailBean bean = list.get(i);
            TimeLineItem item = new TimeLineItem();
            /**
             * 进度状态显示逻辑:
             * 业务类型为 8 时显示 nodeTypeText,
             * 否则显示 approveResult 对应的中文名称.
             */
            if (TextUtils.equals("8", bean.getBusinessType())) {
                item.setProgressText(bean.getNodeTypeText());
            } else {
                item.setProgressText(toProgressText(bean.getApproveResult()));
            }

            item.setTitle(formatTitle(bean.getApproveSequenceText(), bean.getApproveUserName()));
            item.setViewType(resolveViewType(i, list));
            String approveResult = bean.getApproveResult();
            String description = bean.getDescription();
            item.setApproveText(resolveApproveText(description, approveResult));
            String approveTime = bean.getApproveTime();
            String updateDate = bean.getUpdateDate();
            item.setTime(resolveApproveTime(approveTime, updateDate, approveResult));

            item.setPassed(isDecidedResult(approveResult));
            items.add(item);
        }
        int searchIndex = -1;

        for (int i = list.size() - 1; i >= 0; i--) {
            String approveResult = list.get(i).getApproveResult();
            if (isDecidedResult(approveResult)) {
                searchIndex = i;
                break;
            }
        }
        if (searchIndex != -1) {
            items.get(searchIndex).setCurrentSpeed(true);
        }

        applyColorsToItems(items);
        return items;
    }

    /**
     * 竣工备案table
     *
     * @param list
     * @return
     */
    public List<TimeLineItem> buildCompletedApplyItems(List<CompletedApplyDetail.DataBean.ApproveDetailsBean> list) {
        // Same mapping as the other builders, but the chosen index is also kept in the
        // currentIndex field.
        List<TimeLineItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompletedApplyDetail.DataBean.ApproveDetailsBean bean = list.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(toProgressText(bean.getApproveResult()));
            item.setTitle(formatTitle(bean.getApproveSequenceText(), bean.getApproveUserName()));
            item.setViewType(resolveViewType(i, list));
            String approveResult = bean.getApproveResult();
            String description = bean.getDescription();
            item.setApproveText(resolveApproveText(description, approveResult));
            String approveTime = bean.getApproveTime();
            String updateDate = bean.getUpdateDate();
            item.setTime(resolveApproveTime(approveTime, updateDate, approveResult));

            item.setPassed(isDecidedResult(approveResult));
            items.add(item);
        }

        // Resetting to -1 first means an empty list, or one whose records are all undecided,
        // leaves getCurrentIndex returning -1.
        currentIndex = -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            String approveResult = list.get(i).getApproveResult();
            if (isDecidedResult(approveResult)) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex != -1) {
            items.get(currentIndex).setCurrentSpeed(true);
        }

        applyColorsToItems(items);
        return items;
    }

    /**
     * 工作联系单详情 审批流程展示
     *
     * @param data
     * @return
     */
    public List<TimeLineItem> buildWorkLetterItems(WorkLetterDetail.DataBean data) {
        // Unlike the other builders, the progress label is the record's optDesc, and the role part
        // of the title comes from UserUtil.getRoleName split on "/".
        List<TimeLineItem> items = new ArrayList<>();

        List<WorkLetterDetail.DataBean.ApproveRecodeListBean> recodeList = data.getApproveRecodeList();

        for (int i = 0; i < recodeList.size(); i++) {

            WorkLetterDetail.DataBean.ApproveRecodeListBean bean = recodeList.get(i);

            TimeLineItem item = new TimeLineItem();

            String approveResult = bean.getApproveResult();

            item.setProgressText(bean.getOptDesc());//进度显示为操作结果

            String documentType = data.getWorkLetter().getDocumentType();//归档类型
            String nodeType = bean.getNodeType();//审批人nodeType
            String roleName = UserUtil.getRoleName(bean.getNodeType());
            // Node type "11" takes the first part when documentType is "0" or "1", and "21" takes
            // it when documentType is "3" or "4"; otherwise these two node types take the second
            // part, and every other node type always takes the first. Example: role "A/B", node
            // type "11", documentType "2" gives "B".
            String[] split = roleName.split("/");

            if (nodeType.equals("11")) {
                if (documentType.equals("0") || documentType.equals("1")) {
                    roleName = split[0];
                } else {
                    roleName = split[1];
                }

            } else if (nodeType.equals("21")) {
                if (documentType.equals("3") || documentType.equals("4")) {
                    roleName = split[0];
                } else {
                    roleName = split[1];
                }
            } else {
                roleName = split[0];
            }

            item.setTitle(formatTitle(roleName, bean.getApproveUserName()));//标题显示 岗位+(+姓名+)
            item.setViewType(resolveViewType(i, recodeList));
            // The opinion is blank for codes "0" and "4"; otherwise the description is shown as it
            // is.
            item.setApproveText(TextUtils.equals("0", approveResult) || TextUtils.equals("4", approveResult) ? "" : bean.getDescription());//审批意见
            // A record whose optDesc equals this literal always counts as passed and shows
            // approvePassDate, whatever its result code.
            if (TextUtils.equals("沟通", bean.getOptDesc())) {
                //沟通时间
                item.setTime(bean.getApprovePassDate());
                item.setPassed(true);

            } else {
                //审批时间
                item.setTime(TextUtils.equals("0", approveResult) || TextUtils.equals("4", approveResult) ? "" : bean.getUpdateDate());//时间显示 审批时间

                // Every other record shows updateDate except for codes "0" and "4", and counts as
                // passed for every code but "0", null included.
                item.setPassed(isNotDraft(approveResult));
            }


            items.add(item);

        }

        // The current step is the latest record whose code is not "0", a null code included.
        int searchIndex = -1;
        for (int i = recodeList.size() - 1; i >= 0; i--) {
            String nr = recodeList.get(i).getApproveResult();
            if (isNotDraft(nr)) {//审批信息 ,非枚举草稿
                searchIndex = i;
                break;
            }
        }

        if (searchIndex != -1) {
            items.get(searchIndex).setCurrentSpeed(true);//审批进行中
        }

        applyColorsToItems(items);
        return items;
    }


    /**
     * TextUtils.equals treats null as different from "0", so a null code counts as not a draft.
     */
    private boolean isNotDraft(String approveResult) {
        return !TextUtils.equals("0", approveResult);
    }

    // 格式: 岗位(审批人), 审批人为空时只显示岗位
    private String formatTitle(String approveSequenceText, String approveUserName) {

        // A null or whitespace-only name gives the role text alone; otherwise the result is role,
        // then the name in parentheses. Example: "Role" and "Name" give "Role(Name)". Java
        // concatenation turns a null role into "null(Name)".
        if (approveUserName == null || TextUtils.isEmpty(approveUserName.trim())) {
            return approveSequenceText;
        }

        return approveSequenceText + "(" + approveUserName + ")";
    }

    /**
     * 根据审批流程信息封装成不同样式的条目
     *
     * @param list
     * @return
     */
    public List<TimeLineItem> buildApproveItems(String key, List<CommonApproveDetailBean> list) {
        // Simpler than the other builders: the time is the raw approveTime and the opinion the raw
        // description for every code, with no filtering by result.
        List<TimeLineItem> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            /**
             * 取出审批流程中每条信息
             */
            CommonApproveDetailBean bean = list.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(toProgressText(bean.getApproveResult()));
            item.setTime(bean.getApproveTime());
            item.setApproveText(bean.getDescription());
            String param = bean.getApproveSequenceText();
            item.setPassed(isDecidedResult(bean.getApproveResult()));
            item.setTitle(formatTitle(param, bean.getApproveUserName()));
            item.setViewType(resolveViewType(i, list));
            items.add(item);
        }


        int searchIndex = -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            String s = list.get(i).getApproveResult();
            if (isDecidedResult(s)) {
                searchIndex = i;
                break;
            }
        }

        if (searchIndex != -1) {
            items.get(searchIndex).setCurrentSpeed(true);
        }

        applyColorsToItems(items);
        return items;
    }

    private String toProgressText(String approveResult) {

        // TextUtils.isEmpty covers null, so the equals calls below are never made on a null value.
        if (TextUtils.isEmpty(approveResult)) {
            return DEFAULT_RESULT_TEXT;
        }
        if (approveResult.equals("0")) {
            return DEFAULT_RESULT_TEXT;
        } else if (approveResult.equals("1")) {
            return RESULT_TEXT_1;
        } else if (approveResult.equals("2")) {
            return RESULT_TEXT_2;
        } else if (approveResult.equals("3")) {
            return RESULT_TEXT_3;
        } else if (approveResult.equals("4")) {
            return RESULT_TEXT_4;
        } else if (approveResult.equals("5")) {
            return RESULT_TEXT_5;
        } else if (approveResult.equals("6")) {
            return DEFAULT_RESULT_TEXT;
        } else if (approveResult.equals("7")) {
            return RESULT_TEXT_7;
        } else if (approveResult.equals("8")) {
            return RESULT_TEXT_8;
        } else if (approveResult.equals("9")) {
            return RESULT_TEXT_9;
        }

        return DEFAULT_RESULT_TEXT;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, so ListView only hands back a convertView that was
        // inflated for the same type, and the holder cast in getView relies on that.
        return TimeLineItem.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        TimeLineItem item = items.get(position);
        // Enum ordinals run from 0 to values().length - 1, which stays within getViewTypeCount as
        // the adapter contract requires.
        return item.getViewType().ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no convertView, a holder matching the row's type inflates its layout; each holder
        // stores itself as its root view's tag, and that tag is how recycled views are mapped back
        // to their holders.
        TimeLineItem item = items.get(position);
        BaseHolder holder = null;
        if (convertView == null) {
            switch (item.getViewType()) {
                case HEADER:
                    holder = new HeaderHolder(context);
                    break;
                case MID:
                    holder = new MidHolder(context);
                    break;
                case FOOTER:
                    holder = new FooterHolder(context);
                    break;
            }
        } else {
            holder = (BaseHolder) convertView.getTag();
        }


        convertView = holder.getRootView();

        holder.titleText.setText(item.getTitle());
        holder.timeText.setText(item.getTime());
        holder.approveText.setText(item.getApproveText());
        holder.progressText.setText(item.getProgressText());
        // highlightAll overrides all per-row state: red text and lines, the plain dot shown and
        // the speed icon hidden. It returns before the passed and current flags or the precomputed
        // line colours are consulted.
        if (highlightAll) {
            holder.dotView.setVisibility(View.VISIBLE);
            holder.speedIcon.setVisibility(View.INVISIBLE);
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            holder.progressText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            holder.approveText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            holder.beforeLine.setBackgroundColor(ContextCompat.getColor(context, R.color.common_red));
            holder.afterLine.setBackgroundColor(ContextCompat.getColor(context, R.color.common_red));
            return convertView;
        }

        // Passed rows get red text and a red dot, and all others gray. The current check below
        // must come after this, because it overwrites the text colours with blue and swaps the dot
        // for the speed icon.
        if (item.isPassed()) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            holder.progressText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            holder.approveText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            // 图标
            holder.dotView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dot_timeline_red));
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
            holder.progressText.setTextColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
            holder.approveText.setTextColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));

            // 图标
            holder.dotView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dot_timeline_gray));
        }
        // hideCurrentSpeed only suppresses the styling; the row still keeps the passed-or-gray
        // colours chosen above.
        if (item.isCurrentSpeed() && !hideCurrentSpeed) {
            holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.actionsheet_blue));
            holder.approveText.setTextColor(ContextCompat.getColor(context, R.color.actionsheet_blue));
            holder.timeText.setTextColor(ContextCompat.getColor(context, R.color.actionsheet_blue));
            holder.progressText.setTextColor(ContextCompat.getColor(context, R.color.actionsheet_blue));
            holder.dotView.setVisibility(View.INVISIBLE);
            holder.speedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.dotView.setVisibility(View.VISIBLE);
            holder.speedIcon.setVisibility(View.INVISIBLE);
        }

        // Line colours come from applyColors. A header's before line and a footer's after line are
        // Views not attached to the inflated layout, so colouring them has no visible effect.
        holder.beforeLine.setBackgroundColor(item.getBeforeColor());
        holder.afterLine.setBackgroundColor(item.getAfterColor());

        return convertView;

    }


    /**
     * Shared view references, so getView can fill any row type without knowing which layout it
     * came from.
     */
    abstract static class BaseHolder {

        protected ImageView speedIcon;
        protected TextView titleText;
        protected TextView progressText;
        protected TextView timeText;
        protected TextView approveText;

        protected View dotView;
        /**
         * Only MidHolder assigns topLine, where it is the same view as beforeLine, and getView
         * never reads it.
         */
        protected View topLine;
        protected View beforeLine;
        protected View afterLine;

        public abstract View getRootView();
    }

    /**
     * The header layout has no upper line; beforeLine is a new View that is not part of the
     * inflated tree, so getView can colour it without checking the row type.
     */
    private static class HeaderHolder extends BaseHolder {
        View rootView;

        public HeaderHolder(Context context) {
            // Inflating with a null parent means the layout params declared on the XML root are
            // not applied for the list.
            rootView = LayoutInflater.from(context).inflate(R.layout.adapter_commontimelinevertical_header, null);
            rootView.setTag(this);

            speedIcon = (ImageView) rootView.findViewById(R.id.adapter_commontimelinevertical_header_speed_iv);

            dotView = rootView.findViewById(R.id.adapter_commontimelinevertical_header_dot);
            afterLine = rootView.findViewById(R.id.adapter_commontimelinevertical_header_linebottom);
            beforeLine = new View(context);

            titleText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_header_title_tv);
            progressText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_header_progress_tv);
            timeText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_header_createtime_tv);
            approveText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_header_approve_tv);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Both lines come from the layout, and beforeLine and topLine refer to the same view.
     */
    private static class MidHolder extends BaseHolder {
        View rootView;

        public MidHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adapter_commontimelinevertical_mid, null);
            rootView.setTag(this);

            speedIcon = (ImageView) rootView.findViewById(R.id.adapter_commontimelinevertical_mid_speed_iv);
            dotView = rootView.findViewById(R.id.adapter_commontimelinevertical_mid_dot);
            topLine = rootView.findViewById(R.id.adapter_commontimelinevertical_mid_linetop);
            beforeLine = rootView.findViewById(R.id.adapter_commontimelinevertical_mid_linetop);
            afterLine = rootView.findViewById(R.id.adapter_commontimelinevertical_mid_linebottom);

            titleText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_mid_title_tv);
            progressText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_mid_progress_tv);
            timeText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_mid_createtime_tv);
            approveText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_mid_approve_tv);
        }

        @Override
        public View getRootView() {
            return rootView;
        }


    }

    /**
     * The footer layout has no lower line; afterLine is a new View outside the inflated tree, so
     * colouring it changes nothing on screen.
     */
    private static class FooterHolder extends BaseHolder {
        View rootView;

        public FooterHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adapter_commontimelinevertical_footer, null);
            rootView.setTag(this);

            speedIcon = (ImageView) rootView.findViewById(R.id.adapter_commontimelinevertical_footer_speed_iv);

            dotView = rootView.findViewById(R.id.adapter_commontimelinevertical_footer_dot);
            beforeLine = rootView.findViewById(R.id.adapter_commontimelinevertical_footer_linetop);
            afterLine = new View(context);

            titleText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_footer_title_tv);
            progressText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_footer_progress_tv);
            timeText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_footer_createtime_tv);
            approveText = (TextView) rootView.findViewById(R.id.adapter_commontimelinevertical_footer_approve_tv);
        }

        @Override
        public View getRootView() {
            return rootView;
        }


    }
}
