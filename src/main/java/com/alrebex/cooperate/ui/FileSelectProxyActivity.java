/*
 * A 1x1-pixel proxy activity that opens the file picker as soon as it is created, checks the paths
 * it returns, and hands accepted files to a background job. That job prepares the files for upload
 * and announces them with an AttachmentListEvent on the event bus. onCreate shrinks the window and
 * starts the picker with request code 111, and onActivityResult filters the result by extension. A
 * size check then runs on the UI thread before the worker starts, and every return from the picker
 * ends in finish(). The worker fills its four result lists alone until it posts them, and it keeps
 * running after the activity has finished.
 */
package com.alrebex.cooperate.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alrebex.android.filemanage.activity.FileSelectorActivity;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.event.AttachmentListEvent;
import com.alrebex.cooperate.event.base.EventResult;
import com.alrebex.cooperate.http.manager.impl.OssFileHttp;
import com.alrebex.cooperate.http.util.ThreadPoolManager;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.AttachmentUtil;
import com.alrebex.cooperate.util.DateUtil;
import com.alrebex.cooperate.util.EventBusUtil;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.IdGenerator;
import com.alrebex.cooperate.util.OssHelper;
import com.alrebex.cooperate.util.TiffHelper;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class FileSelectProxyActivity extends Activity{

    /**
     * False until the first onResume after onCreate. Any later resume means control came back from
     * the picker, including a cancel or a result with no data, which skip the finish in
     * onActivityResult, so the proxy closes itself here.
     */
    boolean resumedOnce;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 111 that carries data is handled here. Anything
        // else is left to onResume to close the activity.
        if(requestCode == 111 && resultCode == RESULT_OK && data != null){
            ArrayList<CharSequence> files = data.getCharSequenceArrayListExtra("SELECT_FILES");
            Logger.log("lq",this+" files=="+files);

            // One unsupported extension drops the whole selection, not just the bad file.
            if (isSupportedFormat(files)) {
                handleSelectedFiles(files);
            }

            finish();
        }
    }

    /**
     * Returns false for a null or empty list, and stops at the first file whose lowercased
     * extension is not in POSTFIX, showing that extension in a toast; e.g. [a.jpg, b.txt] toasts
     * "txt" and nothing is uploaded.
     */
    private boolean isSupportedFormat(ArrayList<CharSequence> files) {
        if (files == null || files.isEmpty()) {
            return false;
        }

        for (CharSequence file : files) {
            String postfix = AttachmentUtil.getPostfix(file.toString()).toLowerCase();
            // The postfix is lowercased, so "PNG" passes. An empty postfix is rejected. The test
            // compares it with each whole entry of POSTFIX.
            if (!TextUtils.isEmpty(postfix) && Arrays.asList(POSTFIX.split("、")).contains(postfix)) {
                continue;
            }
            ToastUtil.showMessage(this, "不支持的格式：" + postfix);
            return false;
        }
        return true;
    }

    /**
     * Joined with the ideographic comma "、" and split on it to match whole entries.
     */
    public static final String POSTFIX = "png、gif、jpeg、jpg、tiff、" +
            "tif、doc、docx、pdf、rar、zip";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 将窗口缩成左上角 1x1 像素，只作为文件选择的透明代理
        Window window=this.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x=0;
        params.y=0;
        params.width = 1;
        params.height = 1;

        window.setAttributes(params);

        launchFileSelector();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(resumedOnce){
            finish();
        }
        resumedOnce = true;
    }

    private void launchFileSelector(){
        Intent intent = new Intent(FileSelectProxyActivity.this,FileSelectorActivity.class);
        // The request code must match the 111 tested in onActivityResult, or the result is
        // ignored.
        startActivityForResult(intent, 111);
    }


    private void handleSelectedFiles(final ArrayList<CharSequence> files) {
        if (files == null || files.isEmpty()) {
            return;
        }

        final List<String> uploadPictures = new ArrayList<String>();
        final List<String> uploadFiles = new ArrayList<String>();
        final List<CommonFilesBean> pictures = new ArrayList<CommonFilesBean>();
        final List<CommonFilesBean> otherFiles = new ArrayList<CommonFilesBean>();

        // This runs on the UI thread before any work starts. One file of 50 MiB or more
        // (50*1024*1024 = 52,428,800 bytes) cancels the whole batch and closes the activity, and
        // no event is posted.
        for (CharSequence file : files) {
            String filePath = file.toString();
            //不支持超过50M的文件
            if ((new File(filePath)).length() >= 50 * 1024 * 1024) {
                ToastUtil.showMessage(this, "不支持超过50M的附件");
                finish();
                return;
            }
        }

        // Copying, compression and event posting run on a pool thread, so the event is posted from
        // that thread and not from the UI thread.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                for (CharSequence file : files) {
                    String filePath = file.toString();

                    CommonFilesBean bean = new CommonFilesBean();

                    if (AttachmentUtil.isPicture(filePath)) {
                        int postfixPosition = filePath.lastIndexOf(".");

                        Date date = new Date();
                        // The temp name is the date parts, "_", four random digits, the user id
                        // and the original extension with its dot; e.g. a picked "x.png" keeps
                        // ".png".
                        String outputFileName = DateUtil.getYear(date) + DateUtil.getMonth(date)
                                + DateUtil.getDay(date) + "_" + IdGenerator.generateRandom4Digits()
                                + SpMgr.getUserId() + filePath.substring(postfixPosition);

                        String outputFilePath = AppConfig.StoragePaths.tempDir
                                + outputFileName;

                        File tmpFileDir = new File(AppConfig.StoragePaths.tempDir);
                        if (!tmpFileDir.exists()) {
                            tmpFileDir.mkdirs();
                        }

                        //将原始图片复制到缓存目录中
                        boolean moveSuccess = FileUtils.copyFile(filePath, outputFilePath);

                        if (moveSuccess) {
                            AttachmentUtil.AttachmentType attachmentType = AttachmentUtil.getAttachmentType(
                                    outputFilePath);
                            if (attachmentType.equals(AttachmentUtil.AttachmentType.JPG)
                                    || attachmentType.equals(AttachmentUtil.AttachmentType.PNG)
                                    || attachmentType.equals(AttachmentUtil.AttachmentType.JPEG)) {
                                // JPG, PNG and JPEG go through OssFileHttp with its return value
                                // ignored, so the copy's path is the one that is uploaded.
                                OssFileHttp.INSTANCE.compressPicture(outputFilePath);
                            } else {
                                // Any other picture type goes through TiffHelper, which returns a
                                // path. When that path is non-empty, the temp copy is deleted and
                                // the returned path replaces it; otherwise the copy is uploaded as
                                // it is.
                                String compressedPath = TiffHelper.INSTANCE.compressPicture(outputFilePath);
                                if (!TextUtils.isEmpty(compressedPath)) {
                                    new File(outputFilePath).delete();
                                    outputFilePath = compressedPath;
                                }
                            }

                            bean.fillOssValue(outputFilePath);
                            uploadPictures.add(outputFilePath);
                        } else {
                            AttachmentUtil.AttachmentType attachmentType = AttachmentUtil.getAttachmentType(
                                    outputFilePath);
                            if (attachmentType.equals(AttachmentUtil.AttachmentType.JPG)
                                    || attachmentType.equals(AttachmentUtil.AttachmentType.PNG)
                                    || attachmentType.equals(AttachmentUtil.AttachmentType.JPEG)) {
                                OssFileHttp.INSTANCE.compressPicture(filePath);
                            } else {
                                String compressedPath = TiffHelper.INSTANCE.compressPicture(filePath);
                                if (!TextUtils.isEmpty(compressedPath)) {
                                    filePath = compressedPath;
                                }
                            }

                            bean.fillOssValue(filePath);
                            uploadPictures.add(filePath);
                        }
                        pictures.add(bean);
                    } else {
                        // Non-picture files are uploaded from their original path, with their size
                        // recorded on the bean.
                        bean.fillOssValue(filePath);
                        uploadFiles.add(filePath);
                        bean.setFileSize(OssHelper.INSTANCE.getFileLength(filePath));

                        bean.setIsPicture(false);
                        otherFiles.add(bean);
                    }
                    // The type is taken from the final path, so a TiffHelper result with another
                    // extension changes the recorded type.
                    bean.setFileType(AttachmentUtil.getPostfix(filePath));
                }

                // Pictures go into paths and fileList, other files into names and files. A list is
                // empty, not null, when no file of that kind was picked.
                AttachmentListEvent mEvent = new AttachmentListEvent();
                mEvent.setResult(EventResult.SUCCESS);
                mEvent.setPaths(uploadPictures);
                mEvent.setFileList(pictures);
                mEvent.setNames(uploadFiles);
                mEvent.setFiles(otherFiles);

                EventBusUtil.post(mEvent);
            }
        });
    }
}
