// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: only what our calls use.
// It answers as QQ does when QQ is not installed, unless a test has set the login or share answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int ERROR_QQ_NOT_INSTALLED = -6;
    private static JSONObject loginAnswer;
    private static Boolean shareAnswer;
    private static Bundle lastShare;
    private static String lastShareTarget;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** The user JSON (openid, access_token, expires_in) a login completes with; null: QQ not installed. */
    public static void setLoginAnswer(JSONObject user) {
        loginAnswer = user;
    }

    /** true: a share completes, false: it is cancelled, null: QQ not installed. */
    public static void setShareAnswer(Boolean complete) {
        shareAnswer = complete;
    }

    public static Bundle lastShare() {
        return lastShare;
    }

    /** "QQ" or "QZONE": where the last share went. */
    public static String lastShareTarget() {
        return lastShareTarget;
    }

    /**
     * Calls the listener at once on the caller's thread and ignores activity and scope. The QQ SDK
     * instead opens QQ's login and answers only after the activity result is passed back to it.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (loginAnswer == null) {
            listener.onError(notInstalled());
        } else {
            listener.onComplete(loginAnswer);
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("QZONE", params, listener);
    }

    /**
     * Shares likewise answer before returning, not after QQ does.
     */
    private void share(String target, Bundle params, IUiListener listener) {
        lastShare = params;
        lastShareTarget = target;
        if (shareAnswer == null) {
            listener.onError(notInstalled());
        } else if (shareAnswer) {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            listener.onComplete(response);
        } else {
            listener.onCancel();
        }
    }

    private UiError notInstalled() {
        return new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", "QQ is not installed (app " + appId + ")");
    }
}
