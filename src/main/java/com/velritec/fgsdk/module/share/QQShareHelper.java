package com.velritec.fgsdk.module.share;

import android.app.Activity;
import android.os.Bundle;

import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.impl.ShareListener;

/**
 * The listener is kept in a static field, so each call to shareQQWithListener replaces the one
 * stored before.
 */
public class QQShareHelper {

    private static ShareListener shareListener;

    public static void shareQQ(Activity activity, QQShareBean qqShareBean, ShareListener listener) {
    }

    public static void shareQQWithListener(Activity activity, QQShareBean qqShareBean, ShareListener listener) {
        shareListener = listener;
        new Bundle();
    }
}
