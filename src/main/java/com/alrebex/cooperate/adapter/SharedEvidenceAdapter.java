/*
 * Feeds an expandable list in which each group row summarizes one evidence entry, and its single
 * optional child row shows the detail record stored under the same group position in a
 * SparseArray. Group rows number the entries in reverse. The status text comes from the entry in
 * MODE_FIRST or whenever the entry has it, and is otherwise mapped from the status code. Child
 * rows keep nested adapters for the approval timeline, the app and PC photo grids and the other
 * attachments, and refill them on every bind. A separate set of group positions, toggled by the
 * child's checkbox view, decides whether the timeline shows, and each toggle rebinds every row.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.VisaNativeNoteDetail;
import com.alrebex.cooperate.ui.base.BaseAlertActivity;
import com.alrebex.cooperate.util.DmsHelper;
import com.alrebex.cooperate.util.RouteHelper;
import com.alrebex.cooperate.widget.stretchview.StretchGridView;
import com.alrebex.cooperate.widget.stretchview.StretchListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ExpandableListView适配器，根据Mode决定状态文字的来源
 */
public class SharedEvidenceAdapter extends BaseExpandableListAdapter {

    /**
     * The two modes select where group status text comes from; getGroupView reads them.
     */
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    /**
     * The adapter starts in MODE_FIRST, so status text is taken from the entries as given.
     */
    private int mode = MODE_FIRST;

    /**
     * Group data with one group per entry; the constructor and setData replace this reference
     * rather than copying into it.
     */
    private List<VisaNativeNoteDetail.DataBean.EvidencesListBean> evidences = new
            ArrayList<>();
    /**
     * Detail records keyed by group position; a missing key means that group has no child row.
     */
    private SparseArray<VisaNativeNoteDetail.DataBean> dataBeans = new SparseArray<>();

    /**
     * Holds the positions whose timeline is shown inside the child row. This is separate from the
     * list's own group expansion, and setData does not clear it.
     */
    private final Set<Integer> expandedGroups = new HashSet<>();

    private final Context context;

    public SharedEvidenceAdapter(Context context, List<VisaNativeNoteDetail.DataBean
            .EvidencesListBean> data, SparseArray<VisaNativeNoteDetail
            .DataBean> dataBeans) {
        // The constructor keeps the given references; neither argument is copied here.
        this.context = context;

        this.evidences = data;
        this.dataBeans = dataBeans;

    }

    /**
     * mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * mode
     */
    public void setMode(int mode) {
        // Changing the mode does not redraw anything; rows pick up the new mode on their next
        // bind.
        this.mode = mode;
    }

    /**
     * 更新显示数据
     */
    public void setData(List<VisaNativeNoteDetail.DataBean.EvidencesListBean> data,
                        SparseArray dataBeans) {
        // Both references are replaced and nothing is redrawn, so the caller must call
        // notifyDataSetChanged afterwards.
        this.evidences = data;
        this.dataBeans = dataBeans;
    }


