package com.brasaren.api.video.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.reward.model.RewardConfig;
import app.video.callback.AdActionListener;

import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.util.MD5Util;

import java.io.File;

/**
 * The ad view of the full-screen video screen: the player, its controls, the bottom bar's button
 * and the end card.
 */
public class VideoAdLayout extends FrameLayout {
    public VideoPlayer player;
    public ImageView soundToggleView;
    public TextView countdownView;
    public TextView rewardTextView;
    public Button downloadButton;
    public ImageView endCard;
    public boolean prepared;
    public boolean muted;
    public AdActionListener adActionListener;
    public RewardConfig rewardConfig;

    public VideoAdLayout(Context context) {
        super(context);
    }

    public void setAdActionListener(AdActionListener listener) {
        this.adActionListener = listener;
    }

    /** The ad's action: opens its game when installed, else downloads it in the background. */
    public void openOrDownload() {
        ApkUtil.openOrDownload(getContext(), rewardConfig.packageName, rewardConfig.url,
                MD5Util.getStrMD5(rewardConfig.advId + rewardConfig.url) + ".apk");
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** Shows or hides the countdown and the sound toggle. */
    public void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (countdownView != null) {
            countdownView.setVisibility(visibility);
        }
        if (soundToggleView != null) {
            soundToggleView.setVisibility(visibility);
        }
    }

    /** Shows or hides the end card: the ad's icon over the last frame. */
    public void setEndCardVisible(boolean visible) {
        if (endCard == null) {
            endCard = new ImageView(getContext());
            FileUtil.setImgByLocalFile(endCard, new File(rewardConfig.iconPath));
            addView(endCard, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        endCard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
