/*
 * Shows a rewarded full-screen video ad. onCreate takes the same steps as
 * HRFullScreenVideoActivity: it copies the extras into a RewardConfig, finds layouts and ids by
 * name, binds views onto a RewardVideoAdLayout and starts the player with autoPlay. It uses the
 * hrsdk_rewardvideo resources and the Control listener variants, and most of those listeners get
 * only adView and the close view, not the config. When the layout reports that the video
 * completed, the screen forwards the event and then opens a RewardDialogFragment, whose
 * DialogListener finishes the screen. Ad events reach the static eventListener, which the caller
 * sets before each launch.
 */
package com.brasaren.api.video;

import app.reward.model.GameInfo;
import app.reward.model.RewardConfig;
import app.reward.dialog.RewardDialogFragment;
import app.video.callback.AdActionListener;
import app.video.callback.VideoMarker;
import app.video.ui.ControlBackgroundDownloadClickListener;
import app.video.ui.ControlAdClickListener;
import app.video.ui.ControlDownloadButtonClickListener;
import app.video.ui.ControlCloseClickListener;
import app.video.ui.ControlFullscreenAdListener;
import app.video.ui.ControlRewardProgressListener;
import app.video.ui.ControlSlideInRunnable;
import app.video.ui.ControlSoundToggleClickListener;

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
import com.brasaren.api.video.view.RewardVideoAdLayout;

import java.io.File;

/**
 * Rewarded full-screen video ad screen. It sets up like the plain full-screen screen, but its
 * listeners are the Control variants, and a completed video shows a reward dialog.
 */
