/*
 * Keeps one process-wide manager whose tag set remembers every tag sent, so each tag send can push
 * the whole accumulated set to JPush. send() may issue an alias call first, then updates the
 * shared set under its lock, and finally builds a fresh builder for handleAction. handleAction
 * maps each action code onto the matching JPushInterface call. The result handlers only log what
 * JPush reports back.
 */
package com.alrebex.cooperate.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.alrebex.cooperate.util.log.Logger;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sets and clears the JPush alias and tags of this device through the sequence API of
 * JPushInterface; the results come back through PushMessageReceiver to the handle...Result methods.
 * Actions: 1 add, 2 set, 3 delete (without tags: all), 4 clean. Tags sent through send() are
 * collected: a builder with the flag set starts a new collection, the others add to it, and the
 * device gets the whole collection; delete with tags removes them from it and deletes only them.
 */
public class JPushTagManager {
    private static final String TAG = "JPushTagManager";

    public static final int TAG_SGY_TYPE = 1;
    public static final int TAG_SET_TYPE = 2;
    /**
     * Sequence numbers passed to JPushInterface: alias calls use 1 and tag calls use 2, so the
     * results reaching the handlers can be told apart by their sequence.
     */
    public static final int ALIAS_SEQUENCE = 1;
    public static final int TAG_SEQUENCE = 2;

    /**
     * Action codes read by handleAction; any other value takes the default branch, which clears
     * all tags.
     */
    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;

    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from building two
     * managers, each with its own tag set.
     */
    private static JPushTagManager instance;
    /**
     * Insertion-ordered set of every tag sent so far; send reads and changes it only while holding
     * its monitor.
     */
    private final Set<String> collectedTags = new LinkedHashSet<>();

    public static synchronized JPushTagManager getInstance() {
        if (instance == null) {
            instance = new JPushTagManager();
        }
        return instance;
    }

    public static class JPushMessageBuilder {
        /**
         * Defaults to ACTION_SET, so a builder with no action given replaces the device's tags.
         */
        private int action = ACTION_SET;
        private String sgy;
        private Set<String> tags;
        private boolean flag;
        private boolean aliasAction;

        /**
         * Writes the same field as setAction.
         */
        public JPushMessageBuilder setType(int type) {
            this.action = type;
            return this;
        }

        public JPushMessageBuilder setAction(int action) {
            this.action = action;
            return this;
        }

        /**
         * 监工编号：TAG_SGY_TYPE 的 tag，别名操作的 alias
         */
        public JPushMessageBuilder setSgy(String sgy) {
            this.sgy = sgy;
            return this;
        }

        public JPushMessageBuilder setTags(Set<String> tags) {
            this.tags = tags;
            return this;
        }

        /**
         * When true, send() empties the collected set before adding this builder's tags.
         */
        public JPushMessageBuilder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        /**
         * Sends handleAction down the alias branch, which ignores tags.
         */
        public JPushMessageBuilder setAliasAction(boolean aliasAction) {
            this.aliasAction = aliasAction;
            return this;
        }
    }

    /**
     * TAG_SGY_TYPE sends the supervisor's tag (sgy), TAG_SET_TYPE the builder's tag set. The
     * supervisor code (the user's own id) is also set as the alias, which logout deletes.
     */
    public void send(Context context, int type, JPushMessageBuilder builder) {
        if (type == TAG_SGY_TYPE && !TextUtils.isEmpty(builder.sgy)) {
            // The alias call reuses the caller's action, so a delete or clean removes the alias,
            // and any other action sets it to sgy.
            handleAction(context, ALIAS_SEQUENCE, new JPushMessageBuilder().setAction(builder.action).setSgy(builder.sgy).setAliasAction(true));
        }
        // For TAG_SGY_TYPE the single sgy becomes the tag, and a null or empty sgy is skipped in
        // the loop. A null tag set for TAG_SET_TYPE changes nothing.
        Set<String> tags = type == TAG_SGY_TYPE ? Collections.singleton(builder.sgy) : builder.tags;
        Set<String> all;
        Set<String> deleted = new LinkedHashSet<>();
        synchronized (collectedTags) {
            if (builder.flag) {
                collectedTags.clear();
            }
            if (tags != null) {
                for (String tag : tags) {
                    if (!TextUtils.isEmpty(tag)) {
                        if (builder.action == ACTION_DELETE) {
                            collectedTags.remove(tag);
                            deleted.add(tag);
                        } else {
                            collectedTags.add(tag);
                        }
                    }
                }
            }
            // A delete sends only the removed tags; any other action sends a copy of the whole
            // set, taken inside the lock so later changes do not reach it. Example: with {a,b}
            // collected, adding {c} sends {a,b,c}; deleting {b} then leaves {a,c} and sends {b}.
            // If a delete names no non-empty tag, nothing is removed and the whole collected set
            // is deleted instead, or cleanTags runs when that set is empty.
            all = deleted.isEmpty() ? new LinkedHashSet<>(collectedTags) : deleted;
        }
        JPushMessageBuilder tagBuilder = new JPushMessageBuilder().setAction(builder.action).setTags(all);
        handleAction(context, TAG_SEQUENCE, tagBuilder);
    }

    public void handleAction(Context context, int sequence, JPushMessageBuilder builder) {
        if (builder.aliasAction) {
            // An empty sgy also leads to deleteAlias, so the alias is never set to an empty
            // string.
            if (builder.action == ACTION_DELETE || builder.action == ACTION_CLEAN || TextUtils.isEmpty(builder.sgy)) {
                JPushInterface.deleteAlias(context, sequence);
            } else {
                JPushInterface.setAlias(context, sequence, builder.sgy);
            }
            return;
        }
        Set<String> tags = builder.tags;
        // ACTION_ADD and ACTION_SET pass the set as given; ACTION_DELETE with a null or empty set,
        // and any unknown action, fall back to cleanTags.
        switch (builder.action) {
            case ACTION_ADD:
                JPushInterface.addTags(context, sequence, tags);
                break;
            case ACTION_SET:
                JPushInterface.setTags(context, sequence, tags);
                break;
            case ACTION_DELETE:
                if (tags != null && !tags.isEmpty()) {
                    JPushInterface.deleteTags(context, sequence, tags);
                    break;
                }
                JPushInterface.cleanTags(context, sequence);
                break;
            default:
                JPushInterface.cleanTags(context, sequence);
                break;
        }
    }

    public void handleTagResult(Context context, JPushMessage jPushMessage) {
        // The result handlers only log the JPushMessage; none of them changes collectedTags.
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
