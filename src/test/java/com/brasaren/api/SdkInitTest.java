/*
 * Robolectric tests of SDK start-up against the local ad-plan server. init fills five per-type ad
 * lists and caches icons, the plan id and a copy of the plan, and a repeated plan id is rebuilt
 * from that copy. Type-1 ads raise the promo dialog from a timer check. Other server codes, an
 * unreachable server and a null context fail, and login needs init first.
 */
package com.brasaren.api;

import static com.brasaren.api.SdkTestSupport.init;
import static com.brasaren.api.SdkTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import app.adv.core.data.remote.AdvRequestTask;
import app.adv.core.data.remote.AdvResponseParser;
import app.adv.plan.AdvManager;
import app.adv.sdk.dialog.PromoDialog;

import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.util.FilesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import server.AdPlanServer;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The reset drops the previous test's AdvManager and hrsdk instances and cancels its
        // timer.
        SdkTestSupport.startServer();
        SdkTestSupport.resetSdk();
    }

    /** What a listener handed to the parser hears, synchronously. */
    private List<String> parse(String json) {
        List<String> heard = new ArrayList<>();
        new AdvResponseParser(context, SdkTestSupport.listener(heard::add)).parse(json);
        return heard;
    }

    @Test
    public void initLoadsThePlanIntoPerTypeListsAndCachesIcons() throws Exception {
        // init waits up to 10 s for the listener and cancels the plan's timer, so no check fires
        // during the asserts.
        assertEquals("success", init(context));
        AdvManager manager = AdvManager.getInstance();
        for (List<AdvInfo> advs : List.of(manager.advsType1, manager.advsType2, manager.advsType3, manager.advsType4, manager.advsType5)) {
            assertEquals(2, advs.size());
        }
        assertEquals(List.of(true, true, false), AdvManager.openFlagsType2);
        assertEquals(1, manager.initTimesForVideos);
        assertTrue(manager.loopVideos);
        AdvInfo type1 = manager.advsType1.get(0);
        assertEquals("plan-1", type1.getPlanId());
        // Icons download in the background; await pumps the main looper until both of the first
        // type-1 ad's files exist.
        SdkTestSupport.await(() -> type1.getBigIconPath().isFile() && type1.getIconPath().isFile());
        AdvInfo type3 = manager.advsType3.get(0);
        SdkTestSupport.await(() -> type3.getIconPath().isFile());
        // A type-3 ad caches only its small icon, and a type-4 ad has no icon path at all.
        assertFalse(type3.getBigIconPath().exists());
        assertNull(manager.advsType4.get(0).getIconPath());
        // The plan id and a stored copy of the plan are saved, which the repeated plan in the next
        // test relies on.
        assertEquals("plan-1", context.getSharedPreferences("hrsdk", 0).getString("advPlanId", null));
        assertNotNull(FilesUtil.getDataByte(context, "hrsdk_local_avdInfo"));
    }

    @Test
    public void theSamePlanAgainIsRebuiltFromTheCachedCopy() throws Exception {
        assertEquals("success", init(context));
        // Only memory is reset; the preferences and the stored copy from this init survive.
        SdkTestSupport.resetSdk();
        // Same plan id and no ads listed, yet both type-2 ads come back: they are rebuilt from the
        // stored copy.
        assertEquals(List.of("success"), parse("{\"code\":\"" + AdPlanServer.OK + "\",\"data\":{\"planId\":\"plan-1\",\"advs\":[]}}"));
        AdvManager.getInstance().timer.cancel();
        assertEquals(2, AdvManager.getInstance().advsType2.size());
        assertEquals(1, AdvManager.getInstance().initTimesForVideos);
    }

    /** A timer that keeps the checks scheduled on it, for the test to run; a cancelled one takes none. */
    static class HeldTimer extends Timer {
        final List<TimerTask> checks = new ArrayList<>();

        @Override
        public void schedule(TimerTask task, long delay, long period) {
            // The real Timer schedules first, so a task it refuses, as a cancelled timer does by
            // throwing, is never recorded.
            super.schedule(task, delay, period);
            checks.add(task);
        }
    }

    /** A plan with one open type-1 ad whose window starts at the time given. */
    private static String typeOnePlan(String planId, long time) {
        String files = "http://127.0.0.1:9003/files/";
        return "{\"code\":\"" + AdPlanServer.OK + "\",\"data\":{\"planId\":\"" + planId + "\",\"duration\":60,\"advs\":[{\"_id\":\""
                + planId + "\",\"advType\":1,\"open\":true,\"time\":" + time + ",\"icon\":\"" + files + "g11_icon.png\",\"bigIcon\":\""
                + files + "g11_big.png\"}]}}";
    }

    @Test
    public void typeOneAdsShowThePromoDialogOnceInsideTheirWindowForEachPlan() {
        HeldTimer timer = new HeldTimer();
        // Swapped in so the test runs each check itself instead of waiting on the schedule.
        AdvManager.getInstance().timer = timer;
        try {
            long now = System.currentTimeMillis();
            // A window starting an hour (3,600,000 ms) from now: the first scheduled check runs
            // but shows nothing.
            parse(typeOnePlan("later", now + 3600000));
            timer.checks.get(0).run();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());

            // Two plans with different ids, each with a window that opened 1 s ago, so each must
            // show its own dialog.
            for (String planId : List.of("now", "now-again")) {
                parse(typeOnePlan(planId, now - 1000));
                TimerTask check = timer.checks.get(timer.checks.size() - 1);
                check.run();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(ShadowDialog.getLatestDialog() instanceof PromoDialog);
                // false means the check had already cancelled itself after showing, so it fires
                // once per plan.
                assertFalse(check.cancel());
                ShadowDialog.getLatestDialog().dismiss();
            }
            assertEquals(3, timer.checks.size());
        } finally {
            timer.cancel();
        }
    }

    @Test
    public void serverCodesOtherThanSuccessFail() {
        for (String code : List.of(AdPlanServer.BAD_PARAMETER, AdPlanServer.NO_ADS, AdPlanServer.NO_PLAN)) {
            // Known failure codes reach onFail as themselves, and an unknown code as "unknown,"
            // followed by it; no ads are kept.
            assertEquals(List.of(code), parse("{\"code\":\"" + code + "\",\"data\":null}"));
        }
        assertEquals(List.of("unknown,teapot"), parse("{\"code\":\"teapot\"}"));
        assertTrue(AdvManager.getInstance().advsType1.isEmpty());
    }

    @Test
    public void unreachableOrFailingServerFailsInit() throws Exception {
        // With the server stopped the connection fails, which init reports as code -1 with the
        // error text.
        SdkTestSupport.server.stop();
        try {
            assertTrue(init(context).startsWith("init fail,code = -1,errMsg = "));
        } finally {
            SdkTestSupport.server = null;
            SdkTestSupport.startServer();
        }
        List<String> errors = new ArrayList<>();
        // Run on the test thread against a path the server does not serve; the listener gets the
        // HTTP status code and message.
        new AdvRequestTask(null, "POST", "http://127.0.0.1:9003/nowhere------------------------------{}",
                (code, msg) -> errors.add(code + " " + msg)).run();
        assertEquals(List.of("404 Not Found"), errors);
    }

    @Test
    public void initWithoutContextFails() throws Exception {
        assertEquals("init fail,because context null !", init(null));
        assertFalse(hrsdk.getInstance().IsInit());
    }

    @Test
    public void loginStoresTheUserOnlyAfterInit() throws Exception {
        SharedPreferences preferences = context.getSharedPreferences("hrsdk", 0);
        // Before init, login only logs a warning and stores nothing under the "hrsdk" preferences.
        hrsdk.getInstance().login(context, 7);
        assertFalse(preferences.contains("userId"));
        assertTrue(logs("hrsdk").contains("your not call init！！！！！！"));
        init(context);
        hrsdk.getInstance().login(context, 7);
        assertEquals(7, preferences.getInt("userId", 0));
    }
}
