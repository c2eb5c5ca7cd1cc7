// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.b.l;

import java.util.Map;

/**
 * Under the name the game code uses: a native ad placement. A non-empty placement loads one
 * self-rendered ad into the cache, reported on the main thread; b() takes it out.
 */
public class a_2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final e listener;
    private g cached;

    public a_2(Context context, String placementId, e listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Extra settings such as the ad's size; the stand-in renders at the view's size. */
    public void a(Map<String, Object> localExtra) {
    }

    /** Loads an ad into the cache. */
    public void a() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.a(new l("placement id is empty"));
                } else {
                    cached = new g(context, new com.anythink.nativead.b.a.a_2(placementId, false));
                    listener.a();
                }
            }
        });
    }

    /** Takes the cached ad, or null when none is cached. */
    public g b() {
        g ad = cached;
        cached = null;
        return ad;
    }
}
