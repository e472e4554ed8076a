/*
 * Shows a PDF named by a URL, reading it from local storage when caching is allowed and otherwise
 * downloading it first. The URL and the cache flag come from the fragment arguments, which
 * PDFViewActivity fills in. The local file name comes only from the URL, as Encryptor's output
 * plus ".pdf" in the attachment directory. Downloads are written to that same path, so a later
 * load with caching on can reuse them. When a download fails, a toast is shown and the host
 * activity is closed after one second.
 */
package com.alrebex.cooperate.ui.allmaterialsdelivery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.http.HttpRequests;
import com.alrebex.cooperate.ui.base.BaseFragment;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.ToastUtil;
import com.alrebex.cooperate.util.security.Encryptor;
import com.github.barteksc.pdfviewer.PDFView;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: PDF查看或预览
 */

public class DisplayPDFFragment extends BaseFragment {

    private PDFView pdfView;
    /**
     * The two argument keys are shared with PDFViewActivity.startActivity, which stores its extras
     * under them.
     */
    public static final String KEY_CACHE = "bundle_key_cache";
    public static final String KEY_URL = "bundle_key_url";
    /**
     * When false, the PDF is downloaded again even if a copy is already on disk.
     */
    private boolean useCache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container the fragment creates no view at all.
        if (container == null) {
            return null;
        }
        View root = inflater.inflate(R.layout.fragment_ip_new_open_pdf_view, container, false);
        pdfView = (PDFView) root.findViewById(R.id.pdfView);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments are required here and must hold KEY_URL; a missing KEY_CACHE reads as
        // false.
        Bundle bundle = getArguments();
        useCache = bundle.getBoolean(KEY_CACHE);
        String url = bundle.getString(KEY_URL);
        loadPdf(url);
    }

    @Override
    public void onClick(View v) {

    }

    private void loadPdf(String url) {

        File file = getLocalFile(url);
        if (file.exists() && useCache) {
            // A zero-length cached file counts as broken: it is deleted and the code falls through
            // to a fresh download.
            if (file.length() <= 0) {//错误文件删除
                file.delete();
            } else {
                pdfView.fromFile(file)
                        .defaultPage(0)
                        .swipeHorizontal(false)
                        .enableSwipe(true)
                        .enableAnnotationRendering(true)
                        .password(null)
                        .scrollHandle(null)
                        .enableAntialiasing(true)
                        .load();
                // Returning here skips the network request once the cached copy has been handed to
                // the viewer.
                return;
            }
        }
        // Without a network connection nothing is shown and no progress dialog appears.
        if (!checkNetwork())
            return;
        showProgress("下载文件");
        HttpRequests.download(activity, url,
                new FileCallback(getDownloadDir(url), getFileName(url)) {
            @Override
            public void onResponse(boolean isFromCache, Object o, Request request, @Nullable Response response) {
                // The callback delivers a generic Object, which is cast to the File that
                // FileCallback wrote.
                onFileLoaded(isFromCache, (File) o, request, response);
            }

            public void onFileLoaded(boolean isFromCache, File file, Request request,
                                     @Nullable Response response) {
                dismissProgress();
                pdfView.fromFile(file)
                        .defaultPage(0)
                        .swipeHorizontal(false)
                        .enableSwipe(true)
                        .enableAnnotationRendering(true)
                        .password(null)
                        .scrollHandle(null)
                        .enableAntialiasing(true)
                        .load();
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response,
                                @Nullable Exception e) {
                dismissProgress();
                // HTTP 400 is reported as missing access rights; every other failure, including
                // one with no response, is reported as a server error.
                if (null != response && 400 == response.code()) {
                    ToastUtil.show(activity, "无访问权限");
                } else {
                    ToastUtil.show(activity, "服务器错误");
                }
                // The 1000 ms delay leaves the toast on screen before the host activity closes.
                AppContextHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 1000);
            }
        });
    }

    private File getLocalFile(String url) {
        return new File(AppConfig.StoragePaths.attachmentDir + getFileName(url));
    }

    /**
     * The url argument is ignored, so every download goes into the same attachment directory.
     */
    private String getDownloadDir(String url) {
        return AppConfig.StoragePaths.attachmentDir;
    }

    /**
     * The name depends only on the URL, so the same URL always maps to the same file and different
     * URLs get different files as long as Encryptor's output differs.
     */
    private String getFileName(String url) {
        return Encryptor.getInstance().encrypt(url) + ".pdf";
    }
}
