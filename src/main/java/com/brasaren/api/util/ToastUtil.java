/*
 * Shows a short toast with the given text in the given context.
 */
package com.brasaren.api.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShortTime(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
