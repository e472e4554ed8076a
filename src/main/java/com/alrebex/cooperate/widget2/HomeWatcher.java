/*
 * Turns the system broadcast sent when system dialogs close into Home key and recent-apps or
 * assist callbacks. getMonitor hands out one shared monitor and runs init, which builds the
 * receiver and filter once until release clears them. The caller sets a listener and calls
 * register with a Context. Each broadcast then flows through the receiver to handleIntent, then
 * dispatchReason, then the listener. Registration state is a static flag that register and
 * unregister share.
 */
package com.alrebex.cooperate.widget2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.atomic.AtomicBoolean;

public class HomeWatcher {

    /**
     * Returns the single shared monitor. It builds the receiver and filter if they were never
     * built or were cleared by release().
     */
    public static HomeKeyMonitor getMonitor() {
        // INSTANCE is created once, when the class loads. init runs on every call, but it rebuilds
        // only after release, because needsInit otherwise stays false.
        HomeKeyMonitor monitor = HomeKeyMonitor.INSTANCE;
        monitor.init();
        return monitor;
    }

    /**
     * Listens to android.intent.action.CLOSE_SYSTEM_DIALOGS and reports Home key presses
     * and recent apps / assist presses to a {@link HomeKeyListener}.
     * <p>
     * {@link HomeKeyMonitor#init()} only creates the receiver again after {@link HomeKeyMonitor#release()}.
     */

    public static class HomeKeyMonitor {
        /**
         * Static and initially true, so the first init builds the receiver and filter; release
         * sets it back to true.
         */
        private static final AtomicBoolean needsInit = new AtomicBoolean(true);
        /**
         * Static flag checked and changed under the monitor's lock. Repeated register calls
         * register the receiver once, and unregister without a prior register does nothing.
         */
        private static final AtomicBoolean registered = new AtomicBoolean(false);
        private static final HomeKeyMonitor INSTANCE = new HomeKeyMonitor();
        private HomeReceiver receiver;
        private IntentFilter filter;
        private HomeKeyListener listener;
        private static final String RECENT_APPS_KEY = "recentapps";
        private static final String HOME_KEY = "homekey";
        private static final String ASSIST_KEY = "assist";

        public void init() {
            if (needsInit.get()) {
                receiver = new HomeReceiver();
                filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
                needsInit.set(false);
            }
        }

        /**
         * Uses whatever receiver and filter init last built; the synchronized check-then-set keeps
         * two threads from both registering.
         */
        public synchronized void register(Context context) {
            if (!registered.get()) {
                context.registerReceiver(receiver, filter);
                registered.set(true);
            }
        }

        public synchronized void unregister(Context context) {
            if (registered.get()) {
                context.unregisterReceiver(receiver);
                registered.set(false);
            }
        }

        public void setListener(HomeKeyListener listener) {
            this.listener = listener;
        }

        /**
         * Clears receiver, filter and listener without unregistering or resetting registered.
         * unregister must therefore come first, while the registered receiver is still referenced.
         */
        public void release() {
            receiver = null;
            filter = null;
            listener = null;
            needsInit.set(true);
        }

        /**
         * The action is checked again here, and an intent with a null or different action is
         * dropped.
         */
        private void handleIntent(Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    // If the extra is missing, getStringExtra returns null and dispatchReason
                    // returns at once.
                    String reason = intent.getStringExtra("reason");
                    dispatchReason(reason);
                }
            }
        }

        private void dispatchReason(String reason) {
            // Needed because a switch on a null String throws NullPointerException.
            if (reason == null) {
                return;
            }
            // Example: homekey calls onHomeKey, while recentapps and assist both call
            // onRecentOrAssist. Any other reason, or having no listener set, does nothing.
            switch (reason) {
                case HOME_KEY:
                    if (listener != null) listener.onHomeKey();
                    break;
                case RECENT_APPS_KEY:
                case ASSIST_KEY:
                    if (listener != null) listener.onRecentOrAssist();
                    break;
                default:
                    break;
            }
        }

        /**
         * A non-static inner class, so each receiver keeps its monitor and forwards to that
         * monitor's listener as it is when the broadcast arrives.
         */
        class HomeReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleIntent(intent);
            }
        }

        public interface HomeKeyListener {
            void onHomeKey();

            void onRecentOrAssist();
        }
    }
}
