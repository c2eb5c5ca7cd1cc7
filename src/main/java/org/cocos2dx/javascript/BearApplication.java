package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;

public class BearApplication extends Application {
    public static Context applicationContext;

    /** Ad network id, as the ad SDK reports it, to the name that tracking reports. */
    public static final Map<Integer, String> map = new HashMap<>();

    static {
        map.put(8, "tencent");
        map.put(15, "pangle");
        map.put(22, "baidu");
        map.put(28, "kuaishou");
        map.put(29, "sigmob");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        // The native ads' image views load through Fresco.
        Fresco.initialize(this);
    }
}
