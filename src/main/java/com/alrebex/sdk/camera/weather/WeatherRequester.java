/*
 * Builds a GET for the configured weather address with the city as a query parameter, sends it
 * asynchronously on one shared client, and turns the JSON reply into a WeatherInfo. Every path
 * ends in one callback posted to the main handler: a missing address, a network failure, a
 * rejected reply or a good one.
 */
package com.alrebex.sdk.camera.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alrebex.sdk.camera.config.AccountManager;
import com.alrebex.sdk.camera.model.WeatherInfo;
import com.alrebex.sdk.camera.utils.SpUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks AccountManager.weatherUrl for the weather of a city: GET ?city=..., reply
 * {"success":true,"data":{"city","weather","temp1","img1"}}. A good reply is cached raw under
 * "key_last_weather" with its time under "key_last_time". Callbacks arrive on the main thread.
 */
public class WeatherRequester {
    /**
     * Shared by every request, so its connection pool and dispatcher threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void requestWeather(Context context, final WeatherCallback callback, String city) {
        // Kept for the preference writes, which run later on a network thread.
        final Context appContext = context.getApplicationContext();
        // An empty setting and an address HttpUrl cannot parse both leave url null, so nothing is
        // sent.
        HttpUrl url = TextUtils.isEmpty(AccountManager.weatherUrl) ? null : HttpUrl.parse(AccountManager.weatherUrl);
        if (url == null) {
            deliverError(callback, "天气服务地址未设置");
            return;
        }
        // A null city is sent as an empty parameter, giving ?city= rather than dropping it.
        url = url.newBuilder().addQueryParameter("city", city == null ? "" : city).build();
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, "获取天气失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // A missing body becomes an empty string, which JSONObject rejects, so it ends
                    // in the generic error below.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    deliverError(callback, "获取天气失败");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    JSONObject data = object.optJSONObject("data");
                    // optBoolean yields false when success is absent, so only an explicit true
                    // with a data object passes; otherwise the server's message, if any, is handed
                    // on.
                    if (!object.optBoolean("success") || data == null) {
                        deliverError(callback, object.optString("message", "获取天气失败"));
                        return;
                    }
                    final WeatherInfo weather = new WeatherInfo();
                    weather.setCity(data.optString("city"));
                    weather.setImg1(data.optString("img1"));
                    weather.setTemp1(data.optString("temp1"));
                    weather.setWeather(data.optString("weather"));
                    // The raw text is stored only after every field was read, so a rejected reply
                    // never reaches the cache.
                    SpUtils.put(appContext, "key_last_weather", body);
                    SpUtils.put(appContext, "key_last_time", System.currentTimeMillis());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.weatherInfoBack(weather);
                        }
                    });
                } catch (Exception e) {
                    // Catches JSON errors and failures in the preference writes alike.
                    deliverError(callback, "获取天气失败");
                }
            }
        });
    }

    private static void deliverError(final WeatherCallback callback, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.errorWeatherInfo(error);
            }
        });
    }
}
