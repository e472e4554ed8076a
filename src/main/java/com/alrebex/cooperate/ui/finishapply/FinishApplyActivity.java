/*
 * Hosts the completion application screen: a two-page ViewPager (application notes, question list)
 * kept in step with a segmented control. A drawer on the right edge shows the filter fragment for
 * the current page. selectTab performs each switch, updating the drawer fragment, the title and
 * whichever of pager or segment did not start the change. Bus events toggle the drawer, jump to
 * the question tab or hide the segment, and onDestroy calls recycleDownLoad2 for three keys.
 */
package com.alrebex.cooperate.ui.finishapply;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.CheckBuildingEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.fragment.FilterApplyNoteFragment;
import com.alrebex.cooperate.fragment.FilterQuestionListFragment;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.finishapply.fragment.ApplyNoteContainerFragment;
import com.alrebex.cooperate.ui.finishapply.fragment.QuestionContainerFragment;
import com.alrebex.cooperate.ui.finishapply.state.TabFlags;
import com.alrebex.cooperate.util.AppManager;
import com.alrebex.cooperate.util.ScreenUtils;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 竣工申请
 */
public class FinishApplyActivity extends HeaderActivity implements
    View.OnClickListener {

  private SegmentedGroup segmentedGroup;
  private ViewPager viewPager;
  private FilterApplyNoteFragment applyNoteFilterFragment;
  private FilterQuestionListFragment questionFilterFragment;
  private DrawerLayout drawerLayout;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finishapply);
  }

  @Override protected void initData() {

  }

  @Override protected void onPostInit() {

  }

  @Override protected void initView() {
    headerPanel.setVisibility(View.GONE);
    segmentedGroup = (SegmentedGroup) findView(R.id.activity_finishapply_headerbar_xsegment);
    drawerLayout = (DrawerLayout) findViewById(R.id.activity_finishapply_drawerlayout);

    viewPager = (ViewPager) findView(R.id.activity_finishapply_vp);
    // With two pages, a limit of 1 keeps the other page alive while one is shown.
    viewPager.setOffscreenPageLimit(1);
    // Both page fragments are created once and served by position: 0 for application notes, 1 for
    // the question list.
    final List<Fragment> fragments = new ArrayList<>();
    fragments.add(new ApplyNoteContainerFragment());
    fragments.add(new QuestionContainerFragment());
    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override public Fragment getItem(int position) {
        return fragments.get(position);
      }

      @Override public int getCount() {
        return fragments.size();
      }
    });

    initHeaderViews();

    // Starts on page 0 from the segment side, which also adds the first drawer fragment and sets
    // the title.
    selectTab(0, false);
  }

  /**
   * Sizes the drawer content to 85% of the screen width at full height, so a 1080 px wide screen
   * gives 918 px.
   */
  private void initHeaderViews() {
    View contentLayout = findViewById(R.id.activity_finishapply_filter_content);
    ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
    params.width = (int) (0.85 * ScreenUtils.getScreenWidth(this));
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    contentLayout.setLayoutParams(params);
  }

  /**
   * isTabChange is true when the pager changed page, so only the segment is updated. It is false
   * when the segment changed, so only the pager is moved. Checking the segment fires its listener,
   * which calls selectTab again with false and sets the pager to the page it already shows, so
   * showFragment and updateTitle run twice for a swipe.
   */
  private void selectTab(int index, boolean isTabChange) {
    showFragment(index);
    updateTitle(index);
    if (isTabChange) {
      segmentedGroup.check(segmentedGroup.getChildAt(index).getId());
    } else {
      viewPager.setCurrentItem(index);
    }
  }

  @Override protected void initListener() {
    findView(R.id.activity_finishapply_headerbar_left_iv).setOnClickListener(this);
    findView(R.id.activity_finishapply_headerbar_right_iv).setOnClickListener(this);

    segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The first segment child maps to page 0, and any other checked id maps to page 1.
        selectTab(checkedId == segmentedGroup.getChildAt(0).getId() ? 0 : 1, false);
      }
    });
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int i, float v, int i2) {

      }

      @Override public void onPageSelected(int index) {
        Logger.debug("lq", "onPageSelected=" + index);
        selectTab(index, true);
      }

      @Override public void onPageScrollStateChanged(int i) {

      }
    });
    drawerLayout = (DrawerLayout) findView(R.id.activity_finishapply_drawerlayout);
  }

  private void updateTitle(int index) {
    if (index == 0) {
      titleTv.setText("竣工申请");
    } else {
      titleTv.setText("问题清单");
    }
  }

  private void setSegmentVisible(boolean visible) {
    segmentedGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override protected void showPermissionChangedDialog() {
    String temp = getIntent().getStringExtra("tab");
    if (TextUtils.isEmpty(temp) || !temp.equals("02")) {
      segmentedGroup.check(R.id.activity_workletter_xsegment_todo);
    } else {
      segmentedGroup.check(R.id.activity_workletter_xsegment_done);
    }
  }

  @Override protected void handleEvent(BaseEvent event) {

    // Failure text is toasted only while this activity is on top, so errors that arrive while
    // another screen is shown stay silent.
    if (event.getResult() == EventResult.FAILED) {
      if (AppManager.isTopActivity(FinishApplyActivity.this))
        ToastUtil.showToast(FinishApplyActivity.this, "" + event.getText());
      return;
    }

    if (event instanceof CheckBuildingEvent) {
      // Codes 1 and 2 both toggle the filter drawer.
      switch (event.getCount()) {
        case 1:
          toggleFilterDrawer();
          break;
        case 2:
          toggleFilterDrawer();
          break;
        default:
          break;
      }
    }

    if (event instanceof TabFlags) {
      switch (event.getCount()) {
        // Checking the segment reaches the pager through the segment's listener and selectTab.
        case 3:
          // 切换到问题清单
          segmentedGroup.check(segmentedGroup.getChildAt(1).getId());
          break;
        // Code 4 shows or hides the segment according to the event's flag.
        case 4:
          setSegmentVisible(event.isFlag());
          break;
        default:
          break;
      }
    }
  }

  /**
   * Opens or closes the drawer anchored to the right edge, depending on whether it is open now.
   */
  private void toggleFilterDrawer() {
    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
      drawerLayout.closeDrawer(Gravity.RIGHT);
    } else {
      drawerLayout.openDrawer(Gravity.RIGHT);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.activity_finishapply_headerbar_left_iv:
        onBackPressed();
        break;
      case R.id.activity_finishapply_headerbar_right_iv:
        onFilterClicked();
        break;
      default:
        break;
    }
  }

  private void onFilterClicked() {
    toggleFilterDrawer();
  }

  /**
   * Hides both drawer fragments, then adds the one for index on first use or shows it again, so
   * each filter fragment keeps its state between tab switches. An index other than 0 or 1 leaves
   * both hidden.
   */
  private void showFragment(int index) {
    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
    if (applyNoteFilterFragment != null) {
      trans.hide(applyNoteFilterFragment);
    }
    if (questionFilterFragment != null) {
      trans.hide(questionFilterFragment);
    }

    switch (index) {
      case 0:// 竣工申请
        if (applyNoteFilterFragment == null) {
          applyNoteFilterFragment = new FilterApplyNoteFragment();
          trans.add(R.id.activity_finishapply_filter_content,
              applyNoteFilterFragment);
        } else {
          trans.show(applyNoteFilterFragment);
        }
        break;
      case 1:// 问题清单
        if (questionFilterFragment == null) {
          questionFilterFragment = new FilterQuestionListFragment();
          trans.add(R.id.activity_finishapply_filter_content, questionFilterFragment);
        } else {
          trans.show(questionFilterFragment);
        }
        break;
      default:
        break;
    }
    // commitAllowingStateLoss lets the switch go through even after the activity state has been
    // saved, where commit would throw.
    trans.commitAllowingStateLoss();
  }

  /**
   * Calls recycleDownLoad2 for keys "1", "2" and "3" before the base teardown runs.
   */
  @Override protected void onDestroy() {
    FinishApplyHttp.INSTANCE.recycleDownLoad2("1");
    FinishApplyHttp.INSTANCE.recycleDownLoad2("2");
    FinishApplyHttp.INSTANCE.recycleDownLoad2("3");
    super.onDestroy();
  }
}
