/*
 * Shows the images listed in the "url" extra in a swipeable pager through ZoomImageAdapter. It
 * opens at the "position" extra, which defaults to 0. The title shows the current page as a
 * one-based "n/total" and is updated whenever a page is selected.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ZoomImageAdapter;
import com.alrebex.cooperate.ui.base.BaseActivity;

import java.util.ArrayList;

public class BrowseImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Set from the size of the image list and used as the total in the title text.
     */
    private int pageCount = 0;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_image);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        titleView = (TextView)findViewById(R.id.title);

        // The list is read as a raw Serializable ArrayList and passed to the adapter unchanged.
        ArrayList urlList = (ArrayList) getIntent().getSerializableExtra("url");
        pageCount = urlList.size();

        int index = getIntent().getIntExtra("position", 0);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The title is set here by hand because the page listener is added only after
        // setCurrentItem, so the starting page never reaches onPageSelected.
        flashTitle(index);
        ZoomImageAdapter adapter = new ZoomImageAdapter(this, urlList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Converts the zero-based pager position to one-based text, so position 0 of 5 images shows
     * "1/5".
     */
    public void flashTitle(int position) {
        titleView.setText((position + 1) + "/" + pageCount);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        flashTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
