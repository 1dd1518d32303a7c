/*
 * WebView on the X5 engine that registers a JavascriptBridge under the name android and configures
 * its settings, whichever constructor is used. The settings enable JavaScript, append a user-agent
 * suffix, and turn on zoom, wide viewport, DOM storage, database, app cache and cache-first
 * loading. The one-argument constructor also logs how long setup took. Touch events go straight to
 * the parent, and scroll changes are only logged.
 */
package com.velritec.fgsdk.tencent.X5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 基于X5内核的WebView
 * 
 */
public class X5WebView extends WebView
{

	private static boolean initialized = false;

	public X5WebView(Context context)
	{
		super(context);
		
		Log.e("5wanWYDSF", "X5WebView super endTime : " + System.currentTimeMillis());
		// A non-null X5 extension means the X5 core backs this view; null means the system WebView
		// does. Only the log line differs between the two cases.
		if (getX5WebViewExtension() != null)
		{
			Log.d("5wanWYDSF", "X5");
		}
		else
		{
			Log.d("5wanWYDSF", "webview");
		}

		setBackgroundColor(85621);

		// Only initSettings is timed, and the difference is logged in milliseconds.
		long initSettingTime = System.currentTimeMillis();

		initSettings(context);

		long endtime = System.currentTimeMillis();
		Log.e("5wanWYDSF", "X5WebView initSetting : " + (endtime - initSettingTime));
	}

	@SuppressLint(
	{ "SetJavaScriptEnabled" })
	public X5WebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		if (getX5WebViewExtension() != null)
		{
			Log.d("5wanWYDSF", "X5");
		}
		else
		{
			Log.d("5wanWYDSF", "webview");
		}
		initSettings(context);

	}


	/**
	 * @Title: initSettings
	 * @Description: 注册js接口并配置WebSettings
	 * @param context
	 */
	private void initSettings(Context context)
	{
		// Pages reach the bridge as the global object android. The bridge casts this context to
		// FGMainActivity.
		addJavascriptInterface(new JavascriptBridge(context), "android");

		WebSettings webSetting = this.getSettings();
		// Keeps the default agent and adds a marker, giving "<default agent>/FIVEGAMEAZPAY".
		webSetting.setUserAgentString(webSetting.getUserAgentString()+"/FIVEGAMEAZPAY");
		
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// setMixedContentMode exists only from Lollipop (API 21) on, which is why the version
		// check is needed. Compatibility mode lets an HTTPS page load some HTTP content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webSetting.setAllowFileAccess(true);

		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		//自适应
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
	
		webSetting.setAppCacheEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setGeolocationEnabled(true);
		// Long.MAX_VALUE sets no practical size cap of its own on the app cache.
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		webSetting.setBlockNetworkImage(false);

		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Cached resources are used even when expired; the network is used only when nothing is
		// cached.
		webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		Log.i("5wan", "webview webscroll y is" + this.getWebScrollY());
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{		
		return super.onTouchEvent(event);
	}
	

}
