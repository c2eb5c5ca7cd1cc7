/*
 * Robolectric tests of the update check. checkUpdate posts a report to the local server, which
 * keeps each body in AdPlanServer.reports. A newer version raises a dialog whose positive button
 * downloads and installs the package, and the device report keeps one guid across checks. A
 * same-version answer, a non-JSON answer or an unreachable server show no dialog.
 */
package com.brasaren.api;

import static com.brasaren.api.SdkTestSupport.await;
import static com.brasaren.api.SdkTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import app.adv.core.common.GuidCache;
import app.adv.core.common.update.UpdateCheckCallback;

import com.brasaren.api.SdkIO.manager.UUIDManager;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.AdPlanServer;

@RunWith(RobolectricTestRunner.class)
public class SdkUpdateTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        SdkTestSupport.resetSdk();
        // Reports left by an earlier test would otherwise be read first.
        AdPlanServer.reports.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(game).getNextStartedActivity(); // its permission request
    }

    private JSONObject report() throws Exception {
        // The check runs in the background; removing the first report lets the next call read the
        // following one.
        await(() -> !AdPlanServer.reports.isEmpty());
        return new JSONObject(AdPlanServer.reports.remove(0));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // With false the report names game and channel but carries no deviceInfo.
        hrsdk.getInstance().checkUpdate(game, false);
        JSONObject report = report();
        assertEquals("HR", report.getString("game"));
        assertEquals("official", report.getString("channel"));
        assertFalse(report.has("deviceInfo"));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("HR", shadowOf(dialog).getTitle().toString());
        // The positive button downloads the package, then starts the install view intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theDeviceReportKeepsItsGuidAcrossChecks() throws Exception {
        hrsdk.getInstance().checkUpdate(game, true);
        JSONObject device = report().getJSONObject("deviceInfo");
        String guid = device.getString("guid");
        // 36 characters is the length of a UUID in its usual text form.
        assertEquals(36, guid.length());
        // The first check has no cached guid to send.
        assertFalse(device.has("CacheGuid"));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals(Build.VERSION.RELEASE, device.getString("osVersion"));
        assertEquals(1, device.getInt("version"));
        for (String key : new String[]{"imei", "imsi", "oaid", "androidId"}) {
            assertTrue(key, device.has(key));
        }
        // The guid is also written to the uuid file in the external files folder.
        assertTrue(new File(game.getExternalFilesDir(null), "uuid").isFile());

        // With the value in memory cleared, the next check still sends the same guid, now also as
        // CacheGuid.
        UUIDManager.uuid = null;
        hrsdk.getInstance().checkUpdate(game, true);
        device = report().getJSONObject("deviceInfo");
        assertEquals(guid, device.getString("guid"));
        assertEquals(guid, device.getString("CacheGuid"));
        assertEquals(guid, GuidCache.cacheGuid);
        // both answers are in before the next test
        await(() -> ShadowAlertDialog.getShownDialogs().size() == 2);
    }

    /** Hands the answer to this app's check to the callback of the app at version 2. */
    private void answer(String url) {
        // The body carries the same game and channel fields as the SDK's own report.
        RequestBody check = RequestBody.create(MediaType.parse("application/json"), "{\"game\":\"HR\",\"channel\":\"official\"}");
        new OkHttpClient().newCall(new Request.Builder().url(url).post(check).build())
                .enqueue(new UpdateCheckCallback(game, false, "HR", 2));
    }

    @Test
    public void theSameVersionABadAnswerOrNoServerOfferNothing() throws Exception {
        // Three answers: the server's check response, a PNG file that is not JSON, and port 1
        // where nothing listens.
        answer("https://127.0.0.1:9527/check");
        answer("https://127.0.0.1:9527/files/g11_icon.png");
        answer("http://127.0.0.1:1/check");
        // Only the bad body and the failed connection log an UpdateManager line; the answer with
        // no newer version logs none and, like the others, shows no dialog.
        await(() -> logs("hrsdk").stream().filter(m -> m.startsWith("UpdateManager,")).count() == 2);
        assertTrue(logs("hrsdk").stream().anyMatch(m -> m.startsWith("UpdateManager,JSONException: ")));
        assertTrue(logs("hrsdk").stream().anyMatch(m -> m.startsWith("UpdateManager,onFailure: ")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
