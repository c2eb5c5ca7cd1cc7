/*
 * Parses an ad-plan JSON reply, reports the outcome through an hrsdkListener, and on success turns
 * each enabled ad entry into an AdvInfo filed by its advType, 1 to 5. A plan id not seen before is
 * stored, with its id in prefs and the full JSON in a local file, and is built from the given
 * JSON. A repeated plan id is rebuilt from the stored JSON instead. Icons for types 1 to 3 go to
 * per-type cache folders through downloadFile. When type-1 entries exist, a repeating check on the
 * shared timer shows one PromoDialog on the main thread once the clock is inside the plan's time
 * window.
 */
package app.adv.plan;

import app.adv.core.data.local.PrefsHelper;
import app.adv.sdk.dialog.PromoDialog;

import android.content.Context;

import app.download.StatusListener;

import com.google.gson.Gson;
import com.brasaren.api.bean.AdvBean;
import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.bean.AdvInfoBean;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.listener.hrsdkListener;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.util.FilesUtil;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.MD5Util;
import com.peltatro.hr.manager.TaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdvManager {

    /**
     * Set on each loadAdvPlan call. The dialog tasks create PromoDialog with that method's context
     * parameter, which shadows this field.
     */
    public Context context = null;

    /**
     * volatile makes the double-checked locking in getInstance sound: another thread can't see a
     * reference to an instance that is only partly built.
     */
    public static volatile AdvManager instance;

    /**
     * Start of the dialog window, compared with System.currentTimeMillis, so it is epoch
     * milliseconds. Each entry with a nonzero time overwrites it, so the last one wins. For
     * example, entry times 0, 5000 and 8000 leave 8000. If every entry is 0, the value from an
     * earlier call, or 0, stays.
     */
    public long advTime = 0;
    /**
     * Shared by every scheduled task. Once a java.util.Timer is cancelled it throws
     * IllegalStateException on any further schedule call, so the tasks cancel only themselves.
     */
    public Timer timer = new Timer();

    /**
     * The lock is taken only while instance is still null. The second null check inside it stops
     * two threads that both passed the first check from each creating an instance.
     */
    public static AdvManager getInstance(){
        if (instance == null) {
            synchronized (AdvManager.class) {
                if (instance == null) {
                    instance = new AdvManager();
                }
            }
        }
        return instance;
    }
    /**
     * Holds only entries whose open flag is true, in JSON order, one list per advType. This class
     * never clears them, so each successful load appends to what earlier calls added. The
     * comparators in this package order AdvInfo by ascending sort.
     */
    public List<AdvInfo> advsType1 = new ArrayList<AdvInfo>();
    public List<AdvInfo> advsType2 = new ArrayList<AdvInfo>();
    public List<AdvInfo> advsType3 = new ArrayList<AdvInfo>();
    public List<AdvInfo> advsType4 = new ArrayList<AdvInfo>();
    public List<AdvInfo> advsType5 = new ArrayList<AdvInfo>();
    /**
     * Records the open flag of every entry of a type, closed ones included, so each list's size
     * counts that type's entries across all loads. An advType outside 1 to 5 is recorded in no
     * list and builds no AdvInfo.
     */
    public static List<Boolean> openFlagsType1 = new ArrayList<Boolean>();
    public static List<Boolean> openFlagsType2 = new ArrayList<Boolean>();
    public static List<Boolean> openFlagsType3 = new ArrayList<Boolean>();
    public static List<Boolean> openFlagsType4 = new ArrayList<Boolean>();
    public static List<Boolean> openFlagsType5 = new ArrayList<Boolean>();
    /**
     * Copied from the plan data on each successful load, from either the fresh or the stored JSON.
     */
    public int initTimesForVideos;
    public boolean loopVideos;
    /**
     * Always reports through the listener, except when a known plan id has no cached JSON. A null
     * json makes Gson return null, and a null code throws on the switch.
     */
    public void loadAdvPlan(Context context, String json, hrsdkListener listener) {
        // The "hrsdk" prefs hold advPlanId, which decides below whether the given JSON or the
        // stored copy is used.
        PrefsHelper prefsHelper = new PrefsHelper(context, "hrsdk");
        this.context = context;
        Gson gson = new Gson();
        AdvBean advBean = gson.fromJson(json, AdvBean.class);
        String code = advBean.getCode();
        // Of the listed codes, only the third loads the plan. The others, and any unlisted code,
        // end in onFail carrying the code text.
        switch (code) {
            case "\u53c2\u6570\u9519\u8bef":
                listener.onFail("\u53c2\u6570\u9519\u8bef");
                break;
            case "\u64cd\u4f5c\u5931\u8d25":
                listener.onFail("\u64cd\u4f5c\u5931\u8d25");
                break;
            case "\u64cd\u4f5c\u6210\u529f":
                try {
                    // planId and duration are read from the given JSON first. The stored-plan
                    // branch then replaces both with the stored copy's values. A missing data
                    // object throws here, and the catch below still leads to onSuccess.
                    String planId = advBean.getData().getPlanId();
                    int duration = advBean.getData().getDuration();

                    // The "_default_" fallback means the first plan ever seen counts as new. Equal
                    // ids take the else branch. A null planId never equals the stored string, so
                    // it is always treated as new.
                    if (!prefsHelper.get("advPlanId", "_default_").equals(planId)) {

                        // The id is stored before the JSON is saved. A later call with the same id
                        // reads that file back in the else branch.
                        prefsHelper.put("advPlanId", planId);
                        FilesUtil.SaveData(context,"hrsdk_local_avdInfo",json);

                        this.initTimesForVideos = advBean.getData().getInitTimesForVideos();
                        this.loopVideos = advBean.getData().isLoopVideos();


                        List<AdvInfoBean> advInfoBeans = advBean.getData().getAdvs();

                        // Each entry is read field by field. Only its advType and open flag decide
                        // where it goes.
                        for (int i = 0; i < advInfoBeans.size(); i++) {
                            String smallIcon = advInfoBeans.get(i).getIcon();
                            String desc = advInfoBeans.get(i).getIntroduction();
                            String productName = advInfoBeans.get(i).getName();
                            String apkUrl = advInfoBeans.get(i).getUrl();
                            String bigIcon = advInfoBeans.get(i).getBigIcon();
                            String advId = advInfoBeans.get(i).get_id();
                            int productId = advInfoBeans.get(i).getProductId();
                            int sort = advInfoBeans.get(i).getSort();

                            // A zero time counts as "not set" and leaves advTime unchanged.
                            if (advInfoBeans.get(i).getTime() != 0){
                                advTime = advInfoBeans.get(i).getTime();
                            }
                            boolean open = advInfoBeans.get(i).isOpen();
                            int type = advInfoBeans.get(i).getAdvType();
                            String md5 = advInfoBeans.get(i).getMd5();
                            String packageName = advInfoBeans.get(i).getPackageName();
                            String videosUrl = advInfoBeans.get(i).getVideosUrl();
                            int closeTime = advInfoBeans.get(i).getCloseTime();

                            switch (type){
                                case 1:
                                    openFlagsType1.add(open);
                                    break;
                                case 2:
                                    openFlagsType2.add(open);
                                    break;
                                case 3:
                                    openFlagsType3.add(open);
                                    break;
                                case 4:
                                    openFlagsType4.add(open);
                                    break;
                                case 5:
                                    openFlagsType5.add(open);
                                    break;
                            }
                            // Closed entries stop after their flag is recorded: they get no
                            // AdvInfo and no download.
                            if (open){
                                AdvInfo advInfo = new AdvInfo();
                                advInfo.setPlanId(planId);
                                advInfo.setBigIcon(bigIcon);
                                advInfo.setIcon(smallIcon);
                                advInfo.setIntroduction(desc);
                                advInfo.setName(productName);
                                advInfo.setUrl(apkUrl);
                                advInfo.setAdvId(advId);
                                advInfo.setProductId(productId);
                                advInfo.setAdvType(type);
                                advInfo.setSort(sort);
                                advInfo.setMd5(md5);
                                advInfo.setPackageName(packageName);
                                advInfo.setVideosUrl(videosUrl);
                                advInfo.setCloseTime(closeTime);


                                switch (type) {
                                    // Icon file names are the MD5 of advId plus URL. A changed
                                    // URL gives a new file, while an unchanged one hits the cache
                                    // in downloadFile. Types 1 and 2 fetch both icons, type 3 only
                                    // the small one, and types 4 and 5 get no paths at all.
                                    case 1:
                                        /* small icon*/
                                        File smallIconPath1 = new File(FileUtil.getCacheDir(context,"hrAdvType1"),
                                                MD5Util.getStrMD5(advId + smallIcon) + ".png");
                                        /* big icon */
                                        File bigIconPath1 = new File(FileUtil.getCacheDir(context,"hrAdvType1"),
                                                MD5Util.getStrMD5(advId + bigIcon) + ".png");
                                        advInfo.setIconPath(smallIconPath1);
                                        advInfo.setBigIconPath(bigIconPath1);
                                        // Only the apk file name is derived here, as the MD5 of
                                        // advId plus apkUrl. No apk is fetched in this class.
                                        advInfo.setApkName(MD5Util.getStrMD5(advId + apkUrl) + ".apk");
                                        advsType1.add(advInfo);

                                        // Each call returns without waiting for the result, so the
                                        // entry is already listed before its icons exist on disk.
                                        downloadFile(bigIcon, bigIconPath1);
                                        downloadFile(smallIcon, smallIconPath1);

                                        break;
                                    case 2:
                                        /* small icon*/
                                        File smallIconPath2 = new File(FileUtil.getCacheDir(context,"hrAdvType2"),
                                                MD5Util.getStrMD5(advId + smallIcon) + ".png");
                                        /* big icon */
                                        File bigIconPath2 = new File(FileUtil.getCacheDir(context,"hrAdvType2"),
                                                MD5Util.getStrMD5(advId + bigIcon) + ".png");
                                        advInfo.setIconPath(smallIconPath2);
                                        advInfo.setBigIconPath(bigIconPath2);
                                        advInfo.setApkName(MD5Util.getStrMD5(advId + apkUrl) + ".apk");
                                        advsType2.add(advInfo);

                                        downloadFile(bigIcon, bigIconPath2);
                                        downloadFile(smallIcon, smallIconPath2);
                                        break;
                                    case 3:
                                        /* small icon*/
                                        File smallIconPath3 = new File(FileUtil.getCacheDir(context,"hrAdvType3"),
                                                MD5Util.getStrMD5(advId + smallIcon) + ".png");
                                        /* big icon */
                                        File bigIconPath3 = new File(FileUtil.getCacheDir(context,"hrAdvType3"),
                                                MD5Util.getStrMD5(advId + bigIcon) + ".png");
                                        advInfo.setIconPath(smallIconPath3);
                                        advInfo.setBigIconPath(bigIconPath3);
                                        advInfo.setApkName(MD5Util.getStrMD5(advId + apkUrl) + ".apk");
                                        advsType3.add(advInfo);
                                        downloadFile(smallIcon, smallIconPath3);
                                        break;
                                    // Types 4 and 5 keep their URLs, videosUrl and closeTime but
                                    // get no local file paths or apk name.
                                    case 4:
                                        advsType4.add(advInfo);
                                        break;
                                    case 5:
                                        advsType5.add(advInfo);
                                        break;
                                }
                            }

                        }

                        // Because advsType1 is never cleared, this check is also true when only an
                        // earlier load added type-1 entries. Each such call schedules one more
                        // task on the shared timer.
                        if (advsType1.size() > 0) {
                            long startTime = advTime;
                            // The window length is duration minutes, turned into milliseconds. For
                            // example, advTime 1,000,000 and duration 5 give 5 × 60 = 300 s, so
                            // endTime is 1,000,000 + 300,000 = 1,300,000.
                            long endTime = startTime + 1000L * ((duration * 60) );
                            TimerTask timertask = new TimerTask() {
                                @Override
                                public void run() {
                                    long curTime = System.currentTimeMillis();
                                    // Once past the window, this check stops and no dialog is
                                    // shown. Before the window starts, or when curTime equals
                                    // endTime, neither branch runs and the check repeats 10 s
                                    // later.
                                    if (curTime > endTime) {
                                        cancel();
                                    } else if (endTime > curTime && curTime >= startTime) {
                                        // Cancelled first, so at most one dialog appears per
                                        // check. Only the task is cancelled, so the shared timer
                                        // still takes the checks of later plans.
                                        cancel();
                                        /** 弹窗逻辑 */
                                        // Timer tasks run on the timer's own background thread,
                                        // so the dialog is shown on the main thread.
                                        TaskManager.getInstance().runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new PromoDialog(context).show();
                                            }
                                        });
                                    }
                                }
                            };
                            // The first check runs 30 s after scheduling, then every 10 s with a
                            // fixed delay between runs, until the task cancels itself.
                            timer.schedule(timertask, 30000, 10000);
                        }
                    }else {
                        // The stored JSON saved when this plan id was first seen is the source for
                        // this whole branch.
                        byte[] fileByte = FilesUtil.getDataByte(context,"hrsdk_local_avdInfo");
                        if (fileByte == null) return;
                        // The bytes are decoded with the platform default charset. On Android that
                        // is UTF-8.
                        String fileJson = new String(fileByte);

                        // This repeats the fresh-plan build on the stored JSON, so entries are
                        // listed again. downloadFile skips icons that already exist, so only
                        // missing icons are requested again.
                        AdvBean cachedAdvBean = gson.fromJson(fileJson, AdvBean.class);
                        // The result is the same id that matched the stored advPlanId, now taken
                        // from the stored JSON.
                        planId = cachedAdvBean.getData().getPlanId();
                        duration = cachedAdvBean.getData().getDuration();

                        this.initTimesForVideos = cachedAdvBean.getData().getInitTimesForVideos();
                        this.loopVideos = cachedAdvBean.getData().isLoopVideos();


                        List<AdvInfoBean> advInfoBeans = cachedAdvBean.getData().getAdvs();

                        for (int i = 0; i < advInfoBeans.size(); i++) {
                            String smallIcon = advInfoBeans.get(i).getIcon();
                            String desc = advInfoBeans.get(i).getIntroduction();
                            String productName = advInfoBeans.get(i).getName();
                            String apkUrl = advInfoBeans.get(i).getUrl();
                            String bigIcon = advInfoBeans.get(i).getBigIcon();
                            String advId = advInfoBeans.get(i).get_id();
                            int productId = advInfoBeans.get(i).getProductId();
                            int sort = advInfoBeans.get(i).getSort();

                            if (advInfoBeans.get(i).getTime() != 0){
                                advTime = advInfoBeans.get(i).getTime();
                            }
                            boolean open = advInfoBeans.get(i).isOpen();
                            int type = advInfoBeans.get(i).getAdvType();
                            String md5 = advInfoBeans.get(i).getMd5();
                            String packageName = advInfoBeans.get(i).getPackageName();
                            String videosUrl = advInfoBeans.get(i).getVideosUrl();
                            int closeTime = advInfoBeans.get(i).getCloseTime();

                            switch (type){
                                case 1:
                                    openFlagsType1.add(open);
                                    break;
                                case 2:
                                    openFlagsType2.add(open);
                                    break;
                                case 3:
                                    openFlagsType3.add(open);
                                    break;
                                case 4:
                                    openFlagsType4.add(open);
                                    break;
                                case 5:
                                    openFlagsType5.add(open);
                                    break;
                            }

                            if (open){
                                AdvInfo advInfo = new AdvInfo();
                                advInfo.setPlanId(planId);
                                advInfo.setBigIcon(bigIcon);
                                advInfo.setIcon(smallIcon);
                                advInfo.setIntroduction(desc);
                                advInfo.setName(productName);
                                advInfo.setUrl(apkUrl);
                                advInfo.setAdvId(advId);
                                advInfo.setProductId(productId);
                                advInfo.setAdvType(type);
                                advInfo.setSort(sort);
                                advInfo.setMd5(md5);
                                advInfo.setPackageName(packageName);
                                advInfo.setVideosUrl(videosUrl);
                                advInfo.setCloseTime(closeTime);

                                switch (type) {
                                    case 1:
                                        /* small icon*/
                                        File smallIconPath1 = new File(FileUtil.getCacheDir(context,"hrAdvType1"),
                                                MD5Util.getStrMD5(advId + smallIcon) + ".png");
                                        /* big icon */
                                        File bigIconPath1 = new File(FileUtil.getCacheDir(context,"hrAdvType1"),
                                                MD5Util.getStrMD5(advId + bigIcon) + ".png");
                                        advInfo.setIconPath(smallIconPath1);
                                        advInfo.setBigIconPath(bigIconPath1);
                                        advInfo.setApkName(MD5Util.getStrMD5(advId + apkUrl) + ".apk");

                                        advsType1.add(advInfo);

                                        downloadFile(bigIcon, bigIconPath1);
                                        downloadFile(smallIcon, smallIconPath1);

                                        break;
                                    case 2:
                                        /* small icon*/
                                        File smallIconPath2 = new File(FileUtil.getCacheDir(context,"hrAdvType2"),
                                                MD5Util.getStrMD5(advId + smallIcon) + ".png");
                                        /* big icon */
                                        File bigIconPath2 = new File(FileUtil.getCacheDir(context,"hrAdvType2"),
                                                MD5Util.getStrMD5(advId + bigIcon) + ".png");
                                        advInfo.setIconPath(smallIconPath2);
                                        advInfo.setBigIconPath(bigIconPath2);
                                        advInfo.setApkName(MD5Util.getStrMD5(advId + apkUrl) + ".apk");

                                        advsType2.add(advInfo);

                                        downloadFile(bigIcon, bigIconPath2);
                                        downloadFile(smallIcon, smallIconPath2);
                                        break;
                                    case 3:
                                        /* small icon*/
                                        File smallIconPath3 = new File(FileUtil.getCacheDir(context,"hrAdvType3"),
                                                MD5Util.getStrMD5(advId + smallIcon) + ".png");
                                        /* big icon */
                                        File bigIconPath3 = new File(FileUtil.getCacheDir(context,"hrAdvType3"),
                                                MD5Util.getStrMD5(advId + bigIcon) + ".png");
                                        advInfo.setIconPath(smallIconPath3);
                                        advInfo.setBigIconPath(bigIconPath3);
                                        advInfo.setApkName(MD5Util.getStrMD5(advId + apkUrl) + ".apk");

                                        advsType3.add(advInfo);
                                        downloadFile(smallIcon, smallIconPath3);
                                        break;
                                    case 4:
                                        advsType4.add(advInfo);
                                        break;
                                    case 5:
                                        advsType5.add(advInfo);
                                        break;
                                }
                            }

                        }

                        // This schedules the same window check as the fresh-plan branch, built
                        // from the stored copy's advTime and duration.
                        if (advsType1.size() > 0) {
                            long startTime = advTime;
                            // The window is advTime plus duration minutes in milliseconds, as in
                            // the fresh-plan branch.
                            long endTime = startTime + 1000L * ((duration * 60) );
                            TimerTask timertask = new TimerTask() {
                                @Override
                                public void run() {
                                    long curTime = System.currentTimeMillis();
                                    if (curTime > endTime) {
                                        // Past the window, the task stops without showing a
                                        // dialog.
                                        cancel();
                                    } else if (endTime > curTime && curTime >= startTime) {
                                        // Cancelling before posting means at most one dialog per
                                        // task. The shared timer stays usable.
                                        cancel();
                                        /** 弹窗逻辑 */
                                        TaskManager.getInstance().runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new PromoDialog(context).show();
                                            }
                                        });
                                    }
                                }
                            };
                            timer.schedule(timertask, 30000, 10000);
                        }

                    }
                }catch (Exception e){
                    // Any exception in either branch is only logged. Entries added before the
                    // failing step stay in the lists, and onSuccess is still called below.
                    HRLogUtil.e("success,but exception :"+e.getMessage());
                }
                // Reached after both a full load and a caught exception, so success means only
                // that the code was the success code.
                listener.onSuccess();
                break;
            case "\u6b64\u4ea7\u54c1\u6ca1\u6709\u5e7f\u544a\u6570\u636e":
                listener.onFail("\u6b64\u4ea7\u54c1\u6ca1\u6709\u5e7f\u544a\u6570\u636e");
                break;
            case "\u6b64\u4ea7\u54c1\u6ca1\u6709\u5e7f\u544a\u8ba1\u5212\u6570\u636e":
                listener.onFail("\u6b64\u4ea7\u54c1\u6ca1\u6709\u5e7f\u544a\u8ba1\u5212\u6570\u636e");
                break;
            default:
                // The unrecognised code is appended after "unknown," so the caller sees the value
                // as it arrived.
                listener.onFail("unknown," + code);
                break;
        }
    }

    /**
     * Fetches url into file unless something already exists at that path. The check tests only
     * existence, so an existing file at the same name is never fetched again. The outcome reaches
     * only the log. The method returns nothing, and callers go on without a result.
     */
    public final void downloadFile(String url, File file) {

        if (file.exists()) return;

        OkhttpNetwork.DownloadFile(url, file, new StatusListener() {
            @Override
            public void setStatusCode(int code) {
                // Only the success status is logged. Failures arrive through setMessage.
                if (code == OkhttpNetwork.SUCCESS) {
                    HRLogUtil.i("download onSuccess: "+file);
                }
            }

            @Override
            public void setMessage(String msg) {
                // Failure details go to the log with the url and the target file, so a missing
                // icon can be traced to its source.
                HRLogUtil.e("download onFailure,url = " + url + ",file = " + file+",message :"+msg);
            }
        });
    }
}
