/*
 * Backs a two-level expandable list whose groups are ProgressApply items and whose children are
 * ProgressApplyExChild entries, found by looking up each group's contract id. setData swaps in
 * both the group list and the map from id to children, and the views refresh only after a later
 * notifyDataSetChanged. Group rows show the contract name with an open or closed arrow taken from
 * the list widget's expanded state. Child rows show a title and an operate date in the
 * adapter_common_visa layout, using the same ids that CommonVisaListAdapter uses.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.ProgressApply;
import com.alrebex.cooperate.model.gson.ProgressApplyExChild;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExProgressApplyAdapter extends BaseExpandableListAdapter {

    private List<ProgressApply.DataBean.ItemsBean> groups = new ArrayList<>();
    /**
     * Children are keyed by contract id rather than by position, so groups that share an id show
     * the same child list.
     */
    private HashMap<String, List<ProgressApplyExChild.DataBean>> childrenMap = new HashMap<>();
    private final Context context;

    public ExProgressApplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both references are stored as given; each contract id that should show children needs an
     * entry in the map.
     */
    public void setData(List<ProgressApply.DataBean.ItemsBean> groups, HashMap<String, List<ProgressApplyExChild.DataBean>> childrenMap) {
        this.groups = groups;
        this.childrenMap = childrenMap;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String contractId = groups.get(groupPosition).getContractId();
        // An id with no entry counts as zero children, so that group expands to show nothing.
        return childrenMap.get(contractId) == null ? 0 : childrenMap.get(contractId).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String contractId = groups.get(groupPosition).getContractId();
        // There is no null check here: the list widget requests only positions below
        // getChildrenCount, which is 0 for ids without an entry.
        return childrenMap.get(contractId).get(childPosition);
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
        ProgressGroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workitem_exgroup, null);
            holder = new ProgressGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            //判断holder是否为view绑定过viewholder
            holder = (ProgressGroupViewHolder) convertView.getTag();
        }
        // The arrow icon mirrors the expanded state the list widget passes in, and it is reset on
        // every bind of a recycled view.
        if (isExpanded) {
            holder.flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_open));
        } else {
            holder.flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_close));
        }
        ProgressApply.DataBean.ItemsBean bean = groups.get(groupPosition);
        holder.titleView.setText(bean.getContractName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProgressChildViewHolder holder;
        if (convertView == null) {
            // Child rows reuse the visa list row layout, so ProgressChildViewHolder finds the
            // title and time views by the same ids.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_common_visa, null);
            holder = new ProgressChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            //判断holder是否为view绑定过viewholder
            holder = (ProgressChildViewHolder) convertView.getTag();
        }
        String contractId = groups.get(groupPosition).getContractId();
        // This relies on the same guarantee as getChild: an id without an entry has zero children,
        // so no child view is requested for it.
        ProgressApplyExChild.DataBean bean = childrenMap.get(contractId).get(childPosition);
        holder.titleView.setText(bean.getTitle());
        holder.timeView.setText(bean.getOperateDate());
        return convertView;
    }


    /**
     * Caches the group row's title and arrow views so that binding does not search the layout each
     * time.
     */
    static class ProgressGroupViewHolder {
        TextView titleView;
        ImageView flagIcon;

        public ProgressGroupViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.adapter_workitem_exgroup_tv);
            flagIcon = (ImageView) view.findViewById(R.id.adapter_workitem_exgroup_flag_icon);
        }
    }

    static class ProgressChildViewHolder {
        TextView titleView;
        TextView timeView;

        public ProgressChildViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.adapter_visanote_title);
            timeView = (TextView) view.findViewById(R.id.adapter_visanote_time);
        }
    }
}
