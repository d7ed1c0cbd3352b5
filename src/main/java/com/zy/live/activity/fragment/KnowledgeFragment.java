/*
 * Shows the knowledge page title and a banner carousel. setBanner requests the banner list and, on
 * success, adds one slide per banner to the SliderLayout injected from the layout. Each slide
 * carries its index so that a tap can find its banner in networkImages. onResume and onPause
 * report page start and end to analytics.
 */
package com.zy.live.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.bean.BannerListBean;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 知识页
 */
@ContentView(R.layout.fragment_knowledge)
public class KnowledgeFragment extends BaseFragment {

    /**
     * Used as the analytics page name in onResume and onPause.
     */
    public static final String TAG = "KnowledgeFragment";

    @ViewInject(R.id.findToolbar)
    private Toolbar findToolbar;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    /**
     * Injected directly as the SliderLayout, so slides are added to the existing view instead of
     * to a slider built at runtime.
     */
    @ViewInject(R.id.slider)
    private SliderLayout mDemoSlider;
    private ArrayList<BannerListBean> networkImages;

    private Context mContext;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored for the slide views created in the banner callback.
        mContext = getActivity();
        initView();
        initData();
    }

    public void initView() {
        findToolbar.setTitle("");
        toolbarTv.setText(R.string.title_tv_01);
    }

    private void initData() {
        setBanner();
    }

    //Banner
    private void setBanner() {
        // A fresh list on every call. Because onSuccess only appends, this reset keeps slide index
        // i aligned with list index i.
        networkImages = new ArrayList<>();

        RequestParams params = new RequestParams("http://app.liveapp.example/live_api/xbapi/appHome/BannerList.do");
        params.addBodyParameter("USER_TYPE", "10");
        // The request is passed to SignUtil.getSign only after the body parameter is added, and
        // the returned object is the one that is sent.
        params = SignUtil.getSign(params);

        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    Integer code = jsonObject.getInt("RESULT_CODE");
                    // A nonzero RESULT_CODE ends handling silently and adds no slides.
                    if (code != 0) {
                        return;
                    }
                    Type type = new TypeToken<List<BannerListBean>>() {
                    }.getType();
                    List<BannerListBean> thelist = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                    networkImages.addAll(thelist);

                    for (int i = 0; i < networkImages.size(); i++) {
                        DefaultSliderView textSliderView = new DefaultSliderView(mContext);
                        textSliderView
                                .image(networkImages.get(i).getBANNER_PIC())
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        int i = slider.getBundle().getInt("extra");
                                        bannerClickListener(i);
                                    }
                                });
                        textSliderView.bundle(new Bundle());
                        // Stores the slide's position, which onSliderClick reads back. For
                        // example, the first slide carries 0 and resolves to networkImages.get(0).
                        textSliderView.getBundle().putInt("extra", i);
                        mDemoSlider.addSlider(textSliderView);
                    }

                    mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                    mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    // Sets the slide timing to 5000 ms after all slides are added.
                    mDemoSlider.setDuration(5000);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });


    }

    //Banner点击事件
    private void bannerClickListener(int i) {
        // i comes from the tapped slide's bundle and indexes the list filled in onSuccess.
        BannerListBean banner = networkImages.get(i);
        // An empty or null BANNER_TYPE ends handling here.
        if (TextUtils.isEmpty(banner.getBANNER_TYPE())) {

            return;
        }

        if (!banner.getBANNER_TYPE().equals("0")) {//为0时不做处理
            if (banner.getBANNER_TYPE().equals("1")) {
                if (!banner.getBANNER_ADDR().equals("0")) {


                    return;
                }
                if (!banner.getBANNER_ADDR().equals("1")) {
                    return;
                }

            } else if (banner.getBANNER_TYPE().equals("2")) {
                return;
            }
        }
        return;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so analytics measures time on this page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
