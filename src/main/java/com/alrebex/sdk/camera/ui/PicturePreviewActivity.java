/*
 * Shows the pictures of the "pictures" extra in a ViewPager of PhotoViews, starting at the clamped
 * "index" extra and keeping a "position/total" label in step. Each page decodes its file when the
 * pager creates the page, rotated by BitmapUtils, and removes the view when the pager destroys it.
 */
package com.alrebex.sdk.camera.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alrebex.sdk.camera.R;
import com.alrebex.sdk.camera.utils.BitmapUtils;
import com.alrebex.sdk.camera.widget.CameraWidgetManager;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages through the files of the "pictures" extra (String[]) from "index", zoomable; a tap on
 * the picture closes it.
 */
public class PicturePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hdcamera_activity_picture_preview);
        CameraWidgetManager.getInstance().applyWatermark(this);
        String[] extra = getIntent().getStringArrayExtra("pictures");
        // A missing extra gives an empty pager instead of a null array.
        final String[] pictures = extra == null ? new String[0] : extra;
        final TextView indexText = (TextView) findViewById(R.id.hdcamera_preview_index);
        ViewPager pager = (ViewPager) findViewById(R.id.hdcamera_preview_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(container.getContext());
                // Decoded on the main thread each time a page is created, then rotated by the
                // angle BitmapUtils.readDegree reports for that file.
                photoView.setImageBitmap(BitmapUtils.rotate(BitmapUtils.readDegree(pictures[position]),
                        BitmapUtils.decodeBitmap(container.getContext(), pictures[position])));
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                // The returned view must be the one added, since isViewFromObject compares by
                // identity.
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first page reads "1/n".
                indexText.setText((position + 1) + "/" + pictures.length);
            }
        });
        // Clamps into range: index 7 with 5 pictures gives 4, and with no pictures min gives -1,
        // which max raises to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), pictures.length - 1));
        pager.setCurrentItem(index);
        // Set directly, because starting on the page already current, such as index 0, does not
        // reach onPageSelected; an empty list shows no label.
        indexText.setText(pictures.length == 0 ? "" : (index + 1) + "/" + pictures.length);
    }
}
