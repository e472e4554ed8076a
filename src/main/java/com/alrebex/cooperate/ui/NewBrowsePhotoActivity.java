/*
 * Shows a swipeable gallery of the photos passed in the launching intent, starting at a chosen
 * index. initData reads the list, start index and two flags from the intent; initView then picks
 * an OSS or DMS adapter by the isOssPhoto flag, jumps to the start page and registers the activity
 * as the page listener. Each page selection rewrites the header title as a one-based
 * "current/total" counter, and when needWaterMark is set a watermark view is made visible.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.NewDmsZoomImageAdapter;
import com.alrebex.cooperate.adapter.NewOssZoomImageAdapter;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.sdk.camera.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.List;

public class NewBrowsePhotoActivity extends HeaderActivity implements ViewPager.OnPageChangeListener {

    private ArrayList<CommonFilesBean> photoList;
    /**
     * Cached size of photoList, used as the total in the title counter.
     */
    private int photoCount;
    private int currentPosition;

    private boolean isOssPhoto;
    private boolean needWaterMark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbrowsephoto);
        initView();
    }

    @Override
    protected void initData() {
        // The list extra must be present: without it photoList is null and the size() call on the
        // next line throws.
        photoList = (ArrayList<CommonFilesBean>) getIntent().getSerializableExtra("extraBean");
        photoCount = photoList.size();
        // Defaults to the first photo when no start index is passed.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);

        isOssPhoto = getIntent().getBooleanExtra("isOssPhoto", false);
        needWaterMark = getIntent().getBooleanExtra("needWaterMark", false);
    }

    @Override
    protected void initView() {
        // Sets the title before the pager exists, so the counter is right from the first frame; it
        // relies on initData having already set currentPosition and photoCount.
        updatePageIndicator(currentPosition);
        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_newbrowseimage_vp);
        if (isOssPhoto) {
            viewPager.setAdapter(new NewOssZoomImageAdapter(this, photoList));
        } else {
            viewPager.setAdapter(new NewDmsZoomImageAdapter(this, photoList));
        }
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(this);
        initHeaderViews();
    }

    // Draws the user's name as a watermark behind the photos
    private void initHeaderViews() {
        if (!needWaterMark) {
            return;
        }
        View wareMarkView = findViewById(R.id.activity_newbrowseimage_watermark_view);
        // The watermark text is the user name and login name joined by a space, passed as a
        // one-entry list.
        String userName = SpMgr.getUserName() + " " + SpMgr.getLoginName();
        List<String> date = new ArrayList<>();
        date.add(userName);
        WatermarkDrawable bg = new WatermarkDrawable(this, date, -30, 25);
        wareMarkView.setBackgroundDrawable(bg);
        wareMarkView.setVisibility(View.VISIBLE);
    }

    private void updatePageIndicator(int currentPos) {
        // Converts the zero-based page to one-based, e.g. page 2 of 5 shows "3/5".
        titleTv.setText((currentPos + 1) + "/" + photoCount);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updatePageIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void handleEvent(BaseEvent event) {
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void showPermissionChangedDialog() {
    }
}
