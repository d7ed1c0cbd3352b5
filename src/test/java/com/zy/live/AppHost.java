package com.zy.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.BackendServer;

/**
 * The host's part for tests and the start command: the backend replacement reached through the proxy
 * setting, the launcher built as Android would, the main looper run while requests work, the screen read.
 */
public class AppHost {
    private static BackendServer server;
    private static long lastClick;

    /** Starts the backend replacement once per JVM (or uses the one given by -Dbackend.port) and routes HTTP to it. */
    public static synchronized BackendServer backend() throws Exception {
        String port = System.getProperty("backend.port");
        if (server == null && port == null) {
            server = BackendServer.start(0);
            port = String.valueOf(server.port());
            HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
            SSLContext.setDefault(server.clientContext());
        } else if (server != null) {
            port = String.valueOf(server.port());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        return server;
    }

    public static BackendServer server() {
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

    /** Waits for the activity that the app starts next, checks its class and builds it from the intent, as Android would. */
    public static <T extends Activity> T next(Class<T> expected) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the latest toast shows this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view; taps are spaced as a person's are, since xUtils drops a click within 300 ms of the last. */
    public static void click(View view) {
        long wait = lastClick + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        try {
            view.performClick();
        } finally {
            lastClick = System.currentTimeMillis();   // also when the tap fails, so that the next test's first tap is spaced
        }
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Types the text into a chat's box and taps 发送; returns the chat's messages, one line each. */
    public static String say(Activity chat, String text) {
        View root = chat.getWindow().getDecorView();
        find(root, EditText.class).setText(text);
        click(find(root, Button.class, b -> "发送".contentEquals(b.getText())));
        return screen(find(root, ListView.class));
    }

    /** Taps the "get code" button and returns the SMS code that the server sends for it. */
    public static String smsCode(Activity activity, String phone) {
        String before = server.lastCode(phone);
        click(activity, com.zy.live.R.id.fgCodeBtn);
        waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
        return server.lastCode(phone);
    }

    /** A phone number that no other test uses. */
    public static String newPhone() {
        return "138" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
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
        throw new AssertionError("timed out waiting; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Packages whose frames on a thread's stack show that it runs the app's work: requests, image loads, tasks. */
    private static final String[] APP_WORK = {"com.zy.live.", "org.xutils.", "com.nostra13.", "android.os.AsyncTask", "io.rong.", "com.lqr."};

    /**
     * Ends a test's work: runs the main looper until no other thread runs the app's work, seen several times in a row,
     * so that every callback of the test runs inside it and none lands in the next test's setup.
     */
    public static void settle() {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = working() ? 0 : quiet[0] + 1) >= 5);
    }

    /** Whether another thread runs the app's work; a pool's thread that waits for a task doesn't. */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            boolean app = false;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getMethodName().equals("getTask") && frame.getClassName().endsWith("ThreadPoolExecutor")) {
                    app = false;
                    break;
                }
                for (String work : APP_WORK) {
                    app |= frame.getClassName().startsWith(work);
                }
            }
            if (app) {
                return true;
            }
        }
        return false;
    }

    /** The first view of this type in the tree, for views that have no id. */
    public static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, v -> true);
    }

    /** The first view of this type in the tree that matches. */
    public static <T extends View> T find(View root, Class<T> type, Predicate<T> matches) {
        if (type.isInstance(root) && matches.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's shown row whose texts contain this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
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
