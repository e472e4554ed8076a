/*
 * Shows a single-select list of building units, each row reading as the non-empty install, mansion
 * and unit names joined by hyphens, for example "A-3-2". Row data and data positions come from the
 * header-aware base class. Tapping a row calls select, which moves the checked flag from the
 * previously selected model to the tapped one and redraws every row. It then reports the tap to
 * the optional unit listener. Each model's checked flag sets its row's selected state, so select
 * is where selection changes.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.recycleAdapter.base.HeaderRecyclerAdapter;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.util.StringUtils;

/**
 * 部位单元适配器
 */
public class BuildingUnitAdapter extends HeaderRecyclerAdapter<BuildingUnitModel> {
    /**
     * Used only to get the LayoutInflater for new rows.
     */
    private final Activity activity;
    private OnUnitClickListener unitListener;
    /**
     * Index into getDataList of the row last passed to select. It starts at 0, so select needs a
     * non-empty list, and its first call unchecks item 0.
     */
    public int selectedPosition;

    /**
     * Both indices are data-list indices. The full refresh rebinds every row, so the old and the
     * new selected state are both redrawn.
     */
    public void select(int position) {
        getDataList().get(selectedPosition).setCheck(false);
        getDataList().get(position).setCheck(true);
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public BuildingUnitAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_ci_building_unit, parent, false);
        return new BuildingUnitHolder(inflate);
    }

    @Override
    public void onBindItemHolder(RecyclerView.ViewHolder holder, final int position,final BuildingUnitModel model) {
        if (holder instanceof BuildingUnitHolder) {
            // A segment is added only when it is non-empty, and a hyphen goes before the mansion
            // and unit names. With an empty install name the text starts with a hyphen, as in
            // "-3-2".
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(model.getZinstalName())) {
                builder.append(model.getZinstalName());
            }
            if (!TextUtils.isEmpty(model.getZmansionName())) {
                builder.append("-").append(model.getZmansionName());
            }
            if (!TextUtils.isEmpty(model.getZunitName())) {
                builder.append("-").append(model.getZunitName());
            }
            ((BuildingUnitHolder) holder).nameView.setText(StringUtils.emptyToSpace(builder.toString()));
            // 单击事件
            ((BuildingUnitHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection changes before the listener runs, so the listener already sees the
                    // new selectedPosition and checked flags.
                    select(position);
                    if (unitListener != null) {
                        unitListener.onUnitClick(position, model);
                    }
                }
            });
            ((BuildingUnitHolder) holder).itemView.setSelected(model.isCheck());
        }
    }

    /**
     * 部位单元点击事件
     */
    public interface OnUnitClickListener {
        void onUnitClick(int position, BuildingUnitModel model);
    }

    /**
     * 设置点击事件
     *
     * @param unitListener
     */
    public void setOnUnitClickListener(OnUnitClickListener unitListener) {
        this.unitListener = unitListener;
    }

    /**
     * Holds the name view from item_ci_building_unit, found once when the holder is created.
     */
    static class BuildingUnitHolder extends HeaderViewHolder {
        TextView nameView;
        View rootView;

        public BuildingUnitHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            initViews();
        }

        private void initViews() {
            nameView = (TextView) rootView.findViewById(R.id.tv_buildings_name);
        }
    }
}
