/*
 * Shows a row of checkboxes, one per filter label, and records the chosen labels in a shared
 * selected list. Each bind clears the old listener, sets the box from list membership, and
 * installs a listener that adds or removes the label and then redraws every row. Unchecking the
 * last remaining label re-checks it, so selection through the UI cannot become empty.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alrebex.cooperate.R;

import java.util.ArrayList;
import java.util.List;

public class MultiTaskFilterAdapter extends AbstractAdapter<String> {

	/**
	 * May be replaced by the caller's own list in setSelected, after which both sides share and
	 * change the same list.
	 */
	private List<String> selected;
	
	private static class FilterViewHolder extends ViewHolder {
		CheckBox stateCheckBox;
		ImageView deleteMarkImage;
		
		public FilterViewHolder(View root) {
			super(root);
			stateCheckBox = (CheckBox) root.findViewById(R.id.adapter_workletter_state_checkbox);
			deleteMarkImage = (ImageView) root.findViewById(R.id.adapter_workletter_deletemark_iv);
			deleteMarkImage.setVisibility(View.GONE);
		}
	}
	
	public MultiTaskFilterAdapter(Context context) {
		super(context, new ArrayList<String>(), R.layout.adapter_workletter_state);
		selected = new ArrayList<>();
	}
	
	public List<String> getSelected() {
		return selected;
	}
	
	public void setSelected(List<String> selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	public void clearSelected() {
		selected.clear();
		notifyDataSetChanged();
	}
	
	public void selectAll() {
		selected.clear();
		selected.add("全部");
	}
	
	@Override
	public ViewHolder createViewHolder(View root) {
		return new FilterViewHolder(root);
	}

	@Override
	public View getView(int position, View convertView, final ViewHolder holder) {
		final FilterViewHolder vh = (FilterViewHolder) holder;
		final String item = items.get(position);
		vh.stateCheckBox.setText(item);
		// The listener is removed before resetting the box; otherwise a recycled row's old
		// listener would change the selection during binding.
		vh.stateCheckBox.setOnCheckedChangeListener(null);
		vh.stateCheckBox.setChecked(false);
		if (selected.contains(item)) {
			vh.stateCheckBox.setChecked(true);
		} else if (!selected.isEmpty()) {
			vh.stateCheckBox.setChecked(false);
		}
		vh.stateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!selected.contains(item)) {
						selected.add(item);
					}
				} else {
					// With only one label left, the box is re-checked instead. That re-enters this
					// listener with isChecked true, finds the label already present and adds
					// nothing.
					if (selected.size() == 1) {
						vh.stateCheckBox.setChecked(true);
					} else {
						selected.remove(item);
					}
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

}
