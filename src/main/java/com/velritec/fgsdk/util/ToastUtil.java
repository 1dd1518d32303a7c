/*
 * Shows a toast from any thread by posting to the activity's UI thread, and maps a millisecond
 * length onto the two Toast lengths.
 */
package com.velritec.fgsdk.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shown on the activity's UI thread, so any thread may call.
 */
public class ToastUtil {

    /**
     * Toast knows two lengths: up to 2000 ms is short, longer is long.
     */
    public static void show(Activity activity, String msg, int millis) {
        // Zero and negative values also give a short toast, while 2001 gives a long one.
        show(activity, msg, millis > 2000);
    }

    public static void show(final Activity activity, final String msg, final boolean longTime) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
