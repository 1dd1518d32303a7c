/*
 * Static entry point that a game calls for login, payment, sharing, real-name checks, role records
 * and dialogs, and that it feeds from its activity lifecycle. onCreate must come first, because
 * initFGSDK creates the config reader, callback handler, role API and dialog helper, and most
 * methods that use them dereference these static fields directly. All state is static and shared:
 * mActivity follows the latest onCreate, onResume or onRestart, option records which flow is in
 * progress, and the stored listeners receive results that arrive later through onNewIntent or
 * onRestart. Pay and login requests first ask GameTypeChecker whether the game runs in third-party
 * or platform mode, and route from there.
 */
package com.velritec.fgsdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.analytics.session.SessionTracker;
import com.velritec.core.UserInfo;
import com.velritec.fgsdk.module.activity.ActivityStack;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eContentVersion;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.e.eShare;
import com.velritec.fgsdk.module.device.DeviceInfo;
import com.velritec.fgsdk.module.f.OpenPrepHelper;
import com.velritec.fgsdk.module.f.OpenPrepListener;
import com.velritec.fgsdk.module.g.GameTypeChecker;
import com.velritec.fgsdk.module.pay.PayHelper;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.realName.RealNameVerifier;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.realName.ui.RealNameAuthActivity;
import com.velritec.fgsdk.module.role.GameRoleApi;
import com.velritec.fgsdk.module.role.RoleActionListener;
import com.velritec.fgsdk.module.role.RoleInfo;
import com.velritec.fgsdk.module.role.RoleInfoCallback;
import com.velritec.fgsdk.module.share.QQShareHelper;
import com.velritec.fgsdk.module.share.WXShareHelper;
import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.bean.WXShareBean;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.module.ui.CallbackHandler;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserExitGameListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.module.user.impl.UserLoginOutListener;
import com.velritec.fgsdk.ui.dialog.ConfirmDialog;
import com.velritec.fgsdk.util.ConfigUtils;
import com.velritec.fgsdk.util.DialogUtils;
import com.velritec.fgsdk.util.ResponseParser;
import com.velritec.fgsdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FGSDKApi {

    /**
     * Log tag for the configuration and start-up errors below.
     */
    private static final String TAG = "5玩SDK";
    private static Activity mActivity;
    private static ConfigUtils confUtils;
    /**
     * Created in initFGSDK; onRestart delivers WeChat share results through it.
     */
    public static CallbackHandler runMThread;
    /**
     * Records which flow was started last, and onRestart branches on it. Each new login, pay,
     * share or real-name call overwrites it, so only the latest flow's result is routed.
     */
    public static eOption option;
    /**
     * Set by each platform check from the mode index GameTypeChecker reports; it is null until the
     * first check calls back.
     */
    private static eContentVersion version;
    /**
     * Listener of the latest login or account switch. onNewIntent reports WX login results to it,
     * and it stays null if no such login has been started.
     */
    private static UserListener userListener;
    /**
     * Set only by startRealNameAuth; realNameAuth passes it on, so it is null there unless
     * startRealNameAuth ran first.
     */
    private static RealNameListener realNameListener;
    private static DialogUtils dialogUtils;
    /**
     * Holds only the WeChat share listener, which onRestart answers.
     */
    private static ShareListener shareListener;
    /**
     * Listener of the latest platform payment; onRestart queries the order for it when the app
     * comes back from a payment.
     */
    private static PayListener payListener;
    private static GameRoleApi roleApi;
    /**
     * Toast text shown by calls that need a stored token when none exists.
     */
    private static final String FIRST_LOGIN_TXT = "请先登陆";

    /**
     * Only logs the missing keys and never stops start-up, so a missing value surfaces later when
     * a feature reads it. The domain URL is passed on as read, even when it is null.
     */
    private static void checkConfigFile() {
        if (getConfig("QQ_APP_ID") == null) {
            Log.e(TAG, "------------ QQ_APP_ID未配置 ------------");
        }
        if (getConfig("WX_APP_ID") == null) {
            Log.e(TAG, "------------ WX_APP_ID未配置 ------------");
        }
        if (getConfig("WX_APP_SECRET") == null) {
            Log.e(TAG, "------------ WX_APP_SECRET未配置 ------------");
        }
        if (getConfig("SDK_APP_ID") == null) {
            Log.e(TAG, "------------ SDK_APP_ID未配置 ------------");
        }
        if (getConfig("CHANNEL_ID") == null) {
            Log.e(TAG, "------------ CHANNEL_ID未配置 ------------");
        }
        if (getConfig("FG_APP_KEY") == null) {
            Log.e(TAG, "------------ FG_APP_KEY未配置 ------------");
        }
        if (getConfig("FG_GAME_TYPE") == null) {
            Log.e(TAG, "------------ FG_GAME_TYPE未配置 ------------");
        }
        Constants.setDomainUrl(getConfig("FG_DOMAIN_URL"));
    }

    /**
     * A null activity only logs an error and leaves every static field unset, so the SDK stays
     * uninitialized.
     */
    public static void onCreate(Activity activity) {
        if (activity != null) {
            initFGSDK(activity);
        } else {
            Log.e(TAG, "------------ FGSDK启动失败 ------------");
        }
    }

    public static void onStart(Activity context) {

    }

    public static void onResume(Activity context) {

        // Tracks the foreground activity so that dialogs, toasts and login screens attach to the
        // one now shown.
        mActivity = context;
        SessionTracker.onResume(context);
    }

    public static void onPause(Activity context) {
        SessionTracker.onPause(context);
        // Device info upload is scheduled on every pause.
        uploadDeviceInfo(context);
    }

    public static void onStop(Activity context) {

    }

    public static void onDestroy(Activity context) {

    }

    /**
     * A WX login comes back through a new intent. With a token already stored, the user record is
     * fetched and passed to userListener; otherwise a failure record is built and passed instead.
     * Other login types are ignored here.
     */
    public static void onNewIntent(Intent intent) {
        Log.i("FGSDKApi", "onNewIntent");
        if (getELoginType() == eLogin.WX) {
            if (LoginManager.getApiToken() != null) {
                LoginManager.queryUser(LoginManager.getApiToken(), new QueryUserListener() {
                    @Override
                    public void onUserInfo(RetRecord retRecord) {
                        userListener.afterAuth(retRecord);
                    }
                });
            } else {
                userListener.afterAuth(ResponseParser.build(0, "微信登陆失败，请稍后再试～！", 302, null));
                Log.i("WXLOGIN", "微信登陆失败，请稍后再试～！");
            }
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (option == eOption.LOGIN
                || option == eOption.SWITCHACCOUNT) {
            switch (getELoginType()) {
                default:
                    break;
            }
        }
    }

    /**
     * The stored API token is the only login signal here: a non-null token means logged in.
     */
    private static boolean isLogin() {
        return LoginManager.getApiToken() != null;
    }

    private static String getApi_token() {
        return LoginManager.getApiToken();
    }

    private static eLogin getELoginType() {
        return LoginManager.getCurrentLogin();
    }

    public static void loginOut(UserLoginOutListener listener) {
        LoginManager.confirmLoginOut(mActivity, listener);
    }

    /**
     * A null option falls back to SWITCHACCOUNT. Either way the listener is kept for onNewIntent
     * before the login screen opens.
     */
    public static void switchAccount(UserListener listener, eOption option) {
        if (option != null) {
            FGSDKApi.option = option;
        } else {
            FGSDKApi.option = eOption.SWITCHACCOUNT;
        }

        userListener = listener;
        LoginManager.startLogin(mActivity, listener);
    }

    public static void subGameUserInfo(RoleInfo roleInfo, RoleActionListener listener) {

        // roleApi exists only after onCreate.
        roleApi.uploadRoleInfo(roleInfo, listener);
    }

    public static void subGameUserInfoEx(RoleInfo roleInfo, RoleActionListener listener) {
        roleApi.uploadGameRecord(roleInfo, listener);
    }

    public static void loadGameUserInfo(String appId, String roleId, RoleInfoCallback callback) {
        roleApi.loadRoleInfo(appId, roleId, callback);
    }

    /**
     * Marks a payment flow before newPay runs. newPay may switch option to LOGIN when no token is
     * stored, and back to PAY once login calls back.
     */
    public static void pay(PayBean payInfo, PayListener listener) {
        option = eOption.PAY;
        newPay(payInfo, listener);
    }

    /**
     * Settles an existing order. In third-party mode it only queries the order for
     * thirdpartListener. In platform mode it pays the order, and when no token exists it logs in
     * first and pays from the login callback.
     */
    public static void getFGOrder(final String order_no, final ePay payType, final PayListener thirdpartListener, final PayListener platformListener) {
        checkPlatform(new GameTypeChecker.OnCheckListener() {
            @Override
            public void onCheck(int value) {
                // The checker's integer is used as an ordinal of eContentVersion, so 1 selects the
                // second declared constant; a value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                version = eContentVersion.values()[value];
                switch (version) {
                    case THIRDPARTY:
                        PayHelper.queryOrder(order_no, payType, thirdpartListener);
                        break;
                    case PLATFORM:
                        if (isLogin()) {
                            option = eOption.PAY;
                            payListener = platformListener;
                            PayHelper.payByOrderId(mActivity, order_no, platformListener);
                        } else {
                            option = eOption.LOGIN;
                            LoginManager.checkAndLogin(mActivity, new UserListener() {
                                @Override
                                public void beforeAuth() {

                                }

                                @Override
                                public void doAuth() {

                                }

                                @Override
                                public void afterAuth(RetRecord result) {
                                    // The login result is not inspected: payment starts whenever
                                    // afterAuth is called.
                                    option = eOption.PAY;
                                    payListener = platformListener;
                                    PayHelper.payByOrderId(mActivity, order_no, platformListener);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Without a token the listener is never called; the user sees a toast instead.
     */
    public static void queryUser(QueryUserListener listener) {
        if (getApi_token() != null) {
            LoginManager.queryUser(getApi_token(), listener);
        } else {
            ToastUtil.show(mActivity, FIRST_LOGIN_TXT, 2000);
        }

    }

    public static void realNameAuth(Activity activity, String name, String certCode) {
        option = eOption.REAL_NAME_AUTH;
        // realNameListener is whatever startRealNameAuth last stored.
        RealNameVerifier.verify(activity, name, certCode, realNameListener);
    }

    public static void tpLogin(String url, final int loginShowType, UserListener loginListener, ConfirmDialog confirmDialog) {
        LoginManager.showSwitchAccount(mActivity, url, loginShowType, loginListener, confirmDialog);
    }

    public static RetRecord getUserRecord() {
        return LoginManager.getMemberInfo();
    }

    /**
     * Returns null for a missing key, which is the test checkConfigFile uses. It needs confUtils
     * from initFGSDK.
     */
    public static String getConfig(String key) {
        return confUtils.get(key, null);
    }

    public static String getConfig(String key, String def) {
        return confUtils.get(key, def);
    }

    public static eContentVersion getContentVersion() {
        return version;
    }

    /**
     * Runs when returning from WeChat or a pay app. A WeChat share's success is taken from
     * WXShareHelper.registered: 1001/200 on success, 0/302 on failure.
     */
    public static void onRestart(Activity context) {
        // The current activity is refreshed before any result is routed.
        mActivity = context;
        if (option == eOption.SHARE && shareListener != null) {
            if (WXShareHelper.registered) {
                Log.i("FGSDKApi", "onResume 分享成功回调");
                runMThread.dispatchShare(ResponseParser.build(1001, "微信分享成功", 200, null), shareListener);
            } else {
                runMThread.dispatchShare(ResponseParser.build(0, "微信分享失败", 302, null), shareListener);
            }
        } else if ((option == eOption.PAY || option == eOption.WECHATPAY || option == eOption.NATIVEPAY
                || option == eOption.WECHATPAYSUCCESS || option == eOption.ALIPAY)
                && ActivityStack.getCurrentActivity() == context) {
            // The order check runs only for a payment flow, and only when the restarted activity
            // is the top of ActivityStack. It passes a null order number and the WeChat app pay
            // type.
            PayHelper.queryOrder(null, ePay.WECHATAPPPAY, payListener);
        }

    }

    private static void initFGSDK(Activity c) {
        mActivity = c;
        ActivityStack.addActivity(c);
        confUtils = ConfigUtils.getInstance(c);
        // confUtils must exist before checkConfigFile reads it.
        checkConfigFile();
        runMThread = new CallbackHandler(c);
        roleApi = new GameRoleApi();
        // 自动登录
        RetRecord retRecord = LoginManager.getMemberInfo();

        dialogUtils = new DialogUtils(c);

        // A saved record restores the token and username only when its errno is 1001. A
        // JSONException is printed. A missing api_token leaves the SDK logged out; a missing
        // username leaves the token set but the name unset.
        if (retRecord != null) {
            try {
                if (retRecord.getErrno() == 1001) {
                    LoginManager.setApiToken(retRecord.getData().getString("api_token"));
                    LoginManager.setUsername(retRecord.getData().getString("username"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callers read the listener's value as an eContentVersion ordinal.
     */
    public static void checkPlatform(GameTypeChecker.OnCheckListener listener) {
        GameTypeChecker.checkGameType(listener);
    }

    public static void checkOpenService(String apiRoot, eLogin eLoginType, OpenPrepListener listener) {
        if (apiRoot != null || listener != null) {
            OpenPrepHelper.prepareLogin(mActivity, apiRoot, eLoginType, listener);
        } else {
            Log.e("FGSDKApi", "checkOpenService params url is null or listener is null");
        }
    }

    public static boolean checkLoginState() {
        return isLogin();
    }

    /**
     * Goes straight to LoginManager without a platform check, unlike newLogin.
     */
    public static void login(final UserListener loginListener) {
        option = eOption.LOGIN;
        userListener = loginListener;
        LoginManager.checkAndLogin(mActivity, loginListener);
    }

    public static void login(eLogin eLoginType, UserInfo userInfo, final UserListener loginListener) {
        option = eOption.LOGIN;
        userListener = loginListener;
        LoginManager.loginWithParams(eLoginType, mActivity, userInfo, loginListener);
    }

    public static void exitGame(final UserExitGameListener listener) {
        LoginManager.confirmExit(mActivity, new UserExitGameListener() {
            @Override
            public void onExitGame() {
                // Runs when the user confirms the exit.
                SessionTracker.onExit(mActivity);
                // The session exit is recorded before the caller's listener hears of the exit.
                listener.onExitGame();
            }
        });
    }

    private static void uploadDeviceInfo(Activity context) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        deviceInfo.scheduleUpload();
    }

    /**
     * Requires a token. The listener goes only to the share helper; the stored WeChat listener is
     * cleared, so onRestart reports no WeChat share for it.
     */
    public static void shareToQQ(Activity context, QQShareBean shareBean, ShareListener shareListener) {
        option = eOption.SHARE;
        FGSDKApi.shareListener = null;
        if (isLogin()) {
            QQShareHelper.shareQQ(context, shareBean, shareListener);
        } else {
            ToastUtil.show(mActivity, "qq分享失败，" + FIRST_LOGIN_TXT, 2000);
        }
    }

    /**
     * Same flow as shareToQQ, but it goes through the helper's listener-taking call. The listener
     * is again not stored, so onRestart stays silent for it.
     */
    public static void shareToQQZone(Activity context, QQShareBean shareBean, ShareListener shareListener) {
        option = eOption.SHARE;
        FGSDKApi.shareListener = null;
        if (isLogin()) {
            QQShareHelper.shareQQWithListener(context, shareBean, shareListener);
        } else {
            ToastUtil.show(mActivity, "qq分享失败，" + FIRST_LOGIN_TXT, 2000);
        }
    }

    /**
     * Unlike the QQ paths, this needs no token. The result is reported later by onRestart, which
     * reads WXShareHelper.registered.
     */
    public static void shareToWX(WXShareBean shareBean, ShareListener shareListener) {
        option = eOption.SHARE;
        FGSDKApi.shareListener = shareListener;
        WXShareHelper.getInstance(mActivity).share(shareBean);
    }

    public static void shared(eShare share, Activity context, ShareListener shareListener) {

    }

    public static void startRealNameAuth(RealNameListener listener) {
        if (LoginManager.getApiToken() != null) {
            realNameListener = listener;
            Intent intent = new Intent(mActivity, RealNameAuthActivity.class);
            // The listener is stored before the screen opens, and realNameAuth later hands it to
            // the verifier.
            mActivity.startActivityForResult(intent, 2000);
        } else {
            ToastUtil.show(mActivity, FIRST_LOGIN_TXT, 2000);
        }
    }

    /**
     * In third-party mode the listener at once receives a record with an empty JSON body, and no
     * order is placed. In platform mode it pays directly when logged in, or logs in first and pays
     * from afterAuth. Called directly rather than through pay, the logged-in path leaves option as
     * it was. onRestart then queries the order only if an earlier call set a payment option.
     */
    public static void newPay(final PayBean payInfo, final PayListener payListener) {
        checkPlatform(new GameTypeChecker.OnCheckListener() {
            @Override
            public void onCheck(int value) {
                version = eContentVersion.values()[value];
                switch (version) {
                    case THIRDPARTY:
                        payListener.onPay(ResponseParser.build(1001, "创建第三方支付", 200, new JSONObject()));
                        break;
                    case PLATFORM:
                        if (isLogin()) {
                            FGSDKApi.payListener = payListener;
                            PayHelper.pay(mActivity, payInfo, payListener);
                        } else {
                            option = eOption.LOGIN;
                            LoginManager.checkAndLogin(mActivity, new UserListener() {
                                @Override
                                public void beforeAuth() {

                                }

                                @Override
                                public void doAuth() {

                                }

                                @Override
                                public void afterAuth(RetRecord result) {
                                    option = eOption.PAY;
                                    FGSDKApi.payListener = payListener;
                                    PayHelper.pay(mActivity, payInfo, payListener);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Third-party mode only calls doAuth on the listener and stores nothing; platform mode runs
     * the same steps as login.
     */
    public static void newLogin(final UserListener listener) {
        checkPlatform(new GameTypeChecker.OnCheckListener() {
            @Override
            public void onCheck(int value) {
                version = eContentVersion.values()[value];
                switch (version) {
                    case THIRDPARTY:
                        listener.doAuth();
                        break;
                    case PLATFORM:
                        option = eOption.LOGIN;
                        userListener = listener;
                        LoginManager.checkAndLogin(mActivity, listener);
                        break;
                }
            }
        });
    }

    public static void showTwoButtonDialog(String title, String content, String messageTxt, View.OnClickListener closeCallback, View.OnClickListener confirmCallback) {
        // dialogUtils exists only after onCreate.
        dialogUtils.showTwoButton(title, content, messageTxt, closeCallback, confirmCallback);
    }

    public static void showSimpleButtonDialog(String title, String content, View.OnClickListener callback) {
        dialogUtils.showSimpleButton(title, content, callback);
    }

    /**
     * Does nothing before onCreate has created dialogUtils, or while it holds no dialog.
     */
    public static void dialogDismiss() {
        if (dialogUtils != null && dialogUtils.getDialog() != null) {
            dialogUtils.getDialog().dismiss();
        }
    }

    public static void focus() {

    }

    /**
     * Latest activity from onCreate, onResume or onRestart; null before any of them.
     */
    public static Activity getRunActivity() {
        return mActivity;
    }
}
