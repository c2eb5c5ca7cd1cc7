/*
 * Reports one reward video's download to the game's listener under the advId given at
 * construction. A SUCCESS status calls the loaded callback.
 */
package app.adv.core.callback;

import app.download.StatusListener;

import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.listener.HRRewardVideoListener;

/**
 * Reports the download of one reward video to the game's listener.
 */
public class RewardLoadCallback implements StatusListener {
    private final HRRewardVideoListener listener;
    private final String advId;

    public RewardLoadCallback(HRRewardVideoListener listener, String advId) {
        this.listener = listener;
        this.advId = advId;
    }

    @Override
    public void setStatusCode(int statusCode) {
        // A non-SUCCESS status alone reports nothing, and the game hears of a failure only through
        // setMessage.
        if (statusCode == OkhttpNetwork.SUCCESS) {
            listener.onRewardVideoLoaded(advId);
        }
    }

    @Override
    public void setMessage(String message) {
        // Each message counts as a failure for this advId and is passed through as the reason.
        listener.onRewardVideoLoadFailed(advId, message);
    }
}
