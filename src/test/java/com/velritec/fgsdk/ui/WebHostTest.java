/*
 * Starts the example game activity, which logs in and loads the game page into its web view with
 * the issued API token appended. The tests cover a fresh guest login whose token the server
 * recognises, and a stored guest reused without a new login and on reload. They also cover a
 * failed login retried by the reload button, and the page's JavaScript bridge reaching the game.
 */
package com.velritec.fgsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.velritec.example.ExampleGameActivity;
import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.SdkTestBase;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.tencent.X5.JavascriptBridge;
import com.velritec.fgsdk.util.ResponseParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Map;

public class WebHostTest extends SdkTestBase {
    private static final String PAGE = "https://game.example.com/index.html?api_token=";

    /**
     * Login mode BOTH, used to show that a stored guest session is reused under that mode as well.
     */
    public static class BothGame extends ExampleGameActivity {
        @Override
        protected LoginType getLoginMode() {
            return LoginType.BOTH;
        }
    }

    private static <T extends ExampleGameActivity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void guestLogsInAndLoadsPageWithIssuedToken() throws Exception {
        String url = start(ExampleGameActivity.class).webView.getUrl();
        String token = LoginManager.getApiToken();
        assertEquals(PAGE + token, url);
        // Asks sdklogin directly, proving the token in the URL belongs to the current user.
        RetRecord known = ResponseParser.parse(HttpClient.getInstance().postForm(Constants.DOMAIN_URL + "/api/sdklogin",
                Collections.singletonMap("code", token)));
        assertEquals(1001, known.getErrno());
        assertEquals(LoginManager.getUsername(), known.getData().getString("username"));
    }

    @Test
    public void storedGuestLoadsPageWithoutNewLoginAndOnReload() {
        String url = start(ExampleGameActivity.class).webView.getUrl();
        BothGame game = start(BothGame.class);
        // Same URL means same token, so the second activity reused the stored session instead of
        // logging in again.
        assertEquals(url, game.webView.getUrl());
        // A blank page first, so the reload has to load the game URL again.
        game.webView.loadUrl("about:blank");
        game.findViewById(ResourceIds.ViewIds.fg_boot_reload_btn).performClick();
        assertEquals(url, game.webView.getUrl());
    }

    @Test
    public void failedGuestLoginRetriesGuestOnReload() {
        HttpClient http = HttpClient.INSTANCE;
        // Every form post answers empty, so the first guest login fails; the real client is back
        // before the reload.
        HttpClient.INSTANCE = new HttpClient() {
            @Override
            public String postForm(String url, Map<String, String> params) {
                return "";
            }
        };
        ExampleGameActivity game = start(ExampleGameActivity.class);
        HttpClient.INSTANCE = http;
        game.findViewById(ResourceIds.ViewIds.fg_boot_reload_btn).performClick();
        // Lets work queued on the main looper run before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGE + LoginManager.getApiToken(), game.webView.getUrl());
    }

    @Test
    public void pageScriptReachesGame() {
        ExampleGameActivity game = start(ExampleGameActivity.class);
        // The page sees the bridge under the name "android".
        JavascriptBridge bridge = (JavascriptBridge) shadowOf((WebView) game.webView.getView()).getJavascriptInterface("android");
        bridge.showLogin("{\"reason\":\"expired\"}");
        bridge.pay("{\"order\":1}");
        // showLogin's argument ends up in loginError and pay's in loginResult.
        assertEquals("{\"reason\":\"expired\"}", game.loginError);
        assertEquals("{\"order\":1}", game.loginResult);
    }
}
