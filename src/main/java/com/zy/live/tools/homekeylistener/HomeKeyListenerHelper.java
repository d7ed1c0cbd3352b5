/*
 * Detects Home and recent-apps presses by listening for the system's close-system-dialogs
 * broadcast and reading its reason extra. Registering creates a fresh receiver on the stored
 * Context and first removes any earlier one, so at most one receiver is attached at a time.
 * unregisterHomeKeyListener must run before the Context is gone; a second call does nothing.
 */
package com.zy.live.tools.homekeylistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听 Home 键（短按）与最近任务键（长按），通过系统的 ACTION_CLOSE_SYSTEM_DIALOGS 广播。
 */
public class HomeKeyListenerHelper {

    public interface HomeKeyListener {
        void onHomeKeyShortPressed();

        void onHomeKeyLongPressed();
    }

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private HomeKeyListener mHomeKeyListener;
    private BroadcastReceiver mReceiver;

    public HomeKeyListenerHelper(Context context) {
        mContext = context;
    }

    public void registerHomeKeyListener(HomeKeyListener listener) {
        // Dropping the previous receiver first keeps a repeated registration from leaving the old
        // receiver attached.
        unregisterHomeKeyListener();
        mHomeKeyListener = listener;
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Once unregister has cleared the listener, a broadcast that is already being
                // delivered is ignored.
                if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction()) || mHomeKeyListener == null) {
                    return;
                }
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The reason homekey maps to the short-press callback and recentapps to the
                // long-press one; any other reason, or none at all, is ignored.
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    mHomeKeyListener.onHomeKeyShortPressed();
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    mHomeKeyListener.onHomeKeyLongPressed();
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (Build.VERSION.SDK_INT >= 33) {
            // the system sends it, so the receiver has to be exported
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    /**
     * mReceiver is set to null after unregistering, so a repeated call skips unregisterReceiver
     * and only clears the listener.
     */
    public void unregisterHomeKeyListener() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        mHomeKeyListener = null;
    }
}
