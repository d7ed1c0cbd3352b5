// Stand-in for AppUpdate (update_app; not served on Maven Central): only the members this app calls.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * checkNewApp asks the update URL through the caller's HttpManager; showDialogFragment offers the
 * version found and downloads and opens its APK.
 */
public class UpdateAppManager {

    private final Activity activity;
    private final String updateUrl;
    private final HttpManager httpManager;
    private final Map<String, String> params;
    private final int themeColor;
    private final boolean onlyWifi;
    private final boolean hideDialogOnDownloading;
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder b) {
        activity = b.activity;
        updateUrl = b.updateUrl;
        httpManager = b.httpManager;
        params = b.params;
        themeColor = b.themeColor;
        onlyWifi = b.onlyWifi;
        hideDialogOnDownloading = b.hideDialogOnDownloading;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        // the answer is handled on the main thread, whichever thread the HttpManager calls back on
        httpManager.asyncGet(updateUrl, params, new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        UpdateAppBean bean = callback.parseJson(result);
                        if (bean != null && "Yes".equals(bean.update)) {
                            updateApp = bean;
                            callback.hasNewApp(bean, UpdateAppManager.this);
                        } else {
                            callback.noNewApp();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAfter();
                        callback.noNewApp();
                    }
                });
            }
        });
    }

    public void showDialogFragment() {
        if (updateApp == null || activity.isFinishing()) {
            return;
        }
        // The offer is a plain AlertDialog, where the library shows its own DialogFragment; the
        // message line is reused for download progress and errors.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + updateApp.newVersion + "版本？")
                .setMessage(updateApp.updateLog)
                .setNegativeButton(updateApp.constraint ? null : "取消", null)
                .setPositiveButton("升级", null)
                .setCancelable(!updateApp.constraint)
                .create();
        dialog.show();
        final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (themeColor != 0) {
            ok.setTextColor(themeColor);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlyWifi && !isWifi()) {
                    Toast.makeText(activity, "请在WiFi环境下升级", Toast.LENGTH_SHORT).show();
                    return;
                }
                ok.setEnabled(false);
                if (hideDialogOnDownloading) {
                    dialog.dismiss();
                }
                download(dialog, ok);
            }
        });
    }

    private void download(final AlertDialog dialog, final Button ok) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        String url = updateApp.apkFileUrl;
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "update.apk";
        }
        // The download runs from here through the caller's HttpManager, with progress shown only
        // as the dialog's message, whereas the library runs its download in a service that posts a
        // progress notification.
        httpManager.download(url, dir.getAbsolutePath(), name, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                showProgress("正在下载 0%");
            }

            @Override
            public void onProgress(float progress, long total) {
                showProgress("正在下载 " + Math.round(progress * 100) + "%");
            }

            @Override
            public void onError(final String error) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage("下载失败：" + error);
                        ok.setEnabled(true);
                    }
                });
            }

            @Override
            public void onResponse(final File file) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            }

            private void showProgress(final String text) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setMessage(text);
                    }
                });
            }
        });
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static class Builder {

        private Activity activity;
        private String updateUrl;
        private HttpManager httpManager;
        private Map<String, String> params = new HashMap<>();
        private int themeColor;
        private boolean onlyWifi;
        private boolean hideDialogOnDownloading;

        public Builder() {
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        /** No notification for the download (this stand-in shows its progress in the dialog only). */
        public Builder dismissNotificationProgress() {
            return this;
        }

        public Builder hideDialogOnDownloading(boolean hide) {
            this.hideDialogOnDownloading = hide;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setOnlyWifi() {
            this.onlyWifi = true;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
