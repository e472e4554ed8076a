/*
 * Stand-in for the okhttputils library (not served): a cookie store kept in SharedPreferences, so
 * the server's cookies (session) are replayed on later calls and after a restart.
 */
package com.lzy.okhttputils.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {
    private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        Context context = OkHttpUtils.getContext();
        prefs = context == null ? null : context.getSharedPreferences("okhttputils_cookies", Context.MODE_PRIVATE);
        if (prefs != null) {
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                String value = String.valueOf(e.getValue());
                int tab = value.indexOf('\t');
                HttpUrl url = tab > 0 ? HttpUrl.parse(value.substring(0, tab)) : null;
                Cookie cookie = url == null ? null : Cookie.parse(url, value.substring(tab + 1));
                if (cookie != null) {
                    cookies.put(e.getKey(), cookie);
                }
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        for (Cookie cookie : list) {
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            cookies.put(key, cookie);
            if (editor != null) {
                editor.putString(key, "http://" + cookie.domain() + cookie.path() + "\t" + cookie);
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> e = it.next();
            if (e.getValue().expiresAt() < now) {
                it.remove();
                if (prefs != null) {
                    prefs.edit().remove(e.getKey()).apply();
                }
            } else if (e.getValue().matches(url)) {
                result.add(e.getValue());
            }
        }
        return result;
    }
}
