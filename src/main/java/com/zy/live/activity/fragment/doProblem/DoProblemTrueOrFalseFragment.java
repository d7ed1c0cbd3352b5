/*
 * Shows one true/false question of a paged quiz and records the student's choice. When the view is
 * created, the fragment reads its pager position and arguments and then fetches the question by
 * number. The response fills the type label, puts the cleaned question HTML in a WebView, and adds
 * two fixed options, pre-selecting any saved answer. Tapping an option changes the selection in
 * the shared option list and sends the selected IDs to the answer endpoint; a new selection also
 * posts an event carrying the question number. Both requests read the bundle and index that
 * initView sets, so initView must run before initData.
 */
package com.zy.live.activity.fragment.doProblem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.adapter.DoProblemOptionsAdapter;
import com.zy.live.bean.DoProblemBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 判断题
 */
@ContentView(R.layout.fragment_do_problem_true_or_false)
public class DoProblemTrueOrFalseFragment extends BaseFragment {
    public static final String TAG = "DoProblemTrueOrFalseFragment";
    /**
     * Character set and MIME type passed to loadDataWithBaseURL when the question HTML is shown in
     * the WebView.
     */
    static final String encoding = "utf-8";
    static final String mimeType = "text/html";
    @ViewInject(R.id.doProblem_type_tv)
    private TextView doProblem_type_tv;
    @ViewInject(R.id.doProblem_quesNum_tv)
    private TextView doProblem_quesNum_tv;
    @ViewInject(R.id.doProblem_WebView)
    private WebView myWebView;
    @ViewInject(R.id.doProblem_cho_LLView)
    private LinearListView doProblem_cho_LLView;
    @ViewInject(R.id.doProblem_parsing_LLayout)
    private LinearLayout LidoProblem_parsing_LLayout;
    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;
    private Context mContext;
    /**
     * Question details from the latest getExaminationInfo response; the click listener reads its
     * ITEM_ID, so it is null until that response arrives.
     */
    private DoProblemBean.INFO infoBean;
    /**
     * Option rows shown by the adapter. Clicks, answer() and the question loader all read or
     * change this same list instance.
     */
    private List<DoProblemBean.XX> list;
    private DoProblemOptionsAdapter myAdapter;
    private DoProblemBean problemBean;
    /**
     * One-based question number: the pager position plus one. It is sent as NU, shown as
     * "index/total" and posted in the refresh event.
     */
    private int index = 0;
    private Bundle bundle;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // initView must run first because it fills bundle, index, list and the adapter, which the
        // request in initData uses.
        initView();
        initData();

    }

    private void initView() {
        bundle = getArguments();
        // Pager positions start at 0, so the first page asks for question 1.
        index = FragmentPagerItem.getPosition(bundle) + 1;
        //其他布局隐藏
        LidoProblem_parsing_LLayout.setVisibility(View.GONE);
        doProblem_bottom_LLayout.setVisibility(View.GONE);
        list = new ArrayList<>();
        // The adapter gets the same list that the loader later fills with addAll, so
        // notifyDataSetChanged is enough to show the options.
        myAdapter = new DoProblemOptionsAdapter(mContext, list, "1");
        doProblem_cho_LLView.setAdapter(myAdapter);

        doProblem_cho_LLView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Position indexes the shared list directly, so it matches the row order of the
                // adapter.
                DoProblemBean.XX xx = list.get(position);
                // Tapping the selected option clears it and sends the empty answer. Only a new
                // selection moves on to the next question.
                if (xx.isCho()) {
                    xx.setCho(false);
                    answer(infoBean.getITEM_ID());
                } else {
                    //将集合内所有的XX 都设置为false 再将点击的设置为true
                    for (DoProblemBean.XX problemBean : list) {
                        problemBean.setCho(false);
                    }
                    xx.setCho(true);
                    // The selection state is updated before answer() runs, because answer() builds
                    // IS_T from the isCho flags in the list.
                    answer(infoBean.getITEM_ID());
                    // Only a new selection posts the refresh event. Tapping the selected option
                    // again clears it and stays on this page.
                    EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent(index));
                }
                // Redraws every row so that the cleared and newly set flags both show.
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        getExaminationInfo();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event(2131296435)
    private void onViewClickListener(View view) {
        //强制隐藏软键盘
        hideSoftInputView();
        switch (view.getId()) {

        }
    }

    //提交答案
    private void answer(String lastId) {
        // Sends the current selection for one item; lastId is the ITEM_ID of the question being
        // answered.
        RequestParams params = new RequestParams("http://api.example/live_api/wbapi/examination/answer.do");
        //所选id
        String ids = "";
        for (DoProblemBean.XX xx : list) {
            if (xx.isCho()) {
                if (ids.equals("")) {
                    ids = xx.getDETAIL_ID();
                } else {
                    ids = ids + "," + xx.getDETAIL_ID();
                }
            }
        }

        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));//用户ID
        params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));//测评ID
        params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));//试卷类型
        params.addQueryStringParameter("ITEM_ID", lastId);
        // ANSWER_TYPE is always "4" here. STU_ANSWER and SCORE go out empty, and the choice
        // travels only in IS_T.
        params.addQueryStringParameter("ANSWER_TYPE", "4");
        params.addQueryStringParameter("STU_ANSWER", "");
        params.addQueryStringParameter("SCORE", "");
        params.addQueryStringParameter("IS_T", ids);

        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");

        // The parameters are signed after all of them are added, so any parameter added later
        // would not be covered by the signature.
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    int resultcode = jObj.getInt("RESULT_CODE");

                    // Only RESULT_CODE 1 gives feedback. A success code or any other code finishes
                    // silently, and unparsable JSON is only logged.
                    if (resultcode == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * 获取题目
     */
    private void getExaminationInfo() {
        // Loads question number index for this evaluation and paper type, then fills the header,
        // the WebView and the options.
        RequestParams request = new RequestParams("http://api.example/live_api/wbapi/examination/getExaminationInfo.do");

        request.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));//用户ID
        request.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));//测评ID
        request.addQueryStringParameter("NU", String.valueOf(index));//题号
        request.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));//试卷类型

        RequestParams sign = SignUtil.getSign(request);

        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jObj = new JSONObject(result);
                    int resultcode = jObj.getInt("RESULT_CODE");

                    // RESULT_CODE 1 means failure and 0 means success; any other code changes
                    // nothing on screen.
                    if (resultcode == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (resultcode == 0) {

                        Type type = new TypeToken<DoProblemBean>() {
                        }.getType();
                        problemBean = GlobalVar.gson.fromJson(jObj.getString("RESULT_OBJECT"), type);
                        infoBean = problemBean.getINFO();

                        // The TYPE argument must be a numeric string, because Integer.parseInt
                        // throws on anything else. Codes not listed leave the type label as it is;
                        // for example, 16 shows string 09 followed by the TYPE_NAME in
                        // parentheses.
                        switch (Integer.parseInt(bundle.getString("TYPE"))) {
                            case 1:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_12) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 16:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_09) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 18:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_10) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 22:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_11) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 23:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_13) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 24:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_14) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                            case 25:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_15) + "(" + infoBean.getTYPE_NAME() + ")");
                                break;
                        }
                        //写死 正确 和 错误 两个选项
                        DoProblemBean.XX xx = new DoProblemBean.XX();
                        xx.setDETAIL_ID("1");
                        xx.setDETAIL_NAME("正确");
                        DoProblemBean.XX xx2 = new DoProblemBean.XX();
                        xx2.setDETAIL_ID("2");
                        xx2.setDETAIL_NAME("错误");

                        // The options are appended to the XX list from the response, so any
                        // options the server sends come before these two.
                        problemBean.getXX().add(xx);
                        problemBean.getXX().add(xx2);
                        //选定已选
                        if (infoBean.getSTU_ANSWER() != null && !infoBean.getSTU_ANSWER().equals("")) {
                            String[] arrStr = infoBean.getSTU_ANSWER().split(",");
                            for (String str : arrStr) {
                                for (DoProblemBean.XX xx1 : problemBean.getXX()) {
                                    if (str.equals(xx1.getDETAIL_ID())) {
                                        xx1.setCho(true);
                                    }
                                }
                            }


                        }

                        //题目
                        initView(problemBean.getINFO().getITEM_NAME());
                        //加载选项
                        doProblem_quesNum_tv.setText(index + "/" + problemBean.getNUM());
                        if (problemBean.getXX() != null) {
                            // The options are copied into the adapter's list only after the saved
                            // answer has been applied, so the first redraw already shows the
                            // selection.
                            list.addAll(problemBean.getXX());
                            myAdapter.notifyDataSetChanged();
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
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

    /**
     * Resizes each img tag to fit the screen. For each image it collects every digit that appears
     * before the first "height" in the tag's HTML and treats that as the width. For example, <img
     * width="640" height="480"> yields "640"; if the tag has no "height", digits from the whole
     * tag are collected.
     */
    public String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            String imgBack = element.toString();
            String width = "";
            if (!StringUtils.isEquals(imgBack, "")) {
                String[] strArr = imgBack.split("height");
                String s1 = strArr[0].trim();
                if (s1 != null && !"".equals(s1)) {
                    for (int i = 0; i < s1.length(); i++) {
                        if (s1.charAt(i) >= '0' && s1.charAt(i) <= '9') {
                            width += s1.charAt(i);
                        }
                    }
                }
            }

            WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Screen width in density-independent pixels; for example, 1080 px at density 3.0
            // gives 360.
            int phonewidth = (int) (wm.getDefaultDisplay().getWidth() / dm.density);//手机宽度

            // The comparison uses BigInteger so that a long digit string cannot overflow. With 640
            // > 360 the image becomes 100% wide; a width that is missing or not larger keeps its
            // natural size, and the height is always auto.
            if (!width.isEmpty() && new BigInteger(width).compareTo(BigInteger.valueOf(phonewidth)) > 0) {
                element.attr("width", "100%").attr("height", "auto");
            } else {
                element.attr("width", "auto").attr("height", "auto");

            }
        }
        // Returns the re-serialized document with the changed attributes, not the input string.
        htmltext = doc.toString();
        return htmltext;
    }

    private void initView(String content) {
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.requestFocus();
        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        myWebView.getSettings().setAppCacheEnabled(true);//开启H5(APPCache)缓存功能
        // Page scripts reach this object under the name Android.
        myWebView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");//js调用android原生代码

        // Every link opens inside the same WebView instead of being handed to another app.
        myWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {    //跳到H5页
                {
                    view.loadUrl(url);
                    return true;
                }
            }
        });

        // Null content becomes "". Jsoup.clean removes tags and attributes outside the relaxed
        // whitelist before the images are resized.
        String content2 = getNewContent(Jsoup.clean(content == null ? "" : content, Whitelist.relaxed()));
        // A null base URL means relative links in the question HTML have no site to resolve
        // against.
        myWebView.loadDataWithBaseURL(null, content2, mimeType, encoding, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        //刷题页  第一次显示提示
        final SharedPreferences preferences = mContext.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // The key defaults to true, so the hint shows on the first resume after install and never
        // again once the key is stored.
        Boolean isFirstRun = preferences.getBoolean("do_problem_toast_first", true);


        if (isFirstRun) {

            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    // The flag is cleared with commit() before the toast is shown, so later
                    // resumes skip the hint.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("do_problem_toast_first", false);
                    editor.commit();
                    ToastUtils.show(mContext,
                            getResources().getString(R.string.doProblem_evaluate_tv_26), 4000);
                }
            };
            // Posting to a new Handler defers the toast until after the current message on the
            // thread that runs onResume.
            handler.post(r);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Methods on this class can be called from the question page through the Android bridge; the
     * two methods here have no body.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void change() {

        }

        @JavascriptInterface
        public void toast(final String message) {
        }
    }
}
