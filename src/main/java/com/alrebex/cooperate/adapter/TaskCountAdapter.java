package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alrebex.common.database.greendao.bean.taskcount.DoneTaskCount;
import com.alrebex.common.database.greendao.bean.taskcount.TaskCount;
import com.alrebex.common.database.greendao.bean.taskcount.TodoTaskCount;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.widget.HorizontialListView;

import java.util.ArrayList;
import java.util.List;

public class TaskCountAdapter extends AbstractAdapter<String> {
    private TaskCount taskCount;
    private int selectedPosition;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Must be one of the four MODE_ constants for counts to show; the three-argument constructor
     * leaves it at 0, which matches no case.
     */
    private int mode;
    public final static int MODE_TODO_COUNT=1;//待办事宜统计
    public final static int MODE_TODO_ALL=-1;//待办事宜全集合
    public final static int MODE_DONE_COUNT=2;//已办事宜统计
    public final static int MODE_DONE_ALL=-2;//已办事宜全集合

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Passing null makes every label show without a count.
     */
    public void setTaskCount(TaskCount taskCount) {
        this.taskCount = taskCount;
        notifyDataSetChanged();
    }

    /**
     * Fixed text colours, one for the first row and one for all other rows.
     */
    private static final int COLOR_BLUE = Color.parseColor("#239AF5");
    private static final int COLOR_BLACK = Color.parseColor("#FF000000");

    /**
     * Colours are set on every bind, not only for position 0, because recycled rows would
     * otherwise keep the blue of the first row.
     */
    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        SimpleStringViewHolder simpleHolder = (SimpleStringViewHolder) holder;

