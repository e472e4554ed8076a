/*
 * Shows the work-letter screen: a three-segment control over a three-page ViewPager, and a
 * right-hand drawer with "mine" and "type" filter lists. segmentToPage ties each segment radio id
 * to a page index; segment changes move the pager, and page changes go back through syncSegment to
 * check the matching segment. handleEvent rewrites segment labels with counts from
 * WorkLetterEvents and hides any progress shown earlier. The drawer's OK button passes the chosen
 * filter strings to FilterWorkLetterActivity, and Clear resets both lists.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.WorkLetterStateAdapter;
import com.alrebex.cooperate.event.WorkLetterEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.fragment.WorkLetterCompletedFragment;
import com.alrebex.cooperate.fragment.WorkLetterProgressFragment;
import com.alrebex.cooperate.fragment.WorkLetterTodoFragment;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.ScreenUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.widget.XSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作函件
 */
public class WorkLetterActivity extends HeaderActivity implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private XSegment segment;
    private ViewPager viewPager;
    private ImageView addButton;
    /**
     * Filled in onPostInit; the segment listener unboxes the value it gets here, so each segment
     * id it can receive must be a key.
     */
    private final Map<Integer, Integer> segmentToPage = new HashMap<>();


    private GridView mineGridView;
    private ListView typeListView;


    private WorkLetterStateAdapter mineAdapter;
    private WorkLetterStateAdapter typeAdapter;


    /**
     * The filter labels are kept here because applyFilter turns an adapter's selected position
     * back into its text.
     */
    private List<String> mineItems;
    private List<String> typeItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workletter);
    }


    @Override
    protected void initView() {
        initHeaderViews();
        initEmptyViews();
    }


    private void initHeaderViews() {
        titleTv.setText("工作函");
        rightIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.nav_icon_screen));
        segment = (XSegment) findViewById(R.id.activity_workletter_xsegment);
        viewPager = (ViewPager) findViewById(R.id.activity_workletter_viewpager);
        // A limit of 2 with three pages keeps all three fragments alive while swiping.
        viewPager.setOffscreenPageLimit(2);
        addButton = (ImageView) findViewById(R.id.activity_workletter_addbtn);

        // contains() matches a substring, so any role string holding "100" or "200" anywhere shows
        // the add button.
        if (SpMgr.getZrole().contains("100")) {
            addButton.setVisibility(View.VISIBLE);
        } else if (SpMgr.getZrole().contains("200")) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
    }


    private void initEmptyViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_workletter_drawerlayout);


        final ViewGroup drawerRight = (ViewGroup) findViewById(R.id.drawer_right_panel);
        final ViewGroup.LayoutParams drawerRightLayoutParams = drawerRight.getLayoutParams();
        // The drawer panel takes three quarters of the screen width, so a 1080-pixel screen gives
        // 810, truncated to int.
        drawerRightLayoutParams.width = (int) (ScreenUtils.getScreenWidth(this) * 0.75);
        drawerRightLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        drawerRight.setLayoutParams(drawerRightLayoutParams);


        final ScrollView scrollView = (ScrollView) findViewById(R.id.drawer_right_sv);
        // Starts the drawer content scrolled to the top.
        scrollView.smoothScrollTo(0, 0);
        mineGridView = (GridView) findViewById(R.id.drawer_right_mine_gridview);
        typeListView = (ListView) findViewById(R.id.drawer_right_type_lv);
    }


    @Override
    protected void showPermissionChangedDialog() {
        // The progress shown here is hidden by handleEvent when the next event arrives.
        showProgress(null);
    }


    @Override
    protected void initData() {
    }


    @Override
    protected void onPostInit() {
        // Segment ids map to pages 0 to 2, matching the order of the fragments added below.
        segmentToPage.put(R.id.activity_workletter_xsegment_todo, 0);
        segmentToPage.put(R.id.activity_workletter_xsegment_done, 1);
        segmentToPage.put(R.id.activity_workletter_xsegment_sent, 2);
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WorkLetterTodoFragment());
        fragments.add(new WorkLetterProgressFragment());
        fragments.add(new WorkLetterCompletedFragment());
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


        mineItems = new ArrayList<>();
        mineItems.add("我发起的");
        mineItems.add("草稿");


        mineAdapter = new WorkLetterStateAdapter(this, mineItems);
        mineGridView.setAdapter(mineAdapter);


        typeItems = new ArrayList<>();
        typeItems.add("监理通知单");
        typeItems.add("监理通知回复单");
        typeItems.add("工程业务联系单（甲方）");
        typeItems.add("工程业务联系单（乙方）");
        typeAdapter = new WorkLetterStateAdapter(this, typeItems);
        typeListView.setAdapter(typeAdapter);
    }


    @Override
    protected void initListener() {
        // The first segment is checked before the listener is attached, so this initial check does
        // not move the pager.
        segment.check(R.id.activity_workletter_xsegment_todo);
        rightIv.setOnClickListener(this);
        addButton.setOnClickListener(this);


        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // A segment id that is not a key in segmentToPage would make the unboxing throw.
                viewPager.setCurrentItem(segmentToPage.get(checkedId));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}


            @Override
            public void onPageSelected(int position) {
                syncSegment(position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        findViewById(R.id.drawer_right_clear_btn).setOnClickListener(this);
        findViewById(R.id.drawer_right_ok_btn).setOnClickListener(this);
    }


    private void syncSegment(int position) {
        // Reverse lookup over the map: checks the segment whose page index equals position; the
        // Integer is unboxed for the comparison.
        for (int resId : segmentToPage.keySet()) {
            if (segmentToPage.get(resId) == position) {
                segment.check(resId);
            }
        }
    }


    @Override
    protected void handleEvent(BaseEvent event) {
        // Every event hides the progress, whatever its type.
        disShowProgress();
        if (event instanceof WorkLetterEvent) {
            RadioButton radioButton = null;
            String replaceString = null;
            boolean shouldSet = true;
            // The event count picks the segment child and its label prefix; any other count leaves
            // radioButton null and nothing changes.
            switch (event.getCount()) {
                case PagedEvent.EVENT_CODE_MINUS_999:
                    replaceString = "待办";
                    radioButton = (RadioButton) segment.getChildAt(0);
                    break;
                case PagedEvent.EVENT_CODE_MINUS_997:
                    replaceString = "待阅";
                    radioButton = (RadioButton) segment.getChildAt(1);
                    break;
                case PagedEvent.EVENT_CODE_MINUS_995:
                    replaceString = "已处理";
                    // The third segment is matched but its label is never rewritten.
                    shouldSet = false;
                    radioButton = (RadioButton) segment.getChildAt(2);
                    break;
            }
            if (radioButton != null && event.getText() != null && shouldSet) {
                // The new label is the prefix followed by the event's text, and nothing changes
                // when that text is null.
                radioButton.setText(replaceString + event.getText());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Header icon click (listener set on rightIv in initListener) opens or closes the
            // filter drawer.
            case R.id.common_header_right_iv:
                toggleDrawer();
                break;


            case R.id.drawer_right_clear_btn:
                resetFilter();
                break;


            case R.id.activity_workletter_addbtn:
                gotoNewProject();
                break;


            case R.id.drawer_right_ok_btn:
                applyFilter();
                break;
        }
    }


    /**
     * 新建
     */
    private void gotoNewProject() {
        Intent intent = new Intent(this, NewEditProjectBusinessLetterActivity.class);
        startActivity(intent);
    }


    private void applyFilter() {
        // At least one of the two lists must have a selection, otherwise a toast is shown and the
        // drawer stays open.
        if (mineAdapter.getSelectedPosition() == WorkLetterStateAdapter.NO_SELECTION
                && typeAdapter.getSelectedPosition() == WorkLetterStateAdapter.NO_SELECTION) {
            ToastUtil.show(WorkLetterActivity.this, "筛选条件不能为空");
            return;
        }


        // A list with no selection passes an empty string, so the filter screen always receives
        // both extras.
        String mine = "";
        if (mineAdapter.getSelectedPosition() != WorkLetterStateAdapter.NO_SELECTION) {
            mine = mineItems.get(mineAdapter.getSelectedPosition());
        }


        String type = "";
        if (typeAdapter.getSelectedPosition() != WorkLetterStateAdapter.NO_SELECTION) {
            type = typeItems.get(typeAdapter.getSelectedPosition());
        }


        // The drawer is closed before the filter screen starts.
        toggleDrawer();
        Intent intent = new Intent(this, FilterWorkLetterActivity.class);
        intent.putExtra("extra_workletter_mine", mine);
        intent.putExtra("extra_workletter_type", type);
        startActivity(intent);
    }


    private void resetFilter() {
        // Only the selections are cleared; the drawer stays open.
        mineAdapter.clearSelection();
        typeAdapter.clearSelection();
    }


    private void toggleDrawer() {
        // Only the right-hand drawer, the panel sized in initEmptyViews, is toggled.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }
}
