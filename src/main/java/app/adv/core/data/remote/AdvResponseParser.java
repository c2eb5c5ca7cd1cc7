package app.adv.core.data.remote;

import android.content.Context;

import app.adv.plan.AdvManager;

import com.brasaren.api.listener.hrsdkListener;

/**
 * Hands the ad-plan server's JSON to AdvManager, which reports to the init listener.
 */
public class AdvResponseParser {
    private final Context context;
    private final hrsdkListener listener;

    public AdvResponseParser(Context context, hrsdkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void parse(String json) {
        AdvManager.getInstance().loadAdvPlan(context, json, listener);
    }
}
