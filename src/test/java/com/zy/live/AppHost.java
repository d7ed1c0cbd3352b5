package com.zy.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * The host's part for tests and the start command: the backend replacement reached through the proxy
 * setting, the launcher built as Android would, the main looper run while requests work, the screen read.
 */
public class AppHost {
    private static BackendServer server;

    /** Starts the backend replacement once per JVM (or uses the one given by -Dbackend.port) and routes HTTP to it. */
    public static synchronized BackendServer backend() throws Exception {
        String port = System.getProperty("backend.port");
        if (server == null && port == null) {
            server = BackendServer.start(0);
            port = String.valueOf(server.port());
        } else if (server != null) {
            port = String.valueOf(server.port());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return server;
    }

    /** Builds the activity that the manifest names as the launcher, as Android starts it. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(type, main).setup().get();
    }

    /** Runs the main looper until the condition holds (requests run on their own threads meanwhile). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** The texts the screen shows, one line each, in view order. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        read(view, out);
        return out.toString();
    }

    private static void read(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : (view instanceof EditText ? tv.getHint() : null);
            if (text != null && text.length() > 0) {
                out.append(view instanceof EditText ? "[" + text + "]" : text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                read(group.getChildAt(i), out);
            }
        }
    }
}
