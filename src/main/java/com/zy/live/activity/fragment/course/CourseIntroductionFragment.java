/*
 * Shows one course's introduction: two tag groups built from service entries and an HTML body
 * rendered in a WebView. After tc_id is read from the arguments, initData starts two independent
 * signed GET requests. One returns service entries of types 1, 2 and 3, which onSuccess splits by
 * type into the two tag groups. The other returns the HTML text, which setWebView loads straight
 * into the WebView as data. The callbacks share no state beyond the views they fill, so they can
 * finish in either order.
 */
package com.zy.live.activity.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.bean.PublicBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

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

@ContentView(R.layout.fragment_course_introduction)
public class CourseIntroductionFragment extends BaseFragment {
    public static final String TAG = "CourseIntroductionFragment";

    @ViewInject(R.id.courseIntrFragmentTg)
    private TagGroup courseIntroTg;
    @ViewInject(R.id.courseIntrResourcesTg)
    private TagGroup resourcesTg;
    @ViewInject(R.id.courseIntrFragmentWeb)
    private WebView myWebView;

    private Context mContext;

    /**
     * MIME type and charset passed to loadDataWithBaseURL for the HTML string.
     */
    static final String mimeType = "text/html";
    static final String encoding = "utf-8";

    private String tc_id;

    /**
     * Stores the id under "tc_id", the key onViewCreated reads back.
     */
    public static CourseIntroductionFragment instantiate(String tc_id) {
        CourseIntroductionFragment fragment = new CourseIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tc_id", tc_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        tc_id = getArguments().getString("tc_id");

        initView();
        initData();
    }

    /**
     * Does nothing; every view here is filled from the network callbacks.
     */
    public void initView() {

    }

    private void initData() {
        CourseInfoService();
        setIntroduce();
    }

    /**
     * 加载课程特色及服务说明
     */
    private void CourseInfoService() {
        RequestParams params = new RequestParams("http://api.course-live.example/live_api/xbapi/appCourse/CourseInfoService.do");
        params.addBodyParameter("TC_ID", tc_id);
        // Asks for all three service types at once as a comma-separated list; the split happens
        // here in onSuccess.
        params.addBodyParameter("SERVICE_TYPE", "1,2,3");
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    int RESULT_CODE = jObject.getInt("RESULT_CODE");
                    if (RESULT_CODE != 0) {
                        return;
                    }
                    Type type = new TypeToken<List<PublicBean>>() {
                    }.getType();
                    List<PublicBean> listCommodityPicture = GlobalVar.gson.fromJson(jObject.getString("RESULT_OBJECT"), type);

                    List<Tag> resourcesTitles = new ArrayList<>();
                    List<Tag> tagTitles = new ArrayList<>();
                    // Entries with a null or empty SERVICE_TYPE are skipped. Type "2" goes to
                    // courseIntroTg and any other non-empty type to resourcesTg, so types [2, 1,
                    // 3] give one tag in courseIntroTg and two in resourcesTg.
                    for (int i = 0; i < listCommodityPicture.size(); i++) {
                        if (!TextUtils.isEmpty(listCommodityPicture.get(i).getSERVICE_TYPE())) {
                            if (listCommodityPicture.get(i).getSERVICE_TYPE().equals("2")) {
                                // 课程特色
                                courseIntroTg.setVisibility(View.VISIBLE);
                                Tag tag = new Tag();
                                tag.setType(0);
                                tag.setTagText(listCommodityPicture.get(i).getSERVICE_CONT());
                                tagTitles.add(tag);
                            } else {
                                // 服务说明
                                resourcesTg.setVisibility(View.VISIBLE);
                                Tag tag = new Tag();
                                tag.setType(0);
                                tag.setTagText(listCommodityPicture.get(i).getSERVICE_CONT());
                                resourcesTitles.add(tag);
                            }
                        }
                    }

                    // Both groups get their tags only after the loop has sorted every entry, and
                    // setTags runs even when a list is empty.
                    resourcesTg.setTags(resourcesTitles);
                    courseIntroTg.setTags(tagTitles);
                } catch (JSONException e) {
                    // A malformed body is only logged, and both tag groups stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取课程介绍
     */
    private void setIntroduce() {
        RequestParams params = new RequestParams("http://api.course-live.example/live_api/xbapi/appCourse/introduce.do");
        params.addBodyParameter("TC_ID", tc_id);
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    int RESULT_CODE = jObject.getInt("RESULT_CODE");
                    if (RESULT_CODE != 0) {
                        return;
                    }
                    // RESULT_OBJECT is an object whose TC_CONT field holds HTML markup; this
                    // markup is what setWebView receives in its parameter named url.
                    JSONObject object = new JSONObject(jObject.getString("RESULT_OBJECT"));
                    String TC_CONT = object.getString("TC_CONT");
                    setWebView(TC_CONT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载课程介绍HTML内容
     */
    private void setWebView(String url) {
        myWebView.getSettings().setJavaScriptEnabled(true);
        // Single-column layout, a wide viewport and overview mode together fit the content to the
        // screen width.
        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        myWebView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes resources referenced by the HTML load from the network rather than
        // from the HTTP cache.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAppCacheEnabled(true);

        // Returning true after loadUrl keeps links tapped in the content inside this same WebView
        // instead of handing them to another app.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        myWebView.loadDataWithBaseURL(null, url, mimeType, encoding, null);
    }

    /**
     * Paired with onPause so the analytics agent records time on this page under TAG.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
