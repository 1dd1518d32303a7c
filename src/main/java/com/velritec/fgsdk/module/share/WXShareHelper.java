package com.velritec.fgsdk.module.share;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.velritec.fgsdk.module.share.bean.WXShareBean;

/**
 * Lazily created singleton. The Context passed on the first getInstance call is kept, and later
 * arguments are ignored.
 */
public class WXShareHelper {
    private Context context;
    private static WXShareHelper instance;
    public static boolean registered = false;

    private WXShareHelper(Context context) {
        this.context = context;
        init(context);
    }

    public static WXShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareHelper(context);
        }
        return instance;
    }

    private void init(Context context) {

    }

    private void shareText(WXShareBean bean) {
        bean.getContent();
    }

    private void shareImage(WXShareBean bean) {
        BitmapFactory.decodeResource(context.getResources(), bean.getPictureResource());
    }

    private void shareWebpage(WXShareBean bean) {
    }

    private void shareVideo(WXShareBean bean) {

    }

    /**
     * A share way outside the four cases does nothing. A null share way makes the switch throw
     * NullPointerException.
     */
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
            default:

                break;
        }
    }

}
