/*
 * Shows a full-screen video ad for an app. onCreate copies the ad's details from the launching
 * Intent's extras into a RewardConfig, inflates layouts found by resource name, binds their views
 * onto one VideoAdLayout and starts its player. Every click, playback and progress listener from
 * app.video.ui gets that same VideoAdLayout, so they share its player, views and config. The
 * layout reports ad events through an AdActionListener that forwards them to the static
 * eventListener, which the caller sets before launch and which a finishing screen may clear in
 * onDestroy. The system bars are hidden again on create, on resume and each time the window
 * regains focus.
 */
package com.brasaren.api.video;

import app.reward.model.RewardConfig;
import app.video.callback.AdActionListener;
import app.video.ui.BackgroundDownloadClickListener;
import app.video.ui.AdClickListener;
import app.video.ui.DownloadButtonClickListener;
import app.video.ui.CloseClickListener;
import app.video.ui.FullscreenAdListener;
import app.video.ui.RewardProgressListener;
import app.video.ui.SlideInRunnable;
import app.video.ui.SoundToggleClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.player.control.PlayerFlags;

import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.video.controller.VideoController;
import com.brasaren.api.video.view.VideoAdLayout;

import java.io.File;

public class HRFullScreenVideoActivity extends AppCompatActivity {


    /**
     * Assigned in onCreate and read by every listener built there. onDestroy checks it for null
     * because onCreate may throw before assigning it.
     */
    public VideoAdLayout adView;


    /**
     * Static, so it is shared by every instance of this screen. onDestroy of a finished screen
     * sets it to null, so the caller must set it again before each launch.
     */
    public static AdActionListener eventListener;

    /** The listener that was set when this screen was launched. */
    private final AdActionListener startedWith = eventListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are looked up by name in this app's package at run time, so a renamed or
        // missing resource yields 0 instead of a build error. A 0 layout fails in setContentView,
        // and a 0 id makes findViewById return null.
        int fullscreenvideo_activity = this.getResources().getIdentifier("hrsdk_fullscreenvideo_activity", "layout", this.getPackageName());
        this.setContentView(fullscreenvideo_activity);
        DeviceUtil.HideSystemUi(this);

        int fullscreenvideo_rootAd = this.getResources().getIdentifier("hradv_fullscreenvideo_rootAd", "id", this.getPackageName());
        FrameLayout rootLayout = this.findViewById(fullscreenvideo_rootAd);

        Intent intent = this.getIntent();
        // getExtras is null when the Intent has no extras, so every read below assumes the
        // launcher supplied them. A missing string key gives null and a missing int key gives 0,
        // as with productId.
        Bundle extras = intent.getExtras();
        RewardConfig rewardConfig =  new RewardConfig();
        rewardConfig.path = extras.getString("path");
        rewardConfig.gameName = extras.getString("gameName");
        rewardConfig.url = extras.getString("url");
        rewardConfig.iconPath = extras.getString("iconPath");
        rewardConfig.introduction = extras.getString("introduction");
        rewardConfig.packageName = extras.getString("packageName");
        rewardConfig.productId = extras.getInt("productId");
        rewardConfig.md5 = extras.getString("md5");
        rewardConfig.planId = extras.getString("planId");
        rewardConfig.advId  = extras.getString("advId");
        // If this key is absent, rewardSeconds is 0.
        rewardConfig.rewardSeconds = extras.getInt("closeTime");

        adView = new VideoAdLayout(this);
        // Emptying the root first leaves the new ad layout as its only child.
        rootLayout.removeAllViews();
        rootLayout.addView(adView);
        adView.setOnClickListener(new AdClickListener(adView));
        adView.rewardConfig = rewardConfig;
        int layoutId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_layout", "layout", this.getPackageName());
        // With attachToRoot set to true, inflate returns adView itself, so each findViewById on
        // layout searches adView's whole tree.
        View layout = LayoutInflater.from(this).inflate(layoutId, adView, true);

        int playerId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_player", "id", this.getPackageName());
        adView.player = layout.findViewById(playerId);

        int soundSwitchId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_sound_switch", "id", this.getPackageName());
        adView.soundToggleView = layout.findViewById(soundSwitchId);

        int countdownId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_countdown", "id", this.getPackageName());
        adView.countdownView = layout.findViewById(countdownId);

        int rewardTextId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_reward_text", "id", this.getPackageName());
        adView.rewardTextView = layout.findViewById(rewardTextId);

        int switchId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_switch", "id", this.getPackageName());
        TextView switchView = layout.findViewById(switchId);

        int bottomLayoutId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_layout", "id", this.getPackageName());
        LinearLayout bottomLayout = layout.findViewById(bottomLayoutId);

