/*
 * Logs how the full-screen video icon download went: a SUCCESS status logs an info line and any
 * message logs an error line. Nothing is passed on to the game.
 */
package app.adv.core.callback;

import app.download.StatusListener;

import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.util.HRLogUtil;

/**
 * Logs the download of a full-screen video's icon.
 */
public class FullScreenIconCallback implements StatusListener {

    @Override
    public void setStatusCode(int statusCode) {
        // Status codes other than SUCCESS log nothing, so only setMessage logs a failure.
        if (statusCode == OkhttpNetwork.SUCCESS) {
            HRLogUtil.i("full-screen video icon downloaded");
        }
    }

    @Override
    public void setMessage(String message) {
        HRLogUtil.e("full-screen video icon download fail: " + message);
    }
}
