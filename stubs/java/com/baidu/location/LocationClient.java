/*
 * Stand-in for the Baidu location SDK (not served): the location device of this machine. The fix
 * comes from a setting: SharedPreferences "baidu_location" (keys "city", "loc_type"), else the
 * system property baidu.location.city, else 北京市 with loc type 161 (network fix). Fixes are
 * delivered on the main thread to the registered listeners, repeated every scan span if >= 1000 ms;
 * the city is given only when the option asks for the address.
 */
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners =
            new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("baidu_location", Context.MODE_PRIVATE);
            String city = prefs.getString("city", System.getProperty("baidu.location.city", "北京市"));
            BDLocation location = new BDLocation(prefs.getInt("loc_type", BDLocation.TypeNetWorkLocation),
                    option.needAddress ? city : null);
            for (BDAbstractLocationListener listener
                    : new ArrayList<BDAbstractLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }
}
