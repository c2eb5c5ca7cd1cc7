/*
 * Activity that lists the manager's type-2 ads in ascending sort order as big-icon rows. Its
 * static showAdvs also builds the rows of the type-1 and type-3 dialogs. Each row's button label
 * and action depend on whether the ad's package is installed.
 */
package com.brasaren.api.adv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.adv.plan.AdvManager;
import app.adv.plan.AdvSortByOrderType2;

import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.FileUtil;
import com.peltatro.hr.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screen of recommended type-2 games: big icon, name, introduction and a button each.
 */
public class AdvType2Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getIdentifier(this, "hrsdk_adv_list", "layout"));
        AdvManager advManager = AdvManager.getInstance();
        // Sorting a copy leaves the manager's shared type-2 list in its own order.
        List<AdvInfo> advs = new ArrayList<AdvInfo>(advManager.advsType2);
        Collections.sort(advs, new AdvSortByOrderType2(advManager));
        // true selects the big icon and shows each row's introduction.
        showAdvs((ViewGroup) findViewById(ResourceUtil.getIdentifier(this, "hrsdk_adv_list", "id")), advs, true);
    }

    /**
     * Adds a row per ad to the list: its big or small icon from the cache, its name, with the big
     * icon its introduction, and a button that opens the game or downloads it.
     */
    public static void showAdvs(ViewGroup list, List<AdvInfo> advs, boolean bigIcon) {
        // Rows are inflated and checked with the list's context, so the dialog and activity
        // callers each use their own.
        final Context context = list.getContext();
        for (final AdvInfo adv : advs) {
            // Inflating against the list without attaching gives the row the list's layout params.
            // addView at the end of the loop attaches it.
            View item = LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(context, "hrsdk_adv_item", "layout"), list, false);
            // Icons come from locally stored files, chosen by bigIcon.
            FileUtil.setImgByLocalFile((ImageView) item.findViewById(ResourceUtil.getIdentifier(context, "hrsdk_adv_icon", "id")),
                    bigIcon ? adv.getBigIconPath() : adv.getIconPath());
            ((TextView) item.findViewById(ResourceUtil.getIdentifier(context, "hrsdk_adv_name", "id"))).setText(adv.getName());
            TextView introduction = item.findViewById(ResourceUtil.getIdentifier(context, "hrsdk_adv_introduction", "id"));
            introduction.setText(adv.getIntroduction());
            // GONE hides the introduction without keeping its space, which gives the compact
            // small-icon row.
            introduction.setVisibility(bigIcon ? View.VISIBLE : View.GONE);
            Button button = item.findViewById(ResourceUtil.getIdentifier(context, "hrsdk_adv_button", "id"));
            // The label is fixed when the row is built, so installing the game later changes it
            // only once the list is built again.
            button.setText(ApkUtil.checkAppInstalled(context, adv.getPackageName()) ? "打开试玩" : "立即下载");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openOrDownload makes the open or download decision at click time, from the
                    // package name, url and APK name.
                    ApkUtil.openOrDownload(context, adv.getPackageName(), adv.getUrl(), adv.getApkName());
                }
            });
            // Rows are appended in list order, so the caller's sort sets the on-screen order.
            list.addView(item);
        }
    }
}
