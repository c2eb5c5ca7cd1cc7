// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.core.b;

/**
 * Under the name the game code uses: what an ad event was about.
 */
public class a_2 {
    private final int networkFirmId;
    private final String adUnitId;

    public a_2(int networkFirmId, String adUnitId) {
        this.networkFirmId = networkFirmId;
        this.adUnitId = adUnitId;
    }

    /** The id of the ad network that filled the ad. */
    public int a() {
        return networkFirmId;
    }

    /** The ad unit that was filled. */
    public String b() {
        return adUnitId;
    }

    @Override
    public String toString() {
        return "a_2{networkFirmId=" + networkFirmId + ", adUnitId=" + adUnitId + "}";
    }
}
