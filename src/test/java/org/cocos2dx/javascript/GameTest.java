/*
 * Exercises the game activity's ad flows under Robolectric: the rewarded video, and the native ad
 * shown with its flashing border, moving frame, close control and teardown, plus NativeRender
 * filling views for two kinds of ad. Tests observe only through ShadowLog tags, the views under
 * the content root, toasts and the static NativeAdImg.mColorIndex. Ad events are posted to the
 * main looper, so most tests call idle() after acting. startGame stops NativeAdImg's static colour
 * timer before building the activity, so a timer left by an earlier test cannot change
 * mColorIndex.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.peltatro.hr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    /** What the tag's log holds, oldest first. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static void idle() {
        // Runs every task due now on the main looper without moving its clock. Delayed posts stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startGame() {
        NativeAdImg.closeColorTimer();
        // The controller is kept so a test can drive pause, stop and destroy later.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /** The native-ad frame and its button, which NativeAdImg.createView adds last. */
    private View frame() {
        // Relies on the frame being the second-to-last child of the content root and the button
        // the last. Adding any view to the root after NativeAdImg.createView would shift these
        // indexes.
        return content().getChildAt(content().getChildCount() - 2);
    }

    private Button button() {
        return (Button) content().getChildAt(content().getChildCount() - 1);
    }

    private ATNativeAdView nativeView() {
        // The ad view is the first child of ad_container1. Rendering replaces the ad view's
        // children, not the ad view itself.
        return (ATNativeAdView) ((FrameLayout) activity.findViewById(R.id.ad_container1)).getChildAt(0);
    }

    @Test
    public void startShowsTheGameWithTheAdsLoaded() {
        assertEquals(activity, AppActivity.appActivity);
        assertEquals(activity.getApplication(), BearApplication.applicationContext);
        // At start the native ad and its frame stay hidden, while the ads have already been
        // requested. The RewardVideo log shows one loaded video.
        assertEquals(View.GONE, nativeView().getVisibility());
        assertEquals("点击查看", button().getText().toString());
        assertEquals(View.GONE, frame().getVisibility());
        assertTrue(logs("RewardVideo").contains("onRewardedVideoAdLoaded: "));
        // Start-up also requests at least one runtime permission.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
    }

    @Test
    public void rewardedVideoClosedRewardsAndReloads() {
        // Showing a loaded video posts start, end, reward and close in that order, and idle()
        // delivers them.
        AppActivity.showRewardVideo();
        idle();
        assertEquals(List.of("cc.AnysdkMgr.RewardCallback('1')"), logs("Cocos2dxJavascriptJavaBridge"));
        // Tracking logs the show, then a click entry, for the reward placement.
        assertEquals(List.of("adShow pangle b_reward_demo 1", "adClick pangle b_reward_demo"), logs("TrackIO"));
        // Two load messages appear: the one from start-up, and a reload once the video closed.
        assertEquals(2, logs("RewardVideo").stream().filter("onRewardedVideoAdLoaded: "::equals).count());
    }

    @Test
    public void rewardedVideoThatFailsToPlayTellsTheScriptAndTheUser() {
        // The first show takes the loaded video at once. The second runs before idle(), so the
        // reload has not happened yet and it finds nothing loaded. idle() then delivers reward
        // '1', followed by playback failure '-1' and a toast.
        AppActivity.showRewardVideo();
        AppActivity.showRewardVideo();
        idle();
        assertEquals(List.of("cc.AnysdkMgr.RewardCallback('1')", "cc.AnysdkMgr.RewardCallback('-1')"),
                logs("Cocos2dxJavascriptJavaBridge"));
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdShowsFlashesMovesAndHides() throws InterruptedException {
        // No idle() is needed here, because start-up already cached a native ad and showing it is
        // immediate.
        AppActivity.showNativeAd(1);
        ATNativeAdView view = nativeView();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.VISIBLE, frame().getVisibility());
        assertEquals(View.VISIBLE, button().getVisibility());
        // The main image is a drawee inside image area 1. Its controller's description carries the
        // ad's main image address.
        SimpleDraweeView image = (SimpleDraweeView) ((ViewGroup) view.findViewById(R.id.native_ad_content_image_area1)).getChildAt(0);
        assertTrue(image.getController().toString().contains("uri=stub://b_native_demo/main.png"));
        // The frame's starting bottom margin is recorded so its later movement can be compared.
        int raised = ((FrameLayout.LayoutParams) frame().getLayoutParams()).bottomMargin;

        // The border colour advances on real time rather than looper time. The loop therefore
        // sleeps and idles, up to 200 × 10 ms = 2 s, until the index leaves 0.
        for (int i = 0; i < 200 && NativeAdImg.mColorIndex == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, NativeAdImg.mColorIndex);
        assertEquals(List.of("adShow pangle b_native_demo 1"), logs("TrackIO"));
        // Two seconds of looper time moves the frame down, which leaves a smaller bottom margin
        // than the starting one.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(((FrameLayout.LayoutParams) frame().getLayoutParams()).bottomMargin < raised);

        // Clicking the prepared ad view adds adClick as the second tracking entry, after the
        // impression.
        view.performClick();
        assertEquals("adClick pangle b_native_demo", logs("TrackIO").get(1));

        AppActivity.hideNativeAd();
        idle();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(View.GONE, frame().getVisibility());
        assertEquals(View.GONE, button().getVisibility());
    }

    @Test
    public void nativeAdWithoutACachedAdReusesTheLastView() {
        // The first show takes the cached ad. The later shows find the cache empty, log that, and
        // keep the last view and its frame visible.
        AppActivity.showNativeAd(0);
        idle();
        AppActivity.showNativeAd(0);
        AppActivity.showNativeAd(0);
        assertTrue(logs("NativeAdImg").contains("show: this placement no cache!"));
        assertEquals(View.VISIBLE, nativeView().getVisibility());
        assertEquals(View.VISIBLE, frame().getVisibility());
    }

    @Test
    public void nativeAdCloseStopsTheBorderTimer() throws InterruptedException {
        AppActivity.showNativeAd(0);
        idle();
        ATNativeAdView view = nativeView();
        // The last child of the ad view is the close control added when the view was prepared for
        // clicks.
        view.getChildAt(view.getChildCount() - 1).performClick();
        int index = NativeAdImg.mColorIndex;
        // The test waits 700 ms of real time and idles. An unchanged index shows the border timer
        // stopped on close.
        Thread.sleep(700);
        idle();
        assertEquals(index, NativeAdImg.mColorIndex);
    }

    @Test
    public void destroyingTheGameDestroysTheShownNativeAd() {
        AppActivity.showNativeAd(0);
        idle();
        // Destroying the activity destroys the shown ad, which drops its event listener. A click
        // afterwards is therefore not tracked, and only the impression remains.
        controller.pause().stop().destroy();
        nativeView().performClick();
        assertEquals(List.of("adShow pangle b_native_demo 1"), logs("TrackIO"));
    }

    @Test
    public void nativeRenderFillsASelfRenderedAdThenAnExpressOne() {
        NativeRender render = new NativeRender(activity);
        View view = render.createView(activity, 15);
        // The first ad, for placement p1 with false, fills title, description, button text,
        // visible source, icon and logo tags, and the main image. Five views are registered for
        // clicks.
        render.renderAdView(view, new com.anythink.nativead.b.a.a_2("p1", false));
        assertEquals("ad p1", ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("description of p1", ((TextView) view.findViewById(R.id.native_ad_desc)).getText().toString());
        assertEquals("查看详情", ((TextView) view.findViewById(R.id.native_ad_install_btn)).getText().toString());
        TextView from = view.findViewById(R.id.native_ad_from);
        assertEquals("stub p1", from.getText().toString());
        assertEquals(View.VISIBLE, from.getVisibility());
        ATNativeImageView icon = (ATNativeImageView) ((ViewGroup) view.findViewById(R.id.native_ad_image)).getChildAt(0);
        // ATNativeImageView stores the image address as its tag, so the icon's tag proves which
        // address was set.
        assertEquals("stub://p1/icon.png", icon.getTag());
        assertEquals("stub://p1/adchoice.png", view.findViewById(R.id.native_ad_logo).getTag());
        SimpleDraweeView main = (SimpleDraweeView) ((ViewGroup) view.findViewById(R.id.native_ad_content_image_area)).getChildAt(0);
        assertTrue(main.getController().toString().contains("uri=stub://p1/main.png"));
        assertEquals(5, render.getClickView().size());

        // The same view is rendered again with p2 and true, as an express ad. The title must be
        // hidden, the description cleared, the icon area emptied and the click list reset.
        // renderAdView must therefore undo everything a previous render left.
        render.renderAdView(view, new com.anythink.nativead.b.a.a_2("p2", true));
        assertEquals(View.GONE, view.findViewById(R.id.native_ad_title).getVisibility());
        assertEquals("", ((TextView) view.findViewById(R.id.native_ad_desc)).getText().toString());
        assertEquals(0, ((ViewGroup) view.findViewById(R.id.native_ad_image)).getChildCount());
        TextView express = (TextView) ((ViewGroup) view.findViewById(R.id.native_ad_content_image_area)).getChildAt(0);
        assertEquals("express ad p2", express.getText().toString());
        assertEquals(0, render.getClickView().size());
    }
}
