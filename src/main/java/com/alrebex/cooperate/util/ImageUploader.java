/*
 * Transfers a batch of image model items to or from OSS on a thread pool and reports progress and
 * outcome through a Handler. uploadAll and downloadAll reset the per-instance result lists and
 * timer, submit one UploadTask per item, and start a WaitThread. That thread polls the pool every
 * 500 ms, posting progress lines, and once no thread is busy it posts the result list, then
 * success or failure. UploadTask picks path, key and bucket by the item's concrete type, records
 * the item in the uploaded or failed list, and writes the stored location back into it. All this
 * state is shared per instance, so batches on one instance must not overlap.
 */
package com.alrebex.cooperate.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alrebex.cooperate.mgr.SpMgr;
import com.alrebex.cooperate.model.CIProblemImage;
import com.alrebex.cooperate.model.FeedbackImage;
import com.alrebex.cooperate.model.MYImage;
import com.alrebex.cooperate.model.OssImage;
import com.alrebex.cooperate.model.ProblemImage;
import com.alrebex.cooperate.model.qualitycheck.AttachmentInfo;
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
	 * Items whose transfer finished without an exception. Worker threads add to it concurrently,
	 * hence the synchronized wrapper; the same list object is handed to onResult.
	 */
	private final List<T> uploaded = Collections.synchronizedList(new ArrayList<T>());
	/**
	 * Items whose transfer threw; any entry here makes the batch report failure.
	 */
	private final List<T> failed = Collections.synchronizedList(new ArrayList<T>());
	/**
	 * Work queue of the pool. Being unbounded, it never rejects work, so the pool never grows past
	 * its core size and further tasks wait here; the timeout path clears it to drop tasks not yet
	 * started.
	 */
	private final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

	/**
	 * Created lazily on first submit and reused by later batches of this instance; volatile so the
	 * double-checked creation in getExecutor publishes it safely.
	 */
	private volatile ThreadPoolExecutor executor;
	private final int cpuCount = Runtime.getRuntime().availableProcessors();
	/**
	 * Core size on the non-4 network path: with 4 processors it is 5, and the maximum there would
	 * be 9.
	 */
	private final int maxPoolSize;
	
	/**
	 * Created in uploadAll or downloadAll with Handler's no-argument constructor, so it binds to
	 * the calling thread's Looper; those methods must run on a Looper thread, and every callback
	 * runs there.
	 */
	CallbackHandler handler;
	
	private int totalCount;
	private int doneCount;
	private int round;
	/**
	 * Milliseconds spent polling in waitForTasks, grown by 500 per progress poll; past 600,000
	 * (1200 polls, ten minutes) the timeout branch takes over.
	 */
	private int elapsedMillis;

	public ImageUploader() {
		maxPoolSize = cpuCount + 1;
	}

	@SuppressLint("NewApi")
	private Future<T> submitUpload(T t) {
		return getExecutor().submit(new UploadTask(t, false));
	}

	/**
	 * Upload entry point that returns at once. It clears the shared lists and timer for the new
	 * batch.
	 */
	public void uploadAll(List<T> tasks, @NonNull TaskCallback<T> callback) {
		handler = new CallbackHandler(callback);
		uploaded.clear();
		failed.clear();
		elapsedMillis = 0;

		List<Future<T>> futures = new ArrayList<>();
		for (int i = 0; i < tasks.size(); i++) {
			futures.add(submitUpload(tasks.get(i)));
		}

		// Polling runs on its own thread so the caller is not blocked; results come back through
		// handler.
		new WaitThread(tasks, futures, callback).start();
	}

	@SuppressLint("NewApi")
	private Future<T> submitDownload(T t) {
		return getExecutor().submit(new UploadTask(t, true));
	}

	/**
	 * Download counterpart of uploadAll, with the same reset, submit and wait steps.
	 */
	public void downloadAll(List<T> tasks, @NonNull TaskCallback<T> callback) {
		handler = new CallbackHandler(callback);
		uploaded.clear();
		failed.clear();
		elapsedMillis = 0;
		List<Future<T>> futures = new ArrayList<>();
		for (int i = 0; i < tasks.size(); i++) {
			futures.add(submitDownload(tasks.get(i)));
		}

		new WaitThread(tasks, futures, callback).start();
	}

	private ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			// Double-checked lock: the second null test stops two threads that both saw null from
			// each building a pool.
			synchronized (ThreadPoolExecutor.class) {
				if (executor == null) {
					int newtwork = NetworkUtil.getNetworkType(AppContextHolder.getContext());
					// Network type 4 gets a fixed pool of 3 threads; any other type uses
					// maxPoolSize core threads.
					if (newtwork == 4) {
						executor = new ThreadPoolExecutor(3, 3, 10, TimeUnit.MINUTES, queue);
					} else {
						executor = new ThreadPoolExecutor(maxPoolSize, cpuCount * 2 + 1, 10, TimeUnit.MINUTES, queue);
					}
					// Lets idle core threads exit after 10 minutes, so an idle uploader holds no
					// threads.
					executor.allowCoreThreadTimeOut(true);
				}
			}
		}
		return executor;
	}

	/**
	 * Polls until no pool thread is running a task. Each pass counts finished futures, posts a
	 * progress line and sleeps 500 ms. Afterwards it posts the live uploaded list as the result,
	 * followed by success or failure, and the callback receives them in that order.
	 */
	private void waitForTasks(List<T> uploadedList, List<Future<T>> futures, TaskCallback<T> callback) {
		while (getExecutor().getActiveCount() > 0) {
			if (elapsedMillis <= 600 * 1000) {
				int thisTotal = 0;
				for (Future<T> future : futures) {
					// Only finished futures are read, so get never blocks. UploadTask returns its
					// item even after a failure, so each finished task with a non-null item
					// counts; with 3 of 5 done, thisTotal is 3.
					if (future.isDone()) {
						try {
							if (future.get() != null) {
								thisTotal++;
							}
						} catch (InterruptedException | ExecutionException e) {
							e.printStackTrace();
						}
					}
				}

				Message mh = new Message();
				mh.what = MSG_PROGRESS;
				mh.obj = String.format("检查照片第%1$d次上传中....    %2$d/%3$d", round, doneCount + thisTotal, totalCount);
				handler.sendMessage(mh);

				try {
					Thread.sleep(500);
					elapsedMillis += 500;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// Timeout: drops queued tasks that have not started. Running tasks are not
				// cancelled, so the loop keeps posting this message every 500 ms until they end,
				// and elapsedMillis no longer grows here.
				queue.clear();
				Message mh = new Message();
				mh.what = MSG_PROGRESS;
				mh.obj = String.format("第%1$d次图片上传任务超时", round);
				handler.sendMessage(mh);
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		Message msgr = new Message();
		msgr.what = MSG_RESULT;
		// The shared list itself is sent, so a later batch clearing it also changes what onResult
		// received.
		msgr.obj = uploaded;
		handler.sendMessage(msgr);

		// Success needs every item uploaded and no failures, so an empty task list is
		// reported as failure.
		if (uploaded.size() > 0 && failed.size() < 1 && uploaded.size() >= uploadedList.size()) {
			Message msg = new Message();
			msg.what = MSG_SUCCESS;
			handler.sendMessage(msg);
		} else {
			Message msge = new Message();
			msge.what = MSG_FAILURE;
			handler.sendMessage(msge);
		}
	}

	public static final int MSG_SUCCESS = 0;
	public static final int MSG_FAILURE = 1;
	public static final int MSG_RESULT = 2;
	public static final int MSG_PROGRESS = 3;

	class CallbackHandler extends Handler {
		private final TaskCallback<T> callback;

		public CallbackHandler(@NonNull TaskCallback<T> callback) {
			this.callback = callback;
		}

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Object obj = msg.obj;

			// Maps the MSG_* codes to callback methods; unknown codes are ignored.
			switch (what) {
			case MSG_SUCCESS:
				callback.onSuccess();
				break;
			case MSG_FAILURE:
				callback.onFailure();
				break;
			case MSG_PROGRESS:
				callback.onProgress(obj.toString());
				break;
			case MSG_RESULT:
				// Unchecked cast; only MSG_RESULT carries the uploaded list as obj.
				callback.onResult((List<T>) obj);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * One transfer of one item, with the direction set by the download flag. The item's type and
	 * the direction together decide which fields supply the local path, object key and bucket.
	 */
	class UploadTask implements Callable<T> {

		T item;
		boolean download;// 上传或下载

		public UploadTask(T t, boolean isDownload) {
			item = t;
			download = isDownload;
		}

		@Override
		public T call() throws Exception {
			String objectName = "";
			String filePath = "";
			String bucketName = "";

			// For uploads the bucket comes from SpMgr further down, not from the item. An item of
			// none of the four types keeps an empty path and key.
			if (!download) {
				//上传图片
				if (item instanceof ProblemImage) {
					ProblemImage image = (ProblemImage) item;
					filePath = image.getObjectPath();
					objectName = image.getObjectName();
				} else if (item instanceof FeedbackImage) {
					FeedbackImage image = (FeedbackImage) item;
					filePath = image.getImagePath();
					objectName = image.getImageObjectName();
				} else if (item instanceof AttachmentInfo) {
				    AttachmentInfo image = (AttachmentInfo) item;
                    filePath = image.getSavePath();
                    objectName = image.getOssKey();
                } else if (item instanceof CIProblemImage) {
                	CIProblemImage image = (CIProblemImage) item;
                	filePath = image.getObjectPath();
                	objectName = image.getObjectName();
                }
			} else {
				//下载图片
				if (item instanceof OssImage) {
					OssImage image = (OssImage) item;
					filePath = image.getObjectPath();
					objectName = image.getObjectName();
					bucketName = image.getBucket();
				} else if (item instanceof ProblemImage) {
					ProblemImage image = (ProblemImage) item;
					filePath = image.getObjectPath();
					objectName = image.getObjectName();
					bucketName = image.getBucket();
				} else if (item instanceof MYImage) {
					MYImage image = (MYImage) item;
					filePath = image.getLocalPath();
					// The object name is the first of getHxOv and getLcOv that contains "://"; if
					// neither does, it stays empty.
					if (!TextUtils.isEmpty(image.getHxOv()) && image.getHxOv().contains("://")) {
						objectName = image.getHxOv();
					} else if (!TextUtils.isEmpty(image.getLcOv()) && image.getLcOv().contains("://")) {
						objectName = image.getLcOv();
					}
				} else if (item instanceof AttachmentInfo) {
				    AttachmentInfo image = (AttachmentInfo) item;
                    filePath = image.getSavePath();
                    objectName = image.getOssKey();
                    bucketName = image.getBucketName();
                } else if (item instanceof CIProblemImage) {
                	CIProblemImage image = (CIProblemImage) item;
                	filePath = image.getObjectPath();
                	objectName = image.getObjectName();
                	bucketName = image.getBucket();
                }
			}

			try {
				if (download) {
					if (item instanceof MYImage) {
						// MYImage goes through ImageLoader with that address instead of OSS.
						ImageLoader.saveImage(filePath, objectName);
						uploaded.add(item);
					} else {
						GetObjectRequest requestObject = null;
						// A local file that already has content is not fetched again; the item
						// still counts as done and its fields stay unchanged.
						if (!FileUtils.isFileNonEmpty(filePath)) {
							requestObject = OssUtil.getObject(AppContextHolder.getContext(), bucketName, objectName, filePath);
						}
						uploaded.add(item);
						if (requestObject != null) {
							if (item instanceof OssImage) {
								((OssImage) item).setBucket(requestObject.getBucketName());
								((OssImage) item).setObjectName(requestObject.getObjectKey());
								((OssImage) item).setObjectPath(filePath);
							} else if (item instanceof ProblemImage) {
								((ProblemImage) item).setBucket(requestObject.getBucketName());
								((ProblemImage) item).setObjectName(requestObject.getObjectKey());
								((ProblemImage) item).setObjectPath(filePath);
							} else if (item instanceof AttachmentInfo) {
								((AttachmentInfo) item).setBucketName(requestObject.getBucketName());
								((AttachmentInfo) item).setOssKey(requestObject.getObjectKey());
								((AttachmentInfo) item).setSavePath(filePath);
	                        } else if (item instanceof CIProblemImage) {
	                        	((CIProblemImage) item).setBucket(requestObject.getBucketName());
	                        	((CIProblemImage) item).setObjectName(requestObject.getObjectKey());
	                        	((CIProblemImage) item).setObjectPath(filePath);
	                        }
						}
					}
				} else {
					String bucket = SpMgr.getBucket();
					// Blocks until the upload ends; an exception skips the add below and lands in
					// the catch.
					PutObjectRequest requestObject = OssUtil.putObject(AppContextHolder.getContext(), bucket, objectName, filePath);// 上传
					uploaded.add(item);
					// Writes the bucket, key and path used back into the item, which the caller
					// can read from onResult.
					if (requestObject != null) {
						if (item instanceof ProblemImage) {
							((ProblemImage) item).setBucket(requestObject.getBucketName());
							((ProblemImage) item).setObjectName(requestObject.getObjectKey());
							((ProblemImage) item).setObjectPath(filePath);
						} else if (item instanceof FeedbackImage) {
							((FeedbackImage) item).setImageBucket(requestObject.getBucketName());
							((FeedbackImage) item).setImageObjectName(requestObject.getObjectKey());
							((FeedbackImage) item).setImagePath(filePath);
						} else if (item instanceof AttachmentInfo) {
						    AttachmentInfo image = (AttachmentInfo) item;
						    image.setBucketName(requestObject.getBucketName());
						    image.setOssKey(requestObject.getObjectKey());
						    image.setSavePath(filePath);
                        } else if (item instanceof CIProblemImage) {
                        	CIProblemImage image = (CIProblemImage) item;
                        	image.setBucket(requestObject.getBucketName());
                        	image.setObjectName(requestObject.getObjectKey());
                        	image.setObjectPath(filePath);
                        }
					}
				}
				Logger.log("succeed   " + objectName + "状态：ok");
			} catch (Exception e) {
				// Any exception marks the item failed, yet the item is still returned, so its
				// future still counts as finished in the progress count.
				failed.add(item);
				Logger.log("succeed   " + objectName + "状态：error\n" + e.getMessage());
			}
			return item;
		}
	}

	/**
	 * Callbacks run on the handler's Looper thread: progress lines while polling, then onResult,
	 * then onSuccess or onFailure.
	 */
	public interface TaskCallback<T> {

		void onSuccess();

		void onFailure();

		void onProgress(String status);

		void onResult(List<T> uploaded);
	}

	class WaitThread extends Thread {

		List<T> tasks;
		List<Future<T>> futures;
		TaskCallback<T> callback;

		public WaitThread(List<T> tasks, List<Future<T>> futures, TaskCallback<T> callback) {
			this.tasks = tasks;
			this.futures = futures;
			this.callback = callback;
		}

		@Override
		public void run() {
			// 先延时一秒钟
			try {
				// Gives the pool time to start tasks. waitForTasks stops as soon as no thread is
				// active, so polling at once could report the batch finished before any task
				// began.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			waitForTasks(tasks, futures, callback);
		}
	}
}
