/*
 * Exposes a lazily created singleton that requests the product's ad list at init, records a user
 * id, opens recommended-game views and runs two parallel video ad flows, reward and full screen.
 * Each load call sorts a shared ad list from AdvManager, takes a batch of at most
 * initTimesForVideos ads, reuses or downloads their video and icon into a per-flow cache
 * directory, and appends their ids to a comma-separated queue kept in the "hrsdk" preferences.
 * Each show call pops the queue head, rotating it to the tail when looping, and starts the player
 * activity with that ad's extras. Listeners must be set before load, and load must come before
 * show.
 */
package com.brasaren.api;

import app.adv.core.common.GuidCache;
import app.adv.core.common.update.UpdateCheckCallback;
import app.adv.core.callback.FullScreenIconCallback;
import app.adv.core.callback.FullScreenLoadCallback;
import app.adv.core.callback.FullScreenPlayListener;
import app.adv.core.callback.RewardIconCallback;
import app.adv.core.callback.RewardLoadCallback;
import app.adv.core.callback.RewardPlayListener;
import app.adv.core.callback.ShowRecommendType1Task;
import app.adv.core.callback.ShowRecommendType3Task;
import app.adv.core.callback.VideoAdvQueue;
import app.adv.core.data.local.PrefsHelper;
import app.adv.plan.AdvManager;
import app.adv.plan.AdvSortByOrderType4;
import app.adv.plan.AdvSortByOrderType5;
import app.adv.core.data.remote.AdvResponseParser;
import app.adv.core.data.remote.AdvRequestTask;
import app.adv.core.download.RequestFailCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brasaren.api.SdkIO.manager.UUIDManager;
import com.brasaren.api.adv.AdvType2Activity;
import com.brasaren.api.bean.AdvInfo;
import com.brasaren.api.common.net.OkhttpNetwork;
import com.brasaren.api.listener.HRFullScreenVideoListener;
import com.brasaren.api.listener.HRRewardVideoListener;
import com.brasaren.api.listener.hrsdkListener;
import com.brasaren.api.util.ApkUtil;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.FileUtil;
import com.brasaren.api.util.FilesUtil;
import com.brasaren.api.util.HRLogUtil;
import com.brasaren.api.util.MD5Util;
import com.brasaren.api.util.MetaUtil;
import com.brasaren.api.util.PropertiesUtil;
import com.brasaren.api.util.ToastUtil;
import com.brasaren.api.video.HRFullScreenVideoActivity;
import com.brasaren.api.video.HRRewardFullScreenActivity;
import com.peltatro.hr.manager.TaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state lives in public fields here and in static fields of AdvManager and VideoAdvQueue,
 * and this class guards none of it with locks.
 */
public class hrsdk {
    /**
     * Set as soon as init gets a non-null context, before the ad request is even sent, so it
     * records that init was called rather than that the request succeeded; login and
     * showRecommendedGame check it.
     */
    public boolean isInit = false;
    /**
     * Read once at the start of loadFullScreenVideo and showFullScreenVideo; while it is null,
     * those calls only log and return.
     */
    public HRFullScreenVideoListener fullScreenVideoListener;
    /**
     * Read once at the start of loadRewardVideo and showRewardVideo; while it is null, those calls
     * only log and return.
     */
    public HRRewardVideoListener rewardVideoListener;

    /**
     * Volatile so that a thread reading a non-null value in getInstance's unlocked first check
     * sees a fully constructed object.
     */
    public static volatile hrsdk instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static hrsdk getInstance() {
        if (instance == null) {
            synchronized (hrsdk.class) {
                if (instance == null) {
                    instance = new hrsdk();
                }
            }
        }
        return instance;
    }

    public boolean IsInit() {
        return isInit;
    }

