// Stand-in for Umeng's MobclickAgent (page statistics, a cloud service): the served SDK's old bytecode does not
// load under Robolectric. Only the members this app calls; it keeps the pages open now, and sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MobclickAgent {
    private static final Set<String> openPages = new LinkedHashSet<String>();

    public static synchronized void onPageStart(String page) {
        openPages.add(page);
    }

    public static synchronized void onPageEnd(String page) {
        openPages.remove(page);
    }

    public static synchronized void onKillProcess(Context context) {
        openPages.clear();
    }
}
