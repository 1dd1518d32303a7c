/*
 * Saves SharedPreferences editor changes through a strategy chosen once by SDK level. The static
 * initializer picks an asynchronous apply on Gingerbread and later, or a synchronous commit before
 * it, and the static apply method forwards each non-null editor to that choice.
 */
package com.bytedance.app.prefs;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * <code>apply</code> was introduced in API9, this class helps to use
 * <code>apply</code> `conditionally`.
 */
public class PrefsCompat {

    static EditorStrategy impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            impl = new ApplyEditor();
        } else {
            impl = new CommitEditor();
        }
    }

    public static void apply(SharedPreferences.Editor editor) {
        // A null editor is ignored, so callers need no check of their own.
        if (editor != null) {
            impl.apply(editor);
        }
    }

    interface EditorStrategy {
        void apply(SharedPreferences.Editor editor);
    }

    static class CommitEditor implements EditorStrategy {
        @Override
        public void apply(SharedPreferences.Editor editor) {
            editor.commit();
        }
    }

    static class ApplyEditor implements EditorStrategy {
        @Override
        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public void apply(SharedPreferences.Editor editor) {
            editor.apply();
        }
    }
}
