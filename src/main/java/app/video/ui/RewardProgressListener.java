/*
 * Drives the video layout's countdown and reward text from playback progress, read as elapsed
 * milliseconds. The reward text counts down from rewardConfig.rewardSeconds; once that many whole
 * seconds have played it changes to the reward-earned message and reveals the countdown view
 * passed in. Pause shows the controls, and completion switches to the end card with the controls
 * hidden.
 */
package app.video.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltatro.hr.util.ResourceUtil;
import app.reward.model.RewardConfig;
import app.video.callback.PlaybackListener;
import com.brasaren.api.video.view.VideoAdLayout;

public class RewardProgressListener implements PlaybackListener {
    private final VideoAdLayout adView;
    private final RewardConfig rewardConfig;
    private final Context context;
    private final TextView countdownView;

    public RewardProgressListener(VideoAdLayout adView, RewardConfig rewardConfig, Context context, TextView countdownView) {
        this.adView = adView;
        this.rewardConfig = rewardConfig;
        this.context = context;
        this.countdownView = countdownView;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgress(int progress) {
        // Only visible views are updated, so nothing changes until FullscreenAdListener.onReady
        // shows them.
        if (adView.countdownView != null && adView.countdownView.getVisibility() == View.VISIBLE) {
            // Remaining time truncated to seconds: a duration of 30500 and progress of 10000 give
            // 20.
            adView.countdownView.setText(String.valueOf((adView.player.getDuration() - progress) / 1000));
        }
        if (adView.rewardTextView != null && adView.rewardTextView.getVisibility() == View.VISIBLE) {
            // Elapsed time truncates to whole seconds: with rewardSeconds 15, progress 16500 gives
            // 15 - 16 = -1, so the earned branch runs, while progress 14999 gives 15 - 14 = 1.
            int remainTime = rewardConfig.rewardSeconds - progress / 1000;
            // Zero counts as earned. This branch runs again on every later tick, setting the same
            // text and visibility each time.
            if (remainTime <= 0) {
                adView.rewardTextView.setText(adView.getResources().getString(ResourceUtil.getIdentifier(context, "hrsdk_fullscreen_video_getreward", "string")));
                countdownView.setVisibility(View.VISIBLE);
            } else {
                String rewardText = adView.getResources().getString(ResourceUtil.getIdentifier(context, "hrsdk_fullscreen_video_reward_text", "string"));
                adView.rewardTextView.setText(String.format(rewardText, rewardConfig.rewardSeconds - progress / 1000));
            }
        }
    }

    @Override
    public void onPause() {
        adView.setControlsVisible(true);
    }

    @Override
    public void onComplete() {
        adView.setEndCardVisible(true);
        adView.setControlsVisible(false);
        adView.player.setVisibility(View.VISIBLE);
    }
}
