/*
 * Sends a user's name and ID number to the real-name endpoint as a signed JSON body, then reports
 * the outcome through FGSDKApi.runMThread.dispatchVerify. Any exception from the request or
 * parsing, or a null parse result, becomes a failure record with errno 302, so the listener still
 * gets a reply.
 */
package com.velritec.fgsdk.module.realName;

import android.app.Activity;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.util.ResponseParser;
import com.velritec.fgsdk.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameVerifier {
    private static final String REAL_NAME_URL = Constants.DOMAIN_URL + "/api/appsdk/realname";

    public static void verify(final Activity activity, String name ,String idNumber, final RealNameListener realNameListener){
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            jsonPost.put("name", name);
            jsonPost.put("idcode", idNumber);
            jsonPost.put("api_token", LoginManager.getApiToken());
            // The sign is computed before it is put, so it covers only the four fields above. That
            // result is then signed again with the app key appended as &key=.
            String signStr = SignUtil.sign(jsonPost);
            String sign = SignUtil.sign(signStr + "&key=" + FGSDKApi.getConfig("FG_APP_KEY"));
            jsonPost.put("sign", sign);

            HttpClient httpTool = HttpClient.getInstance();
            try {
                RetRecord record = ResponseParser.parse(httpTool.postJson(REAL_NAME_URL, jsonPost));
                if(record == null){
                    record = ResponseParser.build(0, "实名认证失败请稍后在试", 302, null);
                }
                // errno 1001 finishes the calling activity before the listener is told.
                if(record.getErrno() == 1001){
                    activity.finish();
                }
                FGSDKApi.runMThread.dispatchVerify(record, realNameListener);

            } catch (Exception e) {
                e.printStackTrace();
                FGSDKApi.runMThread.dispatchVerify(ResponseParser.build(0, "实名认证失败请稍后在试", 302, null), realNameListener);
            }

        } catch (JSONException e) {
            // A JSONException while building the body is only printed, and no callback reaches the
            // listener.
            e.printStackTrace();
        }
    }
}
