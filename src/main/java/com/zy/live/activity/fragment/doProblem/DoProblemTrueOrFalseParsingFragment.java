/*
 * Shows the analysis of one true-or-false question as a page in a pager. The page position from
 * the fragment arguments, plus one, becomes the question number. That number and the evaluation id
 * are sent to the analysis endpoint. The reply callback builds two fixed options and marks the
 * student's choice against the correct answer. It then fills the option list, the question and
 * analysis WebViews, the answer labels and the knowledge tags, and stores infoBean and KNOW_ID.
 * The two knowledge buttons need that stored state: they do nothing until a reply has loaded.
 */
package com.zy.live.activity.fragment.doProblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.zy.live.activity.answer.AskQuestionActivity;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.adapter.DoProblemOptionsParsingAdapter;
import com.zy.live.bean.DoProblemAnsParsingBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：作答页--判断题--解析页
 */
@ContentView(R.layout.fragment_do_problem_true_or_false)
public class DoProblemTrueOrFalseParsingFragment extends BaseFragment {

    /**
     * Page name passed to the analytics agent in onResume and onPause, so each start is paired
     * with an end.
     */
    public static final String TAG = "DoProblemTrueOrFalseParsingFragment";
    /**
     * 上下文
     */
    private Context mContext;

    @ViewInject(R.id.doProblem_WebView)
    private WebView myWebView;
    @ViewInject(R.id.doProblem_cho_LLView)
    private LinearListView doProblem_cho_LLView;
    @ViewInject(R.id.doProblem_parsing_LLayout)
    private LinearLayout LidoProblem_parsing_LLayout;
    @ViewInject(R.id.doProblem_type_tv)
    private TextView doProblem_type_tv;

    @ViewInject(R.id.doProblem_quesNum_tv)
    private TextView doProblem_quesNum_tv;

    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;

    @ViewInject(R.id.doProblem_parsing_WebView)
    private WebView doProblem_parsing_WebView;

    /**
     * Parsed reply; it holds both the INFO block and the option list XX that the reply callback
     * extends.
     */
    private DoProblemAnsParsingBean problemBean;
    /**
     * Stays null until a reply with code 0 is parsed; the click handler checks it so the buttons
     * do nothing before then.
     */
    private DoProblemAnsParsingBean.INFO infoBean;
    /**
     * The same list instance the adapter received in initView; rows are added to it in place, so
     * the adapter sees them after notifyDataSetChanged.
     */
    private List<DoProblemAnsParsingBean.XX> list;
    private DoProblemOptionsParsingAdapter myAdapter;

    //知识点
    private String KNOW_ID;

    private Bundle bundle;
    /**
     * One-based question number: it is sent as NU, shown as "index/total" and used to build the
     * request.
     */
    private int index = 0;//当前展示哪一页
    @ViewInject(R.id.doProblem_myAns_tv)
    private TextView doProblem_myAns_tv;
    @ViewInject(R.id.doProblem_trueAns_tv)
    private TextView doProblem_trueAns_tv;
    @ViewInject(R.id.doProblem_knowladge_TGroup)
    private TagGroup doProblem_knowladge_TGroup;

