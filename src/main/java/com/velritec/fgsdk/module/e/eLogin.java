package com.velritec.fgsdk.module.e;

/**
 * Title:eLogin
 * <p>
 * Description: 登录方式
 */
public enum eLogin {
	/**
	 * The ordinal of each constant is sent to the server as the login "type" in the open-prep
	 * request, so adding or reordering constants changes what the server receives.
	 */
	GUEST,   //游客
	QQ,
	WX,
	PHONE,
	VELRITEC,
	SAMSUNG,
	ANZHI,
	HAOYOU,
	WXSMALLPROJECT,
	OPPO,
	VIVO,   //vivo
	MI,     //小米
	HUAWEI, //华为
	MEIZU,  //魅族
	ALIJIUYOU, //阿里玖游
	BAIDU,   //百度
	QIHOO,   //360
	TT, //头条
	MOVEMM, // 移动MM
	LEHAIHAI, //乐嘿嘿
    JIUYAO //玖摇
}
