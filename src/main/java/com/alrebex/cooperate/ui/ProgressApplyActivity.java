/*
 * Hosts three list pages of progress declarations (to-do, in progress, ended) in a ViewPager. A
 * segmented radio control is kept in step with the pager through a map from radio id to page
 * index. Count events from the pages are appended to the tab labels. The add button asks the
 * server for a declaration that can still be edited. It then opens the draft editor with that
 * declaration, or a blank new-declaration editor when none comes back.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.ProgressApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.fragment.ProgressApplyCompletedFragment;
import com.alrebex.cooperate.fragment.ProgressApplyProgressFragment;
import com.alrebex.cooperate.fragment.ProgressApplyTodoFragment;
import com.alrebex.cooperate.http.manager.impl.ProgressApplyHttp;
import com.alrebex.cooperate.model.gson.ProgressApplyDetail;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.editprogressapply.DraftEditProgressApplyActivity;
import com.alrebex.cooperate.ui.editprogressapply.NewEditProgressApplyActivity;
import com.alrebex.cooperate.widget.XSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 进度
 */
public class ProgressApplyActivity extends HeaderActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private XSegment segment;
    /**
     * Maps radio button id to page index. It is filled in onPostInit and read one way by the
     * segment listener and the other way by selectTab.
     */
    private final Map<Integer, Integer> tabIndexMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_itemhomepage);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleTv.setText("进度申报");
        segment = findViewById(R.id.activity_common_itemhomepage_xsegment);
        viewPager = findViewById(R.id.activity_common_itemhomepage_viewpager);
        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onPostInit() {
        tabIndexMap.put(R.id.activity_common_itemhomepage_xsegment_todo, 0);
        tabIndexMap.put(R.id.activity_common_itemhomepage_xsegment_done, 1);
        tabIndexMap.put(R.id.activity_common_itemhomepage_xsegment_sent, 2);

        // The order must match the map's indexes: 0 to-do, 1 in progress, 2 ended.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ProgressApplyTodoFragment());//待办
        fragments.add(new ProgressApplyProgressFragment());//进行中
        fragments.add(new ProgressApplyCompletedFragment());//已结束
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_common_itemhomepage_add_btn).setOnClickListener(this);
        // The tab is checked before its listener is attached, so this initial selection does not
        // move the pager.
        segment.check(R.id.activity_common_itemhomepage_xsegment_todo);
        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Tapping a tab moves the pager, and dragging the pager re-checks a tab through
                // selectTab, so the two stay in step both ways.
                viewPager.setCurrentItem(tabIndexMap.get(checkedId));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectTab(int position) {
        // Reverse lookup over the three entries; for example, page 1 checks the "done" radio id.
        for (int resId : tabIndexMap.keySet()) {
            if (tabIndexMap.get(resId) == position) {
                segment.check(resId);
            }
        }
    }


    @Override
    protected void handleEvent(BaseEvent event) {
        disShowProgress();
        // Failed events are ignored silently, leaving the labels and the screen unchanged.
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof ProgressApplyEvent) {
            // Each count code targets one radio by child position: -995 the third, -997 the
            // second, -999 the first. The event text is appended to the fixed label, for example
            // "待办" followed by the text.
            switch (event.getCount()) {
                case PagedEvent.EVENT_CODE_MINUS_995:
                    ((RadioButton) segment.getChildAt(2)).setText("已结束" + event.getText());
                    break;
                case PagedEvent.EVENT_CODE_MINUS_997:
                    ((RadioButton) segment.getChildAt(1)).setText("进行中" + event.getText());
                    break;
                case PagedEvent.EVENT_CODE_MINUS_999:
                    ((RadioButton) segment.getChildAt(0)).setText("待办" + event.getText());
                    break;
            }
        }

        if (event instanceof ProgressApplyEvent
                && event.getCount() == ProgressApplyEvent.EVENT_CODE_12) {
            ProgressApplyDetail.DataBean detailAdd = ((ProgressApplyEvent) event).getProgressDetail();
            // A detail with a non-empty contract id opens the draft editor; a null detail or a
            // blank contract id opens the new editor.
            if (detailAdd != null && !TextUtils.isEmpty(detailAdd.getContractId()))
                showDetail(detailAdd);
            else
                initEmptyViews();

        }
    }

    @Override
    public void onClick(View v) {
        // The add button first asks for an editable declaration instead of opening an editor
        // directly.
        if (v.getId() == R.id.activity_common_itemhomepage_add_btn)
            initHeaderViews();
    }

    private void initHeaderViews() {
        if (!checkNetwork())
            return;
        showProgress(null);
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON body; handleEvent recognises the reply by EVENT_CODE_12.
        ProgressApplyHttp.INSTANCE.requestEditProgressApplyDraftOrNoPass(this, jsonObject, 12);


    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    private void showDetail(ProgressApplyDetail.DataBean detailAdd) {
        Intent intent = new Intent(this, DraftEditProgressApplyActivity.class);
        // Passes the reply bean to the draft editor under the "extraBean" extra.
        intent.putExtra("extraBean", detailAdd);
        startActivity(intent);
    }

    private void initEmptyViews() {
        Intent intent = new Intent(this, NewEditProgressApplyActivity.class);
        startActivity(intent);
    }

}
