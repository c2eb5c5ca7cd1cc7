/*
 * Reads the app's manifest meta-data through one shared instance that holds no state, so each call
 * asks the PackageManager again.
 */
package com.brasaren.api.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class MetaUtil {
    private static final MetaUtil instance = new MetaUtil();

    public static MetaUtil getInstance() {
        return instance;
    }

    private Bundle metaData(Context context) {
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Falls back to an empty Bundle when the app declares no meta-data or the lookup
            // fails, so the getters never see null.
            return bundle != null ? bundle : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public int getMetaIntOfApplication(Context context, String key) {
        // A missing key, or a value that is not an int, gives 0.
        return metaData(context).getInt(key);
    }

    public String getMetaStrOfApplication(Context context, String key) {
        Object value = metaData(context).get(key);
        // String.valueOf turns numbers or booleans from the manifest into text; only a missing key
        // gives null.
        return value == null ? null : String.valueOf(value);
    }
}
