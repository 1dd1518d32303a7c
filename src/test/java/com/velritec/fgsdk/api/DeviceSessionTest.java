/*
 * Follows one guest login through the session calls. onResume starts a SessionTracker session, and
 * both the exit confirmation and onPause log its length. After a later pause, and no sooner than
 * ten seconds after the first one, a READ_PHONE_STATE request follows. Once that permission is
 * granted, device info with the device id, the model and the logged-in username is stored under
 * fg_device_info.
 */
package com.velritec.fgsdk.api;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.analytics.session.SessionTracker;
import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.SdkTestBase;
import com.velritec.fgsdk.module.device.DeviceInfo;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceSessionTest extends SdkTestBase {
    /**
     * Returns the newest SessionTracker message; the tests read the reason the session ended from
     * its bracketed suffix.
     */
    private static String lastSessionLog() {
        return ShadowLog.getLogsForTag("SessionTracker").get(ShadowLog.getLogsForTag("SessionTracker").size() - 1).msg;
    }

    @Test
    public void sessionsEndAndPauseUploadsDeviceInfoAfterTenSeconds() throws Exception {
        // Clearing the cached DeviceInfo keeps an earlier test's device state out of this run.
        setStatic(DeviceInfo.class, "instance", null);
        final List<RetRecord> auths = new ArrayList<>();
        FGSDKApi.login(eLogin.GUEST, null, new UserListener() {
            public void beforeAuth() {
            }

            public void doAuth() {
            }

            public void afterAuth(RetRecord r) {
                auths.add(r);
            }
        });
        await(() -> !auths.isEmpty());
        // The device id is set on the telephony service before any resume, so it is the id
        // reported later.
        shadowOf((TelephonyManager) activity.getApplication().getSystemService("phone")).setDeviceId("860000000000001");
        long t0 = System.currentTimeMillis();
        FGSDKApi.onResume(activity);
        // The session start is a wall-clock time taken during onResume, so it cannot be earlier
        // than t0.
        assertTrue(SessionTracker.sessionStart() >= t0);
        FGSDKApi.exitGame(() -> { });
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.ViewIds.fg_confirm_right_btn).performClick();
        assertTrue(lastSessionLog(), lastSessionLog().matches("session length \\d+ ms \\(exit.*"));
        FGSDKApi.onResume(activity);
        // The 100 ms sleep makes the paused session at least that long.
        Thread.sleep(100);
        final long paused = System.currentTimeMillis();
        FGSDKApi.onPause(activity);
        assertTrue(SessionTracker.lastSessionLength() >= 100);
        assertTrue(lastSessionLog(), lastSessionLog().contains("(pause"));
        Thread.sleep(1000);
        FGSDKApi.onPause(activity);
        final ShadowActivity shadow = shadowOf(activity);
        // This wait can use up to ten seconds, and the request must come at least ten seconds
        // after the first pause.
        await(() -> shadow.getLastRequestedPermission() != null);
        assertTrue(System.currentTimeMillis() - paused >= 10000);
        assertArrayEquals(new String[] {READ_PHONE_STATE}, shadow.getLastRequestedPermission().requestedPermissions);
        final SharedPreferences sp = activity.getSharedPreferences("fg_device_info", 0);
        // Nothing is stored while the permission is only requested; granting it lets the upload
        // finish and save the JSON.
        assertNull(sp.getString("android_device_info", null));
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE);
        await(() -> sp.getString("android_device_info", null) != null);
        JSONObject sent = new JSONObject(sp.getString("android_device_info", null));
        assertEquals("860000000000001", sent.getString("deviceId"));
        assertEquals(Build.MODEL, sent.getString("phonemodel"));
        assertEquals(auths.get(0).getData().getString("username"), sent.getString("username"));
    }
}
