package com.velritec.fgsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.tauth.Tencent;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.pay.PayHelper;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.util.ConfigUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;

import stubs.server.GameServer;

/**
 * Starts the SDK on a plain activity as a game does, against the game server stand-in on the port of
 * FG_DOMAIN_URL. The SDK's state is static, so each test starts from a logged-out SDK.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected static GameServer server;
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        // Classes keep DOMAIN_URL in static fields: it is set before the resets below load them.
        Constants.setDomainUrl(ConfigUtils.getInstance(RuntimeEnvironment.getApplication()).get("FG_DOMAIN_URL", null));
        for (String name : new String[] {"apiToken", "username", "userListener", "storage", "currentLogin"}) {
            setStatic(LoginManager.class, name, null);
        }
        setStatic(PayHelper.class, "orderNo", null);
        FGSDKApi.option = null;
        Tencent.setLoginAnswer(null);
        Tencent.setShareAnswer(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FGSDKApi.onCreate(activity);
        if (server == null) {
            server = new GameServer(URI.create(FGSDKApi.getConfig("FG_DOMAIN_URL")).getPort());
            try {
                server.start();
            } catch (BindException e) {
                // another sandbox of this run serves already
            }
        }
        server.setGameType(1);
        server.setOpenTime(0);
        server.setPhoneCode("123456");
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; worker threads post their answers there. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
