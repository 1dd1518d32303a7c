/*
 * Collects device, SIM and screen details into a signed JSON body and posts it to the SDK's device
 * endpoint 10 seconds after scheduleUpload is called. getInstance must run first because it stores
 * the Activity in a shared static field, which every other method reads, the static helpers
 * included. When the post returns a non-null response, the timer is cancelled and the sent JSON is
 * cached in shared preferences under a fixed key. If the phone-state permission is missing, the
 * upload requests it and returns without retrying.
 */
package com.velritec.fgsdk.module.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpClient;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.util.SignUtil;
import com.velritec.fgsdk.util.SpStorage;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Overwritten by each getInstance call, so the helpers and the upload use whichever Activity
     * was passed last.
     */
    private static Activity activity;

    private static DeviceInfo instance;
    private String cacheKey = "android_device_info";
    public static final String uploadUrl = Constants.DOMAIN_URL + "/api/appsdk/mobilevice";
    private Timer uploadTimer;
    private TelephonyManager telephonyManager;

    /**
     * The singleton is created on the first call only, and later calls just replace the stored
     * Activity.
     */
    public static DeviceInfo getInstance(Activity activity){
        DeviceInfo.activity = activity;
        if(instance == null){
            instance = new DeviceInfo();
        }

        return instance;
    }


    //获取分辨率
    public static String getScreenSize() {
        WindowManager windowManager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Width and height in pixels joined by an asterisk, for example 1080*1920.
        return  point.x + "*" + point.y;
    }

    //电话主板
    public static String getBoardAndManufacturer(){
        return Build.BOARD + "  " + Build.MANUFACTURER;
    }

    //获取手机型号
    public static String getPhoneModel(){
        return Build.MODEL;
    }

    private void uploadDeviceInfo(){
        // Without READ_PHONE_STATE the device id, SIM serial and line number cannot be read. The
        // permission is requested with request code 1009 and this attempt ends, and nothing here
        // schedules another try.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_PHONE_STATE}, 1009);
            return;
        }

        if(telephonyManager == null){
            telephonyManager = (TelephonyManager) activity.getApplication().getSystemService(Activity.TELEPHONY_SERVICE);
        }

        SpStorage spStorage = SpStorage.getInstance(activity);
        JSONObject postData = new JSONObject();
        try {
            postData.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            postData.put("deviceId", telephonyManager.getDeviceId());
            postData.put("simserialNumber", telephonyManager.getSimSerialNumber());
            postData.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            // The signature covers only the four fields put so far, so username and every field
            // after it are not part of it.
            String sign = SignUtil.sign(SignUtil.joinParams(postData) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY"));
            postData.put("sign", sign);
            //加入用户名
            if(spStorage.getString("fg_user_info") != null){
                // When a stored user record has no username key, getString throws JSONException,
                // and every field after this one is skipped.
                JSONObject userInfo = new JSONObject(spStorage.getString("fg_user_info"));
                postData.put("username", userInfo.getString("username"));
            }

            postData.put("phoneno", telephonyManager.getLine1Number());
            postData.put("phonemodel", getPhoneModel());
            postData.put("phonebrand", getBoardAndManufacturer());
            postData.put("metrics", getScreenSize());
            postData.put("android_version", Build.VERSION.SDK);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Captured before posting, so the cache holds exactly the body that was sent.
        String cacheData = postData.toString();

        String response = HttpClient.getInstance().postJson(uploadUrl, postData);

        if(response != null){
            // Any non-null response counts as success, and its content is not checked.
            uploadTimer.cancel();
            spStorage.setSpName("fg_device_info");
            spStorage.putString(cacheKey, cacheData);
        }
    }

    public void scheduleUpload(){
        // The task keeps its own timer in a local, so it cancels that timer even if scheduleUpload
        // runs again and replaces uploadTimer.
        final Timer timer = uploadTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                uploadDeviceInfo();
                timer.cancel();
            }
        };
        // Runs once after 10000 ms on the Timer's background thread, so the post inside
        // uploadDeviceInfo happens off the UI thread.
        uploadTimer.schedule(timerTask, 10000);
    }

}
