/*
 * Lists work letters by serial number, each with a radio button, and remembers one checked item by
 * object identity rather than by position. Tapping a title reports that item to the
 * ItemClickListener. Checking a radio stores the item in checkedItem and reports it to the
 * ItemCheckedListener. getView rebuilds both listeners on every bind, so a recycled row always
 * reports the item it currently shows.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.SelectedWrokLetterForNativeNote;

import java.util.ArrayList;
import java.util.List;

public class SelectWorkLetterFormNativeNoteAdapter extends
        AbstractAdapter<SelectedWrokLetterForNativeNote.DataBean.ItemsBean>
{
    private ItemCheckedListener checkListener;
    private ItemClickListener clickListener;
    /**
     * Compared with ==, so a row matches only when it holds this exact instance. Rows from a list
     * passed later to setData match only if that list contains the same object.
     */
    private SelectedWrokLetterForNativeNote.DataBean.ItemsBean checkedItem;


    public SelectWorkLetterFormNativeNoteAdapter(Context context)
    {
        super(context, new ArrayList<SelectedWrokLetterForNativeNote.DataBean.ItemsBean>(),
                R.layout.adapter_selectworkletter_fromnativenote);

    }

    @Override
    public void setData(List<SelectedWrokLetterForNativeNote.DataBean.ItemsBean> data)
    {
        // Null or empty input is ignored, so the previous list stays.
        if (data == null || data.isEmpty())
        {
            return;
        }

        items = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView,
            AbstractAdapter.ItemViewHolder itemHolder)
    {
        ViewHolder holder = (ViewHolder) itemHolder;
        final SelectedWrokLetterForNativeNote.DataBean.ItemsBean item = items.get(position);
        final String serialNumber = item.getSerialNumber();

        // Only rows with a serial number are clickable. A null or empty serial shows a blank title
        // and clears any click listener left from a recycled row.
        if (!TextUtils.isEmpty(serialNumber))
        {
            holder.titleTv.setText(serialNumber);
            holder.titleTv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (clickListener != null)
                    {
                        clickListener.onItemClick(item);
                    }
                }
            });
        }
        else
        {
            holder.titleTv.setText("");
            holder.titleTv.setOnClickListener(null);
        }

        // Removing the old listener first stops the setChecked call below from firing the previous
        // row's callback with the previous item.
        holder.radioButton.setOnCheckedChangeListener(null);
        holder.radioButton.setChecked(item == checkedItem);
        holder.radioButton
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked)
                    {
                        // Checking records the item, while unchecking leaves checkedItem
                        // unchanged. No rebind is requested here, so other visible radios change
                        // only when those rows are rebound.
                        if (isChecked)
                        {
                            checkedItem = item;
                        }
                        // The check listener hears only checks, never unchecks.
                        if (isChecked && checkListener != null)
                        {
                            checkListener.onItemChecked(item);
                        }
                        
                    }
                });

        return convertView;
    }

    @Override
    public AbstractAdapter.ItemViewHolder createViewHolder(View itemView)
    {
        return new ViewHolder(itemView);
    }

    static final class ViewHolder extends AbstractAdapter.ItemViewHolder
    {
        TextView titleTv;
        RadioButton radioButton;

        public ViewHolder(View itemView)
        {
            super(itemView);
            titleTv = (TextView) itemView
                    .findViewById(R.id.adapter_selectworkletter_fromnativenote_title_tv);
            radioButton = (RadioButton) itemView
                    .findViewById(R.id.adapter_selectworkletter_fromnativenote_radiobtn);
        }

    }

    public void setClickListener(ItemClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void setCheckListener(ItemCheckedListener checkListener)
    {
        this.checkListener = checkListener;
    }

    public interface ItemClickListener
    {
        /**
         * Called with the row's item when its serial number title is tapped.
         */
        public void onItemClick(SelectedWrokLetterForNativeNote.DataBean.ItemsBean item);
    }

    public interface ItemCheckedListener
    {
        /**
         * Called with the item whose radio button has just become checked.
         */
        public void onItemChecked(SelectedWrokLetterForNativeNote.DataBean.ItemsBean item);
    }

}
