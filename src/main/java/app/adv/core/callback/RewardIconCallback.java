/*
 * Logs how the reward video icon download went: a SUCCESS status logs an info line and any message
 * logs an error line. Nothing is passed on to the game.
 */
package app.adv.core.callback;

import app.download.StatusListener;

import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.util.HRLogUtil;

/**
 * Logs the download of a reward video's icon.
 */
public class RewardIconCallback implements StatusListener {

    @Override
    public void setStatusCode(int statusCode) {
        // Status codes other than SUCCESS log nothing, so only setMessage logs a failure.
        if (statusCode == OkhttpNetwork.SUCCESS) {
            HRLogUtil.i("reward video icon downloaded");
        }
    }

    @Override
    public void setMessage(String message) {
        HRLogUtil.e("reward video icon download fail: " + message);
    }
}
