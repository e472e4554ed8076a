/*
 * Lists projects as groups, each with exactly one child row. That row is a nested
 * FixExpandableListView whose PhaseAdapter shows the project's phases and their buildings. The
 * nested list and its adapter are kept in a ChildViewHolder and reused: on reuse the existing
 * PhaseAdapter gets the new phase list and listener. Tapping a building opens the units acceptance
 * screen with that Building attached.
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
import com.alrebex.cooperate.ui.UnitsListAcceptanceActivity;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.widget.FixExpandableListView;
import com.alrebex.cooperate.widget.ProgressButton;

import java.util.ArrayList;
import java.util.List;

public class ProjectExpandableAdapter extends BaseExpandableListAdapter {

	private final Context context;
	List<Project> projects = new ArrayList<Project>();
    /**
     * Passed to every PhaseAdapter this class creates or reuses, so download taps inside the
     * nested lists reach the owner.
     */
    PhaseAdapter.OnDownClickListener listener;

	public ProjectExpandableAdapter(Context context, List<Project> projects, PhaseAdapter.OnDownClickListener listener) {
		this.context = context;
		this.projects = projects;
        this.listener = listener;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Since getChildrenCount is 1, childPosition is always 0 here, so this returns the
		// project's first phase.
		return getPhase(groupPosition, childPosition);
	}

	public Phase getPhase(int groupPosition, int childPosition) {
		return projects.get(groupPosition).getmPhaseList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder = null;
		if(convertView == null){
			holder = new ChildViewHolder();
			convertView = createListView();
			holder.listView = (FixExpandableListView) convertView;
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		
		// These phases drive the nested list. Inside the click handler, the nested group position
		// indexes a phase and the nested child position indexes a building in it.
		final List<Phase> phases = projects.get(groupPosition).getmPhaseList();
		final FixExpandableListView listView = holder.listView;
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, final int childPosition, long id) {
				Building building = phases.get(groupPosition).getmBuildingList().get(childPosition);
				Intent intent = new Intent(context, UnitsListAcceptanceActivity.class);
				intent.putExtra(Building.class.getName(), building);
                context.startActivity(intent);
				// Returning false leaves the click unconsumed after starting the activity.
				return false;
			}
		});
        // A reused row already has an adapter, so its fields are swapped in and it is notified
        // instead of building a new adapter each time.
        PhaseAdapter phaseAdapter = (PhaseAdapter) listView.getExpandableListAdapter();
        if (phaseAdapter == null) {
            phaseAdapter = new PhaseAdapter(context, phases);
            phaseAdapter.setDownClickListener(listener);
            listView.setAdapter(phaseAdapter);
        } else {
            phaseAdapter.setDownClickListener(listener);
            phaseAdapter.phases = phases;
            phaseAdapter.notifyDataSetChanged();
        }
		return convertView;
	}

	/**
	 * Scroll bar, dividers and the group indicator are turned off so the nested list blends into
	 * the parent row.
	 */
	private FixExpandableListView createListView(){
		FixExpandableListView listView = new FixExpandableListView(context);
		
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setChildDivider(null);
		listView.setGroupIndicator(null);
		
		return listView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
    	// Each project has one child, the whole nested list, whatever its phase count.
    	return 1;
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
		Project project = (Project) getGroup(groupPosition);
		GroupViewHolder holder = null;
		if(convertView == null){
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_main_parent, null);

			// The count views are hidden once, when the row is inflated; reused rows keep that
			// state.
			convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
			
			convertView.findViewById(R.id.tv_pass_nums).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_all_nums).setVisibility(View.GONE);
			
			holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_parent);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.nameView.setText(project.getZprojName());
		// The arrow image and the separator line follow the expanded state on every bind,
		// including for reused rows.
		if (isExpanded) {
			holder.arrowView.setImageResource(R.drawable.list_icon_open);
			convertView.findViewById(R.id.auto_line).setVisibility(View.GONE);
		}else {
			holder.arrowView.setImageResource(R.drawable.list_icon_close);
			convertView.findViewById(R.id.auto_line).setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false for the single child leaves clicks to the nested list's own listener.
		return false;
	}

	static class ChildViewHolder{
		FixExpandableListView listView;
	}
		
	/**
	 * Only arrowView and nameView are set in this class.
	 */
	static class GroupViewHolder{
		ImageView arrowView;
        ImageView iconView;
        TextView nameView;
        TextView passNumsView;
        ProgressButton passButton;
        ProgressButton allButton;
        ImageView statusView;
        ImageView lineView;
	}

}
