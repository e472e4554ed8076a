package com.alrebex.cooperate.util;

/**
 * Posts a screen's class name: that activity or fragment reloads when it is shown again.
 */
public class RefreshNotifier extends EventBus {

    public static void notifyRefresh(String className) {
        post(className);
    }

    public static void markForRefresh(String className) {
        post(className);
    }

    public static void send(String className) {
        post(className);
    }
}
