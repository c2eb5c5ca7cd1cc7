/*
 * Runnable that makes the given layout visible and then starts its translate animation; the layout
 * is made visible first because an invisible view does not draw the animation.
 */
package app.video.ui;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.brasaren.api.video.view.RewardVideoAdLayout;

/**
 * Can be posted to run later, since it holds only the layout and the animation.
 */
public class ControlSlideInRunnable implements Runnable {

    private final LinearLayout layout;

    private final TranslateAnimation animation;

    public ControlSlideInRunnable(RewardVideoAdLayout controlView, LinearLayout layout, TranslateAnimation animation) {
        this.layout = layout;
        this.animation = animation;
    }

    @Override
    public void run() {
        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(animation);
    }
}
