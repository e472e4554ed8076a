/*
 * Shows OSS video entries in a RecyclerView as a preview frame with its duration text. Each cell
 * hides the delete button and looks for the frame in two places: the item's saved frame path, and
 * a path that OssHelper derives from the bean. If neither file exists, the frame is downloaded
 * from OSS by its frame key into that path. Before each download the image view is tagged with the
 * request, and results are dropped unless the tag still matches, so a recycled row never shows
 * another video's frame. Item clicks are forwarded to itemListener through VideoItemClickListener.
 */
package com.alrebex.cooperate.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.http.manager.impl.ImageUploader;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.ui.finishapply.adapter.CommonRvAdapter;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.TiffHelper;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.cooperate.widget2.IndexListener;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 说明：OSS Video Adapter
 */
public class CommonRvVideoAdapter extends CommonRvAdapter<CommonFilesBean> {
    /**
     * Package-visible so VideoItemClickListener can read it; it may stay null, in which case
     * clicks do nothing.
     */
    IndexListener itemListener;

    public CommonRvVideoAdapter(Context context) {
        super(context);
    }

    public void setItemListener(IndexListener listener) {
        this.itemListener = listener;
    }

    private String formatDuration(int duration){
        //不超过1s时返回"-1"
        if(duration<=1000){
            return "-1";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return formatter.format(duration);
    }

    @Override
    protected void convert(ViewHolder holder, CommonFilesBean item, int position) {
        // Cells in this adapter never offer removal.
        holder.getView(R.id.adapter_commonvideo_delete_btn).setVisibility(View.INVISIBLE);
        ImageView imageView = (ImageView)holder.getView(R.id.adapter_commonvideo_icon_iv);
        // Clears any pending download tag, so a frame still loading for this view's previous item
        // is not shown once the result arrives.
        imageView.setTag(R.id.adapter_commonvideo_icon_iv, null);

        //本地保存地址
        String localSavePath = item.getVideoFramePath();
        //视频时长
        holder.setText(R.id.adapter_commonvideo_duration_tv, item.getDuration());

        //优先从本地拿取视频帧
        if(!TextUtils.isEmpty(localSavePath) && new File(localSavePath).exists()) {
            // The saved frame path is used first; if it is empty or the file is gone, the derived
            // path is tried next.
            TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localSavePath, imageView);
        } else {
            String localPathForIosOrPC =  OssHelper.INSTANCE.getOssVideoPathForIosOrPC(item);
            File localImage = new File(localPathForIosOrPC);
            if(localImage.exists()) {
                TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPathForIosOrPC, imageView);
            } else {
                // Neither file exists, so the frame is fetched into the derived path. The next
                // bind can then find it there without another download.
                loadVideoFrame(item, imageView);
            }
        }
    }

    private void loadVideoFrame(CommonFilesBean bean, final ImageView imageView) {
        CommonAliCloudFile file = new CommonAliCloudFile();
        file.setImageBucket(SpMgr.getBucket());
        file.setLocalPath(OssHelper.INSTANCE.getOssVideoPathForIosOrPC(bean));
        //设置视频帧的OssKey
        file.setOssKey(bean.getVideoFrameOssKey());

        loadCloudImage(file, imageView);
    }

    //从OSS中下载视频帧
    private void loadCloudImage(final CommonAliCloudFile file, final ImageView imageView) {
        // Tags the view with this exact request object; onResult compares it by identity to detect
        // that the row was rebound meanwhile.
        imageView.setTag(R.id.adapter_commonvideo_icon_iv, file);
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
                // Shows the result only when there is a file, the hosting activity is still alive,
                // and the view still waits for this same request.
                if (null != ossImageInfoList && !ossImageInfoList.isEmpty()
                        && activity != null && !activity.isFinishing()
                        && imageView.getTag(R.id.adapter_commonvideo_icon_iv) == file) {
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
    protected int getLayoutId() {
        return R.layout.adapter_commonvideo;
    }

}
