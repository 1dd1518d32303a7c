/*
 * Three share destinations, declared in the order SESSION, TIMELINE, FAVORITE.
 */
package com.velritec.fgsdk.module.share;

/**
 * Description: 分享到微信的场景（会话、朋友圈、收藏）
 */
public enum eWXShareTo {
    SESSION,
    TIMELINE,
    FAVORITE
}
