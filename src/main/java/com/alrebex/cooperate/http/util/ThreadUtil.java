package com.alrebex.cooperate.http.util;

import com.alrebex.cooperate.executor.ThreadPools;

/**
 * Runs work off the main thread on the shared pool.
 */
public class ThreadUtil {
    public static void execute(Runnable runnable) {
        ThreadPools.getInstance().execute(runnable);
    }
}
