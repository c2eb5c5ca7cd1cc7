/*
 * Dialog fragment base that lays a blurred overlay over the host activity's content while it is
 * shown, and blocks dismissal by the back key or by an outside touch. onCreate creates an
 * OverlayHelper with full-screen, blur radius and down scale settings. onResume then has the
 * helper build a BlurView and adds it to the activity window, either at once or from an
 * OverlayAttachListener when the decor view is not yet shown. onDismiss detaches the overlay, and
 * onAttach and onDetach keep the helper's activity in step with the fragment's host.
 */
package app.reward.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public abstract class BaseVideoDialogFragment extends DialogFragment {

    public OverlayHelper overlayHelper;
    /**
     * When this is false, onStart clears the dialog window's dim-behind flag; onCreate sets it to
     * true.
     */
    public boolean keepDim;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // On the first attach onCreate has not run yet, so overlayHelper is null here and gets its
        // activity in onCreate instead.
        if (overlayHelper != null) overlayHelper.activity = activity;
    }

    private static final float DEFAULT_BLUR_RADIUS = 2;
    private static final float DEFAULT_DOWN_SCALE_FACTOR = 10.0F;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overlayHelper = new OverlayHelper(getActivity());
        float downScaleFactor = DEFAULT_DOWN_SCALE_FACTOR;
        if (downScaleFactor <= 1.0) {
            throw new IllegalArgumentException(
                    "Down scale must be strictly greater than 1.0. Found : " + DEFAULT_DOWN_SCALE_FACTOR
            );
        }
        overlayHelper.fullScreen = true;
        // The overlay is built later, in attachBlurView, which applies these.
        overlayHelper.blurRadius = DEFAULT_BLUR_RADIUS;
        overlayHelper.downScaleFactor = DEFAULT_DOWN_SCALE_FACTOR;
        keepDim = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Consume the back key so it can't dismiss the dialog.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true for KEYCODE_BACK swallows both its down and up events, while
                    // other keys keep their default handling.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            // Also disable the default behaviour of dialog cancelled on outside touches.
            getDialog().setCanceledOnTouchOutside(false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null) {
            // Clearing the dismiss message stops the dialog from sending it when the dialog is
            // torn down along with the view.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (overlayHelper != null) overlayHelper.activity = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (overlayHelper != null) {
            // The overlay is removed from its parent and the reference is nulled, so the next
            // onResume builds a fresh overlay.
            View blurView = overlayHelper.blurView;
            if (blurView != null) {
                ViewGroup parent = (ViewGroup) blurView.getParent();
                if (parent != null) parent.removeView(overlayHelper.blurView);
                overlayHelper.blurView = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (overlayHelper != null) {
            boolean retain = getRetainInstance();
            // An overlay is built when none exists, or on every resume when the instance is
            // retained. overlayHelper.activity must be non-null here.
            if (overlayHelper.blurView == null || retain) {
                // isShown stays false until the decor view and its ancestors are visible. In that
                // case the work moves to a one-shot pre-draw listener.
                if (overlayHelper.activity.getWindow().getDecorView().isShown()) {
                    overlayHelper.attachBlurView();
                    overlayHelper.activity.getWindow().addContentView(overlayHelper.blurView, overlayHelper.layoutParams);
                } else {
                    // Wait until the decor view is about to be drawn before adding the view.
                    overlayHelper.activity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                            new OverlayAttachListener(overlayHelper)
                    );
                }
            }
        }
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        // This runs before super.onStart, which shows the dialog, so the flag is cleared before
        // the dialog appears.
        if (dialog != null && !keepDim) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        super.onStart();
    }

}
