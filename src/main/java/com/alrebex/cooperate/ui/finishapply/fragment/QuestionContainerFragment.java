package com.alrebex.cooperate.ui.finishapply.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.TabFragmentPageAdapter;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.ui.base.AbstractFragment;
import com.alrebex.cooperate.ui.finishapply.QuestionListToSubmitActivity;
import com.alrebex.cooperate.ui.finishapply.state.TabFlags;
import com.alrebex.cooperate.ui.finishapply.db.FinishApplyManager;
import com.alrebex.cooperate.util.ViewHelper;
import com.alrebex.cooperate.util.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表
 */
public class QuestionContainerFragment extends AbstractFragment implements View.OnClickListener {
    private ViewPager viewPager;
    private TabFragmentPageAdapter pageAdapter;
    /**
     * Titles for the three tabs created in initViews. handleEvent builds its count titles from the
     * same literals rather than from this array.
     */
    private final String[] tabTitles = {"待办", "进行中", "已结束"};
    private TextView countText;
    private View floatTipPanel;


    @Override
    protected View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_questionlist, null);
    }

    @Override
    protected void initViews(View view) {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.fragment_questionlist_tablayout);
        countText = (TextView) findView(R.id.fragment_questionlist_float_tosubmitcount_tv);
        floatTipPanel = findView(R.id.fragment_questionlist_floattip_panel);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[2]));
        viewPager = (ViewPager) view.findViewById(R.id.fragment_questionlist_vp);
        // With three pages, a limit of 2 keeps all of them created while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // The tip is counted once here as soon as the views exist, before any event arrives.
        loadIfNetworkAvailable();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initAdapter() {
        List<Fragment> list = new ArrayList<>();
        list.add(new QuestionListTodoFragment());
        list.add(new QuestionListProgressFragment());
        list.add(new QuestionListDoneFragment());
        pageAdapter = new TabFragmentPageAdapter(getChildFragmentManager(), list);
        // Reads viewPager from initViews; the page order fixes the index that setTitle uses in
        // handleEvent.
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TabFlags event = new TabFlags();
                event.setCount(2);
                event.setTodo(position == 0);
                EventBus.post(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The same view as floatTipPanel, looked up again to attach the click listener.
        findView(R.id.fragment_questionlist_floattip_panel).setOnClickListener(this);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof CheckBuildingEvent) {
            switch (event.getCount()) {
                case 29:
                    CheckBuildingEvent e = (CheckBuildingEvent) event;
                    // Message "1", "2" or "3" picks tab 0, 1 or 2, and code gives the number shown
                    // in its title. Any other message changes nothing.
                    switch (e.getMessage()) {
                        case "1":
                            pageAdapter.setTitle(0, ViewHelper.INSTANCE.getTabItemWithCounts("待办", e.getCode()));
                            break;
                        case "2":
                            pageAdapter.setTitle(1, ViewHelper.INSTANCE.getTabItemWithCounts("进行中", e.getCode()));
                            break;
                        case "3":
                            pageAdapter.setTitle(2, ViewHelper.INSTANCE.getTabItemWithCounts("已结束", e.getCode()));
                            break;
                    }
                    break;
                case 47:
                case 37:
                case 34:
                case 35:

                    // These counts only recount the floating tip.
                    loadIfNetworkAvailable();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_questionlist_floattip_panel:
                bindEmptyViews();
                break;
        }

    }

    @Override
    protected void refreshData() {

    }

    private void loadIfNetworkAvailable() {
        long toSubmitCounts = FinishApplyManager.INSTANCE.countByTaskType("1000");
        // Zero records hide the tip; for example, 3 records show it with the text "3".
        if (toSubmitCounts < 1L) {
            floatTipPanel.setVisibility(View.GONE);
        } else {
            floatTipPanel.setVisibility(View.VISIBLE);
            countText.setText("" + toSubmitCounts);
        }
    }
    /**
     * Only starts QuestionListToSubmitActivity with a bare intent.
     */
    private void bindEmptyViews() {
        Intent intent = new Intent(getContext(), QuestionListToSubmitActivity.class);
        startActivity(intent);
    }

}
