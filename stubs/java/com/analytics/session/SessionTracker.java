// Stand-in for the analytics SDK's session tracker (not served by any registry): keeps and logs the session's start and length.
package com.analytics.session;

import android.content.Context;
import android.util.Log;

public class SessionTracker {
    private static final String TAG = "SessionTracker";
    private static boolean running;
    private static long sessionStart;
    private static long lastSessionLength;

    public static synchronized void onResume(Context context) {
        running = true;
        sessionStart = System.currentTimeMillis();
        Log.d(TAG, "session start " + sessionStart + " in " + context.getClass().getSimpleName());
    }

    public static synchronized void onPause(Context context) {
        end("pause", context);
    }

    public static synchronized void onExit(Context context) {
        end("exit", context);
    }

    private static void end(String why, Context context) {
        if (running) {
            running = false;
            lastSessionLength = System.currentTimeMillis() - sessionStart;
            Log.i(TAG, "session length " + lastSessionLength + " ms (" + why + " in " + context.getClass().getSimpleName() + ")");
        }
    }

    public static synchronized long sessionStart() {
        return sessionStart;
    }

    public static synchronized long lastSessionLength() {
        return lastSessionLength;
    }
}
