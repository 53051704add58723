/*
 * Keeps a static list that callers add activities to and remove them from. finishAll finishes
 * every listed activity that is not already finishing, then empties the list.
 */
package com.tallaria.talens.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的Activity，以便一次全部关闭
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop runs over a copy, so removeActivity calls made while activities finish cannot
        // break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        // After clear, later removeActivity calls from closing activities find nothing, which
        // leaves the list empty.
        activities.clear();
    }
}
