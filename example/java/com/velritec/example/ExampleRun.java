/*
 * Runs the example game end to end against a local GameServer under Robolectric. The server
 * listens on the port of FG_DOMAIN_URL from the SDK config, and the activity is built and set up.
 * Right after setup, the SDK's user record and the WebView's URL are read. The api_token carried
 * by that URL is posted to the server's /api/sdklogin, and the username the server returns must
 * equal the one in the SDK's record. The server is stopped in finally, even when a step throws.
 */
package com.velritec.example;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.util.ConfigUtils;
import com.velritec.fgsdk.util.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubs.server.GameServer;

/**
 * Starts the game server stand-in and the example game under Robolectric, and prints what came back.
 * Not a test (surefire's default includes skip it): mvn -B -ntp -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        String domain = ConfigUtils.getInstance(RuntimeEnvironment.getApplication()).get("FG_DOMAIN_URL", null);
        // getPort is -1 when FG_DOMAIN_URL names no explicit port.
        GameServer server = new GameServer(Uri.parse(domain).getPort());
        server.start();
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            RetRecord user = FGSDKApi.getUserRecord();
            String url = game.webView.getUrl();
            // ObjectUtil.buildUrl appends tokens under this same api_token name, so the token is
            // read back from the page URL.
            String token = Uri.parse(url).getQueryParameter("api_token");
            RetRecord known = ResponseParser.parse(HttpClient.getInstance().postForm(domain + "/api/sdklogin", Collections.singletonMap("code", token)));
            System.out.println("guest login: errno " + user.getErrno() + ", username " + user.getData().optString("username"));
            System.out.println("web view loaded: " + url);
            System.out.println("stand-in server on " + domain + ": api_token " + token + " is user " + known.getData().optString("username"));
            // Both sides must name the same user, otherwise the run fails after the three lines
            // are printed.
            assertEquals(user.getData().optString("username"), known.getData().optString("username"));
        } finally {
            server.stop();
        }
    }
}
