/*
 * Starts a QQ login through the Tencent SDK and handles its callback. On completion it takes
 * openid and access_token from the JSON response into a UserInfo and passes that to
 * LoginManager.platformLogin as a QQ login. On error or cancel it sends a failure record to the
 * UserListener through FGSDKApi.runMThread.dispatchAuth. The listener comes from setListener, so
 * that call should come before authorize.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velritec.core.UserInfo;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.impl.PlatformLoginResultListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.util.ResponseParser;

import org.json.JSONObject;

public class QQAuthorizer {
    /**
     * 授权类型标识
     */
    private String authorizationType = "QQAuthorization";

    private Activity activity;

    private String appId;

    /**
     * Read only in the error and cancel callbacks.
     */
    private UserListener listener;

    public QQAuthorizer(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void authorize() {
        // Requests the "all" scope with the app id given to the constructor.
        Tencent.createInstance(appId, activity).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // The SDK response is cast to JSONObject; optString does not throw when a key is
                // missing.
                JSONObject json = (JSONObject) response;
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(json.optString("openid"));
                userInfo.setAccessToken(json.optString("access_token"));
                // The result listener passed here has empty bodies, so the outcome of
                // platformLogin is not forwarded to this class's listener from here.
                LoginManager.platformLogin(eLogin.QQ, userInfo, new PlatformLoginResultListener() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onSuccess(String msg) {
                    }
                }, eOption.LOGIN);
            }

            @Override
            public void onError(UiError uiError) {
                // Errors and cancellation both use code 0 with status 302; errors append the SDK's
                // message.
                FGSDKApi.runMThread.dispatchAuth(ResponseParser.build(0, "QQ登陆失败：" + uiError.errorMessage, 302, null), listener);
            }

            @Override
            public void onCancel() {
                FGSDKApi.runMThread.dispatchAuth(ResponseParser.build(0, "QQ登陆已取消", 302, null), listener);
            }
        });
    }

    public void setListener(UserListener listener) {
        this.listener = listener;
    }
}
