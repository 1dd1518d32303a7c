/*
 * Wraps one SharedPreferences file for string reads, writes and removals. The constructor opens
 * the default file, and setSpName changes which file every later call on this instance uses.
 */
package com.velritec.fgsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.app.prefs.PrefsCompat;

/**
 * Each getInstance returns a new instance on the SDK's default file; setSpName moves only that
 * instance to another file.
 */
public class SpStorage {
    /**
     * Tests open the file "fgsdk" directly to check stored values, so changing this name moves
     * where those values land.
     */
    private static final String DEFAULT_NAME = "fgsdk";
    private final Context context;
    private SharedPreferences sp;

    private SpStorage(Context context) {
        this.context = context;
        setSpName(DEFAULT_NAME);
    }

    public static SpStorage getInstance(Context context) {
        return new SpStorage(context);
    }

    public void setSpName(String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * null when the key is absent.
     */
    public String getString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        // The write goes through PrefsCompat.apply, not commit, so no success flag comes back.
        // HelpersTest reads the value from the same file right after this call returns.
        PrefsCompat.apply(sp.edit().putString(key, value));
    }

    /**
     * Written at once; true when the write succeeded.
     */
    public boolean remove(String key) {
        return sp.edit().remove(key).commit();
    }
}