public class HRRewardFullScreenActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate and shared by every Control listener. onDestroy checks it for null in
     * case onCreate threw first.
     */
    public RewardVideoAdLayout adView;

    /**
     * Static, so every instance of this screen shares it. onDestroy of a finished screen sets it
     * to null, so it must be set again before each launch.
     */
    public static AdActionListener eventListener;

    /** The listener that was set when this screen was launched. */
    private final AdActionListener startedWith = eventListener;

    /**
     * Listeners of this screen's player. The reward dialog finishes the screen through a
     * DialogListener.
     */
    public interface PlayerListener {
        /**
         * Adds a finish call to what VideoMarker declares. The anonymous implementation in
         * onVideoComplete is the only one shown.
         */
        interface DialogListener extends VideoMarker {
            void finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are looked up by name in this app's package, so a missing name gives 0.
        // setContentView then fails, and findViewById returns null.
        int rewardvideo_activity = this.getResources().getIdentifier("hrsdk_rewardvideo_activity", "layout", this.getPackageName());
        this.setContentView(rewardvideo_activity);
        DeviceUtil.HideSystemUi(this);

        int rewardvideo_rootAd = this.getResources().getIdentifier("hradv_rewardvideo_rootAd", "id", this.getPackageName());
        FrameLayout rootLayout = this.findViewById(rewardvideo_rootAd);

        Intent intent = this.getIntent();
        // Extras must be present, or the reads below fail on null. closeTime is not read here, so
        // rewardSeconds keeps RewardConfig's starting value.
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

        adView = new RewardVideoAdLayout(this);
        // Emptying the root first makes adView its only child.
        rootLayout.removeAllViews();
        rootLayout.addView(adView);
        adView.setOnClickListener(new ControlAdClickListener(adView));
        adView.rewardConfig = rewardConfig;
        int layoutId = this.getResources().getIdentifier("hrsdk_rewardvideo_layout", "layout", this.getPackageName());
        // With attachToRoot set to true, inflate returns adView, so the lookups below search its
        // whole tree.
        View layout = LayoutInflater.from(this).inflate(layoutId, adView, true);

        int playerId = this.getResources().getIdentifier("hrsdk_rewardvideo_player", "id", this.getPackageName());
        adView.player = layout.findViewById(playerId);

        int soundSwitchId = this.getResources().getIdentifier("hrsdk_rewardvideo_sound_switch", "id", this.getPackageName());
        adView.soundToggleView = layout.findViewById(soundSwitchId);

        int countdownId = this.getResources().getIdentifier("hrsdk_rewardvideo_countdown", "id", this.getPackageName());
        adView.countdownView = layout.findViewById(countdownId);


        // This screen binds no reward text view.
        int switchId = this.getResources().getIdentifier("hrsdk_rewardvideo_switch", "id", this.getPackageName());
        TextView switchView = layout.findViewById(switchId);

        int bottomLayoutId = this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_layout", "id", this.getPackageName());
        LinearLayout bottomLayout = layout.findViewById(bottomLayoutId);

        int iconId = this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_icon", "id", this.getPackageName());
        // These ids are searched only within bottomLayout, so they must be its descendants.
        ImageView bottomIcon = bottomLayout.findViewById(iconId);

        int nameId = this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_gameName", "id", this.getPackageName());
        TextView gameName = bottomLayout.findViewById(nameId);

        int introduceId = this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_gameIntroduce", "id", this.getPackageName());
        TextView gameIntroduce = bottomLayout.findViewById(introduceId);

        int downloadId = this.getResources().getIdentifier("hrsdk_rewardvideo_bottom_downloadBtn", "id", this.getPackageName());
        adView.downloadButton = bottomLayout.findViewById(downloadId);

        // new File throws NullPointerException when the iconPath extra is missing.
        File iconFile = new File(rewardConfig.iconPath);
        FileUtil.setImgByLocalFile(bottomIcon, iconFile);
        gameName.setText(rewardConfig.gameName);
        gameIntroduce.setText(rewardConfig.introduction);
        // The label depends only on whether packageName is installed on the device.
        if(ApkUtil.checkAppInstalled(this, rewardConfig.packageName)) {
            adView.downloadButton.setText("打开试玩");
        }else {
            adView.downloadButton.setText("立即下载");
        }

        // Each Control listener gets the same adView, so all of them act on one shared player and
        // view set.
        switchView.setOnClickListener(new ControlCloseClickListener(adView));
        bottomIcon.setOnClickListener(new ControlBackgroundDownloadClickListener(adView, this));
        adView.downloadButton.setOnClickListener(new ControlDownloadButtonClickListener(adView, this));

        // Slides the bottom bar up from below its own height
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);

        translateAnimation.setDuration(1000);

        // ControlSlideInRunnable gets the bar and the 1000 ms slide after a 500 ms delay.
        bottomLayout.postDelayed(new ControlSlideInRunnable(adView, bottomLayout, translateAnimation), 500);

        int relativePlayerId = this.getResources().getIdentifier("hrsdk_rewardvideo_relativePlayer", "id", this.getPackageName());
        RelativeLayout playerLayout = layout.findViewById(relativePlayerId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // These params assume a LinearLayout parent. The player area fills it in both directions.
        playerLayout.setLayoutParams( layoutParams);

        VideoController videoController = new VideoController(this);
        // The hidden controller draws no controls but stays attached to the player and carries
        // ControlRewardProgressListener.
        videoController.setVisibility(View.GONE);
        PlayerFlags playerFlags = new PlayerFlags();
        playerFlags.autoPlay = true;
        adView.player.setPlayerConfig(new PlayerFlags(playerFlags));

        adView.player.setUrl(rewardConfig.path);
        // The guard skips play when adView is marked prepared or the player is already playing.
        if(!adView.prepared && !adView.player.isPlaying()) {
            adView.player.play();
        }
        adView.player.setVideoListener(new ControlFullscreenAdListener(adView,   switchView));
        adView.player.setVideoController(videoController);

        // Unlike the plain screen's progress listener, this one receives no RewardConfig and no
        // Activity.
        videoController.setControllerListener(new ControlRewardProgressListener(adView,   switchView));
        adView.soundToggleView.setOnClickListener(new ControlSoundToggleClickListener(adView, this));

        // Events go to eventListener only while it is set; a finished screen's onDestroy clears it.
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
                // The caller hears of completion before the dialog is created, so it is told even
                // if showing the dialog throws.
                if(eventListener != null) {
                    eventListener.onVideoComplete();
                }
                // A new dialog is shown each time the video completes. Its empty tag does not tell
                // repeated dialogs apart.
                RewardDialogFragment fragment = new RewardDialogFragment();
                // show commits the fragment asynchronously, so rewardListener and gameInfo, which
                // are set on the next lines, are in place before the dialog runs. Calling show
                // after the screen's state has been saved throws IllegalStateException.
                fragment.show(getSupportFragmentManager(), "");
                fragment.rewardListener = new PlayerListener.DialogListener() {
                    @Override
                    public void finish() {
                        // The qualified form is needed because a bare finish here would call this
                        // listener's own finish again.
                        HRRewardFullScreenActivity.this.finish();
                    }
                };
                // The dialog gets fixed text, not the ad's gameName or introduction from
                // rewardConfig.
                GameInfo gameInfo = new GameInfo("李氏神魔恋", "回首掏肉蛋葱鸡");
                fragment.gameInfo = gameInfo;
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
                    // The caller hears onClose before finish starts tearing the screen down.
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
        // Clearing the static field stops this screen from holding the caller's listener after it
        // is destroyed. Only a finished screen clears it, and only if no later launch has set
        // another one.
        if (isFinishing() && eventListener == startedWith) {
            // After this, events from a later launch reach nobody unless the caller sets
            // eventListener again.
            eventListener = null;
        }
        if(adView != null && adView.player != null) {
            // The player is released on every destroy, including a configuration change, after
            // which onCreate builds a new one from the same extras.
            adView.player.release();
        }
    }

    // Keys are not passed on, so Back cannot close the ad
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key also drops volume and media keys here.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bars may return while the screen is in the background, so they are hidden again each
        // time it resumes.
        DeviceUtil.HideSystemUi(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Covers focus coming back after a dialog, such as the reward dialog, or after the
            // notification shade closes.
            DeviceUtil.HideSystemUi(this);
        }
    }

}
