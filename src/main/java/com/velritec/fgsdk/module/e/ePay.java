package com.velritec.fgsdk.module.e;

/**
 * Title:ePay
 * <p>
 * Description: 支付方式
 */
public enum ePay {
	/**
	 * The ordinal is sent as the "type" string when querying an order, so constants must keep
	 * their order and new ones go at the end.
	 */
	H5PAY, //H5支付
	ALIPAY, //支付宝
	WECHATSCANPAY, //微信扫码支付
	WECHATSPUBILCPAY, //微信公众号支付
	YYBPAY,
	WECHATAPPPAY,
	SAMSUNGPAY,
	ANZHIPAY,
	HAOYOUPAY,
	OTHER_1,
	OTHER_2,
	OPPOPAY,
	VIVOPAY,
	XIAOMIPAY, //小米
	HUAWEIPAY, //华为
	MEIZUPAY, //魅族
	ALIJYPAY, //阿里玖游
	BAIDUPAY, //百度
	QIHOOPAY, //360
	TTPAY, //头条
	MMPAY, //移动MM
	LHHPAY, //乐嘿嘿
    JIUYAOPAY //玖摇
}
