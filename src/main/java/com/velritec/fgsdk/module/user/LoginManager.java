/*
 * Manages SDK sign-in state kept in static fields: a token, a username, the last login type and
 * listener, and a key-value store whose "fg_user_info" entry holds the member record as JSON.
 * Login requests go through dispatchLogin, which either hands off to the guest or QQ flows or
 * calls platformLogin. platformLogin posts a signed request; on errno 1001 it passes the returned
 * token to queryUser, which saves the record and then reports to the listener through
 * FGSDKApi.runMThread. Logout, token lookup and member queries all read or clear the stored entry.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.velritec.core.UserInfo;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.PlatformLoginResultListener;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserExitGameListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.module.user.impl.UserLoginOutListener;
import com.velritec.fgsdk.ui.dialog.ConfirmDialog;
import com.velritec.fgsdk.ui.dialog.DialogHelper;
import com.velritec.fgsdk.ui.dialog.LoginSelectDialog;
import com.velritec.fgsdk.ui.dialog.SwitchAccountDialog;
import com.velritec.fgsdk.util.ObjectUtil;
import com.velritec.fgsdk.util.ResponseParser;
import com.velritec.fgsdk.util.SignUtil;
import com.velritec.fgsdk.util.SpStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    /**
     * LOGIN_URL receives the platform and phone login in platformLogin; SDK_LOGIN_URL is used by
     * queryUser to trade an api_token for the full member record.
     */
    private static final String LOGIN_URL = Constants.DOMAIN_URL + "/api/appsdk/login";
    private static final String SDK_LOGIN_URL = Constants.DOMAIN_URL + "/api/sdklogin";
    /**
     * In-memory token. getApiToken overwrites it from the stored record whenever one exists, so a
     * stored record wins over a value set here.
     */
    private static String apiToken;
    private static String username;
    /**
     * Set only by loginWith and loginWithParams. platformLogin and its dialogs report to this
     * field, not to a parameter, so results go to the listener from the most recent login call.
     */
    private static UserListener userListener;
    /**
     * Created lazily from FGSDKApi.getRunActivity() in queryUser and getMemberInfo. Until then
     * confirmLoginOut, setApiToken and getApiToken treat the user as having no stored record, and
     * logout dereferences it directly, so it relies on one of those having run.
     */
    private static SpStorage storage;
    private static eLogin currentLogin;

    public static eLogin getCurrentLogin() {
        return LoginManager.currentLogin;
    }

    //确认是否退出游戏
    public static void confirmExit(Activity activity, final UserExitGameListener listener) {
        // Only the second button, the confirming one, calls listener.onExitGame; the first just
        // closes the dialog.
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.showConfirm("确定要退出游戏吗？", "不，再等等", "我意已决", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onExitGame();
                dialog.dismiss();
            }
        });
    }

    //展示登录选择器
    public static void showLoginSelector(final Activity activity, final UserListener userListener) {
        // PayHelper's re-login comes from a worker thread; a dialog is built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginSelectDialog loginSelectDialog = new LoginSelectDialog(activity, userListener);
                loginSelectDialog.display();
            }
        });
    }

    //确认是否注销
    public static void confirmLoginOut(Activity activity, final UserLoginOutListener listener) {

        // With no store or no saved record there is nothing to clear, so the listener gets errno 0
        // and status 302 at once, with no dialog, after the in-memory username and token are still
        // wiped.
        if (LoginManager.storage == null || LoginManager.storage.getString("fg_user_info") == null) {
            RetRecord ret = ResponseParser.build(0, "尚未登陆！", 302, new JSONObject());
            LoginManager.username = null;
            LoginManager.apiToken = null;
            listener.onLoginOut(ret);
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.showConfirm("注销账号将会清空数据，确定要注销吗？", "不，点错了", "坚决清空", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // logout removes the saved record and calls the listener synchronously, before
                    // this dialog is dismissed.
                    logout(listener);
                    dialog.dismiss();
                }
            });
        }
    }

    //展示切换账号对话框
    public static void showSwitchAccount(Activity activity, String message, int usetype, final UserListener userListener, ConfirmDialog queryDialog) {
        // queryDialog goes to the new dialog's constructor; message, usetype and the listener are
        // applied by setup before show.
        SwitchAccountDialog switchAccountDialog = new SwitchAccountDialog(activity, queryDialog);
        switchAccountDialog.setup(message, usetype, userListener).show();
    }

    //使用自定义参数登录
    public static void loginWithParams(final eLogin type, Activity activity, UserInfo userInfo, UserListener userListener) {
        // Type and listener are stored before dispatch because platformLogin's later responses and
        // dialogs read these fields instead of arguments.
        LoginManager.currentLogin = type;
        LoginManager.userListener = userListener;
        dispatchLogin(type, activity, userListener, userInfo);
    }

    //按登录类型登录
    public static void loginWith(final eLogin type, Activity activity, UserListener userListener) {
        LoginManager.currentLogin = type;
        LoginManager.userListener = userListener;
        dispatchLogin(type, activity, userListener, null);
    }

    //分发登录，根据登录类型，调用不同的登录方式，回调至UserListener
    private static void dispatchLogin(final eLogin type, Activity activity, final UserListener userListener, UserInfo userInfo) {

        // GUEST goes to QuickLogin and QQ to QQAuthorizer with the QQ_APP_ID config (default
        // null). PHONE and all other types call platformLogin directly, whose results reach the
        // listener through dispatchAuth rather than through the listener object built here.
        switch (type) {
            case GUEST:
                QuickLogin.getInstance(activity).quickLogin(userListener);
                break;
            case QQ:
                QQAuthorizer qqAuthorizer = new QQAuthorizer(activity, FGSDKApi.getConfig("QQ_APP_ID", null));
                qqAuthorizer.setListener(userListener);
                qqAuthorizer.authorize();
                break;
            case PHONE:
                // userInfo is null when reached through loginWith. The phone and code come from
                // PhoneCredentials, so calling loginWith(PHONE) without loginWithPhone reuses
                // whatever values were stored last.
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                userInfo.setUserId(PhoneCredentials.phone);
                userInfo.setCode(PhoneCredentials.code);

                platformLogin(type, userInfo, new PlatformLoginResultListener() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onSuccess(String msg) {
                    }
                }, eOption.LOGIN);

                break;
            default:
                // userInfo is passed through as given. When it is null, platformLogin's first use
                // of it throws inside its try, and the caller receives a failure record with
                // status 302.
                platformLogin(type, userInfo, new PlatformLoginResultListener() {
                    @Override
                    public void onFailed() {
                    }

                    @Override
                    public void onSuccess(String msg) {
                    }
                }, eOption.LOGIN);

                break;
        }
    }

    //使用手机号登录
    public static void loginWithPhone(eLogin type, Activity activity, UserListener userListener, String phone, String code) {

        // loginWith has no parameters for these values, so they are stashed statically for the
        // PHONE case in dispatchLogin to pick up.
        PhoneCredentials.phone = phone;
        PhoneCredentials.code = code;
        loginWith(type, activity, userListener);
    }

    //第三方登录
    public static void platformLogin(final eLogin type, final UserInfo userInfo, final PlatformLoginResultListener callback, eOption option) {
        Log.i("PlatformLogin", String.valueOf(userInfo));
        try {
            JSONObject msg = new JSONObject();
            long timeNow = System.currentTimeMillis();

            String nickname = null;
            String headico = null;

            // PHONE sends the verification code. Other types only keep a nickname or avatar when
            // it is non-empty, so that blank values are not sent.
            if (type == eLogin.PHONE) {
                msg.put("code", userInfo.getCode());
            } else {
                if (!ObjectUtil.isEmpty(userInfo.getNickname())) {
                    nickname = userInfo.getNickname();
                }

                if (!ObjectUtil.isEmpty(userInfo.getAvatar())) {
                    headico = userInfo.getAvatar();
                }
            }

            // Only the fields put before joinParams are covered by the signature. nickname,
            // headico, unionid and qq_accessToken are added after signing and are not part of it.
            msg.put("username", LoginManager.username);
            msg.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            msg.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            // The server receives the enum position, so reordering the eLogin constants changes
            // the type value it sees.
            msg.put("type", type.ordinal());
            msg.put("openid", userInfo.getUserId());
            msg.put("time", timeNow);
            // Switch-account mode is entered from the "是" button of the status-109 dialog below.
            // It adds logbind "1" and the current token, and also sets FGSDKApi.option for the
            // rest of the SDK.
            if (option == eOption.SWITCHACCOUNT) {
                msg.put("logbind", "1");
                msg.put("token", LoginManager.apiToken);
                FGSDKApi.option = eOption.SWITCHACCOUNT;
            }

            String encodeStr = SignUtil.joinParams(msg);
            // The string that gets signed is the joined fields followed by "&key=" and the
            // FG_APP_KEY config; the result is then sent as "sign".
            encodeStr += "&key=" + FGSDKApi.getConfig("FG_APP_KEY");

            String md5Str = SignUtil.sign(encodeStr);
            msg.put("sign", md5Str);


            if (nickname != null) {
                msg.put("nickname", nickname);
            }

            if (headico != null) {
                msg.put("headico", headico);
            }
            // If a getter throws, the field is still sent, as an empty string, so the request
            // always carries both keys.
            try {
                msg.put("unionid", userInfo.getUnionid());
            } catch (Exception e) {
                msg.put("unionid", "");
            }
            try {
                msg.put("qq_accessToken", userInfo.getAccessToken());
            } catch (Exception e) {
                msg.put("qq_accessToken", "");
            }
            String resultJson = HttpClient.getInstance().postJson(LOGIN_URL, msg);

            // Only WX hands the raw response to callback, and it does so before parsing. Other
            // types never call callback here.
            if (type == eLogin.WX) {
                callback.onSuccess(resultJson);
            }


            final RetRecord ret = ResponseParser.parse(resultJson);

            // On success the token is kept and queryUser fetches, saves and dispatches the member
            // record to the stored listener. The loading indicator is closed only after queryUser
            // returns.
            if (ret != null && ret.getErrno() == 1001) {
                LoginManager.apiToken = ret.getData().getString("api_token");

                LoginManager.queryUser(LoginManager.apiToken, new QueryUserListener() {
                    @Override
                    public void onUserInfo(RetRecord userInfo) {
                        FGSDKApi.runMThread.dispatchAuth(userInfo, LoginManager.userListener);
                    }
                });
                DialogHelper.dismissLoading();
            } else if (ret.getStatusCode() == 109) {
                String message;
                switch (type) {
                    case QQ:
                        message = "QQ号已被绑定，是否切换账号？";
                        break;
                    case PHONE:
                        message = "手机号已被绑定，是否切换账号？";
                        break;
                    case ANZHI:
                        message = "安智账号已被绑定，是否切换账号？";
                        break;
                    case SAMSUNG:
                        message = "三星账号已被绑定，是否切换账号？";
                        break;
                    case WX:
                        message = "微信号已被绑定，是否切换账号？";
                        break;
                    case JIUYAO:
                        message = ret.getMessage();
                        break;
                    default:
                        message = "当前账号已被绑定，是否切换账号？";
                        break;
                }

                DialogHelper.dismissLoading();
                final ConfirmDialog dialog = new ConfirmDialog(FGSDKApi.getRunActivity());
                // "是" retries the same type and userInfo in SWITCHACCOUNT mode; "否" hands the 109
                // result to the listener unchanged.
                dialog.showConfirm(message, "是", "否", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        platformLogin(type, userInfo, callback, eOption.SWITCHACCOUNT);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        FGSDKApi.runMThread.dispatchAuth(ret, LoginManager.userListener);
                    }
                });

            } else {
                // Any other errno or status is forwarded unchanged to the stored listener.
                FGSDKApi.runMThread.dispatchAuth(ret, LoginManager.userListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from a null userInfo, becomes errno 0 and status 302
            // with null data, and the message carries the exception text.
            RetRecord ret = ResponseParser.build(0, "登陆失败，详情：" + e.getMessage(), 302, null);
            FGSDKApi.runMThread.dispatchAuth(ret, userListener);
        }
    }

    //注销登录
    public static void logout(UserLoginOutListener userListener) {
        RetRecord ret;
        // The result depends only on whether the store reports the removal. The in-memory username
        // and token are cleared in both cases.
        if (LoginManager.storage.remove("fg_user_info")) {
            ret = ResponseParser.build(1001, "登陆退出成功", 200, new JSONObject());
        } else {
            ret = ResponseParser.build(0, "登陆退出失败", 302, new JSONObject());
        }
        LoginManager.username = null;
        LoginManager.apiToken = null;
        userListener.onLoginOut(ret);
    }


    //设置api token ，保存会员信息
    public static void setApiToken(String apiToken) {
        // The in-memory token always changes. The saved record is rewritten with the new api_token
        // only when it exists, and a record that fails to parse is left untouched.
        LoginManager.apiToken = apiToken;
        if (LoginManager.storage != null && LoginManager.storage.getString("fg_user_info") != null) {
            try {
                JSONObject jsonObject = new JSONObject(LoginManager.storage.getString("fg_user_info"));
                jsonObject.put("api_token", LoginManager.apiToken);
                LoginManager.storage.putString("fg_user_info", jsonObject.toString());
            } catch (JSONException e) {
            }
        }
    }

    //查询帐号
    public static void queryUser(String token, QueryUserListener userListener) {
        RetRecord ret;

        // A null or empty token only logs, and the listener is never called in that case.
        if (!"".equals(token) && token != null) {
            JSONObject msg = new JSONObject();
            try {
                msg.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
                msg.put("code", token);
                String encodeStr = SignUtil.joinParams(msg);
                encodeStr += "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
                String md5Str = SignUtil.sign(encodeStr);
                msg.put("sign", md5Str);
                String resultJson = HttpClient.getInstance().postJson(SDK_LOGIN_URL, msg);
                try {

                    ret = ResponseParser.parse(resultJson);
                    // On errno 1001 the token and username are replaced and the whole data object
                    // is saved. The listener is then called whatever the errno, and a parse
                    // exception is sent to it as errno 0 and status 302.
                    if (ret != null && ret.getErrno() == 1001) {
                        try {
                            LoginManager.apiToken = ret.getData().getString("api_token");
                            LoginManager.username = ret.getData().getString("username");
                            if (LoginManager.storage == null) {
                                LoginManager.storage = SpStorage.getInstance(FGSDKApi.getRunActivity());
                            }
                            LoginManager.storage.putString("fg_user_info", ret.getData().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    FGSDKApi.runMThread.dispatchUserInfo(ret, userListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = ResponseParser.build(0, "未查询到此会员信息，请稍后再试！", 302, new JSONObject());
                    FGSDKApi.runMThread.dispatchUserInfo(ret, userListener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("query User ERROR", "token is null");
        }


    }

    //获取用户名
    public static String getUsername() {
        return LoginManager.username;
    }

    //检查并登录
    public static void checkAndLogin(Activity activity, UserListener userListener) {
        // With no token the selector opens. With a token but no usertype in the saved record the
        // selector also opens. For example, a token set only in memory has no record to read, so
        // isNonUserType returns true. Otherwise afterAuth gets the saved record with errno 1001.
        if (LoginManager.getApiToken() == null) {
            LoginManager.showLoginSelector(activity, userListener);
        } else {
            if (LoginManager.isNonUserType()) {
                LoginManager.showLoginSelector(activity, userListener);
            } else {
                try {
                    userListener.afterAuth(ResponseParser.build(1001, "登陆成功", 200, new JSONObject(LoginManager.storage.getString("fg_user_info"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //设置用户名
    public static void setUsername(String username) {
        LoginManager.username = username;
    }


    //获取api token
    public static String getApiToken() {
        // A saved record takes priority and its api_token replaces the in-memory one. If the
        // record lacks api_token, the JSONException is logged and null is returned even when an
        // in-memory token exists.
        if (LoginManager.storage != null && LoginManager.storage.getString("fg_user_info") != null) {
            try {
                JSONObject jsonObject = ResponseParser.build(1001, "会员信息", 200, new JSONObject(LoginManager.storage.getString("fg_user_info"))).getData();
                LoginManager.apiToken = jsonObject.getString("api_token");
                return LoginManager.apiToken;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!ObjectUtil.isEmpty(LoginManager.apiToken)) {
            return LoginManager.apiToken;
        }
        return null;
    }


    //开启登录
    public static void startLogin(Activity activity, UserListener userListener) {
        LoginManager.showLoginSelector(activity, userListener);
    }


    //获取会员信息
    public static RetRecord getMemberInfo() {
        // The store is created here if needed. The saved record comes back as errno 1001 and
        // status 200; an absent or unreadable record comes back as errno 0 and status 302 with an
        // empty object.
        if (LoginManager.storage == null) {
            LoginManager.storage = SpStorage.getInstance(FGSDKApi.getRunActivity());
        }
        RetRecord ret;
        try {
            if (LoginManager.storage.getString("fg_user_info") != null) {
                ret = ResponseParser.build(1001, "会员信息", 200, new JSONObject(LoginManager.storage.getString("fg_user_info")));
            } else {
                ret = ResponseParser.build(0, "无会员信息", 302, new JSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ret = ResponseParser.build(0, "无会员信息", 302, new JSONObject());
        }

        return ret;
    }

    //会员类型为空时返回true
    private static boolean isNonUserType() {
        // Any failure, such as no store, no record or bad JSON, counts as having no user type, so
        // the result stays true.
        boolean isNon = true;
        try {
            JSONObject json = new JSONObject(LoginManager.storage.getString("fg_user_info"));
            String usertype = json.optString("usertype");
            if (!ObjectUtil.isEmpty(usertype)) {
                isNon = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNon;
    }

    /**
     * Static slots for the values passed to loginWithPhone. They keep their last values between
     * logins.
     */
    private static class PhoneCredentials {
        private static String phone;
        private static String code;
    }
}
