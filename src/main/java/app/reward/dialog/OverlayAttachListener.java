package app.reward.dialog;

import android.view.ViewTreeObserver;

/**
 * One-shot pre-draw listener that waits for the helper's activity. It then unregisters itself,
 * builds the blur overlay and adds it to that activity's window.
 */
public class OverlayAttachListener implements ViewTreeObserver.OnPreDrawListener {
    public final OverlayHelper helper;

    public OverlayAttachListener(OverlayHelper helper) {
        this.helper = helper;
    }

    @Override
    public boolean onPreDraw() {

        if (helper.activity != null) {

            helper.activity
                    .getWindow()
                    .getDecorView()
                    .getViewTreeObserver()
                    .removeOnPreDrawListener(this);

            helper.attachBlurView();

            helper.activity.getWindow().addContentView(helper.blurView, helper.layoutParams);
        }

        // Returning true lets the frame draw. While activity is null, the listener stays
        // registered and tries again on each frame.
        return true;
    }
}
