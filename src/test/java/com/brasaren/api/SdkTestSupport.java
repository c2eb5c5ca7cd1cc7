package com.brasaren.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.adv.core.callback.VideoAdvQueue;
import app.adv.plan.AdvManager;

import com.brasaren.api.listener.hrsdkListener;

import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import server.AdPlanServer;

/** Runs the ad-plan server replacement on the ports the shipped settings name, and resets the SDK. */
public class SdkTestSupport {
    static AdPlanServer server;

    /** Starts the server once; a port that another process holds fails the test. */
    static void startServer() throws IOException {
        if (server == null) {
            server = new AdPlanServer(Paths.get("stubs/server/data"));
            server.start(9003);
            server.startTls(9527);
        }
    }

    /** A fresh SDK, as after the game's start. */
    static void resetSdk() throws ReflectiveOperationException {
        // FileProvider keeps the first test's cache folder; each test has its own
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        if (AdvManager.instance != null) {
            AdvManager.instance.timer.cancel();
        }
        AdvManager.instance = null;
        hrsdk.instance = null;
        for (List<Boolean> flags : List.of(AdvManager.openFlagsType1, AdvManager.openFlagsType2,
                AdvManager.openFlagsType3, AdvManager.openFlagsType4, AdvManager.openFlagsType5)) {
            flags.clear();
        }
        VideoAdvQueue.pendingRewardAdvs = null;
        VideoAdvQueue.pendingFullScreenAdvs = null;
        VideoAdvQueue.rewardAdvsChanged = true;
        VideoAdvQueue.fullScreenAdvsChanged = true;
    }

    /** Calls init and returns what its listener heard: "success" or the failure's text. */
    static String init(Context context) throws InterruptedException {
        BlockingQueue<String> heard = new ArrayBlockingQueue<>(1);
        hrsdk.getInstance().init(context, true, listener(heard::add));
        String result = heard.poll(10, TimeUnit.SECONDS);
        if (AdvManager.instance != null) {
            AdvManager.instance.timer.cancel();
        }
        return result;
    }

    /** An init listener that hands on "success" or the failure's text. */
    static hrsdkListener listener(Consumer<String> heard) {
        return new hrsdkListener() {
            @Override
            public void onSuccess() {
                heard.accept("success");
            }

            @Override
            public void onFail(String msg) {
                heard.accept(msg);
            }
        };
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
