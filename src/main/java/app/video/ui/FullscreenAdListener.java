/*
 * Bridges the video layout's view events to its AdActionListener and sets up the reward screen. A
 * size change reports onShow and reveals the countdown view passed in. Readiness reports
 * onVideoStart and shows the layout's countdown, sound toggle and reward text. Completion reports
 * onVideoComplete. Each AdActionListener call is skipped when none is set, while the view updates
 * still run.
 */
package app.video.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltatro.hr.util.ResourceUtil;
import app.reward.model.RewardConfig;
import app.video.callback.AdActionListener;
import app.video.callback.VideoViewListener;
import com.brasaren.api.video.view.VideoAdLayout;

public class FullscreenAdListener implements VideoViewListener {
    private final VideoAdLayout adView;
    private final Context context;
    private final RewardConfig rewardConfig;
    /**
     * Passed in separately from the layout's own countdownView field; onSizeChanged uses this
     * view, while onReady uses the layout's.
     */
    private final TextView countdownView;

    public FullscreenAdListener(VideoAdLayout adView, Context context, RewardConfig rewardConfig, TextView countdownView) {
        this.adView = adView;
        this.context = context;
        this.rewardConfig = rewardConfig;
        this.countdownView = countdownView;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        AdActionListener adActionListener = adView.adActionListener;
        if (adActionListener != null) {
            adActionListener.onShow(width, height);
        }
        countdownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion() {
        AdActionListener adActionListener = adView.adActionListener;
        if (adActionListener != null) {
            adActionListener.onVideoComplete();
        }
    }

    @Override
    public void onReady() {
        // Ready: the video starts.
        AdActionListener adActionListener = adView.adActionListener;
        if (adActionListener != null) {
            adActionListener.onVideoStart();
        }
        if (adView.countdownView != null) {
            adView.countdownView.setVisibility(View.VISIBLE);
            // The starting countdown is the duration in whole seconds, truncated: 30500 ms gives
            // "30"; RewardProgressListener counts down from it.
            adView.countdownView.setText(String.valueOf(adView.player.getDuration() / 1000));
        }
        if (adView.soundToggleView != null) {
            adView.soundToggleView.setVisibility(View.VISIBLE);
        }
        if (adView.rewardTextView != null) {
            adView.rewardTextView.setVisibility(View.VISIBLE);
            // The string resource is looked up by name through ResourceUtil at each ready event.
            String rewardText = adView.getResources().getString(ResourceUtil.getIdentifier(context, "hrsdk_fullscreen_video_reward_text", "string"));
            // String.format fills the resource's placeholder with rewardConfig.rewardSeconds, for
            // example 15, the starting value that RewardProgressListener counts down on each
            // progress tick.
            adView.rewardTextView.setText(String.format(rewardText, rewardConfig.rewardSeconds));
        }
    }

    @Override
    public void onResize(int width, int height) {

    }
}
