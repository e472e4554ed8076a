/*
 * Shows projects as an expandable list in which each project owns a single child row, and that row
 * is itself an expandable list of the project's phases whose children are buildings. The outer
 * adapter draws the project header with an open or closed arrow. A PhaseProblemAdapter fills the
 * nested list and receives the same download click callback. Tapping a building in a nested list
 * opens UnitsListActivity with that Building passed as an extra. The project list is held by
 * reference, not copied.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.ui.UnitsListActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.widget.FixExpandableListView;
import com.alrebex.cooperate.widget.ProgressButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Nested ExpandableListView Adapter
 */
public class ProjectExpandableAdapter2 extends BaseExpandableListAdapter {

    /**
     * The constructor replaces this initial empty list, so group counts follow whatever list the
     * caller passed.
     */
    List<Project> projects = new ArrayList<>();

    private final Context context;

    PhaseProblemAdapter.OnDownClickListener callback;


    public ProjectExpandableAdapter2(Context context, List<Project> projects, PhaseProblemAdapter.OnDownClickListener callback) {
        this.context = context;

        this.projects = projects;
        this.callback = callback;
    }

    /**
     * Only the reference is swapped; the list view redraws once notifyDataSetChanged is called on
     * this adapter.
     */
    public void setProjects(List<Project> projectList) {
        this.projects = projectList;
    }


    /**
     * Indexes the project by groupID, then its phase list by id; an index out of range in either
     * list throws.
     */
    public Phase getPhase(int groupID, int id) {
        return projects.get(groupID).getmPhaseList().get(id);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPhase(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    static class ChildViewHolder {
        FixExpandableListView listView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = createChildListView();
            holder.listView = (FixExpandableListView) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final List<Phase> phases = projects.get(groupPosition).getmPhaseList();//每个项目 对应的 阶段
        final FixExpandableListView listView = holder.listView;
        // The listener is set again on every bind so that it captures the phases of the project
        // now shown; otherwise a recycled nested list would open buildings of a previous project.
        // Inside the listener, groupPosition is the phase index and childPosition is the building
        // index within that phase.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                Building building = phases.get(groupPosition).getmBuildingList().get(childPosition);
                Intent i = new Intent(context, UnitsListActivity.class);
                i.putExtra(Building.class.getName(), building);
                context.startActivity(i);
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        // A recycled nested list already has a PhaseProblemAdapter. It is reused by giving it the
        // current phases and callback and refreshing it, instead of building a new adapter.
        PhaseProblemAdapter expandableListAdapter = (PhaseProblemAdapter) listView.getExpandableListAdapter();
        if (expandableListAdapter == null) {
            PhaseProblemAdapter adapter = new PhaseProblemAdapter(context, phases);
            adapter.setDownClickListener(callback);
            listView.setAdapter(adapter);
        } else {
            expandableListAdapter.setDownClickListener(callback);
            expandableListAdapter.phases = phases;
            expandableListAdapter.notifyDataSetChanged();

        }


        return convertView;
    }


    /**
     * With no scroll bar, dividers or group indicator, the nested list blends into the outer row.
     */
    private FixExpandableListView createChildListView() {
        FixExpandableListView listView = new FixExpandableListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setChildDivider(null);
        listView.setGroupIndicator(null);
        return listView;
    }

    /**
     * Only arrowView and nameView are filled in getGroupView; the other fields stay null.
     */
    static class GroupViewHolder {
        ImageView arrowView;
        TextView nameView;
        TextView allNumView;
        ImageView topIconView;
        ImageView extraIconView;
        ImageView bottomIconView;
        ProgressButton allButton;
        ProgressButton passButton;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return projects.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return projects.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Project project = (Project) getGroup(groupPosition);
        final GroupViewHolder holder;
        View rowView;
        if (convertView == null) {
            holder = new GroupViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_main_parent, null);
            rowView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
            // The pass and total count views are hidden once, when the row is inflated; recycled
            // rows keep that state.
            rowView.findViewById(R.id.tv_pass_nums).setVisibility(View.GONE);
            rowView.findViewById(R.id.tv_all_nums).setVisibility(View.GONE);
            holder.arrowView = (ImageView) rowView.findViewById(R.id.iv_arrow);
            holder.nameView = (TextView) rowView.findViewById(R.id.name_parent);
            rowView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            rowView = convertView;
        }
        holder.nameView.setText(project.getZprojName());
        // Both branches set the arrow icon and the auto_line visibility, because a recycled row
        // may still show another group's expanded state.
        if (isExpanded)

        {
            holder.arrowView.setImageResource(R.drawable.list_icon_open);
            rowView.findViewById(R.id.auto_line).setVisibility(View.GONE);
        }
        else

        {
            holder.arrowView.setImageResource(R.drawable.list_icon_close);
            rowView.findViewById(R.id.auto_line).setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each project has exactly one child, the nested phase list, however many phases it holds.
        return 1;
    }
}
