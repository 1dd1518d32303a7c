/*
 * Creates or looks up an order on the server and opens FGSDKNewPayActivity for it. pay runs
 * createOrder on a new thread; when the server answers errno 1001, the order number is saved in
 * the static orderNo and the pay screen starts on the UI thread with goods details from the
 * PayBean. A 401 status leads to a re-login and then a fresh pay call, and other records go to the
 * listener on the UI thread. payByOrderId follows the same path through queryOrder, taking goods
 * details from the server's reply instead. queryOrder falls back to the saved orderNo when given
 * none.
 */
package com.velritec.fgsdk.module.pay;

import android.app.Activity;
import android.content.Intent;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.OrderListener;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.pay.ui.FGSDKNewPayActivity;
import com.velritec.fgsdk.module.user.LoginManager;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.util.ObjectUtil;
import com.velritec.fgsdk.util.ResponseParser;
import com.velritec.fgsdk.util.SignUtil;
import com.velritec.fgsdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 支付逻辑
 */
public class PayHelper {
    /**
     * Public and mutable; starts as WECHATAPPPAY.
     */
    public static ePay defaultPayType = ePay.WECHATAPPPAY;//默认 微信 支付
    /**
     * Last order number returned by a successful create or query; both pay flows overwrite it, and
     * queryOrder uses it when called without a number.
     */
    private static String orderNo;

