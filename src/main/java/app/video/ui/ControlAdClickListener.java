/*
 * Forwards a click on the reward layout to its AdActionListener as onAdClick; when no listener is
 * set the click does nothing.
 */
package app.video.ui;

import android.view.View;

import app.video.callback.AdActionListener;
import com.brasaren.api.video.view.RewardVideoAdLayout;

public class ControlAdClickListener implements View.OnClickListener {

    private final RewardVideoAdLayout controlView;

    public ControlAdClickListener(RewardVideoAdLayout controlView) {
        this.controlView = controlView;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after construction is still reached.
        AdActionListener adActionListener = controlView.adActionListener;
        if (adActionListener != null) {
            adActionListener.onAdClick();
        }
    }
}
