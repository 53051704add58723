/*
 * Reports whether the app may draw overlay windows by asking AppOpsManager about op 24. Below
 * KitKat it answers true without checking. From KitKat up to before M every AppOpsManager member
 * is reached by reflection; from M on, the manager is obtained directly and only its checkOp is
 * called by reflection. Any reflection failure yields false, so errors count as denied.
 */
package com.tallaria.talens.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FloatUtils {

    public static boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOp(context, 24); // AppOpsManager.OP_SYSTEM_ALERT_WINDOW
        } else {
            return true;
        }
    }

    private static boolean checkOp(Context context, int op) {
        final int version = Build.VERSION.SDK_INT;
        // Repeats the caller's version guard, so checkOp gives the same answer when called
        // directly.
        if (version < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        if (version < Build.VERSION_CODES.M) {
            // Resolve AppOpsManager by reflection on older platforms
            try {
                Class<?> spClazz = Class.forName("android.content.Context");
                Field AppOps_Service = spClazz.getDeclaredField("APP_OPS_SERVICE");
                AppOps_Service.setAccessible(true);
                // APP_OPS_SERVICE is a static field, so the object passed to get is ignored.
                Object obj = AppOps_Service.get(spClazz);
                if (!(obj instanceof String)) {
                    return false;
                }
                String sAppOps_Service = (String) obj;
                Method method = spClazz.getMethod("getSystemService", String.class);
                Object mAppOpsManager = method.invoke(context, sAppOps_Service);
                Class<?> appOpsManagerClass = Class.forName("android.app.AppOpsManager");
                Field MODE_ALLOWED = appOpsManagerClass.getDeclaredField("MODE_ALLOWED");
                MODE_ALLOWED.setAccessible(true);
                //noinspection JavaReflectionMemberAccess
                Method check = appOpsManagerClass.getMethod("checkOp", int.class, int.class, String.class);
                int result = (int) check.invoke(mAppOpsManager, 24, Binder.getCallingUid(), context.getPackageName());
                // MODE_ALLOWED is also read by reflection; any other mode the call returns counts
                // as not allowed.
                return result == MODE_ALLOWED.getInt(appOpsManagerClass);
            } catch (Exception ignore) {
                return false;
            }
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            //noinspection JavaReflectionMemberAccess
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            // checkOp(int, int, String) is looked up with getDeclaredMethod and invoked
            // reflectively; any mode other than MODE_ALLOWED gives false. Binder.getCallingUid
            // returns this process's own uid when no incoming binder call is being handled.
            return AppOpsManager.MODE_ALLOWED == (int) method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            LogUtils.i(Log.getStackTraceString(e));
            if (version <= Build.VERSION_CODES.KITKAT) {
                LogUtils.i("API 19以下无法调用!");
            }
            return false;
        }
    }
}
