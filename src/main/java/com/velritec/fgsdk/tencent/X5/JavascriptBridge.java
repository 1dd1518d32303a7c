/*
 * Object exposed to page JavaScript that forwards two calls to the hosting FGMainActivity.
 * showLogin passes its string to onLoginError, pay passes its string to onLoginResult, and both
 * then return an empty string to the page.
 */
package com.velritec.fgsdk.tencent.X5;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.velritec.fgsdk.ui.FGMainActivity;

/**
 * 
 * 
 * @ClassName: JavascriptBridge
 * @Description: 网页js调用java接口
 */
public class JavascriptBridge
{

	private FGMainActivity activity;

	public JavascriptBridge(Context activity)
	{
		// The cast throws ClassCastException unless the context is an FGMainActivity, so any
		// X5WebView that builds this bridge must be created inside one.
		this.activity = (FGMainActivity) activity;
	}

	@JavascriptInterface
	public String showLogin(String params) {
		activity.onLoginError(params);
		return "";
	}

	@JavascriptInterface
	public String pay(String params) {
		activity.onLoginResult(params);
		return "";
	}
	

}
