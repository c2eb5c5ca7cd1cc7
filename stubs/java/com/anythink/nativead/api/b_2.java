// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/**
 * Under the name the game code uses: the game's renderer of a native ad.
 */
public interface b_2<T extends com.anythink.nativead.b.a.a_2> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
