/*
 * Shows fg_switch_account_dialog with a message and up to two choices, configured by setup before
 * each show. The guest choice closes this dialog, puts a startup text in the shared ConfirmDialog
 * and logs in as eLogin.GUEST. The other choice closes it and hands over to
 * LoginManager.startLogin. Both pass on the listener given to setup.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity;

/**
 * Offers a guest login and/or another account, by usetype as a FGMainActivity.LoginType ordinal.
 */
public class SwitchAccountDialog extends Dialog {
    private final Activity activity;
    private final ConfirmDialog queryDialog;
    private final TextView messageText;
    private final Button guestButton;
    private final Button otherButton;
    private String message;
    private int usetype;
    private UserListener listener;

    public SwitchAccountDialog(Activity activity, ConfirmDialog queryDialog) {
        super(activity, ResourceIds.StyleRes.fg_custom_dialog);
        this.activity = activity;
        this.queryDialog = queryDialog;
        setContentView(ResourceIds.LayoutIds.fg_switch_account_dialog);
        messageText = (TextView) findViewById(ResourceIds.ViewIds.fg_switch_message);
        guestButton = (Button) findViewById(ResourceIds.ViewIds.fg_switch_guest_btn);
        otherButton = (Button) findViewById(ResourceIds.ViewIds.fg_switch_other_btn);

        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // This ConfirmDialog is left open here; closing it is up to whoever holds
                // queryDialog.
                SwitchAccountDialog.this.queryDialog.show(SwitchAccountDialog.this.activity, "游戏启动中...");
                // The listener field is read at click time, so the one from the latest setup is
                // used.
                LoginManager.loginWith(eLogin.GUEST, SwitchAccountDialog.this.activity, listener);
            }
        });
        otherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LoginManager.startLogin(SwitchAccountDialog.this.activity, listener);
            }
        });
    }

    /**
     * Must run before show and before any click: until then, message and listener are null and
     * usetype is 0.
     */
    public SwitchAccountDialog setup(String message, int usetype, UserListener listener) {
        this.message = message;
        this.usetype = usetype;
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // BOTH turns on both buttons, while a usetype that matches no LoginType ordinal hides
        // both, leaving only the message. For example, usetype equal to THIRDPARTY's ordinal shows
        // just the other-account button.
        boolean guest = usetype == FGMainActivity.LoginType.GUEST.ordinal() || usetype == FGMainActivity.LoginType.BOTH.ordinal();
        boolean other = usetype == FGMainActivity.LoginType.THIRDPARTY.ordinal() || usetype == FGMainActivity.LoginType.BOTH.ordinal();
        messageText.setText(message);
        guestButton.setVisibility(guest ? View.VISIBLE : View.GONE);
        otherButton.setVisibility(other ? View.VISIBLE : View.GONE);
        super.show();
    }
}
