// STAND-IN for the image library's network image view (see README).
package com.facebook.drawee.h;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image library's network image view: it keeps the image's address as its tag
 * and loads nothing.
 */
public class e extends ImageView {

    public e(Context context) {
        super(context);
    }

    public void setImageURI(String uri) {
        setTag(uri);
    }
}
