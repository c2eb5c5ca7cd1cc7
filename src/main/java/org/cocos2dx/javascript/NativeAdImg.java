/*
 * Shows a native ad inside the activity's ad_container1 and, once createView has run, lays a
 * bordered frame and a "点击查看" button over the bottom of the screen, flashing the frame's border
 * between the two mColors while the ad is visible. createView builds the static overlay views and
 * the Handler that recolors the border. The constructor's init creates the a_2 object and adds the
 * ATNativeAdView to the container. show passes that view and a NativeImgRender to the stored g ad;
 * when mNative.b() returns null it reuses lastNativeView instead. show then reveals the overlay
 * and starts a 300 ms Timer whose ticks message the Handler. The overlay views, border drawable,
 * timer and color index are static, so every instance shares them.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.b.l;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.a_2;
import com.anythink.nativead.api.c_2;
import com.anythink.nativead.api.d;
import com.anythink.nativead.api.e;
import com.anythink.nativead.api.g;
import com.peltatro.hr.R;
import com.peltatro.hr.api.TrackIO;
import com.peltatro.hr.util.ResourceUtil;
import com.brasaren.api.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NativeAdImg {

    private static String TAG = NativeAdImg.class.getSimpleName();

    private ATNativeAdView anyThinkNativeAdView;
    /**
     * Static although the constructor assigns it, so the most recently constructed instance
     * decides which activity init, load and show use.
     */
    private static AppActivity mActivity;
    /**
     * 申明一个原生广告点击Button
     */
    private static Button ClickBtn;
    /**
     * Kept after the frame is added so show can change the frame's bottom margin in place and
     * request a new layout.
     */
    private static FrameLayout.LayoutParams frameLayoutParams;
    private static FrameLayout mFrameLayout;
    private static int mBgType = 0;
    /**
     * Bound to the looper of the thread that constructs the instance; hide posts its view changes
     * through it.
     */
    private Handler handler = new Handler();
    /**
     * The g object last taken from mNative.b() in show; onPause, onResume and onDestroy forward to
     * it only after show has stored one.
     */
    private g mNativeAd;
    private a_2 mNative;
    /**
     * The frame's border drawable, refreshed by setBorderStyle; the Handler recolors its stroke,
     * and startColorTimer does nothing while it is null.
     */
    public static GradientDrawable mBackgroundShape;
    private static Timer mColorTimer;
    /**
     * Position in mColors of the current stroke color; startColorTimer resets it to 0 and the
     * Handler wraps it back to 0 at the end of the array.
     */
    public static int mColorIndex = 0;
    public static final int[] mColors = new int[]{
            Color.parseColor("#FF0000"),
            Color.parseColor("#FFA500")
    };

    /**
     * The activity is stored before init runs, because init reads it through the static field.
     */
    public NativeAdImg(AppActivity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    /**
     * Dropping the reference lets a later startColorTimer create a new timer, since that method
     * refuses to start while one exists; with no timer this does nothing.
     */
    public static void closeColorTimer() {
        if (mColorTimer != null) {
            mColorTimer.cancel();
            mColorTimer = null;
        }
    }

    /**
     * 设置FrameLayout和原生广告点击Button属性
     *
     * @param activity
     */
    public static void createView(Activity activity) {
        // The root of activity_native1 is cast to FrameLayout, so that layout's root must be a
        // FrameLayout or this throws ClassCastException.
        View view = ResourceUtil.getLayout(activity, ResourceUtil.getIdentifier(activity, "activity_native1", "layout"), null, false);
        mFrameLayout = (FrameLayout) view;
        // Full width, wrapped height, anchored to the bottom with 50 dp below and 20 dp on each
        // side; show later changes the bottom margin for showType 1.
        frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.bottomMargin = dip2px(50);
        frameLayoutParams.leftMargin = dip2px(20);
        frameLayoutParams.rightMargin = dip2px(20);
        frameLayoutParams.gravity = Gravity.BOTTOM;
        mFrameLayout.setVisibility(View.GONE);
        // The button is a separate content view, 35 dp high and 10 dp above the bottom, so it sits
        // inside the lower part of the frame's area; it starts hidden like the frame.
        ClickBtn = new Button(activity);
        ClickBtn.setBackgroundResource(R.drawable.button_orange_circle_shape);
        ClickBtn.setText("点击查看");
        ClickBtn.setGravity(Gravity.CENTER);
        ClickBtn.setTextSize(15);
        ClickBtn.setTextColor(Color.parseColor("#F8F8FF"));
        FrameLayout.LayoutParams frameLayoutParamsButton = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(35));
        frameLayoutParamsButton.bottomMargin = dip2px(10);
        frameLayoutParamsButton.leftMargin = dip2px(20);
        frameLayoutParamsButton.rightMargin = dip2px(20);
        frameLayoutParamsButton.gravity = Gravity.BOTTOM;
        ClickBtn.setVisibility(View.GONE);
        // Both views go on top of the activity content; calling createView again adds another pair
        // and repoints the static fields at the new one.
        activity.addContentView(mFrameLayout, frameLayoutParams);
        activity.addContentView(ClickBtn, frameLayoutParamsButton);
        mBrightColors = new int[]{
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#ECD9FF"),
                Color.parseColor("#DBB7FF"),
                Color.parseColor("#C993FF"),
                Color.parseColor("#B973FF"),
                Color.parseColor("#A74FFF"),
                Color.parseColor("#B973FF"),
                Color.parseColor("#C993FF"),
                Color.parseColor("#DBB7FF"),
                Color.parseColor("#ECD9FF"),
                Color.parseColor("#FFFFFF")
        };

        // 每次收到消息切换一次边框颜色
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the looper of the thread that called createView. With two colors the
                // index goes 0 to 1 on the first tick, then back to 0, so the 4 dp stroke
                // alternates on every 300 ms tick, starting with mColors[1].
                mColorIndex++;
                if (mColorIndex >= mColors.length) mColorIndex = 0;
                mBackgroundShape.setStroke(dip2px(4), mColors[mColorIndex]);
            }
        };
        // Done here so mBackgroundShape exists before any show calls startColorTimer.
        setBorderStyle();

    }

    /**
     * Scales by the display density of AppActivity.appActivity, which must already be set, and
     * rounds to nearest by adding 0.5 before truncating; for example 50 dp at density 3.0 gives
     * (int) 150.5 = 150 px.
     */
    public static int dip2px(float dipValue) {
        final float scale = AppActivity.appActivity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 设置FrameLayout 边框样式
     */
    public static void setBorderStyle() {
        // Re-applying the border resource and reading it back keeps mBackgroundShape pointing at
        // the drawable the frame actually draws; the cast needs R.drawable.border to be a
        // GradientDrawable. Without a frame the previous shape is left as it was.
        if (mFrameLayout != null) {
            mBackgroundShape = null;
            FrameLayout frameLayout = mFrameLayout;
            frameLayout.setBackgroundResource(R.drawable.border);
            mBackgroundShape = (GradientDrawable) frameLayout.getBackground();
        }

    }


    /**
     * The overlay and timer are only touched once createView has created both the frame and the
     * button.
     */
    public void hide() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                anyThinkNativeAdView.setVisibility(View.GONE);
                if (null != mFrameLayout && null != ClickBtn) {
                    mFrameLayout.setVisibility(View.GONE);
                    ClickBtn.setVisibility(View.GONE);
                    closeColorTimer();
                }
            }
        });
    }

    public static boolean isFirstShow = true;

    /**
     * Sizes come from the screen width: for a 1080 px wide screen at density 3.0, adWidth is 30
     * px, key_width is 1080 - 150 = 930 and adHeight is (int) (1080 / 1.88) = 574.
     */
    public void init() {
        int adWidth = dip2px(10);
        int adHeight = (int) ((mActivity.getResources().getDisplayMetrics().widthPixels) / 1.88);
        // The placement id is read from the nativeId key of config.properties.
        String  nativeId = PropertiesUtil.getString(mActivity,"config.properties","nativeId");
        mNative = new a_2(mActivity, nativeId, new e() {
            @Override
            public void a() {
            }

            @Override
            public void a(l adError) {
                // A failure callback with an l is logged through its d() and stops the flashing
                // border when the overlay exists.
                Log.e(TAG, "onNativeAdLoadFail: "+adError.d() );
                if (mFrameLayout != null) {//加载失败停止计时器
                    closeColorTimer();
                }
            }
        });
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width",  mActivity.getResources().getDisplayMetrics().widthPixels-adWidth*5);
        localExtra.put("key_height", adHeight);
        mNative.a(localExtra);
        if (anyThinkNativeAdView == null) {
            anyThinkNativeAdView = new ATNativeAdView(mActivity);
        }

        anyThinkNativeAdView.setPadding(0,5,0,5);
        if (null != mFrameLayout && null != ClickBtn) {
            mFrameLayout.setVisibility(View.GONE);
            ClickBtn.setVisibility(View.GONE);
        }
        anyThinkNativeAdView.setVisibility(View.GONE);
        // ad_container1 must be in the activity's current layout, otherwise addView is called on
        // null.
        FrameLayout container = (FrameLayout) mActivity.findViewById(R.id.ad_container1);
        container.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));
    }

    public void load() {
        int adHeight = (int) ((mActivity.getResources().getDisplayMetrics().widthPixels) / 1.88);
        // Re-attaches the ad view only if it has lost its parent, at the same height init uses,
        // before calling mNative.a() and refreshing the border shape.
        if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() == null) {
            FrameLayout container = (FrameLayout) mActivity.findViewById(R.id.ad_container1);
            container.addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));
        }
        mNative.a();
        setBorderStyle();
    }


    /**
     * Forwards to the stored ad only after show has set one, and always stops the border timer.
     */
    public void onDestroy() {
        if (mNativeAd != null) {
            mNativeAd.a();
        }
        closeColorTimer();
    }

    public void onPause() {
        if (mNativeAd != null) {
            mNativeAd.b();
        }
    }

    public void onResume() {
        if (mNativeAd != null) {
            mNativeAd.c();
        }
    }

    /**
     * Set by the callback on mNativeAd that receives a view and an ad info; show falls back to it
     * when mNative.b() returns null.
     */
    private ATNativeAdView lastNativeView = null;

    public void show(int showType) {
        NativeImgRender nativeRender = new NativeImgRender(mActivity);
        // A fresh NativeImgRender is made on every call, so its cached view and click list are not
        // shared between calls.
        if (mNative == null) return;
        g nativeAd = mNative.b();
        if (nativeAd != null) {
            mNativeAd = nativeAd;
        } else {//实在没广告的处理方式；
            setBorderStyle();
            // lastNativeView is only assigned inside a listener registered on a stored mNativeAd,
            // so mNativeAd is non-null whenever this branch runs.
            if (lastNativeView != null) {
                Log.e(TAG, "show: "+"this placement no cache!");
                try {
                    // If this throws, the exception is logged and the method returns with the view
                    // and overlay left as they were.
                    mNativeAd.a(lastNativeView, nativeRender);
                } catch (Exception e) {
                    Log.e(TAG, "placement no cache: "+e.getMessage() );
                    e.printStackTrace();
                    return;
                }
                lastNativeView.setVisibility(View.VISIBLE);
                if (null != mFrameLayout && null != ClickBtn) {
                    startColorTimer();
                    mFrameLayout.setVisibility(View.VISIBLE);
                    ClickBtn.setVisibility(View.VISIBLE);
                    // With showType 1 the frame first sits 70 dp above the bottom and after 2000
                    // ms drops to 20 dp, not back to the 50 dp createView set.
                    if (showType == 1) {
                        frameLayoutParams.bottomMargin = dip2px(70);
                        mFrameLayout.requestLayout();
                        // A new Handler binds to the calling thread's looper, so show must be
                        // called on a thread that has one.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                frameLayoutParams.bottomMargin = dip2px(20);
                                mFrameLayout.requestLayout();
                            }
                        }, 2000);
                    }
                }
                mNativeAd.a(lastNativeView);
                mNative.a();
            } else {
                // With neither a new ad nor a previous view, nothing is shown; mNative.a() is
                // called and the flashing border is stopped.
                mNative.a();
                if (mFrameLayout != null) {//没有广告时停止计时器
                    closeColorTimer();
            }
            }
            return;
        }
        mNativeAd.a(new d() {
            @Override
            public void a(ATNativeAdView atNativeAdView, int i) {

            }

            @Override
            public void b(ATNativeAdView atNativeAdView) {

            }

            @Override
            public void a(ATNativeAdView atNativeAdView) {

            }

            @Override
            public void b(ATNativeAdView atNativeAdView, com.anythink.core.b.a_2 adInfo) {
                Log.i(TAG, "onAdClicked: ");
                try {
                    // The TrackIO id is looked up in BearApplication.map by adInfo.a(); any
                    // exception is caught so tracking cannot break the callback.
                    TrackIO.setAdClick(BearApplication.map.get(adInfo.a()), adInfo.b());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(ATNativeAdView view, com.anythink.core.b.a_2 atAdInfo) {
                // Remembered so a later show without a new ad can reuse this view.
                lastNativeView = view;
                try {
                    TrackIO.setAdShow(BearApplication.map.get(atAdInfo.a()), atAdInfo.b(), "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mNative.a();
                setBorderStyle();
            }


        });
        mNativeAd.a(new c_2() {
            @Override
            public void a(ATNativeAdView adView, com.anythink.core.b.a_2 atAdInfo) {
                // The c_2 callback stops the flashing border whenever the overlay exists.
                if (mFrameLayout != null) {//关闭广告时停止计时器
                    closeColorTimer();
                }
            }
        });
        // A render exception is logged, and the unrendered view is not shown.
        try {
            // If this throws, the view stays GONE and no timer or overlay is started.
            mNativeAd.a(anyThinkNativeAdView, nativeRender);
        } catch (Exception e) {
            Log.e(TAG, "error : "+e.getMessage() );
            e.printStackTrace();
            return;
        }
        anyThinkNativeAdView.setVisibility(View.VISIBLE);
        if (null != mFrameLayout && null != ClickBtn) {
            // Started before the overlay becomes visible; if a timer is already running it is
            // kept, not restarted.
            startColorTimer();
            mFrameLayout.setVisibility(View.VISIBLE);
            ClickBtn.setVisibility(View.VISIBLE);

            if (showType == 1) {
                frameLayoutParams.bottomMargin = dip2px(70);
                mFrameLayout.requestLayout();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        frameLayoutParams.bottomMargin = dip2px(20);
                        mFrameLayout.requestLayout();
                    }
                }, 2000);
            }
        }
        mNativeAd.a(anyThinkNativeAdView);

    }



    /**
     * Created in createView; startColorTimer's task sends to it, so the timer only runs after
     * createView.
     */
    public static Handler mHandler;
    public static int[] mBrightColors;

    /**
     * Starts only when a border shape exists and no timer is running, so repeated show calls do
     * not stack timers. The first tick fires at once and then every 300 ms on the Timer thread,
     * which only sends a message so that setStroke runs on the Handler's thread.
     */
    public void startColorTimer() {
        if (mBackgroundShape != null && mColorTimer == null) {
            mColorIndex = 0;
            mColorTimer = new Timer();
            mColorTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = mHandler.obtainMessage();
                    message.what = 0;
                    mHandler.sendMessage(message);//通过handle通知UI线程
                }
            }, 0, 300);
        }
    }

}
