/*
 * Base activity that makes the window fullscreen with no title bar, loads the asset file
 * fgsdkconf.ini into the shared static config, and then hands control to the subclass through
 * afterOnCreate or afterOnNewIntent. It does this both when the activity is created and when it
 * gets a new intent. getCodeRequest and getUserInfo fill the placeholder tokens of the two
 * template URL fields with URL-encoded values and return the filled string. getCodeRequest reads
 * WX_APP_ID and WX_APP_SECRET from config, so initEntry must have loaded config before it runs. If
 * config is still null, getCodeRequest throws a NullPointerException.
 */
package com.velritec.fgsdk.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * 
 * @ClassName: FGSDKWXEntryActivity
 * @Description: 微信登录入口
 * 
 **/
public abstract class FGSDKWXEntryActivity extends Activity {

	private static final String TAG = "5WANSDK";
	/**
	 * Shared by all instances and set only as a side effect of getProperties. It stays null until
	 * the asset file has been opened once, and after that it holds the properties from the most
	 * recent load.
	 */
	private static Properties config;
	/**
	 * 微信查询code请求
	 */
	private String codeRequestUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?"
			+ "appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";

	/**
	 * 微信查询用户信息请求
	 */
	private String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?" + "access_token=ACCESS_TOKEN&openid=OPENID";

	/**
	 * 
	 * @Title: callbackActivity
	 * @Description: 关闭自身Activity
	 * 
	 * @param resultStr
	 */
	private void callbackActivity(String resultStr) {
		// 关闭自身Activity
		finish();
	}

	/**
	 * 
	 * @Title: getCodeRequest
	 * @Description: 获取请求URL
	 * @param code
	 * @return String
	 */
	private String getCodeRequest(String code) {
		// Each value is URL-encoded before it is substituted, so a code containing '+' goes in as
		// '%2B'.
		codeRequestUrl = codeRequestUrl.replace("APPID", urlEncodeUTF8(config.getProperty("WX_APP_ID")));
		codeRequestUrl = codeRequestUrl.replace("SECRET", urlEncodeUTF8(config.getProperty("WX_APP_SECRET")));
		codeRequestUrl = codeRequestUrl.replace("CODE", urlEncodeUTF8(code));

		return codeRequestUrl;
	}

	/**
	 * 
	 * @Title: getProperties
	 * @Description: 读取 assets 中的配置文件
	 * @param context
	 * @return String
	 */
	private static String getProperties(Context context, String file, String key, String defaultVal) {
		// Returns the trimmed value for key. It returns an empty string when the context is null,
		// the file can't be opened or read, or the key is missing or blank. Once the file opens,
		// config is replaced by a fresh Properties before loading.
		if (context != null) {
			InputStream is = null;
			try {
				is = context.getResources().getAssets().open(file);
				config = new Properties();
				config.load(is);
				String value = config.getProperty(key, "");
				if (value == null || value.length() == 0) {
					Log.i("FGSDK_USER_WX", "no key: " + key);
					return "";
				}

				return value.trim();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The finally block closes the stream on every path, including the early returns
				// inside the try.
				if (is != null) {
					try {
						is.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		} else {
			Log.i("FGSDK_USER_WX", "readConfigFromFile context is null");
		}
		return "";
	}

	/**
	 * 
	 * @Title: getUserInfo
	 * @Description: 获取用户信息URL
	 * @param at
	 * @param openID
	 * @return String
	 */
	private String getUserInfo(String at, String openID) {
		userInfoUrl = userInfoUrl.replace("ACCESS_TOKEN", urlEncodeUTF8(at));
		userInfoUrl = userInfoUrl.replace("OPENID", urlEncodeUTF8(openID));
		return userInfoUrl;
	}

	/**
	 * Subclass hook that runs last in onCreate, after the window flags are set and config is
	 * loaded.
	 */
	protected abstract void afterOnCreate(Bundle savedInstanceState);

	/**
	 * Subclass hook that runs last in onNewIntent, after setIntent and a config reload.
	 */
	protected abstract void afterOnNewIntent(Intent intent);

	/**
	 * 读取微信配置
	 */
	private void initEntry() {
		Log.i(TAG, "initEntry");
		// Called only to fill config; the returned WX_APP_ID value is discarded.
		getProperties(this, "fgsdkconf.ini", "WX_APP_ID", "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initEntry();

		afterOnCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// After setIntent, later getIntent calls, including any in the subclass hook, return this
		// intent instead of the one that started the activity.
		setIntent(intent);

		initEntry();

		afterOnNewIntent(intent);
	}

	/**
	 * @Title: urlEncodeUTF8
	 * @Description: 转码
	 * @param str
	 * @return String
	 */
	private String urlEncodeUTF8(String str) {
		// If encoding throws, the exception is logged and the unencoded input is returned instead.
		String result = str;
		try {
			result = URLEncoder.encode(str, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

}
