package com.brasaren.api.util;

import android.util.Log;

/**
 * The SDK's log: errors always, information only in debug mode.
 */
public class HRLogUtil {
    private static final String TAG = "hrsdk";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }
}
