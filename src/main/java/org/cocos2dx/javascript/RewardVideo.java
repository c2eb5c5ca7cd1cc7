/*
 * Wraps a rewarded video a_2 created from the RewardId property and connects its b_2 listener to
 * the JavaScript side and TrackIO. The constructor builds the a_2 and registers the listener once.
 * isReady, load and show forward to the a_2 after a null check. The listener sends
 * cc.AnysdkMgr.RewardCallback('-1') and shows a network toast from its two-argument a, and
 * RewardCallback('1') from c, which also records a click and calls load again.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.anythink.c.b.a_2;
import com.anythink.c.b.b_2;
import com.anythink.core.b.l;
import com.peltatro.hr.HRSdkEvent;
import com.peltatro.hr.api.TrackIO;
import com.brasaren.api.util.PropertiesUtil;
import com.brasaren.api.util.ToastUtil;

public class RewardVideo {

    private AppActivity mActivity;

    private String TAG = RewardVideo.class.getSimpleName();

    /**
     * Public, and null only if construction failed, which is why each forwarding method checks it.
     */
    public  a_2 mRewardVideoAd;

    public RewardVideo(AppActivity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    private void init() {

        // The placement id is read from the RewardId key of config.properties.
        String  rewardId = PropertiesUtil.getString(mActivity,"config.properties","RewardId");
        mRewardVideoAd = new a_2(mActivity, rewardId);
        mRewardVideoAd.a(new b_2() {
            @Override
            public void a() {
                Log.e(TAG,"onRewardedVideoAdLoaded: ");

            }

            @Override
            public void b(com.anythink.core.b.a_2 adInfo) {

            }

            @Override
            public void a(com.anythink.core.b.a_2 adInfo) {
                try{
                    // The TrackIO id is looked up in BearApplication.map by adInfo.a(); exceptions
                    // are caught so tracking cannot break the callback.
                    TrackIO.setAdShow(BearApplication.map.get(adInfo.a()),adInfo.b(),"1");
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void d(com.anythink.core.b.a_2 adInfo) {

            }

            @Override
            public void e(com.anythink.core.b.a_2 adInfo) {

            }

            @Override
            public void a(l adError, com.anythink.core.b.a_2 adInfo) {
                // Besides logging, tells the JavaScript side with '-1' and shows a short toast
                // asking the user to check the network.
                Log.e(TAG,"onRewardedVideoAdPlayFailed: "+adError.d() +",info: "+ adInfo.toString() );

                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.RewardCallback('-1')");
                ToastUtil.showShortTime(mActivity,"网络异常，请检查网络");
            }

            @Override
            public void a(l adError) {
                Log.e(TAG,"onRewardedVideoAdFailed: "+adError.d() );
            }

            @Override
            public void c(com.anythink.core.b.a_2 adInfo) {
                Log.i(TAG,"onRewardedVideoAdClosed");
                // Tells the JavaScript side with '1' before tracking, so the script is notified
                // even if tracking throws.
                HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.RewardCallback('1')");
                try{
                    TrackIO.setAdClick(BearApplication.map.get(adInfo.a()),adInfo.b());
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Calls load so mRewardVideoAd.a() runs again after each close.
                load();
            }
        });
    }

    public boolean isReady() {


        // False when no a_2 exists; otherwise the result of its b().
        return mRewardVideoAd != null && mRewardVideoAd.b();
    }

    public void load() {
        if (mRewardVideoAd != null) mRewardVideoAd.a();
    }

    public void show() {

        if (mRewardVideoAd != null) {

            // Passes the activity to a(); nothing happens when no a_2 exists.
            mRewardVideoAd.a(mActivity);
        }

    }

}