        int iconId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_icon", "id", this.getPackageName());
        // The bottom bar's children are searched only inside bottomLayout, so these ids must sit
        // under it in the layout file.
        ImageView bottomIcon = bottomLayout.findViewById(iconId);

        int nameId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_gameName", "id", this.getPackageName());
        TextView gameName = bottomLayout.findViewById(nameId);

        int introduceId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_gameIntroduce", "id", this.getPackageName());
        TextView gameIntroduce = bottomLayout.findViewById(introduceId);

        int downloadId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_bottom_downloadBtn", "id", this.getPackageName());
        adView.downloadButton = bottomLayout.findViewById(downloadId);

        // new File throws NullPointerException if the iconPath extra was absent.
        File iconFile = new File(rewardConfig.iconPath);
        FileUtil.setImgByLocalFile(bottomIcon, iconFile);
        gameName.setText(rewardConfig.gameName);
        gameIntroduce.setText(rewardConfig.introduction);
        // The button gets one fixed label when packageName is already installed and another when
        // it is not.
        if(ApkUtil.checkAppInstalled(this, rewardConfig.packageName)) {
            adView.downloadButton.setText("打开试玩");
        }else {
            adView.downloadButton.setText("立即下载");
        }

        // These listeners receive adView, and the two download listeners also receive this screen.
        switchView.setOnClickListener(new CloseClickListener(adView));
        bottomIcon.setOnClickListener(new BackgroundDownloadClickListener(adView, this));
        adView.downloadButton.setOnClickListener(new DownloadButtonClickListener(adView, this));

        // Slides the bottom bar up from below its own height
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);

        translateAnimation.setDuration(1000);

        // The bar waits 500 ms, then SlideInRunnable gets the bar and the 1000 ms animation to
        // run.
        bottomLayout.postDelayed(new SlideInRunnable(adView, bottomLayout, translateAnimation), 500);

        int relativePlayerId = this.getResources().getIdentifier("hrsdk_fullscreenvideo_relativePlayer", "id", this.getPackageName());
        RelativeLayout playerLayout = layout.findViewById(relativePlayerId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // LinearLayout.LayoutParams assumes the player layout's parent is a LinearLayout. The
        // player area fills that parent in both directions.
        playerLayout.setLayoutParams( layoutParams);

        VideoController videoController = new VideoController(this);
        // The controller is hidden, so no playback controls are drawn. It is still attached to the
        // player below and carries RewardProgressListener.
        videoController.setVisibility(View.GONE);
        PlayerFlags playerFlags = new PlayerFlags();
        // autoPlay is set before setUrl, so the flags are in place when the source is given.
        playerFlags.autoPlay = true;
        adView.player.setPlayerConfig(new PlayerFlags(playerFlags));

        adView.player.setUrl(rewardConfig.path);
        // play is called only when adView is not marked prepared and nothing is playing, so the
        // player is not given a second start call.
        if(!adView.prepared && !adView.player.isPlaying()) {
            adView.player.play();
        }
        adView.player.setVideoListener(new FullscreenAdListener(adView, this, rewardConfig,  switchView));
        adView.player.setVideoController(videoController);

        videoController.setControllerListener(new RewardProgressListener(adView,  rewardConfig, this,  switchView));
        adView.soundToggleView.setOnClickListener(new SoundToggleClickListener(adView, this));

        // Each callback reads the static eventListener at call time, so a listener set or cleared
        // after launch is the one that gets the event.
        adView.setAdActionListener(new AdActionListener() {

            @Override
            public void onAdClick() {
                if(eventListener != null) {
                    eventListener.onAdClick();
                }

            }

            @Override
            public void onShow(int width, int height) {
                if(eventListener != null) {
                    eventListener.onShow(width, height);
                }
            }

            @Override
            public void onVideoComplete() {
                if(eventListener != null) {
                    eventListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoStart() {
                if(eventListener != null) {
                    eventListener.onVideoStart();
                }
            }

            @Override
            public void onClose() {
                if(eventListener != null) {
                    eventListener.onClose();
                }
                // Closing ends this screen after the caller has been told.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the caller's listener is not held after this screen is
        // gone. Only a finished screen drops it, and only if no later launch has set another one.
        if (isFinishing() && eventListener == startedWith) {
            eventListener = null;
        }
        if(adView != null && adView.player != null) {
            // The player is released on every destroy, including a configuration change. In that
            // case the screen is rebuilt from the same extras, and because isFinishing is false,
            // eventListener is kept.
            adView.player.release();
        }
    }

    // Keys are not passed on, so Back cannot close the ad
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding again on resume covers system bars that came back while the screen was in the
        // background.
        DeviceUtil.HideSystemUi(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only regaining focus re-hides the bars, for example after a dialog or the notification
        // shade closes.
        if (hasFocus) {
            DeviceUtil.HideSystemUi(this);
        }
    }

}
