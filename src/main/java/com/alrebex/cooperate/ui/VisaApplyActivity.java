/*
 * Shows the visa-application list screen, with three pages (to-do, in progress, ended) in a
 * ViewPager that stays in step with a segmented radio control through tabIndexMap. A tab change
 * moves the pager, and a swipe checks the matching button. Tab labels are rewritten with the text
 * carried by VisaEvent results. The add button requests an application detail with an empty id
 * under code 444. handleEvent then opens the draft editor if the returned bean has a project id
 * and name, and the new-application editor otherwise.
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
import com.alrebex.cooperate.event.VisaApplyDetailEvent;
import com.alrebex.cooperate.event.VisaEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.fragment.VisaApplyCompletedFragment;
import com.alrebex.cooperate.fragment.VisaApplyProgressFragment;
import com.alrebex.cooperate.fragment.VisaApplyTodoFragment;
import com.alrebex.cooperate.http.manager.impl.VisaApplyHttp;
import com.alrebex.cooperate.model.gson.VisaApplyDetail;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.editvisaapply.DraftEditVisaApplyActivity;
import com.alrebex.cooperate.ui.editvisaapply.NewEditVisaApplyActivity;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.UserUtil;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.XSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证申请Activity
 */
public class VisaApplyActivity extends HeaderActivity implements View.OnClickListener {

    /**待办、进行中、已结束*/
    private XSegment segment;

    /**
     * Holds the three list fragments in the same order as the fragments list built in onPostInit.
     */
    private ViewPager viewPager;

    /**  封装了tab页面序号和Fragment下标的映射关系 */
    private final Map<Integer, Integer> tabIndexMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views it contains are looked up in initView.
        setContentView(R.layout.activity_applycompleted);

    }

    @Override
    protected void initView() {
        titleTv.setText("签证申请");

        segment = (XSegment) findViewById(R.id.activity_applycompleted_xsegment);
        viewPager = (ViewPager) findViewById(R.id.activity_applycompleted_viewpager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPostInit() {
        // 这是tabItem的顺序和fragments集合的顺序之间的映射关系
        tabIndexMap.put(R.id.activity_applycompleted_xsegment_todo, 0);
        tabIndexMap.put(R.id.activity_applycompleted_xsegment_done, 1);
        tabIndexMap.put(R.id.activity_applycompleted_xsegment_sent, 2);

        final List<Fragment> fragments = new ArrayList<>();
        // A limit of 2 with three pages keeps every fragment attached from either end, so
        // switching tabs does not recreate a list.
        viewPager.setOffscreenPageLimit(2);

        Fragment todoFragment = new VisaApplyTodoFragment();
        fragments.add(todoFragment);
        Fragment progressFragment = new VisaApplyProgressFragment();
        fragments.add(progressFragment);
        Fragment completedFragment = new VisaApplyCompletedFragment();
        fragments.add(completedFragment);

        // getItem hands back the instances created above; FragmentPagerAdapter asks for an item
        // only when the manager holds no fragment for that position.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(mAdapter);

    }

    @Override
    protected void initListener() {

        findViewById(R.id.activity_applycompleted_addbutton).setOnClickListener(this);

        // The to-do button is checked before the listener is attached, so this first check does
        // not call setCurrentItem; the pager already starts on page 0.
        segment.check(R.id.activity_applycompleted_xsegment_todo);
        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // setCurrentItem fires onPageSelected, which calls checkSegment on the button that
                // is already checked; RadioGroup.check returns early for the current id, so the
                // two listeners do not loop.
                viewPager.setCurrentItem(tabIndexMap.get(checkedId));
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 同步选中的分段按钮
                checkSegment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reverse lookup over all three map entries; for example, position 1 matches the done button's
     * id, and that button is checked.
     */
    private void checkSegment(int position) {
        Set<Integer> buttons = tabIndexMap.keySet();
        int index;
        for (Integer i : buttons) {
            index = tabIndexMap.get(i);
            if (index == position) {
                segment.check(i);
            }
        }
    }

    @Override
    protected void showPermissionChangedDialog() {

    }

    /**
     * Every failed event stops here. A failed detail request sent from the add button (code 444)
     * still falls back to the new-application editor.
     */
    @Override
    protected void handleEvent(BaseEvent event) {
        // The progress indicator is hidden for any event, including the ones ignored below.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            if (event.getCount() == 444) {
                gotoNewEditVisaApplyActivity();
            }
            return;
        }

        // 处理数字
        if (event instanceof VisaEvent) {
            String text = null;
            RadioButton rb = null;
            // The event count selects a tab by child index 0 to 2, so the segment's child order
            // must match these cases; any other count leaves rb null and no label changes.
            switch (event.getCount()) {
                case PagedEvent.EVENT_CODE_MINUS_999:
                    text = "待办";
                    rb = (RadioButton) segment.getChildAt(0);
                    break;

                case PagedEvent.EVENT_CODE_MINUS_997:
                    text = "进行中";
                    rb = (RadioButton) segment.getChildAt(1);
                    break;

                case PagedEvent.EVENT_CODE_MINUS_995:
                    text = "已结束";
                    rb = (RadioButton) segment.getChildAt(2);
                    break;
            }
            if (rb != null) {
                // The label becomes the tab's base word followed by the event text, so each update
                // replaces any earlier count text.
                rb.setText(text + event.getText());
            }
        }

        // Only the reply to the add button's request is handled here. If the bean, its project id
        // or its project name is missing, the new editor opens; otherwise the bean is passed to
        // the draft editor.
        if ((event instanceof VisaApplyDetailEvent) && (event.getCount() == 444)) {
            VisaApplyDetail.DataBean bean = ((VisaApplyDetailEvent) event).getData();
            if (bean == null || TextUtils.isEmpty(bean.getProjectId()) || TextUtils.isEmpty(bean.getProjectName())) {
                gotoNewEditVisaApplyActivity();
            } else {
                Logger.debug("dev", "bean==null");
                gotoDraftEdit(bean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_applycompleted_addbutton:// 新建申请
                initHeaderViews();
                break;
        }
    }

    /**
     * Runs from the add button. It requires a non-empty project list and a network connection,
     * then shows progress and requests a detail under code 444, whose reply reaches handleEvent.
     */
    private void initHeaderViews() {

        if (UserUtil.getProjects(this) == null || UserUtil.getProjects(this).isEmpty()) {
            ToastUtil.showMessage(this, "未获取到有权限的项目");
            return;
        }

        if (!checkNetwork()) {
            return;
        }
        showProgress(null);
        JSONObject jObj = new JSONObject();
        try {
            // An empty id is sent, so the detail returned is not tied to an existing list item.
            jObj.put("id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VisaApplyHttp.INSTANCE.requestVisaApplyDetail(this, jObj, 444);
    }

    private void gotoNewEditVisaApplyActivity() {
        Intent intent = new Intent(this, NewEditVisaApplyActivity.class);

        startActivity(intent);//签证申请--new
        Logger.debug("dev", "==gotoNewEditVisaApplyActivity==");
    }

    private void gotoDraftEdit(VisaApplyDetail.DataBean bean) {

        Intent intent = new Intent(this, DraftEditVisaApplyActivity.class);
        // The draft editor reads the bean back under the key "extraBean".
        intent.putExtra("extraBean", bean);
        startActivity(intent);
        Logger.debug("dev", "==gotoDraftEditVisaApplyActivity==");
    }
}
