/*
 * Builds check-box-and-label rows in code for a list of any objects. Visa and pricing-letter beans
 * are labelled by serial number, and anything else by toString. Checked state is kept by position
 * in a sorted set owned by the adapter, not on the items, and setData clears it. setup, init and
 * setReadOnly each hide the check boxes, and no method here shows them again. Label clicks go to
 * the OnItemCheckedListener.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.model.gson.PricingWorkLetter;
import com.alrebex.cooperate.model.gson.ProgressApplyAttachVisa;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Rows with a check box and a clickable label (serial number, or the text of a String item).
 * Clicking the label calls the OnItemCheckedListener; the check boxes fill getCheckedPositions().
 * After setup()/init()/setReadOnly() the check boxes are hidden.
 */
public class CommonCheckBoxAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Untyped so the same adapter serves both bean types and plain strings.
     */
    private List<?> items = new ArrayList<>();
    /**
     * A TreeSet keeps positions ascending, e.g. checking 4 then 1 reads back as [1, 4].
     */
    private final Set<Integer> checkedPositions = new TreeSet<>();
    /**
     * Starts true; nothing in this class sets it back to true once setup has run.
     */
    private boolean checkable = true;
    private OnItemCheckedListener listener;

    public CommonCheckBoxAdapter(Context context) {
        this.context = context;
    }

    public void setup() {
        checkable = false;
    }

    public void init() {
        setup();
    }

    public void setReadOnly() {
        setup();
    }

    public void setData(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        // Positions from the old list do not fit the new one, so the checks are cleared.
        checkedPositions.clear();
    }

    public void setItems(List<?> items) {
        setData(items);
    }

    public Set<Integer> getCheckedPositions() {
        // Returns the live set, so later check changes show up in it.
        return checkedPositions;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String getText(Object item) {
        if (item instanceof ProgressApplyAttachVisa.DataBean) {
            return ((ProgressApplyAttachVisa.DataBean) item).getSerialNumber();
        } else if (item instanceof PricingWorkLetter.DataBean) {
            return ((PricingWorkLetter.DataBean) item).getSerialNumber();
        }
        // Null items render as empty text.
        return item == null ? "" : item.toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 8dp converted to pixels.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.addView(new CheckBox(context));
            TextView label = new TextView(context);
            label.setTextColor(Color.parseColor("#239AF5"));
            label.setPadding(pad, 0, pad, 0);
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
        }
        LinearLayout row = (LinearLayout) convertView;
        // Children are read by index: 0 is the check box and 1 the label, in the order they were
        // added above.
        CheckBox checkBox = (CheckBox) row.getChildAt(0);
        TextView label = (TextView) row.getChildAt(1);
        label.setText(getText(items.get(position)));
        checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
        // Detached before setChecked so that restoring state on a recycled row does not write into
        // the set under the wrong position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedPositions.contains(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedPositions.add(position);
                } else {
                    // The argument autoboxes to Integer, so the value is removed from the set.
                    checkedPositions.remove(position);
                }
            }
        });
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Both hooks get the same position; a subclass overrides whichever it needs.
                    listener.onItemChecked(position);
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Told the position of a clicked label; both callback names are called.
     */
    public abstract static class OnItemCheckedListener {
        public void onItemChecked(int position) {
        }

        public void onItemClick(int position) {
        }
    }
}
