/*
 * Holds the settings of a WeChat share, which WXShareHelper reads. shareWay decides which kind of
 * message is built, shareTo decides the scene, and the text, link, video and picture fields feed
 * the matching builder. Each field has a getter and a setter and is not checked.
 */
package com.velritec.fgsdk.module.share.bean;

import com.velritec.fgsdk.module.share.eWXShare;
import com.velritec.fgsdk.module.share.eWXShareTo;

public class WXShareBean {
    /**
     * 分享到微信的哪里
     */
    private eWXShareTo shareTo;

    /**
     * 分享方式
     */
    private eWXShare shareWay;
    /**
     * 交易标识
     */
    private String transaction;
    /**
     * 视频链接
     */
    private String videoUrl;
    /**
     * 网页链接
     */
    private String webpageUrl;


    /**
     * Copied into the message title for every share way.
     */
    private String title;
    /**
     * 分享的文本
     */
    private String content;
    /**
     * 缩略图数据
     */
    private String thumbData;

    /**
     * 分享图片的资源Id
     */
    private int pictureResource;

    public String getContent() {
        return content;
    }

    public int getPictureResource() {
        return pictureResource;
    }

    public eWXShareTo getShareTo() {
        return shareTo;
    }

    public eWXShare getShareWay() {
        return shareWay;
    }


    public String getThumbData() {
        return thumbData;
    }


    public String getTitle() {
        return title;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPictureResource(int pictureResource) {
        this.pictureResource = pictureResource;
    }

    public void setShareTo(eWXShareTo shareTo) {
        this.shareTo = shareTo;
    }

    public void setShareWay(eWXShare shareWay) {
        this.shareWay = shareWay;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
