// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.c.b;

import com.anythink.core.b.a_2;
import com.anythink.core.b.l;

/**
 * Under the name the game code uses: the rewarded video's listener.
 */
public interface b_2 {
    /** Loaded. */
    void a();

    /** The load failed. */
    void a(l adError);

    /** Playback started. */
    void a(a_2 adInfo);

    /** Clicked. */
    void b(a_2 adInfo);

    /** Closed. */
    void c(a_2 adInfo);

    /** Playback ended. */
    void d(a_2 adInfo);

    /** The reward was earned. */
    void e(a_2 adInfo);

    /** Playback failed. */
    void a(l adError, a_2 adInfo);
}
