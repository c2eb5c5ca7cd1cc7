/*
 * Robolectric test that plays a game's part against the SDK singleton and prints each answer. It
 * calls init with a printing listener, then login, then each recommended-game type, then loading
 * and showing a reward video and then a full-screen video, and last the update check. The
 * listeners are reflective proxies that count down a latch on their first call. The main looper is
 * idled by hand between steps, since posted work only runs when the test lets it. play takes over
 * the launcher's part for video screens: it starts the activity that show requested and advances
 * the clock past the video's end.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brasaren.api.hrsdk;
import com.brasaren.api.listener.HRFullScreenVideoListener;
import com.brasaren.api.listener.HRRewardVideoListener;
import com.brasaren.api.listener.hrsdkListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Does a game's part with the SDK, under Robolectric, against the running ad-plan server
 * replacement (stubs/server), and prints what the SDK answers.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** A listener of the SDK's type that prints each call. */
    @SuppressWarnings("unchecked")
    static <T> T printing(Class<T> type, CountDownLatch calls) {
        // The proxy implements only the given interface, and any method of it prints its name and
        // arguments. Returning null fits void methods only, because a primitive return type would
        // make the proxy throw.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println("  " + type.getSimpleName() + "." + method.getName() + (args == null ? "" : Arrays.toString(args)));
            // Any call releases a latch of one, a load failure as well as a load.
            calls.countDown();
            return null;
        });
    }

    /**
     * At most 500 rounds of idle plus a 20 ms sleep, about 10 s in all. It returns early once the
     * latch is zero, and on timeout it returns without failing, so run simply goes on.
     */
    static void waitFor(CountDownLatch calls) throws InterruptedException {
        for (int i = 0; i < 500 && calls.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        hrsdk sdk = hrsdk.getInstance();
        System.out.println("SDK version " + sdk.getSdkVersion());

        CountDownLatch init = new CountDownLatch(1);
        sdk.init(game, true, printing(hrsdkListener.class, init));
        // The await result is ignored: after 10 s without a call, the test continues anyway.
        init.await(10, TimeUnit.SECONDS);
        sdk.login(game, 42);
        // Reads what login stored in the "hrsdk" preferences, and 0 when nothing was stored.
        System.out.println("  userId stored: " + game.getSharedPreferences("hrsdk", 0).getInt("userId", 0));

        for (int type = 1; type <= 3; type++) {
            sdk.showRecommendedGame(game, type);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity also removes the intent, so each type sees only the screen it
            // started itself.
            Intent screen = shadowOf(game).getNextStartedActivity();
            System.out.println("  recommended type " + type + ": "
                    + (screen != null ? screen.getComponent().getShortClassName() : ShadowDialog.getLatestDialog()));
        }
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());

        CountDownLatch reward = new CountDownLatch(1);
        sdk.setRewardListener(printing(HRRewardVideoListener.class, reward));
        sdk.loadRewardVideo(game);
        waitFor(reward);
        // show is expected to start a video screen, which play then consumes and runs.
        sdk.showRewardVideo(game);
        play(game);

        CountDownLatch fullScreen = new CountDownLatch(1);
        sdk.setFullScreenVideoListener(printing(HRFullScreenVideoListener.class, fullScreen));
        sdk.loadFullScreenVideo(game);
        waitFor(fullScreen);
        sdk.showFullScreenVideo(game);
        play(game);

        sdk.checkUpdate(game, true);
        // Real time for the update request's answer, then an idle so a dialog posted to the main
        // thread gets shown.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  update offered: " + (ShadowDialog.getLatestDialog() != null));
    }

    /** Starts the video screen that show asked for, as the system would, and plays it to its end. */
    static void play(Activity game) throws ClassNotFoundException {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // Without a started intent there is nothing to play.
        if (intent == null) {
            return;
        }
        // Resolving through the package manager gives the class name whether or not the intent
        // names its component.
        String screen = game.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        System.out.println("  playing in " + screen);
        // the host's part: Robolectric's media player is told the video's length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("path")), new ShadowMediaPlayer.MediaInfo(6000, 0));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        // The screen gets the same intent, so it reads the same extras that show put in.
        Robolectric.buildActivity(type, intent).setup();
        // Advancing the looper clock 7 s passes the 6 s video's end, so completion and its
        // callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }
}
