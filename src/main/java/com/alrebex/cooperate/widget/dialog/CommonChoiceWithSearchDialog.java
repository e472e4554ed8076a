/*
 * Adds a search box between the title and the list and filters the adapter's items as the text
 * changes. The first filter after setSearchAdapter snapshots the adapter's current items. Each
 * later query is matched against that snapshot, so narrowing and then widening a query brings
 * items back.
 */
package com.alrebex.cooperate.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alrebex.cooperate.adapter.AbstractAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonChoiceDialog with a search box above the list: only items whose text contains the query
 * stay in the list.
 */
public class CommonChoiceWithSearchDialog extends CommonChoiceDialog {

    private EditText searchEdit;
    /**
     * The same adapter the list shows, held as AbstractAdapter<Object> so filtered items can be
     * written back into it.
     */
    private AbstractAdapter<Object> searchAdapter;
    private List<Object> allItems;

    public CommonChoiceWithSearchDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs after initLayout, so rootLayout exists. Index 1 places the box under the title and
     * above the list.
     */
    @Override
    protected void initViews() {
        searchEdit = new EditText(getContext());
        searchEdit.setHint("搜索");
        searchEdit.setSingleLine(true);
        rootLayout.addView(searchEdit, 1);
    }

    @Override
    protected void bindListeners() {
        // Keeps the base class's button listeners.
        super.bindListeners();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are dropped, so a query of only spaces shows every item.
                filter(s.toString().trim());
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void setSearchAdapter(AbstractAdapter<?> adapter) {
        searchAdapter = (AbstractAdapter<Object>) adapter;
        // Forces a new snapshot from the new adapter's items.
        allItems = null;
        setChoiceAdapter(adapter);
    }

    private void filter(String query) {
        if (searchAdapter == null) {
            return;
        }
        if (allItems == null) {
            allItems = new ArrayList<>();
            for (int i = 0; i < searchAdapter.getCount(); i++) {
                allItems.add(searchAdapter.getItem(i));
            }
        }
        List<Object> shown = new ArrayList<>();
        for (Object item : allItems) {
            // Matches case-sensitively on each item's toString: with Block 1 and Block 2, the
            // query 2 keeps only Block 2.
            if (query.isEmpty() || String.valueOf(item).contains(query)) {
                shown.add(item);
            }
        }
        searchAdapter.setItems(shown);
    }
}
