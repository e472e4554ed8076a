/*
 * Lists construction-unit types from the local store and marks the one whose text equals the type
 * passed in through the intent. Tapping a row marks only that row and returns it as a Serializable
 * extra in a new intent, then closes the screen. The back button closes without setting a result.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SgdwlbAdapter;
import com.alrebex.cooperate.mgr.EtSgdwlbMgr;
import com.alrebex.cooperate.model.EtSgdwlb;
import com.alrebex.cooperate.ui.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectConstructionActivity extends BaseActivity {

    private ListView listView;
    private TextView emptyView;
    private EtSgdwlbMgr etSgdwlbMgr;

    private SgdwlbAdapter adapter;
    private final ArrayList<EtSgdwlb> items = new ArrayList<>();

    /**
     * Compared with each item's getCatTxt; when the extra is absent, no row starts marked.
     */
    private String selectedType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_construction);
        etSgdwlbMgr = new EtSgdwlbMgr(mContext);
        selectedType = getIntent().getStringExtra(EtSgdwlb.class.getName());
        initView();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("选择施工单位类型");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_nodata);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new SgdwlbAdapter(mContext, items, R.layout.item_select_construction);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped row is marked, which keeps the selection flags single-choice on
                // the item objects.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == position) {
                        adapter.getItem(i).setSelect(true);
                    } else {
                        adapter.getItem(i).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // A new intent is used, so the result carries only the tapped item and none of the
                // launching extras.
                Intent intent = new Intent();
                // The item is cast to Serializable so it is stored as a serializable extra.
                intent.putExtra(EtSgdwlb.class.getName(), (Serializable) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showItems(etSgdwlbMgr.findAll());
    }

    private void showItems(List<EtSgdwlb> items) {

        this.items.clear();
        // The rows are copied into the list the adapter was built with, so notifying it shows
        // them.
        this.items.addAll(items);

        // Only the first item with matching text is marked, and the loop stops there.
        for (EtSgdwlb etSgdwlb : items) {
            if (etSgdwlb.getCatTxt().equals(selectedType)) {
                etSgdwlb.setSelect(true);
                break;
            }
        }

        // An empty result shows the empty-state text in place of the list.
        if (this.items.size() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }
}
