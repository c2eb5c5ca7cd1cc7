package com.brasaren.api.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

/**
 * Device facts for the update report; each is empty where the device or a permission gives none.
 */
public class DeviceUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return nonNull(tm.getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** No advertising-id service is bundled with the SDK, so the device gives none. */
    public static String getOaid() {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** Hides the status and navigation bars until the user swipes them in. */
    public static void HideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
