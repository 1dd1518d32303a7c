/*
 * Keeps one lazily created helper that registers with the WeChat open API using WX_APP_ID and then
 * sends share requests. share chooses a builder from the bean's shareWay, and each builder wraps
 * its content in a WXMediaMessage. send then fills in the title, description, transaction and
 * target scene before passing the request to the API. The static registered flag holds the result
 * of registration.
 */
package com.velritec.fgsdk.module.share;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.share.bean.WXShareBean;

public class WXShareHelper {
    /**
     * Used by shareImage to resolve the picture resource; it is the context passed to the first
     * getInstance call.
     */
    private Context context;
    private IWXAPI api;
    private static WXShareHelper instance;
    /**
     * Set from registerApp's return value in init, which runs once for the single instance.
     */
    public static boolean registered = false;

    private WXShareHelper(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static WXShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareHelper(context);
        }
        return instance;
    }

    private void init(Context context) {
        String appId = FGSDKApi.getConfig("WX_APP_ID");
        // The third argument asks the API to check the app signature.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        registered = api.registerApp(appId);
    }

    private void shareText(WXShareBean bean) {
        send(bean, new WXMediaMessage(new WXTextObject(bean.getContent())));
    }

    private void shareImage(WXShareBean bean) {
        // The picture resource id is decoded into a Bitmap using the stored context's resources.
        send(bean, new WXMediaMessage(new WXImageObject(BitmapFactory.decodeResource(context.getResources(), bean.getPictureResource()))));
    }

    private void shareWebpage(WXShareBean bean) {
        send(bean, new WXMediaMessage(new WXWebpageObject(bean.getWebpageUrl())));
    }

    private void shareVideo(WXShareBean bean) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = bean.getVideoUrl();
        send(bean, new WXMediaMessage(video));
    }

    //发送到分享目标：会话、朋友圈或收藏
    private void send(WXShareBean bean, WXMediaMessage message) {
        message.title = bean.getTitle();
        // The description always comes from content, so a text share carries the same string as
        // its body and its description.
        message.description = bean.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = bean.getTransaction();
        req.message = message;
        // Any value other than TIMELINE or FAVORITE, including null, sends the message to a chat
        // session.
        if (bean.getShareTo() == eWXShareTo.TIMELINE) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (bean.getShareTo() == eWXShareTo.FAVORITE) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

    public void share(WXShareBean bean) {
        //   按分享方式分发
        switch (bean.getShareWay()) {
            case TEXT:
                shareText(bean);
                break;
            case PICTURE:
                shareImage(bean);
                break;
            case WEBPAGE:
                shareWebpage(bean);
                break;
            case VIDEO:
                shareVideo(bean);
                break;
            // A share way not listed above sends nothing.
            default:

                break;
        }
    }

}
