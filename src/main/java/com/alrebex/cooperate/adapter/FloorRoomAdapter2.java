/*
 * Backs an expandable list of floors: each group is a floor name from groupNames, and its children
 * are the FloorRoomMap rows stored under that name in childMap. Each child row shows the room
 * name, two counts and a status. Its underlined count hands the row's model to
 * OnProblemClickListener. When checkable is on, a row's checkbox writes straight into the model's
 * checked flag. After each change the whole map is rescanned, so OnChooseAllListener learns
 * whether every room on every floor is now checked.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget2.UnitProblemListener;
import com.alrebex.cooperate.model.FloorRoomMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FloorRoomAdapter2 extends BaseExpandableListAdapter {

    private List<String> groupNames;
    /**
     * Holds each floor's rows under its name. Every name in groupNames must be a key here, or
     * getChildrenCount and getChildView fail on a null list.
     */
    private LinkedHashMap<String, ArrayList<FloorRoomMap>> childMap;

    private final Context context;
    private final OnProblemClickListener problemListener;
    private OnChooseAllListener chooseAllListener;
    private boolean checkable;
    private String filter;


    public FloorRoomAdapter2(Context context, List<String> groupNames, LinkedHashMap<String, ArrayList<FloorRoomMap>> childMap, OnProblemClickListener problemListener) {
        this.groupNames = groupNames;
        this.childMap = childMap;
        this.context = context;
        this.problemListener = problemListener;
    }

    /**
     * Only swaps the references and notifies no observer, so the caller must call
     * notifyDataSetChanged before the list shows the new data.
     */
    public void setData(List<String> groupNames, LinkedHashMap<String, ArrayList<FloorRoomMap>> childMap) {
        this.groupNames = groupNames;
        this.childMap = childMap;
    }

    @Override
    public int getGroupCount() {
        return groupNames == null ? 0 : groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childMap.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hh_group_parent_item, null);
            holder = new GroupViewHolder();
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.indicator_view);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.indicatorView.setImageResource(isExpanded ? R.drawable.list_icon_open : R.drawable.list_icon_close);
        // A group name of 3 is shown as 3F.
        holder.nameView.setText(groupNames.get(groupPosition) + "F");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so a checkbox
        // never carries a listener left over from another position.
        View view = View.inflate(context, R.layout.hh_group_child_item, null);
        ChildViewHolder holder = new ChildViewHolder();
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        holder.titleView = (TextView) view.findViewById(R.id.title_view);
        holder.remainProblemView = (TextView) view.findViewById(R.id.remain_problem_view);
        holder.unitProblemView = (TextView) view.findViewById(R.id.tv_unit_problem);
        holder.roomStatusView = (TextView) view.findViewById(R.id.tv_room_status);
        view.setTag(holder);

        // The row is found by using the group name as the map key, then indexing that floor's list
        // by childPosition.
        final FloorRoomMap floorRoomMap = childMap.get(getGroup(groupPosition)).get(childPosition);
        holder.titleView.setText(floorRoomMap.getRmNm());
        holder.remainProblemView.setText(floorRoomMap.getCountLeft() + "");
        holder.unitProblemView.setText(floorRoomMap.getCountBelongToUser() + "");
        // Underlines the count to mark it as tappable. A tap hands this row's FloorRoomMap to the
        // listener given at construction, and a null listener ignores the tap.
        holder.unitProblemView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.unitProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (problemListener != null) {
                    problemListener.onProblem(floorRoomMap);
                }
            }
        });

        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The stored state is applied before the listener is attached, so restoring it does
            // not fire onCheckedChanged.
            boolean isChecked = childMap.get(getGroup(groupPosition)).get(childPosition).isChecked();
            holder.checkBox.setChecked(isChecked);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The model is written first so the rescan below already sees the change.
                    // Example: floors with 2 and 1 rooms where only one room is unchecked;
                    // checking it makes isAllChecked return true, and onChooseAll(true) is sent.
                    childMap.get(getGroup(groupPosition)).get(childPosition).setChecked(isChecked);
                    boolean allChecked = isAllChecked();
                    if (null != chooseAllListener) {
                        chooseAllListener.onChooseAll(allChecked);
                    }
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        String roomStatus = floorRoomMap.getRoomStatus();
        // A null or empty status falls back to the fixed placeholder label.
        if (!TextUtils.isEmpty(roomStatus)) {
            holder.roomStatusView.setText(roomStatus);
        } else {
            holder.roomStatusView.setText("未提交");
        }
        return view;
    }

    static class GroupViewHolder {
        ImageView indicatorView;
        TextView nameView;
    }

    static class ChildViewHolder {
        CheckBox checkBox;
        TextView titleView;
        TextView remainProblemView;
        TextView unitProblemView;
        TextView roomStatusView;
    }

    /**
     * Checkbox visibility is decided in getChildView, so this affects only rows built after the
     * call.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }


    /**
     * 判断是否全选中
     */
    private boolean isAllChecked() {
        // Walks every floor in map order and returns false at the first unchecked room. An empty
        // map, or floors with no rooms, yield true.
        for (Map.Entry<String, ArrayList<FloorRoomMap>> entry : childMap.entrySet()) {
            ArrayList<FloorRoomMap> list = entry.getValue();
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void setProblemListener(UnitProblemListener listener) {

    }

    public String getFilter() {
        return filter;
    }


    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * Receives, after each checkbox change, whether all rooms across all floors are checked.
     */
    public interface OnChooseAllListener {
        void onChooseAll(boolean allChecked);
    }

    public void setChooseAllListener(OnChooseAllListener chooseAllListener) {
        this.chooseAllListener = chooseAllListener;
    }

    public static boolean isNumeric(String str) {

        // The pattern is compiled on each call. matches() needs the whole string to be digits, so
        // "12" gives true and "12F" false. A null str throws NullPointerException from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Receives the FloorRoomMap of the row whose underlined count was tapped.
     */
    public interface OnProblemClickListener {
        void onProblem(FloorRoomMap floorRoomMap);
    }
}
