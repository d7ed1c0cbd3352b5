package com.umeng.analytics.game;

import android.content.Context;

// Stand-in for Umeng game analytics (not served on Maven Central): only the members this app calls.
// No analytics service here: it keeps the signed-in account id in memory.
public class UMGameAgent {
    private static String profileId;

    public static void init(Context context) {
    }

    public static void onProfileSignIn(String puid) {
        profileId = puid;
    }

}
