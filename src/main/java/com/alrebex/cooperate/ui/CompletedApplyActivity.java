/*
 * Hosts a three-tab screen of completion applications, where a segmented radio control and a
 * ViewPager of three fragments drive each other through tabIndexMap, which maps each radio button
 * id to its page index. onPostInit fills that map and sets the adapter, and tab changes handled by
 * initListener's callbacks need both in place. handleEvent puts list counts into the tab labels
 * and, once the add button's request returns, opens either the new-application screen or the draft
 * editing screen.
 */
package com.alrebex.cooperate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.CompletedApplyEvent;
import com.alrebex.cooperate.event.CompletedEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.fragment.CompletedApplyCompletedFragment;
import com.alrebex.cooperate.fragment.CompletedApplyProgressFragment;
import com.alrebex.cooperate.fragment.CompletedApplyTodoFragment;
import com.alrebex.cooperate.http.manager.impl.CompletedApplyHttp;
import com.alrebex.cooperate.model.WeakDataHolder;
import com.alrebex.cooperate.model.gson.EditCompletedApply;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.editcompletedapply.DraftEditCompletedApplyActivity;
import com.alrebex.cooperate.ui.editcompletedapply.NewEditCompletedApplyActivity;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.XSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:完工申请
 */
public class CompletedApplyActivity extends HeaderActivity implements View.OnClickListener {

    private ViewPager pager;
    private XSegment segment;

    /**
     * Maps button id to page index; only the three segment ids are entries, and
     * syncSegmentWithPage searches it by value to go the other way.
     */
    private final Map<Integer, Integer> tabIndexMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applycompleted);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        titleTv.setText("完工申请");
        segment = (XSegment) findViewById(R.id.activity_applycompleted_xsegment);
        pager = (ViewPager) findViewById(R.id.activity_applycompleted_viewpager);
    }

    @Override
    protected void onPostInit() {
        tabIndexMap.put(R.id.activity_applycompleted_xsegment_todo, 0);
        tabIndexMap.put(R.id.activity_applycompleted_xsegment_done, 1);
        tabIndexMap.put(R.id.activity_applycompleted_xsegment_sent, 2);

        final List<Fragment> fragments = new ArrayList<>();
        // With three pages, a limit of 2 keeps every fragment alive from whichever page is
        // selected, so none is destroyed while swiping.
        pager.setOffscreenPageLimit(2);
        fragments.add(new CompletedApplyTodoFragment());
        fragments.add(new CompletedApplyProgressFragment());
        fragments.add(new CompletedApplyCompletedFragment());
        // The fragments are created once and held in the list, and getItem hands back those same
        // instances instead of making new ones.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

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
        findViewById(R.id.activity_applycompleted_addbutton).setOnClickListener(this);
        // The first tab is checked before the listener is attached, so this initial selection does
        // not move the pager.
        segment.check(R.id.activity_applycompleted_xsegment_todo);
        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The mapped index is unboxed here, so checkedId is expected to be one of the
                // three ids put in tabIndexMap.
                pager.setCurrentItem(tabIndexMap.get(checkedId));
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the matching button fires the segment listener, which sets the pager to
                // the page it is already showing.
                syncSegmentWithPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void syncSegmentWithPage(int position) {
        // A linear search by value over three entries; each page index belongs to just one id, so
        // only one button gets checked.
        for (int tab : tabIndexMap.keySet()) {
            if (tabIndexMap.get(tab) == position) {
                segment.check(tab);
            }
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // A failed event is ignored entirely, so the labels keep their previous text and no screen
        // opens.
        if (event.getResult() == EventResult.FAILED) {
            return;
        }
        if (event instanceof CompletedEvent) {
            // Here getCount carries a code, not a quantity: -999, -997 and -995 pick the first,
            // second and third button, and the number shown comes from getText, e.g. code -997
            // with text "4" makes the second label "进行中4"; other codes change nothing.
            int type = event.getCount();
            // 各列表数量：-999 待办，-997 进行中，-995 已结束
            switch (type) {
                case -999:
                    ((RadioButton) segment.getChildAt(0)).setText("待办" + event.getText());

                    break;
                case -997:
                    ((RadioButton) segment.getChildAt(1)).setText("进行中" + event.getText());

                    break;
                case -995:
                    ((RadioButton) segment.getChildAt(2)).setText("已结束" + event.getText());

                    break;
            }
        }

        //草稿、未通过界面
        if (event instanceof CompletedApplyEvent) {
            // Only count 1 is handled, the same value that initHeaderViews passes as the request's
            // last argument.
            if (event.getCount() == 1) {
                if (event.getResult() == EventResult.DATA_ISEMPTY) {
                    //新申请
                    Logger.info("lq"," data is empty, gotoNewEditCompletedApplyActivity");
                    // Even with a DATA_ISEMPTY result, whatever getData returns is still passed on
                    // to the new-application screen.
                    gotoNewEditApply(((CompletedApplyEvent)event).getData());
                } else {
                    //数据存在，草稿、未通过界面
                    Logger.info("lq"," data is has extra , gotoDraftEditCompletedApplyActivity");
                    EditCompletedApply.DataBean bean = ((CompletedApplyEvent)event).getData();
                    Logger.info("lq","bean=="+bean);
                    gotoDraftEditApply(bean);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The add button does not open a screen directly; it sends a request, and handleEvent
        // decides which screen to open when the result arrives.
        if (v.getId() == R.id.activity_applycompleted_addbutton) {
            initHeaderViews();
        }
    }

    // 请求草稿或未通过的完工申请
    private void initHeaderViews() {
        // No request is sent when checkNetwork() returns false, so tapping the button does
        // nothing.
        if (!checkNetwork()) {
            return;
        }
        // The request body holds only an "id" key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", "");
            CompletedApplyHttp.INSTANCE.requestCompletedApplyDraftOrNoPass(CompletedApplyActivity.this, jsonObject, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新申请
     */
    private void gotoNewEditApply(EditCompletedApply.DataBean bean) {
        Intent intent = new Intent(this, NewEditCompletedApplyActivity.class);
        // The bean travels as an Intent extra here, while gotoDraftEditApply hands it over through
        // WeakDataHolder, so the two target screens read "extraBean" from different places.
        intent.putExtra("extraBean", bean);
        startActivity(intent);
    }

    /**
     * 编辑草稿、未通过申请
     */
    private void gotoDraftEditApply(EditCompletedApply.DataBean bean) {
        Intent intent = new Intent(this, DraftEditCompletedApplyActivity.class);
        // The bean is stored before startActivity so it is already in the holder when the draft
        // screen starts; no Intent extra is set.
        WeakDataHolder.getInstance().saveData("extraBean", bean);
        startActivity(intent);
    }

    @Override
    protected void showPermissionChangedDialog() {

    }
}
