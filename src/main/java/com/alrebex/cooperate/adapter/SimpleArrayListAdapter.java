/*
 * Supplies a searchable spinner with a list of strings and narrows it with a case-insensitive
 * substring filter. allItems holds the full list given to the constructor. visibleItems is what
 * getCount, getView and getItemView read. ItemFilter computes a new visibleItems in
 * performFiltering, which Android's Filter runs off the UI thread, then publishes it and refreshes
 * on the UI thread. Each row is inflated fresh from view_list_item and shows only its text, while
 * getRootView supplies the separate no-selection layout.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.widget.searchablespinner.callback.ViewProvider;

import java.util.ArrayList;

public class SimpleArrayListAdapter extends ArrayAdapter implements Filterable, ViewProvider {

    /**
     * The full, unfiltered list. Filtering only reads it and never adds or removes entries.
     */
    private final ArrayList<String> allItems;
    public enum ItemViewType {
        ITEM,
        NO_SELECTION_ITEM
    }

    /**
     * Starts as the same list object as allItems. Each filter result replaces it, either with
     * allItems itself or with a new list of matches.
     */
    private ArrayList<String> visibleItems;
    private final Context context;
    private final ItemFilter filter = new ItemFilter();

    public Object getItem(int position) {
        return getItemAt(position);
    }

    private static class ItemViewHolder {
        public ImageView icon;
        public TextView nameTv;
    }

    /**
     * The base ArrayAdapter gets only the layout, not the items. Counts and rows come from
     * visibleItems through the overrides below.
     */
    public SimpleArrayListAdapter(Context context, ArrayList<String> items) {
        super(context, R.layout.view_list_item);
        this.context = context;
        visibleItems = items;
        this.allItems = items;
    }

    public int getCount() {
        // A null list shows as zero rows rather than failing.
        return visibleItems == null ? 0 : visibleItems.size();
    }

    public String getItemAt(int position) {
        return ((visibleItems == null) || (position <= 0)) ? null : visibleItems.get(position);
    }

    public long getItemId(int position) {
        // The id is the string's hashCode, so equal strings share an id.
        return ((visibleItems != null) && (position > 0)) ? visibleItems.get(position).hashCode() : -1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = View.inflate(context, R.layout.view_list_item, null);
        ImageView icon = (ImageView) vi.findViewById(R.id.ImgVw_Letters);
        TextView nameTv = (TextView) vi.findViewById(R.id.TxtVw_DisplayName);
        nameTv.setText(visibleItems.get(position));
        return vi;
    }

    @Override
    public View getItemView(final int position) {
        // Builds the same text row as getView, for the spinner's ViewProvider callback.
        View vi = View.inflate(context, R.layout.view_list_item, null);
        ImageView icon = (ImageView) vi.findViewById(R.id.ImgVw_Letters);
        TextView nameTv = (TextView) vi.findViewById(R.id.TxtVw_DisplayName);
        nameTv.setText(visibleItems.get(position));

        return vi;
    }

    @Override
    public View getRootView() {
        // The layout for the spinner's no-selection view, inflated anew on each call.
        return View.inflate(context, R.layout.view_list_no_selection_item, null);
    }

    public Filter getFilter() {
        return filter;
    }

    public class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // An empty or null constraint restores allItems itself, not a copy.
            if (TextUtils.isEmpty(constraint)) {
                // No filter implemented we return all the list
                results.values = allItems;
                results.count = allItems.size();
            } else {
                // A new list per query leaves allItems untouched. For items "Red" and "Green", the
                // query "RE" keeps both, since "red" and "green" both contain "re".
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
            // The unchecked cast holds because both branches of performFiltering store an
            // ArrayList<String>.
            visibleItems = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
