package com.brasaren.api.video.view;

import android.content.Context;

/**
 * The ad view of the reward screen: the same as VideoAdLayout, without the reward text.
 */
public class RewardVideoAdLayout extends VideoAdLayout {

    public RewardVideoAdLayout(Context context) {
        super(context);
    }
}
