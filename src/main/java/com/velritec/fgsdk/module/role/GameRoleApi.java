/*
 * Posts role data, role lookups and game records to three SDK endpoints and reports each outcome
 * through a listener or callback. Each request builds a JSON body and signs the fields added so
 * far with the configured app key. It then adds the unsigned extras and waits for
 * HttpClient.postJson to return the reply text. A reply whose errno is 1001 counts as success,
 * while any other code, a null reply or unparsable text counts as failure. Listeners run on the
 * calling thread.
 */
package com.velritec.fgsdk.module.role;

import android.util.Log;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.util.ObjectUtil;
import com.velritec.fgsdk.util.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRoleApi {
    private static final String roleInfoUrl = Constants.DOMAIN_URL + "/api/appsdk/roleinfo";
    private static final String createRoleUrl = Constants.DOMAIN_URL + "/api/appsdk/createrole";
    private static final String gameRecordUrl = Constants.DOMAIN_URL + "/api/appsdk/gamerecord";

    private HttpClient client;

    public GameRoleApi(){
        client = HttpClient.getInstance();
    }

    //上传角色扮演信息
    public void uploadRoleInfo(RoleInfo roleInfo, RoleActionListener listener){
        // A null role returns silently, and the listener is not called.
        if(roleInfo == null){
            return;
        }

        JSONObject params = new JSONObject();

        // Each signed field is put in its own try, so a failure on one still lets the others be
        // added.
        try {
            params.put("uid", LoginManager.getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("sdkAppid", FGSDKApi.getConfig("SDK_APP_ID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("serverId", roleInfo.getServerId());
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            params.put("roleId", roleInfo.getRoleId());
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            // Only uid, sdkAppid, serverId and roleId are signed, because the five display fields
            // below are added after the sign is computed.
            String sign = SignUtil.sign(SignUtil.joinParams(params) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY"));
            params.put("sign", sign);
            params.put("serverName", roleInfo.getServerName());
            params.put("roleName", roleInfo.getRoleName());
            params.put("vip", roleInfo.getVip());
            params.put("level", roleInfo.getLevel());
            params.put("partyName", roleInfo.getPartyName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Role info goes to the createrole endpoint, while roleInfoUrl is used only by
        // loadRoleInfo.
        String result = client.postJson(createRoleUrl, params);
        try {
            // A null reply becomes an empty string, which org.json rejects with JSONException, so
            // it ends in onFailure.
            JSONObject jsonObject = new JSONObject(result == null ? "" : result);
            // optInt gives 0 when errno is absent, which falls to the failure branch.
            int code = jsonObject.optInt("errno");
            if(code == 1001){
                listener.onSuccess();
                Log.i("UploadRoleInfo", "success");
            }else{
                listener.onFailure();
                Log.i("UploadRoleInfo", "error");
            }
        } catch (JSONException e) {
            listener.onFailure();
            e.printStackTrace();
        }
    }

    //拉取游戏角色信息
    public void loadRoleInfo(String username, String url, RoleInfoCallback callback){
        // When ObjectUtil.isNull flags the username, the method logs and returns without calling
        // the callback.
        if(ObjectUtil.isNull(username)){
            Log.i(GameRoleApi.class.getSimpleName(), "loadRoleInfo function params username is null");
            return;
        }

        // A null url falls back to the roleinfo endpoint, so callers may pass another address or
        // null.
        if(url == null){
            url = roleInfoUrl;
        }
        JSONObject postData = new JSONObject();
        try {
            postData.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            postData.put("uid", username);
            String sign = SignUtil.sign(SignUtil.joinParams(postData) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY"));
            postData.put("sign", sign);
        }catch (JSONException e){
            e.printStackTrace();
            // Nulling the body on a signing error makes the next check return without posting or
            // calling the callback.
            postData = null;
        }

        if(postData == null){
            return;
        }

        String result = client.postJson(url, postData);
        JSONObject jsonResult;
        try {
            jsonResult = new JSONObject(result == null ? "" : result);
            // optJSONObject returns null when data is missing or not an object, so either callback
            // may receive null.
            JSONObject jsonData = jsonResult.optJSONObject("data");
            int code = jsonResult.optInt("errno");
            if(code == 1001){
                callback.onSuccess(jsonData);
                Log.i("loadRoleInfo", "success");
            }else{
                callback.onFailure(jsonData);
                Log.i("loadRoleInfo", "error");
            }
        } catch (JSONException e) {
            // A null or unparsable reply gives onFailure(null).
            callback.onFailure(null);
            e.printStackTrace();
        }
    }

    //上传游戏记录
    public void uploadGameRecord(RoleInfo gameRecord, RoleActionListener listener){
        // A null record returns silently, and the listener is not called.
        if(gameRecord == null){
            return;
        }

        JSONObject params = new JSONObject();

        try {
            params.put("uid", LoginManager.getUsername());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("sdkAppid", FGSDKApi.getConfig("SDK_APP_ID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            params.put("serverId", gameRecord.getServerId());
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            params.put("roleId", gameRecord.getRoleId());
        }catch (JSONException e){
            e.printStackTrace();
        }
        try {
            // The signed fields match uploadRoleInfo, and type, data and extra are unsigned
            // additions.
            String sign = SignUtil.sign(SignUtil.joinParams(params) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY"));
            params.put("sign", sign);
            params.put("serverName", gameRecord.getServerName());
            params.put("roleName", gameRecord.getRoleName());
            params.put("type", gameRecord.getType());
            params.put("data", gameRecord.getData());
            params.put("extra", gameRecord.getExtra());
        } catch (JSONException e) {
            // After onFailure here, execution still continues to the post below, which calls the
            // listener again with its own result.
            listener.onFailure();
        }

        String result = client.postJson(gameRecordUrl, params);
        try {
            JSONObject jsonObject = new JSONObject(result == null ? "" : result);
            int code = jsonObject.optInt("errno");
            if(code == 1001){
                listener.onSuccess();
                Log.i("UploadRoleInfo", "success");
            }else{
                listener.onFailure();
                Log.i("UploadRoleInfo", "error");
            }
        } catch (JSONException e) {
            listener.onFailure();
            e.printStackTrace();
        }
    }
}
