/*
 * Labels DispatchSelectItems by name and keeps each item's own selected flag in step with the
 * inherited selection list when rows are tapped. An item already flagged selected is drawn as
 * chosen and returned by getSelectedItems. getItems returns the list itself, which gets an item
 * only after a tap.
 */
package com.alrebex.cooperate.adapter;

import android.content.Context;

import java.util.List;

/**
 * Multi-choice list of named items. getItems() holds the chosen items; an item marked with
 * setSelected(true) counts as chosen as well.
 */
public class DispatchSelectAdapter extends DispatchObjectAdapter<DispatchSelectAdapter.DispatchSelectItem> {

    public DispatchSelectAdapter(Context context, List<DispatchSelectItem> items) {
        super(context, items);
    }

    public List<DispatchSelectItem> getItems() {
        // Returns the inherited field itself, not a copy.
        return selectedItems;
    }

    @Override
    protected String getText(DispatchSelectItem item) {
        return item.getName();
    }

    @Override
    protected boolean isSelected(DispatchSelectItem item) {
        // Either source counts, so an item flagged before display shows highlighted without being
        // in the list.
        return item.isSelected() || selectedItems.contains(item);
    }

    @Override
    protected void setSelected(DispatchSelectItem item, boolean selected) {
        // Both the flag and the list are updated, so deselecting clears the highlight from both
        // sources.
        item.setSelected(selected);
        super.setSelected(item, selected);
    }

    public static class DispatchSelectItem {
        private String name;
        private boolean selected;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
