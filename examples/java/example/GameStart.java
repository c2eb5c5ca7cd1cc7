/*
 * Robolectric test that starts the app the way a launcher would, asks the game for a native ad and
 * a reward video, and prints what came of it. It finds the launcher activity through the package
 * manager's launch intent. It drives that activity through setup and runs the main looper's queued
 * work by hand before and after the two static ad calls. It then prints the window's whole view
 * tree. Last, it prints the captured log lines of the two tags that carry messages to the game
 * script and to tracking.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as a launcher would, under Robolectric, plays what the game script asks for
 * and prints the screen and what reached the script.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // so the next line then fails with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views exist before anything is printed.
        Activity game = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what startup posted to the main looper, so the game is ready before the ad calls.
        shadowOf(Looper.getMainLooper()).idle();
        AppActivity.showNativeAd(1);
        AppActivity.showRewardVideo();
        // Idles again so any main-thread work the two ad calls posted has run before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("The screen of " + launcher.getName() + ":");
        print(game.getWindow().getDecorView(), "  ");
        System.out.println("What reached the game script and tracking:");
        // ShadowLog gathers every android.util.Log call of the test, and only the two tags below
        // are kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("Cocos2dxJavascriptJavaBridge") || item.tag.equals("TrackIO")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
    }

    private static void print(View view, String indent) {
        // Views without an id print no id, and others print their resource entry name, e.g.
        // "Button #close "Skip" (hidden)".
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String tag = view.getTag() == null ? "" : " tag=" + view.getTag();
        System.out.println(indent + view.getClass().getSimpleName() + id + text + tag
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Depth first: each child level is indented two more spaces than its parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
