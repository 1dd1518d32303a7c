package com.velritec.fgsdk.module.activity;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 当前Activity管理
 */
public class ActivityStack {

    private static Map<String, Activity> activities;

    public static Activity getCurrentActivity() {
        return activities == null ? null : activities.entrySet().iterator().next().getValue();
    }

    public static void addActivity(Activity activity) {
        if (activities == null)
            activities = new LinkedHashMap<>();
        activities.put(activity.getClass().getName(), activity);
    }
}
