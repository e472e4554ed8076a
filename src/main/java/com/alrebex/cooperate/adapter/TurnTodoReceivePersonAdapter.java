/*
 * Shows approval persons as a single-choice list with a radio-style icon, with the first row
 * selected at the start. Tapping a row shows its position in a toast, marks its icon, stores it as
 * selectedPosition and redraws, so the row chosen before loses its mark.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.ApprovePerson;
import com.alrebex.cooperate.util.ToastUtil;

import java.util.ArrayList;

/**
 * 转待办&转已办的接收人ListView的Adapter(单选)
 */
public class TurnTodoReceivePersonAdapter extends AbstractAdapter<ApprovePerson.DataBean> {

    private int selectedPosition = 0;

    public TurnTodoReceivePersonAdapter(Context context) {
        super(context, new ArrayList<ApprovePerson.DataBean>(), R.layout.adapter_receiveperson);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not redraw; the caller must call notifyDataSetChanged for the icons to follow.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override public View getView(final int position, View convertView, ViewHolder holder) {
        final ReceivePersonViewHolder receivePersonViewHolder = (ReceivePersonViewHolder)holder;

        // Both states are set on every bind because the view may have been used for another row.
        if (selectedPosition == position) {
            updateCheckIcon(true, receivePersonViewHolder.iconView);
        } else {
            updateCheckIcon(false, receivePersonViewHolder.iconView);
        }

        // A new listener replaces the old one on each bind, so a reused row reports its current
        // position rather than an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ToastUtil.showToast(context, String.valueOf(position));

                updateCheckIcon(true, receivePersonViewHolder.iconView);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        ApprovePerson.DataBean person = items.get(position);
        receivePersonViewHolder.nameView.setText(person.getNameText());

        return convertView;
    }

    /**
     * 更新icon
     */
    private void updateCheckIcon(boolean check, ImageView icon) {
        if (check) {
            icon.setImageDrawable(ContextCompat.getDrawable(icon.getContext(), R.drawable.radio_s));
        } else {
            icon.setImageDrawable(ContextCompat.getDrawable(icon.getContext(),
                                                            R.drawable.icon_adress_selecte));
        }
    }

    @Override public ViewHolder createViewHolder(View v) {
        return new ReceivePersonViewHolder(v);
    }

    private static class ReceivePersonViewHolder extends ViewHolder {

        protected ImageView iconView;

        protected TextView nameView;

        public ReceivePersonViewHolder(View v) {
            super(v);
            iconView = (ImageView)v.findViewById(R.id.adapter_receiveperson_icon_iv);
            nameView = (TextView)v.findViewById(R.id.adapter_receiveperson_name_tv);
        }
    }
}
