/*
 * Runs a listener's doInBackground on a pooled worker thread and posts onSuccess or onFailure to
 * the main looper. When isCheckNetwork is set, an offline device fails at once with HTTP_NULL_CODE
 * and nothing is submitted to the pool. Exceptions are sorted into HTTP_ERROR_CODE for
 * HttpException and REQUEST_ERROR_CODE for all others, and the exception itself is passed along as
 * the result.
 */
package com.zy.live.im.server.network.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zy.live.im.server.network.http.HttpException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs {@link OnDataListener#doInBackground} on a worker thread and hands the result
 * (or the failure) back to the listener on the main thread.
 */
public class AsyncTaskManager {

    /** doInBackground threw something other than HttpException. */
    public static final int REQUEST_ERROR_CODE = -999;
    /** doInBackground threw HttpException (transport or answer failure). */
    public static final int HTTP_ERROR_CODE = -200;
    /** No network: the request was not sent. */
    public static final int HTTP_NULL_CODE = -400;

    private static AsyncTaskManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts threads on demand and reuses idle ones; daemon threads do not keep the
     * process's JVM alive on their own.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncTaskManager");
            t.setDaemon(true);
            return t;
        }
    });

    private AsyncTaskManager(Context context) {
        // The application context is kept because the singleton outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncTaskManager(context);
        }
        return instance;
    }

    public void request(final int requestCode, boolean isCheckNetwork, final OnDataListener listener) {
        if (isCheckNetwork && !isNetworkConnected()) {
            // Posted rather than called directly, so onFailure runs on the main thread even when
            // request() is called from a worker.
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(requestCode, HTTP_NULL_CODE, null);
                }
            });
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parameter argument is always null here.
                    final Object result = listener.doInBackground(requestCode, null);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(requestCode, result);
                        }
                    });
                } catch (final Exception e) {
                    // Example: an HttpException from SealAction.get gives -200; a
                    // NullPointerException inside the listener gives -999.
                    final int state = e instanceof HttpException ? HTTP_ERROR_CODE : REQUEST_ERROR_CODE;
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(requestCode, state, e);
                        }
                    });
                }
            }
        });
    }

    private void deliver(Runnable r) {
        mainHandler.post(r);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Online means there is an active network and it reports isConnected; having no active
        // network counts as offline.
        return info != null && info.isConnected();
    }
}
