/*
 * Shows one exam question in a pager page: it fetches the question by its 1-based number, renders
 * the question text as HTML in a WebView, lists the options and posts the student's choice back.
 * The page's pager position, read from the fragment arguments, becomes index. index drives both
 * the request and the "n/total" label. getExaminationInfo fills problemBean, infoBean and list,
 * restores earlier marks from STU_ANSWER, and only then installs the option click listener, so
 * answer() can run only after list exists. Each tap changes the marks and submits the marked
 * DETAIL_IDs through answer(); when an option becomes marked, it also posts a refresh event
 * carrying index.
 */
package com.zy.live.activity.fragment.doProblem;

import android.content.Context;
import android.os.Bundle;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 开始做题的多选题
 */

@ContentView(R.layout.fragment_do_problem_multiple_choice)
public class DoProblemMultipleChoiceFragment extends BaseFragment {
    public static final String TAG = "DoProblemMultipleChoiceFragment";
    private Context mContext;
    private Bundle bundle;
    /**
     * 1-based question number: the pager position plus one, sent as NU and shown in the counter.
     */
    private int index = 0;
    private DoProblemBean problemBean;//题目对象
    /**
     * INFO part of the fetched question, holding ITEM_ID, ITEM_NAME, TYPE_NAME and any earlier
     * STU_ANSWER.
     */
    private DoProblemBean.INFO infoBean;

    @ViewInject(R.id.doProblem_type_tv)
    private TextView doProblem_type_tv;//题目类型
    @ViewInject(R.id.doProblem_quesNum_tv)
    private TextView doProblem_quesNum_tv;//当前题号/总题
    @ViewInject(R.id.doProblem_WebView)
    private WebView myWebView;//问题
    @ViewInject(R.id.doProblemChoice_cho_LLView)
    private LinearListView doProblem_cho_LLView;//选择

    @ViewInject(R.id.doProblem_parsing_LLayout)
    private LinearLayout LidoProblem_parsing_LLayout;//解析
    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;//解析

