/*
 * Drives a two-level selection tree. Each project is a group row with a check button. Its single
 * child is a nested expandable list that a BuildingExpandableAdapter fills with the project's
 * phases and buildings. Check flags live on the Project, Phase and Building objects. A project
 * click pushes its new flag down to every phase and building, while the nested adapter reports
 * building changes back through onSelectionChanged, which recomputes flags upward. Which nested
 * phases are expanded is kept in checkStates and reapplied on each child bind, because nested list
 * views are recycled between projects.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.model.Project;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.FixExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class SelectBuildingAdapter extends BaseExpandableListAdapter implements BuildingExpandableAdapter.SelectionListener {
    /**
     * Held by reference, so the flag changes made here are seen by whoever passed the list in. Its
     * phase counts at construction fix the size of checkStates.
     */
    List<Project> projects = new ArrayList<>();
    private final Context context;
    /**
     * Asked only in non-exclusive mode whether a project may be toggled; when it is null, every
     * toggle goes through.
     */
    private SelectBuildingAdapter.CheckListener checkListener;
    /**
     * When true, checking one project clears all the others, and checkListener is skipped.
     */
    private boolean exclusive;
    // Expanded state of each phase, per project
    private List<List<Boolean>> checkStates;

    /**
     * checkListener stays null and exclusive stays false. checkStates is sized from the phase
     * counts of the projects as they are at this moment.
     */
    public SelectBuildingAdapter(Context context, List<Project> projects) {
        this.context = context;
        this.projects = projects;
        initCheckStates();
    }

    public SelectBuildingAdapter(Context context, List<Project> projects, SelectBuildingAdapter.CheckListener checkListener, boolean exclusive) {
        this.context = context;
        this.projects = projects;
        this.checkListener = checkListener;
        this.exclusive = exclusive;
        initCheckStates();
    }

    /**
     * Rebuilds the upper flags from the buildings. A phase is checked only when it has at least
     * one building and all of them are checked. A project is checked only when it has at least one
     * phase and none of its buildings is unchecked. For example, phase A with two checked
     * buildings and phase B with one checked and one unchecked give A true, B false and the
     * project false.
     */
    @Override
    public void onSelectionChanged() {
        for (Project project : projects) {
            boolean projectCheck = project.getmPhaseList().size() != 0;
            for (Phase phase : project.getmPhaseList()) {
                boolean phaseCheck = phase.getmBuildingList().size() != 0;
                for (Building building : phase.getmBuildingList()) {
                    phaseCheck &= building.isCheck();
                    projectCheck &= building.isCheck();
                }
                phase.setCheck(phaseCheck);
            }
            project.setCheck(projectCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Creates one list per project with one false entry per phase, so every nested phase starts
     * collapsed; later changes to the phase lists don't resize it.
     */
    private void initCheckStates() {
        checkStates = new ArrayList<>(projects.size());
        for (int i = 0; i < projects.size(); i++) {
            int n = projects.get(i).getmPhaseList().size();
            List<Boolean> projectStates = new ArrayList<>(n);
            for (int j = 0; j < n; j++) {
                projectStates.add(false);
            }
            checkStates.add(projectStates);
        }
    }

    @Override
    public int getGroupCount() {
        return projects.size();
    }

    /**
     * Always one child per project: the whole phase list is shown inside that single nested list
     * view.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return projects.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPhase(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public Phase getPhase(int groupPosition, int childPosition) {
        return projects.get(groupPosition).getmPhaseList().get(childPosition);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Project project = (Project) getGroup(groupPosition);
        SelectBuildingAdapter.GroupViewHolder holder;
        if (convertView == null) {
            holder = new SelectBuildingAdapter.GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_building_parent, null);
            convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_parent);
            holder.checkButton = (ImageButton) convertView.findViewById(R.id.iv_check);
            holder.autoLineView = (ImageView) convertView.findViewById(R.id.auto_line);
            convertView.setTag(holder);
        } else {
            holder = (SelectBuildingAdapter.GroupViewHolder) convertView.getTag();
        }
        holder.nameView.setText(project.getZprojName());
        // The separator line under a group shows only while the group is collapsed, and the arrow
        // icon follows the same state.
        if (isExpanded) {
            holder.arrowView.setImageResource(R.drawable.list_icon_open);
            holder.autoLineView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setImageResource(R.drawable.list_icon_close);
            holder.autoLineView.setVisibility(View.VISIBLE);
        }
        holder.checkButton.setVisibility(View.VISIBLE);
        if (project.isCheck()) {
            holder.checkButton.setImageResource(R.drawable.check_icon_s);
        } else {
            holder.checkButton.setImageResource(R.drawable.check_icon_n);
        }
        // The listener is replaced on every bind, so a recycled row toggles the project it now
        // shows.
        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In exclusive mode the listener is never asked. Otherwise a missing listener
                // allows the toggle, and a present one can veto it.
                if (exclusive || checkListener == null || checkListener.checkProject(project)) {
                    // Flips the project, then copies the new value to each of its phases and
                    // buildings, so one click selects or clears the whole subtree.
                    project.setCheck(!project.isCheck());
                    for (Phase phase : project.getmPhaseList()) {
                        phase.setCheck(project.isCheck());
                        for (Building b : phase.getmBuildingList()) {
                            b.setCheck(project.isCheck());
                        }
                    }

                    // Clears every other project's subtree, phases and buildings included.
                    if(exclusive) {
                        for (int i = 0; i < getGroupCount(); i++) {
                            if(i != groupPosition) {
                                Project p = (Project) getGroup(i);
                                p.setCheck(false);
                                for (Phase phase : p.getmPhaseList()) {
                                    phase.setCheck(false);
                                    for (Building b:phase.getmBuildingList()) {
                                        b.setCheck(false);
                                    }
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    // A veto leaves all flags untouched and only shows a toast.
                    ToastUtil.show(context, "不允许跨项目");
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SelectBuildingAdapter.ChildViewHolder holder;
        if (convertView == null) {
            holder = new SelectBuildingAdapter.ChildViewHolder();
            // The child view is the nested list itself. Its holder goes under tag_id_1, leaving
            // tag_id_2 for the project index.
            convertView = createListView();
            holder.listView = (FixExpandableListView) convertView;
            convertView.setTag(R.id.tag_id_1, holder);
        } else {
            holder = (SelectBuildingAdapter.ChildViewHolder) convertView.getTag(R.id.tag_id_1);
        }
        List<Phase> phases = projects.get(groupPosition).getmPhaseList();
        final FixExpandableListView listView = holder.listView;
        // Rewritten on every bind because the expand and collapse listeners are attached only once
        // per view. They read this tag when an event fires to learn which project the view now
        // belongs to.
        listView.setTag(R.id.tag_id_2, groupPosition);
        BuildingExpandableAdapter bea = ((BuildingExpandableAdapter) listView.getExpandableListAdapter());
        // A fresh view gets a BuildingExpandableAdapter with this adapter as its selection
        // listener, plus both listeners. A recycled view only swaps in the new phases.
        if (bea == null) {
            listView.setAdapter(new BuildingExpandableAdapter(context, phases, checkListener, exclusive, this));
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    int index = (int) listView.getTag(R.id.tag_id_2);
                    // Here groupPosition is the phase index inside the nested list. The size check
                    // skips phases added after checkStates was built.
                    if(checkStates.get(index).size() > groupPosition) {
                        checkStates.get(index).set(groupPosition, true);
                    }
                }
            });
            listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    int index = (int) listView.getTag(R.id.tag_id_2);
                    if(checkStates.get(index).size() > groupPosition) {
                        checkStates.get(index).set(groupPosition, false);
                    }
                }
            });
        } else {
            bea.setPhases(phases);
            bea.notifyDataSetChanged();
        }
        // Reapplies the saved state phase by phase, so a view recycled from another project shows
        // this project's expansions.
        List<Boolean> states = checkStates.get(groupPosition);
        for (int i = 0; i < states.size(); i++) {
            if(states.get(i)) {
                listView.expandGroup(i);
            } else {
                listView.collapseGroup(i);
            }
        }
        return convertView;
    }

    private FixExpandableListView createListView() {
        FixExpandableListView listView = new FixExpandableListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setChildDivider(null);
        listView.setGroupIndicator(null);
        return listView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows aren't selectable as a whole; clicks are handled inside the nested list.
        return false;
    }

    /**
     * Returns whether the given project may be toggled; false makes the group click show a toast
     * instead.
     */
    public interface CheckListener {
        boolean checkProject(Object obj);
    }

    /** Same check under the name the permit screen uses. */
    public interface ProjectChecker extends CheckListener {
    }

    static class GroupViewHolder {
        TextView nameView;
        ImageView arrowView;
        ImageButton checkButton;
        ImageView autoLineView;
    }

    static class ChildViewHolder {
        FixExpandableListView listView;
    }
}
