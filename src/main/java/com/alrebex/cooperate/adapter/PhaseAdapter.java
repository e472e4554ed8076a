/*
 * Feeds an expandable list where each group is a phase and each child is one of its buildings.
 * Group rows show the phase name and an open or closed arrow; child rows show the building name
 * and either a download area or a plain arrow, depending on whether the building needs an update.
 * Download clicks go through one optional listener, which receives the clicked building.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.widget.ProgressButton;

import java.util.List;

public class PhaseAdapter extends BaseExpandableListAdapter {
    Context context;
    List<Phase> phases;

    public PhaseAdapter(Context context, List<Phase> phases) {
        super();
        this.context = context;
        this.phases = phases;
    }

    @Override
    public int getGroupCount() {
        return phases.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return phases.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: ids are not kept
        // when the phase list changes.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each phase's building list must be non-null, or counting children fails.
        return phases.get(groupPosition).getmBuildingList().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return phases.get(groupPosition).getmBuildingList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        ExpandableViewHolder holder = null;
        Phase group = (Phase) getGroup(groupPosition);
        // Views are inflated and looked up only for new rows; recycled rows keep their holder in
        // the tag.
        if (convertView == null) {
            holder = new ExpandableViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_main_second_parent, null);
            convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
            // This adapter shows no counts, so both count labels in the shared group layout are
            // hidden once, at inflation.
            convertView.findViewById(R.id.tv_pass_nums).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_all_nums).setVisibility(View.GONE);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.parentName = (TextView) convertView.findViewById(R.id.name_parent);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableViewHolder) convertView.getTag();
        }
        holder.parentName.setText(group.getZinstalName());
        // The arrow image is reset on every bind since a recycled row may come from a group in the
        // other state.
        if (isExpanded) {//ture is Expanded or false is not isExpanded
            holder.arrow.setImageResource(R.drawable.list_icon_open);
        } else {
            holder.arrow.setImageResource(R.drawable.list_icon_close);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ExpandableViewHolder holder = null;
        if (convertView == null) {
            holder = new ExpandableViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_main_child, null);
            convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
            holder.childName = (TextView) convertView.findViewById(R.id.name_child);
            holder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_download);
            holder.downloadButton = (ProgressButton) convertView.findViewById(R.id.download);
            holder.interText = (TextView) convertView.findViewById(R.id.tv_inter);
            holder.redDot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
            holder.divider = (ImageView) convertView.findViewById(R.id.iv_divider);
            holder.line = (ImageView) convertView.findViewById(R.id.iv_line);
            holder.interIcon = (ImageView) convertView.findViewById(R.id.iv_inter);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableViewHolder) convertView.getTag();
        }
        // A fresh handler per bind ties the download button to this row's building rather than one
        // left from a recycled row.
        final Building building = (Building) getChild(groupPosition, childPosition);
        holder.downloadButton.setOnClickListener(new DownClickHandler(building));
        holder.childName.setTag(building);
        holder.childName.setText(building.getZmansionName());
        // needUpdate 0 hides the download area and shows the gray arrow as interText's background
        // with its text cleared; any other value shows the download area instead.
        if (building.getNeedUpdate() == 0) {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.interText.setVisibility(View.VISIBLE);
            holder.interText.setText("");
            holder.interText.setBackgroundResource(R.drawable.common_icon_arrow_gray);
        } else {
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.interText.setVisibility(View.GONE);
        }
        holder.downloadButton.setTag(building);
        // Divider and line split the cases: with three groups, inner children show the divider,
        // the last child of groups 0 and 1 shows the line, and the last child of group 2 shows
        // neither.
        holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        // 分隔线只显示在非最后一组的最后一个子项下
        holder.line.setVisibility(groupPosition == getGroupCount() - 1 || !isLastChild ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Null until setDownClickListener is called; download clicks before then are ignored.
     */
    private OnDownClickListener listener;

    public void setDownClickListener(OnDownClickListener onDownClickListener) {
        listener = onDownClickListener;
    }

    public interface OnDownClickListener {
        void onDownClick(View v, Building b);
    }

    /**
     * Captures the building at bind time and forwards it with the clicked view.
     */
    private class DownClickHandler implements View.OnClickListener {
        Building building;

        public DownClickHandler(Building building) {
            this.building = building;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onDownClick(v, building);
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared by group and child rows; each row fills only the fields for its own layout and the
     * rest stay null.
     */
    static class ExpandableViewHolder {
        //parent
        ImageView arrow;
        TextView parentName;
        //child
        TextView childName;
        ImageView divider;
        ImageView line;
        ProgressButton downloadButton;
        RelativeLayout downloadLayout;
        TextView interText;//inter
        ImageView redDot;
        ImageView interIcon;
    }
}
