/*
 * Runs a screen of three note pages, to-do, in progress and completed, with a segmented radio
 * control and a ViewPager kept in step. Segment button ids map to page indexes in segmentIdToPage:
 * checking a segment moves the pager, and selecting a page checks the matching segment.
 * handleEvent relabels the segment buttons from count events and, for edit events, opens either
 * the new-note editor or the draft editor. The add button shows progress and sends a request
 * tagged with code 4, and the reply comes back through handleEvent.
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
import com.alrebex.cooperate.event.EditVisaNativeNoteEvent;
import com.alrebex.cooperate.event.VisaNativeNoteCountEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.event.base.PagedEvent;
import com.alrebex.cooperate.fragment.VisaNativeNoteCompletedFragment;
import com.alrebex.cooperate.fragment.VisaNativeNoteProgressFragment;
import com.alrebex.cooperate.fragment.VisaNativeNoteTodoFragment;
import com.alrebex.cooperate.http.manager.impl.VisaNativeNoteHttp;
import com.alrebex.cooperate.model.gson.EditVisaNativeNote;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.ui.editvisanativenote.DraftEditVisaNativeNoteActivity;
import com.alrebex.cooperate.ui.editvisanativenote.NewEditVisaNativeNoteActivity;
import com.alrebex.cooperate.util.log.LogUtil;
import com.alrebex.cooperate.widget.XSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签证/原始记录相关页面
 */
public class VisaNativeNoteActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * xsegment
     */
    private XSegment segment;
    /**
     * viewpager
     */
    private ViewPager viewPager;

    /**
     * 分段按钮id到{@link #viewPager}页面下标的映射
     */
    private final Map<Integer, Integer> segmentIdToPage = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_itemhomepage);
    }

    @Override
    protected void initView() {
        titleTv.setText("签证原始记录");
        segment = (XSegment) findViewById(R.id.activity_common_itemhomepage_xsegment);
        viewPager = (ViewPager) findViewById(R.id.activity_common_itemhomepage_viewpager);
        // With three pages, a limit of 2 keeps every fragment alive beside the current one, so
        // switching pages does not recreate them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onPostInit() {
        // These keys must match the segment's button ids, because onCheckedChanged unboxes
        // get(checkedId) and an unmapped id would throw a NullPointerException.
        segmentIdToPage.put(R.id.activity_common_itemhomepage_xsegment_todo, 0);
        segmentIdToPage.put(R.id.activity_common_itemhomepage_xsegment_done, 1);
        segmentIdToPage.put(R.id.activity_common_itemhomepage_xsegment_sent, 2);
        // The adapter keeps this list, so getItem always hands back the same three fragment
        // instances in segment order.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new VisaNativeNoteTodoFragment());//待办
        fragments.add(new VisaNativeNoteProgressFragment());//进行中
        fragments.add(new VisaNativeNoteCompletedFragment());//已完成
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
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.activity_common_itemhomepage_add_btn).setOnClickListener(this);

        // The first segment is checked before the listener is attached, so this initial selection
        // does not move the pager through the listener.
        segment.check(R.id.activity_common_itemhomepage_xsegment_todo);
        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                viewPager.setCurrentItem(segmentIdToPage.get(checkedId));
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkSegmentForPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Reverse lookup from page index to segment id by scanning the map's entries. Each Integer
     * value is unboxed for ==, so values compare as numbers rather than as object references.
     */
    private void checkSegmentForPage(int position) {
        for (int xid : segmentIdToPage.keySet()) {
            if (segmentIdToPage.get(xid) == position)
                segment.check(xid);
        }
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        // Progress is hidden for every event, including failed ones, before the failure check
        // returns.
        disShowProgress();
        if (event.getResult() == EventResult.FAILED) {
            return;
        }

        if (event instanceof VisaNativeNoteCountEvent) {
            // Each code picks a segment child by position 0, 1 or 2 and appends the event text to
            // a fixed label. For example, text "(3)" on the first code gives "待办(3)".
            switch (event.getCount()) {
                case PagedEvent.EVENT_CODE_MINUS_999:
                    ((RadioButton) segment.getChildAt(0)).setText("待办" + event.getText());
                    break;
                case PagedEvent.EVENT_CODE_MINUS_997:
                    ((RadioButton) segment.getChildAt(1)).setText("进行中" + event.getText());
                    break;
                case PagedEvent.EVENT_CODE_MINUS_995:
                    ((RadioButton) segment.getChildAt(2)).setText("已结束" + event.getText());
            }
        }
        if (event instanceof EditVisaNativeNoteEvent) {
            // Only replies tagged with 4, the code that initHeaderViews sends, are handled here. A
            // DATA_ISEMPTY result opens the new-note editor, and any other non-failed result opens
            // the draft editor with the returned data.
            if (event.getCount() == 4) {
                if (event.getResult() == EventResult.DATA_ISEMPTY) {
                    LogUtil.d("lq", " data is empty, gotoNewEditVisaNativeNoteActivity");
                    openNewEditor(((EditVisaNativeNoteEvent) event).getData());
                } else {
                    EditVisaNativeNoteEvent noteEvent = (EditVisaNativeNoteEvent) event;
                    LogUtil.d("lq", " data is" + noteEvent.getData() + ", gotoDraftEditVisaNativeNoteActivity");
                    openDraftEditor(noteEvent.getData());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_common_itemhomepage_add_btn:
                // This progress is dismissed in initHeaderViews when there is no network, or
                // otherwise in handleEvent when the reply arrives.
                showProgress(null);
                initHeaderViews();
                break;
        }
    }

    /**
     * 加载新增签证头数据
     */
    private void initHeaderViews() {
        if (!checkNetwork()) {
            disShowProgress();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("id", "");
            // The last argument, 4, is echoed back as the event count, which is how handleEvent
            // recognises this reply.
            VisaNativeNoteHttp.INSTANCE.requestEditVisaNativeNoteDraftOrNoPass(
                    getApplicationContext(),
                    object,
                    4
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void openDraftEditor(EditVisaNativeNote.DataBean dataBeanBfre) {
        Intent intent = new Intent(this, DraftEditVisaNativeNoteActivity.class);
        // Both editors receive the bean under the same "extraBean" key, so the two target
        // activities must read that key.
        intent.putExtra("extraBean", dataBeanBfre);
        startActivity(intent);
    }

    private void openNewEditor(EditVisaNativeNote.DataBean dataBean) {
        Intent intent = new Intent(this, NewEditVisaNativeNoteActivity.class);
        intent.putExtra("extraBean", dataBean);
        startActivity(intent);
    }

    @Override
    protected void showPermissionChangedDialog() {
    }
}
