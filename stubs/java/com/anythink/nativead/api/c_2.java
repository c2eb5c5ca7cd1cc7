// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import com.anythink.core.b.a_2;

/**
 * Under the name the game code uses: told when the native ad's close control is clicked.
 */
public interface c_2 {
    void a(ATNativeAdView view, a_2 adInfo);
}