    /**
     * Sends one asynchronous POST for this product's ad list and returns at once, so readiness is
     * signalled only through the listener. A null context reports onFail when a listener is given
     * and leaves isInit false. Each further call sends another request on another new executor.
     */
    public void init(final Context context, boolean DEBUG, final hrsdkListener listener) {
        // Applied before the null check so that even the failure below is logged under the
        // caller's debug setting.
        HRLogUtil.setDebug(DEBUG);
        if (context == null) {
            if (listener != null) {
                listener.onFail("init fail,because context null !");
            }
            HRLogUtil.e("init context null !");
            return;
        }
        isInit = true;

        String strProductId = PropertiesUtil.getString(context, "hrsdkConfig.properties", "productId");
        // productId comes from hrsdkConfig.properties; if it is missing or not a number, parseInt
        // throws NumberFormatException out of init after isInit is already true and before any
        // request is made.
        int productId = Integer.parseInt(strProductId);
        JSONObject object = new JSONObject();
        try {
            object.put("productId", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //请求广告列表接口
        String url = PropertiesUtil.getString(context, "hrsdkConfig.properties", "advServer") + "/advertisement/getByProduct------------------------------" + object.toString();

        // The parser receives the same listener, so what happens after a response arrives is
        // handled there; this method itself reports only the request failures from the callback
        // below.
        AdvResponseParser parser = new AdvResponseParser(context, listener);
        // On failure the listener, if one was given, gets onFail with the code and message joined
        // into one string; with a null listener the failure is not reported from here.
        AdvRequestTask requestTask = new AdvRequestTask(parser, "POST", url, new RequestFailCallback() {
            @Override
            public void onError(int code, String errMsg) {
                if (listener != null) {
                    listener.onFail("init fail,code = " + code + ",errMsg = " + errMsg);
                }
            }
        });
        // A new single-thread executor per call keeps the network request off the caller's thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(requestTask);
        // Its thread ends once the request is done.
        executor.shutdown();
    }

    /**
     * Stores the user id under "userId" in the private "hrsdk" preferences, the same file name
     * later passed to PrefsHelper. Before init it only logs and the id is dropped, so it has to be
     * called after init; a later call overwrites the earlier id.
     */
    public void login(Context context, int userId) {
        if (isInit) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("hrsdk", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("userId", userId);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this sees the new id.
            editor.apply();
        } else {
            HRLogUtil.e("your not call init！！！！！！");
        }
    }

    /**
     * @param type recommendation type, 1, 2 or 3
     */
    public void showRecommendedGame(Activity activity, int type) {
        // For each type, any true flag in the matching AdvManager list shows that view and
        // returns, even before init; the init check is reached only when no flag is true. Types 1
        // and 3 post a task to the main thread through TaskManager, while type 2 starts
        // AdvType2Activity straight from the calling thread. Example: openFlagsType2 = [false,
        // true] starts the activity, while [] or [false] falls through to the init check and then
        // to the toast.
        switch (type) {
            case 1:
                if (AdvManager.openFlagsType1.size() > 0) {
                    for (boolean b : AdvManager.openFlagsType1) {
                        if (b) {
                            TaskManager.getInstance().runOnMainThread(new ShowRecommendType1Task(activity));
                            return;
                        }
                    }
                }
                // Not initialised and nothing to show: log and leave without the toast.
                if (!hrsdk.getInstance().IsInit()) {
                    HRLogUtil.e("your not call init！！！！！！");
                    return;
                }
                break;
            case 2:
                if (AdvManager.openFlagsType2.size() > 0) {
                    for (boolean b : AdvManager.openFlagsType2) {
                        if (b) {
                            Intent intent = new Intent(activity, AdvType2Activity.class);
                            activity.startActivity(intent);
                            return;
                        }
                    }
                }
                if (!hrsdk.getInstance().IsInit()) {
                    HRLogUtil.e("your not call init！！！！！！");
                    return;
                }
                break;
            case 3:
                if (AdvManager.openFlagsType3.size() > 0) {
                    for (boolean b : AdvManager.openFlagsType3) {
                        if (b) {
                            TaskManager.getInstance().runOnMainThread(new ShowRecommendType3Task(activity));
                            return;
                        }
                    }
                }
                if (!hrsdk.getInstance().IsInit()) {
                    HRLogUtil.e("your not call init！！！！！！");
                    return;
                }
                break;
            default:
                // Unknown types only log; no toast is shown.
                HRLogUtil.e("暂未有该类型的广告，请调用1、2、3");
                return;

        }
        // Reached only for types 1 to 3, after init, when no flag in that type's list is true.
        ToastUtil.showShortTime(activity, "没有更多游戏或稍后再试");
    }

    /**
     * Each call prepares one batch of reward videos and reports each ready ad through
     * onRewardVideoLoaded, either at once for a verified cached file or later through the download
     * callback. The cases with nothing to load end in a single onRewardVideoLoadFailed with "null"
     * as the id. A null context reports failure only if a listener is set, and a null listener
     * just logs.
     */
    public void loadRewardVideo(final Context context) {
        final HRRewardVideoListener finalListener = rewardVideoListener;
        if (context == null) {
            if (finalListener != null) {
                finalListener.onRewardVideoLoadFailed("null", "load reward video fail,because context null !");
            }
            return;
        }
        if (finalListener == null) {
            HRLogUtil.e("HRRewardVideoListener null,please init HRRewardVideoListener");
            return;
        }

        // Reward videos are offered only if at least one flag in openFlagsType4 is true; an empty
        // list counts as closed.
        boolean isOpen = false;
        if (AdvManager.openFlagsType4.size() > 0) {
            for (boolean b : AdvManager.openFlagsType4) {
                if (b) {
                    isOpen = true;
                    break;
                }
            }
        }
        String message = "";
        if (isOpen) {
            // Batch size: once the ad list is longer than this, at most this many ads are prepared
            // per call.
            final int times = AdvManager.getInstance().initTimesForVideos;
            AdvManager advManager = AdvManager.getInstance();
            // Sorts the shared advsType4 list in place, so showRewardVideo and later calls see the
            // same order; rewardAdvs below is that same list, not a copy.
            Collections.sort(advManager.advsType4, new AdvSortByOrderType4(advManager));
            final List<AdvInfo> rewardAdvs = advManager.advsType4;
            // The pending list is filled only while it is null, from the list as sorted on that
            // call. Later changes to advsType4 do not reach it here, and each batch in the
            // long-list branch removes its ads from it.
            if (VideoAdvQueue.pendingRewardAdvs == null) {
                VideoAdvQueue.pendingRewardAdvs = new ArrayList<AdvInfo>();
                VideoAdvQueue.pendingRewardAdvs.addAll(rewardAdvs);
            }
            final StringBuilder advsId = new StringBuilder();
            final PrefsHelper prefsHelper = new PrefsHelper(context, "hrsdk");

            //判断广告是否更新了
            if (VideoAdvQueue.rewardAdvsChanged) {
                // When the ad list has changed, the stored id queue is removed so ids from the old
                // list are not kept in the queue.
                SharedPreferences.Editor editor = prefsHelper.preferences.edit();
                editor.remove("rewardAdvId");
                editor.apply();
            }

            // Short list: when all ads fit in one batch they are loaded together, but only after a
            // change flag; otherwise the call reports that everything is loaded. Example: times =
            // 3 with 2 ads and rewardAdvsChanged true prepares both and stores "id1,id2".
            if (rewardAdvs.size() <= times) {
                if (VideoAdvQueue.rewardAdvsChanged) {
                    for (int i = 0; i < rewardAdvs.size(); i++) {
                        final String videoUrl = rewardAdvs.get(i).getVideosUrl();//视频的地址
                        final String iconUrl = rewardAdvs.get(i).getIcon();
                        final String md5 = rewardAdvs.get(i).getMd5();
                        final String advId = rewardAdvs.get(i).getAdvId();
                        advsId.append(advId).append(",");
                        // Cache files are named with MD5Util.getStrMD5 of the ad's md5 field, the
                        // video with no extension and the icon with ".png", in the "hrRewardVideo"
                        // cache directory that showRewardVideo reads from.
                        final File advFile = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5));
                        final File iconFile = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5) + ".png");
                        // A cached file that passes the md5 check counts as loaded at once;
                        // otherwise RewardLoadCallback, which carries the listener and advId,
                        // reports the outcome when the download finishes.
                        if (FileUtil.checkLocalVideoIsExistByMD5(md5, advFile)) {
                            finalListener.onRewardVideoLoaded(advId);
                        } else {
                            OkhttpNetwork.DownloadFile(videoUrl, advFile, new RewardLoadCallback(finalListener, advId));
                        }

                        // Icons are fetched only if absent and without any listener, so the icon
                        // download's result never reaches the load callbacks.
                        if (!iconFile.exists()) {
                            OkhttpNetwork.DownloadFile(iconUrl, iconFile, new RewardIconCallback());
                        }
                    }
                    // Clearing the flag makes the next call on the short list report that all ads
                    // are loaded.
                    VideoAdvQueue.rewardAdvsChanged = false;
                    // Drops the trailing comma so the stored value is a plain comma-separated id
                    // list, which replaces any earlier queue.
                    advsId.deleteCharAt(advsId.length() - 1);
                    prefsHelper.put("rewardAdvId", advsId.toString());
                } else {
                    message = "已经加载完所有广告";
                }
            } else {
                // Long list: ads are drawn from the pending list one batch at a time. Example with
                // times = 2 and ads A to E: the first call takes A,B and stores "A,B"; the second
                // takes C,D, giving "A,B,C,D" if nothing was shown; the third takes E and empties
                // the list; a fourth reports that all are loaded.
                if (VideoAdvQueue.pendingRewardAdvs.size() > 0) {
                    // Read before this batch is appended; "_default_" marks that no queue is
                    // stored.
                    String advLocalIds = (String) prefsHelper.get("rewardAdvId", "_default_");
                    if (VideoAdvQueue.pendingRewardAdvs.size() <= times) {
                        for (int i = 0; i < VideoAdvQueue.pendingRewardAdvs.size(); i++) {
                            final String videoUrl = VideoAdvQueue.pendingRewardAdvs.get(i).getVideosUrl();
                            final String iconUrl = VideoAdvQueue.pendingRewardAdvs.get(i).getIcon();
                            final String md5 = VideoAdvQueue.pendingRewardAdvs.get(i).getMd5();
                            final String advId = VideoAdvQueue.pendingRewardAdvs.get(i).getAdvId();
                            advsId.append(advId).append(",");

                            final File advFile = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5));
                            final File iconFile = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5) + ".png");
                            if (FileUtil.checkLocalVideoIsExistByMD5(md5, advFile)) {
                                finalListener.onRewardVideoLoaded(advId);
                            } else {
                                OkhttpNetwork.DownloadFile(videoUrl, advFile, new RewardLoadCallback(finalListener, advId));
                            }

