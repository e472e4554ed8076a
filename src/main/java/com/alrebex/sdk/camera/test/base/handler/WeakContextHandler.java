package com.alrebex.sdk.camera.test.base.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its context weakly, so a pending callback does not keep an
 * activity alive.
 */
public class WeakContextHandler<T extends Context> extends Handler {
    protected final WeakReference<T> contextRef;

    public WeakContextHandler(T context) {
        super(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
    }
}
