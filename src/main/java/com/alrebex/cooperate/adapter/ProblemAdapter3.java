/*
 * Binds each ProblemAppNew to a numbered row and routes its taps. The check item, description,
 * position and take-photo views share one listener that passes the tapped view, position and item
 * to the ProblemAppNewClickCallback. The select button flips the item's isSelect, redraws, then
 * reports the change. Rows with before-photos get a fresh ProblemNewImageAdapter over the item;
 * rows without photos show a placeholder text.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.ProblemAppNew;
import com.alrebex.cooperate.ui.base.BaseListAdapter;
import com.alrebex.cooperate.ui.base.ViewHolder;
import com.alrebex.cooperate.widget.GridViewChild;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable problem rows. Taps on the photo, check item, description and position views go to the
 * callback with the row's position and problem; the select button toggles isSelect and reports
 * the change.
 */
public class ProblemAdapter3 extends BaseListAdapter<ProblemAppNew> {

    /**
     * May stay null; every use checks it, so without it only the select toggle has an effect.
     */
    private ProblemAppNewClickCallback callback;

    public ProblemAdapter3(Context context, ArrayList<ProblemAppNew> list, int layoutId) {
        super(context, list, layoutId);
    }

    public void setCallback(ProblemAppNewClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void convert(ViewHolder holder, final ProblemAppNew item, final int position, List<ProblemAppNew> items) {
        // One listener per row; passing v lets the callback tell which of the four views was
        // tapped.
        View.OnClickListener forward = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onViewClickCall(v, position, item);
                }
            }
        };

        ImageButton selectButton = holder.findView(R.id.bt_select_problem);
        selectButton.setImageResource(item.isSelect() ? R.drawable.common_icon_choice_s : R.drawable.common_icon_choice_n);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state lives on the item, so the redraw picks the new icon and the choice
                // survives recycling.
                item.setSelect(!item.isSelect());
                notifyDataSetChanged();
                if (callback != null) {
                    callback.onProblemNewStateUpdate();
                }
            }
        });

        TextView numText = holder.findView(R.id.tv_num);
        // Numbering is one-based, e.g. position 0 shows 1.
        numText.setText(String.valueOf(position + 1));
        TextView checkItemText = holder.findView(R.id.tv_check_item);
        checkItemText.setText(item.getCheckitem());
        checkItemText.setOnClickListener(forward);
        TextView descText = holder.findView(R.id.et_problem_desc);
        descText.setText(item.getProblemDesc());
        descText.setOnClickListener(forward);
        TextView positionText = holder.findView(R.id.tv_position);
        positionText.setText(item.getPosition());
        positionText.setOnClickListener(forward);
        holder.findView(R.id.iv_take_photo).setOnClickListener(forward);

        GridViewChild imageGrid = holder.findView(R.id.gv_imgs_before);
        TextView noImageText = holder.findView(R.id.tv_no_imgs_before);
        // A null or empty imagebefor hides the grid. Otherwise a new adapter is set on each bind
        // so a recycled grid never shows another row's images.
        if (TextUtils.isEmpty(item.getImagebefor())) {
            imageGrid.setVisibility(View.GONE);
            noImageText.setVisibility(View.VISIBLE);
        } else {
            imageGrid.setVisibility(View.VISIBLE);
            noImageText.setVisibility(View.GONE);
            // The transparent selector removes the grid's default press highlight.
            imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            imageGrid.setAdapter(new ProblemNewImageAdapter(context, item, callback, true));
        }
    }
}
