// STAND-IN for the AnyThink ad SDK, which no registry serves (see README).
package com.anythink.nativead.b.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Under the name the game code uses: a native ad's content, every value naming its placement.
 * An express ad brings its own rendered view; a self-rendered one brings only its values.
 */
public class a_2 {
    private final String placementId;
    private final boolean express;

    public a_2(String placementId, boolean express) {
        this.placementId = placementId;
        this.express = express;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean isNativeExpress() {
        return express;
    }

    /** The express ad's rendered view; null for a self-rendered ad. */
    public View getAdMediaView(ViewGroup parent, int width) {
        if (!express) {
            return null;
        }
        TextView view = new TextView(parent.getContext());
        view.setText("express ad " + placementId);
        return view;
    }

    public View getAdIconView() {
        return null;
    }

    public String getTitle() {
        return "ad " + placementId;
    }

    public String getDescriptionText() {
        return "description of " + placementId;
    }

    public String getCallToActionText() {
        return "查看详情";
    }

    public String getIconImageUrl() {
        return "stub://" + placementId + "/icon.png";
    }

    public String getMainImageUrl() {
        return "stub://" + placementId + "/main.png";
    }

    public String getAdChoiceIconUrl() {
        return "stub://" + placementId + "/adchoice.png";
    }

    public String getAdFrom() {
        return "stub " + placementId;
    }
}
