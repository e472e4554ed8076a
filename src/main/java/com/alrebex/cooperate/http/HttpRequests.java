/*
 * Static helpers that send requests through OkHttpUtils. Every method except the last three sends
 * a POST whose body is a JSON string, with connect, write and read timeouts of 180000 ms and the
 * Context as the request tag. Plain callbacks are wrapped in HttpCallbacks before the request
 * runs. The download helpers send GETs without setting any timeouts. No state is kept between
 * calls.
 */
package com.alrebex.cooperate.http;

import android.content.Context;

import com.alrebex.cooperate.network.HttpCallbacks;
import com.alrebex.cooperate.util.log.Logger;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.callback.FileCallback;
import com.lzy.okhttputils.model.HttpHeaders;

public class HttpRequests {

	/**
	 * The url argument is sent as the JSON body; baseUrl is the address actually posted to.
	 */
	public static void getAsync(Context context, String baseUrl, String url, final HttpCallbacks.HttpCallback callback) {
		Logger.logInfo(baseUrl + "  " + url);
		OkHttpUtils.post(baseUrl).connTimeOut(180000).writeTimeOut(180000).readTimeOut(180000)
				.tag(context).postJson(url).execute(new HttpCallbacks(callback));
	}

	/**
	 * Sends the same request as getAsync; retryTime goes to the two-argument HttpCallbacks
	 * constructor, which decides what it means.
	 */
	public static void getAsyncWithRetry(Context context, String baseUrl, String url, final HttpCallbacks.HttpCallback callback,
										 int retryTime) {
		Logger.logInfo(baseUrl + "  " + url);
		OkHttpUtils.post(baseUrl).connTimeOut(180000).writeTimeOut(180000).readTimeOut(180000)
				.tag(context).postJson(url).execute(new HttpCallbacks(callback, retryTime));
	}


	public static void getWithCallback(Context context, String baseUrl, String url, HttpCallbacks callbacks,
									   int random) {

		Logger.logWithTag("tag", baseUrl + "  " + url);
		OkHttpUtils.post(baseUrl).connTimeOut(180000).writeTimeOut(180000).readTimeOut(180000)
				.tag(context).postJson(url).execute(callbacks);
	}

	/**
	 * Puts the given headers on the request before the JSON body; otherwise the same as getAsync.
	 */
	public static void getAsyncWithHeaders(Context context, String baseUrl, HttpHeaders headers, String url, final HttpCallbacks.HttpCallback callback) {
		Logger.logInfo(baseUrl + "  " + url);
		OkHttpUtils.post(baseUrl).connTimeOut(180000).writeTimeOut(180000).readTimeOut(180000)
				.tag(context).headers(headers).postJson(url).execute(new HttpCallbacks(callback));
	}

	public static void post(Context context, String url, String json, HttpCallbacks callbacks, int requestCode) {
		Logger.logInfo(url + "  " + json);
		OkHttpUtils.post(url).connTimeOut(180000).writeTimeOut(180000).readTimeOut(180000)
				.tag(context).postJson(json).execute(callbacks);
	}

	/**
	 * Wraps the callback with requestCode as the second HttpCallbacks argument; the three-argument
	 * overload passes 0.
	 */
	public static void post(Context context, String url, String json, HttpCallbacks.HttpCallback callback, int requestCode) {
		post(context, url, json, new HttpCallbacks(callback, requestCode), requestCode);
	}

	public static void post(Context context, String url, String json, HttpCallbacks.HttpCallback callback) {
		post(context, url, json, callback, 0);
	}

	/**
	 * Fetches url with a GET and hands the response to the FileCallback, by way of executeRequest.
	 */
	public static void download(Context context, String url, FileCallback cb) {
		executeRequest(context, url, cb);
	}

	public static void executeRequest(Context context, String url, FileCallback cb) {
		OkHttpUtils.get(url).tag(context).execute(cb);
	}

	public static void executeRequestWithCallback(Context context, String url, AbsCallback cb) {
		OkHttpUtils.get(url).tag(context).execute(cb);
	}
}
