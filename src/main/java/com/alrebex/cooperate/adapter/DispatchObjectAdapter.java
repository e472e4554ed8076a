/*
 * Multi-selection list drawn with the single-choice dialog layout. Major and CheckBuilding beans
 * get their own labels, and other items use String.valueOf. Selection is kept in the inherited
 * selectedItems list without duplicates. getSelectedItems rebuilds the result in list order by
 * filtering items through isSelected. Subclasses change the text and selection rules by overriding
 * getText, isSelected and setSelected, which getView and getSelectedItems call.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.Major;
import com.alrebex.cooperate.model.gson.CheckBuilding;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-choice list for CommonChoiceDialog: tapping a row toggles it; getSelectedItems() returns
 * the chosen rows in list order.
 */
public class DispatchObjectAdapter<T> extends AbstractAdapter<T> {

    public DispatchObjectAdapter(Context context, List<T> items) {
        super(context, items, R.layout.dialog_common_singlechoice);
    }

    protected String getText(T item) {
        if (item instanceof Major) {
            return ((Major) item).getZmajorTxt();
        } else if (item instanceof CheckBuilding.DataBean) {
            CheckBuilding.DataBean building = (CheckBuilding.DataBean) item;
            // Label is post1, a slash, then posid, e.g. X and 12 give "X/12".
            return building.getPost1() + "/" + building.getPosid();
        }
        return String.valueOf(item);
    }

    protected boolean isSelected(T item) {
        // Relies on equals of T, so equal items count as one selection.
        return selectedItems.contains(item);
    }

    protected void setSelected(T item, boolean selected) {
        if (selected) {
            // The contains check keeps each item at most once, so the single remove below clears
            // it fully.
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            selectedItems.remove(item);
        }
    }

    @Override
    public List<T> getSelectedItems() {
        // Walking items gives list order and leaves out selected objects no longer in the list; a
        // null items list gives an empty result.
        List<T> selected = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                if (isSelected(item)) {
                    selected.add(item);
                }
            }
        }
        return selected;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ObjectHolder(itemView);
    }

    @Override
    public View getView(int position, View convertView, ViewHolder holder) {
        ObjectHolder objectHolder = (ObjectHolder) holder;
        final T item = items.get(position);
        objectHolder.textView.setText(getText(item));
        objectHolder.panel.setBackgroundColor(isSelected(item) ? Color.parseColor("#90cccccc") : Color.WHITE);
        objectHolder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles through the overridable methods, so subclass rules apply to taps too.
                setSelected(item, !isSelected(item));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class ObjectHolder extends ViewHolder {
        TextView textView;
        View panel;

        ObjectHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.dialog_common_singlechoice_tv);
            panel = v.findViewById(R.id.dialog_common_singlechoice_panel);
        }
    }
}
