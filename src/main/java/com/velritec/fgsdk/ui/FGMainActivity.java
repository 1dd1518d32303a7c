/*
 * Base game activity that hosts an X5WebView and opens the game page once login yields an
 * api_token. onCreate sets the layout, asks the subclass for the base URL and third-party info,
 * wires up the views and then starts login according to the subclass's LoginType. Lifecycle and
 * activity-result callbacks are final: they notify FGSDKApi and then call a matching subclass
 * hook. Back presses and key events go straight to the subclass. Page JavaScript reports back
 * through onLoginError and onLoginResult.
 */
package com.velritec.fgsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velritec.core.CallbackResult;
import com.velritec.fgsdk.ResourceIds;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.tencent.X5.X5WebView;
import com.velritec.fgsdk.ui.dialog.ConfirmDialog;
import com.velritec.fgsdk.util.AnimationUtil;
import com.velritec.fgsdk.util.ObjectUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;

public abstract class FGMainActivity extends Activity {

	/**
	 * Selects the startup path taken in startLogin; a null from getLoginMode is treated as BOTH.
	 */
	public enum LoginType {
		GUEST, THIRDPARTY, BOTH
	}

	public X5WebView webView;
	private ConfirmDialog loadingDialog;
	/**
	 * Supplied by the subclass. BOTH mode reads its message, code and listener, so it must be
	 * non-null in that mode.
	 */
	private CallbackResult thirdPartyInfo;
	/**
	 * Startup cover that fades out the first time a page finishes loading.
	 */
	private RelativeLayout bootPanel;
	private Button reloadButton;
	protected String baseUrl = "";
	private LoginType loginMode = LoginType.BOTH;
	/**
	 * Never changed in this class, so the loading dialog is always shown for GUEST and THIRDPARTY.
	 */
	private boolean showLoading = true;

	private final void initThirdPartyInfo() {
		thirdPartyInfo = getThirdPartyInfo();
	}

	/**
	 * Zero means no start image is set. A subclass can return a drawable id to replace the image
	 * in the layout.
	 */
	protected int getStartImageRes() {
		return 0;
	}

	private final void initBaseUrl() {
		baseUrl = getBaseUrl();
	}

	private final void startLogin() {
		// A new dialog is built on every call, so each GUEST reload creates a fresh one.
		loadingDialog = new ConfirmDialog(this);
		loginMode = getLoginMode();
		if (loginMode == null) {
			loginMode = LoginType.BOTH;
		}
		switch (loginMode) {
		case GUEST: // 游客登录
			if (showLoading) {
				loadingDialog.show(this, "游戏启动中...");
			}
			FGSDKApi.login(eLogin.GUEST, null, new UserListener() {

				@Override
				public void beforeAuth() {
				}

				@Override
				public void doAuth() {
				}

				@Override
				public void afterAuth(RetRecord record) {
					// Only errno 1001 goes on to load the page. No record or any other errno just
					// hides the dialog and leaves the page unloaded.
					if (record == null || record.getErrno() != 1001) {
						loadingDialog.hide(FGMainActivity.this);
						return;
					}
					// optString yields an empty token rather than throwing when api_token is
					// absent.
					String apiToken = record.getData().optString("api_token");
					webView.loadUrl(ObjectUtil.buildUrl(baseUrl, apiToken));
				}
			});
			break;
		case THIRDPARTY: // 第三方登录
			if (showLoading) {
				loadingDialog.show(this, "游戏启动中...");
			}
			thirdPartyLogin();
			break;
		case BOTH:

			// BOTH mode reuses the stored record. With errno 1001 and no openid, it loads the page
			// straight from api_token. Otherwise, when there is no record, another errno or an
			// openid, it calls FGSDKApi.tpLogin with the subclass's info and the dialog.
			RetRecord record = FGSDKApi.getUserRecord();
			if (record == null || record.getErrno() != 1001) {
				FGSDKApi.tpLogin(thirdPartyInfo.getMessage(), thirdPartyInfo.getCode(), thirdPartyInfo.getListener(), loadingDialog);
				break;
			}

			// 没有openid时直接加载页面
			if (ObjectUtil.isEmpty(record.getData().optString("openid"))) {
				webView.loadUrl(ObjectUtil.buildUrl(baseUrl, record.getData().optString("api_token")));
				break;
			}

			FGSDKApi.tpLogin(thirdPartyInfo.getMessage(), thirdPartyInfo.getCode(), thirdPartyInfo.getListener(), loadingDialog);

			break;
		default:
			break;
		}

	}

