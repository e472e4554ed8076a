/*
 * Feeds a searchable spinner a string list with an extra fixed row at position 0 for "no
 * selection", built by getRootView. getCount adds one to the visible size, and getItem, getItemId,
 * getView and getItemView subtract one to index visibleItems. ItemFilter narrows allItems with a
 * case-insensitive substring match off the UI thread, then publishes the matches as the new
 * visibleItems. The no-selection row stays on top after every filter.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget.searchablespinner.callback.ViewProvider;

import java.util.ArrayList;

public class SimpleListAdapter extends BaseAdapter implements Filterable, ViewProvider {

    public enum ItemViewType {
        ITEM,
        NO_SELECTION_ITEM
    }

    private static class ItemViewHolder {
        public ImageView icon;
        public TextView nameTv;
    }

    /**
     * Starts as the same list object as allItems and is replaced by each filter result.
     */
    private ArrayList<String> visibleItems;
    private final Context context;
    private final ArrayList<String> allItems;
    private final ItemFilter filter = new ItemFilter();


    public SimpleListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        visibleItems = items;
        this.allItems = items;
    }

    public int getCount() {
        // Three visible strings give a count of 4, rows 0 to 3. A null list gives 0, so even the
        // no-selection row disappears.
        return visibleItems == null ? 0 : visibleItems.size() + 1;
    }

    public Object getItem(int position) {
        // Position 0 or below means no selection and yields null. Position 2 returns
        // visibleItems.get(1).
        return ((visibleItems == null) || (position <= 0)) ? null : visibleItems.get(position - 1);
    }

    public long getItemId(int position) {
        // The no-selection row gets -1. Other rows use the string's hashCode, so equal strings
        // share an id.
        return ((visibleItems == null) || (position <= 0)) ? -1 : visibleItems.get(position - 1).hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        // position 0 is the "no selection" row
        if (position == 0) {
            vi = getRootView();
        } else {
            // A new view is inflated on each call, for the text row only.
            vi = View.inflate(context, R.layout.view_list_item, null);

            ImageView icon = (ImageView) vi.findViewById(R.id.ImgVw_Letters);
            TextView nameTv = (TextView) vi.findViewById(R.id.TxtVw_DisplayName);
            // Shifted by one to skip the no-selection row: position 1 shows the first visible
            // string.
            nameTv.setText(visibleItems.get(position - 1));


        }
        return vi;
    }

    @Override
    public View getItemView(final int position) {
        View vi;
        // Uses the same position mapping as getView, for the spinner's ViewProvider callback.
        if (position == 0) {
            vi = getRootView();
        } else {
            vi = View.inflate(context, R.layout.view_list_item, null);

            ImageView icon = (ImageView) vi.findViewById(R.id.ImgVw_Letters);
            TextView nameTv = (TextView) vi.findViewById(R.id.TxtVw_DisplayName);
            nameTv.setText(visibleItems.get(position - 1));
        }
        return vi;
    }

    @Override
    public View getRootView() {
        return View.inflate(context, R.layout.view_list_no_selection_item, null);
    }

    public Filter getFilter() {
        return filter;
    }

    public class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // An empty or null constraint restores the full list instance.
            if (TextUtils.isEmpty(constraint)) {
                // No filter implemented we return all the list
                results.values = allItems;
                results.count = allItems.size();
            } else {
                // Matches go into a new list, so allItems is never modified.
                ArrayList<String> fitems = new ArrayList<String>();
                for (String item: allItems) {
                    // Both the item text and the constraint are lower-cased before the check.
                    // Item "Abc" matches both "ab" and "Ab".
                    if(item.toLowerCase().contains(constraint.toString().toLowerCase())){
                        fitems.add(item);
                    }
                }
                results.values = fitems;
                results.count = fitems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After the refresh, the count is the number of matches plus one. A query with no
            // matches leaves only the no-selection row.
            visibleItems = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
