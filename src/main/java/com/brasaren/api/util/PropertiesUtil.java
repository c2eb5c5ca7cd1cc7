package com.brasaren.api.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

    /** The key's value in the properties asset, or null when the asset or the key is missing. */
    public static String getString(Context context, String assetFile, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(assetFile)) {
            properties.load(in);
        } catch (IOException e) {
            HRLogUtil.e("PropertiesUtil " + assetFile + ": " + e.getMessage());
        }
        return properties.getProperty(key);
    }
}
