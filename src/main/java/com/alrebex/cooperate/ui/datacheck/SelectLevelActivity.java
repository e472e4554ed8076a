/*
 * Shows the fixed levels "1" to "4". A tap opens EditDataCheckActivity with the chosen level as
 * "selectLevel" and closes this screen. onPostInit fills the adapter that initView creates, so it
 * needs initView to have run first. initListener maps a tapped position back to a level using the
 * same list, and no request or event handling is involved.
 */
package com.alrebex.cooperate.ui.datacheck;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.datacheck.adapter.CommonSingleSelectAdapter;
import com.alrebex.cooperate.util.log.Logger;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectLevelActivity extends HeaderActivity {

    private String title;
    private CommonSingleSelectAdapter adapter;
    /**
     * A raw list of level strings; the adapter shows it, and a click position indexes into it.
     */
    private List levels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_graybg_rv);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleTv.setText("选择等级");
        // Unlike SelectDataTypeActivity, the swipe layout here keeps the refresh and load-more
        // settings from its layout.
        SwipeToLoadLayout loadLayout = (SwipeToLoadLayout) findView(R.id.swipe_panel);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonSingleSelectAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPostInit() {
        // Four entries, so positions 0 to 3 map to "1" to "4"; for example, tapping position 2
        // sends "3".
        levels = new ArrayList();
        levels.add("1");
        levels.add("2");
        levels.add("3");
        levels.add("4");
        adapter.setData(levels);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Logger.debug("lq", "position===" + position);
                Intent intent = new Intent(SelectLevelActivity.this,
                        EditDataCheckActivity.class);
                // toString turns the raw list element into the String extra.
                intent.putExtra("selectLevel", levels.get(position).toString());
                // The level goes to a newly started editor rather than back to the caller through
                // setResult.
                startActivity(intent);
                finish();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
                    int position) {
                return false;
            }
        });
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void handleEvent(BaseEvent event) {

    }
}
