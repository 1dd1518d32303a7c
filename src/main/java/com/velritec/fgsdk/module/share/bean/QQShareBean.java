/*
 * Holds the fields of a QQ share, which QQShareHelper.toBundle copies into the SDK's parameter
 * bundle; each field has one getter and one setter and is not checked.
 */
package com.velritec.fgsdk.module.share.bean;

public class QQShareBean {
    //    用来标识该消息的类型。
    private int req_type;
    //    分享跳转URL，点击分享出去的渠道后跳转的URL。
    private String target_url;
    //    分享图片的URL或者本地路径。
    private String image_url;
    //    应用名称。
    private String app_name;
    //    分享的标题。
    private String title;
    //    分享的消息摘要。
    private String summary;


    public String getApp_name() {
        return app_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getReq_type() {
        return req_type;
    }

    public String getSummary() {
        return summary;
    }

    public String getTarget_url() {
        return target_url;
    }

    public String getTitle() {
        return title;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setReq_type(int req_type) {
        this.req_type = req_type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
