package com.alrebex.cooperate.executor;

import com.alrebex.cooperate.util.AppContextHolder;
import com.alrebex.cooperate.util.NetworkUtil;

/**
 * Lazily created shared thread pools.
 * @see java.util.concurrent.ThreadPoolExecutor
 */
public class ThreadPools {
    /**
     * 5 * 60 * 1000 = 300000 ms. Only the net pool uses it; the other two pools pass 3000 ms.
     */
    private static final int KEEP_ALIVE_MILLIS = 5 * 60 * 1000; //idle thread keep live for 5 minutes

    /**
     * Each pool is created on the first call to its getter, and that same instance is returned
     * afterwards.
     */
    static volatile TaskExecutor normalPool, fastPool, netPool;

    /**
     * The pool for general background work (the normal pool).
     */
    public static TaskExecutor getInstance() {
        return getNormalPool();
    }

    public static TaskExecutor fastPool() {
        return getFastPool();
    }

    /**
     * Pool with 5 core and 5 max threads.
     *
     * @return singleton of fast pool
     */
    public static TaskExecutor getFastPool() {
        if (fastPool == null) {
            synchronized (TaskExecutor.class) {
                // Core and max are both 5, so the pool never runs more than five threads. Extra
                // tasks wait in the queue.
                if (fastPool == null) {
                    fastPool = new TaskExecutor(5, 5, 3000);
                }
            }
        }
        return fastPool;
    }

    /**
     * Pool with 3 core and 3 max threads.
     *
     * @return singleton of normal pool
     */
    public static TaskExecutor getNormalPool() {
        if (normalPool == null) {
            synchronized (TaskExecutor.class) {
                if (normalPool == null) {
                    normalPool = new TaskExecutor(3, 3, 3000);
                }
            }
        }
        return normalPool;
    }

    /**
     * Pool sized by the current network type.
     *
     * @return singleton of net pool
     */
    public static TaskExecutor getNetPool() {
        if (netPool == null) {
            synchronized (TaskExecutor.class) {
                // The size is read once, when the pool is built. A later change of network type
                // does not resize it.
                if (netPool == null) {
                    netPool = new TaskExecutor(pickNetPoolSize(), pickNetPoolSize(), KEEP_ALIVE_MILLIS);
                }
            }
        }
        return netPool;
    }

    /**
     * Returns 3 when NetworkUtil reports type 4, and 1 for any other value.
     */
    private static int pickNetPoolSize() {
        if (NetworkUtil.getNetworkType(AppContextHolder.getContext()) == 4) {
            return 3;
        }
        return 1;
    }

}
