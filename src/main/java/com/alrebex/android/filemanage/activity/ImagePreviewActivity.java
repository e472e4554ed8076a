/*
 * Shows one picture per page and builds each page's fragment from a file path only when the pager
 * asks for it. A position counter such as "3/5" stays in the title. The list comes from the launch
 * intent and never changes afterwards, so the adapter's count and the counter stay in step.
 */
package com.alrebex.android.filemanage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrebex.android.filemanage.R;
import com.alrebex.android.filemanage.bean.FileInfo;
import com.alrebex.android.filemanage.fragment.ImagePreviewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures of the "FileInfo" extra (an ArrayList of FileInfo). A tap on a
 * picture shows or hides the title bar.
 */
public class ImagePreviewActivity extends FragmentActivity {
    private View titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_preview);
        titleBar = findViewById(R.id.fs_preview_bar);
        // Final because the page listener below keeps writing to it.
        final TextView titleText = (TextView) findViewById(R.id.fs_preview_title);
        findViewById(R.id.fs_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unchecked cast of the serialized extra. A missing extra becomes an empty list, so the
        // pager shows no page.
        List<FileInfo> extra = (List<FileInfo>) getIntent().getSerializableExtra("FileInfo");
        final List<FileInfo> files = extra == null ? new ArrayList<FileInfo>() : extra;
        ViewPager pager = (ViewPager) findViewById(R.id.fs_preview_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImagePreviewFragment.newInstance(files.get(position).getFilePath());
            }

            @Override
            public int getCount() {
                return files.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the third of five pictures shows "3/5".
                titleText.setText((position + 1) + "/" + files.size());
            }
        });
        // The listener is not called for the first page, so the counter is set here. With no
        // pictures it stays blank.
        titleText.setText(files.isEmpty() ? "" : "1/" + files.size());
    }

    /**
     * Any state other than VISIBLE, including INVISIBLE, turns the bar back to VISIBLE. GONE also
     * frees the bar's space for the picture.
     */
    public void switchBarVisibility() {
        titleBar.setVisibility(titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
