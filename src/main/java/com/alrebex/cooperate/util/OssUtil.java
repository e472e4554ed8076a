/*
 * Wraps OSS object uploads and downloads in static calls. A static initializer builds the
 * credential provider and client settings once, from values stored in SpMgr. Each public method
 * then creates a fresh OSSClient for the current SpMgr endpoint, keeps it in the static field and
 * sends one put or get request. The synchronous calls block and throw on failure, returning the
 * request so callers can read its bucket and key. The asynchronous calls return at once and report
 * only to the log or to a callback.
 */
package com.alrebex.cooperate.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alrebex.cooperate.mgr.SpMgr;

import java.io.InputStream;

public class OssUtil {
    private static final String TAG = "q";

    /**
     * Replaced by a new client on each call; every method builds its own before use.
     */
    private static OSS ossClient;
    private static OSSCredentialProvider credentialProvider;
    private static ClientConfiguration clientConfig;

    static {
        // Runs once when the class is first used, so the credentials and client settings reflect
        // SpMgr values at that moment, while the endpoint is read again on every call.
        initClient(SpMgr.getENDPOINT());
    }

    /**
     * Builds the credential provider from the id and key stored in SpMgr and the client settings
     * shared by all requests, and turns on SDK logging.
     */
    private static void initClient(final String endpoint) {
        /**
         * 直接指定ak和sk
         */
        credentialProvider = new OSSPlainTextAKSKCredentialProvider(SpMgr.getACCESS_ID(), SpMgr.getACCESS_KEY());
       
        clientConfig = new ClientConfiguration();
        clientConfig.setConnectionTimeout(30 * 1000); // 连接超时
        clientConfig.setSocketTimeout(45 * 1000); // socket超时
        clientConfig.setMaxConcurrentRequest(8); // 最大并发请求数
        clientConfig.setMaxErrorRetry(3); // 失败后最大重试次数
        
        OSSLog.enableLog();
    }

    /**
     * Result interface for asyncDownload: onSuccess2 gets the local path after the file is
     * written, and onFailure2 follows the error logging.
     */
    public interface DownloadCallback {
        void onSuccess2(String filePath);
        void onFailure2();
    }

    /**
     * Synchronous upload: blocks the calling thread until the object is stored, and any client or
     * service error propagates to the caller. It returns the request rather than the result so
     * callers can read the bucket and key sent.
     */
    public static PutObjectRequest putObject(Context context, String bucket, String key, String filePath) throws Exception {
        ossClient = new OSSClient(context.getApplicationContext(), SpMgr.getENDPOINT(), credentialProvider, clientConfig);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, key, filePath);    // 文件路径(objectName)云端路径

        PutObjectResult result = ossClient.putObject(put);
        Log.d("PutObject", "UploadSuccess");
        Log.d("ETag", result.getETag());
        Log.d("RequestId", result.getRequestId());
        return put;
    }

    /**
     * 使用异步方式上传，上传结果只写入日志
     */
    public static void asyncPutObject(Context context, String bucket, String key, String filePath) {
        // Returns at once; the caller is never told the outcome, which reaches only the log
        // through the callbacks below.
        ossClient = new OSSClient(context.getApplicationContext(), SpMgr.getENDPOINT(), credentialProvider, clientConfig);

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, key, filePath);    // 文件路径(objectName)云端路径

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                logProgress(request, currentSize, totalSize);
            }

            // Logs the bytes sent against the total for each progress event.
            public void logProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                logSuccess(request, result);
            }

            public void logSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                logFailure(request, clientException, serviceException);
            }

            // Either exception may be null, so each is checked before use.
            public void logFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Synchronous download: blocks until FileUtils has written the whole body to localFilePath,
     * and errors propagate to the caller. Returns the request so the caller can read the bucket
     * and key.
     */
    public static GetObjectRequest getObject(Context context, String bucket, String objectKey, String localFilePath) throws Exception {
        ossClient = new OSSClient(context.getApplicationContext(), SpMgr.getENDPOINT(), credentialProvider, clientConfig);

        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucket, objectKey);//objectName   云端路径
        GetObjectResult result = ossClient.getObject(get);
        Log.d("Content-Length", "" + result.getContentLength());

        FileUtils.writeStreamToFile(localFilePath, result.getObjectContent());

        Log.i("getObject", "UploadSuccess");
        Log.i("getObject", "filename=" + localFilePath);
        return get;
    }

    /**
     * 使用异步方式下载，下载结果通过DownloadCallback返回
     */
    public static void asyncDownload(Context context, String bucket, String objectKey, final String localFilePath, final DownloadCallback callback) {
        // Returns at once; the outcome reaches the caller only through DownloadCallback.
        ossClient = new OSSClient(context.getApplicationContext(), SpMgr.getENDPOINT(), credentialProvider, clientConfig);

        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucket, objectKey);//objectName   云端路径
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                handleResult(request, result);
            }

            public void handleResult(GetObjectRequest request, GetObjectResult result) {
                // 需要在callback中处理数据
                InputStream inputStream = result.getObjectContent();
                // The file is written before onSuccess2 so the callback can open it at once.
                FileUtils.writeStreamToFile(localFilePath, inputStream);
                callback.onSuccess2(localFilePath);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                handleError(request, clientExcepion, serviceException);
            }

            public void handleError(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // onFailure2 follows the logging for every kind of error.
                callback.onFailure2();
            }
        });
    }

    /**
     * Lowest-level async form: the caller's callback gets the raw result and must read the object
     * stream itself.
     */
    public static void asyncGetObject(Context context, String bucket, String objectKey, final String localFilePath,
                                      OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        ossClient = new OSSClient(context.getApplicationContext(), SpMgr.getENDPOINT(), credentialProvider, clientConfig);

        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucket, objectKey);//objectName   云端路径
        ossClient.asyncGetObject(get, callback);
    }
}
