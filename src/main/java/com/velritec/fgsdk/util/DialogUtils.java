/*
 * Wraps ConfirmDialog for one activity in two fixed shapes, a cancel/confirm pair and a single
 * confirm, and keeps the most recent dialog in a field.
 */
package com.velritec.fgsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velritec.fgsdk.ui.dialog.ConfirmDialog;

/**
 * Each show builds a new ConfirmDialog and keeps it for getDialog. The callbacks do not dismiss
 * it; FGSDKApi.dialogDismiss does.
 */
public class DialogUtils {
    private final Activity activity;
    private ConfirmDialog dialog;

    public DialogUtils(Activity activity) {
        this.activity = activity;
    }

    public void showTwoButton(String title, String content, String buttonText, View.OnClickListener closeCallback, View.OnClickListener confirmCallback) {
        // The field is replaced without closing any dialog still showing, so getDialog reaches
        // only the newest one.
        dialog = new ConfirmDialog(activity);
        dialog.setTitle(title);
        // The left button always reads 取消 and runs closeCallback; buttonText labels the right one.
        dialog.showConfirm(content, "取消", buttonText, closeCallback, confirmCallback);
    }

    /**
     * One button: ConfirmDialog hides the left button when its text is null.
     */
    public void showSimpleButton(String title, String content, View.OnClickListener callback) {
        dialog = new ConfirmDialog(activity);
        dialog.setTitle(title);
        // The single button is the right-hand one.
        dialog.showConfirm(content, null, "确定", null, callback);
    }

    /**
     * null until a dialog has been shown.
     */
    public Dialog getDialog() {
        return dialog;
    }
}
