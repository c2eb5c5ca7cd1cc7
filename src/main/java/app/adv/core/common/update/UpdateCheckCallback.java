/*
 * OkHttp callback for the update check. It parses the server's JSON and compares its version with
 * the installed one. When the server's version is higher, it shows a dialog on the main thread
 * whose positive button downloads and installs the url's APK. Failures and unparsable answers are
 * only logged.
 */
package app.adv.core.common.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.MD5Util;
import com.peltatro.hr.manager.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The update server's answer to checkUpdate: a newer version than the installed one is offered
 * for download and install.
 */
public class UpdateCheckCallback implements Callback {
    private final Context context;
    private final boolean isReportDeviceInfo;
    private final String appName;
    private final int version;

    public UpdateCheckCallback(Context context, boolean isReportDeviceInfo, String appName, int version) {
        this.context = context;
        this.isReportDeviceInfo = isReportDeviceInfo;
        this.appName = appName;
        this.version = version;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HRLogUtil.e("UpdateManager,onFailure: " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Parsing happens before anything else, so a body that is not JSON ends the call with a
        // log line and no dialog.
        final JSONObject answer;
        try {
            answer = new JSONObject(response.body().string());
        } catch (JSONException e) {
            HRLogUtil.e("UpdateManager,JSONException: " + e.getMessage());
            return;
        } finally {
            // The response is closed on both paths; the body string has already been read by then.
            response.close();
        }
        // optInt gives 0 when "version" is missing or not a number, so such an answer offers
        // nothing for any installed version of 0 or more.
        final int newVersion = answer.optInt("version");
        HRLogUtil.i("UpdateManager,reportDeviceInfo = " + isReportDeviceInfo + ",version = " + version + ",latest = " + newVersion);
        // Only a strictly higher version is offered, e.g. installed 5: an answer of 6 shows the
        // dialog, and 5 or 4 return here.
        if (newVersion <= version) {
            return;
        }
        // optString gives an empty string when "url" is missing, and that is what the download
        // would then get.
        final String url = answer.optString("url");
        // The dialog is built in a Runnable handed to runOnMainThread, since this callback can run
        // off the main thread.
        TaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(appName)
                        .setMessage("发现新版本，是否更新？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The file name is the MD5 of the app name joined with the new
                                // version, e.g. "Game" and 6 hash "Game6", so each version gets
                                // its own APK name.
                                ApkUtil.downloadAndInstall(context, url, MD5Util.getStrMD5(appName + newVersion) + ".apk");
                            }
                        })
                        .show();
            }
        });
    }
}
