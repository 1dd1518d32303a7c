/*
 * Keeps at most one LoadingDialog in a static field. showLoading first closes any current one,
 * then builds and shows a new one, and dismissLoading closes it. LoginSelectDialog pairs the two,
 * showing the notice on a choice and dismissing it in afterAuth.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.velritec.fgsdk.module.ui.LoadingDialog;

/**
 * Holds the one loading notice the SDK shows. Both calls run on the main looper.
 */
public class DialogHelper {
    private static LoadingDialog loading;

    public static void showLoading(final Activity activity, final String message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                loading = new LoadingDialog.Builder(activity).setMessage(message).build();
                loading.show();
            }
        });
    }

    public static void dismissLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                closeLoading();
            }
        });
    }

    private static void closeLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the old dialog and its
        // Activity are no longer held.
        loading = null;
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
