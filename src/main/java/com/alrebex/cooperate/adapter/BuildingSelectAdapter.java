/*
 * Drives a three-level picker of project, phase and building on top of a two-level
 * ExpandableListView. Each project group has exactly one child, which is itself a
 * FixExpandableListView. That nested list uses a PhaseBuildingAdapter, with the project's phases
 * as groups and their buildings as children. A click on a building in the nested list is turned
 * into project, phase and building numbers and passed to the listener from setListener. Nothing is
 * reported while no listener is set.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.widget.FixExpandableListView;

import java.util.List;

public class BuildingSelectAdapter extends BaseExpandableListAdapter{

    private final Context context;
    private final List<Project> projects;

    private OnBuildingSelectListener listener;

    public BuildingSelectAdapter(Context context, List<Project> projects) {
        this.context = context;
        this.projects = projects;

    }

    @Override
    public int getGroupCount() {
        return projects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each project has one child, because its whole phase and building tree lives in a single
        // nested list view.
        return 1;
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
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_building_select_parent, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);
        }else{
            holder = (GroupHolder) convertView.getTag();
        }

        holder.title.setText(projects.get(groupPosition).getZprojName());


        // The left drawable follows isExpanded, so a recycled header never keeps another group's
        // icon.
        if (isExpanded) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_icon_open,0, 0,  0);
        }else{
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_icon_close,0, 0,  0);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            // A new child view is the nested list itself, and the holder keeps a reference to it
            // so a recycled view can show another project.
            convertView = holder.childList = createChildList();
            convertView.setTag(holder);
        }else{
            holder = (ChildHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so the captured groupPosition is the project
        // this view now shows, not the one it was first built for. Returning true marks the click
        // as handled.
        holder.childList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int phasePosiotion, int buildingPosition, long l) {
                if (listener != null) {
                    listener.onBuildingSelect(projects.get(groupPosition).getZprojNo(),projects.get(groupPosition).getmPhaseList().get(phasePosiotion).getZinstalNo() ,
                       projects.get(groupPosition).getmPhaseList().get(phasePosiotion).getmBuildingList().get(buildingPosition).getZmansionNo());
                }
                return true;
            }
        });
        // The nested list gets its adapter only once. Later binds of a recycled view point that
        // adapter at the new project's phases and call notifyDataSetChanged so the nested list
        // redraws.
        ExpandableListAdapter phaseAdapter = holder.childList.getExpandableListAdapter();
        if (phaseAdapter == null) {
            phaseAdapter = new PhaseBuildingAdapter(context, projects.get(groupPosition).getmPhaseList());

            holder.childList.setAdapter(phaseAdapter);
        } else {
            PhaseBuildingAdapter adapter = (PhaseBuildingAdapter) phaseAdapter;
            adapter.setPhases(projects.get(groupPosition).getmPhaseList());

            adapter.notifyDataSetChanged();
        }
        return convertView;
    }

    /**
     * Builds the nested list in code: it fills its parent, shows no group indicator, and draws a
     * 1-pixel light-gray divider between rows.
     */
    public ExpandableListView createChildList() {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        FixExpandableListView expandableListView =  new FixExpandableListView(context);
        expandableListView.setLayoutParams(layoutParams);
        expandableListView.setGroupIndicator(null);

        expandableListView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.light_gray)));
        expandableListView.setDividerHeight(1);
        return expandableListView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private static class ChildHolder{

        private ExpandableListView childList;
    }

    private static class GroupHolder{
        private TextView title;
    }

    public void setListener(OnBuildingSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives getZprojNo() of the project, getZinstalNo() of the phase and getZmansionNo() of the
     * building that was picked.
     */
    public interface OnBuildingSelectListener  {
        void onBuildingSelect(String projectId, String phaseCode ,String buildingCode);
    }
}
