/*
 * Tree list adapter for inspection categories, built on TreeSelectAdapter. It passes the select
 * icon id and the "singleType_inside" mode to the base class. createItemView reuses a holder
 * stored as each row view's tag and shows the node label. Expanded nodes wrap their full name;
 * collapsed ones are cut to one line with an ending ellipsis. The arrow image comes from the
 * node's icon resource, and a node whose icon is -1 gets a hidden arrow.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.EtInspectionCategoryModel;
import com.alrebex.cooperate.widget.treeview.TreeNode;
import com.alrebex.cooperate.widget.treeview.TreeSelectAdapter;

import java.util.List;

/**
 * 巡检分类树状筛选器
 */
public class InspectionCategoryAdapter extends TreeSelectAdapter<EtInspectionCategoryModel> {
    public InspectionCategoryAdapter(ListView listView, Context context, List<EtInspectionCategoryModel> allNodes, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        // 0 is passed where BuildingUnitTreeAdapter passes its name view id.
        super(listView, context, allNodes, defaultExpandLevel, R.id.img_select, 0, "singleType_inside");
    }

    @Override
    public View createItemView(TreeNode node, int depth, View view, ViewGroup parent) {
        InspectionCategoryHolder holder;
        // A new row view stores its holder as the tag, and recycled views reuse it.
        if (view == null) {
            view = inflater.inflate(R.layout.item_select_inspection_category, parent, false);
            holder = new InspectionCategoryHolder(view);
            view.setTag(holder);
        } else {
            holder = (InspectionCategoryHolder) view.getTag();
        }
        holder.nameView.setText(node.getLabel());

        holder.arrowView.setSelected(node.isExpanded());
        // An expanded node shows its whole label over several lines; setSingleLine receives false
        // in this branch.
        if (node.isExpanded()) {
            holder.nameView.setEllipsize(null);
            holder.nameView.setSingleLine(!node.isExpanded());
        } else {
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
            holder.nameView.setSingleLine(true);
        }
        // -1 marks a node with no arrow image. INVISIBLE rather than GONE keeps the arrow's space,
        // so labels stay aligned across rows.
        if (node.getIcon() == -1) {
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setImageResource(node.getIcon());
        }
        return view;
    }

    static class InspectionCategoryHolder {
        ImageView arrowView;
        TextView nameView;
        ImageView checkView;

        public InspectionCategoryHolder(View rootView) {
            arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
            nameView = (TextView) rootView.findViewById(R.id.name_parent);
            checkView = (ImageView) rootView.findViewById(R.id.img_select);
        }
    }
}
