/*
 * Sets up the app's shared services once per process, before any screen runs: xUtils, the image
 * loader with its default configuration, the RongIM client, and the local user-info store.
 */
package com.zy.live;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zy.live.im.SealUserInfoManager;

import io.rong.imkit.RongIM;

import org.xutils.x;

/**
 * 应用入口: 初始化 xUtils、图片加载、融云与本地用户信息
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        RongIM.init(this);
        SealUserInfoManager.init(this);
    }
}
