/*
 * Full-screen image viewer. Static starters pack an array of image paths and a start index into
 * the Intent. onCreate reads them back and finishes at once when there are none. Otherwise it
 * shows a ViewPager of zoomable PhotoViews opened at the start index. A single tap on any page
 * closes the viewer.
 */
package com.alrebex.cooperate.ui.qualitycheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.image.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImageActivity extends FragmentActivity {

    //传递图片地址
    public static final String IMG_KEY = "img_key";

    //开始显示图片的下标
    public static final String INDEX = "index";

    /**
     * The array and index are sent under IMG_KEY and INDEX, which readIntentExtras reads back.
     */
    public static void startShowImageActivity(Context context, String[] imgPath, int startIndex) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra(IMG_KEY, imgPath);
        intent.putExtra(INDEX, startIndex);
        context.startActivity(intent);
    }

    /**
     * Each bean's getId() is placed in the array that is later given to ImageLoader as the image
     * path. A null or empty list starts nothing.
     */
    public static void startShowImageActivity(Context context, List<CommonFilesBean> imgIdList, int startIndex) {
        if (imgIdList != null && !imgIdList.isEmpty()) {
            String[] imgPathArr = new String[imgIdList.size()];
            for (int i = 0; i < imgIdList.size(); i++) {
                imgPathArr[i] = imgIdList.get(i).getId();
            }
            startShowImageActivity(context, imgPathArr, startIndex);
        }
    }

    private int startIndex;
    private String[] imagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_image);

        //获取intent数据
        if (!readIntentExtras()) {
            // Returning here keeps the pager adapter from being built when imagePaths is null or
            // empty.
            finish();
            return;
        }

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // Always at least 1 here, because readIntentExtras rejects a null or empty array.
                return imagePaths.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // A new PhotoView is created for every page the pager instantiates; it is added to
                // the container and returned as the page key.
                PhotoView imageView = new PhotoView(ShowImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.loadAsBitmap(ShowImageActivity.this, imagePaths[position], imageView);

                container.addView(imageView);

                // Tapping a page closes the whole viewer rather than only that page.
                imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with addView in instantiateItem; the object is the PhotoView returned
                // there.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key and the page view are the same object, so identity comparison is
                // enough.
                return view == object;
            }
        });

        viewPager.setCurrentItem(startIndex);
    }

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        // A missing Intent counts as nothing to show.
        if (intent == null) {
            return false;
        }
        imagePaths = intent.getStringArrayExtra(IMG_KEY);
        // Defaults to the first image when INDEX is absent.
        startIndex = intent.getIntExtra(INDEX, 0);

        // True only when at least one path was passed.
        return imagePaths != null && imagePaths.length != 0;
    }
}
