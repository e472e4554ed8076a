/*
 * Serves as the nested adapter inside BuildingSelectAdapter. Phases are the groups, labeled by
 * getZinstalName(), and each phase's buildings are the children, labeled by getZmansionName().
 * Rows are read straight from the phase list by position, so getGroup and getChild return null and
 * every id is 0.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Phase;

import java.util.List;

public class PhaseBuildingAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private List<Phase> phases;

    public PhaseBuildingAdapter(Context context, List<Phase> phases) {
        this.context = context;
        this.phases = phases;
    }

    /**
     * Replaces only the reference. The caller has to call notifyDataSetChanged, as
     * BuildingSelectAdapter does when it reuses a nested list.
     */
    public void setPhases(List<Phase> phases) {
        this.phases = phases;
    }

    @Override
    public int getGroupCount() {
        return phases.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the building list of the phase at this position. That list is read directly, so
        // each phase must supply one, even if it is empty.
        return phases.get(groupPosition).getmBuildingList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        PhaseHolder holder;
        if (convertView == null) {
            holder = new PhaseHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_building_select_phase, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        }else{
            holder = (PhaseHolder) convertView.getTag();
        }

        holder.title.setText(phases.get(groupPosition).getZinstalName());


        // The open or close icon follows isExpanded and takes the place of the group indicator
        // that createChildList removes.
        if (isExpanded) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_icon_open,0, 0,  0);
        }else{
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_icon_close,0, 0,  0);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PhaseHolder holder;
        if (convertView == null) {
                // Child rows use their own layout and read the name from tv_name. They share
                // PhaseHolder with group rows because both hold a single title.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_building_select_child, parent, false);
                holder= new PhaseHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        }else {
            holder = (PhaseHolder) convertView.getTag();
        }
        holder.title.setText(phases.get(groupPosition).getmBuildingList().get(childPosition).getZmansionName());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class PhaseHolder {
        TextView title;

    }
}
