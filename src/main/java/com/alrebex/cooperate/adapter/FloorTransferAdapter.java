/*
 * Shows one row per floor with its name, problem count, status, and whether and to which unit it
 * was passed on. Rows read from a private snapshot of the caller's list, which is refreshed only
 * in notifyDataSetChanged. In selection mode each row's checkbox writes into its SimpleFloor, and
 * the adapter then tells CheckedListener whether every floor in the snapshot is checked. Tapping
 * the underlined problem count forwards the view and the row position to UnitProblemListener.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget2.UnitProblemListener;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.FloorStatus;
import com.alrebex.cooperate.model.Problem;
import com.alrebex.cooperate.model.SimpleFloor;

import java.util.ArrayList;
import java.util.List;

public class FloorTransferAdapter extends BaseAdapter {

    private final Context context;
    /** The caller's list, which it rebuilds off the UI thread. */
    private final List<SimpleFloor> source;
    /** What the rows show: the caller's list as of the last notifyDataSetChanged, so a rebuild in progress never reaches a layout pass. */
    private List<SimpleFloor> floors;
    private UnitProblemListener problemListener;
    private boolean selectionMode;
    private CheckedListener checkedListener;

    public FloorTransferAdapter(Context context, List<SimpleFloor> floors) {
        this.context = context;
        this.source = floors;
        // Starts from a copy so rows can be drawn before the first notifyDataSetChanged.
        this.floors = new ArrayList<>(floors);
    }

    public UnitProblemListener getProblemListener() {
        return problemListener;
    }

    public void setProblemListener(UnitProblemListener problemListener) {
        this.problemListener = problemListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // The copy is taken before super notifies observers, so anything they query in response
        // already sees the new snapshot.
        floors = new ArrayList<>(source);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return floors.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FloorTransferViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lc_working_transfer, null);
            holder = new FloorTransferViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.returnView = (TextView) convertView.findViewById(R.id.tv_is_return);
            holder.problemNumView = (TextView) convertView.findViewById(R.id.tv_problem_num);
            holder.returnUnitView = (TextView) convertView.findViewById(R.id.tv_return_unit);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (FloorTransferViewHolder) convertView.getTag();
        }

        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Rows read from the snapshot, so position stays consistent with getCount even while
        // source is being rebuilt.
        final SimpleFloor floor = floors.get(position);
        final FloorStatus status = floor.getStatus();
        // The listener is attached before the state is restored. On a recycled view the old
        // listener is bound to the previous row's floor, and restoring first would write this
        // row's state into that floor. The restore may still fire this new listener, which
        // rewrites the same value and reports the all-checked state.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                floor.setChecked(isChecked);
                if (checkedListener != null) {
                    boolean allChecked = isAllChecked();
                    checkedListener.onAllCheckedChanged(allChecked);
                }
            }
        });

        holder.checkBox.setChecked(floor.isChecked());
        if (status != null) {  // 显示状态名称
            holder.statusView.setText(status.getStatusName());
            // The literal is on the left of equals, so a null zstatus falls through to the last
            // branch.
            if ("200".equals(status.getZstatus())) {   //流转到工程部
                holder.returnUnitView.setText("工程部");
                holder.returnView.setText("是");
            } else if ("400".equals(status.getZstatus())) {  //流转到装修单位
                holder.returnUnitView.setText("装修单位");
                holder.returnView.setText("是");
            } else {
                holder.returnUnitView.setText("无");
                holder.returnView.setText("否");
            }
        } else {   //statusName 未提交。isReturn  否。returnUnitView  无
            holder.statusView.setText("未提交");
            holder.returnView.setText("否");
            holder.returnUnitView.setText("无");
        }

        holder.titleView.setText(floor.getFloorName() + "F");
        holder.checkBox.setChecked(floor.isChecked());
        holder.problemNumView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);      //创建一条下划线

        holder.problemNumView.setText(floor.getProblemNum() + "");

        // Captured as a final local for the anonymous listener. The listener is replaced on every
        // bind, so position always matches the row this view now shows.
        final FloorTransferViewHolder holderRef = holder;
        holder.problemNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (problemListener != null) {
                    // The middle argument is always 0 here; only the view and the row position
                    // vary.
                    problemListener.onUnitProblemClick(holderRef.problemNumView, 0, position);
                }
            }
        });
        return convertView;
    }

    private List<Problem> filterProblems(List<Problem> problems) {
        List<Problem> newProblems = new ArrayList<Problem>();
        if (problems == null) {
            return newProblems;
        }
        for (int i = 0; i < problems.size(); i++) {
            Problem problem = problems.get(i);
            if (problem.getZsgdwid().equals(SpMgr.getZsgdwid())) {
                newProblems.add(problem);
            }
        }
        return newProblems;
    }

    static class FloorTransferViewHolder {
        CheckBox checkBox;
        TextView titleView;
        TextView problemNumView;
        TextView statusView;
        TextView returnUnitView;
        TextView returnView;
    }

    /**
     * Read in getView, so it shows or hides checkboxes only on rows bound after this call.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Checks the snapshot rather than source. An empty list counts as all checked.
     */
    private boolean isAllChecked() {
        for (int i = 0; i < floors.size(); i++) {
            if (!floors.get(i).isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void setCheckedListener(CheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * Told after each checkbox change, when a listener is set, whether every floor in the snapshot
     * is checked.
     */
    public interface CheckedListener {
        void onAllCheckedChanged(boolean allChecked);
    }
}
