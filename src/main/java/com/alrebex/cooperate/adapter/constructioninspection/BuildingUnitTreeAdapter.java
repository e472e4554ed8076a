/*
 * Tree list adapter for building units, built on TreeSelectAdapter. It passes the select icon id,
 * the name view id and the "singleType_all" mode to the base class, and the second constructor
 * also forwards showIndicator. createItemView reuses a holder stored as each row view's tag. It
 * shows the node label and maps the node's checked and expanded flags onto the selected state of
 * the select icon and the arrow. When showIndicator is false, the arrow is hidden at depth 2 and
 * shown at every other depth. When it is true, the arrow's visibility is not touched here.
 */
package com.alrebex.cooperate.adapter.constructioninspection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.BuildingUnitModel;
import com.alrebex.cooperate.widget.treeview.TreeNode;
import com.alrebex.cooperate.widget.treeview.TreeSelectAdapter;

import java.util.List;

/**
 * 部位单元树状adapter
 */

public class BuildingUnitTreeAdapter extends TreeSelectAdapter<BuildingUnitModel> {

    public BuildingUnitTreeAdapter(ListView listView, Context context, List<BuildingUnitModel> allNodes, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(listView, context, allNodes, defaultExpandLevel, R.id.img_select, R.id.name_parent, "singleType_all");
    }

    public BuildingUnitTreeAdapter(ListView listView, Context context, List<BuildingUnitModel> allNodes, int defaultExpandLevel, boolean showIndicator) throws IllegalArgumentException, IllegalAccessException {
        super(listView, context, allNodes, defaultExpandLevel, R.id.img_select, R.id.name_parent, "singleType_all", showIndicator);
    }

    @Override
    public View createItemView(TreeNode node, int depth, View convertView, ViewGroup parent) {
        BuildingUnitTreeHolder holder;
        // A new row view gets its holder stored as the tag, and recycled views reuse it, so
        // findViewById runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_cibuilding_unit, parent, false);
            holder = new BuildingUnitTreeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BuildingUnitTreeHolder) convertView.getTag();
        }
        holder.nameView.setText(node.getLabel());
        // Checked and expanded flags are shown only through each view's selected state.
        holder.checkView.setSelected(node.isChecked());
        holder.arrowView.setSelected(node.isExpanded());
        // This branch runs only with the indicator off. With it on, whatever visibility the arrow
        // already has stays unchanged.
        if (!showIndicator) {
            // Example: with showIndicator off, a depth-2 node gets an invisible arrow while
            // depth-0 and depth-1 nodes show one. INVISIBLE keeps the arrow's space, so names stay
            // aligned.
            if (node.getDepth() == 2) {
                holder.arrowView.setVisibility(View.INVISIBLE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public interface BuildingUnitTreeMarker {
    }

    static class BuildingUnitTreeHolder {
        ImageView arrowView;
        TextView nameView;
        ImageView checkView;

        public BuildingUnitTreeHolder(View rootView) {
            arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
            nameView = (TextView) rootView.findViewById(R.id.name_parent);
            checkView = (ImageView) rootView.findViewById(R.id.img_select);
        }
    }
}
