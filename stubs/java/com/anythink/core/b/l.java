// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.core.b;

/**
 * Under the name the game code uses: an ad error.
 */
public class l {
    private final String message;

    public l(String message) {
        this.message = message;
    }

    /** The error's full text. */
    public String d() {
        return message;
    }
}
