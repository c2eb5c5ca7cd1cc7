/*
 * Decides what an ad's button does for its app: it launches the app when it is installed and has a
 * launch intent, and otherwise downloads the APK into the cache and opens the system installer on
 * it. The download goes through OkhttpNetwork. Its success callback arrives off the main thread,
 * so install is handed to TaskManager's runOnMainThread; failures are only logged.
 */
package com.brasaren.api.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.download.StatusListener;

import com.brasaren.api.common.net.OkhttpNetwork;
import com.peltatro.hr.manager.TaskManager;

import java.io.File;

public class ApkUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        // A null or empty package name counts as not installed, and the lookup is skipped.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The action of an ad's button: opens the game when it is installed, else downloads its APK
     * into the cache and asks to install it.
     */
    public static void openOrDownload(Context context, String packageName, String url, String apkName) {
        // An installed app with no launcher activity gets a null intent here and is downloaded as
        // if it were missing.
        Intent launch = checkAppInstalled(context, packageName)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName) : null;
        if (launch != null) {
            // NEW_TASK is needed because context may not be an Activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else {
            downloadAndInstall(context, url, apkName);
        }
    }

    /** Downloads the APK into the cache under apkName, then asks to install it. */
    public static void downloadAndInstall(final Context context, final String url, String apkName) {
        // The same apkName maps to the same path, so a later download overwrites an earlier file.
        final File apk = new File(FileUtil.getCacheDir(context, "hrApk"), apkName);
        OkhttpNetwork.DownloadFile(url, apk, new StatusListener() {
            @Override
            public void setStatusCode(int statusCode) {
                // Any status other than SUCCESS is ignored; failures arrive through setMessage
                // instead.
                if (statusCode == OkhttpNetwork.SUCCESS) {
                    TaskManager.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            install(context, apk);
                        }
                    });
                }
            }

            @Override
            public void setMessage(String message) {
                HRLogUtil.e("download fail,url = " + url + ",message :" + message);
            }
        });
    }

    private static void install(Context context, File apk) {
        // The authority must match a FileProvider declared in the manifest with this suffix, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".hrsdk.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
