// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import com.anythink.core.b.a_2;

/**
 * Under the name the game code uses: the native ad's event listener.
 */
public interface d {
    /** Video progress. */
    void a(ATNativeAdView view, int progress);

    /** Video ended. */
    void b(ATNativeAdView view);

    /** Video started. */
    void a(ATNativeAdView view);

    /** Clicked. */
    void b(ATNativeAdView view, a_2 adInfo);

    /** Shown. */
    void a(ATNativeAdView view, a_2 adInfo);
}
