// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Under the name the game code uses: a loaded native ad. Rendering hands the game's renderer the
 * ad; preparing the view makes it clickable, adds a close control and reports the impression.
 */
public class g {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final com.anythink.nativead.b.a.a_2 ad;
    private final com.anythink.core.b.a_2 info;
    private d eventListener;
    private c_2 closeListener;

    public g(Context context, com.anythink.nativead.b.a.a_2 ad) {
        this.context = context;
        this.ad = ad;
        this.info = new com.anythink.core.b.a_2(com.anythink.c.b.a_2.NETWORK_FIRM_ID, ad.getPlacementId());
    }

    /** Destroys the ad: no more events. */
    public void a() {
        eventListener = null;
        closeListener = null;
    }

    public void b() {
    }

    public void c() {
    }

    public void a(d listener) {
        this.eventListener = listener;
    }

    public void a(c_2 listener) {
        this.closeListener = listener;
    }

    /** Renders the ad into the view with the game's renderer. */
    public void a(ATNativeAdView view, b_2<com.anythink.nativead.b.a.a_2> renderer) {
        View adView = renderer.createView(context, info.a());
        renderer.renderAdView(adView, ad);
        view.removeAllViews();
        view.addView(adView);
    }

    /** Prepares the rendered view for clicks and reports it shown. */
    public void a(final ATNativeAdView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.b(view, info);
                }
            }
        });
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.a(view, info);
                }
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.a(view, info);
                }
            }
        });
    }
}
