/*
 * Finds the content version the game uses by posting the configured FG_GAME_TYPE number and
 * reading the reply body as an integer index into eContentVersion. The chosen value is stored in
 * the static contentVersion field and the index goes to the listener. When FG_GAME_TYPE is not
 * configured, the request cannot be built, or the reply is not a usable index, the listener
 * receives THIRDPARTY's ordinal instead.
 */
package com.velritec.fgsdk.module.g;

import android.util.Log;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eContentVersion;
import com.velritec.fgsdk.util.ObjectUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 接入游戏类型检查
 */
public class GameTypeChecker {
    public final static String gameTypeUrl = Constants.DOMAIN_URL + "/api/app/gametype";
    private static eContentVersion contentVersion;

    public static void checkGameType(final OnCheckListener listener) {
        if (FGSDKApi.getConfig("FG_GAME_TYPE") != null) {
            JSONObject body_json = new JSONObject();
            try {
                body_json.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
                body_json.put("number", FGSDKApi.getConfig("FG_GAME_TYPE"));
                final String body_str = HttpClient.getInstance().postJson(gameTypeUrl, body_json);
                try {
                    // The reply is used as an array index, so a reply of "1" picks values()[1]; an
                    // index outside the enum throws and the catch reports THIRDPARTY.
                    contentVersion = eContentVersion.values()[ObjectUtil.parseInt(body_str)];
                    listener.onCheck(ObjectUtil.parseInt(body_str));
                    Log.e("body_str", body_str);
                } catch (Exception e) {
                    listener.onCheck(eContentVersion.THIRDPARTY.ordinal());
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                listener.onCheck(eContentVersion.THIRDPARTY.ordinal());
                e.printStackTrace();
            }
        } else {
            listener.onCheck(eContentVersion.THIRDPARTY.ordinal());
        }
    }

    public interface OnCheckListener {
        void onCheck(int type);
    }
}