        if (position == 0) {
            simpleHolder.textView.setTextColor(COLOR_BLUE);
        } else {
            simpleHolder.textView.setTextColor(COLOR_BLACK);
        }
        // Display text is derived at bind time, so setMode shows only after the next redraw,
        // unlike setTaskCount, which triggers one.
        String item = items.get(position);
        String cutItem = getCountLabel(item);
        simpleHolder.textView.setText(cutItem);
        return convertView;
    }

    /**
     * Returns s unchanged when it is empty, when no counts are set, when the sum is negative, or
     * when it matches no label for the mode. Otherwise it passes s and the matching count to
     * StringUtils.formatCount.
     */
    public String getCountLabel(String s) {
        String label = s;
        if (TextUtils.isEmpty(label) || taskCount == null) {
            return label;
        }

        if (taskCount.getSum() < 0) return label;
        switch (mode) {
            case MODE_TODO_COUNT: {
                label = s;
                // Example: when s equals the first label tested below and getVisaCount() returns
                // 3, the result is StringUtils.formatCount(s, 3).
                TodoTaskCount todoTaskCount = (TodoTaskCount) taskCount;
                long visaCount = todoTaskCount.getVisaCount();
                long workletterCount = todoTaskCount.getWorkletterCount();
                if ("工程签证".equals(label)) {
                    label = StringUtils.formatCount(label, visaCount);
                } else if ("工作函".equals(label)) {
                    label = StringUtils.formatCount(label, workletterCount);
                } else if ("问题整改".equals(label)) {
                    label = StringUtils.formatCount(label, todoTaskCount.getQuestionCount());
                } else if ("账号审批".equals(label)) {
                    label = StringUtils.formatCount(label, todoTaskCount.getAccountCount());
                } else if ("电子签章".equals(label)) {
                    label = StringUtils.formatCount(label, todoTaskCount.getDeliveryGoodsBillCouny());
                }
                break;
            }
            case MODE_DONE_COUNT: {
                label = s;
                DoneTaskCount doneTaskCount = (DoneTaskCount) taskCount;
                long visaCount = doneTaskCount.getVisaCount();
                long workletterCount = doneTaskCount.getWorkletterCount();
                if ("工程签证".equals(label)) {
                    label = StringUtils.formatCount(label, visaCount);
                } else if ("工作函".equals(label)) {
                    label = StringUtils.formatCount(label, workletterCount);
                } else if ("账号审批".equals(label)) {
                    label = StringUtils.formatCount(label, doneTaskCount.getAccountCount());
                } else if ("问题整改".equals(label)) {
                    label = StringUtils.formatCount(label, doneTaskCount.getQuestionCount());
                } else if ("电子签章".equals(label)) {
                    label = StringUtils.formatCount(label, doneTaskCount.getDeliveryGoodsBillCouny());
                }
                break;
            }
            case MODE_TODO_ALL: {
                label = s;
                TodoTaskCount todoTaskCount = (TodoTaskCount) taskCount;
                long visaNativeNoteCount = todoTaskCount.getVisaNativeNoteCount();
                long visaCompletedCount = todoTaskCount.getVisaCompletedCount();
                long visaApplyCount = todoTaskCount.getVisaApplyCount();
                if ("原始记录".equals(label)) {
                    label = StringUtils.formatCount(label, visaNativeNoteCount);
                } else if ("完工申请".equals(label)) {
                    label = StringUtils.formatCount(label, visaCompletedCount);
                } else if ("签证申请".equals(label)) {
                    label = StringUtils.formatCount(label, visaApplyCount);
                } else if ("待整改问题".equals(label)) {
                    label = StringUtils.formatCount(label, todoTaskCount.getQuestionToChange());
                } else if ("待复查问题".equals(label)) {
                    label = StringUtils.formatCount(label, todoTaskCount.getQuestionToCheck());
                } else if ("待修改问题".equals(label)) {
                    label = StringUtils.formatCount(label, todoTaskCount.getQuestionToEdit());
                }
                break;
            }
            // Only three labels carry counts here; the question labels handled in MODE_TODO_ALL
            // pass through unchanged.
            case MODE_DONE_ALL: {
                label = s;
                DoneTaskCount doneTaskCount = (DoneTaskCount) taskCount;
                long visaNativeNoteCount = doneTaskCount.getVisaNativeNoteCount();
                long visaCompletedCount = doneTaskCount.getVisaCompletedCount();
                long visaApplyCount = doneTaskCount.getVisaApplyCount();
                if ("原始记录".equals(label)) {
                    label = StringUtils.formatCount(label, visaNativeNoteCount);
                } else if ("完工申请".equals(label)) {
                    label = StringUtils.formatCount(label, visaCompletedCount);
                } else if ("签证申请".equals(label)) {
                    label = StringUtils.formatCount(label, visaApplyCount);
                }
                break;
            }
        }
        return label;
    }


    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Receives the clicked position and its label, or -1 and null when the selection is cleared.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position, String s);
    }

    /**
     * Reports position -1 and a null string to the listener of the adapter passed in, which need
     * not be this one. Nothing happens if that adapter has no listener.
     */
    public void clearSelection(TaskCountAdapter adapter) {
        if (adapter.getOnItemSelectedListener() != null) {
            adapter.getOnItemSelectedListener().onItemSelected(-1, null);
        }
    }

    public TaskCountAdapter(Context context, List<String> dataList, int resLayout) {
        super(context, dataList, resLayout);
    }

    /**
     * Starts with an empty list and the adapter_simple_string row layout.
     */
    public TaskCountAdapter(Context context,int mode) {
        this(context, new ArrayList<String>(), R.layout.adapter_simple_string);
        this.mode=mode;
    }


    /**
     * A null list is ignored. Each click records the position and reports it together with its
     * label, so positions must stay within items.
     */
    public void setupListView(HorizontialListView horizontialListView) {
        if (horizontialListView != null) {
            horizontialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedPosition = position;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(position, items.get(position));
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's views in its constructor so that bindView only has to set values.
     */
    static class SimpleStringViewHolder extends ViewHolder {
        View panelView;
        TextView textView;

        public SimpleStringViewHolder(View itemView) {
            super(itemView);
            panelView = itemView.findViewById(R.id.panellll);
            textView = (TextView) itemView.findViewById(R.id.adapter_simple_string_tv);
        }
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new SimpleStringViewHolder(view);
    }


}
