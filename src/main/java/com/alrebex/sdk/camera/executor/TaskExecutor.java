package com.alrebex.sdk.camera.executor;

/**
 * The camera module's shared pool: the app's TaskExecutor with 3 threads.
 */
public class TaskExecutor extends com.alrebex.cooperate.executor.TaskExecutor {
    private static TaskExecutor instance;

    private TaskExecutor() {
        super(3, 3, 3000);
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }
}
