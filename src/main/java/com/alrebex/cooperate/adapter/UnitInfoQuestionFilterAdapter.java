/*
 * Shows a list of strings as checkboxes in which at most one is checked. selectedPosition holds
 * the checked row or NO_SELECTION. Checking a row stores its position and unchecking clears it,
 * then a full refresh rebinds the others from that field.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.alrebex.cooperate.R;

import java.util.List;

public class UnitInfoQuestionFilterAdapter extends AbstractAdapter<String> {
	/**
	 * Means no row is selected; it is never a valid list index.
	 */
	public static final int NO_SELECTION = -1;
	
	private static class FilterViewHolder extends AbstractAdapter.ViewHolder {
		CheckBox checkBox;
		ImageView deleteMark;

		public FilterViewHolder(View rootView) {
			super(rootView);
			checkBox = (CheckBox) rootView.findViewById(R.id.adapter_unit_info_checkbox);
			deleteMark = (ImageView) rootView.findViewById(R.id.adapter__unit_info_deletemark_iv);
		}
		
	}
	
	private int selectedPosition = NO_SELECTION;
	
	public UnitInfoQuestionFilterAdapter(Context context, List items) {
		super(context, items, R.layout.item_unit_info_question_filter);
	}

	
	public void clearSelection() {
		selectedPosition = NO_SELECTION;
		notifyDataSetChanged();
	}
	
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Unlike clearSelection, this does not refresh, so the caller must call notifyDataSetChanged
	 * for the change to show.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public AbstractAdapter.ViewHolder createViewHolder(View rootView) {
		return new FilterViewHolder(rootView);
	}

	@Override
	public View getView(final int position, View convertView, ViewHolder holder) {
		FilterViewHolder vh = (FilterViewHolder)holder;
		String item = items.get(position);
		vh.checkBox.setText(item);
		// Detaches the old listener first. Otherwise setChecked on a recycled checkbox would fire
		// the listener of the row it showed before and overwrite selectedPosition.
		vh.checkBox.setOnCheckedChangeListener(null);
		vh.deleteMark.setVisibility(View.GONE);
		vh.checkBox.setChecked(false);
		if (position == selectedPosition) {
			vh.checkBox.setChecked(true);
		} else {
			vh.checkBox.setChecked(false);
		}
		vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// With row 0 selected, checking row 2 sets selectedPosition to 2. The refresh then
				// unchecks row 0 while its listener is detached, so the selection stays at 2.
				if (isChecked) {
					selectedPosition = position;
				} else {
					selectedPosition = NO_SELECTION;
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
