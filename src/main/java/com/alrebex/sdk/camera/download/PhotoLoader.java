/*
 * Streams OSS objects into local files on TaskExecutor's pool and reports each outcome to a
 * PhotoDownloadTask on the main thread. download first claims the object name in the shared
 * running set, then calls onStart on the caller's thread and queues the work. The worker picks the
 * target file, runs fetch, releases the name and posts onSuccess or onFailure. fetch reads the
 * endpoint, keys and bucket from AccountManager.config on every call, so a config change applies
 * to the next download.
 */
package com.alrebex.sdk.camera.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alrebex.sdk.camera.config.AccountManager;
import com.alrebex.sdk.camera.config.CameraConfig;
import com.alrebex.sdk.camera.executor.TaskExecutor;
import com.alrebex.sdk.camera.model.OssPhoto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads OSS photos (bucket, endpoint and keys of AccountManager.config) to their local path,
 * or to the cache folder "oss" when they have none. A photo already being downloaded is not
 * started again.
 */
public class PhotoLoader {
    private static PhotoLoader instance;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Object names currently downloading. It is touched from the caller's thread and from pool
     * threads, so every access synchronizes on the set itself.
     */
    private final Set<String> running = new HashSet<>();

    private PhotoLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhotoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoLoader(context);
        }
        return instance;
    }

    public void download(final OssPhoto photo, final PhotoDownloadTask task) {
        final String objectName = photo.getObjectName();
        synchronized (running) {
            // An empty name, or one already in the set, returns silently: the task gets no
            // callback at all, not even onStart.
            if (TextUtils.isEmpty(objectName) || !running.add(objectName)) {
                return;
            }
        }
        task.onStart();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                // With no local path the file lands in cacheDir/oss under the object's last path
                // segment, for example "albums/x/a.jpg" becomes cache/oss/a.jpg.
                File file = TextUtils.isEmpty(photo.getLocalPath())
                        ? new File(new File(context.getCacheDir(), "oss"), new File(objectName).getName())
                        : new File(photo.getLocalPath());
                try {
                    fetch(objectName, file);
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null", so a non-null error always
                    // marks a failure.
                    error = String.valueOf(e.getMessage());
                    // Removes a partly written file, which is also the photo's own local path when
                    // one was set.
                    file.delete();
                }
                synchronized (running) {
                    // Released before the callback is posted, so the callback may start the same
                    // object again.
                    running.remove(objectName);
                }
                final String message = error;
                // Computed on failure too, but only onSuccess receives it.
                final String localPath = file.getAbsolutePath();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            task.onSuccess(objectName, localPath);
                        } else {
                            task.onFailure(objectName, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a new OSSClient for each download.
     */
    private void fetch(String objectName, File file) throws Exception {
        CameraConfig config = AccountManager.config;
        if (config == null) {
            throw new IllegalStateException("camera config not set");
        }
        OSSClient client = new OSSClient(context, config.getEndpoint(),
                new OSSPlainTextAKSKCredentialProvider(config.getAccessId(), config.getAccessKey()));
        GetObjectResult result = client.getObject(new GetObjectRequest(config.getBucket(), objectName));
        // The cache "oss" folder may not exist yet on a first download.
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = result.getObjectContent();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The nested finally closes the input stream even if closing the output throws.
            try {
                if (out != null) {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }
}
