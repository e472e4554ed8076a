/*
 * Holds one app-wide thread pool behind static methods, so every caller shares the same workers.
 * The private constructor prevents instances, and execute and cancel only forward to the
 * ThreadPoolExecutor.
 */
package com.alrebex.cooperate.http.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

	private ThreadPoolManager() {
	}

	private static final int CORE_POOL_SIZE = 5;
	private static final int MAX_POOL_SIZE = 100;
	private static final int KEEP_ALIVE_TIME = 10 * 1000;

	private static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(10);

	private static final ThreadFactory threadFactory = new ThreadFactory() {

		// Numbers threads from 0, so the first worker is named "myThreadPool thread:0".
		private final AtomicInteger threadNumber = new AtomicInteger();

		public Thread newThread(Runnable runnable) {
			return new Thread(runnable, "myThreadPool thread:" + threadNumber.getAndIncrement());
		}
	};

	/**
	 * With 5 core threads and a queue of 10, the first 5 tasks get new threads and the next 10
	 * wait; tasks 16 to 110 start extra threads up to 100, and the next one is rejected by
	 * execute. The keep-alive of 10 * 1000 in SECONDS makes idle extra threads end after 10000
	 * seconds.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
			KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory);

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public static boolean cancel(Runnable runnable) {
		// Only removes a task still waiting in the queue; a running one keeps going. True when removed.
		return executor.remove(runnable);
	}

}
