/*
 * Sends a signed quick-login request and reports the result to a UserListener. getInstance stores
 * the activity, preference storage and a head-icon directory in static fields, then returns a new
 * instance. quickLogin builds JSON with a timestamp, app id and channel id, signs it, posts it,
 * and on success stores the api_token and queries the user, sending that result on. Any other
 * outcome is sent on directly. A Handler is also set up to pass messages to a Callback according
 * to their what code.
 */
package com.velritec.fgsdk.module.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.dialog.DialogHelper;
import com.velritec.fgsdk.util.ResponseParser;
import com.velritec.fgsdk.util.SignUtil;
import com.velritec.fgsdk.util.SpStorage;
import com.velritec.fgsdk.util.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickLogin {
    /**
     * These static fields are shared by all instances and replaced on every getInstance call.
     */
    private static Activity activity;
    private static String headIconDir;
    private static SpStorage storage;
    /**
     * Both are final ints with constant values, so the Handler below can use them as case labels.
     */
    private final int successCode = 1001;
    private final int failCode = 0;
    private static final String quickLoginUrl = Constants.DOMAIN_URL + "/api/appsdk/quickLogin";
    private Callback callback;
    private String userInfoName = "userInfo";

    private static void init(Activity _activity) {
        activity = _activity;
        storage = SpStorage.getInstance(activity);
        headIconDir = activity.getFilesDir().getAbsolutePath() + "/headicon";
        File file = new File(headIconDir);
        // Util.init runs only when the directory has to be created, so it is skipped once the
        // directory exists.
        if (!file.exists()) {
            file.mkdirs();
            Util.init();
        }
    }


    public void quickLogin(final UserListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // regtime is the current time in milliseconds, sent as a string.
            jsonObject.put("regtime", System.currentTimeMillis() + "");
            jsonObject.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            jsonObject.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            // The signature covers the joined parameters followed by "&key=" and the app key; sign
            // is added afterwards, so it is not part of its own input.
            String signData = SignUtil.joinParams(jsonObject);
            String signature = SignUtil.sign(signData + "&key=" + FGSDKApi.getConfig("FG_APP_KEY"));
            jsonObject.put("sign", signature);
        } catch (JSONException e) {
            // On a JSON error the method logs it and still posts whatever fields were added.
            Log.e("QUICK LOGIN", "快速登陆参数异常 : " + e.getMessage());
            e.printStackTrace();
        }
        // The response comes back as the return value rather than through a callback.
        String response = HttpClient.getInstance().postJson(quickLoginUrl, jsonObject);
        try {
            RetRecord retRecord = ResponseParser.parse(response);
            // Only errno 1001 counts as success; every other value goes straight to the listener.
            if (retRecord.getErrno() == successCode) {
                // The loading dialog is dismissed only on this branch here.
                DialogHelper.dismissLoading();
                // getString throws JSONException when api_token is missing; the catch below
                // reports that as a failure.
                String api_token = retRecord.getData().getString("api_token");
                LoginManager.setApiToken(api_token);
                // The token is read back through LoginManager after it is stored, and the
                // user-query result is what the listener receives.
                LoginManager.queryUser(LoginManager.getApiToken(), new QueryUserListener() {
                    @Override
                    public void onUserInfo(RetRecord retRecord) {
                        FGSDKApi.runMThread.dispatchAuth(retRecord, listener);
                    }
                });
            } else {
                FGSDKApi.runMThread.dispatchAuth(retRecord, listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse errors and a missing token are both reported as code 0 with status 302,
            // carrying the exception message.
            FGSDKApi.runMThread.dispatchAuth(ResponseParser.build(0, "登陆失败，详情：" + e.getMessage(), 302, null), listener);
        }
    }


    /**
     * Each call reruns init and returns a fresh instance.
     */
    public static QuickLogin getInstance(Activity activity) {
        init(activity);
        return new QuickLogin();
    }


    public interface Callback {
        public void onSuccess(String response);

        public void onError(String error);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so
     * getInstance must be called on a thread that has one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the text under "response_str" from the message bundle; what 0 goes to onError,
            // 1001 to onSuccess, and any other code is ignored.
            String response = msg.getData().getString("response_str");
            switch (msg.what) {
                case failCode:
                    callback.onError(response);
                    break;
                case successCode:
                    callback.onSuccess(response);
                    break;
                default:
                    break;
            }
        }
    };

}