    @Override
    public int getGroupCount() {
        return evidences.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has zero or one child, and one only when a detail record exists under its
        // position.
        if (dataBeans.size() == 0) {
            return 0;
        }
        if (dataBeans.get(groupPosition) == null) {
            return 0;
        }
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return evidences.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because a group never has more than one child.
        return dataBeans.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View
            convertView, ViewGroup parent) {
        final GroupHolder holder;
        if (convertView == null) {
            // Each group view is inflated once and then recycled, with its holder kept in the tag.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_exgroup_historynativenote, null);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        VisaNativeNoteDetail.DataBean.EvidencesListBean item = evidences
                .get(groupPosition);
        // Entries are numbered from the bottom: with 5 entries, position 0 shows 5 and position 4
        // shows 1.
        holder.indexText.setText(Integer.toString(evidences.size() - groupPosition));
        holder.timeText.setText(item.getCreateDate());
        holder.nameText.setText(item.getSbumitUserName());
        String statusText;
        // Text carried by the entry always wins. Only outside MODE_FIRST, with empty text, is the
        // code converted; for example MODE_SECOND with status "8" shows 终止.
        if (mode == MODE_FIRST || !TextUtils.isEmpty(item.getStatusText())) {
            statusText = item.getStatusText();
        } else {
            //非MODE_FIRST且statusText为空时，需要根据status转换
            statusText = statusToText(item.getStatus());
        }
        holder.statusText.setText(statusText);

        // The arrow icon follows the list's own expansion state for this group.
        if (isExpanded) {
            holder.flagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                    .list_icon_open));
        } else {
            holder.flagImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable
                    .list_icon_close));
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean
            isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .adapter_exchild_historynativenote, null);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The list only asks for children that getChildrenCount reported, so a record exists under
        // this position.
        final VisaNativeNoteDetail.DataBean dataBean = dataBeans.get(groupPosition);
        //完工说明，这里设置workload和remark

        if(TextUtils.isEmpty(dataBean.getWorkload())){
            // With no workload the panel is hidden and the label reads as a completion note; with
            // a workload the panel shows and the label switches to a content label.
            holder.tipText.setText("完工说明:");
            holder.workloadPanel.setVisibility(View.GONE);
        }else {
            holder.workloadPanel.setVisibility(View.VISIBLE);
            holder.workloadText.setText(dataBean.getWorkload());
            holder.tipText.setText("内容:");
        }
        holder.contentText.setText(dataBean.getRemarks());
        // Nested adapters are created only when a child view is first bound; recycled views reuse
        // them and only refill their data.
        ListAdapter oldAdapter = holder.timelineList.getAdapter();
        if (oldAdapter == null) {
            oldAdapter = new CommonTimeLineVerticalAdapter(context);
            holder.timelineList.setAdapter(oldAdapter);
        }
        CommonTimeLineVerticalAdapter newAdapter = (CommonTimeLineVerticalAdapter)
                oldAdapter;
        // The approval steps fill the timeline list, whose visibility is set further down from
        // expandedGroups.
        newAdapter.setVisaApproveItems(dataBean.getApproveDetails());
        newAdapter.notifyDataSetChanged();

        oldAdapter = holder.appAttachmentGrid.getAdapter();
        if (oldAdapter == null) {
            oldAdapter = new CommonDmsPhotoAdapter(context);
            holder.appAttachmentGrid.setAdapter(oldAdapter);
        }
        final CommonDmsPhotoAdapter photoAdapter = (CommonDmsPhotoAdapter)
                oldAdapter;
        // Photos in history rows are display-only, so deletion is turned off on every bind.
        photoAdapter.setDeletable(false);
        photoAdapter.setData(DmsHelper.INSTANCE.getDmsPhotoAttachment
                (dataBean.getAppFiles()));
        // The click listener is set again on every bind because the recycled view may now show a
        // different dataBean.
        photoAdapter.notifyDataSetChanged();
        //添加点击看大图的Listener
        holder.appAttachmentGrid.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The photo list is rebuilt with the same call that filled the grid, and the image
                // browser opens at the clicked position.
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position,
                        DmsHelper.INSTANCE.getDmsPhotoAttachment(dataBean.getAppFiles()));
            }
        });

        oldAdapter = holder.pcAttachmentGrid.getAdapter();
        if (oldAdapter == null) {
            oldAdapter = new CommonDmsPhotoAdapter(context);
            holder.pcAttachmentGrid.setAdapter(oldAdapter);
        }
        final CommonDmsPhotoAdapter pcPhotoAdapter = (CommonDmsPhotoAdapter)
                oldAdapter;
        pcPhotoAdapter.setDeletable(false);
        pcPhotoAdapter.setData(DmsHelper.INSTANCE.getDmsPhotoAttachment
                (dataBean.getPcFiles()));
        // PC files follow the same steps as the app files, with their own grid and listener.
        pcPhotoAdapter.notifyDataSetChanged();
        //添加点击看大图的Listener
        holder.pcAttachmentGrid.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouteHelper.INSTANCE.gotoDmsBrowseImageActivity(view.getContext(), position,
                        DmsHelper.INSTANCE.getDmsPhotoAttachment(dataBean.getPcFiles()));
            }
        });

        // A newly created adapter is not attached here; one of the two branches below attaches it.
        oldAdapter = holder.pcOtherAttachmentList.getAdapter();
        if (oldAdapter == null) {
            oldAdapter = new CommonAttachmentOtherAdapter(context);
        }

        // Inside a BaseAlertActivity that activity's setAdapterAndTv binds the list; any other
        // context binds it directly.
        if (context instanceof BaseAlertActivity) {
            ((BaseAlertActivity) context).setAdapterAndTv(holder
                            .pcOtherAttachmentList,
                    (CommonAttachmentOtherAdapter) oldAdapter, dataBean
                            .getFiles(),
                    null, false);
        } else {
            //加载其他附件
            holder.pcOtherAttachmentList.setAdapter(oldAdapter);
            CommonAttachmentOtherAdapter newOtherAdapter = (CommonAttachmentOtherAdapter)
                    oldAdapter;
            newOtherAdapter.setFiles(dataBean.getFiles());
            newOtherAdapter.notifyDataSetChanged();
        }


        //切换隐藏/显示签证流程
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same tap adds or removes this group position, so taps alternate between
                // showing and hiding the timeline.
                if (expandedGroups.contains(groupPosition)) {
                    expandedGroups.remove(groupPosition);
                } else {
                    expandedGroups.add(groupPosition);
                }
                // Rebinding all rows runs this method again, and the block below then applies the
                // new visibility.
                SharedEvidenceAdapter.this.notifyDataSetChanged();
            }
        });
        //根据是否包含该项更新显示/隐藏状态
        if (expandedGroups.contains(groupPosition)) {
            // Set membership, not the list's isExpanded flag, drives the timeline visibility and
            // this child's flag icon.
            holder.timelineList.setVisibility(View.VISIBLE);
            holder.flagImage.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.list_icon_open));
        } else {
            holder.timelineList.setVisibility(View.GONE);
            holder.flagImage.setImageDrawable(ContextCompat.getDrawable(context,
                    R.drawable.list_icon_close));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private String statusToText(String status) {
        // An empty or unlisted code falls back to 进行中 (in progress). Codes "4" and "5" share 完成
        // (done), and "8" gives 终止 (stopped).
        if (TextUtils.isEmpty(status)) return "进行中";
        switch (status) {
            case "4":
            case "5":
                return "完成";
            case "8":
                return "终止";
            default:
                return "进行中";
        }
    }

    /**
     * 列表Item的ViewHolder
     */
    static class GroupHolder {

        TextView indexText;
        TextView timeText;
        TextView nameText;
        TextView statusText;
        ImageView flagImage;

        /**
         * Views are looked up once when the row is inflated, so recycled rows skip findViewById.
         */
        public GroupHolder(View v) {
            indexText = (TextView) v.findViewById(R.id
                    .adapter_exgroup_historynativenote_index_tv);
            timeText = (TextView) v.findViewById(R.id
                    .adapter_exgroup_historynativenote_time_tv);
            nameText = (TextView) v.findViewById(R.id
                    .adapter_exgroup_historynativenote_name_tv);
            statusText = (TextView) v.findViewById(R.id
                    .adapter_exgroup_historynativenote_status_tv);
            flagImage = (ImageView) v.findViewById(R.id
                    .adapter_exgroup_historynativenote_flag_iv);
        }
    }

    static class ChildHolder {

        TextView tipText;
        TextView contentText;

        TextView workloadText;

        View workloadPanel;
        StretchGridView appAttachmentGrid;
        StretchGridView pcAttachmentGrid;
        StretchListView pcOtherAttachmentList;
        /**
         * The checkbox is a TextView whose click toggles the timeline; see getChildView.
         */
        TextView checkBox;
        ImageView flagImage;
        StretchListView timelineList;

        /**
         * The child holder keeps every nested list and grid so their adapters survive view
         * recycling.
         */
        public ChildHolder(View v) {

            tipText = (TextView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_contenttip_tv);
            contentText = (TextView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_content_tv);
            workloadPanel = v.findViewById(R.id
                    .adapter_exchild_historynativenote_workload_panel);
            workloadText = (TextView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_workload_tv);

            appAttachmentGrid = (StretchGridView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_appattachment_gv);
            pcAttachmentGrid = (StretchGridView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_pcattachment_gv);
            pcOtherAttachmentList = (StretchListView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_pcattachment_other_lv);
            checkBox = (TextView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_checkbox);
            flagImage = (ImageView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_flag_iv);
            timelineList = (StretchListView) v.findViewById(R.id
                    .adapter_exchild_historynativenote_timeline_lv);
        }
    }
}
