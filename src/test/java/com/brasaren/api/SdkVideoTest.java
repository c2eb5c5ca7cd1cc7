/*
 * Robolectric tests of the rewarded and full-screen video flow. Loading fetches one video per call
 * from the local server into the cache, and showing starts the matching player screen. The reward
 * screen counts down, offers a reward dialog and downloads the game, while the full-screen screen
 * reveals its switch after its countdown. Dynamic proxies write every listener call into events;
 * setUp sets them after the reset, which drops the hrsdk instance that holds them.
 */
package com.brasaren.api;

import static com.brasaren.api.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.reward.dialog.RewardDialogFragment;

import com.brasaren.api.listener.HRFullScreenVideoListener;
import com.brasaren.api.listener.HRRewardVideoListener;
import com.brasaren.api.video.HRFullScreenVideoActivity;
import com.brasaren.api.video.HRRewardFullScreenActivity;
import com.peltatro.hr.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SdkVideoTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /** The game's screen, which calls the SDK. */
    private Activity game;

    /** A listener of either kind that writes down each call as "name args". */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every method returns null, and each call is logged as its name plus its arguments, e.g.
        // "onRewardVideoLoaded [adv42]".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
            return null;
        });
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        SdkTestSupport.resetSdk();
        hrsdk.getInstance().setRewardListener(recorder(HRRewardVideoListener.class));
        hrsdk.getInstance().setFullScreenVideoListener(recorder(HRFullScreenVideoListener.class));
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(game).getNextStartedActivity(); // its permission request
    }

    private void awaitEvents(int count) throws InterruptedException {
        // await pumps the main looper for up to 10 s until that many calls are in.
        await(() -> events.size() >= count);
    }

    /** Loads and shows one video of the kind; returns the intent that show started. */
    private Intent loadAndShow(boolean reward) throws Exception {
        // Init uses the application context, while the show needs the game activity to start the
        // player screen.
        SdkTestSupport.init(context);
        if (reward) {
            hrsdk.getInstance().loadRewardVideo(context);
        } else {
            hrsdk.getInstance().loadFullScreenVideo(context);
        }
        awaitEvents(1);
        // The load callback is cleared so the tests see only what the show and the screen report.
        events.clear();
        if (reward) {
            hrsdk.getInstance().showRewardVideo(game);
        } else {
            hrsdk.getInstance().showFullScreenVideo(game);
        }
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Registers a 10,000 ms duration and no preparation delay for the video's path, so the
        // shadow MediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("path")), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return intent;
    }

    @Test
    public void loadingDownloadsTheVideosInBatches() throws Exception {
        // Before init a load fails at once with a null id.
        hrsdk.getInstance().loadRewardVideo(context);
        assertEquals(List.of("onRewardVideoLoadFailed [null, 暂时无可用的激励视频]"), events);
        events.clear();
        SdkTestSupport.init(context);
        // Each load after init fetches one more video: adv42, then adv41, then a failure saying
        // all ads are loaded.
        hrsdk.getInstance().loadRewardVideo(context);
        awaitEvents(1);
        assertEquals("onRewardVideoLoaded [adv42]", events.get(0));
        hrsdk.getInstance().loadRewardVideo(context);
        awaitEvents(2);
        assertEquals("onRewardVideoLoaded [adv41]", events.get(1));
        hrsdk.getInstance().loadRewardVideo(context);
        assertEquals("onRewardVideoLoadFailed [null, 已经加载完所有广告]", events.get(2));
        // Loaded ids are kept in load order under rewardAdvId.
        assertEquals("adv42,adv41", context.getSharedPreferences("hrsdk", 0).getString("rewardAdvId", null));
        assertTrue(new File(context.getCacheDir(), "hrRewardVideo").list().length >= 2);

        // With the server stopped, the full-screen load fails for adv52 and the error text follows
        // the id.
        SdkTestSupport.server.stop();
        try {
            hrsdk.getInstance().loadFullScreenVideo(context);
            awaitEvents(4);
            assertTrue(events.get(3).startsWith("onFullScreenVideoLoadFailed [adv52, "));
        } finally {
            SdkTestSupport.server = null;
            SdkTestSupport.startServer();
        }
    }

    @Test
    public void showingStartsTheScreenOrSaysWhyNot() throws Exception {
        // Showing with nothing loaded fails with a no-ad message.
        hrsdk.getInstance().showRewardVideo(game);
        assertEquals(List.of("onRewardVideoPlayFailed [暂无广告]"), events);
        events.clear();
        Intent intent = loadAndShow(true);
        // The started intent resolves to the reward screen and carries the ad id, game name and a
        // path to the downloaded file.
        assertEquals(HRRewardFullScreenActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        assertEquals("adv42", intent.getStringExtra("advId"));
        assertEquals("Game 4-2", intent.getStringExtra("gameName"));
        assertTrue(new File(intent.getStringExtra("path")).isFile());

        // The second load adds adv41 after adv42.
        hrsdk.getInstance().loadRewardVideo(context);
        awaitEvents(1);
        assertEquals("adv42,adv41", context.getSharedPreferences("hrsdk", 0).getString("rewardAdvId", null));
        // Each show plays the head of the stored order and moves it to the end, so adv42 plays
        // again and adv41 is next.
        hrsdk.getInstance().showRewardVideo(game);
        assertEquals("adv42", shadowOf(game).getNextStartedActivity().getStringExtra("advId"));
        assertEquals("adv41,adv42", context.getSharedPreferences("hrsdk", 0).getString("rewardAdvId", null));
        hrsdk.getInstance().showRewardVideo(game);
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals("adv41", again.getStringExtra("advId"));

        // With adv41's video cut to one byte, the first show plays adv42, and the second reaches
        // the damaged file and fails with "still loading".
        Files.write(new File(again.getStringExtra("path")).toPath(), new byte[]{1});
        hrsdk.getInstance().showRewardVideo(game);
        hrsdk.getInstance().showRewardVideo(game);
        assertEquals("onRewardVideoPlayFailed [广告还在加载中]", events.get(events.size() - 1));
    }

    @Test
    public void rewardScreenPlaysTheVideoThenOffersTheRewardDialog() throws Exception {
        Intent intent = loadAndShow(true);
        // setup runs the screen's lifecycle; idling then starts playback, which reports play
        // start.
        ActivityController<HRRewardFullScreenActivity> controller = Robolectric.buildActivity(HRRewardFullScreenActivity.class, intent).setup();
        HRRewardFullScreenActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onRewardVideoPlayStart"), events);
        assertEquals(View.VISIBLE, activity.adView.countdownView.getVisibility());
        TextView name = activity.findViewById(R.id.hrsdk_rewardvideo_bottom_gameName);
        assertEquals("Game 4-2", name.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.hrsdk_rewardvideo_bottom_icon)).getDrawable());

        // Each click toggles muted and swaps between the volume-off and volume-up images.
        ImageView sound = activity.adView.soundToggleView;
        sound.performClick();
        assertTrue(activity.adView.muted);
        assertEquals(R.drawable.hrsdk_fullscreen_video_volume_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertEquals(R.drawable.hrsdk_fullscreen_video_volume_up, shadowOf(sound.getDrawable()).getCreatedFromResId());

        // 3 s into the 10 s video the bottom bar shows and the countdown reads 7, the seconds
        // left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hrsdk_rewardvideo_bottom_layout).getVisibility());
        assertEquals("7", activity.adView.countdownView.getText().toString());
        activity.adView.performClick();
        assertEquals("onRewardVideoClick", events.get(1));

        // At 10 s playback completes: the end card replaces the countdown and the screen's first
        // fragment is the reward dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals("onRewardVideoComplete", events.get(2));
        assertEquals(View.VISIBLE, activity.adView.endCard.getVisibility());
        assertEquals(View.GONE, activity.adView.countdownView.getVisibility());
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof RewardDialogFragment);
        // Its switch finishes the screen.
        dialog.getDialog().findViewById(R.id.hrsdk_fullscreen_video_dialogFragment_switch).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadButtonFetchesTheGameAndAsksToInstallIt() throws Exception {
        Intent intent = loadAndShow(true);
        HRRewardFullScreenActivity activity = Robolectric.buildActivity(HRRewardFullScreenActivity.class, intent).setup().get();
        Button download = activity.adView.downloadButton;
        assertEquals("立即下载", download.getText().toString());
        // The click disables the button, relabels it as downloading and toasts that the download
        // runs in the background; the install view intent follows once the file is in.
        download.performClick();
        assertEquals("正在下载中...", download.getText().toString());
        assertFalse(download.isEnabled());
        assertEquals("后台正在下载中", ShadowToast.getTextOfLatestToast());
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void fullScreenScreenCountsDownToItsSwitchWhichClosesIt() throws Exception {
        Intent intent = loadAndShow(false);
        // The full-screen ad resolves to its own screen.
        assertEquals(HRFullScreenVideoActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        HRFullScreenVideoActivity activity = Robolectric.buildActivity(HRFullScreenVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView rewardText = activity.adView.rewardTextView;
        // The text promises the reward in 5 s; the switch stays hidden until then.
        assertEquals("5秒后获得奖励", rewardText.getText().toString());
        TextView switchView = activity.findViewById(R.id.hrsdk_fullscreenvideo_switch);
        assertEquals(View.GONE, switchView.getVisibility());
        // After 6 s the reward is granted and the switch shows; a click closes the screen, and
        // only play start and close were reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals("已获得奖励", rewardText.getText().toString());
        assertEquals(View.VISIBLE, switchView.getVisibility());
        switchView.performClick();
        assertEquals(List.of("onFullScreenVideoPlayStart", "onFullScreenVideoClose"), events);
        assertTrue(activity.isFinishing());
    }
}
