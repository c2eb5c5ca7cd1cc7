/*
 * Fills the fuller native_ad_item layout for the ad SDK through b_2: title, description,
 * call-to-action, source text, icon, AdChoice logo and a media area. One inflated view is reused,
 * so renderAdView first blanks every field and empties both containers before filling them.
 * Express ads hide the text, icon and logo views and show only the media view. Other ads show them
 * again and fill them from the ad data. mClickView is rebuilt on each render, and getClickView
 * returns it.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.b_2;
import com.anythink.nativead.b.a.a_2;
import com.peltatro.hr.R;
import com.peltatro.hr.util.ResourceUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NativeRender implements b_2<a_2> {

    /**
     * Inflated once on the first createView and returned, detached from its old parent, on every
     * later call.
     */
    private View mDevelopView;
    private int mNetworkType;
    private List<View> mClickView = new ArrayList<>();
    private String TAG = NativeRender.class.getSimpleName();
    private Context mContext;

    public NativeRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        if (mDevelopView == null) {
            mDevelopView = ResourceUtil.getLayout(context,ResourceUtil.getIdentifier(context,"native_ad_item","layout"),null,false);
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
        // Cleared first so only the current ad's views are reported as clickable.
        mClickView.clear();
        //填充 View
        TextView titleTv = (TextView)view.findViewById(R.id.native_ad_title);
        TextView descriptionTv = (TextView)view.findViewById(R.id.native_ad_desc);
        TextView callToActionBtn = (TextView)view.findViewById(R.id.native_ad_install_btn);
        TextView fromTv = (TextView)view.findViewById(R.id.native_ad_from);
        FrameLayout mediaViewContainer = (FrameLayout)view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout mainView = (FrameLayout)view.findViewById(R.id.native_ad_image);
        ATNativeImageView adLogo = (ATNativeImageView)view.findViewById(R.id.native_ad_logo);

        //重置View
        titleTv.setText("");
        // The reset is needed because the view is reused, so text, icons and media from the
        // previous ad would otherwise remain.
        descriptionTv.setText("");
        callToActionBtn.setText("");
        fromTv.setText("");
        titleTv.setText("");
        mediaViewContainer.removeAllViews();
        mainView.removeAllViews();
        adLogo.setImageDrawable(null);


        //需要动态添加MediaView
        View mediaView = nativeAd.getAdMediaView(mediaViewContainer, mediaViewContainer.getWidth());
        // Express ads hide title, description, call-to-action, logo and icon container; the source
        // text is cleared by the reset but its visibility is left unchanged.
        if(nativeAd.isNativeExpress()){

            titleTv.setVisibility(View.GONE);
            descriptionTv.setVisibility(View.GONE);
            callToActionBtn.setVisibility(View.GONE);
            adLogo.setVisibility(View.GONE);
            mainView.setVisibility(View.GONE);


            if(mediaView.getParent() != null){
                ((ViewGroup)mediaView.getParent()).removeView(mediaView);
            }
            Log.e(TAG, "renderAdView: isNativeExpress");
            mediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Visibility is restored because the previous ad rendered into this reused view may
            // have been express.
            titleTv.setVisibility(View.VISIBLE);
            descriptionTv.setVisibility(View.VISIBLE);
            callToActionBtn.setVisibility(View.VISIBLE);
            adLogo.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);

            //填充图标
            View adIconView = nativeAd.getAdIconView();
            ATNativeImageView imageView = new ATNativeImageView(mContext);
            // With no icon view from the ad, an ATNativeImageView loads the icon URL and is added
            // to the click list; an icon view from the ad is shown but not added.
            if(adIconView == null) {
                mainView.addView(imageView);
                imageView.setImage(nativeAd.getIconImageUrl());
                mClickView.add(imageView);
            } else {
                mainView.addView(adIconView);
            }

            // The AdChoice logo is only set for a non-empty URL; otherwise it stays empty from the
            // reset.
            if(!TextUtils.isEmpty(nativeAd.getAdChoiceIconUrl())) {
                adLogo.setImage(nativeAd.getAdChoiceIconUrl());
            }

            // The media view is detached from any old parent before addView, which would otherwise
            // throw IllegalStateException.
            if(mediaView != null){
                if(mediaView.getParent() != null){
                    ((ViewGroup)mediaView.getParent()).removeView(mediaView);
                }
                mediaViewContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                //Add a imageview to show image
                //添加ImageView显示大图
                SimpleDraweeView mainImageView = new SimpleDraweeView(mContext);
                mainImageView.setImageURI(nativeAd.getMainImageUrl());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainImageView.setLayoutParams(layoutParams);
                mediaViewContainer.addView(mainImageView, layoutParams);

                //Add click view.
                //添加需要注册交互的view
                mClickView.add(mainImageView);
            }

            titleTv.setText(nativeAd.getTitle());
            descriptionTv.setText(nativeAd.getDescriptionText());
            callToActionBtn.setText(nativeAd.getCallToActionText());

            // The source line is shown only when the ad supplies non-empty text and is hidden
            // otherwise.
            if(!TextUtils.isEmpty(nativeAd.getAdFrom()))
            {
                fromTv.setText(nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "");

                fromTv.setVisibility(View.VISIBLE);
            } else {
                fromTv.setVisibility(View.GONE);
            }

            // Title, description and call-to-action are always clickable for non-express ads,
            // after any icon or fallback image added above.
            mClickView.add(titleTv);
            mClickView.add(descriptionTv);
            mClickView.add(callToActionBtn);

        }
    }

    public List<View> getClickView() {
        return mClickView;
    }
}
