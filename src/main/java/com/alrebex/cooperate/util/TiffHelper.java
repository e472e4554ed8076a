/*
 * Shows and converts TIFF images with TiffBitmapFactory, sending other images to OssHelper. A path
 * counts as TIFF when it contains ".tif". A bounds-only decode reads the page count and size, a
 * sample size is derived from them, and a second decode yields the bitmap that ImageLoader shows
 * or saveFile writes as PNG. For document-service files, a copy at OssHelper's local path is
 * reused when present; otherwise it is downloaded on ThreadPoolManager and decoded on that pool
 * thread. Decoding otherwise runs on the calling thread, hence the notes against the main thread.
 */
package com.alrebex.cooperate.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alrebex.cooperate.http.manager.ApiUrls;
import com.alrebex.cooperate.http.util.ThreadPoolManager;
import com.alrebex.cooperate.model.gson.common.CommonFilesBean;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.util.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

public enum TiffHelper {
    /**
     * Stateless enum singleton; every method works only from its arguments.
     */
    INSTANCE;

    /**
     *主要提供给本地图片加载的方法
     */
    public void displayLocalPhotoWithTiff(String ossLocalPath, ImageView imageView){
        // get() returns the same imageView here, since the parameter still holds it strongly.
        WeakReference<ImageView> weakReference = new WeakReference<>(imageView);
        // The check is case-sensitive and also matches ".tiff"; a path with ".TIF" goes to
        // OssHelper.
        if (ossLocalPath.contains(".tif")) {
            TiffHelper.INSTANCE.displayTiffPicture(ossLocalPath, weakReference.get());
        } else {
            OssHelper.INSTANCE.loadImgSkipMemoryCache(imageView.getContext(),ossLocalPath,weakReference.get());
        }
    }

