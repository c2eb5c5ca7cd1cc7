// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.c.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.b.l;

/**
 * Under the name the game code uses: a rewarded video. A non-empty placement loads; showing a
 * loaded ad plays it at once (start, end, reward, close), each event posted on the main thread.
 */
public class a_2 {
    /** The network that the stand-in reports as having filled every ad. */
    public static final int NETWORK_FIRM_ID = 15;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private b_2 listener;
    private boolean loaded;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.a(new l("placement id is empty"));
                } else {
                    loaded = true;
                    listener.a();
                }
            }
        });
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad. */
    public void a(Activity activity) {
        final com.anythink.core.b.a_2 info = new com.anythink.core.b.a_2(NETWORK_FIRM_ID, placementId);
        final boolean ready = loaded;
        loaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.a(new l("no ad is loaded"), info);
                    return;
                }
                listener.a(info);
                listener.d(info);
                listener.e(info);
                listener.c(info);
            }
        });
    }
}
