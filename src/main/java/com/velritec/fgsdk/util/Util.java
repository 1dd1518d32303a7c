/*
 * Keeps a process-wide one-shot flag, so init logs its setup message only once; the class lock
 * stops two callers racing to log it.
 */
package com.velritec.fgsdk.util;

import com.bytedance.app.common.DebugLog;

/**
 * init runs when the SDK first sets up its files on this install (QuickLogin calls it after
 * making the head-icon folder); a second call in the same process does nothing.
 */
public class Util {
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        DebugLog.debug("Util", "SDK文件目录初始化完成");
    }
}
