/*
 * Shows photo thumbnails from plain path strings or CommonFilesBean entries and lets rows be
 * deleted. For a bean, the image source is chosen in this order: its saved local path; then the
 * alternate OSS local path, saved back onto the bean when found; then a DMS view URL when a DMS
 * key is present; and last a download from OSS into that alternate path. Downloads finish
 * asynchronously, so the target path is stored as a tag on the ImageView and the result is drawn
 * only if the tag still matches. A delete click either goes to the IndexListener or removes the
 * row here.
 */
package com.alrebex.cooperate.ui.finishapply.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.manager.impl.DmsFileHttp;
import com.alrebex.cooperate.http.manager.impl.FinishApplyHttp;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget2.IndexListener;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommonOssRvPhotoAdapter extends CommonRvAdapter {

    private IndexListener indexListener;
    private boolean showDelete = false;
    /**
     * When false, removeItem only drops the row and sends no server delete request.
     */
    private boolean serverDeleteEnabled = true;//删除服务器上附件开关

    public boolean isServerDeleteEnabled() {
        return serverDeleteEnabled;
    }

    public void setServerDeleteEnabled(boolean serverDeleteEnabled) {
        this.serverDeleteEnabled = serverDeleteEnabled;
    }

    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = (int) v.getTag();
            // With a listener set, removal is left to it; only without one does the adapter remove
            // the item and possibly delete it on the server.
            if (indexListener != null) {
                indexListener.onIndexChanged(position);
            } else {
                removeItem(position);
            }
        }
    };

    public CommonOssRvPhotoAdapter(Context context) {
        super(context);
    }

    public CommonOssRvPhotoAdapter(Context context, boolean showDelete) {
        super(context);
        this.showDelete = showDelete;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_commonshowphoto;
    }

    @Override
    protected void convert(ViewHolder vh, Object obj, int position) {
        if (!showDelete) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between the two modes.
            vh.getView(R.id.adapter_commonshowphoto_delete_btn).setVisibility(View.INVISIBLE);
        } else {
            vh.getView(R.id.adapter_commonshowphoto_delete_btn).setVisibility(View.VISIBLE);
            vh.getView(R.id.adapter_commonshowphoto_delete_btn).setTag(position);
            vh.getView(R.id.adapter_commonshowphoto_delete_btn)
                    .setOnClickListener(deleteClickListener);
        }
        ImageView logIcon = (ImageView) vh.getView(R.id.adapter_commonshowphoto_icon_iv);
        // Clearing the tag on every bind stops a download started for the row's earlier item from
        // drawing into this recycled view; only the OSS branch sets it again.
        logIcon.setTag(R.id.adapter_commonshowphoto_icon_iv, null);
        // A plain string path is loaded only when the file exists; otherwise the placeholder is
        // shown for it.
        if (obj instanceof String) {
            String path = (String) obj;
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                //本地照片
                ImageLoader.loadAsBitmap(mContext, path, logIcon);
            } else {
                showLocalFile(path, logIcon);
            }
        } else if (obj instanceof CommonFilesBean) {
            CommonFilesBean commonFilesBean = ((CommonFilesBean) obj);
            String localSavePath = commonFilesBean.getLocalSavePath();
            if(!TextUtils.isEmpty(localSavePath) && new File(localSavePath).exists()) { //判断首次获取的路径是否有效
                showLocalFile(localSavePath, logIcon);//显示
                Logger.debug("lq", this +" show localPath=="+  localSavePath);
            } else {//走ios或者PC获取
                String localPathForIosOrPC = OssHelper.INSTANCE.getOssLocalPathForIosOrPC(commonFilesBean);//尝试获得ios或者PC存储路径
                if(new File(localPathForIosOrPC).exists()) {
                    showLocalFile(localPathForIosOrPC, logIcon);
                    // Saving the found path on the bean lets the next bind take the first branch
                    // without looking it up again.
                    commonFilesBean.setLocalSavePath(localPathForIosOrPC);//覆盖
                    Logger.debug("lq", this +" show localPathForIosOrPC=="+  localPathForIosOrPC);
                } else if(!TextUtils.isEmpty(commonFilesBean.getDmsKey())) {
                    // When a DMS key exists, the image comes from the URL built from the bean's
                    // business and id, not from OSS.
                    String dmsUrl = ApiUrls.buildDmsViewUrl(commonFilesBean.getBussiness(), commonFilesBean.getId());
                    ImageLoader.loadAsBitmap(mContext, dmsUrl, logIcon);
                } else {
                    loadFromOss(commonFilesBean, logIcon);
                }
            }

        }
    }

    /**
     * 从阿里云 OSS 里获取
     * @param fileBean
     * @param ossImageView
     */
    private void loadFromOss(CommonFilesBean fileBean, ImageView ossImageView) {
        //从OSS下载到ios或者PC的存储路径

        CommonAliCloudFile commonAliCloudFile = new CommonAliCloudFile();
        commonAliCloudFile.setImageBucket(SpMgr.getBucket());
        commonAliCloudFile.setLocalPath(OssHelper.INSTANCE.getOssLocalPathForIosOrPC(fileBean));
        // Set before downloading, so if this view is rebound to another item the tag changes or is
        // cleared and the finished download is discarded.
        ossImageView.setTag(R.id.adapter_commonshowphoto_icon_iv, commonAliCloudFile.getLocalPath());
        commonAliCloudFile.setOssKey(fileBean.getOssKey());

        downloadAndShow(commonAliCloudFile, ossImageView);
    }

    private void downloadAndShow(CommonAliCloudFile fileBean, final ImageView ossImageView) {
        List<CommonAliCloudFile> list = new ArrayList<>();
        list.add(fileBean);
        ImageUploader imageUploader = new ImageUploader();
        imageUploader.downloadFiles(list, new ImageUploader.Callback2<CommonAliCloudFile>() {
            @Override
            public void onProgress(String currentImageinfo) {
                Logger.info("lq", "onProgress imageinfo" + currentImageinfo);
            }

            @Override
            public void onResult(List<CommonAliCloudFile> succeedOssImageInfoList) {
                // The cast requires the view to belong to an Activity; an empty result or a
                // finishing Activity drops the image.
                Activity activity = (Activity) ossImageView.getContext();
                if (succeedOssImageInfoList == null || succeedOssImageInfoList.isEmpty() || activity == null || activity.isFinishing()) {
                    return;
                }
                String localPath = succeedOssImageInfoList.get(0).getLocalPath();
                // A view rebound in the meantime no longer carries this path as its tag, so the
                // file is not shown there.
                if (!TextUtils.equals(localPath, (String) ossImageView.getTag(R.id.adapter_commonshowphoto_icon_iv))) {
                    return;
                }
                showLocalFile(localPath, ossImageView);
                Logger.debug("lq", this +" show succeedOssImageInfoList=="+  localPath);
            }

            @Override
            public void onSuccess() {
                Logger.info("lq", "succeed");
            }

            @Override
            public void onFailure() {
                Logger.info("lq", "failed");
            }
        });
    }


    private void showLocalFile(String localPath, ImageView imageView) {
        // Both caches are skipped, so a file rewritten at the same path is read again on each
        // bind; the loading drawable serves as both placeholder and error image.
        Glide.with(mContext)
                .load(localPath)
                .placeholder(R.drawable.common_picture_loading)
                .error(R.drawable.common_picture_loading)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    public String getFilePath(CommonFilesBean bean) {
        return buildLocalFile(bean).toString();
    }

    public File buildLocalFile(CommonFilesBean bean) {
        // The name is the id, a dot and fileType; for example id 42 with type "jpg" gives "42.jpg"
        // inside the finish-apply files directory.
        final StringBuilder sb = new StringBuilder()
                .append(bean.getId()).append(".").append(bean.getFileType());
        File dir = new File(FinishApplyHttp.FINISH_APPLY_FILES_DIR);
        //存在同名文件时先删除
        if(dir.isFile()) dir.delete();
        // mkdirs also creates any missing parent directories; its result is not checked.
        if(!dir.exists()) dir.mkdirs();
        return new File(dir, sb.toString());
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setIndexListener(IndexListener indexListener) {
        this.indexListener = indexListener;
    }


    private void removeItem(int position) {
        // Positions at or past the end are ignored.
        if (position >= mDatas.size()) return;
        Object removed = mDatas.remove(position);
        try {
            if (removed instanceof CommonFilesBean) {
                CommonFilesBean bean = (CommonFilesBean) removed;
                // Only file beans are deleted on the server, and only while serverDeleteEnabled is
                // true; plain path strings are just dropped from the list.
                if (isServerDeleteEnabled()) {
                    DmsFileHttp.INSTANCE.postDelete(mContext, bean.getId(), bean.getBussiness());
                }
            }
        } catch (Exception e) {

        }
        // Exceptions from the server call are caught above, so the refresh still runs after one.
        notifyDataSetChanged();
    }

    public void onFlagChanged(boolean flag) {
    }
}
