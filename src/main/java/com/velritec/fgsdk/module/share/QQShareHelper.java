/*
 * Sends a QQShareBean to QQ or Qzone through the Tencent SDK and turns the SDK's callbacks into
 * ShareListener notifications. Both entry points create a Tencent instance from the QQ_APP_ID
 * config and convert the bean with toBundle. Each passes a listener built by answerTo, which sends
 * every outcome through FGSDKApi.runMThread.dispatchShare as a ResponseParser record.
 */
package com.velritec.fgsdk.module.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.util.ResponseParser;

import java.util.ArrayList;

public class QQShareHelper {

    /**
     * Keeps the listener from the most recent shareQQWithListener call; shareQQ neither reads nor
     * sets it.
     */
    private static ShareListener shareListener;

    public static void shareQQ(Activity activity, QQShareBean qqShareBean, ShareListener listener) {
        // The caller's listener goes straight to answerTo, and the bundle keeps the image as a
        // single string.
        Tencent.createInstance(FGSDKApi.getConfig("QQ_APP_ID"), activity).shareToQQ(activity, toBundle(qqShareBean, false), answerTo(listener));
    }

    public static void shareQQWithListener(Activity activity, QQShareBean qqShareBean, ShareListener listener) {
        shareListener = listener;
        // The target here is Qzone, so toBundle is asked for the list form of the image parameter.
        Tencent.createInstance(FGSDKApi.getConfig("QQ_APP_ID"), activity).shareToQzone(activity, toBundle(qqShareBean, true), answerTo(shareListener));
    }

    //QQ空间的图片参数为列表
    private static Bundle toBundle(QQShareBean bean, boolean qzone) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, bean.getReq_type());
        params.putString(QQShare.SHARE_TO_QQ_TITLE, bean.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, bean.getSummary());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, bean.getTarget_url());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, bean.getApp_name());
        // Qzone gets the one image URL wrapped in a one-element list; QQ gets the same URL as a
        // plain string under the same key.
        if (qzone) {
            ArrayList<String> images = new ArrayList<>();
            images.add(bean.getImage_url());
            params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, images);
        } else {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, bean.getImage_url());
        }
        return params;
    }

    private static IUiListener answerTo(final ShareListener listener) {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Success is reported as code 1001 with status 200, while error and cancel both
                // use code 0 with status 302 and differ only in their message.
                FGSDKApi.runMThread.dispatchShare(ResponseParser.build(1001, "QQ分享成功", 200, null), listener);
            }

            @Override
            public void onError(UiError uiError) {
                // The SDK's own error message is appended to the failure text.
                FGSDKApi.runMThread.dispatchShare(ResponseParser.build(0, "QQ分享失败：" + uiError.errorMessage, 302, null), listener);
            }

            @Override
            public void onCancel() {
                FGSDKApi.runMThread.dispatchShare(ResponseParser.build(0, "QQ分享已取消", 302, null), listener);
            }
        };
    }
}