    /**
     * Options shown by the adapter; the same XX objects carry the isCho marks that answer() reads,
     * so the adapter and the request share one state. Null until the question loads.
     */
    private List<DoProblemBean.XX> list;
    private DoProblemOptionsAdapter myAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        initView();
        initData();
    }

    private void initView() {
        bundle = getArguments();
        // Must run before initData, since getExaminationInfo reads bundle and index; position 0
        // gives question 1.
        index = FragmentPagerItem.getPosition(bundle) + 1;
        LidoProblem_parsing_LLayout.setVisibility(View.GONE);
        doProblem_bottom_LLayout.setVisibility(View.GONE);
    }

    private void initData() {
        getExaminationInfo();
    }

    @Event({R.id.parent_LLayout})
    private void onViewClickListener(View v) {
        // Any tap on the root layout hides the keyboard; the switch has no cases, so no view gets
        // further handling.
        hideSoftInputView();//隐藏软键盘
        switch (v.getId()) {


            default:
                break;
        }
    }

    /**
     * Passed to loadDataWithBaseURL when the cleaned question HTML is shown.
     */
    static final String mimeType = "text/html";
    static final String encoding = "utf-8";


    /**
     * Submits the current marks for one question. Marked options are joined by DETAIL_ID in list
     * order, e.g. marks on ids 11 and 13 give STU_ANSWER "11,13"; with none marked it sends an
     * empty string. The response is checked only for RESULT_CODE 1, which shows a toast; other
     * codes pass silently.
     */
    private void answer(String item_id) {
        RequestParams params = new RequestParams("http://app.learning.example/live_api/wbapi/examination/answer.do");
        String chooseId = "";
        for (DoProblemBean.XX xx : list
        ) {
            if (xx.isCho()) {
                if (chooseId.equals("")) {
                    chooseId = xx.getDETAIL_ID();
                } else {
                    chooseId = chooseId + "," + xx.getDETAIL_ID();
                }

            }
        }
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
        params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));
        params.addQueryStringParameter("ITEM_ID", item_id);   //题目id
        params.addQueryStringParameter("ANSWER_TYPE", "1");
        params.addQueryStringParameter("STU_ANSWER", chooseId);
        params.addQueryStringParameter("SCORE", "");
        params.addQueryStringParameter("IS_T", "");
        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");

        // The signed params returned here, not the original ones, are what gets sent.
        RequestParams p = SignUtil.getSign(params);
        x.http().get(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int RESULT_CODE = obj.getInt("RESULT_CODE");
                    if (RESULT_CODE == 1) {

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
     * Loads question number index of the paper named by EVALUATION_ID and PAPER_TYPE. RESULT_CODE
     * 1 shows a toast, 0 builds the page, and any other code leaves the page empty; a body that is
     * not valid JSON also shows the toast.
     */
    private void getExaminationInfo() {
        RequestParams params = new RequestParams("http://app.learning.example/live_api/wbapi/examination/getExaminationInfo.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
        params.addQueryStringParameter("NU", String.valueOf(index));
        params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));
        RequestParams p = SignUtil.getSign(params);
        x.http().get(p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int RESULT_CODE = obj.getInt("RESULT_CODE");
                    if (RESULT_CODE == 1) {

                        ToastUtils.show(mContext, "网络异常，请稍后重试");

                    } else if (RESULT_CODE == 0) {
                        Type t = new TypeToken<DoProblemBean>() {
                        }.getType();
                        problemBean = GlobalVar.gson.fromJson(obj.getString("RESULT_OBJECT"), t);
                        infoBean = problemBean.getINFO();

                        // The label is chosen from the TYPE argument, not from the response; a
                        // value other than the seven listed leaves the label unset, and a
                        // non-numeric value makes parseInt throw.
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
                        // Restores earlier answers: STU_ANSWER is split on commas and every option
                        // whose DETAIL_ID matches a part is marked, e.g. "11,13" marks both
                        // options. Null or empty leaves all options unmarked.
                        if (infoBean.getSTU_ANSWER() != null) {
                            if (!infoBean.getSTU_ANSWER().equals("")) {
                                String[] choiceA = infoBean.getSTU_ANSWER().split(",");
                                for (String aChoiceA : choiceA) {
                                    for (DoProblemBean.XX xx : problemBean.getXX()) {     //更新已经选择的项

                                        if (aChoiceA.equals(xx.getDETAIL_ID())) {
                                            xx.setCho(true);
                                        }
                                    }
                                }
                            }
                        }
                        // Overload taking the question HTML, distinct from the no-argument
                        // initView.
                        initView(problemBean.getINFO().getITEM_NAME());//题目

                        // E.g. index 3 with NUM 10 shows "3/10".
                        doProblem_quesNum_tv.setText(index + "/" + problemBean.getNUM());
                        // A fresh list per load; a null XX gives an empty option list instead of a
                        // null one.
                        list = new ArrayList<>();
                        if (problemBean.getXX() != null) {
                            list.addAll(problemBean.getXX());
                        }
                        // Creating the listener here ensures list and infoBean are set before any
                        // tap can call answer().
                        myAdapter = new DoProblemOptionsAdapter(mContext, list, "2");
                        doProblem_cho_LLView.setAdapter(myAdapter);
                        doProblem_cho_LLView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                            @Override
                            public void onItemClick(LinearListView parent, View view, int position, long id) {
                                // Tapping a marked option unmarks it and sends the empty answer.
                                // Tapping an unmarked one first clears every option, so at most
                                // one stays marked, then submits and notifies listeners.
                                DoProblemBean.XX xx = list.get(position);
                                if (xx.isCho()) {
                                    xx.setCho(false);
                                    answer(infoBean.getITEM_ID());
                                } else {
                                    for (DoProblemBean.XX xx1 : list
                                            ) {
                                        xx1.setCho(false);
                                    }
                                    xx.setCho(true);
                                    answer(infoBean.getITEM_ID());
                                    EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent(index));
                                }
                                myAdapter.notifyDataSetChanged();

                            }
                        });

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
     * Configures the WebView and shows the question HTML; JavaScript is on and page scripts can
     * reach the JavaScriptInterface under the name Android.
     */
    private void initView(String html) {
        myWebView.getSettings().setJavaScriptEnabled(true); // 设置可用JS
        myWebView.requestFocus();

        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        myWebView.setVerticalScrollBarEnabled(false);

        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");
        // Links clicked in the question HTML load inside this WebView.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Content goes through getNewContent first, so only markup allowed by the relaxed
        // whitelist, with resized images, reaches the page.
        myWebView.loadDataWithBaseURL(null, getNewContent(html), mimeType, encoding, null);
    }

    /**
     * Cleans the question HTML with jsoup's relaxed whitelist, then sets each image's width and
     * height so it fits the screen width in dp.
     */
    public String getNewContent(String htmltext) {
        Document doc = new Cleaner(Whitelist.relaxed()).clean(Jsoup.parse(htmltext));
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements
                ) {
            String imageurl = element.toString();
            // 取 width 属性中的数字作为图片宽度
            String wid = "";
            if (!StringUtils.isEquals(imageurl, "")) {
                String widStr = element.attr("width").trim();

                // Only digits are kept, e.g. width="600px" gives "600"; digits are concatenated,
                // so "12.5" gives "125".
                if (widStr != null && !"".equals(widStr)) {
                    for (int i = 0; i < widStr.length(); i++) {
                        char c = widStr.charAt(i);
                        if (c >= '0' && c <= '9') {
                            wid += widStr.charAt(i);
                        }
                    }
                }
            }
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displaymetrics);
            // Screen width in dp, e.g. 1080 px at density 3.0 gives 360.
            int screenWidth = (int) (windowManager.getDefaultDisplay().getWidth() / displaymetrics.density);// 屏幕宽（dp）
            // Images wider than the screen stretch to 100%, e.g. 600 on a 360 dp screen. More than
            // nine digits counts as too wide without parsing, which keeps parseInt within int
            // range, since nine digits peak at 999,999,999. Missing or narrower widths become
            // auto.
            if (!wid.isEmpty() && (wid.length() > 9 || screenWidth < Integer.parseInt(wid))) {
                element.attr("width", "100%").attr("height", "auto");
            } else {

                element.attr("width", "auto").attr("height", "auto");
            }
        }
        // Returns the whole cleaned document, including its html and body tags.
        return doc.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so the analytics library can pair them; keep the
        // two strings equal.
        MobclickAgent.onPageStart("DoProblemMultipleChoiceFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoProblemMultipleChoiceFragment");
    }


    /**
     * Bridge object registered under the name Android by initView(String); page scripts call its
     * annotated methods.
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
        public void toast(String str) {
        }

    }
}
