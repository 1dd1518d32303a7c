/*
 * Thin wrappers over android.util.Log. debug and error log without consulting isEnabled, so
 * callers check it themselves.
 */
package com.bytedance.app.common;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    /**
     * Asked on every call, so `setprop log.tag.DebugLog DEBUG` turns it on at run time.
     */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
