/*
 * Binds a list of floors to rows that can carry a checkbox and show the floor name, construction
 * status, remaining problem count and the count of problems belonging to the user. The caller's
 * list is kept as source and copied into floors at construction and on every notifyDataSetChanged,
 * so getCount, getItem and getView all read that copy. The copy shares its SimpleFloor objects
 * with source, so a checkbox change writes the checked flag into the shared floor and then reports
 * whether every row is checked. A tap on the user-problem count goes to the UnitProblemListener
 * with the row position.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.FloorStatus;
import com.alrebex.cooperate.model.SimpleFloor;
import com.alrebex.cooperate.widget2.UnitProblemListener;

import java.util.ArrayList;
import java.util.List;

public class FloorListAdapter extends BaseAdapter {



    /**
     * Called after each checkbox change with whether every floor in the current copy is checked.
     */
    public interface OnAllCheckedListener {
        void onAllCheckedChanged(boolean isAllChecked);
    }


    private final Context context;

    /** The caller's list, which it rebuilds off the UI thread. */
    private final List<SimpleFloor> source;
    /** What the rows show: the caller's list as of the last notifyDataSetChanged, so a rebuild in progress never reaches a layout pass. */
    private List<SimpleFloor> floors;
    private  UnitProblemListener unitProblemListener;

    private  OnAllCheckedListener allCheckedListener;

    /** 多选的时候，设置为true*/
    private boolean checkable;

    public FloorListAdapter(Context context, List<SimpleFloor> floors) {
        this.context = context;
        this.source = floors;
        this.floors = new ArrayList<>(floors);
    }

    @Override
    public void notifyDataSetChanged() {
        // The snapshot is taken before the base class notifies observers, so any later count or
        // view request already sees the new rows.
        floors = new ArrayList<>(source);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public Object getItem(int position) {
        return floors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so an id names a slot rather than a floor and can point to a
        // different floor after the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FloorViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.hh_group_child_item, null);
            holder = new FloorViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            //楼栋施工状态
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_room_status);
            holder.remainView = (TextView) convertView.findViewById(R.id.remain_problem_view);
            //查看该层楼有多少属于我的问题
            holder.unitProblemView = (TextView) convertView.findViewById(R.id.tv_unit_problem);

            convertView.setTag(holder);
        } else {
            holder = (FloorViewHolder) convertView.getTag();
        }

        if (checkable) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // A new listener is set on every bind so it writes to this row's position. It is set
        // before setChecked below, so when a recycled checkbox's state differs from the floor's,
        // restoring it also fires the listener.
        holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                floors.get(position).setChecked(isChecked);
                if (allCheckedListener != null) {
                    boolean isAllChecked = isAllChecked();
                    allCheckedListener.onAllCheckedChanged(isAllChecked);
                }
            }
        });

        final SimpleFloor floor = floors.get(position);
        FloorStatus status = floor.getStatus();
        holder.checkBox.setChecked(floor.isChecked());
        holder.remainView.setText(floor.getLeftProblems() + "");
        // The floor name gets an F suffix, e.g. name 3 shows 3F.
        holder.titleView.setText(floor.getFloorName() + "F");
        if (status != null) {
            holder.statusView.setText(status.getStatusName());
        } else {
            holder.statusView.setText("未提交");
        }
        holder.unitProblemView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.unitProblemView.setText(floor.getCountsBelongtoUser()+"");
        holder.unitProblemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unitProblemListener != null) {
                    // The group position is always 0 because this adapter is flat.
                    unitProblemListener.onUnitProblemClick(v, 0, position);
                }
            }
        });
        return convertView;
    }


    public void setOnAllCheckedListener(OnAllCheckedListener listener) {
        allCheckedListener = listener;
    }


    /**
     * Stops at the first unchecked floor. An empty list counts as all checked, e.g. zero floors
     * gives true.
     */
    private boolean isAllChecked() {
        boolean isAllChecked = true;
        for (int i = 0; i < floors.size(); i++) {
            if (!floors.get(i).isChecked()) {
                isAllChecked = false;
                break;
            }
        }
        return isAllChecked;
    }

    static class FloorViewHolder {
        TextView titleView;
        CheckBox checkBox;
        TextView statusView;
        TextView remainView;
        TextView unitProblemView;
    }

    /**
     * Clears and refills the caller's list in place, so that list must support clear and addAll,
     * then takes a new snapshot through notifyDataSetChanged.
     */
    public void setFloors(List<SimpleFloor> floors) {
        this.source.clear();
        this.source.addAll(floors);
        this.notifyDataSetChanged();
    }


    /**
     * Only checkbox visibility in later getView calls changes; rows already on screen keep their
     * state until they are bound again.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setUnitProblemListener(UnitProblemListener unitProblemListener) {
        this.unitProblemListener = unitProblemListener;
    }
}
