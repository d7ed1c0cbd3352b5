/*
 * Shows the introduction of one micro-class as server-supplied HTML in a WebView. instantiate
 * stores tc_id in the arguments, and onViewCreated reads it back. initView hides two views of the
 * layout, and setIntroduce fetches the record whose TC_CONT field is handed to setWebView for
 * display.
 */
package com.zy.live.activity.fragment.microclass;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.tools.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_course_introduction)
public class MicroClassIntroductionFragment extends BaseFragment {
    public static final String TAG = MicroClassIntroductionFragment.class.getSimpleName();
    @ViewInject(R.id.courseIntrFragmentView)
    private View courseIntrFragmentView;
    @ViewInject(R.id.courseIntrFragmentServerRLayout)
    private RelativeLayout courseIntrFragmentServerRLayout;

    @ViewInject(R.id.courseIntrFragmentWeb)
    private WebView myWebView;

    private Context mContext;
    private String tc_id;

    public static MicroClassIntroductionFragment instantiate(String tc_id) {
        MicroClassIntroductionFragment f = new MicroClassIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tc_id", tc_id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        tc_id = bundle.getString("tc_id");

        initView();
        initData();
    }

    public void initView() {
        // Only the WebView is used here, so the other two views of the layout are hidden before
        // any content arrives.
        courseIntrFragmentView.setVisibility(View.GONE);
        courseIntrFragmentServerRLayout.setVisibility(View.GONE);
    }

    private void initData() {
        setIntroduce();
    }

    //获取课程简介
    private void setIntroduce() {
        String url = "http://app.live-api.example/live_api/xbapi/appWK/getWKZT_XQ.do";
        RequestParams params = new RequestParams(url);
        // TC_ID goes in as a body parameter before signing, and the signed request is then sent
        // with GET.
        params.addBodyParameter("TC_ID", tc_id);
        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int success_code = jsonObject.getInt("RESULT_CODE");
                    switch (success_code) {
                        case 0:

                            // RESULT_OBJECT arrives as a string and is parsed again to reach
                            // TC_CONT; a missing TC_CONT makes getString throw JSONException,
                            // which ends in the catch below.
                            JSONObject object = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                            String html = object.getString("TC_CONT");
                            // setWebView is only reached for RESULT_CODE 0; other codes leave the
                            // WebView blank and show no message.
                            setWebView(html);
                            break;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    NToast.shortToast(mContext, httpErrorMsg(e1));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setWebView(String html) {
        // Settings are applied each time content arrives, before the client is set and the HTML is
        // loaded.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.requestFocus();//调用后获取焦点
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myWebView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes resources referenced by the HTML come from the network instead of
        // the cache.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loadUrl keeps every link the page opens inside this same
            // WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 将加载的url连接加入到要加载的view组中
                view.loadUrl(url);
                return true;
            }
        });
        // With a null base URL, relative links in TC_CONT are not resolved against any site;
        // mimeType and encoding are the constants declared just below.
        myWebView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

    static final String mimeType = "text/html";
    static final String encoding = "utf-8";

    public void onResume() {
        super.onResume();
        // Page tracking under TAG starts here and ends in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
