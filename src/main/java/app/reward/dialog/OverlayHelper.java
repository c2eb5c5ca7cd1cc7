/*
 * Holds the settings and state for a blurred overlay over an activity, and builds that overlay
 * view. attachBlurView works out a top offset from the toolbar or action bar height unless
 * fullScreen is set, and stores it as a top margin in layoutParams when the activity type or API
 * level calls for one. Callers then read blurView and layoutParams from the fields to place the
 * overlay.
 */
package app.reward.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brasaren.api.video.blur.BlurView;

public class OverlayHelper {

    /**
     * Must be non-null when attachBlurView runs. BaseVideoDialogFragment sets it and clears it on
     * attach and detach.
     */
    public Activity activity;

    /**
     * When set, its height is used for the offset instead of any action bar height.
     */
    public Toolbar toolbar;

    /**
     * When true, the offset is 0 and no bar is queried.
     */
    public boolean fullScreen;


    public BlurView blurView;

    public float blurRadius;

    public float downScaleFactor;


    public FrameLayout.LayoutParams layoutParams;

    public OverlayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always builds a new BlurView, with the blur radius and down scale factor set here, and
     * MATCH_PARENT params. The caller must add the view to the window.
     */
    public final void attachBlurView() {
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        int actionbarHeight;

        if (fullScreen) {
            actionbarHeight = 0;
        } else {
            // Catching NoClassDefFoundError lets the method fall back to the platform action bar
            // when the AppCompat classes can't be loaded.
            try {
                if (toolbar != null) {
                    // View heights read 0 before layout, so the offset reflects the bar only after
                    // it has been measured.
                    actionbarHeight = toolbar.getHeight();
                } else {
                    if (activity instanceof AppCompatActivity) {
                        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();

                        if (actionBar != null) {
                            actionbarHeight = actionBar.getHeight();
                        } else {
                            actionbarHeight = 0;
                        }

                    } else {
                        // The platform action bar exists from API 11 (HONEYCOMB); below that the
                        // offset is 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            android.app.ActionBar actionBar = activity.getActionBar();
                            if (actionBar != null) {
                                actionbarHeight = actionBar.getHeight();
                            } else {
                                actionbarHeight = 0;
                            }
                        } else {
                            actionbarHeight = 0;
                        }
                    }
                }
            } catch (NoClassDefFoundError e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    android.app.ActionBar actionBar = activity.getActionBar();
                    if (actionBar != null) {
                        actionbarHeight = actionBar.getHeight();
                    } else {
                        actionbarHeight = 0;
                    }
                } else {
                    actionbarHeight = 0;
                }
            }
        }


        try {
            // Place the view below the action bar.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ||
                    activity instanceof AppCompatActivity) {
                layoutParams.setMargins(0, actionbarHeight, 0, 0);
                layoutParams.gravity = Gravity.TOP;
            }
        } catch (NoClassDefFoundError e) {
            // If the instanceof check can't load AppCompatActivity, the margin is set back to
            // zero.
            layoutParams.setMargins(0, 0, 0, 0);
        }

        blurView = new BlurView(activity);
        blurView.setBlurRadius(blurRadius);
        blurView.setDownScaleFactor(downScaleFactor);
    }
}
