/*
 * Turns lists of approval records into a horizontal timeline of nodes and renders them as list
 * rows. Each build method maps one record type to TimeLineItem objects, marks the nodes counted as
 * passed, and marks the last passed node as the current step. colorAllItems then sets the
 * connector line colors on either side of each node. getView paints text, dot or progress icon,
 * and lines from those flags, plus the adapter-wide finished and speedHidden switches. The set
 * methods replace the backing list, and getCount, getItem and getView all read that one list.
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
import com.alrebex.cooperate.model.gson.common.CommonApproveBean;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come only from timeLineItems, so a row's position always equals its index in the list built
 * last; each row's view type is fixed by the item's ViewType, not by its position.
 */
public class CommonTimeLineHorizontialAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Each set method swaps this reference for a freshly built list rather than mutating it; only
     * initItems clears and refills the current list in place.
     */
    private List<TimeLineItem> timeLineItems = new ArrayList<>();

    /**
     * When true, getView shows the ordinary dot instead of the progress icon on the current node,
     * and the title keeps its passed or gray color instead of turning blue.
     */
    private boolean speedHidden; //是否隐藏当前审批进度
    /**
     * Set to true by buildCommonItems when the last counted node is not under review. While true,
     * getView paints every row red and skips all per-item styling. Nothing in this class clears it
     * except setFinished(false).
     */
    private boolean finished; // 流程走完
    /**
     * Read only by buildWorkLetterItems for node types "11" and "21" to choose a title half; it
     * must be set before that build, or a null value throws NullPointerException there.
     */
    private String nodeStatus;

    /**
     * Texts returned by resultToProgressText for result codes "0" to "4"; every other code falls
     * back to statusNotStarted.
     */
    private static final String statusNotStarted = "未开始";
    private static final String statusApproved = "审批通过";
    private static final String statusRejected = "驳回";
    private static final String statusSubmitted = "提交申请";
    private static final String statusReviewing = "审核中";

    /**
     * Written only by buildCompletedItems with the position of the last passed node, or -1 when
     * none passed; the other builders leave it unchanged.
     */
    private int currentIndex;

    public CommonTimeLineHorizontialAdapter(Context context) {
        this.context = context;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    /**
     * Builds a fixed eight-node chain with the header as the current step and every line gray.
     * These items skip colorAllItems, so the colors set here are final. Unlike the set methods,
     * this refreshes the view itself.
     */
    public void initItems() {
        timeLineItems.clear();
        int grayColor = ContextCompat.getColor(context, R.color.common_textcolor_gray);
        TimeLineItem item1 = new TimeLineItem();
        item1.setTitle("乙方任意角色");
        item1.setViewType(TimeLineItem.ViewType.HEADER);
        item1.setPassed(false);
        item1.setCurrentSpeed(true);
        item1.setBeforeColor(grayColor);
        item1.setAfterColor(grayColor);

        TimeLineItem item2 = new TimeLineItem();
        item2.setTitle("乙方项目经理");
        item2.setViewType(TimeLineItem.ViewType.MID);
        item2.setPassed(false);
        item2.setBeforeColor(grayColor);
        item2.setAfterColor(grayColor);


        TimeLineItem item3 = new TimeLineItem();
        item3.setTitle("甲方资料员");
        item3.setViewType(TimeLineItem.ViewType.MID);
        item3.setPassed(false);
        item3.setBeforeColor(grayColor);
        item3.setAfterColor(grayColor);


        TimeLineItem item4 = new TimeLineItem();
        item4.setTitle("监理工程师1");
        item4.setViewType(TimeLineItem.ViewType.MID);
        item4.setPassed(false);
        item4.setBeforeColor(grayColor);
        item4.setAfterColor(grayColor);

        TimeLineItem item5 = new TimeLineItem();
        item5.setTitle("监理工程师2");
        item5.setViewType(TimeLineItem.ViewType.MID);
        item5.setPassed(false);
        item5.setBeforeColor(grayColor);
        item5.setAfterColor(grayColor);

        TimeLineItem item6 = new TimeLineItem();
        item6.setTitle("甲方项目经理");
        item6.setViewType(TimeLineItem.ViewType.MID);
        item6.setPassed(false);
        item6.setBeforeColor(grayColor);
        item6.setAfterColor(grayColor);

        TimeLineItem item7 = new TimeLineItem();
        item7.setTitle("甲方工程部经理");
        item7.setViewType(TimeLineItem.ViewType.MID);
        item7.setPassed(false);
        item7.setBeforeColor(grayColor);
        item7.setAfterColor(grayColor);


        TimeLineItem item8 = new TimeLineItem();
        item8.setTitle("ERP系统处理");
        item8.setViewType(TimeLineItem.ViewType.FOOTER);
        item8.setPassed(false);
        item8.setBeforeColor(grayColor);
        item8.setAfterColor(grayColor);

        timeLineItems.add(item1);
        timeLineItems.add(item2);
        timeLineItems.add(item3);
        timeLineItems.add(item4);
        timeLineItems.add(item5);
        timeLineItems.add(item6);
        timeLineItems.add(item7);
        timeLineItems.add(item8);
        notifyDataSetChanged();
    }

    public boolean getSpeedHidden() {
        return speedHidden;
    }

    public void setSpeedHidden(boolean speedHidden) {
        this.speedHidden = speedHidden;
    }


    public boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Like every set method below, this only swaps the list and does not call
     * notifyDataSetChanged, so the caller must trigger a refresh before the new rows appear.
     */
    public void setVisaApproves(List<VisaNativeNoteDetail.DataBean.ApprovesBean> approves) {
        timeLineItems = buildVisaItems(approves);

    }

    /**
     * Besides replacing the list, this can switch the whole adapter into the finished rendering
     * through buildCommonItems.
     */
    public void setCommonApproves(List<CommonApproveBean> approves) {
        timeLineItems = buildCommonItems(approves);
    }

    public void setEditVisaApproves(List<EditVisaNativeNote.DataBean.ApprovesBean> approves) {
        timeLineItems = buildEditVisaItems(approves);
    }

    /**
     * setStepApproves and setStepApproves2 both end in buildItemsAtStep, so currentStep must be a
     * 1-based position inside approves.
     */
    public void setStepApproves(String currentStep, List<CommonApproveBean> approves) {
        timeLineItems = buildStepItems(currentStep, approves);
    }

    public void setStepApproves2(String currentStep, List<CommonApproveBean> approves) {
        timeLineItems = buildStepItems(currentStep, approves);
    }

    public void setCurrentStepApproves(String currentStep, List<CommonApproveBean> approves) {
        timeLineItems = buildItemsAtStep(currentStep, approves);
    }

    public void setCompletedApproves(List<CompletedApplyDetail.DataBean.ApprovesBean> approves) {
        timeLineItems = buildCompletedItems(approves);
    }

    /**
     * Call setNodeStatus first when the list can contain node types "11" or "21".
     */
    public void setWorkLetterApproves(List<WorkLetterDetail.DataBean.ApproveListBean> approves) {
        timeLineItems = buildWorkLetterItems(approves);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }


    /**
     * Position alone decides the type. For 4 records this gives HEADER, MID, MID, FOOTER. A single
     * record is HEADER only, and 2 records give HEADER and FOOTER, so MID items always have both
     * neighbors.
     */
    private TimeLineItem.ViewType viewTypeFor(int index, List<?> outerList) {
        if (index == 0) {
            return TimeLineItem.ViewType.HEADER;
        } else if (index == outerList.size() - 1) {
            return TimeLineItem.ViewType.FOOTER;
        } else {
            return TimeLineItem.ViewType.MID;
        }
    }

    /**
     * Sets the two connector colors from the item's own flags. Only MID reads a neighbor, so the
     * null prev and next passed for the ends are never dereferenced. A HEADER that is not current
     * gets a red after-line even when it is not passed.
     */
    private void applyColors(TimeLineItem item, TimeLineItem prev, TimeLineItem next) {
        switch (item.getViewType()) {
            case HEADER:
                if (item.isCurrentSpeed()) {
                    item.setAfterColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                } else {
                    item.setAfterColor(ContextCompat.getColor(context, R.color.common_red));
                }
                break;

            // A current MID node has a red line in and a gray line out. A passed node has a red
            // line in, and its line out is red only if the next node also passed, so red lines run
            // up to the last passed node.
            case MID:
                try {
                    if (item.isCurrentSpeed()) {
                        item.setBeforeColor(ContextCompat.getColor(context, R.color.common_red));
                        item.setAfterColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                    } else {
                        if (item.isPassed()) {
                            // 上红线
                            item.setBeforeColor(ContextCompat.getColor(context, R.color.common_red));
                            // 下线颜色取决于下一节点是否通过
                            if (next.isPassed()) {
                                item.setAfterColor(ContextCompat.getColor(context, R.color.common_red));
                            } else {
                                item.setAfterColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                            }
                        } else {
                            // 上下都是灰线
                            item.setBeforeColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                            item.setAfterColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                        }
                    }
                } catch (Exception e) {
                    Logger.error("lq", e.getMessage());
                }

                break;

            // A footer has only an incoming line, red only when the footer itself is the current
            // step.
            case FOOTER:
                if (item.isCurrentSpeed()) {
                    // 上红线
                    item.setBeforeColor(ContextCompat.getColor(context, R.color.common_red));
                } else {
                    item.setBeforeColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Ends get null neighbors and inner items get their real neighbors. Each item's passed and
     * current flags must already be final, because MID coloring reads next.isPassed().
     */
    private void colorAllItems(List<TimeLineItem> items) {
        for (int i = 0; i < items.size(); i++) {
            if (i == 0 || i == items.size() - 1) {
                applyColors(items.get(i), null, null);
            } else {
                applyColors(items.get(i), items.get(i - 1), items.get(i + 1));
            }
        }
    }


    /**
     * Passes the items through three phases. Phase one creates items and passed flags, phase two
     * marks the current step, and phase three colors them. The current step depends on the whole
     * list, so the phases cannot be merged.
     */
    public List<TimeLineItem> buildVisaItems(List<VisaNativeNoteDetail.DataBean.ApprovesBean> approveBeans) {
        List<TimeLineItem> timeLineItems1 = new ArrayList<>();
        // 构建items
        for (int i = 0; i < approveBeans.size(); i++) {
            VisaNativeNoteDetail.DataBean.ApprovesBean bean = approveBeans.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(resultToProgressText(bean.getApproveResult()));
            item.setTitle(bean.getApproveSequenceText());
            item.setViewType(viewTypeFor(i, approveBeans));
            String results = bean.getApproveResult();
            // Codes "1", "3", "4", "7" and "8" count as passed. resultToProgressText still labels
            // "7" and "8" as not started.
            if ("1".equals(results) || "3".equals(results) || "4".equals(results) || "7".equals(results) || "8".equals(results)) {
                item.setPassed(true);
            }
            timeLineItems1.add(item);
        }

        // 找到 当前进度 状态 的 字符串
        int speedPosition = -1;
        // Scans from the end for the last passed node. For results "3","1","4","0","0" it stops at
        // index 2, which becomes the current step. If nothing passed, no node is marked current.
        for (int i = approveBeans.size() - 1; i >= 0; i--) {
            VisaNativeNoteDetail.DataBean.ApprovesBean bean = approveBeans.get(i);
            String results = bean.getApproveResult();
            if ("1".equals(results) || "3".equals(results) || "4".equals(results) || "7".equals(results) || "8".equals(results)) {
                speedPosition = i;
                break;
            }
        }

        if (speedPosition != -1) {
            timeLineItems1.get(speedPosition).setCurrentSpeed(true);
        }
        colorAllItems(timeLineItems1);
        return timeLineItems1;
    }

    /**
     * Same three phases as buildVisaItems, but the outcome of the last counted node decides
     * between marking a current step and flagging the whole adapter finished.
     */
    public List<TimeLineItem> buildCommonItems(List<CommonApproveBean> approveBeans) {
        List<TimeLineItem> timeLineItems1 = new ArrayList<>();
        // 构建items
        for (int i = 0; i < approveBeans.size(); i++) {
            CommonApproveBean bean = approveBeans.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(resultToProgressText(bean.getApproveResult()));
            item.setTitle(bean.getApproveSequenceText());
            item.setViewType(viewTypeFor(i, approveBeans));
            String results = bean.getApproveResult();
            // Unlike the other builders, a rejection ("2") also counts as passed here, so a
            // rejected node colors its lines red and can end the scan.
            if ("1".equals(results) || // "通过"
                    "2".equals(results) || // "拒绝"
                    "3".equals(results) || // "提交申请"
                    "4".equals(results) || // 审核中
                    "7".equals(results) || "8".equals(results)) {
                item.setPassed(true);
            }
            timeLineItems1.add(item);
        }

        // 找到 当前进度 状态 的 字符串
        int speedPosition = -1;
        for (int i = approveBeans.size() - 1; i >= 0; i--) {
            String results = approveBeans.get(i).getApproveResult();
            if ("1".equals(results) || // "通过"
                    "2".equals(results) || // "拒绝"
                    "3".equals(results) || // "提交申请"
                    "4".equals(results) || // 审核中
                    "7".equals(results) || "8".equals(results)) {

                speedPosition = i;
                break;
            }
        }


        if (speedPosition != -1) {

            // Only a node under review ("4") becomes current. For "3","1","4","0" index 2 is
            // current. For "3","1","1" or "3","2","0" no item is marked, and finished is set, so
            // getView paints every row red.
            if (TextUtils.equals("4", approveBeans.get(speedPosition).getApproveResult())) {
                timeLineItems1.get(speedPosition).setCurrentSpeed(true);
            } else {
                //审核全部完成
                setFinished(true);
            }
        }
        colorAllItems(timeLineItems1);

        return timeLineItems1;
    }

    /**
     * Uses buildSimpleItems, which never touches finished, unlike setCommonApproves on the same
     * bean type.
     */
    public void setCommonItems(List<CommonApproveBean> approveBeans) {

        timeLineItems = buildSimpleItems(approveBeans);
    }

    /**
     * Applies the visa rule to common beans: "2" does not count as passed and the last counted
     * node is always marked current.
     */
    public List<TimeLineItem> buildSimpleItems(List<CommonApproveBean> approveBeans) {
        // 构建items
        List<TimeLineItem> outerList = new ArrayList<>();
        for (int i = 0; i < approveBeans.size(); i++) {
            CommonApproveBean bean = approveBeans.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(resultToProgressText(bean.getApproveResult()));
            item.setTitle(bean.getApproveSequenceText());
            item.setViewType(viewTypeFor(i, approveBeans));
            String results = bean.getApproveResult();
            if ("1".equals(results) || "3".equals(results) || "4".equals(results) || "7".equals(results) || "8".equals(results)) {
                item.setPassed(true);
            }
            outerList.add(item);
        }

        // 找到 当前进度 状态 的 字符串
        int speedPosition = -1;
        for (int i = approveBeans.size() - 1; i >= 0; i--) {
            String results = approveBeans.get(i).getApproveResult();
            if ("1".equals(results) || "3".equals(results) || "4".equals(results) || "7".equals(results) || "8".equals(results)) {
                speedPosition = i;
                break;
            }
        }
        if (speedPosition != -1) {
            outerList.get(speedPosition).setCurrentSpeed(true);
        }
        colorAllItems(outerList);
        return outerList;
    }

    public List<TimeLineItem> buildEditVisaItems(List<EditVisaNativeNote.DataBean.ApprovesBean> approveBeans) {
        List<TimeLineItem> timeLineItems1 = new ArrayList<>();
        // 构建items
        for (int i = 0; i < approveBeans.size(); i++) {
            EditVisaNativeNote.DataBean.ApprovesBean bean = approveBeans.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(resultToProgressText(bean.getApproveResult()));
            item.setTitle(bean.getApproveSequenceText());
            item.setViewType(viewTypeFor(i, approveBeans));
            String results = bean.getApproveResult();
            // Same passed codes as buildVisaItems; only the record type differs.
            if ("1".equals(results) || "3".equals(results) || "4".equals(results) || "7".equals(results) || "8".equals(results)) {
                item.setPassed(true);
            }
            timeLineItems1.add(item);
        }

        // 找到 当前进度 状态 的 字符串
        int speedPosition = -1;
        for (int i = approveBeans.size() - 1; i >= 0; i--) {
            EditVisaNativeNote.DataBean.ApprovesBean bean = approveBeans.get(i);
            String results = bean.getApproveResult();
            if ("1".equals(results) || "3".equals(results) || "4".equals(results) || "7".equals(results) || "8".equals(results)) {
                speedPosition = i;
                break;
            }
        }

        if (speedPosition != -1) {
            timeLineItems1.get(speedPosition).setCurrentSpeed(true);
        }
        colorAllItems(timeLineItems1);
        return timeLineItems1;
    }


    /**
     * Only "1", "3" and "4" count as passed here, so "7" and "8" leave a node gray and do not stop
     * the backwards scan.
     */
    public List<TimeLineItem> buildCompletedItems(List<CompletedApplyDetail.DataBean.ApprovesBean> approveBeans) {
        // 构建items
        List<TimeLineItem> timeLineItems1 = new ArrayList<>();
        for (int i = 0; i < approveBeans.size(); i++) {
            CompletedApplyDetail.DataBean.ApprovesBean bean = approveBeans.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(resultToProgressText(bean.getApproveResult()));
            item.setTitle(bean.getApproveSequenceText());
            item.setViewType(viewTypeFor(i, approveBeans));
            String results = bean.getApproveResult();
            if ("1".equals(results) || "3".equals(results) || "4".equals(results)) {
                item.setPassed(true);
            }
            timeLineItems1.add(item);
        }

        // 找到 当前进度 状态 的 字符串
        int speedPosition = -1;
        for (int i = approveBeans.size() - 1; i >= 0; i--) {
            CompletedApplyDetail.DataBean.ApprovesBean bean = approveBeans.get(i);
            String results = bean.getApproveResult();
            if ("1".equals(results) || "3".equals(results) || "4".equals(results)) {
                speedPosition = i;
                break;
            }
        }

        // Stored before the -1 check, so a list with no passed node leaves currentIndex at -1.
        currentIndex = speedPosition;

        if (speedPosition != -1) {
            timeLineItems1.get(speedPosition).setCurrentSpeed(true);
        }
        colorAllItems(timeLineItems1);
        return timeLineItems1;
    }


    /**
     * Titles come from the role name of each node type instead of a sequence text. The passed
     * codes here are "1", "4", "5" and "6".
     */
    public List<TimeLineItem> buildWorkLetterItems(List<WorkLetterDetail.DataBean.ApproveListBean> approveBeans) {

        List<TimeLineItem> outerList = new ArrayList<>();

        for (int i = 0; i < approveBeans.size(); i++) {
            WorkLetterDetail.DataBean.ApproveListBean bean = approveBeans.get(i);
            TimeLineItem item = new TimeLineItem();
            item.setProgressText(resultToProgressText(bean.getApproveResult()));

            String roleName = UserUtil.getRoleName(bean.getNodeType());
            String nodeType = bean.getNodeType();
            // For node types "11" and "21" the role name must contain a "/", because either half
            // may be read. split[1] throws ArrayIndexOutOfBoundsException when there is no
            // separator.
            String[] split = roleName.split("/");

            // The node status picks the half. For node type "11" with status "0" or "1" the first
            // half is used, and any other status uses the second. For "21" the first half goes
            // with statuses "3" and "4". Every other node type always takes the first half.
            if (nodeType.equals("11")) {
                if (nodeStatus.equals("0") || nodeStatus.equals("1")) {
                    item.setTitle(split[0]);
                } else {
                    item.setTitle(split[1]);
                }

            } else if (nodeType.equals("21")) {
                if (nodeStatus.equals("3") || nodeStatus.equals("4")) {
                    item.setTitle(split[0]);
                } else {
                    item.setTitle(split[1]);
                }
            } else {
                item.setTitle(split[0]);
            }

            item.setViewType(viewTypeFor(i, approveBeans));
            String results = bean.getApproveResult();
            // Codes "4", "5" and "6" count as passed alongside "1", while a submission ("3") does
            // not, unlike the other builders.
            if ("1".equals(results) || "6".equals(results) || "5".equals(results) || "4".equals(results)) {
                item.setPassed(true);
            }
            outerList.add(item);
        }


        int speedPosition = -1;
        for (int i = approveBeans.size() - 1; i >= 0; i--) {
            String results = approveBeans.get(i).getApproveResult();
            if ("1".equals(results) || "6".equals(results) || "5".equals(results) || "4".equals(results)) {
                speedPosition = i;
                break;
            }
        }
        if (speedPosition != -1) {

            outerList.get(speedPosition).setCurrentSpeed(true);
        }

        colorAllItems(outerList);

        return outerList;
    }


    /**
     * Position, not result codes, decides progress. Every node before the step is passed, and the
     * step itself is current. No progress text is set; each item gets the record's update date as
     * its time. The local list shadows the field, which changes only when a setter assigns the
     * returned list.
     */
    public List<TimeLineItem> buildItemsAtStep(String currentStep, List<CommonApproveBean> approveResults) {
        List<TimeLineItem> timeLineItems = new ArrayList<>();
        // currentStep is 1-based. For "3" over 5 records, index is 2, so items 0 and 1 are passed
        // and item 2 is current. A non-numeric string throws NumberFormatException.
        int index = Integer.parseInt(currentStep) - 1;

        for (int i = 0; i < approveResults.size(); i++) {
            CommonApproveBean approveResult = approveResults.get(i);
            TimeLineItem timeLineItem = new TimeLineItem();
            timeLineItem.setTime(approveResult.getUpdateDate());
            String title = approveResult.getApproveSequenceText();
            if (i < index) {
                timeLineItem.setPassed(true);
            }
            timeLineItem.setTitle(title);
            timeLineItem.setViewType(viewTypeFor(i, approveResults));
            timeLineItems.add(timeLineItem);
        }
        // The step must fall between 1 and the record count, or this get throws
        // IndexOutOfBoundsException. Marking happens before coloring so that applyColors sees the
        // current flag.
        timeLineItems.get(index).setCurrentSpeed(true);
        colorAllItems(timeLineItems);
        return timeLineItems;
    }


    /**
     * Delegates unchanged, so both step setters behave identically.
     */
    public List<TimeLineItem> buildStepItems(String currentStep, List<CommonApproveBean> approveResults) {
        return buildItemsAtStep(currentStep, approveResults);
    }

    /**
     * 节点状态转换
     *
     * @param s approveBeans.get(i).getApproveResult()
     * @return String
     */
    private String resultToProgressText(String s) {
        // Starts from statusNotStarted, so null, empty and any code outside "0" to "4" all end up
        // as the not-started text.
        String str = statusNotStarted;
        if (TextUtils.isEmpty(s)) {
            str = statusNotStarted;
        } else if (s.equals("0")) { //未开始
            str = statusNotStarted;
        } else if (s.equals("1")) { // "审批通过"
            str = statusApproved;
        } else if (s.equals("2")) { // "驳回"
            str = statusRejected;
        } else if (s.equals("3")) { // "提交申请"
            str = statusSubmitted;
        } else if (s.equals("4")) { // "审核中"
            str = statusReviewing;
        }
        return str;
    }

    @Override
    public int getCount() {
        return timeLineItems.size();
    }

    @Override
    public Object getItem(int position) {
        return timeLineItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holders are created per view type and then reused through the view tag. Per-item styling
     * always runs in the order passed color, then current-step override, then lines, so the blue
     * current-step text wins over the red or gray text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeLineViewHolder viewHolder;
        TimeLineItem item = timeLineItems.get(position);
        // The holder type matches item.getViewType(); the reuse below relies on the ListView
        // handing back only views of the same type.
        if (convertView == null) {
            switch (item.getViewType()) {
                case HEADER:
                    viewHolder = new HeaderHolder(context);
                    break;
                case MID:
                    viewHolder = new MidHolder(context);
                    break;
                case FOOTER:
                    viewHolder = new FooterHolder(context);
                    break;
                default:
                    viewHolder = null;
                    break;
            }
        } else {
            // getItemViewType returns the ViewType ordinal, so a recycled view's tag holds the
            // holder class that matches this row's layout.
            viewHolder = (TimeLineViewHolder) convertView.getTag();
        }

        convertView = viewHolder.getRootView();

        viewHolder.titleText.setText(item.getTitle());


        // Finished mode overrides everything. Every title and line is red, the dot shows and the
        // icon hides, and the early return skips the passed and current-step styling.
        if (finished) {
            viewHolder.dot.setVisibility(View.VISIBLE);
            viewHolder.speedIcon.setVisibility(View.INVISIBLE);
            //设置字体颜色
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            //线条
            viewHolder.beforeLine.setBackgroundColor(ContextCompat.getColor(context, R.color.common_red));
            viewHolder.afterLine.setBackgroundColor(ContextCompat.getColor(context, R.color.common_red));

            return convertView;
        }

        // 如果是通过的 红色字体 红色圆点，或者 灰色字体，灰色圆点
        if (item.isPassed()) {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_red));
            viewHolder.dot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dot_timeline_red));
        } else {
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.common_textcolor_gray));
            viewHolder.dot.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dot_timeline_gray));
        }

        // 如果是当前进度，则变成蓝色，圆点换成进度图标
        if (item.isCurrentSpeed()) {
            // With the progress hidden, the current node keeps the red or gray text chosen above
            // and shows its dot.
            if (!speedHidden) {
                viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.actionsheet_blue));
                viewHolder.dot.setVisibility(View.INVISIBLE);
                viewHolder.speedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dot.setVisibility(View.VISIBLE);
                viewHolder.speedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.dot.setVisibility(View.VISIBLE);
            viewHolder.speedIcon.setVisibility(View.INVISIBLE);
        }

        // The line colors come straight from the item. They were fixed by colorAllItems or
        // initItems when the list was built, not computed here.
        viewHolder.beforeLine.setBackgroundColor(item.getBeforeColor());
        viewHolder.afterLine.setBackgroundColor(item.getAfterColor());

        return convertView;
    }

    /**
     * Returns the enum ordinal, which is always below getViewTypeCount, so each layout is recycled
     * only into rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return timeLineItems.get(position).getViewType().ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return TimeLineItem.ViewType.values().length;
    }

    /**
     * Each subclass inflates its own layout, tags the root view with itself, and fills every field
     * that getView touches, so getView can style any row through this base type.
     */
    abstract static class TimeLineViewHolder {

        protected TextView titleText;
        protected ImageView speedIcon;
        protected View dot;
        /**
         * Only HeaderHolder sets headerLine, and it also serves as that holder's afterLine.
         */
        protected View headerLine;
        protected View beforeLine;
        protected View afterLine;

        public abstract View getRootView();

    }

    private static class HeaderHolder extends TimeLineViewHolder {

        View rootView;

        public HeaderHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adapter_horizontal_timeline_header, null);
            rootView.setTag(this);
            speedIcon = (ImageView) rootView.findViewById(R.id.adapter_horizontal_timeline_header_speed_iv);
            dot = rootView.findViewById(R.id.adapter_horizontal_timeline_header_dot);
            headerLine = rootView.findViewById(R.id.adapter_horizontal_timeline_header_line);
            // The header layout has one line, after the dot, so afterLine points at it. beforeLine
            // is a new View never added to rootView, so getView's unconditional beforeLine color
            // call has a target without changing the layout.
            afterLine = headerLine;
            beforeLine = new View(context);
            titleText = (TextView) rootView.findViewById(R.id.adapter_horizontal_timeline_header_text);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

    }

    private static class MidHolder extends TimeLineViewHolder {

        View rootView;

        public MidHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adapter_horizontal_timeline_mid, null);
            rootView.setTag(this);
            speedIcon = (ImageView) rootView.findViewById(R.id.adapter_horizontal_timeline_mid_speed_iv);
            beforeLine = rootView.findViewById(R.id.adapter_horizontal_timeline_mid_line_before);
            afterLine = rootView.findViewById(R.id.adapter_horizontal_timeline_mid_line_after);
            titleText = (TextView) rootView.findViewById(R.id.adapter_horizontal_timeline_mid_text);
            dot = rootView.findViewById(R.id.adapter_horizontal_timeline_mid_dot);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

    }

    private static class FooterHolder extends TimeLineViewHolder {

        View rootView;

        public FooterHolder(Context context) {
            rootView = LayoutInflater.from(context).inflate(R.layout.adapter_horizontal_timeline_footer, null);
            rootView.setTag(this);
            speedIcon = (ImageView) rootView.findViewById(R.id.adapter_horizontal_timeline_footer_speed_iv);
            dot = rootView.findViewById(R.id.adapter_horizontal_timeline_footer_dot);
            beforeLine = rootView.findViewById(R.id.adapter_horizontal_timeline_footer_line);
            // Mirrors the header: the footer's only line is the incoming one, and afterLine is a
            // detached View that absorbs getView's afterLine color call.
            afterLine = new View(context);
            titleText = (TextView) rootView.findViewById(R.id.adapter_horizontal_timeline_header_footer_text);
        }

        @Override
        public View getRootView() {
            return rootView;
        }

    }

}
