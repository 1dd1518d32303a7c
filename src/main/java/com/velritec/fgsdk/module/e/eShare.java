/*
 * Three share targets, QQ, QQZONE and WX, in declaration order.
 */
package com.velritec.fgsdk.module.e;

/**
 * Description: 分享方式
 */
public enum eShare {
	QQ,
	QQZONE,
	WX
}
