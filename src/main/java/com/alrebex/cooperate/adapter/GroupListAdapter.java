/*
 * Base for expandable lists whose groups are the elements of one list. It holds the context and
 * the list and answers group count, group lookup and ids from them. Child counts, child lookup,
 * selectability and all views are left to subclasses.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public abstract class GroupListAdapter<T> extends BaseExpandableListAdapter {

    protected Context context;

    protected List<T> data;

    public GroupListAdapter(Context context, List<T> data) {
        this.data = data;
        this.context = context;
    }

    /**
     * Replaces the list without notifying observers. data must be non-null, since getGroupCount
     * calls size on it.
     */
    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are plain positions, which is consistent with hasStableIds returning
        // false.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public abstract View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);
    @Override
    public abstract int getChildrenCount(int groupPosition);

    @Override
    public abstract Object getChild(int groupPosition, int childPosition);

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public abstract boolean isChildSelectable(int groupPosition, int childPosition);
}
