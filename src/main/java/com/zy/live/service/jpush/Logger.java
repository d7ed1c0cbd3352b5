/*
 * Logging wrapper for the push code that forwards to android.util.Log only while DEBUG is true;
 * String.valueOf turns a null message into "null".
 */
package com.zy.live.service.jpush;

import android.util.Log;

/**
 * Switchable log helper of the push code.
 */
public class Logger {
    /**
     * Public and non-final, so it can be switched off at runtime to silence all three methods.
     */
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
