/*
 * Shows a quality-check attachment image with Glide and keeps a local copy of it. display picks a
 * source through resolvePath and starts the visible load. When the attachment has no local file,
 * it also starts a background thread that downloads the same source through cacheImage. That
 * thread writes the cached file's path into the attachment and saves it through the attachment
 * manager, so later resolvePath calls return that path first.
 */
package com.alrebex.cooperate.ui.qualitycheck.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.alrebex.cooperate.R;
import com.alrebex.cooperate.mgr.AttachmentInfoMgr;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.ui.qualitycheck.constant.QcConstants;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.StringUtils;
import com.alrebex.cooperate.util.log.Logger;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 描述: 质量检查模块内加载Glide参考的方法.
 */
public class AttachmentImageLoader {

	/**用Glide加载附件图片.<br>
	 *本地文件不存在时,后台下载缓存并更新附件的本地路径.
	 * @param context 上下文
	 * @param info 附件数据结构
	 * @param iv 使用的Imageview
	 */
	public static void display(@NonNull final Context context, final AttachmentInfo info, ImageView iv) {
		String path = resolvePath(info);
		Glide.with(context)
				.load(path)
				.placeholder(R.drawable.common_picture_loading)
				.into(iv);
		//如果直接显示的结果当前localpath不存在,则强制Glide缓存一份然后更新
		if (!FileUtils.isFileExists(info.getLocalPath())) {
			final String finalPath = path;
			// cacheImage blocks until the download ends, so it runs on its own thread, and info is
			// changed on that thread after display has returned.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String localPath = cacheImage(context, finalPath);
					info.setLocalPath(localPath);
					AttachmentInfoMgr.getInstance().addOrUpdate(info);
				}
			}).start();
		}
	}

	/**
	 * 确定加载图片路径. <br>
	 * 规则 本地路径>服务器路径>oss路径>ossKey拼接路径>默认不加载.
	 * @param info 图片信息
	 * @return 返回路径
	 */
	public static String resolvePath(AttachmentInfo info) {
		// The first check that passes wins. For example, with no local file, an empty save path,
		// an ossUrl that is not a URL and an ossKey of "a/b.jpg", the result is the OSS base URL
		// followed by "a/b.jpg".
		String path;
		//本地路径文件要存在
		boolean isLocalExist = FileUtils.isFileExists(info.getLocalPath());
		if (isLocalExist) {
			path = info.getLocalPath();
			return path;
		}
		boolean isServiceExist = FileUtils.isFileExists(info.getSavePath());
		// The save path is accepted either as an existing file or as a URL.
		if (isServiceExist || StringUtils.isUrl(info.getSavePath())) {
			path = info.getSavePath();
			return path;
		}
		if (StringUtils.isUrl(info.getOssUrl())) {
			Logger.log("路径3");
			//没有缓存,则直接走ossurl
			path = info.getOssUrl();
			return path;
		}
		if (!TextUtils.isEmpty(info.getOssKey())) {
			path = QcConstants.getOssBaseUrl() + info.getOssKey();
			return path;
		}
		return null;
	}

	/**
	 * Returns the absolute path of Glide's cached copy, or null if the wait is interrupted or the
	 * download fails.
	 */
	private static String cacheImage(Context context, String path) {
		String localPath = null;
        FutureTarget<File> future = Glide.with(context)
                .load(path)
                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            File cacheFile = future.get();
			localPath = cacheFile.getAbsolutePath();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
        return localPath;
	}

}
