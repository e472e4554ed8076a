/*
 * Wraps a ThreadPoolExecutor that is built on first use from the sizes given to the constructor.
 * execute, submit and removeTask each call ensureExecutor before they reach the pool, so no pool
 * or threads exist until one of them is called.
 */
package com.alrebex.cooperate.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper of ThreadPoolExecutor
 */

public class TaskExecutor {
    int corePoolSize, maxPoolSize;
    long keepAliveMillis;
    /**
     * Volatile, so a thread that sees a non-null value at the unlocked check also sees a fully
     * built executor.
     */
    volatile ThreadPoolExecutor executor;

    public TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveMillis = keepAliveMillis;
    }

    private ThreadPoolExecutor ensureExecutor() {
        if (executor == null) {
            // The lock is the class object, which every TaskExecutor shares, so two instances
            // building at once wait on each other; each still gets its own executor.
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    //double check, for performance
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // Unbounded queue: the pool starts threads beyond corePoolSize only when the
                    // queue refuses a task, so threads up to maxPoolSize are never started, and
                    // keepAliveMillis, which applies only to threads above the core, ends none.
                    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
                    ThreadFactory factory = Executors.defaultThreadFactory();
                    // With AbortPolicy, a rejected task throws RejectedExecutionException to the
                    // caller of execute or submit.
                    ThreadPoolExecutor.AbortPolicy policy = new ThreadPoolExecutor.AbortPolicy();
                    // ThreadPoolExecutor checks the sizes here, at first use rather than in the
                    // constructor: for example, core 3 with max 2 throws IllegalArgumentException.
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis, unit,
                            queue, factory, policy);
                }
            }

        }
        return executor;
    }

    public void execute(Runnable runnable) {
        ensureExecutor();
        // An exception thrown by the runnable goes to the worker thread's uncaught handler; with
        // submit, the Future holds it instead.
        executor.execute(runnable);
    }


    public Future<?> submit(Runnable runnable) {
        ensureExecutor();
        return executor.submit(runnable);
    }

    /**
     * remove drops only tasks still waiting in the queue and matches them by the queued object.
     * submit queues a FutureTask wrapper, so only runnables given to execute can match here.
     */
    public void removeTask(Runnable runnable) {
        ensureExecutor();
        executor.remove(runnable);
    }

}
