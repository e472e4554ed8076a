/*
 * Uploads attachments one at a time and reports the outcome once through UploadCallback.
 * uploadAttachments starts uploadNext with an empty result list, and uploadNext calls itself for
 * each position. A missing or empty file adds a null slot and moves on at once, while a real file
 * goes through HttpMgr, and the next step starts only from the response handler. The results
 * therefore keep the input's indexes: three infos whose second file is missing give [r0, null,
 * r2]. Any failure calls onUploadFailed and ends the chain, so later attachments are not uploaded
 * and no results are delivered.
 */
package com.alrebex.cooperate.ui.qualitycheck.helper;

import android.content.Context;

import com.alrebex.cooperate.mgr.HttpMgr;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
import com.alrebex.cooperate.ui.qualitycheck.model.ResponseInfo;
import com.alrebex.cooperate.ui.qualitycheck.model.UploadAttachReturnInfo;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 描述: 按顺序上传附件,每条数据附件上传上全部上传成功会调用回调.<br>
 * 
 */
public class AttachmentUploader {

	/**
	 * 上传附件回调接口:<br>
	 * 回调正常返回顺序.<br>
	 * param List<UploadAttachReturnInfo> 返回的上传成功数据<br>
	 */
	public interface UploadCallback {
		void onUploadSuccess(List<UploadAttachReturnInfo> returns);
		void onUploadFailed();
	}

	/**
	 * 按顺序逐个上传附件,全部处理完后回调上传结果.<br>
	 * 任一附件上传失败则回调失败,不再继续上传.<br>
	 * 回调正常返回顺序.<br>
	 * @param context 上下文
	 * @param infos 需要上传的数据源
	 * @param callback 上传结果回调
	 */
	public static void uploadAttachments(final Context context,
			final List<AttachmentInfo> infos, final UploadCallback callback) {
		// An empty list reaches onUploadSuccess at once, with an empty result list.
		int curPos = 0;
		List<UploadAttachReturnInfo> returns = new ArrayList<>();
		uploadNext(context, curPos, infos, returns, callback);
	}

	/**
	 * 上传当前位置的附件,成功后继续上传下一个;文件不存在或为空时记为null并跳过
	 * @param context 上下文
	 * @param curPos 按数据的当前上传位置
	 * @param infos 需要上传的数据源
	 * @param returns 需要回调时返回的上传结果
	 * @param callback 上传结果回调
	 */
	private static void uploadNext(final Context context,
			final int curPos,
			final List<AttachmentInfo> infos,
			final List<UploadAttachReturnInfo> returns,
			final UploadCallback callback) {
		// When curPos equals the size, every attachment has been handled.
		if (curPos < infos.size()) {
			final AttachmentInfo attachment = infos.get(curPos);
			if (!FileUtils.isFileExists(attachment.getPhotoPath())) {
				returns.add(null);
				uploadNext(context, curPos + 1, infos, returns, callback);
				return;
			}
			File file = new File(attachment.getPhotoPath());
			if (file.length() > 0) {
				// The following upload is started only inside onResponse, which keeps the uploads
				// strictly one after another.
				HttpMgr.uploadFile(context, attachment, new Callback() {
					
					@Override
					public void onFailure(Call call, IOException e) {
						e.printStackTrace();
						callback.onUploadFailed();
					}
					
					@Override
					public void onResponse(Call call, Response response) throws IOException {
						String json = response.body().string();
						int pos = curPos + 1;
						try {
							ResponseInfo<UploadAttachReturnInfo> ret = JsonUtils.fromJsonWithType(json,
									new com.google.gson.reflect.TypeToken<ResponseInfo<UploadAttachReturnInfo>>() {}.getType());
							if (ret.isSuccess()) {
								// An empty data list ends the chain as a failed upload.
								if (ret.getData().size() < 1) {
									callback.onUploadFailed();
									return;
								}
								// The first returned item is linked to its attachment, and the
								// attachment takes the server id and URL as its id and save path,
								// so the caller's objects are changed in place.
								ret.getData().get(0).setOriginalObj(attachment);
								attachment.setId(ret.getData().get(0).getId());
								attachment.setSavePath(ret.getData().get(0).getUrl());
								returns.add(ret.getData().get(0));
								uploadNext(context, pos, infos, returns, callback);
							} else {
								callback.onUploadFailed();
							}
						} catch (Exception e) {
							e.printStackTrace();
							callback.onUploadFailed();
						} 
					}
				});
			} else {
				returns.add(null);
				uploadNext(context, curPos + 1, infos, returns, callback);
			}
		} else {
			//返回解析的结果
    		callback.onUploadSuccess(returns);
    	}
	}
}
