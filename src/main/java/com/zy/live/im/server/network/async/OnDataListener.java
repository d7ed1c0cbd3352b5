package com.zy.live.im.server.network.async;

import com.zy.live.im.server.network.http.HttpException;

/**
 * Callbacks of {@link AsyncTaskManager#request}.
 */
public interface OnDataListener {

    /** Runs on a worker thread. */
    Object doInBackground(int requestCode, String parameter) throws HttpException;

    /** Runs on the main thread. */
    void onSuccess(int requestCode, Object result);

    /** Runs on the main thread; state is one of the AsyncTaskManager codes. */
    void onFailure(int requestCode, int state, Object result);
}
