/*
 * Drives the WeChat login entry activity under Robolectric by feeding it intents built like a
 * SendAuth reply, then checks the TrackIO log, whether the activity finishes, and the script
 * handed to the Cocos JavaScript bridge. Each test first starts the game activity and drains its
 * main looper, so the game exists before any reply arrives. A granted login reaches the bridge
 * only after delayed work on another thread, so scriptAfterHalfASecond advances looper time and
 * then polls in real time. Two tests also check TaskManager's thread handoff and that a login
 * request fails where WeChat is absent.
 */
package com.peltatro.hr.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.peltatro.hr.manager.TaskManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private AppActivity game;

    /** An intent shaped like the one WeChat delivers after SendAuth. */
    static Intent sendAuthRespIntent(String code, int errCode) {
        // The reply's fields are written into a Bundle with toBundle. The same content, SDK
        // version and package strings are passed to the call whose result goes under the checksum
        // extra, so those extras agree with each other.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        resp.state = "wechat_login";
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        int sdkVersion = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent().putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /**
     * Keeps only the message text of each log item, in the order ShadowLog returns them.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Before
    public void startGame() {
        // setup() runs the activity through its start-up lifecycle, and idling the main looper
        // runs whatever start-up posted there.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The reply is handled while setup() runs, so by the time this returns the activity has
     * already reacted to the intent.
     */
    private WXEntryActivity answer(Intent intent) {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /**
     * The login reads an invitation code from the clipboard. "#*INV42*#" yields invitationCode
     * INV42, while "#**#" yields no invitationCode key at all.
     */
    private void clipboard(String text) {
        ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
    }

    /** The script that the login's work, run half a second later on the other thread, hands to the game. */
    private String scriptAfterHalfASecond() throws InterruptedException {
        // Advancing the looper clock by 500 ms releases the delayed work. The loop then waits up
        // to 500 × 20 ms = 10 s of real time, idling the main looper each round so that anything
        // posted back to it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (int i = 0; i < 500 && logs("Cocos2dxJavascriptJavaBridge").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> scripts = logs("Cocos2dxJavascriptJavaBridge");
        // Returns the newest script. If none was logged, get(-1) throws and the test fails.
        return scripts.get(scripts.size() - 1);
    }

    @Test
    public void grantedLoginCallsTheScriptWithCodeDeviceAndInvitation() throws Exception {
        clipboard("#*INV42*#");
        WXEntryActivity activity = answer(sendAuthRespIntent("CODE1", BaseResp.ErrCode.ERR_OK));
        assertTrue(activity.isFinishing());
        assertEquals(List.of("event wx_authorize_success"), logs("TrackIO"));
        assertEquals("cc.AnysdkMgr.WXLoginCallback('{\"code\":\"CODE1\",\"deviceName\":\"" + Build.MODEL
                + "\",\"deviceId\":\"\",\"invitationCode\":\"INV42\"}')", scriptAfterHalfASecond());
    }

    @Test
    public void grantedLoginWithoutInvitationEscapesTheCode() throws Exception {
        clipboard("#**#");
        answer(sendAuthRespIntent("it's\\x", BaseResp.ErrCode.ERR_OK));
        // The code it's\x comes out as it\'s\\\\x. The apostrophe gains one backslash, and the
        // single backslash becomes four: JSON escaping doubles it, then escaping for the quoted
        // script string doubles each again.
        assertEquals("cc.AnysdkMgr.WXLoginCallback('{\"code\":\"it\\'s\\\\\\\\x\",\"deviceName\":\"" + Build.MODEL
                + "\",\"deviceId\":\"\"}')", scriptAfterHalfASecond());
    }

    @Test
    public void otherThreadWorkRunsOffTheMainThreadWhicheverThreadAsks() throws Exception {
        BlockingQueue<Thread> ran = new ArrayBlockingQueue<>(2);
        // One request comes from a fresh thread, and the other from the test thread, which
        // Robolectric runs as the main looper's thread. Both tasks must land off the main thread.
        Thread worker = new Thread(() -> TaskManager.getInstance().runOnOtherThread(() -> ran.add(Thread.currentThread())));
        worker.start();
        worker.join();
        TaskManager.getInstance().runOnOtherThread(() -> ran.add(Thread.currentThread()));
        for (int i = 0; i < 2; i++) {
            // Waits up to 10 s. A null result means the task never ran.
            Thread thread = ran.poll(10, TimeUnit.SECONDS);
            assertNotNull(thread);
            assertNotSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void cancelAndDenialAreReportedAndClose() {
        // Both outcomes close the activity. Cancel is tracked as wx_authorize_cancel and denial as
        // wx_authorize_fail, in that order.
        assertTrue(answer(sendAuthRespIntent(null, BaseResp.ErrCode.ERR_USER_CANCEL)).isFinishing());
        assertTrue(answer(sendAuthRespIntent(null, BaseResp.ErrCode.ERR_AUTH_DENIED)).isFinishing());
        assertEquals(List.of("event wx_authorize_cancel", "event wx_authorize_fail"), logs("TrackIO"));
        // A full second of looper time, past the 500 ms delay of a granted login, still produces
        // no script. Failed logins therefore never reach the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").isEmpty());
    }

    @Test
    public void anIntentNotFromWeChatCloses() {
        // An intent without WeChat's extras closes the activity without tracking any event.
        assertTrue(answer(new Intent()).isFinishing());
        assertTrue(logs("TrackIO").isEmpty());
    }

    @Test
    public void loginRequestFindsNoWeChatHere() {
        // wxLogin returns false. The logs show the API created for app id wx_demo_appid with
        // signature checking on, and the send failing that check.
        assertFalse(AppActivity.wxLogin());
        assertTrue(logs("MicroMsg.PaySdk.WXFactory").contains("createWXAPI, appId = wx_demo_appid, checkSignature = true"));
        assertTrue(logs("MicroMsg.SDK.WXApiImplV10").contains("sendReq failed for wechat app signature check failed"));
    }
}
