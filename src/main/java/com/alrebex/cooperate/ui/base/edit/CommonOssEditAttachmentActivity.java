/*
 * Keeps two editable attachment lists for a screen: photo files shown in a grid and other files
 * shown in a list, each with its own adapter. onPostInit creates both lists and adapters and binds
 * them, so it must run before any add or merge call. Before that, the subclass must assign
 * photoGrid and otherListView, because setAdapter is called on them. Photos are added from uuids
 * or merged from an AttachmentListEvent. Merging adds only beans not already present according to
 * CommonFilesBean.equals, then refreshes the matching adapter.
 */
package com.alrebex.cooperate.ui.base.edit;

import android.widget.GridView;
import android.widget.ListView;

import com.alrebex.cooperate.adapter.CommonAttachmentOtherAdapter;
import com.alrebex.cooperate.adapter.CommonOssPhotoAdapter;
import com.alrebex.cooperate.event.AttachmentListEvent;
import com.alrebex.cooperate.event.base.BaseEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.ui.base.HeaderActivity;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.sdk.camera.callback.PhotoSelectCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonOssEditAttachmentActivity extends HeaderActivity {
    protected GridView photoGrid;
    protected CommonOssPhotoAdapter photoAdapter;
    protected ArrayList<CommonFilesBean> photoFiles;

    protected ListView otherListView;
    protected CommonAttachmentOtherAdapter otherAdapter;
    protected ArrayList<CommonFilesBean> otherFiles;


    @Override
    protected void onPostInit() {
        photoFiles = new ArrayList<>();
        photoAdapter = new CommonOssPhotoAdapter(this);
        photoAdapter.setData(photoFiles);
        photoGrid.setAdapter(photoAdapter);

        otherFiles = new ArrayList<>();
        otherAdapter = new CommonAttachmentOtherAdapter(this);
        otherAdapter.setEditable(true);
        // otherFiles is replaced by whatever list setFiles returns, so later merges add to that
        // list rather than the one created above.
        otherFiles = otherAdapter.setFiles(otherFiles);
        otherListView.setAdapter(otherAdapter);
    }

    @Override
    protected void handleEvent(BaseEvent event) {
        if (event instanceof AttachmentListEvent) {
            // A failed event changes neither list.
            if (event.getResult() == EventResult.FAILED) {
                return;
            }
            AttachmentListEvent attachmentListEvent = (AttachmentListEvent) event;
            mergeOssFiles(attachmentListEvent.getFileList());
            mergeOtherFiles(attachmentListEvent.getFiles());
        }
    }

    /**
     * Each uuid becomes a bean through fillOssValue and is appended to the end of the photo list
     * before the grid is refreshed.
     */
    protected void addOssFile(String uuid) {
        CommonFilesBean bean = new CommonFilesBean();
        bean.fillOssValue(uuid);
        photoFiles.add(bean);
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the whole batch first and refreshes the grid once, instead of once per uuid.
     */
    protected void addOssFiles(List<String> uuids) {
        for (String uuid : uuids) {
            CommonFilesBean bean = new CommonFilesBean();
            bean.fillOssValue(uuid);
            photoFiles.add(bean);
        }
        photoAdapter.setData(photoFiles);
        photoAdapter.notifyDataSetChanged();
    }

    protected void mergeOssFiles(List<CommonFilesBean> oss) {
        if (oss == null || oss.isEmpty()) {
            return;
        }
        // An empty list takes the whole batch in one addAll and skips the per-item contains scan.
        if (photoFiles.isEmpty()) {
            photoFiles.addAll(oss);
        } else {
            for (CommonFilesBean bean : oss) {
                // contains compares with equals and scans linearly, so merging n beans into m
                // existing ones costs about n times m comparisons.
                if (!photoFiles.contains(bean)) {
                    photoFiles.add(bean);
                }
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    protected void mergeOtherFiles(List<CommonFilesBean> others) {
        if (others == null || others.isEmpty()) {
            return;
        }
        if (otherFiles.isEmpty()) {
            otherFiles.addAll(others);
        } else {
            for (CommonFilesBean bean : others) {
                if (!otherFiles.contains(bean)) {
                    otherFiles.add(bean);
                }
            }
        }
        // Passes the merged list back through setFiles and keeps the returned list, in the same
        // way as onPostInit.
        otherFiles = otherAdapter.setFiles(otherFiles);
        otherAdapter.notifyDataSetChanged();
    }

    /**
     * 打开选图对话框，选中的照片追加到照片列表
     */
    protected void initHeaderViews() {
        // The chosen photos arrive as a list of strings and are appended to the photo list through
        // addOssFiles.
        showPhotoDialog(true, true, true, -1, new PhotoSelectCallback() {
            @Override
            public void onPhotosSelected(List<String> result) {
                addOssFiles(result);
            }
        });
    }

    /**
     * 调整照片列表中图片的尺寸
     */
    protected void initEmptyViews() {
        // Applies to every bean currently in photoFiles.
        OssHelper.INSTANCE.resizePhotos(photoFiles);
    }

}
