/*
 * Keeps a multi-selection of row positions for a person list drawn with the single-choice dialog
 * layout. Each tap on a row panel adds or removes that position and redraws, and selected rows get
 * a translucent gray background. setItems clears the selection first, because old positions would
 * point at rows of the new list.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.ApprovePerson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multi-choice list of people; tapping a row toggles it. getSelectedPositions() gives the chosen
 * positions in ascending order.
 */
public class ApprovePersonAdapter extends AbstractAdapter<ApprovePerson.DataBean> {

    /**
     * Holds positions, not persons, so it is tied to the current list order; it is kept ascending
     * after every add.
     */
    private final List<Integer> selectedPositions = new ArrayList<>();

    public ApprovePersonAdapter(Context context, List<ApprovePerson.DataBean> persons) {
        super(context, persons, R.layout.dialog_common_singlechoice);
    }

    @Override
    public void setItems(List<ApprovePerson.DataBean> items) {
        selectedPositions.clear();
        super.setItems(items);
    }

    public List<Integer> getSelectedPositions() {
        // Returns the live list, so later taps and clearSelection change what the caller holds.
        return selectedPositions;
    }

    public void clearSelection() {
        // No redraw here; highlights stay until the next notifyDataSetChanged.
        selectedPositions.clear();
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new PersonHolder(itemView);
    }

    @Override
    public View getView(final int position, View convertView, ViewHolder holder) {
        PersonHolder personHolder = (PersonHolder) holder;
        personHolder.nameView.setText(items.get(position).getNameText());
        personHolder.panel.setBackgroundColor(selectedPositions.contains(position) ? Color.parseColor("#90cccccc") : Color.WHITE);
        personHolder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPositions.contains(position)) {
                    // Integer.valueOf makes this remove(Object), whereas remove(int) would drop by
                    // index. Example: with selection [0, 3], a tap on 3 removes the value 3, not
                    // the element at index 3.
                    selectedPositions.remove(Integer.valueOf(position));
                } else {
                    selectedPositions.add(position);
                    // Sorting after each add keeps ascending order, e.g. taps on 5 then 2 give [2,
                    // 5].
                    Collections.sort(selectedPositions);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private static class PersonHolder extends ViewHolder {
        TextView nameView;
        View panel;

        PersonHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.dialog_common_singlechoice_tv);
            panel = v.findViewById(R.id.dialog_common_singlechoice_panel);
        }
    }
}