    /**
     * initView must run before initData, because the request reads bundle and index and its
     * callback writes into list and myAdapter, which initView sets up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        initView();
        initData();

    }

    private void initView() {
        bundle = getArguments();
        // Pager positions start at 0, so position 0 gives index 1, the first question.
        index = FragmentPagerItem.getPosition(bundle) + 1;

        // The parsing and bottom layouts start hidden; this fragment only sets them to GONE.
        LidoProblem_parsing_LLayout.setVisibility(View.GONE);
        doProblem_bottom_LLayout.setVisibility(View.GONE);

        list = new ArrayList<>();

        // The adapter is bound to the empty list now and gets its rows when the reply arrives; "1"
        // is passed through unchanged.
        myAdapter = new DoProblemOptionsParsingAdapter(mContext, list, "1");
        doProblem_cho_LLView.setAdapter(myAdapter);
    }

    private void initData() {

        getExaminationInfo();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Bound by xUtils to three view ids; the back id has no case here, so for it the keyboard is
     * only hidden.
     */
    @Event(value = {R.id.back, R.id.choKnowLadge_false_Btn, R.id.choKnowLadge_true_Btn})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            //知识点不懂
            case R.id.choKnowLadge_false_Btn:
                // Requests built from infoBean would fail before the analysis reply has loaded, so
                // the tap is ignored.
                if (infoBean == null) break;
                createTestPaper();
                break;
            //知识点懂透了
            case R.id.choKnowLadge_true_Btn:
                if (infoBean == null) break;
                // Opens the question-asking screen with an empty image, source type "1" and the
                // question's KM_ID.
                startActivity(new Intent(mContext, AskQuestionActivity.class)
                        .putExtra("ANSWER_IMG", "")
                        .putExtra("SOURCE_TYPE", "1")
                        .putExtra("KM_ID", infoBean.getKM_ID()));
                break;
        }
    }

    /**
     * 生成习题单(知识点)
     */
    private void createTestPaper() {
        // The user id comes from the stored "loginid" preference (empty if unset). TYPE "23" is
        // the code the type switch below labels as a judgment question. ID is the KNOW_ID saved
        // from the last analysis reply.
        RequestParams params = new RequestParams("http://app.example/live_api/wbapi/examination/createTestPaper.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", infoBean.getNJ_ID());
        params.addQueryStringParameter("KM_ID", infoBean.getKM_ID());
        params.addQueryStringParameter("TYPE", "23");
        params.addQueryStringParameter("TREE_TYPE", "1");
        params.addQueryStringParameter("ANDU", "1");
        params.addQueryStringParameter("ID", KNOW_ID);

        // Only the signed copy of the parameters is sent.
        RequestParams params2 = SignUtil.getSign(params);

        x.http().get(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // RESULT_CODE 0 means success; any other code shows the server's RESULT_MSG.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {

                        // RESULT_OBJECT arrives as a JSON string and is parsed a second time to
                        // read the new paper's ID.
                        jsonObject = new JSONObject(jsonObject.getString("RESULT_OBJECT"));

                        // SINGLE_TOP plus CLEAR_TOP reuses a DoProblemActivity already in the back
                        // stack and removes the activities above it. The event posted right after
                        // tells the answer-sheet screen to reload.
                        startActivity(new Intent(mContext, DoProblemActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("ID", jsonObject.getString("ID")).putExtra("TYPE", "23"));
                        //通知答题卡Activity执行数据重新装载
                        EventBus.getDefault().post(new PubEvents.DoProblemSheetRefreshListRefreshEvent());
                    } else
                        ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG"));

                } catch (JSONException e) {
                    // A reply that is not the expected JSON is reported to the user as a network
                    // error.
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures are turned into a message by httpErrorMsg and shown briefly.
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
     * Loads the analysis of one question: RECORD_ID is the EVALUATION_ID argument and NU is the
     * one-based index, so page position 2 asks for question 3.
     */
    private void getExaminationInfo() {

        RequestParams params = new RequestParams("http://app.example/live_api/wbapi/analysis/getAnalysis.do");
        params.addQueryStringParameter("RECORD_ID", bundle.getString("EVALUATION_ID"));//测评id
        params.addQueryStringParameter("NU", String.valueOf(index));
        RequestParams params2 = SignUtil.getSign(params);

        x.http().get(params2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only codes 0 and 1 are handled; any other code leaves the page unchanged
                    // without a message.
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    switch (resultCode) {
                        case 0://0-成功

                            Type jsonType = new TypeToken<DoProblemAnsParsingBean>() {
                            }.getType();
                            // The TypeToken gives Gson the full generic type of the bean,
                            // including its nested INFO and XX parts.
                            problemBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), jsonType);
                            infoBean = problemBean.getINFO();

                            // TYPE comes from the fragment arguments, not from the reply. A code
                            // not in the listed cases leaves the type label unchanged.
                            switch (Integer.parseInt(bundle.getString("TYPE"))) {
                                //选择
                                case 1:
                                    doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_12)
                                            + "(" + infoBean.getTYPE_NAME() + ")");
                                    break;
                                //填空
                                case 16:
                                    doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_09)
                                            + "(" + infoBean.getTYPE_NAME() + ")");
                                    break;
                                //简答
                                case 18:

                                    doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_10)
                                            + "(" + infoBean.getTYPE_NAME() + ")");
                                    break;
                                //阅读
                                case 22:
                                    doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_11)
                                            + "(" + infoBean.getTYPE_NAME() + ")");
                                    break;
                                //判断
                                case 23:
                                    doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_13)
                                            + "(" + infoBean.getTYPE_NAME() + ")");
                                    break;
                                //材料题
                                case 24:
                                    doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_14)
                                            + "(" + infoBean.getTYPE_NAME() + ")");
                                    break;
                                //完形填空
                                case 25:
                                    doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_15)
                                            + "(" + infoBean.getTYPE_NAME() + ")");
                                    break;
                            }

                            // The two options are built here with ids "1" and "2" rather than
                            // taken from the reply, and are appended to whatever XX list the reply
                            // carried.
                            DoProblemAnsParsingBean.XX xxx1 = new DoProblemAnsParsingBean.XX();
                            xxx1.setDETAIL_ID("1");
                            xxx1.setDETAIL_NAME("正确");

                            DoProblemAnsParsingBean.XX xxx2 = new DoProblemAnsParsingBean.XX();
                            xxx2.setDETAIL_ID("2");
                            xxx2.setDETAIL_NAME("错误");

                            problemBean.getXX().add(xxx1);
                            problemBean.getXX().add(xxx2);

                            //标记学生所选的选项
                            if (infoBean.getSTU_ANSWER() != null) {
                                if (!infoBean.getSTU_ANSWER().equals("")) {
                                    String[] infoSTU_ANSWER = infoBean.getSTU_ANSWER().split(",");
                                    for (String anInfoSTU_ANSWER : infoSTU_ANSWER) {
                                        for (DoProblemAnsParsingBean.XX xx : problemBean.getXX()) {
                                            if (anInfoSTU_ANSWER.equals(xx.getDETAIL_ID())) {
                                                xx.setCho(true);
                                            }
                                        }
                                    }

                                }
                            }

                            // Each pass over an answer id rewrites the mark of every chosen
                            // option: "2" if the id matches, "3" if not. Example: student "2" and
                            // answer "1" gives option 2 the mark "3". With several answer ids, the
                            // mark from the last id stands.
                            if (infoBean.getITEM_ANSWER() != null) {
                                if (!infoBean.getITEM_ANSWER().equals("")) {

                                    String[] infoITEM_ANSWER = infoBean.getITEM_ANSWER().split(",");
                                    for (String anInfoITEM_ANSWER : infoITEM_ANSWER) {
                                        for (DoProblemAnsParsingBean.XX xx : problemBean.getXX()) {
                                            if (anInfoITEM_ANSWER.equals(xx.getDETAIL_ID()) && xx.isCho()) {
                                                xx.setChoTrueOrFalse("2");
                                            } else if (xx.isCho()) {
                                                xx.setChoTrueOrFalse("3");
                                            }
                                        }
                                    }

                                }
                            }

                            // Loads the question stem into the upper WebView through the
                            // content-loading overload of initView.
                            initView(problemBean.getINFO().getITEM_NAME(), myWebView);

                            // For example, index 3 with ITEM_NUM 10 shows "3/10".
                            doProblem_quesNum_tv.setText(index + "/" + infoBean.getITEM_NUM());

                            if (problemBean.getXX() != null) {
                                // The rows are copied into the adapter's own list and then the
                                // adapter is told to redraw.
                                list.addAll(problemBean.getXX());
                                myAdapter.notifyDataSetChanged();
                            }

                            // If there is no student answer, a placeholder string is shown;
                            // otherwise the raw comma-separated ids are shown.
                            if (StringUtils.isEmpty(infoBean.getSTU_ANSWER())) {
                                doProblem_myAns_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_31));
                            } else {
                                doProblem_myAns_tv.setText(infoBean.getSTU_ANSWER());
                            }


                            doProblem_trueAns_tv.setText(infoBean.getITEM_ANSWER());
                            initView(infoBean.getITEM_ANALYSIS(), doProblem_parsing_WebView);

                            // Saved for createTestPaper, which sends it as ID.
                            KNOW_ID = infoBean.getKNOW_ID();

                            // KNOW_NAME is comma-separated; for example "A,B" gives two tags. An
                            // empty or null name gives a single "暂无" tag.
                            String knowStr = TextUtils.isEmpty(infoBean.getKNOW_NAME()) ? "暂无" : infoBean.getKNOW_NAME();

                            List<Tag> tags = new ArrayList<>();
                            String[] strType = knowStr.split(",");
                            for (int i = 0; i < strType.length; i++) {
                                Tag tag = new Tag();
                                tag.setType(0);
                                tag.setTagText(strType[i]);
                                tags.add(tag);
                            }

                            doProblem_knowladge_TGroup.setTags(tags);

                            break;
                        case 1://1-异常

                            // Code 1 is shown as a network error, the same as a JSON parse
                            // failure.
                            ToastUtils.show(mContext, "网络异常，请稍后重试");
                            break;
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
     * MIME type and charset passed to loadDataWithBaseURL for every HTML fragment.
     */
    static final String mimeType = "text/html";
    static final String encoding = "utf-8";

    /**
     * Configures a WebView and loads an HTML fragment into it. JavaScript is on and
     * JavaScriptInterface is exposed as "Android". Caching is off.
     */
    private void initView(String content, WebView wb) {

        wb.getSettings().setJavaScriptEnabled(true);
        //使页面获取焦点，防止点击无响应
        wb.requestFocus();
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wb.setVerticalScrollBarEnabled(false);
        wb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        wb.getSettings().setDomStorageEnabled(true);
        //开启H5(APPCache)缓存功能  //设置缓存模式
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.getSettings().setAppCacheEnabled(true);
        wb.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");
        // 链接在当前WebView中打开
        wb.setWebViewClient(new WebViewClient() {
            // Returning true after loadUrl keeps every link inside this WebView instead of handing
            // it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The base URL is null, and the content first goes through getNewContent so images fit the
        // screen.
        wb.loadDataWithBaseURL(null, getNewContent(content), mimeType, encoding, null);
    }

    /**
     * Page scripts can call Android.toast and Android.change, but both bodies are empty, so the
     * calls have no effect.
     */
    public class JavaScriptInterface {

        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void toast(String toast) {
        }

        @JavascriptInterface
        public void change() {
        }
    }

    // 处理图片大小
    public String getNewContent(String htmltext) {
        // For each img tag, the leading digits of its width attribute are compared with the screen
        // width in dp. Example: width "600px" gives 600, and a 1080-pixel screen at density 3 is
        // 360 dp. Since 600 > 360, the image gets width 100% and height auto. A width with no
        // leading digit, or no width at all, gives auto for both.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            String str = element.toString();

            String height = "";
            if (!StringUtils.isEquals(str, "")) {
                String value = element.attr("width").trim();
                if (value != null && !"".equals(value.trim())) {
                    String result = "";
                    for (int i = 0; i < value.length(); i++) {
                        if (value.charAt(i) >= '0' && value.charAt(i) <= '9') {
                            result += value.charAt(i);
                        } else {
                            break;
                        }
                    }
                    height = result;
                }
            }

            // The screen width in pixels is divided by density to get dp, so it can be compared
            // with the HTML width; this is recomputed for each image.
            WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int width = (int) (wm.getDefaultDisplay().getWidth() / metrics.density);

            if (!TextUtils.isEmpty(height) && width < Double.parseDouble(height)) {
                element.attr("width", "100%").attr("height", "auto");
            } else {

                element.attr("width", "auto").attr("height", "auto");
            }
        }
        // Returns the whole parsed document, so the fragment comes back wrapped in html and body
        // tags.
        return doc.toString();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the analytics page timing that onPause ends.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(TAG);
    }
}
