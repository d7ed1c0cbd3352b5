/*
 * Settings screen where a single click handler serves share, change password, clear cache, usage
 * help, about, a binding placeholder and logout. onCreate injects the views, sets the title and
 * fills the cache-size label through getCacheSize. After that, each click either opens another
 * activity or shows a yes/no dialog whose callback does the work. Clearing the cache and logging
 * out are the only actions that ask for confirmation first. Clearing empties the caches on a
 * worker thread. Logout sends an exit broadcast while a progress dialog stays up.
 */
package com.zy.live.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zy.live.R;
import com.zy.live.activity.userInfo.UpdatePosswordActivity;
import com.zy.live.im.server.broadcast.BroadcastManager;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.DialogWithYesOrNoUtils;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.tools.DataCleanManager;

import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:<设置界面>
 */
@ContentView(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used as the Context for intents, dialogs and toasts, including
     * inside the anonymous callbacks below.
     */
    private Context mContext;
    @ViewInject(R.id.settingsCacheTv)
    private TextView settingsCacheTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settingsCacheTv is an @ViewInject field, so injection has to come before initView, whose
        // getCacheSize writes to it.
        x.view().inject(this);
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_settings);
    }

    private void initView() {
        //获取全部缓存的大小
        getCacheSize();
    }

    /**
     * One handler for every view id listed in the annotation; the soft keyboard is hidden before
     * any branch runs.
     */
    @Event(value = {R.id.settingsSharetLayout, R.id.settingsUpdPwdLayout, R.id.settingsClearCacheLayout, R.id.settingsExplanationLayout, R.id.settingsAboutLayout, R.id.settingsBinndLayout, R.id.settingQuitBtn})
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.settingsSharetLayout:
                //分享
                setShareContent(this, getResources().getString(R.string.app_name), getResources().getString(R.string.app_desc), null, "http://www.app-site.example/H5/zuban/downLoad.html");
                break;
            case R.id.settingsUpdPwdLayout:
                //修改密码
                startActivity(new Intent(mContext, UpdatePosswordActivity.class));
                break;
            case R.id.settingsClearCacheLayout:
                //清除缓存
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, getResources().getString(R.string.pub_cache_clear), new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        // DataCleanManager and the image loader's memory and disk caches are
                        // cleared on a separate thread, so the file deletion does not run on the
                        // UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DataCleanManager.clearAllCache(mContext);
                                imageLoader.getMemoryCache().clear();
                                imageLoader.getDiskCache().clear();
                            }
                        }).start();
                        settingsCacheTv.setText("0k");
                        NToast.shortToast(mContext, R.string.pub_complete);
                    }

                    @Override
                    public void executeEditEvent(String editText) {
                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {
                    }
                });
                break;
            case R.id.settingsExplanationLayout:
                //使用说明
                long d = new Date().getTime();
                // The tm parameter carries the current time in milliseconds, so each request URL
                // differs; USERID is the value stored under "loginid", or an empty string when
                // none is stored.
                String Url = "http://www.help-site.example/H5/zuban/comProblem.html?TYPE=APP&tm=" + d + "&USERID=" + sp.getString("loginid","");
                startActivity(new Intent(mContext, LocalWebActivity.class).putExtra("type", "1").putExtra("urlPath", Url).putExtra("module", "1"));
                break;
            case R.id.settingsAboutLayout:
                //关于我们
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.settingsBinndLayout:
                //绑定
                NToast.shortToast(mContext, R.string.pub_fun_hint);
                break;
            case R.id.settingQuitBtn:
                //退出登录
                DialogWithYesOrNoUtils.getInstance().showDialog(mContext, getResources().getString(R.string.pub_quit_app), new DialogWithYesOrNoUtils.DialogCallBack() {
                    @Override
                    public void executeEvent() {
                        // This progress dialog cannot be cancelled by the user, and nothing in
                        // this method dismisses it or finishes the activity.
                        LoadDialog.showNotCancle(mContext,"正在退出...");
                        BroadcastManager.getInstance(mContext).sendBroadcast("com.zy.live.EXIT");
                    }

                    @Override
                    public void executeEditEvent(String editText) {

                    }

                    @Override
                    public void updatePassword(String oldPassword, String newPassword) {

                    }
                });
                break;
        }
    }

    //获取缓存的大小
    public void getCacheSize() {
        try {
            settingsCacheTv.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {

    }
}
