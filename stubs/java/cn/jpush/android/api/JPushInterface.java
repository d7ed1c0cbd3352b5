package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for JPush (not served on Maven Central): only the members this app calls.
// There is no push service here: the push state and the alias are kept in memory, and setAlias
// reports success (0) through the callback on the main thread.
public class JPushInterface {
    private static boolean initialized;
    private static boolean stopped;
    private static String alias;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isPushStopped(Context context) {
        return !initialized || stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, null);
            }
        });
    }
}
