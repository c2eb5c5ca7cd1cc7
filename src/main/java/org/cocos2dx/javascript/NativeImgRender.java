/*
 * Fills native ad views for the ad SDK through b_2, reusing one inflated native_ad_item1 view for
 * every ad. createView detaches that cached view from any earlier parent before returning it, so
 * it can be attached again. renderAdView empties the native_ad_content_image_area1 container and
 * puts in either the ad's media view or, for a non-express ad with no media view, a
 * SimpleDraweeView loading the main image URL. mClickView is rebuilt on each render and holds only
 * that fallback image view.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.b_2;
import com.anythink.nativead.b.a.a_2;
import com.peltatro.hr.R;
import com.peltatro.hr.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NativeImgRender implements b_2<a_2> {

    /**
     * Inflated once on the first createView and returned on every later call.
     */
    private View mDevelopView;
    private int mNetworkType;
    private List<View> mClickView = new ArrayList<>();
    private String TAG = NativeImgRender.class.getSimpleName();
    private Context mContext;

    public NativeImgRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        if (mDevelopView == null) {
            mDevelopView = ResourceUtil.getLayout(context,ResourceUtil.getIdentifier(context,"native_ad_item1","layout"),null,false);
        }
        mNetworkType = networkType;
        // 判断父布局是否存在，存在则移除
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }

        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, a_2 nativeAd) {
        // Cleared first so views from the previous ad are not reported by getClickView.
        mClickView.clear();
        //填充 View
        FrameLayout mediaViewContainer = (FrameLayout)view.findViewById(R.id.native_ad_content_image_area1);

        // Removes the previous ad's media so only one media view is in the container.
        mediaViewContainer.removeAllViews();
        //需要动态添加MediaView
        View mediaView = nativeAd.getAdMediaView(mediaViewContainer, mediaViewContainer.getWidth());
        // The media view is detached from any old parent first because addView throws
        // IllegalStateException for a view that already has one.
        if(nativeAd.isNativeExpress()){
            if(mediaView.getParent() != null){
                ((ViewGroup)mediaView.getParent()).removeView(mediaView);
            }
            Log.e(TAG, "renderAdView: isNativeExpress");
            mediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if(mediaView != null){

                if(mediaView.getParent() != null){
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }

                mediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                //Add a imageview to show image
                //添加ImageView显示大图
                SimpleDraweeView imageView = new SimpleDraweeView(mContext);
                imageView.setImageURI(nativeAd.getMainImageUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = 0;
                imageView.setLayoutParams(layoutParams);
                // The fallback image fills the container and is the only view placed in the click
                // list.
                mediaViewContainer.addView(imageView, layoutParams);

                //Add click view.
                //添加需要注册交互的view
                mClickView.add(imageView);
            }
        }
    }

    /**
     * Returns the live list, which the next renderAdView clears and refills.
     */
    public List<View> getClickView() {
        return mClickView;
    }
}
