// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import com.anythink.core.b.l;

/**
 * STAND-IN for the AnyThink ad SDK (not served by any registry; ad services are not rebuilt here),
 * under the name the game code uses: the native ad's load listener.
 */
public interface e {
    /** Loaded. */
    void a();

    /** The load failed. */
    void a(l adError);
}
