/*
 * Bridges the reward layout's video view events to its AdActionListener and reveals controls: a
 * size change reports onShow and shows the given text view, readiness reports onVideoStart and
 * shows the countdown and sound toggle, and completion reports onVideoComplete. Each
 * AdActionListener call is skipped when none is set, while the view updates still run.
 */
package app.video.ui;

import android.view.View;
import android.widget.TextView;

import app.video.callback.AdActionListener;
import app.video.callback.VideoViewListener;
import com.brasaren.api.video.view.RewardVideoAdLayout;

public class ControlFullscreenAdListener implements VideoViewListener {
    private final RewardVideoAdLayout controlView;

    private final TextView textView;

    public ControlFullscreenAdListener(RewardVideoAdLayout controlView, TextView textView) {
        this.controlView = controlView;
        this.textView = textView;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // The listener is notified before the text view is shown.
        AdActionListener adActionListener = controlView.adActionListener;
        if (adActionListener != null) {
            adActionListener.onShow(width, height);
        }
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCompletion() {
        AdActionListener adActionListener = controlView.adActionListener;
        if (adActionListener != null) {
            adActionListener.onVideoComplete();
        }
    }

    @Override
    public void onReady() {
        // Ready: the video starts.
        AdActionListener adActionListener = controlView.adActionListener;
        if (adActionListener != null) {
            adActionListener.onVideoStart();
        }
        if (controlView.countdownView != null) {
            controlView.countdownView.setVisibility(View.VISIBLE);
            // The starting countdown is the duration in whole seconds, truncated: 30500 ms gives
            // "30". ControlRewardProgressListener then counts down from it while the view stays
            // visible.
            controlView.countdownView.setText(String.valueOf(controlView.player.getDuration() / 1000));
        }
        if (controlView.soundToggleView != null) {
            controlView.soundToggleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResize(int width, int height) {

    }
}
