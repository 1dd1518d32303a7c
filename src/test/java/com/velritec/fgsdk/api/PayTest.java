/*
 * Exercises the pay flow against the test server: checkPlatform's game type, the third-party path
 * that answers at once, and the platform path that logs in as guest, creates an order and starts
 * the pay activity. It also covers order lookup, the report after the pay screen restarts, and the
 * pay screen and SDK dialogs themselves. A spy HttpClient installed before each test records the
 * last JSON body per endpoint. The tests read it to see what was sent and whether a request was
 * made at all.
 */
package com.velritec.fgsdk.api;

import static com.velritec.fgsdk.ResourceIds.ViewIds.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.SdkTestBase;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.eContentVersion;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.ui.FGSDKNewPayActivity;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.ui.dialog.LoginSelectDialog;
import com.velritec.fgsdk.util.ConfigUtils;
import com.velritec.fgsdk.util.SignUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class PayTest extends SdkTestBase {
    /**
     * Keyed by the last path segment of the URL, so each endpoint keeps only its latest body; a
     * ConcurrentHashMap tolerates puts from whatever thread the HTTP call runs on.
     */
    private final Map<String, JSONObject> sent = new ConcurrentHashMap<>();
    /**
     * Every RetRecord the pay callbacks deliver, in order; tests index it to check which answers
     * came and how many.
     */
    private final List<RetRecord> got = new ArrayList<>();

    @Before
    public void spy() {
        // Replaces the shared static client so every postJson is recorded and then still sent
        // through the superclass.
        HttpClient.INSTANCE = new HttpClient() {
            @Override
            public String postJson(String url, JSONObject json) {
                // For example, ".../api/appsdk/createorder" is stored under "createorder".
                sent.put(url.substring(url.lastIndexOf('/') + 1), json);
                return super.postJson(url, json);
            }
        };
    }

    @After
    public void unspy() {
        // Puts back a plain client so the spy does not outlive this class through the static
        // INSTANCE.
        HttpClient.INSTANCE = new HttpClient();
    }

    @Test
    public void gameTypeFromServer() throws Exception {
        // Only an answer of exactly 1 yields 1; 0, 2 and -1 all come back as 0.
        assertEquals(1, gameType(1));
        // The request carries number "1"; the end of this test shows the request depends on
        // FG_GAME_TYPE in the SDK's config.
        assertEquals("1", sent.get("gametype").getString("number"));
        assertEquals(0, gameType(0));
        assertEquals(0, gameType(2));
        assertEquals(0, gameType(-1));
        // Reaches FGSDKApi's static confUtils and its config Properties by reflection to drop
        // FG_GAME_TYPE.
        Field conf = FGSDKApi.class.getDeclaredField("confUtils"), props = ConfigUtils.class.getDeclaredField("config");
        conf.setAccessible(true);
        props.setAccessible(true);
        ((Properties) props.get(conf.get(null))).remove("FG_GAME_TYPE");
        // Cleared so the isEmpty check below proves that no gametype request is made once the key
        // is gone.
        sent.clear();
        // Without the key the result is 0, although the server would answer 1.
        assertEquals(0, gameType(1));
        assertTrue(sent.isEmpty());
    }

    @Test
    public void thirdPartyPayAnswersAtOnce() {
        // Game type 0 sends pay down the third-party route.
        server.setGameType(0);
        FGSDKApi.pay(bean(), got::add);
        // The callback fires before pay returns, with errno 1001 and status 200, and no order is
        // created on the server.
        assertRecord(got.get(0), 1001, 200);
        assertEquals("创建第三方支付", got.get(0).getMessage());
        assertEquals(eContentVersion.THIRDPARTY, FGSDKApi.getContentVersion());
        assertFalse(sent.containsKey("createorder"));
    }

    @Test
    public void platformPayLogsInFirstThenOpensPayScreen() throws Exception {
        Intent in = payAsGuest();
        assertEquals(eContentVersion.PLATFORM, FGSDKApi.getContentVersion());
        String uid = LoginManager.getUsername();
        JSONObject order = sent.get("createorder");
        // The bean's money of 6 is sent with two decimals.
        assertEquals("6.00", order.getString("money"));
        // The sign covers money, orderid, sdkappid and uid in alphabetical key order, then
        // &key=sample_app_key; uid is the guest's username.
        assertEquals(SignUtil.sign("money=6.00&orderid=G1&sdkappid=10001&uid=" + uid + "&key=sample_app_key"), order.getString("sign"));
        // The order number is the server's, not the game's G1.
        assertTrue(in.getStringExtra("order_no").startsWith("FG"));
        assertEquals(uid, in.getStringExtra("uid"));
        assertEquals(6.0, in.getDoubleExtra("money", 0), 0);
        assertEquals("60钻石", in.getStringExtra("goodsdesc"));
        // A second pay while logged in skips the login dialog and creates a new order, so the
        // started intent carries a different order number.
        FGSDKApi.pay(bean(), got::add);
        assertNotEquals(in.getStringExtra("order_no"), started().getStringExtra("order_no"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A null bean fails at once with errno 0 and status 3001. It is the only record, because
        // the two platform pays reported nothing through the callback.
        FGSDKApi.pay(null, got::add);
        assertRecord(got.get(0), 0, 3001);
        assertEquals(1, got.size());
    }

    @Test
    public void expiredLoginLogsInAgainAndPays() throws Exception {
        // Credentials the server never issued make order creation fail, which must lead back to
        // the login dialog.
        LoginManager.setApiToken("stale");
        LoginManager.setUsername("gone");
        FGSDKApi.pay(bean(), got::add);
        // The dialog appears asynchronously after the failed order request, hence the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginSelectDialog);
        guest();
        // After the guest login the same pay goes on under the new username, and the failure is
        // never reported to the game.
        assertEquals(LoginManager.getUsername(), started().getStringExtra("uid"));
        assertNotEquals("gone", LoginManager.getUsername());
        assertTrue(got.isEmpty());
    }

    @Test
    public void fgOrderByNumber() throws Exception {
        String no = payAsGuest().getStringExtra("order_no");
        List<RetRecord> platform = new ArrayList<>();
        // With game type 1 the lookup starts the pay activity for that order instead of calling
        // back; goods name and count come from the stored order.
        FGSDKApi.getFGOrder(no, ePay.WECHATAPPPAY, got::add, platform::add);
        Intent in = started();
        assertEquals(no, in.getStringExtra("order_no"));
        assertEquals(6.0, in.getDoubleExtra("money", 0), 0);
        assertEquals("钻石", in.getStringExtra("goodsname"));
        assertEquals(60, in.getIntExtra("goodsnum", 0));
        // An unknown number reaches the server, whose 302 comes to the second listener
        // asynchronously.
        FGSDKApi.getFGOrder("FG0", null, got::add, platform::add);
        await(() -> platform.size() == 1);
        assertRecord(platform.get(0), 0, 302);
        // An empty number fails at once with 3001, without any wait, as a null bean does.
        FGSDKApi.getFGOrder("", null, got::add, platform::add);
        assertRecord(platform.get(1), 0, 3001);
        // With game type 0 the same lookup sends type "5" for WECHATAPPPAY and answers the first
        // listener with the order. The platform list keeps its two failures.
        server.setGameType(0);
        FGSDKApi.getFGOrder(no, ePay.WECHATAPPPAY, got::add, platform::add);
        assertEquals("5", sent.get("getorder").getString("type"));
        assertEquals(no, got.get(0).getData().getString("order_no"));
        assertEquals(2, platform.size());
    }

    @Test
    public void restartAfterPayReportsLastOrder() throws Exception {
        Intent in = payAsGuest();
        ActivityController<FGSDKNewPayActivity> screen = Robolectric.buildActivity(FGSDKNewPayActivity.class, in).setup();
        // The game activity's onRestart alone reports nothing; the report comes when the pay
        // screen itself is stopped and restarted.
        FGSDKApi.onRestart(activity);
        assertTrue(got.isEmpty());
        screen.pause().stop().restart();
        // The record carries the server's copy of the order, still unpaid since nothing paid it.
        assertRecord(got.get(0), 1001, 200);
        assertEquals(in.getStringExtra("order_no"), got.get(0).getData().getString("order_no"));
        assertTrue(got.get(0).getData().getBoolean("unpaid"));
    }

    @Test
    public void payScreen() {
        // Started directly with only goodsdesc and money, so no order or login is involved; the
        // price shows as "6.0".
        Activity a = Robolectric.buildActivity(FGSDKNewPayActivity.class,
                new Intent().putExtra("goodsdesc", "60钻石").putExtra("money", 6.0)).setup().get();
        assertEquals("60钻石", text(a.findViewById(fg_pay_goodsdesc)));
        assertEquals("6.0", text(a.findViewById(fg_pay_price)));
        RadioButton wx = a.findViewById(fg_wx_pay_rb), ali = a.findViewById(fg_alipay_rb);
        View pay = a.findViewById(fg_pay_sure_pay_btn);
        // WeChat is preselected; the check covers both checked state and background drawable.
        assertChecked(wx, ali);
        // Paying with WeChat shows no toast.
        pay.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Clicking the item row and clicking the radio button itself both switch the choice.
        a.findViewById(fg_alipay_item).performClick();
        assertChecked(ali, wx);
        pay.performClick();
        assertEquals("无法使用支付宝支付", ShadowToast.getTextOfLatestToast());
        a.findViewById(fg_wx_pay_item).performClick();
        assertChecked(wx, ali);
        ali.performClick();
        assertChecked(ali, wx);
        pay.performClick();
        // Two toasts: the WeChat pay showed none, each Alipay pay one.
        assertEquals(2, ShadowToast.shownToastCount());
        // Back asks for confirmation; the right button closes the dialog and finishes the screen.
        a.findViewById(fg_pay_back_image).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("确定要取消支付吗？|取消|确定", texts(d));
        d.findViewById(fg_confirm_right_btn).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void sdkDialogs() {
        // Called first with no dialog open, which must not throw.
        FGSDKApi.dialogDismiss();
        List<String> clicks = new ArrayList<>();
        FGSDKApi.showTwoButtonDialog("标题", "内容", "去看看", v -> clicks.add("close"), v -> clicks.add("ok"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("标题|内容|取消|去看看", text(d.findViewById(fg_confirm_title)) + "|" + texts(d));
        d.findViewById(fg_confirm_left_btn).performClick();
        d.findViewById(fg_confirm_right_btn).performClick();
        // Neither button closes the dialog; only dialogDismiss does.
        assertTrue(d.isShowing());
        FGSDKApi.dialogDismiss();
        assertFalse(d.isShowing());
        FGSDKApi.showSimpleButtonDialog("提示", "完成", v -> clicks.add("one"));
        d = ShadowDialog.getLatestDialog();
        // The single-button form leaves the left text empty and hides that button, with 确定 on the
        // right.
        assertEquals("提示|完成||确定", text(d.findViewById(fg_confirm_title)) + "|" + texts(d));
        assertEquals(View.GONE, d.findViewById(fg_confirm_left_btn).getVisibility());
        d.findViewById(fg_confirm_right_btn).performClick();
        // Clicks reach the listeners in the order they were made, one each.
        assertEquals("[close, ok, one]", clicks.toString());
        FGSDKApi.dialogDismiss();
        assertFalse(d.isShowing());
    }

    /**
     * Returns -1 if checkPlatform did not call back before returning, so a test never reads a
     * value from an earlier call.
     */
    private int gameType(int answer) {
        int[] type = {-1};
        server.setGameType(answer);
        FGSDKApi.checkPlatform(t -> type[0] = t);
        return type[0];
    }

    /**
     * Order G1 for 60 of 钻石 at 6; tests compare the intent extras against these values.
     */
    private static PayBean bean() {
        PayBean bean = new PayBean();
        bean.setOrderid("G1");
        bean.setMoney(6);
        bean.setGoodsname("钻石");
        bean.setGoodsnum(60);
        bean.setGoodsdesc("60钻石");
        return bean;
    }

    /**
     * Needs no prior login: pay opens the login dialog, the guest button logs in, and the order
     * then leads to the pay activity.
     */
    private Intent payAsGuest() throws Exception {
        FGSDKApi.pay(bean(), got::add);
        guest();
        return started();
    }

    private static void guest() {
        ShadowDialog.getLatestDialog().findViewById(fg_login_guest_btn).performClick();
    }

    /**
     * Waits for the next activity started from the game activity and requires it to be the pay
     * screen; each call consumes one started intent.
     */
    private Intent started() throws Exception {
        Intent[] in = new Intent[1];
        await(() -> (in[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(FGSDKNewPayActivity.class.getName(), in[0].getComponent().getClassName());
        return in[0];
    }

    private static void assertRecord(RetRecord r, int errno, int code) {
        assertEquals(errno, r.getErrno());
        assertEquals(code, r.getStatusCode());
    }

    /**
     * The checked state and the background resource of both buttons must agree.
     */
    private static void assertChecked(RadioButton on, RadioButton off) {
        assertTrue(on.isChecked() && !off.isChecked());
        assertEquals(ResourceIds.DrawableIds.fg_vou_checked, shadowOf(on.getBackground()).getCreatedFromResId());
        assertEquals(ResourceIds.DrawableIds.fg_vou_unchecked, shadowOf(off.getBackground()).getCreatedFromResId());
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Message, left and right button text, joined by |.
     */
    private static String texts(Dialog d) {
        return text(d.findViewById(fg_confirm_message)) + "|" + text(d.findViewById(fg_confirm_left_btn)) + "|" + text(d.findViewById(fg_confirm_right_btn));
    }
}