    public static void pay(final Activity activity, final PayBean bean, final PayListener listener) {
        if (activity == null || null == bean) {
            // Reported at once on the caller's thread; unlike payByOrderId, the listener is called
            // here without a null check.
            listener.onPay(ResponseParser.build(0, "未传入订单信息PayBean或当前场景Activity", 3001, new JSONObject()));
        } else {
            // createOrder and its network request run on this new thread, so the callbacks below
            // also start on it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    createOrder(activity, bean, new OrderListener() {
                        @Override
                        public void onCreate(final RetRecord record) {
                            // A null record ends the flow without any callback.
                            if (null != record) {
                                if (record.getErrno() == 1001) {
                                    try {
                                        // If the reply data has no order_no, getString throws and
                                        // the catch below only prints the stack trace.
                                        String orderNo = record.getData().getString("order_no");
                                        PayHelper.orderNo = orderNo;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(activity, FGSDKNewPayActivity.class);
                                                // Reads the static field set just above.
                                                intent.putExtra("order_no", PayHelper.orderNo);
                                                intent.putExtra("uid", LoginManager.getUsername());
                                                intent.putExtra("money", bean.getMoney());
                                                intent.putExtra("goodsnum", bean.getGoodsnum());
                                                intent.putExtra("goodsdesc", bean.getGoodsdesc());
                                                intent.putExtra("goodsname", bean.getGoodsname());
                                                activity.startActivity(intent);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (record.getStatusCode() == 401) {
                                    // A 401 status means the login has expired; the user logs in
                                    // again and the same bean is paid for afresh.
                                    reLoginAndPay(activity, bean, listener);
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Any other record, such as the errno 0 fallback from
                                            // createOrder, goes back to the caller on the UI
                                            // thread.
                                            listener.onPay(record);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }


    /**
     * 通过订单号 进行支付
     *
     * @param activity
     * @param fgOrderNo 订单号
     * @param listener
     */
    public static void payByOrderId(final Activity activity, final String fgOrderNo, final PayListener listener) {
        // A null or empty order number fails at once; here the listener may be null.
        if (activity == null || ObjectUtil.isEmpty(fgOrderNo)) {
            if (listener != null)
                listener.onPay(ResponseParser.build(0, "未传入订单信息PayBean或当前场景Activity", 3001, new JSONObject()));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Passes no pay type, so the query's type field is left out; the saved orderNo
                    // is not used because fgOrderNo was checked to be non-empty.
                    queryOrder(fgOrderNo, null, new PayListener() {
                        @Override
                        public void onPay(final RetRecord record) {
                            if (null != record) {
                                if (record.getErrno() == 1001) {
                                    try {
                                        // Copied into final locals so the UI-thread runnable can
                                        // read them.
                                        final String orderNo = record.getData().getString("order_no");
                                        final JSONObject data_obj = record.getData();
                                        PayHelper.orderNo = orderNo;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(activity, FGSDKNewPayActivity.class);
                                                intent.putExtra("order_no", PayHelper.orderNo);
                                                intent.putExtra("uid", LoginManager.getUsername());
                                                // If one goods field is missing, the fields after it
                                                // are not set, but the pay screen still starts with
                                                // what was filled in.
                                                try {
                                                    intent.putExtra("money", data_obj.getDouble("money"));
                                                    intent.putExtra("goodsnum", data_obj.getInt("goodsnum"));
                                                    intent.putExtra("goodsdesc", data_obj.getString("goodsdesc"));
                                                    intent.putExtra("goodsname", data_obj.getString("goodsname"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                activity.startActivity(intent);
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Records other than errno 1001 go to the listener, if there
                                    // is one, on the UI thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null)
                                                listener.onPay(record);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 查询订单信息；订单号为空时使用最近一次的订单号
     */
    public static void queryOrder(String orderNo, ePay ePay, PayListener listener) {
        // This runs the HTTP request on the calling thread. The result, or a fallback record with
        // an error message if parsing fails, goes through runMThread.dispatchPay.
        String url = Constants.DOMAIN_URL + "/api/appsdk/getorder";
        JSONObject body_json = new JSONObject();

        if (ObjectUtil.isEmpty(orderNo)) {
            // With no saved number either, order_no is null, and org.json's put with a null value
            // leaves the key out of the body.
            orderNo = PayHelper.orderNo;
        }
        try {
            body_json.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            body_json.put("order_no", orderNo);
            // The pay type is sent as its enum position in string form, for example ALIPAY becomes
            // "1"; a null type leaves the key out.
            body_json.put("type", ePay == null ? null : ePay.ordinal() + "");
            // Added last, so the sign covers sdkappid, order_no and type.
            body_json.put("sign", SignUtil.sign(SignUtil.joinParams(body_json) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body_str = HttpClient.getInstance().postJson(url, body_json);
        try {
            RetRecord ret = ResponseParser.parse(body_str);
            FGSDKApi.runMThread.dispatchPay(ret, listener);
        } catch (Exception e) {
            e.printStackTrace();
            // A reply that cannot be parsed becomes an errno 0 record with status 302, so the
            // listener still gets an answer.
            RetRecord retRecord = ResponseParser.build(0, "获取订单失败请稍后再试！", 302, null);
            FGSDKApi.runMThread.dispatchPay(retRecord, listener);
        }
    }

    /**
     * This runs on the caller's thread and blocks on the HTTP request. If the reply cannot be
     * parsed, a toast is shown and the listener gets a failure record.
     */
    private static void createOrder(Activity activity, PayBean bean, OrderListener listener) {
        JSONObject body_json = new JSONObject();
        try {
            body_json.put("orderid", bean.getOrderid());
            // The amount goes through formatMoney before it is sent.
            body_json.put("money", ObjectUtil.formatMoney(bean.getMoney()));
            body_json.put("uid", LoginManager.getUsername());
            body_json.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            // The sign covers just the four fields put before it; channel_id and the goods fields
            // added after it are sent unsigned.
            body_json.put("sign", SignUtil.sign(SignUtil.joinParams(body_json) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
            body_json.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            body_json.put("goodsname", bean.getGoodsname());
            body_json.put("goodsnum", bean.getGoodsnum());
            body_json.put("goodsdesc", bean.getGoodsdesc());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != bean) {
            // The reply string is parsed below; its errno and status decide the branch taken in
            // pay.
            String body_str = HttpClient.getInstance().postJson(Constants.DOMAIN_URL + "/api/appsdk/createorder", body_json);
            try {
                listener.onCreate(ResponseParser.parse(body_str));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(activity, "创建订单失败请稍后再试", false);
                listener.onCreate(ResponseParser.build(0, "创建订单失败请稍后再试", 302, null));
            }
        } else {
            ToastUtil.show(activity, "创建订单失败请稍后再试", false);
        }
    }

    //登录过期后重新登录，成功后再次支付
    private static void reLoginAndPay(final Activity activity, final PayBean bean, final PayListener listener) {
        // Sets the shared option to SWITCHACCOUNT before showing the login selector.
        FGSDKApi.option = eOption.SWITCHACCOUNT;
        LoginManager.showLoginSelector(activity, new UserListener() {
            @Override
            public void beforeAuth() {

            }

            @Override
            public void doAuth() {

            }

            @Override
            public void afterAuth(RetRecord record) {
                // Only a login with errno 1001 and status 200 restarts pay, which creates a new
                // order; any other result ends the flow without a callback to the pay listener.
                if (record.getErrno() == 1001 && record.getStatusCode() == 200) {
                    pay(activity, bean, listener);
                }
            }
        });
    }
}
