// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Under the name the game code uses: an image view that keeps the image's address as its tag and
 * loads nothing.
 */
public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        setTag(url);
    }
}
