/*
 * Holds one shared Gson instance for JSON conversion throughout the app.
 */
package com.zy.live.pub;

import com.google.gson.Gson;

/**
 * 全局变量
 */
public class GlobalVar {
    public static Gson gson = new Gson();
}
