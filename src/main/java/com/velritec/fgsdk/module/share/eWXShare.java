/*
 * Four content kinds: text, picture, web page and video.
 */
package com.velritec.fgsdk.module.share;

/**
 * Description: 微信分享方式
 */
public enum eWXShare {
    TEXT,
    PICTURE,
    WEBPAGE,
    VIDEO
}
