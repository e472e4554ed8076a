/*
 * Shows OSS-stored photo attachments. Each cell first shows a loading placeholder, then looks for
 * an image in two places: the item's saved local path, and a second path that OssHelper derives
 * from the bean. If neither file exists, the image is downloaded into that second path. A cell's
 * delete button removes its entry in four steps: the local file is deleted, WorkLetterHttp and
 * OssFileHttp are asked to delete the remote copies, the item is dropped from the shared items
 * list, and the optional OnPhotoRemovedListener is told the removed position before the list is
 * redrawn.
 */
package com.alrebex.cooperate.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.http.manager.impl.WorkLetterHttp;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.TiffHelper;
import com.alrebex.cooperate.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonOssPhotoAdapter extends AbstractAdapter<CommonFilesBean> {
    /**
     * When false, getView hides each cell's delete button; it defaults to true.
     */
    private boolean deletable = true;
    /**
     * Optional; removeAt checks it for null before calling it.
     */
    private OnPhotoRemovedListener deleteListener;

    public CommonOssPhotoAdapter(Context context) {
        super(context, new ArrayList<CommonFilesBean>(), R.layout.adapter_commonshowphoto);
    }

    @Override
    public void setData(List<CommonFilesBean> list) {
        this.items = list;
    }

    public void setDataAndListener(List<CommonFilesBean> list, OnPhotoRemovedListener listener) {
        // Keeps the caller's list itself, so removals here also shrink that list, and the
        // listener's positions refer to it.
        this.items = list;
        this.deleteListener = listener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public View getView(int position, View convertView, ViewHolder viewHolder) {
        OssPhotoHolder holder = (OssPhotoHolder) viewHolder;
        if (!deletable) holder.deleteButton.setVisibility(View.INVISIBLE);
        // The placeholder is set before choosing a source, so a reused view does not show the
        // previous item's image while loading.
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.common_picture_loading));

        CommonFilesBean file = items.get(position);
        String localPath = file.getLocalSavePath();
        if(!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPath, holder.icon);
        } else {
            // Fallback path computed from the bean; an image already there is shown without
            // downloading.
            String localPathForIosOrPC =  OssHelper.INSTANCE.getOssLocalPathForIosOrPC(file);
            File localImage = new File(localPathForIosOrPC);

            if(localImage.exists()) {
                TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPathForIosOrPC, holder.icon);
            } else {
                // The bean's local path is pointed at the download target, so the next bind finds
                // the file there. A later removal also deletes that file.
                file.setLocalSavePath(localPathForIosOrPC);
                TiffHelper.INSTANCE.downloadAndDisplayDmsHttpPhotoWithTiff(file, holder.icon);
            }

        }

        // The position goes in the tag because one listener instance serves every cell.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(deleteClickListener);
        return convertView;
    }

    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeAt((Integer) v.getTag());
        }
    };

    private void removeAt(int position) {
        // Ignores a tag left from before an earlier removal shrank the list.
        if (position >= items.size()) return;
        CommonFilesBean item = items.get(position);
        String localPath = item.getLocalSavePath();
        if (!TextUtils.isEmpty(localPath)) {
            File localImage = new File(localPath);
            if (localImage.exists()) {
                localImage.delete();
            }
        }

        // Runs before items.remove so the bean is still read from this position.
        deleteRemote(items.get(position));
        items.remove(position);
        // Runs after the removal, so the listener sees the list already shortened; e.g. removing
        // index 1 of three items reports 1 with two items left.
        if(deleteListener != null)
            deleteListener.onRemoved(position);
        notifyDataSetChanged();
    }

    private void deleteRemote(CommonFilesBean bean) {
        // Sends two delete requests, one through WorkLetterHttp with the whole bean and one to
        // OssFileHttp with the bucket name and OSS key.
        WorkLetterHttp.INSTANCE.deleteAttachment(context, bean);
        OssFileHttp.INSTANCE.delete(bean.getBucketName(), bean.getOssKey());
    }

    private void loadImage(CommonFilesBean bean, final ImageView imageView) {
        CommonAliCloudFile file = new CommonAliCloudFile();
        file.setImageBucket(SpMgr.getBucket());
        file.setLocalPath(OssHelper.INSTANCE.getOssLocalPathForIosOrPC(bean));
        file.setOssKey(bean.getOssKey());

        loadCloudImage(file, imageView);
    }

    private void loadCloudImage(CommonAliCloudFile file, final ImageView imageView) {
        List<CommonAliCloudFile> list = new ArrayList<>();
        list.add(file);

        ImageUploader<CommonAliCloudFile> uploader = new ImageUploader<>();
        uploader.downloadFiles(list, new ImageUploader.Callback2<CommonAliCloudFile>() {
            @Override
            public void onProgress(String progress) {
                Logger.log("lq", "onProgress imageinfo" + progress);
            }

            @Override
            public void onResult(List<CommonAliCloudFile> ossImageInfoList) {
                Activity activity = (Activity) imageView.getContext();
                if (null != ossImageInfoList && !ossImageInfoList.isEmpty()
                        && activity != null && !activity.isFinishing()) {
                    String localPath = ossImageInfoList.get(0).getLocalPath();
                    TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPath, imageView);
                }
                Logger.log("lq", "succeedOssImageInfoList imageinfo" + ossImageInfoList);
            }

            @Override
            public void onSuccess() {
                Logger.log("lq", "succeed");
            }

            @Override
            public void onFailure() {
                Logger.log("lq", "failed");
            }
        });
    }

    @Override
    public ViewHolder createViewHolder(View root) {
        return new OssPhotoHolder(root);
    }

    private static class OssPhotoHolder extends ViewHolder {
        ImageView icon, deleteButton;

        public OssPhotoHolder(View root) {
            super(root);
            icon = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_icon_iv);
            deleteButton = (ImageView) root.findViewById(R.id.adapter_commonshowphoto_delete_btn);
        }
    }

    /**
     * Lets the owner react when a photo at a given position is removed by its delete button.
     */
    public interface OnPhotoRemovedListener {
        void onRemoved(int position);
    }
}
