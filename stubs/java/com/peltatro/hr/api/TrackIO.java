// STAND-IN for the tracking service's client (see README).
package com.peltatro.hr.api;

import android.util.Log;

/**
 * The tracking service's client: each report is logged under the tag "TrackIO".
 */
public class TrackIO {

    public static void setAdShow(String platform, String adUnit, String type) {
        Log.i("TrackIO", "adShow " + platform + " " + adUnit + " " + type);
    }

    public static void setAdClick(String platform, String adUnit) {
        Log.i("TrackIO", "adClick " + platform + " " + adUnit);
    }

    public static void setEvent(String name) {
        Log.i("TrackIO", "event " + name);
    }
}
