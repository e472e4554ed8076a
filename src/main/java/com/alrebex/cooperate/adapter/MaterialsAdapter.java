/*
 * Shows delivery material entries as square icon tiles in a RecyclerView, each with a title and a
 * red dot when its count is non-zero. The constructor fixes one tile size from the screen width,
 * bind applies it to every icon, and tapping a tile opens the activity matched by its title. Only
 * the second-signature entry passes its count along.
 */
package com.alrebex.cooperate.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.bean.MaterialsModel;
import com.alrebex.cooperate.ui.allmaterialsdelivery.ElectronicSignatureActivity;
import com.alrebex.cooperate.ui.allmaterialsdelivery.ResidentReceivingActivity;
import com.alrebex.cooperate.ui.allmaterialsdelivery.SecondSignatureActivity;
import com.alrebex.cooperate.util.DensityUtils2;
import com.alrebex.cooperate.util.ScreenUtils;

import java.util.List;

public class MaterialsAdapter extends RecyclerView.Adapter {


    private final List<MaterialsModel> materials;
    /**
     * Tile edge in pixels, computed once; e.g. a screen 1080 px wide at density 3 gives (1080 -
     * 120 - 450) / 3 = 170, with integer division dropping any remainder.
     */
    private final int itemSize;
    private final Activity activity;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds every holder through inflateHolder.
        bindHolder((MaterialViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public MaterialsAdapter(List<MaterialsModel> material, Activity activity) {
        this.materials = material;
        // 屏幕宽度减去边距后三等分
        this.itemSize = (ScreenUtils.getScreenWidth(activity) - DensityUtils2.dp2px(activity, 40.0F) -DensityUtils2.dp2px(activity,150.0F))/3;
        this.activity = activity;
    }

    @NonNull
    public MaterialViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
        return new MaterialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_materialsdelivery, parent, false));
    }

    public void bindHolder(@NonNull MaterialViewHolder holder, final int position) {
        holder.title.setText(materials.get(position).getTitle());
        // Width and height both use itemSize so each icon is square whatever the image's own
        // proportions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        holder.icon.setImageResource(materials.get(position).getImagePath());
        holder.icon.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE keeps the dot's space in the row whether or not it shows.
        holder.redDot.setVisibility(materials.get(position).getCount()==0? View.INVISIBLE:View.VISIBLE);
        // The listener reads materials at the bound position only when clicked, so the list must
        // still hold that index at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Titles are matched exactly against three strings; only 二次签章 adds the ss_count
                // extra for the next screen.
                switch (materials.get(position).getTitle()) {
                    case "二次签章":
                        intent.putExtra("ss_count",materials.get(position).getCount());
                        intent.setClass(activity, SecondSignatureActivity.class);
                        break;
                    case "电子签章":
                        intent.setClass(activity, ElectronicSignatureActivity.class);
                        break;
                    case "工地收货单台账":
                        intent.setClass(activity, ResidentReceivingActivity.class);
                        break;
                }
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    static class MaterialViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final ImageView icon;
        private final ImageView redDot;

        public MaterialViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_content);
            redDot = itemView.findViewById(R.id.iv_red_dot);
        }
    }
}
