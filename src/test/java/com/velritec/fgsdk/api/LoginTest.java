/*
 * Tests the login, account switching, query, logout and exit flows through FGSDKApi.
 * HttpClient.INSTANCE is swapped for a subclass that records every posted form and, while down is
 * true, sends it to a local port with nothing listening. This lets tests check failure codes, the
 * stored fg_user_info record and the MD5 sign of each post.
 */
package com.velritec.fgsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velritec.core.UserInfo;
import com.velritec.fgsdk.ResourceIds.ViewIds;
import com.velritec.fgsdk.SdkTestBase;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity.LoginType;
import com.velritec.fgsdk.ui.dialog.ConfirmDialog;
import com.velritec.fgsdk.ui.dialog.LoginSelectDialog;
import com.velritec.fgsdk.ui.dialog.SwitchAccountDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LoginTest extends SdkTestBase {
    private final List<RetRecord> auths = new ArrayList<>();
    private final List<Map<String, String>> posts = new ArrayList<>();
    /**
     * Only loginShowsSelectorUntilUserHasType reads this, and it expects exactly one doAuth call
     * by its end.
     */
    private int doAuths;
    private boolean down;
    private HttpClient http;
    private final UserListener l = new UserListener() {
        public void beforeAuth() {
        }

        public void doAuth() {
            doAuths++;
        }

        public void afterAuth(RetRecord r) {
            // Every result must arrive on the main looper's thread, even when its request ran on a
            // worker thread.
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            auths.add(r);
        }
    };

    @Before
    public void recordPosts() {
        // The original client is kept so restore can put it back; otherwise the static field would
        // carry the recording client into later tests.
        http = HttpClient.INSTANCE;
        HttpClient.INSTANCE = new HttpClient() {
            @Override
            public String postForm(String url, Map<String, String> p) {
                posts.add(p);
                // Only the Constants.DOMAIN_URL prefix is replaced, so the path and form stay the
                // same while the host changes.
                return super.postForm(down ? url.replace(Constants.DOMAIN_URL, "http://127.0.0.1:1") : url, p);
            }
        };
    }

    @After
    public void restore() {
        HttpClient.INSTANCE = http;
    }

    private RetRecord last() {
        return auths.get(auths.size() - 1);
    }

    private String user() throws Exception {
        return last().getData().getString("username");
    }

    private String stored() {
        return activity.getSharedPreferences("fgsdk", Context.MODE_PRIVATE).getString("fg_user_info", null);
    }

    private static UserInfo info(String openid) {
        UserInfo u = new UserInfo();
        u.setUserId(openid);
        u.setAccessToken("at");
        return u;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void assertCode(int errno, int code) {
        assertEquals(errno, last().getErrno());
        assertEquals(code, last().getStatusCode());
    }

    @Test
    public void startRestoresStoredLogin() throws Exception {
        // Clearing DOMAIN_URL means onCreate must set it again from config.
        Constants.setDomainUrl(null);
        // A corrupt record is written first, then a valid one. Each pass clears
        // LoginManager.storage so onCreate reads the file again, and the final state must come
        // from the valid record.
        for (String rec : new String[] {"no json", "{\"api_token\":\"t1\",\"username\":\"u1\"}"}) {
            activity.getSharedPreferences("fgsdk", Context.MODE_PRIVATE).edit().putString("fg_user_info", rec).commit();
            setStatic(LoginManager.class, "storage", null);
            FGSDKApi.onCreate(activity);
        }
        assertEquals("sample_app_key", FGSDKApi.getConfig("FG_APP_KEY"));
        assertEquals(FGSDKApi.getConfig("FG_DOMAIN_URL"), Constants.DOMAIN_URL);
        assertEquals("u1", LoginManager.getUsername());
        assertTrue(FGSDKApi.checkLoginState());
        assertEquals("t1", FGSDKApi.getUserRecord().getData().getString("api_token"));
    }

    @Test
    public void guestLoginStoresUserAndSurvivesServerDown() throws Exception {
        // With the server down, a guest login reports 0, 302 and leaves the SDK logged out.
        down = true;
        FGSDKApi.login(eLogin.GUEST, null, l);
        assertCode(0, 302);
        assertFalse(FGSDKApi.checkLoginState());
        down = false;
        FGSDKApi.login(eLogin.GUEST, null, l);
        assertCode(1001, 200);
        JSONObject saved = new JSONObject(stored());
        assertEquals(user(), saved.getString("username"));
        // A guest's stored usertype is empty, unlike "12" after a HUAWEI login or "3" after a
        // phone login.
        assertEquals("", saved.getString("usertype"));
        assertEquals(LoginManager.getApiToken(), saved.getString("api_token"));
        assertEquals(saved.getString("api_token"), posts.get(posts.size() - 1).get("code"));
        // Every post must carry a valid sign, including the failed first one.
        for (Map<String, String> p : posts) {
            assertSigned(p);
        }
    }

    @Test
    public void loginShowsSelectorUntilUserHasType() throws Exception {
        FGSDKApi.login(l);
        Dialog d = dialog();
        assertTrue(d instanceof LoginSelectDialog && d.isShowing());
        click(d, ViewIds.fg_login_guest_btn);
        assertFalse(d.isShowing() || dialog().isShowing());
        assertCode(1001, 200);
        String guest = user();
        FGSDKApi.login(l);
        assertTrue(dialog() instanceof LoginSelectDialog && dialog().isShowing());
        dialog().dismiss();
        // This HUAWEI login uses a new openid while the guest is logged in. The next login(l)
        // returns the guest name with usertype "12", which shows the openid was bound to the guest
        // account.
        FGSDKApi.login(eLogin.HUAWEI, info("h" + System.nanoTime()), l);
        int n = auths.size();
        FGSDKApi.login(l);
        // Exactly one new result and no dialog: a user who has a type skips the selector.
        assertEquals(n + 1, auths.size());
        assertEquals(guest, user());
        assertEquals("12", last().getData().getString("usertype"));
        assertFalse(dialog().isShowing());
        FGSDKApi.switchAccount(l, null);
        assertSame(eOption.SWITCHACCOUNT, FGSDKApi.option);
        assertTrue(dialog() instanceof LoginSelectDialog && dialog().isShowing());
        // With the server's game type at 0, newLogin calls doAuth but delivers no new afterAuth
        // result.
        server.setGameType(0);
        FGSDKApi.newLogin(l);
        assertEquals(1, doAuths);
        assertEquals(n + 1, auths.size());
    }

    @Test
    public void tokenWithoutStoredUserShowsSelector() {
        LoginManager.setApiToken("t");
        FGSDKApi.login(l);
        assertTrue(dialog() instanceof LoginSelectDialog && dialog().isShowing());
    }

    @Test
    public void phoneLoginFromSelector() throws Exception {
        // A wrong code comes first, then the server's code. The spaces around the phone number
        // must be trimmed, as the stored openid shows.
        for (String code : new String[] {"000000", "123456"}) {
            FGSDKApi.login(l);
            Dialog d = dialog();
            ((TextView) d.findViewById(ViewIds.fg_login_phone_edit)).setText(" 13800000000 ");
            ((TextView) d.findViewById(ViewIds.fg_login_code_edit)).setText(code);
            click(d, ViewIds.fg_login_phone_btn);
        }
        assertEquals(2, auths.size());
        assertEquals(302, auths.get(0).getStatusCode());
        assertCode(1001, 200);
        assertEquals("13800000000", last().getData().getString("openid"));
        assertEquals("3", last().getData().getString("usertype"));
    }

    @Test
    public void thirdPartyLoginAndOpenidOfAnotherUser() throws Exception {
        UserInfo u = info("o" + System.nanoTime());
        FGSDKApi.login(eLogin.HUAWEI, u, l);
        String owner = user();
        Map<String, String> p = posts.get(0);
        assertEquals("12", p.get("type"));
        assertEquals(u.getUserId(), p.get("openid"));
        // The third-party access token travels in the qq_accessToken field even for a HUAWEI
        // login.
        assertEquals("at", p.get("qq_accessToken"));
        assertSigned(p);
        // After the switch to a guest account, the openid belongs to another user, so each later
        // HUAWEI login asks whether to switch.
        FGSDKApi.login(eLogin.GUEST, null, l);
        for (int yes = 0; yes < 2; yes++) {
            FGSDKApi.login(eLogin.HUAWEI, u, l);
            Dialog d = dialog();
            assertEquals("当前账号已被绑定，是否切换账号？", text(d, ViewIds.fg_confirm_message));
            // The right button declines and reports 0, 109. The left button accepts and logs into
            // the openid's owner, ending with 1001, 200.
            click(d, yes == 0 ? ViewIds.fg_confirm_right_btn : ViewIds.fg_confirm_left_btn);
            assertFalse(d.isShowing());
            if (yes == 0) {
                assertCode(0, 109);
            }
        }
        assertCode(1001, 200);
        assertEquals(owner, user());
        assertEquals("1", posts.get(posts.size() - 2).get("logbind"));
        down = true;
        FGSDKApi.login(eLogin.HUAWEI, u, l);
        assertCode(0, 302);
        down = false;
        // A HUAWEI login without UserInfo fails even though the server is up.
        FGSDKApi.login(eLogin.HUAWEI, null, l);
        assertCode(0, 302);
    }

    @Test
    public void weChatResultOnNewIntent() throws Exception {
        // The WX result arrives through onNewIntent. With no user id, the login and the intent
        // together leave two records, and the last one is a failure carrying the WX error message.
        FGSDKApi.login(eLogin.WX, info(null), l);
        FGSDKApi.onNewIntent(new Intent());
        assertEquals(2, auths.size());
        assertCode(0, 302);
        assertEquals("微信登陆失败，请稍后再试～！", last().getMessage());
        FGSDKApi.login(eLogin.WX, info("w" + System.nanoTime()), l);
        String name = user();
        FGSDKApi.onNewIntent(new Intent());
        assertEquals(4, auths.size());
        assertCode(1001, 200);
        assertEquals(name, user());
    }

    @Test
    public void queryUserAndUserRecord() throws Exception {
        List<RetRecord> q = new ArrayList<>();
        // While logged out, queryUser only shows a toast; no callback runs, since q is still empty
        // before the first logged-in query.
        FGSDKApi.queryUser(q::add);
        assertEquals("请先登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(302, FGSDKApi.getUserRecord().getStatusCode());
        FGSDKApi.login(eLogin.GUEST, null, l);
        FGSDKApi.queryUser(q::add);
        assertEquals(user(), q.get(0).getData().getString("username"));
        // The user record's data serialises to exactly the stored fg_user_info JSON.
        assertEquals(stored(), FGSDKApi.getUserRecord().getData().toString());
        down = true;
        FGSDKApi.queryUser(q::add);
        assertEquals(2, q.size());
        assertEquals(302, q.get(1).getStatusCode());
    }

    @Test
    public void loginOutAndExitGame() {
        List<RetRecord> out = new ArrayList<>();
        // While logged out, loginOut reports 302 at once; once logged in, it waits for the confirm
        // dialog.
        FGSDKApi.loginOut(out::add);
        assertEquals(302, out.get(0).getStatusCode());
        FGSDKApi.login(eLogin.GUEST, null, l);
        FGSDKApi.loginOut(out::add);
        assertEquals(1, out.size());
        click(dialog(), ViewIds.fg_confirm_right_btn);
        assertEquals(1001, out.get(1).getErrno());
        assertNull(stored());
        assertFalse(FGSDKApi.checkLoginState());
        final int[] exits = {0};
        FGSDKApi.exitGame(() -> exits[0]++);
        // exitGame's callback runs only after the confirm button is pressed, not when exitGame is
        // called.
        assertEquals(0, exits[0]);
        click(dialog(), ViewIds.fg_confirm_right_btn);
        assertEquals(1, exits[0]);
    }

    @Test
    public void tpLoginOffersWhatUsetypeAsks() throws Exception {
        // The caller's notice dialog must be showing after the guest login made from the switch
        // dialog.
        ConfirmDialog notice = new ConfirmDialog(activity);
        FGSDKApi.tpLogin("msg", LoginType.GUEST.ordinal(), l, notice);
        Dialog d = dialog();
        assertEquals("msg", text(d, ViewIds.fg_switch_message));
        // The GUEST usetype hides the other-account button. THIRDPARTY below hides the guest
        // button instead, and its other button opens the login selector.
        assertEquals(View.GONE, d.findViewById(ViewIds.fg_switch_other_btn).getVisibility());
        click(d, ViewIds.fg_switch_guest_btn);
        assertTrue(notice.isShowing());
        assertCode(1001, 200);
        FGSDKApi.tpLogin("msg", LoginType.THIRDPARTY.ordinal(), l, notice);
        d = dialog();
        assertTrue(d instanceof SwitchAccountDialog);
        assertEquals(View.GONE, d.findViewById(ViewIds.fg_switch_guest_btn).getVisibility());
        click(d, ViewIds.fg_switch_other_btn);
        assertTrue(dialog() instanceof LoginSelectDialog && dialog().isShowing());
    }

    private static void assertSigned(Map<String, String> p) throws Exception {
        Map<String, String> covered = new TreeMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            // Only fields before sign are covered, so the check depends on the iteration order of
            // p.
            if (e.getKey().equals("sign")) {
                break;
            }
            covered.put(e.getKey(), e.getValue());
        }
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : covered.entrySet()) {
            b.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // The sign is the MD5 of key=value& pairs sorted by key followed by key=sample_app_key.
        // For example, {b=2, a=1} signs "a=1&b=2&key=sample_app_key".
        byte[] md5 = MessageDigest.getInstance("MD5").digest((b + "key=sample_app_key").getBytes("UTF-8"));
        // The %032x format keeps leading zeros, so the digest is always 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), p.get("sign"));
    }
}
