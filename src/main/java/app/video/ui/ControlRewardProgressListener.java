/*
 * Updates the reward layout during playback: counts the countdown down, shows the given text view
 * and the controls on pause, and switches to the end card on completion.
 */
package app.video.ui;

import android.view.View;
import android.widget.TextView;

import app.video.callback.PlaybackListener;
import com.brasaren.api.video.view.RewardVideoAdLayout;

public class ControlRewardProgressListener implements PlaybackListener {
    private final RewardVideoAdLayout controlView;

    private final TextView textView;

    public ControlRewardProgressListener(RewardVideoAdLayout controlView, TextView textView) {
        this.controlView = controlView;
        this.textView = textView;
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgress(int progress) {
        // Only a visible countdown is updated, so nothing shows until onReady reveals it.
        if (controlView.countdownView != null && controlView.countdownView.getVisibility() == View.VISIBLE) {
            // Remaining time truncated to seconds: a duration of 30500 and progress of 10000 give
            // 20.
            controlView.countdownView.setText(String.valueOf((controlView.player.getDuration() - progress) / 1000));
        }
    }

    @Override
    public void onPause() {
        textView.setVisibility(View.VISIBLE);
        controlView.setControlsVisible(true);
    }

    @Override
    public void onComplete() {
        controlView.setEndCardVisible(true);
        controlView.setControlsVisible(false);
        controlView.player.setVisibility(View.VISIBLE);
    }
}
