// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import com.anythink.core.b.l;

/**
 * Under the name the game code uses: the native ad's load listener.
 */
public interface e {
    /** Loaded. */
    void a();

    /** The load failed. */
    void a(l adError);
}
