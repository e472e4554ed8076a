/*
 * Builds the local-file page of the selector: a ViewPager with one DocFragment tab, and a bottom
 * bar with a total-size label, a send button and a preview button. The selection is read from
 * FileInfoManager. updateSelection re-reads it through loadAll2 whenever an event with code 2
 * arrives, keeps only the photos in selectedFiles for preview, and writes the file count and
 * summed size into the bar. Tab selection posts an event with code 1 carrying the tab index, and
 * the code-1 handler shows the preview button only for index 0.
 */
package com.alrebex.android.filemanage.fragment;

import android.content.Intent;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrebex.android.filemanage.R;
import com.alrebex.android.filemanage.activity.FileSelectorActivity;
import com.alrebex.android.filemanage.activity.ImagePreviewActivity;
import com.alrebex.android.filemanage.adapter.TabPagerAdapter;
import com.alrebex.android.filemanage.base.FSBaseFragment;
import com.alrebex.android.filemanage.bean.EventMessage;
import com.alrebex.android.filemanage.bean.FileInfo;
import com.alrebex.android.filemanage.bean.FileInfoManager;
import com.alrebex.android.filemanage.util.DeviceUtils;
import com.alrebex.android.filemanage.util.FileTypeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件主页
 */

public class LocalMainFragment extends FSBaseFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView sizeText;
    TextView sendText;
    TextView previewText;

    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Holds only the photo entries from the latest updateSelection and is cleared and rebuilt on
     * every call; lazyLoad passes this list to the preview.
     */
    List<FileInfo> selectedFiles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_local;
    }

    @Override
    public void loadData() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tl_myfile);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_myfile);
        sizeText = (TextView) rootView.findViewById(R.id.tv_all_size);
        sendText = (TextView) rootView.findViewById(R.id.tv_send);
        previewText = (TextView) rootView.findViewById(R.id.tv_preview);
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFiles();
            }
        });

        // Starting state: "0B" and a cancel label. The updateSelection call below overwrites both
        // from the manager's current contents.
        sizeText.setText(getString(R.string.size,"0B"));
        sendText.setBackgroundResource(R.drawable.shape_bt_send_blue);
        sendText.setTextColor(getResources().getColor(R.color.md_white_1000));
        sendText.setText(R.string.cancel);

        // This must come after the findViewById calls, because updateSelection writes to
        // previewText, sendText and sizeText.
        updateSelection();

        titles.add("文档");
        fragments.add(new DocFragment());

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // Announces the initial page, index 0, to match setCurrentItem(0), so a code-1 handler
        // starts with the preview button visible.
        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1, 0));
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        // Swipes move the tab indicator, and the tab listener below moves the page the other way;
        // passing false jumps to the page without a scroll animation.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1, tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs last, after setupWithViewPager has created the tab views, because adjustTabStrip
        // only changes the tab children that exist when it runs.
        adjustTabStrip(tabLayout);

    }

    /**
     * Does nothing when no photos are selected. The raw ArrayList cast makes the call resolve to
     * the Serializable overload of putExtra under the key "FileInfo".
     */
    void lazyLoad() {
        if (selectedFiles.size() != 0) {
            Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
            intent.putExtra("FileInfo", (ArrayList) selectedFiles);
            startActivity(intent);
        }
    }


    /**
     * The cast requires the host to be FileSelectorActivity; otherwise it throws
     * ClassCastException.
     */
    void sendFiles() {
        ((FileSelectorActivity) getActivity()).send();
    }

    @Override
    public void onEventComming(EventMessage eventMessage) {
        // For code 1 the data is the tab index, unboxed through the int cast. Code 2 re-reads the
        // selection. Any other code is ignored.
        switch (eventMessage.getCode()) {
            case 1:
                if (((int) eventMessage.getData()) == 0) {
                    previewText.setVisibility(View.VISIBLE);
                } else {
                    previewText.setVisibility(View.GONE);
                }
                break;
            case 2:
                updateSelection();
                break;
        }
    }

    @Override
    public boolean isEventBusRequired() {
        return true;
    }

    public void updateSelection() {
        selectedFiles.clear();
        List<FileInfo> fileInfos = FileInfoManager.loadAll2();
        // Example: three selected files, one of them a photo. selectedFiles ends with one entry,
        // so the preview button turns blue, and the send label gets "3".
        for (int i = 0; i < fileInfos.size(); i++) {
            if (fileInfos.get(i).isPhoto()) {
                selectedFiles.add(fileInfos.get(i));
            }
        }
        if (selectedFiles.size() == 0) {
            previewText.setBackgroundResource(R.drawable.shape_bt_send);
            previewText.setTextColor(getResources().getColor(R.color.md_grey_700));
        } else {
            previewText.setBackgroundResource(R.drawable.shape_bt_send_blue);
            previewText.setTextColor(getResources().getColor(R.color.md_white_1000));
        }

        // With nothing selected, the send button goes back to the cancel label and the size reads
        // "0B", the same as the starting state set in loadData.
        if (fileInfos.size() == 0) {
            sendText.setBackgroundResource(R.drawable.shape_bt_send_blue);
            sendText.setTextColor(getResources().getColor(R.color.md_white_1000));
            sendText.setText(R.string.cancel);
            sizeText.setText(getString(R.string.size,"0B"));
        } else {
            sendText.setBackgroundResource(R.drawable.shape_bt_send_blue);
            sendText.setTextColor(getResources().getColor(R.color.md_white_1000));
            sendText.setText(getString(R.string.send, fileInfos.size() + ""));
            long size = 0;
            // Sizes are summed into a long before formatting; for example, 1500 and 2500 bytes
            // give 4000, which is passed to formatFileSize.
            for (int i = 0; i < fileInfos.size(); i++) {
                size += fileInfos.get(i).getFileSize();
            }
            sizeText.setText(getString(R.string.size, FileTypeUtils.formatFileSize(size)));
        }
    }

    // Reaches the tab strip by reflection to give every tab equal width and side margins
    private void adjustTabStrip(TabLayout tabLayout) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Depends on the private field name of the tab strip in TabLayout (design library 28).
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        try {
            LinearLayout llTab = null;
            if (tabStrip != null) {
                llTab = (LinearLayout) tabStrip.get(tabLayout);
            }
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                // Clears each tab's own padding so the only spacing left is the margins set below.
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip evenly; with two tabs, each gets half of
                // the width left after margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // setMarginStart and setMarginEnd exist only from API 17, so older devices get the
                // equal widths without the 30dp margins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    params.setMarginStart(DeviceUtils.dpToPx(30.0F));
                    params.setMarginEnd(DeviceUtils.dpToPx(30.0F));
                }
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
