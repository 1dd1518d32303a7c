/*
 * Holds one payment order's fields and turns them into a signed, single-quoted JSON-like string.
 * Callers fill it one field at a time through setters. The signature is not stored but recomputed
 * on every bean2String or getMD5Sign call from money, order id, app id and uid plus the configured
 * app key, so the setters must run first.
 */
package com.velritec.fgsdk.module.pay.bean;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.util.SignUtil;

public class PayBean {
	private String orderid;
	private String uid;
	private double money;
	private String goodsname;
	private int goodsnum;
	private String goodsdesc;
	private String sdkappid;
	private String sign;
	private int paytype;//5 微信  4 支付宝

	/**
	 * Paytype is left out of this text. Money is concatenated unquoted as a double, so a price of
	 * 6 appears as 'money':6.0.
	 */
	public String bean2String(){
		return "{'orderid':'"+getOrderid()+"', 'uid':'"+getUid()+"', 'money':"+getMoney()+",'goodsname':'"+getGoodsname()+"','goodsnum':"+getGoodsnum()+",'goodsdesc':'"+getGoodsdesc()+"','sdkappid':'"+getSdkappid()+"','sign':'"+getMD5Sign()+"'}";
	}
	public String getGoodsdesc() {
		return goodsdesc;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public int getGoodsnum() {
		return goodsnum;
	}

	/**
	 * Keys are joined in alphabetical order with the app key last, e.g.
	 * money=6.0&orderid=A1&sdkappid=S&uid=U&key=…, and the whole string goes to SignUtil.sign. A
	 * null field appears as the text null.
	 */
	public String getMD5Sign(){
		String signStr = "money="+getMoney()+"&orderid="+getOrderid()+"&sdkappid="+getSdkappid()+"&uid="+getUid()+"&key="+ FGSDKApi.getConfig("FG_APP_KEY");
		return SignUtil.sign(signStr);
	}

	public double getMoney() {
		return money;
	}

	public String getOrderid() {
		return orderid;
	}

	public int getPaytype() {
		return paytype;
	}

	public String getSdkappid() {
		return sdkappid;
	}

	public String getUid() {
		return uid;
	}

	public void setGoodsdesc(String goodsdesc) {
		this.goodsdesc = goodsdesc;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodsnum(int goodsnum) {
		this.goodsnum = goodsnum;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public void setSdkappid(String sdkappid) {
		this.sdkappid = sdkappid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
