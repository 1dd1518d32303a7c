/*
 * Asks the server whether the game service is open yet for a login type, then either hands the
 * server's data straight to the caller's listener or shows a countdown dialog that calls the
 * listener when the countdown ends. prepareLogin builds and signs the request, posts it, and
 * branches on errno: 1001 calls the listener at once, 0 builds the dialog on the UI thread, and
 * any other value or unparsable reply calls nothing. The listener is kept in a static field so the
 * dialog's countdown path can reach it, and a later prepareLogin call replaces it.
 */
package com.velritec.fgsdk.module.f;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.ui.myview.cv.CountdownView;
import com.velritec.fgsdk.util.ObjectUtil;
import com.velritec.fgsdk.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 开服检测
 */
public class OpenPrepHelper {
    private static OpenPrepListener callback;
    private static String openPrepUrl = Constants.DOMAIN_URL + "/api/appsdk/openprep";

    public static void prepareLogin(final Activity activity, String channelId, eLogin login, OpenPrepListener listener) {
        callback = listener;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            // The login type is sent as its enum position, so reordering eLogin changes the number
            // sent; for example GUEST is 0 and PHONE is 3.
            jsonObject.put("type", login.ordinal());
            // The sign is added after sdkappid and type, so it covers just those two fields plus
            // the app key.
            jsonObject.put("sign", SignUtil.sign(SignUtil.joinParams(jsonObject) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
        } catch (JSONException e) {
            e.printStackTrace();
            // Null marks that building the request failed, so no request is sent below.
            jsonObject = null;
        }

        if (jsonObject != null) {
            String body_str = HttpClient.getInstance().postJson(openPrepUrl, jsonObject);
            try {
                // A null reply becomes an empty string, which fails to parse and ends in the catch
                // below without calling the listener.
                final JSONObject data = new JSONObject(body_str == null ? "" : body_str);
                if (data.optInt("errno") == 1001) {
                    // This branch calls the listener on the thread that called prepareLogin, not
                    // on the UI thread.
                    listener.onOpenPrep(data.optJSONObject("data"));
                } else if (data.optInt("errno") == 0) {
                    // The dialog is built and shown on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showServiceDialog(activity, data.optJSONObject("data"));
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("ResourceType")
    private static void showServiceDialog(final Activity context, final JSONObject data) {
        final Dialog dialog = new Dialog(context, ResourceIds.StyleRes.fg_custom_dialog);
        View view = context.getLayoutInflater().inflate(ResourceIds.LayoutIds.fg_open_service_dialog, null);

        Button service_btn = (Button) view.findViewById(ResourceIds.ViewIds.entry_service_btn);
        TextView content_tv = (TextView) view.findViewById(ResourceIds.ViewIds.fg_dialog_content_tv);
        content_tv.setText(ObjectUtil.formatString(context.getString(ResourceIds.StringIds.fg_open_service_notice_content_txt), data.optString("date")));


        // The server gives the wait in seconds and the countdown takes milliseconds; for example
        // 90 becomes 90000.
        long remaining_time = data.optLong("time") * 1000;
        CountdownView count_down_cv = (CountdownView) view.findViewById(ResourceIds.ViewIds.count_down_cv);
        count_down_cv.setCountdown(remaining_time);
        count_down_cv.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
            @Override
            public void onCountdownEnd(CountdownView cv) {
                // When the countdown reaches zero, the static callback receives the same data the
                // dialog was built from.
                dismissDialog(dialog, data);
            }
        });
        dialog.setContentView(view);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, JSONObject data) {
        // Uses the static callback, so if prepareLogin was called again while this dialog was
        // open, the newer listener is the one notified.
        callback.onOpenPrep(data);
        dialog.dismiss();
    }
}
