/*
 * Keeps one receiver per action in a map and registers it with the app-wide LocalBroadcastManager,
 * so broadcasts stay inside the process. The singleton is built from the application context and
 * lives as long as the process.
 */
package com.zy.live.im.server.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用内广播：按 action 注册接收者、发送、注销，交给 support 库的 LocalBroadcastManager。
 */
public class BroadcastManager {

    private static BroadcastManager instance;

    private final LocalBroadcastManager local;
    /**
     * Tracks the current receiver for each action, so destroy(action) can unregister it without
     * the caller keeping a reference.
     */
    private final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    private BroadcastManager(Context context) {
        local = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /** Registers the receiver for the action, replacing the one registered before for it. */
    public void addAction(String action, BroadcastReceiver receiver) {
        // Unregisters any earlier receiver for the action first; otherwise both would receive the
        // action, and the map would lose the old one, so it could no longer be unregistered by
        // action.
        destroy(action);
        receivers.put(action, receiver);
        local.registerReceiver(receiver, new IntentFilter(action));
    }

    public void sendBroadcast(String action) {
        local.sendBroadcast(new Intent(action));
    }

    public void sendBroadcast(String action, String extra) {
        Intent intent = new Intent(action);
        // Receivers read the value under the extra key "String".
        intent.putExtra("String", extra);
        local.sendBroadcast(intent);
    }

    public void destroy(String action) {
        BroadcastReceiver receiver = receivers.remove(action);
        if (receiver != null) {
            local.unregisterReceiver(receiver);
        }
    }
}
