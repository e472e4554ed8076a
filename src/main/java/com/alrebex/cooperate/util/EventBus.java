package com.alrebex.cooperate.util;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus, greenrobot's default EventBus. Subscribers declare public one-argument
 * methods named onEvent (called on the posting thread) or onEventMainThread (called on the main
 * thread); the index installed here hands those to the bus, beside any @Subscribe methods.
 * A String event is the class name of a screen that should reload when it is shown again.
 */
public class EventBus {

    static {
        try {
            org.greenrobot.eventbus.EventBus.builder().addIndex(new NamedMethodIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // the default bus was already built
        }
    }

    private static org.greenrobot.eventbus.EventBus bus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }

    public static void post(Object event) {
        bus().post(event);
    }

    public static void register(Object subscriber) {
        if (!bus().isRegistered(subscriber)) {
            bus().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (bus().isRegistered(subscriber)) {
            bus().unregister(subscriber);
        }
    }

    /**
     * Tells the screen of that class name to reload when it is shown again.
     */
    public static void finishActivity(String className) {
        post(className);
    }

    private static class NamedMethodIndex implements SubscriberInfoIndex {
        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> infos = new ArrayList<>();
            for (Method method : subscriberClass.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                int modifiers = method.getModifiers();
                if (params.length != 1 || !Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)
                        || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null) {
                    infos.add(new SubscriberMethodInfo(method.getName(), params[0], subscribe.threadMode(),
                            subscribe.priority(), subscribe.sticky()));
                } else if ("onEvent".equals(method.getName())) {
                    infos.add(new SubscriberMethodInfo(method.getName(), params[0], ThreadMode.POSTING));
                } else if ("onEventMainThread".equals(method.getName())) {
                    infos.add(new SubscriberMethodInfo(method.getName(), params[0], ThreadMode.MAIN));
                }
            }
            return infos.isEmpty() ? null
                    : new SimpleSubscriberInfo(subscriberClass, true, infos.toArray(new SubscriberMethodInfo[0]));
        }
    }
}
