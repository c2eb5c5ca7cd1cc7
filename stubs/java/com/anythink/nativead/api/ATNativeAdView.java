// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Under the name the game code uses: the frame a native ad is rendered into.
 */
public class ATNativeAdView extends FrameLayout {

    public ATNativeAdView(Context context) {
        super(context);
    }
}
