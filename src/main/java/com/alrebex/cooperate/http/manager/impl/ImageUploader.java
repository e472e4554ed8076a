/*
 * Uploads or downloads a batch of items to or from OSS object storage on a shared thread pool, and
 * reports progress and results through an Android Handler. uploadFiles and downloadFiles wrap each
 * item in an ImageTask, submit it, and start one UploadMonitor thread that polls the futures every
 * 500 ms until the pool has no active threads. Each ImageTask reads the path, key and bucket from
 * the item's concrete type, makes the OSS call, writes the returned bucket and key back into the
 * item, and records it in successList or failedList. The handler, executor and both lists live on
 * the instance, so every batch run through one uploader shares them.
 */
package com.alrebex.cooperate.http.manager.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.FeedbackImage;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.OssImage;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.photo.CommonAliCloudFile;
import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.FileUtils;
import com.alrebex.cooperate.util.NetworkUtil;
import com.alrebex.cooperate.util.OssUtil;
import com.alrebex.cooperate.util.image.ImageLoader;
import com.alrebex.cooperate.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ImageUploader<T> {
    /**
     * Replaced by each uploadFiles or downloadFiles call, and every running monitor reads this
     * field. Messages from an earlier batch that is still running therefore reach the newest
     * callback.
     */
    ProgressHandler handler;
    /**
     * Pool threads add to this list at the same time, so it is synchronized. It is not cleared
     * anywhere shown, so entries build up across batches on the same instance.
     */
    private final List<T> successList = Collections.synchronizedList(new ArrayList<T>());
    private final List<T> failedList = Collections.synchronizedList(new ArrayList<T>());
    /**
     * Unbounded work queue for the executor, so tasks beyond the thread count wait here. A timeout
     * clears it, which drops tasks that have not started.
     */
    private final LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    public static final int MSG_SUCCESS = 0;
    public static final int MSG_FAILURE = 1;
    public static final int MSG_RESULT = 2;
    public static final int MSG_PROGRESS = 3;

    /**
     * 10 * 60 * 1000 = 600,000 ms of total polling sleep before the monitor switches to its
     * timeout branch.
     */
    private static final int TIMEOUT_MILLIS = 10 * 60 * 1000;
    private static final int MAX_NETWORK_THREADS = 3;
    private static final int MAX_SLOW_THREADS = 1;
    /**
     * Created lazily by getExecutor and read from monitor threads.
     */
    private volatile ThreadPoolExecutor executor;
    /**
     * Grows by 500 after each uninterrupted poll sleep. It is never reset, so the timeout budget
     * is shared by every round on this instance.
     */
    private int elapsedMillis;
    /**
     * Reset to 0 each round and added to the done count, so the progress figure reflects only the
     * current round's futures.
     */
    private int completedBase;
    /**
     * Incremented at the start of each waitForTasks, so the first batch reports round 1.
     */
    private int uploadRound;

    private int totalCount;

    @SuppressLint("NewApi")
    private Future<T> submitUpload(T t) {
        // false selects the upload branch of ImageTask.
        return getExecutor().submit(new ImageTask(t, false));
    }

    /**
     * Creates ProgressHandler with the no-argument Handler constructor, which binds to the calling
     * thread's Looper. This must therefore be called on a Looper thread, and every callback runs
     * on that thread.
     */
    public void uploadFiles(List<T> list, @NonNull Callback2<T> callback) {
        Logger.info("lq", "ossImageUpload==" + list);
        handler = new ProgressHandler(callback);
        List<Future<T>> futures = new ArrayList<>();
        // Every task is submitted before the monitor starts. With an empty list the monitor skips
        // polling and reports failure unless an earlier batch left entries in successList.
        for (int i = 0; i < list.size(); i++) {
            futures.add(submitUpload(list.get(i)));
        }
        new UploadMonitor(list, futures, callback).start();
    }

    @SuppressLint("NewApi")
    private Future<T> submitDownload(T t) {
        return getExecutor().submit(new ImageTask(t, true));
    }

    /**
     * Same flow as uploadFiles, with each task in download mode.
     */
    public void downloadFiles(List<T> list, @NonNull Callback2<T> callback) {
        handler = new ProgressHandler(callback);
        List<Future<T>> futures = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            futures.add(submitDownload(list.get(i)));
        }
        new UploadMonitor(list, futures, callback).start();
    }

    /**
     * The pool size is chosen once, on the first call, and later calls reuse that pool whatever
     * the network type is then. Core size equals maximum size, so the pool is fixed at 3 or 1
     * threads.
     */
    private ThreadPoolExecutor getExecutor() {
        if (null != executor) {
            return executor;
        }

        // network type 4 gets the larger pool
        if (NetworkUtil.getNetworkType(AppContextHolder.getContext()) == 4) {
            executor = new ThreadPoolExecutor(MAX_NETWORK_THREADS, MAX_NETWORK_THREADS, 20, TimeUnit.MINUTES, taskQueue);
        } else {
            executor = new ThreadPoolExecutor(MAX_SLOW_THREADS, MAX_SLOW_THREADS, 20, TimeUnit.MINUTES, taskQueue);
        }
        // Lets even core threads exit after 20 idle minutes, so an idle uploader holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Runs on the monitor thread. The loop ends when the executor has no thread running a task,
     * not when these particular futures finish, so tasks from other batches on the same pool keep
     * it alive.
     */
    private void waitForTasks(List<T> ossImages, List<Future<T>> futures, Callback2<T> cb) {
        uploadRound++;
        completedBase = 0;
        totalCount = ossImages.size();

        while (getExecutor().getActiveCount() > 0) {
            if (elapsedMillis <= TIMEOUT_MILLIS) {
                int completeCount = 0;
                // Counts finished futures whose get returned non-null. call returns its item
                // whether the OSS work succeeded or failed, so successes and failures both count.
                // Example: round 1 with 3 of 5 futures done formats the values 1, 3 and 5.
                for (Future<T> future : futures) {
                    if (future.isDone()) {
                        @Nullable T image;
                        try {
                            image = future.get();
                        } catch (InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                            image = null;
                        }
                        if (null != image) {
                            completeCount++;
                        }
                    }
                }
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                msg.obj = String.format("检查照片第%1$d次上传中....    %2$d/%3$d", uploadRound, completedBase + completeCount, totalCount);
                handler.sendMessage(msg);

                // 500 ms poll interval. If the sleep is interrupted, elapsedMillis does not
                // advance for that pass.
                long millis = 500;
                try {
                    Thread.sleep(millis);
                    elapsedMillis += millis;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            } else {
                // Only queued tasks are dropped; running tasks continue, and the loop keeps
                // posting the timeout message every 500 ms until the active count reaches 0.
                taskQueue.clear();
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                msg.obj = String.format("第%1$d次图片上传任务超时", uploadRound);
                handler.sendMessage(msg);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Messages on one Handler are delivered in the order they are sent, so onResult always
        // comes before onSuccess or onFailure. The live shared list is passed, not a copy.
        Message msg = new Message();
        msg.what = MSG_RESULT;
        msg.obj = successList;
        handler.sendMessage(msg);
        // notify the end
        if (successList.size() > 0 && failedList.size() < 1) {
            Message msgEnd = new Message();
            msgEnd.what = MSG_SUCCESS;
            handler.sendMessage(msgEnd);
        } else {
            Message msgEnd = new Message();
            msgEnd.what = MSG_FAILURE;
            handler.sendMessage(msgEnd);
        }
    }

    class ImageTask implements Callable<T> {
        T item;
        boolean isDownload;

        public ImageTask(T ossImage, boolean isDwonload) {
            this.item = ossImage;
            this.isDownload = isDwonload;
        }

        @Override
        public T call() throws Exception {
            // These stay empty strings when the item matches none of the types below.
            String object_name = "";
            String object_path = "";
            String bucket_name = "";

            if (!isDownload) {
                if (item instanceof ProblemImage) {
                    ProblemImage image = (ProblemImage) this.item;
                    object_path = image.getObjectPath();
                    object_name = image.getObjectName();
                } else if (item instanceof FeedbackImage) {
                    FeedbackImage image = (FeedbackImage) this.item;
                    object_path = image.getImagePath();
                    object_name = image.getImageObjectName();
                }
                // This is a separate if, not an else-if, so for an item that also matches an
                // earlier branch, these values replace the earlier ones.
                if (item instanceof CommonAliCloudFile) {
                    CommonAliCloudFile file = (CommonAliCloudFile) this.item;
                    object_path = file.getLocalPath();
                    object_name = file.getOssKey();
                }
            } else {
                if (item instanceof OssImage) {
                    OssImage image = (OssImage) this.item;
                    object_path = image.getObjectPath();
                    object_name = image.getObjectName();
                    bucket_name = image.getBucket();
                } else if (item instanceof ProblemImage) {
                    ProblemImage image = (ProblemImage) this.item;
                    object_path = image.getObjectPath();
                    object_name = image.getObjectName();
                    bucket_name = image.getBucket();
                } else if (item instanceof MYImage) {
                    MYImage image = (MYImage) this.item;
                    object_path = image.getLocalPath();
                    // A MYImage takes HxOv as the name when it contains "://", otherwise LcOv
                    // under the same test, otherwise the name stays empty. No bucket is set for
                    // it.
                    if (!TextUtils.isEmpty(image.getHxOv()) && image.getHxOv().contains("://")) {
                        object_name = image.getHxOv();
                    } else if (!TextUtils.isEmpty(image.getLcOv()) && image.getLcOv().contains("://")) {
                        object_name = image.getLcOv();
                    }
                }
                if (item instanceof CommonAliCloudFile) {
                    CommonAliCloudFile file = (CommonAliCloudFile) this.item;
                    object_path = file.getLocalPath();
                    object_name = file.getOssKey();
                    bucket_name = file.getImageBucket();
                }
            }

            try {
                if (this.isDownload) {
                    if (item instanceof MYImage) {
                        // MYImage downloads go through ImageLoader rather than OSS, using the
                        // URL-like name chosen above.
                        ImageLoader.saveImage(object_path, object_name);
                        successList.add(item);
                    } else {
                        GetObjectRequest result = null;
                        // Skips the fetch when the local file already has content. The item still
                        // counts as a success, and result stays null, so nothing is written back.
                        if (!FileUtils.isFileNonEmpty(object_path)) {
                            result = OssUtil.getObject(AppContextHolder.getContext(), bucket_name, object_name, object_path);
                        }
                        successList.add(item);

                        if (null != result) {
                            if (item instanceof OssImage) {
                                OssImage image = (OssImage) this.item;
                                image.setBucket(result.getBucketName());
                                image.setObjectName(result.getObjectKey());
                                image.setObjectPath(object_path);
                            } else if (item instanceof ProblemImage) {
                                ProblemImage image = (ProblemImage) this.item;
                                image.setBucket(result.getBucketName());
                                image.setObjectName(result.getObjectKey());
                                image.setObjectPath(object_path);
                            }
                            if (item instanceof CommonAliCloudFile) {
                                CommonAliCloudFile file = (CommonAliCloudFile) this.item;
                                file.setImageBucket(result.getBucketName());
                                file.setOssKey(result.getObjectKey());
                                file.setLocalPath(object_path);
                            }
                        }
                    }
                } else {
                    // Uploads always target SpMgr.getBucket(), regardless of any bucket on the
                    // item.
                    PutObjectRequest result = OssUtil.putObject(AppContextHolder.getContext(), SpMgr.getBucket(), object_name, object_path);
                    // Added before the write-back, so a null result still counts as a success.
                    successList.add(item);

                    if (null != result) {
                        if (item instanceof ProblemImage) {
                            ProblemImage image = (ProblemImage) this.item;
                            image.setBucket(result.getBucketName());
                            image.setObjectName(result.getObjectKey());
                            image.setObjectPath(object_path);
                        } else if (item instanceof FeedbackImage) {
                            FeedbackImage image = (FeedbackImage) this.item;
                            image.setImageBucket(result.getBucketName());
                            image.setImageObjectName(result.getObjectKey());
                            image.setImagePath(object_path);
                        }
                        if (item instanceof CommonAliCloudFile) {
                            CommonAliCloudFile file = (CommonAliCloudFile) this.item;
                            file.setImageBucket(result.getBucketName());
                            file.setOssKey(result.getObjectKey());
                            file.setLocalPath(object_path);
                            Logger.info("lq", "uploadFiles CommonAliCloudFile==" + file);
                        }
                    }
                }
                Logger.debug("succeed   " + object_name + "状态：ok");
                return this.item;
            } catch (Exception e) {
                // Any exception inside the try records the item as failed. An exception thrown
                // after successList.add leaves the item in both lists, which makes the final
                // report a failure.
                failedList.add(this.item);
                Logger.debug("succeed " + "  " + object_name + "状态：error\n" + e.getMessage());
            }
            // The item is returned even after a failure, so the monitor's progress count includes
            // it.
            return this.item;
        }
    }

    /**
     * One monitor thread per batch. It blocks in waitForTasks until the shared pool goes idle.
     */
    class UploadMonitor extends Thread {
        List<T> images;
        List<Future<T>> futures;
        Callback2<T> callback;

        public UploadMonitor(List<T> ossImages, List<Future<T>> futures, Callback2<T> cb) {
            this.images = ossImages;
            this.futures = futures;
            this.callback = cb;
        }

        @Override
        public void run() {
            try {
                // Gives the pool a second to start tasks. If none is active when polling begins,
                // the loop is skipped and results are posted at once.
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            waitForTasks(images, futures, callback);
        }
    }

    /**
     * Turns the MSG_* codes into Callback2 calls on the Looper thread this handler was created on.
     */
    class ProgressHandler extends Handler {
        private final Callback2<T> callback;

        public ProgressHandler(@NonNull Callback2<T> callback) {
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            switch (what) {
                case MSG_SUCCESS:
                    callback.onSuccess();
                    break;
                case MSG_FAILURE:
                    callback.onFailure();
                    break;
                case MSG_RESULT:
                    // obj is the successList posted by waitForTasks.
                    callback.onResult((List<T>) obj);
                    break;
                case MSG_PROGRESS:
                    // For progress messages, obj is the String formatted by waitForTasks.
                    callback.onProgress(obj.toString());
                    break;
            }
        }
    }

    /**
     * Per batch: onProgress any number of times, then onResult once, then exactly one of onSuccess
     * or onFailure.
     */
    public interface Callback2<T> {
        void onSuccess();

        void onProgress(String msg);

        void onResult(List<T> results);

        void onFailure();
    }
}
