/*
 * Fragment base that mirrors BaseActivity. onCreate opens the same "config" preferences, the image
 * loader and default avatar options, and registers with EventBus under the same @Subscribe check.
 * onCreateView lets xUtils inject the layout and annotated views. The helpers delegate to
 * BaseActivity's static versions using the host activity, and onDestroy unregisters from EventBus.
 */
package com.zy.live.pub;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * 所有 Fragment 的基类: 布局注入, 配置, 图片加载, EventBus 注册
 */
public class BaseFragment extends Fragment {
    protected SharedPreferences sp;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity(), so the fragment must already be attached, which holds once onCreate
        // runs.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        options = BaseActivity.defaultImageOptions();
        BaseActivity.registerEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils builds the view from the subclass's layout annotation and fills its annotated
        // view fields before returning the root.
        return x.view().inject(this, inflater, container);
    }

    public void hideSoftInputView() {
        BaseActivity.hideSoftInput(getActivity());
    }

    public String httpErrorMsg(Throwable ex) {
        return BaseActivity.httpErrorMessage(ex);
    }

    public void onFile(String filePath) {
        BaseActivity.openFile(getActivity(), filePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
