/*
 * Shows fg_login_select_dialog and turns each button into a LoginManager call with the chosen
 * eLogin type, the activity and a wrapped listener. Each choice first runs choose, which closes
 * this dialog and shows the shared loading notice through DialogHelper. When afterAuth arrives,
 * the wrapper closes that notice and then passes the record on to the caller's listener.
 * beforeAuth and doAuth pass straight through.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * The login choices: guest, QQ, or phone with a code. A choice closes the dialog, shows the
 * loading notice and starts that login; its result goes to the listener.
 */
public class LoginSelectDialog extends Dialog {
    private static final String LOADING_TXT = "登录中...";
    private final Activity activity;
    private final UserListener listener;

    public LoginSelectDialog(Activity activity, final UserListener listener) {
        super(activity, ResourceIds.StyleRes.fg_custom_dialog);
        this.activity = activity;
        // The loading notice that a choice shows closes when the login answers, success or not.
        this.listener = new UserListener() {
            @Override
            public void beforeAuth() {
                listener.beforeAuth();
            }

            @Override
            public void doAuth() {
                listener.doAuth();
            }

            @Override
            public void afterAuth(RetRecord record) {
                // This runs before the caller's afterAuth, so when the caller reacts the notice is
                // already gone, or its removal is queued on the main thread.
                DialogHelper.dismissLoading();
                listener.afterAuth(record);
            }
        };
        setContentView(ResourceIds.LayoutIds.fg_login_select_dialog);
        final EditText phoneEdit = (EditText) findViewById(ResourceIds.ViewIds.fg_login_phone_edit);
        final EditText codeEdit = (EditText) findViewById(ResourceIds.ViewIds.fg_login_code_edit);

        findViewById(ResourceIds.ViewIds.fg_login_guest_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
                // The activity and listener are named through LoginSelectDialog.this because the
                // constructor parameter listener shadows the field. That way the wrapper is passed
                // on, not the raw listener.
                LoginManager.loginWith(eLogin.GUEST, LoginSelectDialog.this.activity, LoginSelectDialog.this.listener);
            }
        });
        findViewById(ResourceIds.ViewIds.fg_login_qq_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose();
                LoginManager.loginWith(eLogin.QQ, LoginSelectDialog.this.activity, LoginSelectDialog.this.listener);
            }
        });
        findViewById(ResourceIds.ViewIds.fg_login_phone_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read before choose dismisses the dialog. They are trimmed but
                // not checked, so empty strings reach loginWithPhone as they are.
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                choose();
                LoginManager.loginWithPhone(eLogin.PHONE, LoginSelectDialog.this.activity, LoginSelectDialog.this.listener, phone, code);
            }
        });
    }

    public void display() {
        show();
    }

    /**
     * Dismissing first leaves the loading notice as the only dialog over the activity.
     */
    private void choose() {
        dismiss();
        DialogHelper.showLoading(activity, LOADING_TXT);
    }
}
