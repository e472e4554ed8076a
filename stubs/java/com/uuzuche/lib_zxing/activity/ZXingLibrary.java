/* Stand-in for the zxing-library (not served): keeps the application context the scanner uses. */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    static Context appContext;

    public static void initDisplayOpinion(Context context) {
        appContext = context.getApplicationContext();
    }
}
