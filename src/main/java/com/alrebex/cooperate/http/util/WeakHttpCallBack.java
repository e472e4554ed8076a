/*
 * Adapts HttpCallback so results reach onSuccess or onFailure only while the Context given at
 * construction is still reachable. Holding it through a WeakReference lets that Context be
 * garbage-collected, after which both results are dropped silently.
 */
package com.alrebex.cooperate.http.util;

import android.content.Context;

import com.alrebex.cooperate.network.HttpCallbacks.HttpCallback;

import java.lang.ref.WeakReference;

public abstract class WeakHttpCallBack implements HttpCallback {
	private final WeakReference<Context> contextRef;

	public WeakHttpCallBack(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public void httpSucc(String result, int loadType) {
		Context context = contextRef.get();
		if (context == null) {
			return;
		}
		onSuccess(result, loadType);
	}

	@Override
	public void httpfalse(String result, int loadType) {
		Context context = contextRef.get();
		if (context == null) {
			return;
		}
		onFailure(result, loadType);
	}

	public abstract void onSuccess(String result, int loadType);

	public abstract void onFailure(String result, int loadType);
}
