/*
 * Checks the open-service gate. When the server is already open, the listener gets time 0 at once
 * and no dialog appears. With seconds left, a countdown dialog shows and ticks on the main looper.
 * Only when it reaches zero does the dialog close and the listener get the server's data.
 */
package com.velritec.fgsdk.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.SdkTestBase;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.f.OpenPrepListener;
import com.velritec.fgsdk.ui.myview.cv.CountdownView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class OpenServiceTest extends SdkTestBase {
    @Test
    public void notOpenCountsDownThenGoesOn() throws Exception {
        // A one-slot array lets the lambda record what the listener receives.
        final JSONObject[] got = new JSONObject[1];
        OpenPrepListener l = d -> got[0] = d;
        FGSDKApi.checkOpenService("root", eLogin.GUEST, l);
        assertEquals(0, got[0].getInt("time"));
        assertNull(ShadowDialog.getLatestDialog());
        // Cleared so the later null check proves the second call does not answer before the
        // countdown ends.
        got[0] = null;
        server.setSecondsLeft(3);
        FGSDKApi.checkOpenService("root", eLogin.GUEST, l);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.fg_dialog_content_tv);
        CountdownView cv = dialog.findViewById(R.id.count_down_cv);
        assertEquals("00:00:03", cv.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:00:02", cv.getText().toString());
        assertTrue(dialog.isShowing());
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        // The listener gets the seconds the server reported when the dialog opened, 3, not what
        // remains when it closes, 0.
        assertEquals(3, got[0].getInt("time"));
        assertEquals(activity.getString(R.string.fg_open_service_notice_content_txt, got[0].getString("date")), text.getText().toString());
    }
}
