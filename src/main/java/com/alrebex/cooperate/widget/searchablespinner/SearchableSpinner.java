/*
 * Builds a vertical spinner in code: a clickable header toggles a hidden drop panel that holds a
 * search EditText above a fixed-height ListView. Typing filters the adapter when it is Filterable.
 * Clicking a row puts a view for it in the header, closes the panel, and then reports the row.
 * open and close change the panel's visibility and notify the VisibilityCallback, and
 * isTouchInside lets a host test whether a touch falls on the spinner.
 */
package com.alrebex.cooperate.widget.searchablespinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.widget.searchablespinner.callback.SelectionCallback;
import com.alrebex.cooperate.widget.searchablespinner.callback.ViewProvider;
import com.alrebex.cooperate.widget.searchablespinner.callback.VisibilityCallback;

/**
 * Spinner whose list opens below it together with a search box that filters a Filterable
 * adapter. The chosen item's view (ViewProvider.getItemView) replaces the header; the selection
 * callback gets the first TextView of the clicked row, its position and id.
 */
public class SearchableSpinner extends LinearLayout {

    /**
     * Holds at most one view at a time, placed by showInHeader; clicking it toggles the panel.
     */
    private final FrameLayout header;
    /**
     * Starts GONE. Its visibility is the open/closed state that the header click and close both
     * test.
     */
    private final LinearLayout dropPanel;
    private final EditText searchEdit;
    private final ListView listView;
    /**
     * Kept alongside listView's adapter so the text watcher and row click can test it for
     * Filterable and ViewProvider.
     */
    private ListAdapter adapter;
    private SelectionCallback selectionCallback;
    private VisibilityCallback statusListener;

    public SearchableSpinner(Context context) {
        this(context, null);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new FrameLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dropPanel = new LinearLayout(context);
        dropPanel.setOrientation(VERTICAL);
        dropPanel.setBackgroundColor(Color.WHITE);
        dropPanel.setVisibility(GONE);
        searchEdit = new EditText(context);
        searchEdit.setSingleLine(true);
        searchEdit.setHint("搜索");
        dropPanel.addView(searchEdit);
        listView = new ListView(context);
        // The list height is fixed at 240 dp converted to pixels, e.g. 480 px at density 2.0, so
        // long lists scroll inside the panel.
        dropPanel.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (240 * context.getResources().getDisplayMetrics().density)));
        addView(dropPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropPanel.getVisibility() == VISIBLE) {
                    close();
                } else {
                    open();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With an adapter that is not Filterable, typing changes nothing and every row
                // stays.
                if (adapter instanceof Filterable) {
                    ((Filterable) adapter).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A ViewProvider supplies its own header view for the position. Otherwise the
                // adapter builds a fresh row, with no convertView and the header as parent.
                showInHeader(adapter instanceof ViewProvider
                        ? ((ViewProvider) adapter).getItemView(position) : adapter.getView(position, null, header));
                // Closing happens first, so onHide fires before onItemSelected.
                close();
                if (selectionCallback != null) {
                    // Passes the first TextView found depth-first in the clicked row, or the row
                    // itself when it contains none.
                    View textView = findTextView(view);
                    selectionCallback.onItemSelected(textView != null ? textView : view, position, id);
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        // A ViewProvider's root view becomes the initial header. Other adapters leave the header
        // unchanged until a row is clicked.
        if (adapter instanceof ViewProvider) {
            showInHeader(((ViewProvider) adapter).getRootView());
        }
    }

    public void setOnItemSelectedListener(SelectionCallback callback) {
        this.selectionCallback = callback;
    }

    public void setStatusListener(VisibilityCallback listener) {
        this.statusListener = listener;
    }

    /** True when the event's screen position lies on this spinner (header and open list). */
    public boolean isTouchInside(MotionEvent event) {
        Rect rect = new Rect();
        // Both the visible rect and getRawX/getRawY are in screen coordinates, so they compare
        // directly.
        getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public void close() {
        // Notifies only when it actually hides the panel, so repeated close calls send a single
        // onHide.
        if (dropPanel.getVisibility() == VISIBLE) {
            dropPanel.setVisibility(GONE);
            if (statusListener != null) {
                statusListener.onHide();
            }
        }
    }

    private void open() {
        // Unlike close, this notifies onShow even if the panel is already open; the header click
        // calls it only when closed.
        dropPanel.setVisibility(VISIBLE);
        if (statusListener != null) {
            statusListener.onShow();
        }
    }

    private void showInHeader(View view) {
        // Clearing first keeps the header from stacking views; a null view leaves it empty.
        header.removeAllViews();
        if (view != null) {
            header.addView(view);
        }
    }

    /**
     * Searches depth-first, children in order. Returns the view itself when it is a TextView, and
     * null when the subtree has none.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
