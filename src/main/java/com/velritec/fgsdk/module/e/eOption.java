/*
 * Nine operation kinds, from login and account switching through payments, sharing and real-name
 * authentication.
 */
package com.velritec.fgsdk.module.e;

/**
 * Description: 当前操作
 */
public enum eOption {
	LOGIN,
	SWITCHACCOUNT,
	PAY,
	WECHATPAY,
	NATIVEPAY,
	WECHATPAYSUCCESS,
	ALIPAY,
	SHARE,
	REAL_NAME_AUTH
}
