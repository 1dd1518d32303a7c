/*
 * Relays SDK results to the caller's listeners on the UI thread of a stored Activity. Each
 * dispatch method captures the result record and the listener in a Runnable and hands it to
 * runOnUiThread. That method runs the Runnable at once when already on the UI thread and posts it
 * otherwise, so background work can call these directly.
 */
package com.velritec.fgsdk.module.ui;

import android.app.Activity;
import android.os.Handler;

import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserListener;

public class CallbackHandler extends Handler {
    /**
     * The Activity whose UI thread runs every listener call, and each dispatch method dereferences
     * it, so it must not be null.
     */
    private Activity activity;

    public CallbackHandler(Activity activity){
        this.activity = activity;
    }


    /**
     * Pay results go to onPay, and the other methods follow the same pattern for verify, share,
     * user info and auth.
     */
    public void dispatchPay(final RetRecord retRecord, final PayListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPay(retRecord);
            }
        });
    }

    public void dispatchVerify(final RetRecord retRecord, final RealNameListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onVerify(retRecord);
            }
        });
    }

    public void dispatchShare(final RetRecord retRecord, final ShareListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onShare(retRecord);
            }
        });
    }

    public void dispatchUserInfo(final RetRecord retRecord, final QueryUserListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onUserInfo(retRecord);
            }
        });
    }

    /**
     * Auth results arrive through afterAuth, the one listener method whose name differs from its
     * dispatch method.
     */
    public void dispatchAuth(final RetRecord retRecord, final UserListener listener){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.afterAuth(retRecord);
            }
        });
    }

}