    /**
     *通过DmsHttp下载之后，加载图片 注意不要在主线程执行
     */
    public void downloadAndDisplayDmsHttpPhotoWithTiff(CommonFilesBean file, ImageView imageView){

        String ossLocalPath = file.getLocalSavePath();
        // With no local save path the declared file type decides, otherwise the path does; here
        // "tif" is matched without the dot. Example: an empty path and a type containing "tif"
        // choose the TIFF branch.
        if(ossLocalPath.isEmpty() ? file.getFileType()!=null&&file.getFileType().contains("tif") : ossLocalPath.contains("tif")) {
            //保存的目录做缓存
            String localPath = OssHelper.INSTANCE.getOssLocalPathForIosOrPC(file);
            File temp = new File(localPath);
            // An existing file at the cache path skips the download; displayLocalPhotoWithTiff
            // re-checks it for ".tif" before picking a decoder.
            if (temp.exists()) {
                TiffHelper.INSTANCE.displayLocalPhotoWithTiff(localPath, imageView);
            } else {
                final String tempUrl = ApiUrls.buildDmsDownloadUrl(file.getBussiness(), file.getId());
                final String tempPath = localPath;
                // Download and decode both run on the pool thread. An IOException is only printed,
                // leaving the view unchanged.
                ThreadPoolManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ImageLoader.saveImage(tempPath, tempUrl);
                            TiffHelper.INSTANCE.displayTiffPicture(tempPath, imageView);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else {
            String url = ApiUrls.buildDmsViewUrl(file.getBussiness(), file.getId());
            // The OSS address replaces the view URL only when the file is flagged as OSS and has a
            // non-empty one.
            if(file.isOss()&&!TextUtils.isEmpty(file.getOssUrl())){
                url = file.getOssUrl();
            }
            OssHelper.INSTANCE.loadImgSkipMemoryCache(imageView.getContext(),url,imageView);
            Logger.logWithTag("lq","dms photo url=="+url);
        }

    }

    /**
     * 通过tiff显示图片  注意不要  在主线程执行(可以采用异步的方法加载)
     */
    public void displayTiffPicture(String path, ImageView imageView) {
        // Empty, non-TIFF and missing paths return silently with the view untouched.
        if(TextUtils.isEmpty(path)){
            return;
        }
        if (!path.contains(".tif")){
           return;
        }
        File tiffFile = new File(path);
        if (!tiffFile.exists()) {
            return;
        }
        TiffBitmapFactory.Options opts = new TiffBitmapFactory.Options();
        // The bounds-only pass yields the directory count without decoding pixels.
        opts.inJustDecodeBounds = true;
        Bitmap bmp = TiffBitmapFactory.decodeFile(tiffFile, opts);
        int imageNumberInFile = opts.outDirectoryCount;
        if (imageNumberInFile <= 0) {
            Logger.logWithTag("lq",path+"  tif文件解码失败，请检查文件是否损坏");
            return;
        }
        int inSize = 4;
        // The loop runs at least once and both branches assign inSize, so the starting 4 never
        // survives; the value from the last pass wins.
        for (int i = 0; i < imageNumberInFile; i++) {
            bmp = TiffBitmapFactory.decodeFile(tiffFile, opts);
            int dirNumber = opts.outCurDirectoryNumber;
            int imageW = opts.outWidth;
            int imageH = opts.outHeight;
            // The sample size doubles while both halved sides stay above 800 and 400. Example:
            // height 3200 and width 1600 give halves of 1600 and 800; 1 passes, then 2 fails on
            // 800 > 800, so inSize is 2. A 4000 by 300 image stays at 1 because the width test
            // fails.
            if (imageH > 800 || imageW > 400) {
                int halfH = imageH / 2;
                int halfW = imageW / 2;
                inSize = 1;
                while ((halfH / inSize > 800) && (halfW / inSize > 400)) {
                    inSize *= 2;
                }
            } else {
                inSize = 1;
            }
        }
        // The second pass decodes pixels at the chosen sample size; a null view means the bitmap
        // is decoded but not shown.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSize;
        bmp = TiffBitmapFactory.decodeFile(tiffFile, opts);
        if (imageView != null) {
            ImageLoader.loadBitmap(imageView.getContext(), bmp, imageView);
        }

    }


    /**
     * tif压缩文件 不能在主线程执行
     * @param filePath 文件的filepath
     * @return  压缩文件后文件的路径
     */
    public String compressPicture(String filePath) {
        // Returns null for an empty or non-TIFF path, a missing file, an undecodable file or a
        // failed save.
        if(TextUtils.isEmpty(filePath) || !filePath.contains(".tif")){
            return null;
        }
        File tiffFile = new File(filePath);
        if (!tiffFile.exists()) {
            return null;
        }
        TiffBitmapFactory.Options opts = new TiffBitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bmp = TiffBitmapFactory.decodeFile(tiffFile, opts);
        int imageNumberInFile = opts.outDirectoryCount;
        if (imageNumberInFile <= 0) {
            Logger.logWithTag("lq",filePath+"  tif文件解码失败，请检查文件是否损坏");
            return null;
        }
        // Same sample-size rule as displayTiffPicture, worked through there.
        int inSize = 4;
        for (int i = 0; i < imageNumberInFile; i++) {
            bmp = TiffBitmapFactory.decodeFile(tiffFile, opts);
            int dirNumber = opts.outCurDirectoryNumber;
            int imageW = opts.outWidth;
            int imageH = opts.outHeight;
            if (imageH > 800 || imageW > 400) {
                int halfH = imageH / 2;
                int halfW = imageW / 2;
                inSize = 1;
                while ((halfH / inSize > 800) && (halfW / inSize > 400)) {
                    inSize *= 2;
                }
            } else {
                inSize = 1;
            }
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = inSize;
        bmp = TiffBitmapFactory.decodeFile(tiffFile, opts);
        try {
          return saveFile(bmp, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将图片保存为同名的png文件，返回保存路径
     */
    public String saveFile(Bitmap bm,String path) throws IOException {
        // Swaps the text after the last dot, so "docs/a.tif" becomes "docs/a.png". Callers here
        // always pass a path containing ".tif", so a dot exists.
        String pngPath =  path.substring(0,path.lastIndexOf(".")) + ".png";
        File myCaptureFile = new File(pngPath);
        // FileOutputStream overwrites any existing file at the PNG path.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            // PNG is lossless, so the quality argument has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            // The stream closes even when compress or flush throws; the exception still reaches
            // the caller.
            bos.close();
        }
        return pngPath;
    }
}
