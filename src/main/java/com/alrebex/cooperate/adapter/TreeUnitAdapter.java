/*
 * Draws a multi-select unit tree in a ListView on top of a tree adapter base, with an expand arrow
 * on root rows and a check icon on each node. Tapping the icon flips that node's checked state
 * through TreeHelper and redraws; callers then read the checked nodes or clear them all.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget.treeview.TreeAdapter2;
import com.alrebex.cooperate.widget.treeview.TreeHelper;
import com.alrebex.cooperate.widget.treeview.TreeNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位树的多选adapter
 */
public class TreeUnitAdapter extends TreeAdapter2 {

    /**
     * The reflection exceptions come from the superclass constructor and are passed on unchanged.
     */
    public TreeUnitAdapter(ListView mTree, Context context,
                           List<TreeNode> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getView(final TreeNode node, int position, View convertView,
                        ViewGroup parent) {
        final UnitViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_multi_unit, parent,
                    false);
            holder = new UnitViewHolder();
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.unitName = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.id_treeNode_check);
            convertView.setTag(holder);
        } else {
            holder = (UnitViewHolder) convertView.getTag();
        }
        // 只有根节点显示箭头
        if (!node.isRoot()) {
            // INVISIBLE keeps the arrow's space in the row even where it is hidden.
            holder.arrow.setVisibility(View.INVISIBLE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }
        // 设置展开图标
        if (node.isExpanded()) {
            holder.arrow.setImageResource(R.drawable.common_shrink_down);
        } else {
            holder.arrow.setImageResource(R.drawable.common_shrink_right);
        }
        holder.unitName.setText(node.getLabel());
        // The icon follows the node's current state on every bind, since a recycled row may have
        // shown another node.
        setCheckIcon(holder.checkBox, node.isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new state is the inverse read at click time, not at bind time;
                // notifyDataSetChanged then redraws all visible rows so any node TreeHelper
                // changed shows its new icon.
                boolean checked = !node.isChecked();
                TreeHelper.checkNode(node, checked);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void setCheckIcon(ImageView checkBtn, boolean isChecked) {
        if (isChecked) {
            checkBtn.setImageResource(R.drawable.common_choice_s);
        } else
            checkBtn.setImageResource(R.drawable.common_choice_n);
    }

    private final static class UnitViewHolder {
        ImageView arrow;
        TextView unitName;
        ImageView checkBox;
    }

    /**
     * Walks the base adapter's nodes list in order and returns a new list of the checked ones,
     * empty when none are.
     */
    public List<TreeNode> getCheckedItems() {
        List<TreeNode> checkedItems = new ArrayList<TreeNode>();
        TreeNode tmpItem;
        for (int i = 0; i < nodes.size(); i++) {
            tmpItem = nodes.get(i);
            if (tmpItem.isChecked()) {
                checkedItems.add(tmpItem);
            }
        }
        return checkedItems;
    }

    /**
     * Clears each node directly rather than through TreeHelper, then refreshes once.
     */
    public void uncheckAll() {
        for (int i = 0; i < nodes.size(); i++) {
            nodes.get(i).setChecked(false);
        }
        this.notifyDataSetChanged();
    }
}
