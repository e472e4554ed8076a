/*
 * Backs a two-level expandable list of CheckBuilding.DataBean entries in which both groups and
 * children carry a checked flag. setData supplies the group list and a SparseArray of child lists
 * keyed by group index, and getChildrenCount and getChild store empty lists for missing keys. When
 * the adapter is checkable, tapping a group checkbox copies the group's state to all its children,
 * and tapping a child row marks the group checked only when every sibling is checked. checkAll,
 * hasCheckedItem and getCheckedItems read the same flags to set or collect the selection, while
 * the display flags control checkbox visibility and the titles' bottom line.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.CheckBuilding;
import com.alrebex.cooperate.widget.BottomLineTextView;

import java.util.ArrayList;
import java.util.List;

public class ExCheckBuildingAdapter extends BaseExpandableListAdapter{

    private final Context context;
    private List<CheckBuilding.DataBean> groups = new ArrayList<>();
    /**
     * Child lists keyed by group index; a missing key is treated as a group with no children.
     */
    private SparseArray<List<CheckBuilding.DataBean>> children = new SparseArray<>();
    /**
     * False by default, so checkboxes start disabled, dimmed to 0.2 alpha and ignore taps until
     * setCheckable(true).
     */
    private boolean checkable;
    private boolean checkBoxVisible = true;
    private boolean bottomLineEnabled = true;

    public ExCheckBuildingAdapter(Context context) {
        this.context = context;
    }

    public boolean isBottomLineEnabled() {
        return bottomLineEnabled;
    }

    /**
     * Like setCheckBoxVisible, this only stores the flag; rows change the next time the list
     * redraws.
     */
    public void setBottomLineEnabled(boolean bottomLineEnabled) {
        this.bottomLineEnabled = bottomLineEnabled;
    }

    public boolean isCheckBoxVisible() {
        return checkBoxVisible;
    }

    public void setCheckBoxVisible(boolean checkBoxVisible) {
        this.checkBoxVisible = checkBoxVisible;
    }

    /**
     * Replaces both structures without notifying; the children's keys must match the indices of
     * items.
     */
    public void setData(List<CheckBuilding.DataBean> items, SparseArray<List<CheckBuilding.DataBean>> children) {
        this.groups = items;
        this.children = children;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        // Redraws at once so every row picks up the new enabled state, alpha and click handling.
        notifyDataSetChanged();
    }

    public void checkAll() {
        // A null or empty group list returns before anything is marked, children included.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        for (CheckBuilding.DataBean bean : groups) {
            bean.setChecked(true);
        }
        if (children == null || children.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        // Keys 0 to children.size() - 1 are read as group indices, and every child found there is
        // checked.
        for (int i = 0; i < children.size(); i ++) {
            for (CheckBuilding.DataBean child : children.get(i)) {
                child.setChecked(true);
            }
        }
        notifyDataSetChanged();
    }

    public boolean hasCheckedItem() {
        // One checked group is enough; otherwise each group's child list is scanned for a checked
        // child.
        if (groups.isEmpty()) {
            return false;
        }
        for (CheckBuilding.DataBean groupItem : groups) {
            if (groupItem.isChecked()) {
                return true;
            }
        }
        //无子节，直接返回false
        if (children.size() == 0) {
            return false;
        }
        //存在子节点,获取当前所有选中的子节点
        for (int i = 0; i < groups.size(); i ++) {
            if (children.get(i) == null || children.get(i).isEmpty()) {
                continue;
            }
            for (CheckBuilding.DataBean child : children.get(i)) {
                if (child.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<CheckBuilding.DataBean> getCheckedItems() {
        // Returns null rather than an empty list when nothing is checked, so callers must test for
        // null.
        if (!hasCheckedItem()) {
            return null;
        }
        List<CheckBuilding.DataBean> results = new ArrayList<>();
        for (int i = 0; i < groups.size(); i ++) {
            CheckBuilding.DataBean bean = groups.get(i);
            // A checked group with children yields its checked children instead of itself. For
            // example, group A checked with a1 checked and a2 unchecked gives [a1], and A itself
            // is added only when it has no child list or none of its children is checked.
            if (bean.isChecked()) {
                //判断是否由孩子
                if (children == null || children.size() <= i || children.get(i) == null || children.get(i).isEmpty()) {
                    results.add(bean);
                    continue;
                }
                boolean checkedChild  = false;
                for (CheckBuilding.DataBean child : children.get(i)) {
                    if (child.isChecked()) {
                        results.add(child);
                        checkedChild = true;
                    }
                }
                if (!checkedChild) {
                    results.add(bean);
                }
            } else if (children != null && children.get(i) != null) {
                //判断是否由孩子
                for (CheckBuilding.DataBean child : children.get(i)) {
                    if (child.isChecked()) {
                        results.add(child);
                    }
                }
            }
        }
        return results;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //没有子节点时放入空列表
        if (children.get(groupPosition) == null) {
            // Storing an empty list here means later lookups for this group find a non-null list
            // instead of null.
            children.put(groupPosition, new ArrayList<CheckBuilding.DataBean>());
        }
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        //没有子节点时放入空列表
        if (children.get(groupPosition) == null) {
            children.put(groupPosition, new ArrayList<CheckBuilding.DataBean>());
        }
        // The list widget asks only for child positions below getChildrenCount, so this get stays
        // in range.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CheckGroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_simpleexpandable_group, null);
            holder = new CheckGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheckGroupViewHolder) convertView.getTag();
        }
        final CheckBuilding.DataBean groupItem = groups.get(groupPosition);
        holder.titleView.setText(groupItem.getPost1());
        // The checkbox always shows the bean's stored flag, so a recycled view never keeps the
        // state of the row it showed before.
        holder.checkBox.setChecked(groupItem.isChecked());
        if (checkable) {
            holder.checkBox.setClickable(true);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置父级选中状态
                    groupItem.setChecked(!groupItem.isChecked());
                    // A group with no child list stops here with only its own flag toggled.
                    if (children.get(groupPosition) == null) {
                        return;
                    }
                    //设置所有子节点选中状态
                    for (CheckBuilding.DataBean item : children.get(groupPosition)) {
                        item.setChecked(groupItem.isChecked());
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.checkBox.setClickable(false);
        }
        holder.checkBox.setEnabled(checkable);
        // Dimmed to 0.2 alpha when not checkable and fully opaque otherwise.
        holder.checkBox.setAlpha(checkable ? 1f : 0.2f);
        if (checkBoxVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (isExpanded) {
            holder.flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_open));
        } else {
            holder.flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_close));
        }
        //如果取消表格线
        if (!isBottomLineEnabled()) {
            // A throwaway TextView supplies the default text color, which replaces the title's
            // color; bold text and the bottom line are turned off as well.
            TextView defaultTtileView = new TextView(context);
            holder.titleView.setTextColor(defaultTtileView.getCurrentTextColor());
            holder.titleView.getPaint().setFakeBoldText(false);
            holder.titleView.setupBottomLine(false);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        CheckChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_simpleexpandable_child, null);
            holder = new CheckChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            //判断holder是否为view绑定过viewholder
            holder = (CheckChildViewHolder) convertView.getTag();
        }
        // The child list is non-null here, because children are requested only after
        // getChildrenCount has stored a list for this group.
        final CheckBuilding.DataBean childItem = children.get(groupPosition).get(childPosition);
        holder.titleView.setText(childItem.getPost1());
        holder.checkBox.setChecked(childItem.isChecked());
        if (checkable) {
            // Taps anywhere on the row panel, not only on the checkbox, toggle the child.
            holder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置子节点选中状态
                    childItem.setChecked(!childItem.isChecked());
                    //判断父级选中状态
                    boolean checkAllItem = true;
                    // The group ends up checked only when all its children are checked. For
                    // example, checking the last unchecked child of three checks the group, and
                    // unchecking any one child unchecks it.
                    for (CheckBuilding.DataBean item : children.get(groupPosition)) {
                        if (!item.isChecked()) {
                            checkAllItem = false;
                            break;
                        }
                    }
                    //设置父级选中状态
                    groups.get(groupPosition).setChecked(checkAllItem);
                    notifyDataSetChanged();
                }
            });
        }
        // Both the panel's clickability and the checkbox's enabled state follow checkable on every
        // bind.
        holder.panel.setClickable(checkable);
        holder.checkBox.setEnabled(checkable);
        holder.checkBox.setAlpha(checkable ? 1f : 0.2f);
        if (isCheckBoxVisible()) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        //如果取消表格线
        if (!isBottomLineEnabled()) {
            TextView defaultTtileView = new TextView(context);
            holder.titleView.setTextColor(defaultTtileView.getCurrentTextColor());
            holder.titleView.setupBottomLine(false);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    static class CheckGroupViewHolder {
        View panel;
        public BottomLineTextView titleView;
        public ImageView flagIcon;
        public CheckBox checkBox;

        public CheckGroupViewHolder(View itemView) {
            panel = itemView.findViewById(R.id.adapter_simpleexpandable_group_panel);
            titleView = (BottomLineTextView) itemView.findViewById(R.id.adapter_simpleexpandable_group_tv);
            flagIcon = (ImageView) itemView.findViewById(R.id.adapter_simpleexpandable_group_flag_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.adapter_simpleexpandable_group_checkbox);
        }
    }


    static class CheckChildViewHolder {
        View panel;
        public BottomLineTextView titleView;
        public CheckBox checkBox;

        public CheckChildViewHolder(View itemView) {
            panel = itemView.findViewById(R.id.adapter_simpleexpandable_child_panel);
            titleView = (BottomLineTextView) itemView.findViewById(R.id.adapter_simpleexpandable_child_tv);
            checkBox = (CheckBox) itemView.findViewById(R.id.adapter_simpleexpandable_child_checkbox);
        }
    }
}
