/*
 * Builds a dialog from fg_confirm_dialog with a title, a message and two optional buttons, and
 * showConfirm fills and shows it in one call. The show and hide that take an Activity post their
 * work to that activity's UI thread, so they can be called from any thread. Touches outside the
 * dialog do not close it. DialogUtils creates one for each message, and SwitchAccountDialog shows
 * a startup text through one.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velritec.fgsdk.ResourceIds;

/**
 * A message with up to two buttons. The buttons run their callbacks and leave closing to them.
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleText;
    private final TextView messageText;
    private final Button leftButton;
    private final Button rightButton;

    public ConfirmDialog(Activity activity) {
        super(activity, ResourceIds.StyleRes.fg_custom_dialog);
        setContentView(ResourceIds.LayoutIds.fg_confirm_dialog);
        setCanceledOnTouchOutside(false);
        titleText = (TextView) findViewById(ResourceIds.ViewIds.fg_confirm_title);
        messageText = (TextView) findViewById(ResourceIds.ViewIds.fg_confirm_message);
        leftButton = (Button) findViewById(ResourceIds.ViewIds.fg_confirm_left_btn);
        rightButton = (Button) findViewById(ResourceIds.ViewIds.fg_confirm_right_btn);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleText.setText(title);
        // An empty or null title hides the title view rather than leaving a blank line.
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    // A null text hides its button.
    public void showConfirm(String message, String leftText, String rightText, View.OnClickListener leftCb, View.OnClickListener rightCb) {
        messageText.setText(message);
        bindButton(leftButton, leftText, leftCb);
        bindButton(rightButton, rightText, rightCb);
        show();
    }

    // The message alone, without buttons.
    public void show(Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both texts are null, so both buttons are hidden and only the message shows.
                showConfirm(message, null, null, null, null);
            }
        });
    }

    public void hide(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // dismiss is skipped when nothing is showing, so calling hide twice is harmless.
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    private static void bindButton(Button button, String text, View.OnClickListener cb) {
        // Visibility depends on null alone, so an empty string still shows a button with no label.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
        // A null listener makes clicks do nothing, and a reused dialog loses its previous callback
        // here.
        button.setOnClickListener(cb);
    }
}
