/*
 * Implements the update library's HttpManager on top of xUtils. Version checks are sent as a GET
 * with query parameters or a POST with body parameters, and both answers are relayed through
 * StringCallback. download saves the package to path/fileName and maps the xUtils start, progress,
 * success, error and cancel events onto the FileCallback. Every request is asynchronous and
 * reports back only through these callbacks.
 */
package com.zy.live.update;

import com.vector.update_app.HttpManager;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 应用更新的网络层 (UpdateAppManager 的 HttpManager): 检查版本用 GET/POST, 下载安装包到 path/fileName。
 * 用 xUtils 的 x.http() 实现。
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // For GET the pairs go into the query string; a null map sends the bare URL.
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(requestParams, new StringCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // For POST the same pairs are sent as body parameters instead.
                requestParams.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(requestParams, new StringCallback(callBack));
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        RequestParams requestParams = new RequestParams(url);
        // The package is saved at path/fileName; with auto-rename off, the given file name is
        // kept.
        requestParams.setSaveFilePath(new File(path, fileName).getAbsolutePath());
        requestParams.setAutoRename(false);
        x.http().get(requestParams, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // onBefore fires when xUtils reports that the request has started.
                callback.onBefore();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is sent as a fraction, so 512000 of 2048000 bytes gives 0.25. An
                // unknown length (total of 0 or less) sends nothing, which also avoids a division
                // by zero.
                if (isDownloading && total > 0) {
                    callback.onProgress(current / (float) total, total);
                }
            }

            @Override
            public void onSuccess(File result) {
                callback.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                callback.onError(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation reaches the caller as an error with the text cancelled.
                callback.onError("cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 把 xUtils 的字符串回调转给 HttpManager.Callback。
     */
    private static class StringCallback implements org.xutils.common.Callback.CommonCallback<String> {
        private final Callback callBack;

        StringCallback(Callback callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(String result) {
            callBack.onResponse(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            callBack.onError(String.valueOf(ex.getMessage()));
        }

        @Override
        public void onCancelled(CancelledException cex) {
            callBack.onError("cancelled");
        }

        @Override
        public void onFinished() {
        }
    }
}
