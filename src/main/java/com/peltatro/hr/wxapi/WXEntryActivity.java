/*
 * Receives WeChat responses and turns a successful login into a JSON payload for the JavaScript
 * layer. onCreate builds the API with an app id read from config.properties and hands it the
 * launching intent, and onNewIntent does the same for later intents. The API then calls onReq or
 * onResp. onResp reports success, cancel or denial through HRSdkEvent and finishes the activity.
 * On success, the auth code, device model, device id and an optional clipboard invitation code are
 * sent to JavaScript half a second later on a background thread.
 */
package com.peltatro.hr.wxapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.peltatro.hr.HRSdkEvent;
import com.peltatro.hr.manager.TaskManager;
import com.brasaren.api.util.DeviceUtil;
import com.brasaren.api.util.PropertiesUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.BearApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private String TAG = "WXEntryActivity";

    /**
     * Returns the first clip item as text, or null when there is no clipboard service, no clip, no
     * item or no text. coerceToText also turns non-text items, such as a URI, into text.
     */
    private String getClipboardContent(Context context){
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence text = item.coerceToText(context);
                    if (text != null) {
                        return text.toString();
                    }
                }
            }
        }
        return null;
    }
    /**
     * Makes the value safe inside a single-quoted JavaScript string literal by escaping
     * backslashes, single quotes, CR, LF and U+2028/U+2029, which JavaScript treats as line
     * breaks. For example, a'b becomes a\'b. Double quotes pass through unchanged because the
     * literal is single-quoted.
     */
    private static String escapeJsString(String value){
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }
    //获取邀请码
    //如果有，那就截取这段内容里面的邀请码
    public String getInvitationCode(){
        String copyContent = null;
        // Uses the game activity as context when it exists and otherwise the application context.
        // When both are null, nothing is read and null is returned.
        if(AppActivity.appActivity != null){
            copyContent =  getClipboardContent(AppActivity.appActivity);
        }else if(BearApplication.applicationContext != null){
            copyContent = getClipboardContent(BearApplication.applicationContext);
        }
        Log.i(TAG, "getInvitationCode: " + copyContent);
        // Length must be above 4 so at least one character remains between the markers. For
        // example, "#*AB12*#" yields "AB12", while "#**#" is rejected.
        if(copyContent != null && copyContent.length() > 4 ){
            String header = copyContent.substring(0,2);
            String footer = copyContent.substring(copyContent.length() - 2);
            if(header.equals("#*") && footer.equals("*#")){
                String invitationCode = copyContent.substring(2,copyContent.length() - 2);
                return invitationCode;
            }
        }
        return null;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PropertiesUtil.getString(this,"config.properties","WxAppid"), false);
        try {
            Intent intent = getIntent();
            // handleIntent returns false for an intent it cannot handle, and the activity then
            // closes at once. Otherwise onReq or onResp finishes it.
            if(!api.handleIntent(intent,this)){
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. finish runs whatever
        // handleIntent returns.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Context context = null;
        if(AppActivity.appActivity == null){
            context = BearApplication.applicationContext;
        }else{
            context = AppActivity.appActivity;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                HRSdkEvent.sendWXAuthorizeSuccessEvent(context);
                // A successful response is taken to be a SendAuth.Resp, and its code is what the
                // JavaScript callback receives.
                final String code = ((SendAuth.Resp)baseResp).code;
                Context finalContext = context;
                // Runs 500 ms later on the other thread. By then this activity has finished,
                // so only finalContext and static contexts are used.
                TaskManager.getInstance().runOnOtherThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code",code);
                            jsonObject.put("deviceName", Build.MODEL);
                            jsonObject.put("deviceId", DeviceUtil.getImei(finalContext));
                            // The invitationCode key is added only when the clipboard holds text
                            // wrapped in "#*" and "*#".
                            if(getInvitationCode() != null){
                                jsonObject.put("invitationCode",getInvitationCode());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The escaped JSON becomes a single-quoted argument, so the payload
                        // {"code":"x"} turns into cc.AnysdkMgr.WXLoginCallback('{"code":"x"}').
                        HRSdkEvent.AndroidCallJs("cc.AnysdkMgr.WXLoginCallback('" + escapeJsString(jsonObject.toString()) +"')");
                    }
                },500);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //取消登录
                HRSdkEvent.sendWXAuthorizeCancelEvent(context);
                Log.e(TAG, "onResp: 用户取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                HRSdkEvent.sendWXAuthorizeFailEvent(context);
                Log.e(TAG, "onResp: 用户拒绝授权");
                break;
            // Any other error code is only logged, and no HRSdkEvent event is sent.
            default:
                Log.e(TAG, "onResp: " + baseResp.errCode + "," + baseResp.errStr);
                break;
        }
        // Runs after every response. The delayed task does not use this activity, so finishing
        // here does not affect it.
        finish();
    }
}
