/*
 * Shows a grid of photo thumbnails whose items are either local path strings or file beans held in
 * object storage, with an optional delete button on each cell. For a file bean, the code tries the
 * bean's saved local path first, then a shared path from OssHelper, and only then downloads the
 * file to that shared path. On success, the download's key leaves downloadingOssKeys, an event is
 * posted and the list is rebound, so the next bind finds the file locally. A tap on delete either
 * passes the position to an outside listener or removes the item here.
 */
package com.alrebex.cooperate.ui.datacheck.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.event.ApproveEvent;
import com.alrebex.cooperate.http.manager.impl.DmsFileHttp;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.widget2.IndexListener;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.alrebex.cooperate.util.EventBus;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.util.log.Logger;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataCheckOssPhotoAdapter extends CommonRvAdapter {

    private boolean showDelete = false;
    /**
     * Read only by deletePhoto. When false, a removed file bean is dropped from the list without a
     * server delete request.
     */
    private boolean editable = true;
    private IndexListener photoDeleteListener;
    /**
     * the oss file keys that requested downloading; to avoid duplicated requests
     */
    private final SparseArray<String> downloadingOssKeys = new SparseArray<>();
    private int nextDownloadId = 0;

    public DataCheckOssPhotoAdapter(Context context) {
        super(context);
    }

    public DataCheckOssPhotoAdapter(Context context, boolean showDelete) {
        super(context);
        this.showDelete = showDelete;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void bindView(ViewHolder holder, Object item, int position) {
        if (!showDelete) {
            holder.getView(R.id.adapter_commonshowphoto_delete_btn).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.adapter_commonshowphoto_delete_btn).setVisibility(View.VISIBLE);
            // The position is stored as the button's tag because one shared click listener serves
            // every cell and reads the position back from the tag.
            holder.getView(R.id.adapter_commonshowphoto_delete_btn).setTag(position);
            holder.getView(R.id.adapter_commonshowphoto_delete_btn).setOnClickListener(deleteClickListener);
        }
        // Index of the last row in a four-column grid; cells in that row get no bottom margin.
        // With 10 items, i = 9 / 4 = 2, so positions 8 and 9 get 0 and positions 0 to 7 get the
        // y46 dimension.
        int i = (getItemCount() - 1) / 4;
        if (i * 4 <= position && i * 4 + 4 > position) {
            ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) holder.getView(R.id.adapter_commonshowphoto_panel).getLayoutParams();
            linearLayoutParams.bottomMargin = 0;
            holder.getView(R.id.adapter_commonshowphoto_panel).setLayoutParams(linearLayoutParams);
        } else {
            ViewGroup.MarginLayoutParams linearLayoutParams = (ViewGroup.MarginLayoutParams) holder.getView(R.id.adapter_commonshowphoto_panel).getLayoutParams();
            linearLayoutParams.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.y46);
            holder.getView(R.id.adapter_commonshowphoto_panel).setLayoutParams(linearLayoutParams);
        }
        ImageView image = (ImageView) holder.getView(R.id.adapter_commonshowphoto_icon_iv);
        // The loading drawable is set first, so a recycled cell shows no earlier picture while the
        // new one loads or downloads.
        image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.common_picture_loading));
        if (item instanceof String) {
            String localPath = (String) item;
            // A path string is shown only when it names an existing file; otherwise the
            // placeholder stays.
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                ImageLoader.loadAsBitmap(mContext, localPath, image);
            }
        } else if (item instanceof CommonFilesBean) {
            CommonFilesBean commonFilesBean = (CommonFilesBean) item;
            // While this key is listed as downloading, the cell keeps the placeholder and starts
            // nothing. The rebind after the download shows the file.
            if (downloadingOssKeys.indexOfValue(commonFilesBean.getOssKey()) != -1) return;
            String localPath = commonFilesBean.getLocalSavePath();
            // local save path of the file
            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                loadLocalImage(localPath, image);
                Logger.debug("lq",this+ " show localPath==" + localPath);
            } else {
                // local path of compatible with iOS or PC
                String localPathForIosOrPC = OssHelper.INSTANCE.getOssLocalPathForIosOrPC(commonFilesBean);
                if (new File(localPathForIosOrPC).exists()) {
                    loadLocalImage(localPathForIosOrPC, image);
                    // Saving the found path on the bean lets later binds take the first branch.
                    commonFilesBean.setLocalSavePath(localPathForIosOrPC);
                    Logger.debug("lq",this+" show localPathForIosOrPC==" + localPathForIosOrPC);
                } else {
                    // file needs downloading
                    loadOssPhoto(commonFilesBean, image);

                }
            }
        }
    }

    /**
     * 网络加载Oss存储图片
     */
    private void loadOssPhoto(CommonFilesBean commonFilesBean, final ImageView image) {
        // The target path is the same shared path that bindView checks second. Once the file
        // exists there, later binds load it locally instead of coming back here.
        if (downloadingOssKeys.indexOfValue(commonFilesBean.getOssKey()) != -1) return;
        final CommonAliCloudFile ossImage = new CommonAliCloudFile();
        ossImage.setImageBucket(SpMgr.getBucket());
        ossImage.setLocalPath(OssHelper.INSTANCE.getOssLocalPathForIosOrPC(commonFilesBean));
        ossImage.setOssKey(commonFilesBean.getOssKey());
        downloadOssFile(ossImage, image);
    }

    /**
     * The key is registered before the request starts, so binds that happen during the download
     * skip this file. The file is then fetched as a one-element list through ImageUploader.
     */
    private void downloadOssFile(final CommonAliCloudFile ossImage, final ImageView image) {
        List<CommonAliCloudFile> commonAliCloudFilesBeans = new ArrayList<>();
        commonAliCloudFilesBeans.add(ossImage);
        downloadingOssKeys.put(nextDownloadId++, ossImage.getOssKey());
        Log.e("lq","ossImageDownload --start-- downloadingOssKeys=" + downloadingOssKeys);
        new ImageUploader<CommonAliCloudFile>().downloadFiles(commonAliCloudFilesBeans, new ImageUploader.Callback2<CommonAliCloudFile>() {
            @Override
            public void onProgress(String imageInfo) {
                Logger.info("lq", "onProgress imageinfo" + imageInfo);
            }

            @Override
            public void onSuccess() {
                Log.e("lq","ossImageDownload succeed");
                // The image view's context is cast to Activity; if that activity is finishing, the
                // callback returns at once and the view is left untouched.
                Activity activity = (Activity) image.getContext();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                String localPath = ossImage.getLocalPath();
                loadLocalImage(localPath, image);
                // The key is removed after the download, whether it succeeds or fails.
                int i1 = downloadingOssKeys.indexOfValue(ossImage.getOssKey());
                if (i1 != -1) {
                    downloadingOssKeys.removeAt(i1);
                }
                Log.e("lq","ossImageDownload --succeed-- downloadingOssKeys=" + downloadingOssKeys);
                ApproveEvent event = new ApproveEvent();
                event.setType(12);
                EventBus.post(event);
                // Rebinds every cell; each cell for this file now finds it at the shared local
                // path.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                Logger.info("lq", "failed");
                // On failure only the key is removed, so the next bind of this item tries the
                // download again.
                int i1 = downloadingOssKeys.indexOfValue(ossImage.getOssKey());
                if (i1 != -1) {
                    downloadingOssKeys.removeAt(i1);
                }
            }

            @Override
            public void onResult(List<CommonAliCloudFile> picLists) {
            }
        });
    }

    /**
     * 加载本地图片
     */
    private void loadLocalImage(String localPath, ImageView image) {
        Glide.with(mContext)
                .load(localPath)
                .placeholder(R.drawable.common_picture_loading)
                .error(R.drawable.common_picture_loading)
                .into(image);
    }

    /**
     * 获取本地文件的路径
     */
    public String getLocalFilePath(CommonFilesBean commonFilesBean) {
        // Returns the path of the File built by getLocalFile, which may create its directory as a
        // side effect.
        return getLocalFile(commonFilesBean).toString();
    }

    /**
     * 获取本地文件
     */
    public File getLocalFile(CommonFilesBean commonFilesBean) {
        // The file name is the bean id plus its file type, so id "12" with type "jpg" gives
        // "12.jpg" under FinishApplyHttp.FINISH_APPLY_FILES_DIR.
        String fileId = commonFilesBean.getId() + "." + commonFilesBean.getFileType();
        File dirFile = new File(FinishApplyHttp.FINISH_APPLY_FILES_DIR);
        // A plain file sitting at the directory path is deleted so that mkdirs can create the
        // directory there.
        if (dirFile.isFile()) {
            dirFile.delete();
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return new File(dirFile, fileId);
    }

    public void setShowDelete(boolean b) {
        this.showDelete = b;
    }

    public void onEditableChanged(boolean isEditable) {

    }

    /**
     * When a listener is set, a delete tap only reports the position. Removing the item is then
     * left to the listener.
     */
    public void setOnPhotoDeleteListener(IndexListener listener) {
        this.photoDeleteListener = listener;
    }

    /**
     * 删除PHOTO
     */
    private void deletePhoto(int position) {
        // A position at or beyond the list size is ignored.
        if (position >= mDatas.size()) {
            return;
        }
        // The item is removed locally first. A server delete is posted only for a file bean while
        // the adapter is editable; a local path string is simply dropped.
        Object object1 = mDatas.remove(position);
        // Any exception from the delete request is caught here, so the list still refreshes.
        try {
            if (!(object1 instanceof String)) {
                if (object1 instanceof CommonFilesBean) {
                    if (isEditable() ) {
                        DmsFileHttp.INSTANCE.postDelete(mContext, ((CommonFilesBean) object1).getId(), ((CommonFilesBean) object1).getBussiness());
                    }
                }
            }
        } catch (Exception e) {

        }
        // A full rebind is needed because every later position shifts and the stored tags must be
        // refreshed.
        notifyDataSetChanged();

    }

    /**
     * 删除照片点击事件
     */
    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (photoDeleteListener != null) {
                photoDeleteListener.onIndexChanged((Integer) v.getTag());
            } else {
                deletePhoto((Integer) v.getTag());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_commonshowphoto;
    }
}