                            if (!iconFile.exists()) {
                                OkhttpNetwork.DownloadFile(iconUrl, iconFile, new RewardIconCallback());
                            }
                        }
                        // The whole remainder was loaded, so the pending list is emptied.
                        VideoAdvQueue.pendingRewardAdvs.clear();
                    } else {
                        for (int i = 0; i < times; i++) {
                            final String videoUrl = VideoAdvQueue.pendingRewardAdvs.get(i).getVideosUrl();
                            final String iconUrl = VideoAdvQueue.pendingRewardAdvs.get(i).getIcon();
                            final String md5 = VideoAdvQueue.pendingRewardAdvs.get(i).getMd5();
                            final String advId = VideoAdvQueue.pendingRewardAdvs.get(i).getAdvId();
                            advsId.append(advId).append(",");

                            final File advFile = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5));
                            final File iconFile = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5) + ".png");
                            if (FileUtil.checkLocalVideoIsExistByMD5(md5, advFile)) {
                                finalListener.onRewardVideoLoaded(advId);
                            } else {
                                OkhttpNetwork.DownloadFile(videoUrl, advFile, new RewardLoadCallback(finalListener, advId));
                            }

                            if (!iconFile.exists()) {
                                OkhttpNetwork.DownloadFile(iconUrl, iconFile, new RewardIconCallback());
                            }
                        }
                        // Removes exactly the first times entries through the subList view, so the
                        // next call starts at the next unloaded ad.
                        VideoAdvQueue.pendingRewardAdvs.subList(0, times).clear();
                    }
                    advsId.deleteCharAt(advsId.length() - 1);
                    // New ids go after any ids still queued, so ads already prepared but not yet
                    // shown keep their turn.
                    String localAdvId = advLocalIds.equals("_default_") ? advsId.toString() : (advLocalIds + "," + advsId.toString());
                    prefsHelper.put("rewardAdvId", localAdvId);
                    VideoAdvQueue.rewardAdvsChanged = false;
                } else {
                    message = "已经加载完所有广告";
                }
            }
        } else {
            message = "暂时无可用的激励视频";
        }
        // At most one failure callback per call, and only for the cases that set a message; loads
        // started above report on their own.
        if (!TextUtils.isEmpty(message)) {
            finalListener.onRewardVideoLoadFailed("null", message);
        }
    }

    /**
     * Plays the head of the stored reward queue, and the queue is advanced before the video file
     * is checked. Example with "A,B,C": looping stores "B,C,A", otherwise "B,C". A lone "A" stays
     * stored when looping and is removed when not, after which the next call reports no ads.
     */
    public void showRewardVideo(final Context context) {
        HRRewardVideoListener finalListener = this.rewardVideoListener;
        if (context == null) {
            HRLogUtil.e("show reward video failed,context is null");
            return;
        }
        if (finalListener == null) {
            HRLogUtil.e("HRRewardVideoListener is null,please call setRewardListener");
            return;
        }

        boolean loop = AdvManager.getInstance().loopVideos;
        PrefsHelper prefsHelper = new PrefsHelper(context, "hrsdk");
        String localRewardAdvId = (String) prefsHelper.get("rewardAdvId", "_default_");
        // The "_default_" sentinel means load never stored any ids or the queue has been used up.
        if (localRewardAdvId.equals("_default_")) {
            finalListener.onRewardVideoPlayFailed("暂无广告");
            return;
        }

        // Static field on the player activity, set before starting it so that play events go to
        // this listener; a later show call replaces it.
        HRRewardFullScreenActivity.eventListener = new RewardPlayListener(finalListener);
        Intent intent = new Intent();
        // Implicit intent: the action and the category both start with the app's package name, so
        // the host manifest has to declare an activity that matches them.
        intent.setAction(context.getPackageName() + ".hrVideoAdActivity");
        intent.addCategory(context.getPackageName() + ".hrRewardVideoAdActivity");
        Bundle adBundle = new Bundle();
        StringBuilder sb = new StringBuilder();

        if (localRewardAdvId.contains(",")) {
            String[] advIds = localRewardAdvId.split(",");
            String firstAdv = advIds[0];
            if (loop) {
                for (int i = 1; i < advIds.length; i++) {
                    sb.append(advIds[i]);
                    sb.append(",");
                }
                sb.append(firstAdv);
            } else {
                for (int i = 1; i < advIds.length; i++) {
                    sb.append(advIds[i]);
                    sb.append(",");
                }
                // Removes the comma left after the last remaining id in the non-looping case.
                sb.deleteCharAt(sb.length() - 1);
            }
            localRewardAdvId = firstAdv;
            prefsHelper.put("rewardAdvId", sb.toString());
        } else if (!loop) {
            SharedPreferences.Editor editor = prefsHelper.preferences.edit();
            editor.remove("rewardAdvId");
            editor.apply();
        }

        AdvManager advManager = AdvManager.getInstance();
        // Same in-place sort as in loadRewardVideo; the lookup below matches by id.
        Collections.sort(advManager.advsType4, new AdvSortByOrderType4(advManager));
        final List<AdvInfo> rewardAdvs = advManager.advsType4;
        for (int i = 0; i < rewardAdvs.size(); i++) {
            // If no ad in the current list has the popped id, nothing is started and no callback
            // fires.
            if (rewardAdvs.get(i).getAdvId().equals(localRewardAdvId)) {
                final String md5 = rewardAdvs.get(i).getMd5();
                final File advFile = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5));
                // Only a cached file that passes the md5 check is played; the extras carry its
                // path and the ad's details to the player.
                if (FileUtil.checkLocalVideoIsExistByMD5(md5, advFile)) {
                    final File iconFile = new File(FileUtil.getCacheDir(context, "hrRewardVideo"), MD5Util.getStrMD5(md5) + ".png");
                    adBundle.putString("iconPath", iconFile.getPath());
                    adBundle.putString("gameName", rewardAdvs.get(i).getName());
                    adBundle.putString("url", rewardAdvs.get(i).getUrl());
                    adBundle.putString("introduction", rewardAdvs.get(i).getIntroduction());
                    adBundle.putString("packageName", rewardAdvs.get(i).getPackageName());
                    adBundle.putInt("productId", rewardAdvs.get(i).getProductId());
                    adBundle.putString("path", advFile.getPath());
                    adBundle.putString("md5", rewardAdvs.get(i).getMd5());
                    adBundle.putString("planId", rewardAdvs.get(i).getPlanId());
                    adBundle.putString("advId", rewardAdvs.get(i).getAdvId());
                    intent.putExtras(adBundle);
                    context.startActivity(intent);
                } else {
                    // Without looping, the popped id has already left the queue at this point, so
                    // this queue will not offer it again.
                    finalListener.onRewardVideoPlayFailed("广告还在加载中");
                }
            }
        }
    }

    public void setRewardListener(@NonNull HRRewardVideoListener listener) {
        this.rewardVideoListener = listener;
    }

    /**
     * Same batching and queue logic as loadRewardVideo, applied to advsType5, openFlagsType5, the
     * "hrFullScreenVideo" cache directory, the "fullScreenAdvId" key and the full-screen
     * callbacks. Both flows share the batch size initTimesForVideos but keep separate pending
     * lists and change flags.
     */
    public void loadFullScreenVideo(final Context context) {
        final HRFullScreenVideoListener finalListener = fullScreenVideoListener;
        if (context == null) {
            if (finalListener != null) {
                finalListener.onFullScreenVideoLoadFailed("null", "load full screen video fail,because context null !");
            }
            return;
        }
        if (finalListener == null) {
            HRLogUtil.e("HRFullScreenVideoListener null,please init HRFullScreenVideoListener");
            return;
        }

        boolean isOpen = false;
        // Any true flag in openFlagsType5 opens full-screen videos; an empty list counts as
        // closed.
        if (AdvManager.openFlagsType5.size() > 0) {
            for (boolean b : AdvManager.openFlagsType5) {
                if (b) {
                    isOpen = true;
                    break;
                }
            }
        }
        String message = "";
        if (isOpen) {
            final int times = AdvManager.getInstance().initTimesForVideos;
            AdvManager advManager = AdvManager.getInstance();
            // In-place sort of the shared list, repeated in showFullScreenVideo.
            Collections.sort(advManager.advsType5, new AdvSortByOrderType5(advManager));
            final List<AdvInfo> fullscreenAdvs = advManager.advsType5;
            // Filled only while null, so full-screen batches advance independently of reward
            // batches.
            if (VideoAdvQueue.pendingFullScreenAdvs == null) {
                VideoAdvQueue.pendingFullScreenAdvs = new ArrayList<AdvInfo>();
                VideoAdvQueue.pendingFullScreenAdvs.addAll(fullscreenAdvs);
            }
            final StringBuilder advsId = new StringBuilder();
            final PrefsHelper prefsHelper = new PrefsHelper(context, "hrsdk");

            //判断广告是否更新了
            if (VideoAdvQueue.fullScreenAdvsChanged) {
                // Drops the stored full-screen queue after an ad list change, so ids from the old
                // list are not kept.
                SharedPreferences.Editor editor = prefsHelper.preferences.edit();
                editor.remove("fullScreenAdvId");
                editor.apply();
            }

            // All ads fit in one batch: they are loaded after a change, and otherwise the call
            // reports that everything is loaded.
            if (fullscreenAdvs.size() <= times) {
                if (VideoAdvQueue.fullScreenAdvsChanged) {
                    for (int i = 0; i < fullscreenAdvs.size(); i++) {
                        final String videoUrl = fullscreenAdvs.get(i).getVideosUrl();//视频的地址
                        final String iconUrl = fullscreenAdvs.get(i).getIcon();
                        final String md5 = fullscreenAdvs.get(i).getMd5();
                        final String advId = fullscreenAdvs.get(i).getAdvId();
                        advsId.append(advId).append(",");
                        // Same file naming as the reward files, but under "hrFullScreenVideo",
                        // which showFullScreenVideo reads from.
                        final File advFile = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5));
                        final File iconFile = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5) + ".png");
                        // A verified cached file reports loaded at once; otherwise
                        // FullScreenLoadCallback reports after the download.
                        if (FileUtil.checkLocalVideoIsExistByMD5(md5, advFile)) {
                            finalListener.onFullScreenVideoLoaded(advId);
                        } else {
                            OkhttpNetwork.DownloadFile(videoUrl, advFile, new FullScreenLoadCallback(finalListener, advId));
                        }

                        if (!iconFile.exists()) {
                            OkhttpNetwork.DownloadFile(iconUrl, iconFile, new FullScreenIconCallback());
                        }
                    }
                    VideoAdvQueue.fullScreenAdvsChanged = false;
                    advsId.deleteCharAt(advsId.length() - 1);
                    // Replaces any earlier queue with the full list of ids.
                    prefsHelper.put("fullScreenAdvId", advsId.toString());
                } else {
                    message = "已经加载完所有广告";
                }
            } else {
                // Draws the next batch from the pending list and appends its ids after any that
                // are still queued.
                if (VideoAdvQueue.pendingFullScreenAdvs.size() > 0) {
                    String advLocalIds = (String) prefsHelper.get("fullScreenAdvId", "_default_");
                    if (VideoAdvQueue.pendingFullScreenAdvs.size() <= times) {
                        for (int i = 0; i < VideoAdvQueue.pendingFullScreenAdvs.size(); i++) {
                            final String videoUrl = VideoAdvQueue.pendingFullScreenAdvs.get(i).getVideosUrl();
                            final String iconUrl = VideoAdvQueue.pendingFullScreenAdvs.get(i).getIcon();
                            final String md5 = VideoAdvQueue.pendingFullScreenAdvs.get(i).getMd5();
                            final String advId = VideoAdvQueue.pendingFullScreenAdvs.get(i).getAdvId();
                            advsId.append(advId).append(",");

                            final File advFile = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5));
                            final File iconFile = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5) + ".png");
                            if (FileUtil.checkLocalVideoIsExistByMD5(md5, advFile)) {
                                finalListener.onFullScreenVideoLoaded(advId);
                            } else {
                                OkhttpNetwork.DownloadFile(videoUrl, advFile, new FullScreenLoadCallback(finalListener, advId));
                            }

                            if (!iconFile.exists()) {
                                OkhttpNetwork.DownloadFile(iconUrl, iconFile, new FullScreenIconCallback());
                            }
                        }
                        VideoAdvQueue.pendingFullScreenAdvs.clear();
                    } else {
                        for (int i = 0; i < times; i++) {
                            final String videoUrl = VideoAdvQueue.pendingFullScreenAdvs.get(i).getVideosUrl();
                            final String iconUrl = VideoAdvQueue.pendingFullScreenAdvs.get(i).getIcon();
                            final String md5 = VideoAdvQueue.pendingFullScreenAdvs.get(i).getMd5();
                            final String advId = VideoAdvQueue.pendingFullScreenAdvs.get(i).getAdvId();
                            advsId.append(advId).append(",");

                            final File advFile = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5));
                            final File iconFile = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5) + ".png");
                            if (FileUtil.checkLocalVideoIsExistByMD5(md5, advFile)) {
                                finalListener.onFullScreenVideoLoaded(advId);
                            } else {
                                OkhttpNetwork.DownloadFile(videoUrl, advFile, new FullScreenLoadCallback(finalListener, advId));
                            }

                            if (!iconFile.exists()) {
                                OkhttpNetwork.DownloadFile(iconUrl, iconFile, new FullScreenIconCallback());
                            }
                        }
                        // Removes the loaded prefix so the next call continues after it.
                        VideoAdvQueue.pendingFullScreenAdvs.subList(0, times).clear();
                    }
                    advsId.deleteCharAt(advsId.length() - 1);
                    // Example: stored "A,B" plus batch "C,D" gives "A,B,C,D"; with no stored
                    // queue, the batch alone is stored.
                    String localAdvId = advLocalIds.equals("_default_") ? advsId.toString() : (advLocalIds + "," + advsId.toString());
                    prefsHelper.put("fullScreenAdvId", localAdvId);
                    VideoAdvQueue.fullScreenAdvsChanged = false;
                } else {
                    message = "已经加载完所有广告";
                }
            }
        } else {
            message = "暂时无可用的激励视频";
        }
        if (!TextUtils.isEmpty(message)) {
            finalListener.onFullScreenVideoLoadFailed("null", message);
        }
    }

    /**
     * Mirrors showRewardVideo on the "fullScreenAdvId" queue and the "hrFullScreenVideo" cache,
     * with a different intent category and an extra "closeTime" value for the player.
     */
    public void showFullScreenVideo(final Context context) {
        HRFullScreenVideoListener finalListener = this.fullScreenVideoListener;
        if (context == null) {
            HRLogUtil.e("show full screen video failed,context is null");
            return;
        }
        if (finalListener == null) {
            HRLogUtil.e("HRFullScreenVideoListener is null,please call setFullScreenVideoListener");
            return;
        }

        boolean loop = AdvManager.getInstance().loopVideos;
        PrefsHelper prefsHelper = new PrefsHelper(context, "hrsdk");
        String localFullScreenAdvId = (String) prefsHelper.get("fullScreenAdvId", "_default_");
        if (localFullScreenAdvId.equals("_default_")) {
            finalListener.onFullScreenVideoPlayFailed("暂无广告");
            return;
        }

        // Static listener on the full-screen player, replaced by each show call before the
        // activity starts.
        HRFullScreenVideoActivity.eventListener = new FullScreenPlayListener(finalListener);
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".hrVideoAdActivity");
        intent.addCategory(context.getPackageName() + ".hrFullScreenVideoAdActivity");
        Bundle adBundle = new Bundle();
        StringBuilder sb = new StringBuilder();

        // Pops the head: with looping it moves to the tail, otherwise it is dropped; a lone id is
        // kept when looping, and its key is removed when not.
        if (localFullScreenAdvId.contains(",")) {
            String[] advIds = localFullScreenAdvId.split(",");
            String firstAdv = advIds[0];
            if (loop) {
                for (int i = 1; i < advIds.length; i++) {
                    sb.append(advIds[i]);
                    sb.append(",");
                }
                sb.append(firstAdv);
            } else {
                for (int i = 1; i < advIds.length; i++) {
                    sb.append(advIds[i]);
                    sb.append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
            }
            localFullScreenAdvId = firstAdv;
            prefsHelper.put("fullScreenAdvId", sb.toString());
        } else if (!loop) {
            SharedPreferences.Editor editor = prefsHelper.preferences.edit();
            editor.remove("fullScreenAdvId");
            editor.apply();
        }

        AdvManager advManager = AdvManager.getInstance();
        Collections.sort(advManager.advsType5, new AdvSortByOrderType5(advManager));
        final List<AdvInfo> fullscreenAdvs = advManager.advsType5;
        for (int i = 0; i < fullscreenAdvs.size(); i++) {
            // If no ad in the current list has the popped id, nothing is started and no callback
            // fires.
            if (fullscreenAdvs.get(i).getAdvId().equals(localFullScreenAdvId)) {
                final String md5 = fullscreenAdvs.get(i).getMd5();
                final File advFile = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5));
                if (FileUtil.checkLocalVideoIsExistByMD5(md5, advFile)) {
                    final File iconFile = new File(FileUtil.getCacheDir(context, "hrFullScreenVideo"), MD5Util.getStrMD5(md5) + ".png");
                    adBundle.putString("iconPath", iconFile.getPath());
                    adBundle.putString("gameName", fullscreenAdvs.get(i).getName());
                    adBundle.putString("url", fullscreenAdvs.get(i).getUrl());
                    adBundle.putString("introduction", fullscreenAdvs.get(i).getIntroduction());
                    adBundle.putString("packageName", fullscreenAdvs.get(i).getPackageName());
                    adBundle.putInt("productId", fullscreenAdvs.get(i).getProductId());
                    adBundle.putString("path", advFile.getPath());
                    adBundle.putString("md5", fullscreenAdvs.get(i).getMd5());
                    adBundle.putString("planId", fullscreenAdvs.get(i).getPlanId());
                    adBundle.putString("advId", fullscreenAdvs.get(i).getAdvId());
                    // Only the full-screen bundle carries closeTime, taken from the ad.
                    adBundle.putInt("closeTime", fullscreenAdvs.get(i).getCloseTime());
                    intent.putExtras(adBundle);
                    context.startActivity(intent);
                } else {
                    // Without looping, the popped id is no longer queued, so this queue will not
                    // offer it again.
                    finalListener.onFullScreenVideoPlayFailed("广告还在加载中");
                }
            }
        }
    }

    public void setFullScreenVideoListener(@NonNull HRFullScreenVideoListener listener) {
        this.fullScreenVideoListener = listener;
    }

    /**
     * A fixed string returned from here, separate from the PackVersion meta-data value that
     * checkUpdate sends as version.
     */
    public String getSdkVersion() {
        return "1.0.1";
    }

    /**
     * Builds a JSON body with the app name and the HRChannel meta-data, plus a deviceInfo object
     * when isReportDeviceInfo is true, and posts it to updateServer + "/check" without waiting.
     * UpdateCheckCallback receives the result together with the flag, the app name and the
     * PackVersion value.
     */
    public void checkUpdate(final Context context, final boolean isReportDeviceInfo) {
        // Called before UUIDManager.uuid is read below.
        UUIDManager.SaveSdcard(context);
        final int sdkVersion = MetaUtil.getInstance().getMetaIntOfApplication(context, "PackVersion");
        final String appName = ApkUtil.getAppName(context);
        final String hrChannel = MetaUtil.getInstance().getMetaStrOfApplication(context, "HRChannel");

        JSONObject parent = new JSONObject();
        try {
            parent.put("game", appName);
            parent.put("channel", hrChannel);
            if (isReportDeviceInfo) {
                JSONObject obj = new JSONObject();
                obj.put("imei", DeviceUtil.getImei(context));
                obj.put("imsi", DeviceUtil.getIMSI(context));
                obj.put("oaid", DeviceUtil.getOaid());
                obj.put("androidId", DeviceUtil.getAndroidId(context));
                obj.put("osVersion", DeviceUtil.getOsVersion());
                obj.put("model", DeviceUtil.getModel());
                // Only the SaveData call is conditional, and the guid put runs either way;
                // org.json's put with a null value removes the key, so guid is absent when uuid is
                // null.
                if (UUIDManager.uuid != null && !UUIDManager.uuid.isEmpty())
                    FilesUtil.SaveData(context, "hrsdk_files_tool", UUIDManager.uuid);
                obj.put("guid", UUIDManager.uuid);
                obj.put("CacheGuid", GuidCache.cacheGuid);
                obj.put("version", sdkVersion);
                parent.put("deviceInfo", obj);
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the request still goes out with whatever fields
            // were added before it.
            HRLogUtil.e("UpdateManager,JSONException: " + e.getMessage());
        }

        // A new client per call, with a five-second connect timeout and OkHttp's default read and
        // write timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();

        //创建 request body
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), parent.toString());
        final Request request = new Request.Builder()
                .post(requestBody)
                .url(PropertiesUtil.getString(context, "hrsdkConfig.properties", "updateServer") + "/check")
                .build();

        // enqueue returns immediately; OkHttp runs the request and the callback on its own
        // background thread, so the callback must not touch views directly.
        Call newCall = client.newCall(request);
        newCall.enqueue(new UpdateCheckCallback(context, isReportDeviceInfo, appName, sdkVersion));
    }
}
