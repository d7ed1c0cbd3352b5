package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

// Stand-in for Umeng share (not served on Maven Central): only the members this app calls.
// Shares finish inside ShareAction (through the system share sheet), so no activity result
// has to be routed back here.
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
