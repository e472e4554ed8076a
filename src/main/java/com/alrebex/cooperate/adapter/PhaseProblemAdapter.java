/*
 * Feeds an expandable list of phases and their buildings, labelling each with the number of
 * households awaiting rectification. The group row sums its buildings' problem counts and shows
 * the total only when above zero; child rows show the building's own count, or a download area
 * when the building needs an update. Views are recycled through a tagged holder, and download
 * clicks reach one optional listener together with the clicked building.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.Html;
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

/*
 * 显示待整改户数的adapter
 */
public class PhaseProblemAdapter extends BaseExpandableListAdapter {
    Context context;
    List<Phase> phases;

    public PhaseProblemAdapter(Context context, List<Phase> phases) {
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
        // Positions serve as ids, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each phase needs a non-null building list, empty or not, for this count to work.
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
        ExpandableViewHolder holder;
        Phase group = (Phase) getGroup(groupPosition);
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ExpandableViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_main_second_parent, null);
            convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));

            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.parentName = (TextView) convertView.findViewById(R.id.name_parent);
            convertView.setTag(holder);
        } else {
            holder = (ExpandableViewHolder) convertView.getTag();
        }
        holder.parentName.setText(group.getZinstalName());
        // Null buildings are skipped; e.g. counts 2, 0 and 3 sum to 5, shown as 待整改:5户 with the
        // number in green.
        int problemRoomNum = 0;
        for (Building building : group.getmBuildingList()) {
            if (building != null) problemRoomNum += building.getProblemRoomNum();
        }
        // Both branches set visibility because a recycled row may have shown another group's
        // total.
        if (problemRoomNum == 0) {
            convertView.findViewById(R.id.tv_all_nums).setVisibility(View.GONE);
        } else {
            TextView pass = (TextView) convertView.findViewById(R.id.tv_all_nums);
            pass.setVisibility(View.VISIBLE);
            String txt = "<font color='#000000'>待整改:</font><font color='#7EB63D'>" + problemRoomNum + "</font><font color='#000000'>户</font>";
            pass.setText(Html.fromHtml(txt));
        }
        // The arrow is set on every bind so a recycled row reflects this group's expansion state.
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
        ExpandableViewHolder holder;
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
        // A new click handler per bind keeps the download button bound to this row's building
        // after recycling.
        final Building building = (Building) getChild(groupPosition, childPosition);
        holder.downloadButton.setOnClickListener(new DownClickHandler(building));
        holder.childName.setTag(building);
        holder.childName.setText(building.getZmansionName());
        // needUpdate 0 means the count text replaces the download area; any other value shows the
        // download area and hides the count.
        if (building.getNeedUpdate() == 0) {
            holder.downloadLayout.setVisibility(View.GONE);
            holder.interText.setVisibility(View.VISIBLE);
            // Positive counts get the green HTML form; zero or less falls back to plain text, e.g.
            // 待整改:0户.
            if (building.getProblemRoomNum() > 0) {
                String txt = "<font color='#000000'>待整改:</font><font color='#7EB63D'>" + building.getProblemRoomNum() + "</font><font color='#000000'>户</font>";
                holder.interText.setText(Html.fromHtml(txt));
            } else holder.interText.setText("待整改:" + building.getProblemRoomNum() + "户");
        } else {
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.interText.setVisibility(View.GONE);
        }
        holder.downloadButton.setTag(building);
        // Inner children show the divider; the last child shows the line only when its group is
        // not the final one, so the bottom group ends with neither.
        holder.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        // 分隔线只显示在非最后一组的最后一个子项下
        holder.line.setVisibility(groupPosition == getGroupCount() - 1 || !isLastChild ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Stays null until setDownClickListener runs, and download clicks are dropped while it is.
     */
    private OnDownClickListener listener;

    public void setDownClickListener(OnDownClickListener onDownClickListener) {
        listener = onDownClickListener;
    }

    public interface OnDownClickListener {
        void onDownClick(View v, Building b);
    }

    /**
     * Holds the building captured at bind time and passes it on with the clicked view.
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
     * Used by both row kinds; group rows set only arrow and parentName, child rows set the rest.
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
