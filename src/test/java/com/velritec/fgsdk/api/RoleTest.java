/*
 * Checks role upload and lookup. Both upload calls fail before login and succeed after a guest
 * login. loadGameUserInfo returns the stored role, and an unknown user gets onFailure.
 * subGameUserInfoEx sends the role's type and data as given.
 */
package com.velritec.fgsdk.api;

import static org.junit.Assert.*;

import com.velritec.fgsdk.SdkTestBase;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.role.RoleActionListener;
import com.velritec.fgsdk.module.role.RoleInfo;
import com.velritec.fgsdk.module.role.RoleInfoCallback;
import com.velritec.fgsdk.module.user.LoginManager;

import org.json.JSONObject;
import org.junit.Test;

public class RoleTest extends SdkTestBase {
    @Test
    public void uploadsNeedLoginAndLoadReturnsStoredRoles() throws Exception {
        RoleInfo role = new RoleInfo();
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setLevel("9");
        final int[] calls = new int[2];
        RoleActionListener l = new RoleActionListener() {
            public void onSuccess() { calls[0]++; }
            public void onFailure() { calls[1]++; }
        };
        FGSDKApi.subGameUserInfo(role, l);
        FGSDKApi.subGameUserInfoEx(role, l);
        // Before login each call reports one failure and no success.
        assertArrayEquals(new int[] {0, 2}, calls);
        RealNameTest.login();
        FGSDKApi.subGameUserInfo(role, l);
        FGSDKApi.subGameUserInfoEx(role, l);
        assertArrayEquals(new int[] {2, 2}, calls);
        final JSONObject[] got = new JSONObject[2];
        RoleInfoCallback cb = new RoleInfoCallback() {
            public void onSuccess(JSONObject d) { got[0] = d; }
            public void onFailure(JSONObject d) { got[1] = d; }
        };
        // Two uploads with the same server and role id leave a single stored role, as the length
        // check below shows.
        FGSDKApi.loadGameUserInfo(LoginManager.getUsername(), null, cb);
        JSONObject stored = got[0].getJSONArray("roles").getJSONObject(0);
        assertEquals("s1 r1 勇者 9", stored.getString("serverId") + " " + stored.getString("roleId") + " "
                + stored.getString("roleName") + " " + stored.getString("level"));
        assertEquals(1, got[0].getJSONArray("roles").length());
        FGSDKApi.loadGameUserInfo("nobody", null, cb);
        assertNotNull(got[1]);
        final JSONObject[] sent = new JSONObject[1];
        HttpClient http = HttpClient.INSTANCE;
        // The spy is set only while onCreate runs, yet it records the later upload, so the test
        // relies on the SDK keeping the client it picks up in onCreate.
        HttpClient.INSTANCE = new HttpClient() {
            @Override
            public String postJson(String url, JSONObject json) {
                sent[0] = json;
                return super.postJson(url, json);
            }
        };
        FGSDKApi.onCreate(activity);
        HttpClient.INSTANCE = http;
        role.setType(2);
        role.setData("{\"score\":90}");
        FGSDKApi.subGameUserInfoEx(role, l);
        // Type goes as a number and data as the raw string, not parsed into JSON.
        assertEquals("2 {\"score\":90}", sent[0].getInt("type") + " " + sent[0].getString("data"));
    }
}
