/*
 * Runs one HTTP request off the caller's thread and reports the outcome to a ResultHandler as a
 * Message. When HttpConnection.execute returns a response, the message carries SUCCESS_CODE with
 * the HttpResponse2 in obj; a null response sends FAILURE_CODE with no payload. With a null
 * handler the result is dropped.
 */
package com.alrebex.cooperate.http.util;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.alrebex.cooperate.http.core.HttpConnection;
import com.alrebex.cooperate.http.core.HttpRequest;
import com.alrebex.cooperate.http.core.HttpResponse2;

public class ConnectionTask implements Runnable {

	private final Context context;
	private final HttpRequest request;
	private final boolean flag;
	private final ResultHandler handler;

	public ConnectionTask(Context context, HttpRequest request, boolean flag, ResultHandler handler) {
		this.context = context;

		this.request = request;
		this.flag = flag;
		this.handler = handler;
	}

	public void run() {
		// Looper.prepare throws if a thread already has a Looper, so it is called only on a worker
		// thread that has none; pooled threads keep theirs between tasks.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		boolean flag = this.flag;

		HttpResponse2 response = new HttpConnection(context).execute(request);

		if (response != null && handler != null) {
			Message message = new Message();
			// pass the response on to the handler
			message.what = ResultHandler.SUCCESS_CODE;
			message.obj = response;
			handler.sendMessage(message);
		} else if (handler != null) {
			Message message = new Message();
			message.what = ResultHandler.FAILURE_CODE;
			handler.sendMessage(message);
		}
	}
}
