/*
 * Builds list rows that each have a check mark, an expand toggle for a content area, a photo
 * button and a result label. The check and expand states live in two SparseBooleanArrays keyed by
 * position. They are reapplied on every getView, so a recycled view shows the state of the row it
 * now holds. resultType, set through setResultType, picks the result label for every row at once.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.camera.impl.activity.CameraActivity;

import java.util.List;

public class ChangeResultAdapter extends AbstractAdapter {

    private int resultType = 0; //0 "需整改" 、 1"需砸掉"

    /**
     * Positions never touched read as false from SparseBooleanArray.get, so every row starts
     * unchecked and collapsed.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private final SparseBooleanArray expandedPositions = new SparseBooleanArray();

    public ChangeResultAdapter(Context context, List datas, int itemResourceId) {
        super(context, datas, itemResourceId);
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return new ChangeResultHolder(convertView);
    }

    @Override
    public View getView(int position, View convertView, AbstractAdapter.ViewHolder viewHolder) {

        ChangeResultHolder changeResultHolder = (ChangeResultHolder) viewHolder;
        // Stored state is applied before the listeners are attached, so a reused view does not
        // keep the previous row's look.
        changeResultHolder.checkBox.setSelected(checkedPositions.get(position));
        boolean expanded = expandedPositions.get(position);
        changeResultHolder.dropIcon.setSelected(expanded);
        changeResultHolder.contentLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        changeResultHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check state is kept per position in the adapter, not in the data list.
                changeResultHolder.checkBox.setSelected(!changeResultHolder.checkBox.isSelected());
                checkedPositions.put(position, changeResultHolder.checkBox.isSelected());
            }
        });
        changeResultHolder.dropIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow's selected state is the expansion flag. Toggling it stores the flag
                // for this position and shows or hides the content area straight away.
                changeResultHolder.dropIcon.setSelected(!changeResultHolder.dropIcon.isSelected());
                expandedPositions.put(position, changeResultHolder.dropIcon.isSelected());
                changeResultHolder.contentLayout.setVisibility(changeResultHolder.dropIcon.isSelected() ? View.VISIBLE : View.GONE);
            }
        });

        changeResultHolder.takePhotoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts CameraActivity with a bare Intent that carries no row data.
                Intent intent = new Intent(context, CameraActivity.class);
                context.startActivity(intent);
            }
        });

        //等于1为需要砸掉
        if (1 == resultType) {
            changeResultHolder.resultText.setText("整改结果：需砸掉");
        } else {
            changeResultHolder.resultText.setText("整改结果：需整改");
        }

        // Returns the view that was passed in; the holder's fields were looked up from it.
        return convertView;
    }


    /**
     * Looks up the row widgets once per inflated view. cb_all acts as a check box through its
     * selected state rather than a checked state.
     */
    static class ChangeResultHolder extends ViewHolder {
        ImageView checkBox;
        ImageView dropIcon;
        LinearLayout contentLayout;
        ImageView takePhotoIcon;
        TextView resultText;

        public ChangeResultHolder(View convertView) {
            super(convertView);
            checkBox = (ImageView) convertView.findViewById(R.id.cb_all);
            dropIcon = (ImageView) convertView.findViewById(R.id.iv_drop);
            contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            takePhotoIcon = (ImageView) convertView.findViewById(R.id.iv_take_photo);
            resultText = (TextView) convertView.findViewById(R.id.tv_jcjg);
        }
    }
}
