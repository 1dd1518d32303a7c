/*
 * Drives the SDK's QQ and WX paths through FGSDKApi, using a Tencent class whose login and share
 * answers the tests set, and records every result callback in got. It covers WX share registration
 * and restart reporting, the message each share way builds, QQ login through to a server user, QQ
 * and QZone share bundles that need an api token, and the application and WX entry-activity hooks.
 */
package com.velritec.fgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.share.WXShareHelper;
import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.bean.WXShareBean;
import com.velritec.fgsdk.module.share.eWXShare;
import com.velritec.fgsdk.module.share.eWXShareTo;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.tencent.FGSDKWXEntryActivity;
import com.velritec.fgsdk.ui.FGApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class TencentTest extends SdkTestBase {
    /**
     * Every RetRecord delivered to a callback, in arrival order; codes flattens the list into
     * errno and status pairs.
     */
    private final List<RetRecord> got = new ArrayList<>();

    public static class App extends FGApplication {
        boolean created;

        @Override
        protected void onAppCreated() {
            created = true;
        }
    }

    /**
     * Records whether the create hook ran and which Intent reached the new-intent hook.
     */
    public static class Entry extends FGSDKWXEntryActivity {
        boolean created;
        Intent renewed;

        @Override
        protected void afterOnCreate(Bundle savedInstanceState) {
            created = true;
        }

        @Override
        protected void afterOnNewIntent(Intent intent) {
            renewed = intent;
        }
    }

    private void codes(Integer... expected) {
        // Idling first lets callbacks posted to the main looper reach got. The expected list holds
        // one errno and status pair per record; in these tests 1001, 200 marks success and 0, 302
        // marks failure.
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> seen = new ArrayList<>();
        for (RetRecord r : got) {
            seen.add(r.getErrno());
            seen.add(r.getStatusCode());
        }
        assertEquals(Arrays.asList(expected), seen);
    }

    @Test
    public void wxShareSendsBeanToSceneAndRestartReports() throws Exception {
        setStatic(WXShareHelper.class, "instance", null);
        eWXShare[] ways = eWXShare.values();
        FGSDKApi.shareToWX(wx(ways[0], eWXShareTo.SESSION), got::add);
        assertFalse(WXShareHelper.registered);
        FGSDKApi.onRestart(activity);
        WXShareHelper.registered = true;
        FGSDKApi.onRestart(activity);
        // Across the unregistered share and the two restarts, exactly two records arrive: a
        // failure pair, then a success pair once registered is true.
        codes(0, 302, 1001, 200);
        LoginManager.setApiToken("token");
        FGSDKApi.shareToQQ(activity, new QQShareBean(), got::add);
        FGSDKApi.onRestart(activity);
        // The QQ share of an empty bean, made with a token set, and the restart after it add only
        // one more failure pair.
        codes(0, 302, 1001, 200, 0, 302);

        List<SendMessageToWX.Req> sent = new ArrayList<>();
        Field api = WXShareHelper.class.getDeclaredField("api");
        api.setAccessible(true);
        // A dynamic proxy replaces the private api field, so each share's request is recorded
        // instead of being sent.
        api.set(WXShareHelper.getInstance(activity), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (p, m, a) -> sent.add((SendMessageToWX.Req) a[0])));
        for (int i = 0; i < 4; i++) {
            // Scenes cycle 0, 1, 2, 0 for i from 0 to 3. The check compares req.scene with i % 3,
            // so it expects the request scene to equal the eWXShareTo ordinal.
            FGSDKApi.shareToWX(wx(ways[i], eWXShareTo.values()[i % 3]), got::add);
            SendMessageToWX.Req req = sent.get(i);
            assertEquals(Arrays.asList(i % 3, "tx" + i, "t", "c"),
                    Arrays.asList(req.scene, req.transaction, req.message.title, req.message.description));
        }
        // In order of share way, the media objects are text taken from the content, image bytes
        // from the drawable, the webpage URL and the video URL.
        assertEquals("c", ((WXTextObject) sent.get(0).message.mediaObject).text);
        assertTrue(((WXImageObject) sent.get(1).message.mediaObject).imageData.length > 0);
        assertEquals("http://w", ((WXWebpageObject) sent.get(2).message.mediaObject).webpageUrl);
        assertEquals("http://v", ((WXVideoObject) sent.get(3).message.mediaObject).videoUrl);
    }

    private static WXShareBean wx(eWXShare way, eWXShareTo to) {
        WXShareBean b = new WXShareBean();
        b.setShareWay(way);
        b.setShareTo(to);
        b.setTransaction("tx" + way.ordinal());
        b.setTitle("t");
        b.setContent("c");
        // A framework drawable gives image shares real bitmap bytes without needing test
        // resources.
        b.setPictureResource(android.R.drawable.star_on);
        b.setWebpageUrl("http://w");
        b.setVideoUrl("http://v");
        return b;
    }

    @Test
    public void qqLoginReachesServerUserOrFails() throws Exception {
        UserListener l = new UserListener() {
            public void beforeAuth() {
            }

            public void doAuth() {
            }

            public void afterAuth(RetRecord r) {
                got.add(r);
            }
        };
        // A fresh openid on each run stops this test finding a user made by another test on the
        // shared server.
        String openid = "qq" + System.nanoTime();
        Tencent.setLoginAnswer(new JSONObject().put("openid", openid).put("access_token", "at"));
        FGSDKApi.login(eLogin.QQ, null, l);
        await(() -> got.size() == 1);
        JSONObject d = got.get(0).getData();
        // The usertype "1" and the name from server.ownerOf(1, openid) show that the login reached
        // the server and mapped the openid to a user there.
        assertEquals(Arrays.asList(openid, "1", server.ownerOf(1, openid)),
                Arrays.asList(d.getString("openid"), d.getString("usertype"), d.getString("username")));
        assertTrue(FGSDKApi.checkLoginState());
        Tencent.setLoginAnswer(null);
        FGSDKApi.login(eLogin.QQ, null, l);
        codes(1001, 200, 0, 302);
    }

    @Test
    public void qqSharesNeedTokenAndReportAnswer() {
        QQShareBean b = new QQShareBean();
        b.setReq_type(1);
        b.setTitle("t");
        b.setSummary("s");
        b.setTarget_url("http://x");
        b.setImage_url("http://i");
        b.setApp_name("a");
        // The share answer says success, but without an api token the share is refused with a
        // toast and no callback, as the empty codes() shows.
        Tencent.setShareAnswer(true);
        FGSDKApi.shareToQQ(activity, b, got::add);
        codes();
        assertEquals("qq分享失败，请先登陆", ShadowToast.getTextOfLatestToast());

        LoginManager.setApiToken("token");
        FGSDKApi.shareToQQ(activity, b, got::add);
        Bundle p = Tencent.lastShare();
        // Tencent.lastShare returns the Bundle the SDK built, with bean fields mapped to keys such
        // as targetUrl and appName.
        assertEquals(Arrays.asList("QQ", 1, "t", "s", "http://x", "http://i", "a"), Arrays.asList(Tencent.lastShareTarget(),
                p.getInt("req_type"), p.getString("title"), p.getString("summary"), p.getString("targetUrl"), p.getString("imageUrl"), p.getString("appName")));
        Tencent.setShareAnswer(false);
        FGSDKApi.shareToQQZone(activity, b, got::add);
        p = Tencent.lastShare();
        // The QZone bundle carries the image URL as a string list rather than a single string.
        assertEquals(Arrays.asList("QZONE", "t", Arrays.asList("http://i")),
                Arrays.asList(Tencent.lastShareTarget(), p.getString("title"), p.getStringArrayList("imageUrl")));
        Tencent.setShareAnswer(null);
        FGSDKApi.shareToQQZone(activity, b, got::add);
        // Only three records arrive: the true, false and null answers report 1001, 200 and then 0,
        // 302 twice.
        codes(1001, 200, 0, 302, 0, 302);
    }

    @Test
    @Config(application = App.class)
    public void applicationInitsX5ThenGame() throws Exception {
        assertTrue(((App) activity.getApplication()).created);
        // The onViewInitFinished log arrives asynchronously after startup, so the test waits for
        // it.
        await(() -> !ShadowLog.getLogsForTag("onViewInitFinished").isEmpty());
    }

    @Test
    public void wxEntryReadsConfigAndReachesHooks() throws Exception {
        // Clearing the static config makes the entry activity load it again when it is created.
        setStatic(FGSDKWXEntryActivity.class, "config", null);
        ActivityController<Entry> c = Robolectric.buildActivity(Entry.class).setup();
        Field config = FGSDKWXEntryActivity.class.getDeclaredField("config");
        config.setAccessible(true);
        assertEquals(FGSDKApi.getConfig("WX_APP_ID"), ((Properties) config.get(null)).getProperty("WX_APP_ID"));
        Intent intent = new Intent("again");
        // newIntent must reach afterOnNewIntent with the same Intent object and also make that
        // Intent the activity's current intent.
        c.newIntent(intent);
        assertTrue(c.get().created);
        assertSame(intent, c.get().renewed);
        assertSame(intent, c.get().getIntent());
    }
}
