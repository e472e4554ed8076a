/*
 * Shows plain strings in a list and highlights one of them. The row at selectedPosition gets a
 * fixed blue text color, and every other row is black. setSelectedPosition requests a rebind, so
 * the highlight moves as soon as the list redraws.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleStringAdapter extends AbstractAdapter<String>
{
	public SimpleStringAdapter(Context context, List<String> list, int resId)
	{
		super(context, list, resId);
	}

	public SimpleStringAdapter(Context context)
	{
		this(context, new ArrayList<String>(),
				R.layout.adapter_simple_string);
	}
	
	/**
	 * Parsed once for the class and shared by all instances.
	 */
	private static final int selectedColor = Color.parseColor("#239AF5");
	/**
	 * Defaults to 0, so the first row is highlighted until changed. An index outside the list
	 * highlights no row.
	 */
	private int selectedPosition;
	
	public int getSelectedPosition()
	{
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
		// The rebind repaints both the old and the new highlighted row.
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView,
			ItemViewHolder itemHolder)
	{
		ViewHolder holder = (ViewHolder) itemHolder;
		
		// The color is set on every bind because recycled views keep the color from their previous
		// row.
		if(selectedPosition == position){
			holder.textView.setTextColor(selectedColor);
		}else{
			holder.textView.setTextColor(Color.BLACK);
		}
		
		final String item = items.get(position);
		holder.textView.setText(item);
		
		return convertView;
	}

	static class ViewHolder extends ItemViewHolder
	{
		View panel;
		TextView textView;

		public ViewHolder(View itemView)
		{
			super(itemView);
			panel = itemView.findViewById(R.id.panellll);
			textView = (TextView) itemView
					.findViewById(R.id.adapter_simple_string_tv);
		}
	}

	@Override
	public ItemViewHolder createViewHolder(View itemView)
	{
		return new ViewHolder(itemView);
	}

	public interface ItemClickListener
	{
		/**
		 * Carries the chosen row's position and its string.
		 */
		public void onItemSelected(int position, String item);
    }
	
	public void setOnItemClickListener(ItemClickListener listener){
		
	}
}
