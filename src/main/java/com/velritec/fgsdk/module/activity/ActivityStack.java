/*
 * Keeps one Activity per class name in insertion order, so the screen added most recently can be
 * read back as the current one.
 */
package com.velritec.fgsdk.module.activity;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 当前Activity管理
 */
public class ActivityStack {

    /**
     * Created lazily by addActivity and keyed by class name, so a second instance of the same
     * class replaces the first.
     */
    private static Map<String, Activity> activities;

    public static Activity getCurrentActivity() {
        // The last one added, or added again, is the one in front.
        Activity current = null;
        if (activities != null)
            for (Activity activity : activities.values())
                current = activity;
        return current;
    }

    public static void addActivity(Activity activity) {
        if (activities == null)
            activities = new LinkedHashMap<>();
        // Removing before putting moves the key to the end, because a LinkedHashMap put that only
        // replaces a value keeps the old position.
        activities.remove(activity.getClass().getName());
        activities.put(activity.getClass().getName(), activity);
    }
}
