/*
 * Shows toasts of either length from a string or a string resource, all through one private
 * method.
 */
package com.zy.live.im.server.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class NToast {

    public static void shortToast(Context context, int resId) {
        // The resource is resolved here, before show() checks the context, so these overloads need
        // a non-null context.
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void longToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void longToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Using the application context keeps the toast from holding on to the caller's activity.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
