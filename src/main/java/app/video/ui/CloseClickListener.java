/*
 * Turns a click into onClose on the video layout's current AdActionListener; with no listener set
 * the click is ignored.
 */
package app.video.ui;

import android.view.View;

import app.video.callback.AdActionListener;
import com.brasaren.api.video.view.VideoAdLayout;

public class CloseClickListener implements View.OnClickListener {

    private final VideoAdLayout adView;

    public CloseClickListener(VideoAdLayout adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        // Read on each click rather than cached, so a later listener change takes effect.
        AdActionListener adActionListener = adView.adActionListener;
        if (adActionListener != null) {
            adActionListener.onClose();
        }
    }
}
