/*
 * Shows a horizontal list of work-item status labels and keeps its selected entry in step with a
 * ViewPager page. initView creates the adapter; onPostInit then fills it with the six labels, and
 * initListener attaches the click and page listeners that both go through selectPage. initView
 * must run before onPostInit and initListener, since both use the adapter it creates.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.SimpleStringAdapter;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.widget.HorizontialListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作事项
 */
public class WorkItemActivity extends HeaderActivity {

    private ViewPager viewPager;

    /**
     * Status labels in display order; an item's index is also the ViewPager page it selects.
     */
    private List<String> items;
    private SimpleStringAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workitem);
    }


    @Override
    protected void initView() {
        titleTv.setText("工作事项");


        final HorizontialListView listView = (HorizontialListView) findViewById(R.id.activity_workitem_hlv);
        viewPager = (ViewPager) findViewById(R.id.activity_workitem_vp);

        adapter = new SimpleStringAdapter(this);
        // Whatever items holds at this point is handed over; onPostInit later replaces it with the
        // label list and refreshes the adapter.
        adapter.setItems(items);
        listView.setAdapter(adapter);


    }


    @Override
    protected void showPermissionChangedDialog() {

    }


    @Override
    protected void handleEvent(BaseEvent event) {

    }


    @Override
    protected void initData() {

    }


    @Override
    protected void onPostInit() {


        items = new ArrayList<>();
        items.add("全部");
        items.add("待完工");
        items.add("完工申请中");
        items.add("待签证");
        items.add("签证申请中");
        items.add("已签证");

        // Setting the items alone does not redraw the list, so notifyDataSetChanged follows.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new SimpleStringAdapter.ItemClickListener() {
            @Override
            public void onItemSelected(int position, String item) {
                selectPage(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Both a list click and a swipe land here, so the highlighted label and the current page share
     * the same index, such as label 2 for page 2.
     */
    private void selectPage(int position) {
        adapter.setSelectedPosition(position);
        viewPager.setCurrentItem(position);
    }


}
