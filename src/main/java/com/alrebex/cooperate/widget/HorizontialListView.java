/*
 * A LinearLayout inside the scroll view holds one view per adapter item. populate clears that
 * layout and asks the adapter for every view again, and the DataSetObserver calls populate on each
 * change or invalidation. setAdapter moves the observer from the old adapter to the new one and
 * fills the row at once. populate also routes item clicks to the OnItemClickListener.
 */
package com.alrebex.cooperate.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row of adapter views. Every item view is created when the data changes;
 * meant for short lists such as time lines and tabs.
 */
public class HorizontialListView extends HorizontalScrollView {

    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontialListView(Context context) {
        this(context, null);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the view's width, which is the part
        // HorizontalScrollView scrolls; LayoutParams here is the FrameLayout type of the scroll
        // view.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering first stops changes in an old adapter from repopulating this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Runs for a null adapter too, so setAdapter(null) empties the row.
        populate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Scrolls so that the item at position comes into view.
     */
    public void setSelection(final int position) {
        // Posted so it runs after a pending layout; before layout, getLeft of each child is still
        // 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Positions out of range are ignored, which includes any position while the row is
                // empty.
                if (position >= 0 && position < container.getChildCount()) {
                    smoothScrollTo(container.getChildAt(position).getLeft(), 0);
                }
            }
        });
    }

    private void populate() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // convertView is always null, so on each change the adapter builds a new view for
            // every item.
            final View child = adapter.getView(i, null, container);
            // An item view that already has its own click listener keeps it and does not report to
            // onItemClickListener.
            if (!child.hasOnClickListeners()) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The AdapterView argument is null because this view is not an
                            // AdapterView, so listeners must not rely on it.
                            onItemClickListener.onItemClick(null, child, position, adapter.getItemId(position));
                        }
                    }
                });
            }
            container.addView(child);
        }
    }
}
