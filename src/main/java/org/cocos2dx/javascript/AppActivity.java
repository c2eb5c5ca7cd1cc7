package org.cocos2dx.javascript;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brasaren.api.util.PropertiesUtil;
import com.peltatro.hr.R;
import com.peltatro.hr.util.PermissionUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's screen: the engine's view with the native-ad container over it. The game script
 * reaches the ads and the WeChat login through the static calls.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity appActivity;

    private NativeAdImg nativeAdImg;
    private RewardVideo rewardVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        addContentView(LayoutInflater.from(this).inflate(R.layout.activity_app, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PermissionUtil.checkAndRequestMorePermissions(this, this, new String[]{
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        NativeAdImg.createView(this);
        nativeAdImg = new NativeAdImg(this);
        nativeAdImg.load();
        rewardVideo = new RewardVideo(this);
        rewardVideo.load();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAdImg.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAdImg.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nativeAdImg.onDestroy();
    }

    /** Called by the game script: plays the rewarded video. */
    public static void showRewardVideo() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appActivity.rewardVideo.show();
            }
        });
    }

    /** Called by the game script: shows the native ad; show type 1 raises it for 2 s. */
    public static void showNativeAd(final int showType) {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                appActivity.nativeAdImg.show(showType);
            }
        });
    }

    /** Called by the game script: hides the native ad. */
    public static void hideNativeAd() {
        appActivity.nativeAdImg.hide();
    }

    /** Called by the game script: asks WeChat to sign in; WXEntryActivity receives the answer. */
    public static boolean wxLogin() {
        String appId = PropertiesUtil.getString(appActivity, "config.properties", "WxAppid");
        IWXAPI api = WXAPIFactory.createWXAPI(appActivity, appId, true);
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        return api.sendReq(req);
    }
}
