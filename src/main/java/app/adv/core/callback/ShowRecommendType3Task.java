/*
 * When run, it builds an untitled dialog from the hrsdk_adv_list layout and fills its list with
 * the manager's type-3 ads in ascending sort order. The rows are built by
 * AdvType2Activity.showAdvs with small icons and no introduction. Like any dialog, it must be run
 * on the UI thread.
 */
package app.adv.core.callback;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;

import app.adv.plan.AdvManager;
import app.adv.plan.AdvSortByOrderType3;

import com.brasaren.api.adv.AdvType2Activity;
import com.brasaren.api.bean.AdvInfo;
import com.peltatro.hr.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the type-3 recommendations on the activity: small icon, name and a button each.
 */
public class ShowRecommendType3Task implements Runnable {
    private final Activity activity;

    public ShowRecommendType3Task(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before findViewById below can find the list container.
        dialog.setContentView(ResourceUtil.getIdentifier(activity, "hrsdk_adv_list", "layout"));
        AdvManager advManager = AdvManager.getInstance();
        // Sorting a copy leaves the manager's shared type-3 list in its own order.
        List<AdvInfo> advs = new ArrayList<AdvInfo>(advManager.advsType3);
        Collections.sort(advs, new AdvSortByOrderType3(advManager));
        // false selects the small icon and hides each row's introduction. An empty list shows the
        // dialog with no rows.
        AdvType2Activity.showAdvs((ViewGroup) dialog.findViewById(ResourceUtil.getIdentifier(activity, "hrsdk_adv_list", "id")), advs, false);
        dialog.show();
    }
}
