package com.alrebex.cooperate.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.util.log.Logger;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sets and clears the JPush alias and tags of this device. Tags sent through send() are collected:
 * a builder with the flag set starts a new collection, the others add to it, and the device gets
 * the whole collection. Actions: 1 add, 2 set, 3 delete (no tags: all), 4 clean.
 */
public class JPushTagManager {
    private static final String TAG = "JPushTagManager";

    public static final int TAG_SGY_TYPE = 1;
    public static final int TAG_SET_TYPE = 2;
    public static final int ALIAS_SEQUENCE = 1;
    public static final int TAG_SEQUENCE = 2;

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    private static JPushTagManager instance;
    private final Set<String> tags = new LinkedHashSet<>();

    public static synchronized JPushTagManager getInstance() {
        if (instance == null) {
            instance = new JPushTagManager();
        }
        return instance;
    }

    public static class JPushMessageBuilder {
        private int action = ACTION_SET;
        private String sgy;
        private Set<String> tags;
        private boolean flag;
        private boolean aliasAction;

        public JPushMessageBuilder setType(int type) {
            this.action = type;
            return this;
        }

        public JPushMessageBuilder setAction(int action) {
            this.action = action;
            return this;
        }

        public JPushMessageBuilder setSgy(String sgy) {
            this.sgy = sgy;
            return this;
        }

        public JPushMessageBuilder setTags(Set<String> tags) {
            this.tags = tags;
            return this;
        }

        public JPushMessageBuilder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public JPushMessageBuilder setAliasAction(boolean aliasAction) {
            this.aliasAction = aliasAction;
            return this;
        }
    }

    /**
     * TAG_SGY_TYPE sends the supervisor's tag (sgy), TAG_SET_TYPE the builder's tag set.
     */
    public void send(Context context, int type, JPushMessageBuilder builder) {
        JPushMessageBuilder tagBuilder = new JPushMessageBuilder().setAction(builder.action)
                .setTags(type == TAG_SGY_TYPE ? Collections.singleton(builder.sgy) : builder.tags);
        synchronized (tags) {
            if (builder.flag) {
                tags.clear();
            }
        }
        handleAction(context, TAG_SEQUENCE, tagBuilder);
    }

    public void handleAction(Context context, final int sequence, JPushMessageBuilder builder) {
        if (builder.aliasAction) {
            boolean remove = builder.action == ACTION_DELETE || builder.action == ACTION_CLEAN;
            JPushInterface.setAlias(context, remove || builder.sgy == null ? "" : builder.sgy, callback(sequence));
            return;
        }
        Set<String> current;
        synchronized (tags) {
            switch (builder.action) {
                case ACTION_SET:
                case ACTION_ADD:
                    if (builder.tags != null) {
                        for (String tag : builder.tags) {
                            if (!TextUtils.isEmpty(tag)) {
                                tags.add(tag);
                            }
                        }
                    }
                    break;
                case ACTION_DELETE:
                    if (builder.tags == null || builder.tags.isEmpty()) {
                        tags.clear();
                    } else {
                        tags.removeAll(builder.tags);
                    }
                    break;
                default:
                    tags.clear();
                    break;
            }
            current = new LinkedHashSet<>(tags);
        }
        JPushInterface.setAliasAndTags(context, null, current, callback(sequence));
    }

    private TagAliasCallback callback(final int sequence) {
        return new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Logger.info(TAG, "sequence " + sequence + " result " + code + " alias " + alias + " tags " + tags);
            }
        };
    }

    public void handleTagResult(Context context, JPushMessage jPushMessage) {
        Logger.info(TAG, "[onTagOperatorResult] " + jPushMessage);
    }

    public void handleCheckTagResult(Context context, JPushMessage jPushMessage) {
        Logger.info(TAG, "[onCheckTagOperatorResult] " + jPushMessage);
    }

    public void handleAliasResult(Context context, JPushMessage jPushMessage) {
        Logger.info(TAG, "[onAliasOperatorResult] " + jPushMessage);
    }

    public void handleMobileNumberResult(Context context, JPushMessage jPushMessage) {
        Logger.info(TAG, "[onMobileNumberOperatorResult] " + jPushMessage);
    }
}
