/*
 * Backs an ExpandableListView of work letters: each group is a letter labelled with its serial
 * number, and each child is one of its evidence entries labelled with that entry's serial number.
 * Groups show an open or closed arrow from the list's expanded state, and taps on a group label go
 * to the OnGroupClickListener with the group position. The check boxes in both layouts are hidden.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.WorkLetterWithNativeNoteItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作函及其条目的可展开ListView的Adapter
 */
public class WorkLetterWithItemsAdapter extends BaseExpandableListAdapter {

    private List<WorkLetterWithNativeNoteItems> items = new ArrayList<>();

    private final Context context;

    public WorkLetterWithItemsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given reference and does not redraw; the caller must call notifyDataSetChanged. A
     * null list would fail in getGroupCount.
     */
    public void setItems(List<WorkLetterWithNativeNoteItems> items) {
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    /**
     * Each letter needs a non-null evidence list; an empty one gives a group with no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).getEvidences().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getEvidences().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The identity hash follows the object, not its index or fields, e.g. the same letter
        // moved from index 0 to 2 keeps its id.
        return System.identityHashCode(items.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A group id names the group object itself, so expanded state follows the group when the list
     * is replaced or reordered. Child ids are plain child indexes within their group.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so nothing from an
        // earlier group carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_simpleexpandable_group,
                                                           null);
        View checkBox = convertView.findViewById(R.id.adapter_simpleexpandable_group_checkbox);
        checkBox.setVisibility(View.GONE);

        TextView groupItemTV = (TextView)convertView.findViewById(R.id.adapter_simpleexpandable_group_tv);
        String groupName = items.get(groupPosition).getSerialNumber();
        // An empty serial number leaves the label with the layout's own text.
        if (!TextUtils.isEmpty(groupName)) {
            groupItemTV.setText(groupName);
        }
        ImageView flagIcon = (ImageView)convertView.findViewById(R.id.adapter_simpleexpandable_group_flag_icon);
        if (isExpanded) {
            flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_open));
        } else {
            flagIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.list_icon_close));
        }

        // With no listener set, a tap on the label does nothing here.
        groupItemTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                if (listener != null) {
                    listener.onGroupClick(groupPosition);
                }
            }
        });

        return convertView;
    }

    /**
     * Optional; checked for null on each tap.
     */
    private OnGroupClickListener listener;

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflated fresh on every call, like the group view, so no child text carries over between
        // rows.
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_simpleexpandable_child, null);

        TextView childItemTV = (TextView)convertView.findViewById(R.id.adapter_simpleexpandable_child_tv);
        View checkBox = convertView.findViewById(R.id.adapter_simpleexpandable_child_checkbox);
        checkBox.setVisibility(View.GONE);

        // Children are read as EvidencesBean, so every evidence entry must be that type.
        String serialNumber = items.get(groupPosition)
                .getEvidences()
                .get(childPosition).getSerialNumber();

        if (!TextUtils.isEmpty(serialNumber)) {
            childItemTV.setText(serialNumber);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True lets the list report taps on children.
        return true;
    }

    public interface OnGroupClickListener{
        void onGroupClick(int groupPosition);
    }
}
