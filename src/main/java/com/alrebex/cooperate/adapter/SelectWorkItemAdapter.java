/*
 * A single-choice list of work items, each shown as a title with a radio button. The checked row
 * is held only as selectedPosition, and getView derives every radio state from it. A tap on a
 * row's panel moves the selection, requests a rebind and then tells the optional
 * CheckedPositionListener. setData resets the selection to the first row whenever it accepts a
 * list.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.DialogWorkItem;
import com.alrebex.cooperate.model.gson.SelectedWrokLetterForNativeNote;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class SelectWorkItemAdapter extends AbstractAdapter<DialogWorkItem.DataBean.WorkItemListBean>
{
	private int selectedPosition; //当前选中，可手动赋值，默认为0

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not request a rebind, so visible radios keep their old state until the list is next
     * redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Optional. When null, taps only move the selection.
     */
    private CheckedPositionListener checkedListener;

	public SelectWorkItemAdapter(Context context)
	{
		super(context, new ArrayList<DialogWorkItem.DataBean.WorkItemListBean>(), R.layout.adapter_selectworkitem);
	}
	
	@Override
	public void setData(List<DialogWorkItem.DataBean.WorkItemListBean> data)
	{
		// Null or empty input is ignored, so the previous items and selection stay in place.
		if(data == null || data.isEmpty()){
			return ;
		}
		
		// The caller's list object is kept as is; later changes to it show up after the next
		// rebind.
		items = data;

        //  默认选中第一条
        selectedPosition = 0;

        notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, AbstractAdapter.ItemViewHolder itemHolder)
	{
		ViewHolder holder = (ViewHolder) itemHolder;
		final DialogWorkItem.DataBean.WorkItemListBean item = items.get(position);
		holder.titleTv.setText(item.getName());
		
		// The radio state is set on every bind because views are recycled. Only the row at
		// selectedPosition shows as checked.
		if(selectedPosition == position){
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}
		
		holder.panel.setOnClickListener(null);
		// The listener captures this bind's position, so a recycled panel reports the row it now
		// shows, not an earlier one.
		holder.panel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onItemChecked(position);
			}
		});
		return convertView;
	}
	
	/**
	 * The selection is stored and a rebind requested before the listener runs, so the listener
	 * already sees the new selectedPosition. Tapping the checked row again still notifies it.
	 */
	private void onItemChecked(int position)
	{
		Logger.debug("lq", "checkedItem===" + position);
		selectedPosition = position;
		notifyDataSetChanged();
		
		if(checkedListener != null){
			checkedListener.onPositionChecked(selectedPosition);
		}
	}
	
	@Override
	public AbstractAdapter.ItemViewHolder createViewHolder(View itemView)
	{
		return new ViewHolder(itemView);
	}

    static final class ViewHolder extends AbstractAdapter.ItemViewHolder
    {
        View panel;
        TextView titleTv;
        RadioButton radioButton;

        public ViewHolder(View itemView)
        {
            super(itemView);
            panel = itemView.findViewById(R.id.adapter_selectworkitem_panel);
            titleTv = (TextView) itemView
                    .findViewById(R.id.adapter_selectworkitem_tv);
            radioButton = (RadioButton) itemView.findViewById(R.id.adapter_selectworkitem_radiobtn);
        }

    }

    /**
     * Receives the index of the row just checked.
     */
    public interface CheckedPositionListener{
        void onPositionChecked(int position);
    }

    public void setOnItemCheckedListener(CheckedPositionListener checkedListener){
        this.checkedListener = checkedListener;
    }

	public void setItemSelectListener(com.alrebex.cooperate.adapter.SelectWorkItemAdapter.ItemSelectListener listener) {}
	
	public interface ItemSelectListener
	{
		public void onItemSelected(SelectedWrokLetterForNativeNote.DataBean.ItemsBean bean);
	}
}
