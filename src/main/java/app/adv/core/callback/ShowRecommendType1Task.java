/*
 * When run, it builds a PromoDialog on the stored activity and shows it, so run belongs on that
 * activity's UI thread.
 */
package app.adv.core.callback;

import android.app.Activity;

import app.adv.sdk.dialog.PromoDialog;

/**
 * Shows the type-1 recommendation on the activity.
 */
public class ShowRecommendType1Task implements Runnable {
    private final Activity activity;

    public ShowRecommendType1Task(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new PromoDialog(activity).show();
    }
}
