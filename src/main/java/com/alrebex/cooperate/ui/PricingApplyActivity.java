/*
 * Home screen for pricing applications, with three segment tabs backed by fragments in a
 * ViewPager. segmentPageIndexMap maps each segment button id to a page index, and two listeners
 * keep the segment and the pager in step in both directions. The add button first requests a draft
 * detail from PricingApplyHttp. handleEvent then opens the draft editor if the returned detail has
 * a contract id, or the new-application editor otherwise. The same handler also adds text from
 * events to the tab labels.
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
import com.alrebex.cooperate.event.PricingApplyEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.fragment.PricingApplyCompletedFragment;
import com.alrebex.cooperate.fragment.PricingApplyProgressFragment;
import com.alrebex.cooperate.fragment.PricingApplyTodoFragment;
import com.alrebex.cooperate.http.manager.impl.PricingApplyHttp;
import com.alrebex.cooperate.model.gson.PricingApplyDetail;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.editpricingapply.DraftEditPricingApplyActivity;
import com.alrebex.cooperate.ui.editpricingapply.NewEditPricingApplyActivity;
import com.alrebex.cooperate.util.JsonUtils;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget.XSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 名称：核价申请
 */
public class PricingApplyActivity extends HeaderActivity implements View.OnClickListener {

    private final Map<Integer, Integer> segmentPageIndexMap = new HashMap();
    //分页视图
    private ViewPager viewPager;
    //待办、进行中和已结束
    private XSegment segment;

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
        titleTv.setText("核价申请");
        segment = (XSegment) findViewById(R.id.activity_common_itemhomepage_xsegment);
        viewPager = (ViewPager) findViewById(R.id.activity_common_itemhomepage_viewpager);
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onPostInit() {
        segmentPageIndexMap.put(R.id.activity_common_itemhomepage_xsegment_todo, 0);
        segmentPageIndexMap.put(R.id.activity_common_itemhomepage_xsegment_done, 1);
        segmentPageIndexMap.put(R.id.activity_common_itemhomepage_xsegment_sent, 2);

        // The fragment order must match the indices in segmentPageIndexMap, because a segment
        // reaches its page by index alone.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PricingApplyTodoFragment());
        fragments.add(new PricingApplyProgressFragment());
        fragments.add(new PricingApplyCompletedFragment());
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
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
        //默认第一个被选中,设置为待办
        segment.check(R.id.activity_common_itemhomepage_xsegment_todo);
        //监听选中的segment,切换相应的界面
        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // Every id the group can report must be in segmentPageIndexMap. A missing id
                // returns null, and unboxing it here throws.
                viewPager.setCurrentItem(segmentPageIndexMap.get(id));
            }
        });
        //监听ViewPager的改变,更改选中的segment
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe checks the matching segment, which fires onCheckedChanged. That listener
                // sets the pager to the page it is already on.
                selectSegmentPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Searches the three-entry map for the id whose index equals i. For example, i = 1 finds the
     * done id and checks it.
     */
    private void selectSegmentPage(int i) {
        for (int id : segmentPageIndexMap.keySet()) {
            if (segmentPageIndexMap.get(id) == i)
                segment.check(id);
        }
    }

    /**
     * Starts no request of its own. The draft lookup happens only when the add button is tapped.
     */
    @Override
    protected void showPermissionChangedDialog() {

    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is hidden for every event, and any failed event is dropped before the type
        // check.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED)
            return;
        if (event instanceof PricingApplyEvent) {
            int type = event.getCount();
            switch (type) {
                // The negative counts update tab labels: -999, -997 and -995 add the event text
                // after the first, second and third segment labels.
                case -999:
                    RadioButton tab_one = (RadioButton) segment.getChildAt(0);
                    tab_one.setText("待办" + event.getText());
                    break;
                case -997:
                    RadioButton tab_two = (RadioButton) segment.getChildAt(1);
                    tab_two.setText("进行中" + event.getText());
                    break;
                case -995:
                    RadioButton tab_three = (RadioButton) segment.getChildAt(2);
                    tab_three.setText("已结束" + event.getText());
                    break;
                // 11 is the code requestDraftDetail sends. A bean with a non-empty contract id
                // opens the draft editor, while a null bean or an empty contract id opens a new
                // application.
                case 11:
                    PricingApplyDetail.DataBean bean = ((PricingApplyEvent) event).getPricingDetail();
                    if (bean != null && !TextUtils.isEmpty(bean.getContractId())) {
                        gotoDraftPricingApply(bean);
                    } else {
                        Logger.debug("dev", "bean==null");
                        gotoNewPricingApplyActivity();
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_common_itemhomepage_add_btn:
                requestDraftDetail();
                break;
        }
    }

    /**
     * Does nothing when offline, and in that case no progress is shown either. Otherwise it sends
     * an empty "id" with request code 11, and handleEvent picks the editor from the reply.
     */
    private void requestDraftDetail() {
        if (!isNetworkAvailable())
            return;

        showProgress(null);
        JSONObject jso = new JSONObject();

        JsonUtils.putJsonValue(jso, "id", "");
        PricingApplyHttp.INSTANCE.requestPricingApplyDetail(this, jso, 11);
    }

    private void gotoNewPricingApplyActivity() {
        Intent intent = new Intent(this, NewEditPricingApplyActivity.class);
        startActivity(intent);
        Logger.debug("dev", "==gotoNewPricingApplyActivity==");
    }

    /**
     * The draft detail is passed to the editor as the "extraBean" extra.
     */
    private void gotoDraftPricingApply(PricingApplyDetail.DataBean assistBudgetDetail) {
        Intent intent = new Intent(this, DraftEditPricingApplyActivity.class);
        intent.putExtra("extraBean", assistBudgetDetail);
        startActivity(intent);
        Logger.debug("dev", "==gotoDraftPricingApplyActivity==");

    }

}
