/*
 * Robolectric tests of showRecommendedGame on top of the game's own AppActivity. Type 1 opens the
 * promo dialog, type 2 starts the AdvType2Activity list screen, and type 3 shows a dialog of small
 * icons. Each row's button opens an installed game or downloads and installs its package, and
 * without init, open ads or a known type nothing is shown.
 */
package com.brasaren.api;

import static com.brasaren.api.SdkTestSupport.await;
import static com.brasaren.api.SdkTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adv.plan.AdvManager;
import app.adv.sdk.dialog.PromoDialog;

import com.brasaren.api.adv.AdvType2Activity;
import com.peltatro.hr.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkRecommendTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        SdkTestSupport.resetSdk();
        // setup runs onCreate, so the game's own ads start loading as in a real start.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(game).getNextStartedActivity(); // its permission request
    }

    private void initWithIcons() throws Exception {
        // The type-1 dialog shows Game 1-2, the second type-1 ad; its big icon must be on disk
        // before a row can show a drawable.
        SdkTestSupport.init(game);
        File icon = AdvManager.getInstance().advsType1.get(1).getBigIconPath();
        await(icon::isFile);
    }

    /** The name of each row of the list, and whether its icon and introduction show. */
    private static List<String> rows(ViewGroup list) {
        // Example row: "Game 2-2 icon introduction 立即下载" for an ad with a drawable, a visible
        // introduction and the download label.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.hrsdk_adv_name)).getText()
                    + (((ImageView) row.findViewById(R.id.hrsdk_adv_icon)).getDrawable() != null ? " icon" : "")
                    + (row.findViewById(R.id.hrsdk_adv_introduction).getVisibility() == View.VISIBLE ? " introduction" : "")
                    + " " + ((TextView) row.findViewById(R.id.hrsdk_adv_button)).getText());
        }
        return rows;
    }

    @Test
    public void typeOneShowsThePromoDialogWithTheFirstAd() throws Exception {
        initWithIcons();
        // Idling the main looper lets the posted dialog appear; it lists a single row.
        hrsdk.getInstance().showRecommendedGame(game, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PromoDialog);
        assertEquals(List.of("Game 1-2 icon introduction 立即下载"), rows(dialog.findViewById(R.id.hrsdk_adv_list)));
        dialog.findViewById(R.id.hrsdk_promo_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typeTwoOpensTheScreenOfOpenAdsInOrder() throws Exception {
        initWithIcons();
        // Type 2 starts a screen instead of a dialog; building that screen from the captured
        // intent shows the open type-2 ads, Game 2-2 before Game 2-1.
        hrsdk.getInstance().showRecommendedGame(game, 2);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AdvType2Activity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(AdvType2Activity.class, intent).setup().get();
        assertEquals(List.of("Game 2-2 icon introduction 立即下载", "Game 2-1 icon introduction 立即下载"),
                rows(screen.findViewById(R.id.hrsdk_adv_list)));
    }

    @Test
    public void typeThreeShowsSmallIconsAndNames() throws Exception {
        initWithIcons();
        // Type-3 rows need every type-3 small icon on disk, not just the type-1 icon awaited
        // during init.
        await(() -> AdvManager.getInstance().advsType3.stream().allMatch(adv -> adv.getIconPath().isFile()));
        hrsdk.getInstance().showRecommendedGame(game, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Type-3 rows carry no introduction.
        assertEquals(List.of("Game 3-2 icon 立即下载", "Game 3-1 icon 立即下载"), rows(dialog.findViewById(R.id.hrsdk_adv_list)));
    }

    @Test
    public void theButtonOpensAnInstalledGameElseDownloadsAndInstallsIt() throws Exception {
        // Registering a launcher activity for com.example.game22 makes that package look
        // installed, so the Game 2-2 row reads "打开试玩" instead of the download label.
        ComponentName main = new ComponentName("com.example.game22", "com.example.game22.Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, launcher);
        initWithIcons();
        hrsdk.getInstance().showRecommendedGame(game, 2);
        Activity screen = Robolectric.buildActivity(AdvType2Activity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ViewGroup list = screen.findViewById(R.id.hrsdk_adv_list);
        assertEquals("Game 2-2 icon introduction 打开试玩", rows(list).get(0));

        list.getChildAt(0).findViewById(R.id.hrsdk_adv_button).performClick();
        // For an installed game the button starts that package's launch intent.
        assertEquals("com.example.game22", shadowOf(game).getNextStartedActivity().getPackage());

        list.getChildAt(1).findViewById(R.id.hrsdk_adv_button).performClick();
        // The second row's game is not installed: its package downloads in the background, then an
        // install view intent starts.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved under the cache folder hrApk, named by the first type-2 ad's apk
        // name.
        File apk = new File(new File(game.getCacheDir(), "hrApk"), AdvManager.getInstance().advsType2.get(0).getApkName());
        assertTrue(apk.length() > 0);
        assertNotNull(install.getData());
    }

    @Test
    public void withoutAnOpenAdOrInitOrKnownTypeNothingShows() {
        // Before init this only logs the warning.
        hrsdk.getInstance().showRecommendedGame(game, 2);
        assertTrue(logs("hrsdk").contains("your not call init！！！！！！"));
        // Marked initialised without loading a plan, so no type has open ads: type 3 gives a toast
        // saying there are no more games, and type 4 logs that only types 1, 2 and 3 exist.
        hrsdk.getInstance().isInit = true;
        hrsdk.getInstance().showRecommendedGame(game, 3);
        assertEquals("没有更多游戏或稍后再试", ShadowToast.getTextOfLatestToast());
        hrsdk.getInstance().showRecommendedGame(game, 4);
        assertTrue(logs("hrsdk").contains("暂未有该类型的广告，请调用1、2、3"));
        // Nothing was posted: no dialog and no started activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
