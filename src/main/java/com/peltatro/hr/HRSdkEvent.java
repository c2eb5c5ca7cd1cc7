package com.peltatro.hr;

import android.content.Context;

import com.peltatro.hr.api.TrackIO;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Calls into the game script and reports the WeChat sign-in events.
 */
public class HRSdkEvent {

    /** Evaluates the script in the game's script engine, on the engine's thread. */
    public static void AndroidCallJs(final String script) {
        AppActivity.appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void sendWXAuthorizeSuccessEvent(Context context) {
        TrackIO.setEvent("wx_authorize_success");
    }

    public static void sendWXAuthorizeCancelEvent(Context context) {
        TrackIO.setEvent("wx_authorize_cancel");
    }

    public static void sendWXAuthorizeFailEvent(Context context) {
        TrackIO.setEvent("wx_authorize_fail");
    }
}
