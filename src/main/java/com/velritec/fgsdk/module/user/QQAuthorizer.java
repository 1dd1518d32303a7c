package com.velritec.fgsdk.module.user;

import android.app.Activity;

import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * Holds the activity, app id and listener for a QQ authorization. setListener replaces any earlier
 * listener.
 */
public class QQAuthorizer {
    /**
     * 授权类型标识
     */
    private String authorizationType = "QQAuthorization";

    private Activity activity;

    private String appId;

    private UserListener listener;

    public QQAuthorizer(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void authorize() {
    }

    public void setListener(UserListener listener) {
        this.listener = listener;
    }
}
