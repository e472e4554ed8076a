/*
 * Turns the codes sent by ConnectionTask and SoapRequestTask into callbacks, passing message.obj
 * through to onSuccess unchanged.
 */
package com.alrebex.cooperate.http.util;

import android.os.Handler;
import android.os.Message;

/**
 * 将请求结果分发到 onSuccess / onFailure。
 */
public abstract class ResultHandler extends Handler {

	public static final int SUCCESS_CODE = 0;

	public static final int FAILURE_CODE = 1;

	@Override
	public void handleMessage(Message message) {
		int what = message.what;
		Object obj = message.obj;

		// Runs on the Looper this Handler was bound to, not on the worker that sent the message;
		// unknown codes are ignored.
		switch (what) {
			case SUCCESS_CODE :
				onSuccess(obj, "请求成功");
				break;

			case FAILURE_CODE :
				onFailure("请求失败");
				break;

			default :
				break;
		}
	}

	protected abstract void onSuccess(Object obj, String message);

	protected abstract void onFailure(String message);
}
