/*
 * Pages through the CIProblemImage list passed in the "url" extra, starting at the "position"
 * extra (default 0), and titles each page with its 1-based number over the total.
 */
package com.alrebex.cooperate.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.adapter.ZoomImageAdapter2;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.ui.base.BaseActivity;

import java.util.ArrayList;

public class CiBrowseImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TextView titleView;
    private int pageCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_image);
        initView();
        
    }

    @Override
    protected void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.title);
        ArrayList<CIProblemImage> urlList = (ArrayList<CIProblemImage>) getIntent().getSerializableExtra("url");
        // pageCount is fixed from the list size before any title is drawn.
        pageCount = urlList.size();
        int position = getIntent().getIntExtra("position", 0);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);


        // The title is set directly here because the page listener is added only after
        // setCurrentItem, so the initial page never reaches onPageSelected.
        flashTitle(position);
        viewpager.setAdapter(new ZoomImageAdapter2(this, urlList));
        viewpager.setCurrentItem(position);
        viewpager.addOnPageChangeListener(this);
        
    }
    public void flashTitle(int position){
        // Converts the 0-based index; e.g. position 2 of 5 images shows "3/5".
        titleView.setText((position+1) +"/" + pageCount);
    }
    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

    @Override
    public void onPageSelected(int position) {
        flashTitle(position);
    }
}