	private final void initViews() {
		if (getStartImageRes() != 0) {
			((ImageView) this.findViewById(ResourceIds.ViewIds.fg_startImage)).setImageResource(getStartImageRes());
		}

		bootPanel = (RelativeLayout) this.findViewById(ResourceIds.ViewIds.fg_boot_panel);
		reloadButton = (Button) this.findViewById(ResourceIds.ViewIds.fg_boot_reload_btn);
		// The button uses reloadLogin rather than startLogin, so a stored record can skip a new
		// login.
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				reloadLogin();
			}
		});

		webView = (X5WebView) this.findViewById(ResourceIds.ViewIds.fg_webView1);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				// Runs on every page finish. The visibility check makes the fade happen only once,
				// but the dialog is hidden every time.
				if (bootPanel.getVisibility() != View.GONE) {
					bootPanel.setAnimation(AnimationUtil.createFadeOut(700));
					bootPanel.setVisibility(View.GONE);
				}
				loadingDialog.hide(FGMainActivity.this);
			}
		});
		webView.setWebChromeClient(new WebChromeClient());
		// The subclass gets the third-party info before afterOnCreate runs and before login
		// starts.
		onThirdPartyInfo(thirdPartyInfo);
	}

	private final void reloadLogin() {
		RetRecord record = FGSDKApi.getUserRecord();
		// Without a record that has errno 1001, GUEST repeats the whole startLogin path and every
		// other mode calls thirdPartyLogin. With such a record, a missing openid loads the page
		// from api_token, and an openid calls thirdPartyLogin.
		if (record == null || record.getErrno() != 1001) {
			if (loginMode == LoginType.GUEST) {
				startLogin();
			} else {
				thirdPartyLogin();
			}
		} else {
			try {
				if (ObjectUtil.isEmpty(record.getData().optString("openid"))) {
					// getString, unlike optString, throws JSONException when api_token is missing.
					// The exception is caught and logged, and no page is loaded.
					this.loadApiToken(record.getData().getString("api_token"));
				} else {
					thirdPartyLogin();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Public so that a subclass or login callback can open the game page once it has a token.
	 * webView must already be set by initViews.
	 */
	public final void loadApiToken(String apiToken) {
		webView.loadUrl(ObjectUtil.buildUrl(baseUrl, apiToken));
	}

	protected final X5WebView getWebView() {
		return webView;
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// FGSDKApi sees the result before the subclass does.
		FGSDKApi.onActivityResult(this, requestCode, resultCode, data);
		handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onBackPressed() {
		// The default back action runs before the hook, so the hook cannot stop it.
		super.onBackPressed();
		onBackPressedHook();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceIds.LayoutIds.fg_activity_main);
		// Order matters. baseUrl and thirdPartyInfo must be set before initViews passes the info
		// to onThirdPartyInfo, and startLogin runs last because it needs webView, baseUrl and the
		// info.
		initBaseUrl();
		initThirdPartyInfo();
		initViews();
		afterOnCreate(savedInstanceState);
		FGSDKApi.onCreate(this);

		startLogin();
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		FGSDKApi.onDestroy(this);
		onDestroyHook();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key events skip FGSDKApi and the framework default; the subclass's return value is
		// returned as is.
		return onKeyDownHandler(keyCode, event);
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		return onKeyUpHandler(keyCode, event);
	}

	@Override
	protected final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FGSDKApi.onNewIntent(intent);
		handleNewIntent(intent);
	}

	@Override
	protected final void onPause() {
		super.onPause();
		FGSDKApi.onPause(this);
		onPauseHook();
	}

	@Override
	protected final void onRestart() {
		super.onRestart();
		FGSDKApi.onRestart(this);
		onRestartHook();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		FGSDKApi.onResume(this);
		onResumeHook();
	}

	@Override
	protected final void onStart() {
		super.onStart();
		FGSDKApi.onStart(this);
		onStartHook();
	}

	@Override
	protected final void onStop() {
		super.onStop();
		FGSDKApi.onStop(this);
		onStopHook();
	}

	protected abstract void afterOnCreate(Bundle savedInstanceState);

	/**
	 * Called once, in onCreate, before the views are built; BOTH mode needs a non-null result.
	 */
	protected abstract CallbackResult getThirdPartyInfo();

	protected abstract String getBaseUrl();

	/**
	 * A null return is treated as BOTH.
	 */
	protected abstract LoginType getLoginMode();

	protected abstract void onThirdPartyInfo(CallbackResult result);

	/**
	 * Used for THIRDPARTY startup and by reloadLogin.
	 */
	protected abstract void thirdPartyLogin();

	protected abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

	protected abstract void handleNewIntent(Intent intent);

	protected abstract void onResumeHook();

	protected abstract void onPauseHook();

	protected abstract void onStopHook();

	protected abstract void onDestroyHook();

	protected abstract void onStartHook();

	protected abstract void onBackPressedHook();

	protected abstract void onRestartHook();

	protected abstract boolean onKeyUpHandler(int keyCode, KeyEvent event);

	protected abstract boolean onKeyDownHandler(int keyCode, KeyEvent event);

	/**
	 * 
	 * @Title: onLoginError
	 * @Description: 网页调用showLogin时回调
	 * @param errorMsg
	 */
	public abstract void onLoginError(String errorMsg);

	/**
	 * 
	 * @Title: onLoginResult
	 * @Description: 网页调用pay时回调
	 * @param token
	 */
	public abstract void onLoginResult(String token);
}
