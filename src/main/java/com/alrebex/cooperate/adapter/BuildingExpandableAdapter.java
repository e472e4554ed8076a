/*
 * Shows phases as groups and their buildings as children of an expandable list, each row with a
 * check button. A click on a phase's button flips that phase's flag and copies the new value to
 * every building under it, while a click on a building's button flips only that building. Either
 * click first asks the optional CheckListener whether the item may be chosen, and shows a warning
 * toast instead when it refuses. After an allowed change the optional SelectionListener is told,
 * and in read-only mode every check button is disabled and dimmed. The phase list is held by
 * reference and read on each call, so after setPhases or edits to the list the list view must be
 * refreshed.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Building;
import com.alrebex.cooperate.model.Phase;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.List;

public class BuildingExpandableAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Optional gate consulted before any check change; null allows every change.
     */
    private final SelectBuildingAdapter.CheckListener checker;
    /**
     * When true, check buttons in group and child rows are disabled and drawn at 30% opacity.
     */
    private final boolean readOnly;
    private final SelectionListener listener;
    /**
     * Not copied: getGroupCount, getGroup and getChild read this list on every call, so changes to
     * it appear only when the list view next rebinds.
     */
    List<Phase> phases;

    public void setPhases(List<Phase> phases) {
        this.phases = phases;
    }

    public BuildingExpandableAdapter(Context context, List<Phase> phases, SelectBuildingAdapter.CheckListener checker,boolean readOnly,SelectionListener listener) {
        this.context = context;
        this.phases = phases;
        this.checker=checker;
        this.readOnly=readOnly;
        this.listener=listener;
    }
    @Override
    public int getGroupCount() {
        return phases.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each phase must hold a non-null building list; an empty list gives a group with no
        // children.
        return phases.get(i).getmBuildingList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return phases.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return phases.get(groupPosition).getmBuildingList().get(childPosition);
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false: after the phase list
     * changes, the same id can name a different item.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BuildingViewHolder holder;
        Phase parentDate = (Phase) getGroup(groupPosition);
        // Views are inflated and cached in a holder tagged on the row only for a new view; a
        // recycled view reuses its holder, so every field below must be set again on each call.
        if (convertView == null) {
            holder = new BuildingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_building_second_parent, null);
            convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
            holder.checkButton = (ImageButton) convertView.findViewById(R.id.iv_check);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.groupNameText = (TextView) convertView.findViewById(R.id.name_parent);
            convertView.setTag(holder);
        } else {
            holder = (BuildingViewHolder) convertView.getTag();
        }
        holder.checkButton.setEnabled(!readOnly);
        if(readOnly){
            holder.checkButton.setAlpha(0.3f);
        }else{
            holder.checkButton.setAlpha(1f);
        }
        final Phase phase=(Phase) getGroup(groupPosition);
        if(phase.isCheck()){
            holder.checkButton.setImageResource(R.drawable.check_icon_s);
        }else{
            holder.checkButton.setImageResource(R.drawable.check_icon_n);
        }
        // A new listener capturing this group's phase is attached on each bind, so a recycled view
        // never acts on the phase it showed before. The click changes flags only; the icons follow
        // when the rows are next bound.
        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null checker allows the toggle. When refused, nothing changes and only the
                // warning toast is shown.
                if (checker == null || checker.checkProject(phase)) {
                    phase.setCheck(!phase.isCheck());
                    // Children copy the parent's new value instead of toggling, so mixed
                    // selections become all on or all off; e.g. an unchecked phase with one
                    // checked and two unchecked buildings becomes checked with all three checked.
                    for (Building building : phase.getmBuildingList()) {
                        building.setCheck(phase.isCheck());
                    }
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } else {
                    ToastUtil.showWarning(context, "不允许跨项目选择分期");
                }
            }
        });
        holder.groupNameText.setText(parentDate.getZinstalName());
        // The arrow icon follows the expanded state the list passes in.
        if (isExpanded) {
            holder.arrowImage.setImageResource(R.drawable.list_icon_open);
        } else {
            holder.arrowImage.setImageResource(R.drawable.list_icon_close);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final BuildingViewHolder holder;
        if (convertView == null) {
            holder = new BuildingViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_building_child, null);
            convertView.setBackgroundColor(AppContextHolder.getColor(R.color.white));
            holder.childNameText = (TextView) convertView.findViewById(R.id.name_child);
            holder.checkButton = (ImageButton) convertView.findViewById(R.id.iv_check);
            holder.dividerImage = (ImageView) convertView.findViewById(R.id.iv_divider);
            holder.lineImage = (ImageView) convertView.findViewById(R.id.iv_line);
            convertView.setTag(holder);
        } else {
            holder = (BuildingViewHolder) convertView.getTag();
        }

        Building building = (Building) getChild(groupPosition, childPosition);

        // The listener is replaced on each bind so it always refers to the building now shown in
        // this view.
        holder.checkButton.setOnClickListener(new BuildingCheckListener(building));

        if(building.isCheck()){
            holder.checkButton.setImageResource(R.drawable.check_icon_s);
        }else{
            holder.checkButton.setImageResource(R.drawable.check_icon_n);
        }
        holder.checkButton.setTag(groupPosition);
        holder.checkButton.setEnabled(!readOnly);
        if (readOnly) {
            holder.checkButton.setAlpha(0.3f);
        } else {
            holder.checkButton.setAlpha(1f);
        }

        holder.childNameText.setTag(building);

        holder.childNameText.setText(building.getZmansionName());

        // The divider appears between children only and is hidden under the last child of each
        // group.
        holder.dividerImage.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        // The extra line shows only under the last child of a group that is not the last group;
        // e.g. with 3 groups, the last child of group 0 or 1 shows it, while group 2 and every
        // non-last child do not.
        holder.lineImage.setVisibility(groupPosition == getGroupCount() - 1 || !isLastChild ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Click handler bound to one building; unlike the group click, it also redraws the tapped
     * button's icon at once.
     */
    private class BuildingCheckListener implements View.OnClickListener {
        Building building;
        public BuildingCheckListener(Building building) {
            this.building=building;
        }

        @Override
        public void onClick(View v) {
            // The instanceof check guards the cast below, since the icon is set on the clicked
            // view itself.
            if(v instanceof ImageButton) {
                // Same gate as for phases: a null checker allows the toggle, a refusal leaves the
                // flag as it was and shows a warning.
                if(checker==null||checker.checkProject(building)) {
                    building.setCheck(!building.isCheck());
                    if(building.isCheck()) {
                        ((ImageButton) v).setImageResource(R.drawable.check_icon_s);
                    }else{
                        ((ImageButton) v).setImageResource(R.drawable.check_icon_n);
                    }
                    if(listener!=null){
                        listener.onSelectionChanged();
                    }
                }else{
                    ToastUtil.showWarning(context,"不允许跨项目选择楼栋");
                }
            }
        }
    }

    /**
     * One holder type serves both row kinds: group rows fill groupNameText, arrowImage and
     * checkButton, child rows fill childNameText, checkButton, dividerImage and lineImage, and the
     * other fields stay null.
     */
    static class BuildingViewHolder {
        TextView groupNameText;
        TextView childNameText;
        ImageView arrowImage;
        ImageView lineImage;
        ImageView dividerImage;
        ImageButton checkButton;
    }
    /**
     * Called after each allowed check change from a group or child button, and not when the
     * checker refuses.
     */
    public interface SelectionListener{
        void onSelectionChanged();
    }
}
