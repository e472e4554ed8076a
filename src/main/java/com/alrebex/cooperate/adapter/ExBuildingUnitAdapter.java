/*
 * Drives a two-level expandable list in which BuildingUnit.DataBean entries are the groups and ban
 * entries are the children, and each ban row can open an inner RecyclerView of units.
 * setBuildingUnits turns a BuildingUnit response into the group list plus a SparseArray of BanItem
 * lists keyed by group index, and the list callbacks read both by position. Each BanItem keeps its
 * own expanded flag, which the row's expand panel toggles before a full redraw; an expanded row
 * binds a CommonExLvAdapter over that ban's units. Tapping a unit reports the indices and then the
 * building, ban and unit beans to the registered OnUnitSelectListener.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.common.database.greendao.bean.MUnitInfoListBean;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.BuildingUnit;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExBuildingUnitAdapter extends BaseExpandableListAdapter {

    /**
     * Group beans; setBuildingUnits replaces this list with the response's own data list.
     */
    private List<BuildingUnit.DataBean> buildingUnits = new ArrayList<>();
    /**
     * Child rows of each group, keyed by the group's index in buildingUnits, so the two must be
     * rebuilt together or positions stop matching.
     */
    private SparseArray<List<BanItem>> banItems = new SparseArray<>();
    private final Context context;
    private OnUnitSelectListener listener;

    public ExBuildingUnitAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both structures are stored as given; banItems needs an entry for every group index, because
     * getChildrenCount and getChild read it without a null check.
     */
    public ExBuildingUnitAdapter(List<BuildingUnit.DataBean> buildingUnits, SparseArray<List<BanItem>> banItems, Context context) {
        this.buildingUnits = buildingUnits;
        this.banItems = banItems;
        this.context = context;
    }

    public void setBuildingUnits(BuildingUnit buildingUnit) {
        // A null response or null data returns early, leaving the current rows in place and
        // notifying nothing.
        if (buildingUnit == null) {
            return;
        }
        if (buildingUnit.getData() == null) {
            return;
        }
        //清空数据
        buildingUnits.clear();
        // The map is emptied so that keys from an earlier, longer result do not survive alongside
        // the new groups.
        banItems.clear();
        buildingUnits = buildingUnit.getData();
        // Each group index i gets one BanItem per ban. For example, 2 groups holding 3 and 1 bans
        // give keys 0 and 1 with lists of size 3 and 1, and every BanItem starts collapsed because
        // expanded defaults to false.
        for (int i = 0; i < buildingUnits.size(); i ++) {
            List<BuildingUnit.DataBean.MBanInfoListBean> buildingBanInfos = buildingUnits.get(i).getMBanInfoList();
            // This local list shadows the field, which is why the put below goes through
            // this.banItems.
            List<BanItem> banItems = new ArrayList<>();
            for (int j = 0; j < buildingBanInfos.size(); j ++) {
                BanItem banItem = new BanItem();
                banItem.banInfo = buildingBanInfos.get(j);
                banItem.units = buildingBanInfos.get(j).getMUnitInfoList();
                banItems.add(banItem);
            }
            this.banItems.put(i, banItems);
        }
        // Called once after both structures are rebuilt, so the list never redraws with groups and
        // children out of step.
        notifyDataSetChanged();
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        return buildingUnits.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return banItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return buildingUnits.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return banItems.get(groupPosition).get(childPosition);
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_ex_item, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The group arrow follows the list widget's own expanded state, while ban rows keep their
        // state in BanItem.
        if (isExpanded) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_open));
        } else {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_close));
        }
        BuildingUnit.DataBean dataBean = buildingUnits.get(groupPosition);
        holder.titleView.setText(dataBean.getPhasesDesc());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ex_childlv, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            //判断holder是否为view绑定过viewholder
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Ban expansion is read from the BanItem rather than from the view, so it stays with the
        // data when row views are recycled or redrawn.
        final BanItem banItem = banItems.get(groupPosition).get(childPosition);
        final boolean expanded = banItem.expanded;
        holder.titleView.setText(banItem.banInfo.getBanDesc());
        if (expanded) {
            holder.arrowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_open));
            holder.childRecyclerView.setVisibility(View.VISIBLE);
            // Each bind of an expanded row attaches a new inner adapter and layout manager, filled
            // with that ban's units.
            CommonExLvAdapter adapter = new CommonExLvAdapter(context);
            holder.childRecyclerView.setAdapter(adapter);
            holder.childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter.setData(banItem.units);
            // Only onItemClick forwards to the listener; onItemLongClick returns false.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                        int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // onChildUnitClick runs before onUnitSelected, and both use the captured group
                    // and child indices with the inner position. For example, tapping the second
                    // unit of ban 0 in group 1 reports (1, 0, 1) and then units.get(1).
                    if (listener != null) {
                        listener.onChildUnitClick(groupPosition, childPosition, position);
                        listener.onUnitSelected(buildingUnits.get(groupPosition), banItems.get(groupPosition).get(childPosition).banInfo, banItems.get(groupPosition).get(childPosition).units.get(position));
                    }
                }

            });
            adapter.notifyDataSetChanged();
        } else {
            // A collapsed ban shows the closed arrow and hides the inner list entirely.
            holder.arrowIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_close));
            holder.childRecyclerView.setVisibility(View.GONE);
        }
        holder.expandPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips only this ban's flag, then redraws the whole list so getChildView rebinds
                // the row in its new state.
                banItem.expanded = !banItem.expanded;
                ExBuildingUnitAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class GroupViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public GroupViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.common_ex_group_iv);
            titleView = (TextView) view.findViewById(R.id.common_ex_group_tv);
        }
    }

    static class ChildViewHolder {
        public View expandPanel;
        public ImageView arrowIcon;
        public TextView titleView;
        public RecyclerView childRecyclerView;
        public ChildViewHolder(View view) {
            expandPanel = view.findViewById(R.id.adapter_ex_childlv_expand_panel);
            arrowIcon = (ImageView) view.findViewById(R.id.adapter_ex_childlv_iv);
            titleView = (TextView) view.findViewById(R.id.adapter_ex_childlv_tv);
            childRecyclerView = (RecyclerView) view.findViewById(R.id.adapter_ex_childlv_rv);
        }
    }

    /**
     * Subclasses must implement onUnitSelected; onChildUnitClick is an empty hook for those that
     * also want the raw indices.
     */
    public abstract static class OnUnitSelectListener {
        public abstract void onUnitSelected(BuildingUnit.DataBean building, BuildingUnit.DataBean.MBanInfoListBean ban, MUnitInfoListBean unit);
        public void onChildUnitClick(int groupPosition, int childPosition, int position) {

        }
    }

    /**
     * State of one ban row: the ban bean, the units shown in its inner list, and whether that list
     * is open.
     */
    public static class BanItem {
        public BuildingUnit.DataBean.MBanInfoListBean banInfo;
        public boolean expanded;
        public List<MUnitInfoListBean> units = new ArrayList<>();
    }

    /**
     * Clicks read this field when they happen, so it can be set at any time, and while it is null
     * unit taps are ignored.
     */
    public void setOnUnitSelectListener(OnUnitSelectListener listener) {
        this.listener = listener;
    }
}
