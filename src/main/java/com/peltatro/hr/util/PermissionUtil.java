/*
 * Checks this app's runtime permissions and asks the user only for those it lacks.
 * checkAndRequestMorePermissions passes the array to checkMorePermissions, which calls
 * checkPermission on each entry and keeps the denied ones. Only that list goes to
 * requestPermissions, so the user's answer reaches the activity's permission result callback under
 * the given request code.
 */
package com.peltatro.hr.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {



    /**
     * 检查多个权限并申请
     *
     * @param context     上下文
     * @param permissions 请求列表
     * @param requestCode 请求码
     */
    public static void checkAndRequestMorePermissions(Activity activity,Context context, String[] permissions, int requestCode) {
        List<String> list = checkMorePermissions(context, permissions);
        // When every permission is already granted, the list is empty and no request is made, so
        // no result callback arrives for this requestCode.
        if (list.size() != 0) {
            String[] array = list.toArray(new String[list.size()]);
            requestPermissions(activity,array, requestCode);
        }
    }

    /**
     * 检查多个权限
     *
     * @param context     上下文
     * @param permissions 请求列表
     * @return 不具有该权限的列表
     */
    public static List<String> checkMorePermissions(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        // Input order is kept and duplicates are not removed, so a denied permission listed twice
        // is requested twice.
        for (String permission : permissions) {
            if (!checkPermission(context, permission))
                list.add(permission);
        }
        return list;
    }

    /**
     * 检查一个权限
     *
     * @param context    上下文
     * @param permission 请求
     * @return true表示有该权限, false ： 无该权限
     */
    public static boolean checkPermission(Context context, String permission) {
        int granted = PackageManager.PERMISSION_GRANTED;
        // Compares this app's own permission state with PERMISSION_GRANTED, so any other value
        // counts as missing.
        int selfPermission = ContextCompat.checkSelfPermission(context, permission);
        return selfPermission == granted;
    }

    public static void requestPermissions(Activity activity,String[] permissions , int requestCode){
        ActivityCompat.requestPermissions(activity,permissions,requestCode);
    }
}
