/*
 * Debug logger that writes every message under the fixed tag "zy.live" while DEBUG is true; any
 * object becomes text through String.valueOf, with null giving "null".
 */
package com.zy.live.tools;

/**
 * 调试日志：统一 TAG，可整体关闭。
 */
public class Log {

    public static boolean DEBUG = true;
    private static final String TAG = "zy.live";

    public static void d(Object msg) {
        if (DEBUG) {
            android.util.Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (DEBUG) {
            android.util.Log.e(TAG, String.valueOf(msg));
        }
    }
}
