/*
 * Shows the analysis of one answered multiple-choice question inside a pager. onViewCreated runs
 * initView, which reads the fragment arguments and pager position, then initData, which asks the
 * server for the analysis of that record and question number. The success callback fills the
 * shared problemBean and infoBean, marks which options the student chose and whether each was
 * right, and fills the type label, counter, option list, both answers, the question and analysis
 * HTML in two WebViews, and the knowledge tags. The two buttons then use infoBean either to build
 * a new practice paper or to open the question-asking screen; both do nothing until the load has
 * succeeded.
 */
package com.zy.live.activity.fragment.doProblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.zy.live.widget.StateButton;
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
 * Description（解析与多选题）
 */
@ContentView(R.layout.fragment_do_problem_muntiple_select)
public class DoProblemMultipleSelectParsingFragment extends BaseFragment {


    /**
     * Used as the page name for the analytics page start and end calls in onResume and onPause.
     */
    public static final String TAG = DoProblemMultipleSelectParsingFragment.class.getSimpleName();
    //=====题目======
    @ViewInject(R.id.doProblem_WebView)
    private WebView myWebView;

    @ViewInject(R.id.doProblem_quesNum_tv)
    private TextView doProblem_quesNum_tv;

    @ViewInject(R.id.doProblem_type_tv)
    private TextView doProblem_type_tv;

    @ViewInject(R.id.doProblemChoice_cho_LLView)
    private LinearListView doProblem_cho_LLView;

    @ViewInject(R.id.doProblem_trueAns_tv)
    private TextView doProblem_trueAns_tv;

    @ViewInject(R.id.doProblem_myAns_tv)
    private TextView doProblem_myAns_tv;

    @ViewInject(R.id.doProblem_knowladge_TGroup)
    private TagGroup doProblem_knowladge_TGroup;


    @ViewInject(R.id.doProblem_parsing_WebView)
    private WebView doProblem_parsing_WebView;


    //=====按钮======
    @ViewInject(R.id.doProblemSheet_botom_Btn)
    private StateButton doProblemSheet_botom_Btn;

    @ViewInject(R.id.doProblem_bottom2_LLayout)
    private LinearLayout doProblem_bottom2_LLayout;

    @ViewInject(R.id.doProblem_parsing_LLayout)
    private LinearLayout LidoProblem_parsing_LLayout;

    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;


    private Context mContext;

    /**
     * Options handed to the adapter, rebuilt as a fresh list on each successful load so the
     * adapter never holds the bean's own list.
     */
    private List<DoProblemAnsParsingBean.XX> list;

    //获取数据对象
    private DoProblemAnsParsingBean problemBean;

    /**
     * Stays null until the analysis request succeeds; the click handler checks it so that neither
     * button reads an unloaded question.
     */
    private DoProblemAnsParsingBean.INFO infoBean;

    /**
     * One-based question number, sent as NU in the request and shown as the numerator of the
     * counter.
     */
    private int index = 0;

    private Bundle bundle;
    /**
     * Knowledge point id copied from the loaded info and sent as ID when a practice paper is
     * created.
     */
    private String KNOW_ID;

    private DoProblemOptionsParsingAdapter myAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is kept here because the network callbacks, the adapter and getNewContent
        // all need a context after this point.
        mContext = getActivity();

        // Must run before initData, since it fills bundle and index, which the request reads.
        initView();

        initData();
    }

    private void initView() {
        bundle = getArguments();
        // The pager position is zero-based, so position 0 becomes question 1, as the server
        // expects.
        index = FragmentPagerItem.getPosition(bundle) + 1; //题目序号从1开始
        doProblemSheet_botom_Btn.setVisibility(View.GONE); //隐藏答题卡按钮
        doProblem_bottom2_LLayout.setVisibility(View.VISIBLE);
        LidoProblem_parsing_LLayout.setVisibility(View.VISIBLE);
        doProblem_bottom_LLayout.setVisibility(View.VISIBLE);

    }

    private void initData() {

        //获取题目解析
        getExaminationInfo();

    }

    /**
     * The listener is bound by numeric view ids while the switch matches R ids. A click on back
     * only hides the keyboard, and any id outside the cases does nothing further.
     */
    @Event(value = {2131296435, 2131296728, 2131296524, 2131296515},
            type = View.OnClickListener.class)
    private void onViewClickListener(View view) {
        hideSoftInputView(); //隐藏输入键盘
        switch (view.getId()) {
            case R.id.back:
                break;
            // Builds a practice paper from this question's knowledge point, but only once the
            // analysis is loaded.
            case R.id.choKnowLadge_false_Btn:
                if (infoBean == null) {
                    break;
                }
                //创建试卷
                createTestPaper();
                break;
            case R.id.choKnowLadge_true_Btn:
                if (infoBean == null) {
                    break;
                }
                //提问知识点内容
                startActivity(new Intent(mContext, AskQuestionActivity.class).putExtra("ANSWER_IMG", "").putExtra("SOURCE_TYPE", "1")
                        .putExtra("KM_ID", infoBean.getKM_ID()));
                break;
        }
    }

    //创建试卷
    private void createTestPaper() {
        // The paper request takes the user id from preferences, grade and subject from infoBean,
        // type 23, fixed tree type and ANDU values, and the knowledge id stored during the load.
        RequestParams params = new RequestParams("http://app.example/live_api/wbapi/examination/createTestPaper.do");

        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", infoBean.getNJ_ID());
        params.addQueryStringParameter("KM_ID", infoBean.getKM_ID());
        params.addQueryStringParameter("TYPE", "23");
        params.addQueryStringParameter("TREE_TYPE", "1");
        params.addQueryStringParameter("ANDU", "1");
        params.addQueryStringParameter("ID", KNOW_ID);

        // getSign is called after every parameter has been added, and its returned params replace
        // the local ones.
        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // RESULT_CODE 0 means success; RESULT_OBJECT arrives as a JSON string, so it
                    // is parsed a second time to read the new paper's ID.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("RESULT_OBJECT"));

                        // With CLEAR_TOP and SINGLE_TOP, an existing DoProblemActivity in the task
                        // is brought forward, the activities above it are removed, and it receives
                        // the new paper ID and type 23 instead of a second copy being created.
                        startActivity(new Intent(mContext, DoProblemActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("ID", jsonObject2.getString("ID"))
                                .putExtra("TYPE", "23")
                        );
                        // Posted after the new activity starts, so any listener for this event can
                        // reload its question sheet list.
                        EventBus.getDefault().post(new PubEvents.DoProblemSheetRefreshListRefreshEvent());
                    } else {
                        // Any non-zero code shows the server's own message; malformed JSON falls
                        // to the generic toast below.
                        ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast text comes from httpErrorMsg, which builds a message from the request
                // failure.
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


    //=====网络请求======

    /**
     * 获取题目解析
     */
    private void getExaminationInfo() {

        // The request sends the exam record id from the arguments and the one-based question
        // number.
        RequestParams params = new RequestParams("http://app.example/live_api/wbapi/analysis/getAnalysis.do");

        params.addQueryStringParameter("RECORD_ID", bundle.getString("EVALUATION_ID"));//考试记录ID。
        params.addQueryStringParameter("NU", String.valueOf(index));  //题目序号，第一道题目传序号1

        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 1 shows a generic toast, code 0 fills the screen, and any other code
                    // leaves the screen unchanged.
                    int code = jsonObject.getInt("RESULT_CODE");
                    if (code == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (code == 0) {
                        //解析数据
                        Type type = new TypeToken<DoProblemAnsParsingBean>() {
                        }.getType();
                        // RESULT_OBJECT is a JSON string that Gson maps onto the bean through the
                        // TypeToken.
                        problemBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        infoBean = problemBean.getINFO();

                        //设置题目类型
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

                        //标记已选选项
                        if (infoBean.getSTU_ANSWER() != null && !infoBean.getSTU_ANSWER().equals("")) {
                            // STU_ANSWER is a comma-separated list of option DETAIL_IDs; for
                            // example, "12,15" sets cho on the options whose ids are 12 and 15.
                            String[] ids = infoBean.getSTU_ANSWER().split(",");
                            //如果有选择就标记为选择（选择对或者错)
                            for (String s : ids) {
                                for (DoProblemAnsParsingBean.XX xx : problemBean.getXX()) {
                                    if (s.equals(xx.getDETAIL_ID())) {
                                        xx.setCho(true);
                                    }
                                }
                            }
                        }

                        //选项对错问题
                        if (infoBean.getITEM_ANSWER() != null && !infoBean.getITEM_ANSWER().equals("")) {
                            // Only chosen options get a verdict. With chosen ids "12,15" and
                            // ITEM_ANSWER "12,13", option 12 gets "2", option 15 gets "3", and
                            // option 13 keeps no mark because it was not chosen.
                            String[] ids = infoBean.getITEM_ANSWER().split(",");
                            //已选选项在正确答案中为选对，否则为选错
                            for (DoProblemAnsParsingBean.XX xx : problemBean.getXX()) {
                                if (!xx.isCho()) {
                                    continue;
                                }
                                boolean right = false;
                                for (String s : ids) {
                                    if (s.equals(xx.getDETAIL_ID())) {
                                        right = true;
                                    }
                                }
                                // "2" and "3" are the codes the parsing adapter receives for a
                                // chosen option that is right or wrong.
                                xx.setChoTrueOrFalse(right ? "2" : "3");
                            }
                        }

                        //设置题目
                        initView(problemBean.getINFO().getITEM_NAME(), myWebView);


                        //设置序号

                        doProblem_quesNum_tv.setText(index + "/" + infoBean.getITEM_NUM());

                        list = new ArrayList<>();

                        if (problemBean.getXX() != null) {
                            list.addAll(problemBean.getXX());
                        }

                        // The adapter gets the marked copy of the options and the mode string "2".
                        myAdapter = new DoProblemOptionsParsingAdapter(mContext, list, "2");
                        //设置选项
                        doProblem_cho_LLView.setAdapter(myAdapter);

                        //设置我的答案
                        if (StringUtils.isEmpty(infoBean.getSTU_ANSWER())) {
                            doProblem_myAns_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_31));
                        } else {
                            doProblem_myAns_tv.setText(infoBean.getSTU_ANSWER());
                        }

                        //设置正确答案
                        doProblem_trueAns_tv.setText(infoBean.getITEM_ANSWER());


                        //初始化解析
                        initView(infoBean.getITEM_ANALYSIS(), doProblem_parsing_WebView);

                        KNOW_ID = infoBean.getKNOW_ID();
                        // KNOW_NAME is comma-separated; "A,B" becomes two tags of type 0, and an
                        // empty value gives the single tag "暂无".
                        String tags = !TextUtils.isEmpty(infoBean.getKNOW_NAME()) ? infoBean.getKNOW_NAME() : "暂无";
                        List<Tag> tagsList = new ArrayList<>();

                        String[] tagsString = tags.split(",");

                        for (int i = 0; i < tagsString.length; i++) {
                            Tag tag = new Tag();
                            tag.setType(0);
                            tag.setTagText(tagsString[i]);
                            tagsList.add(tag);
                        }

                        doProblem_knowladge_TGroup.setTags(tagsList);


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
     * 初始化相关信息
     */
    private void initView(String content, final WebView mWebView) {

        // Sets up the given WebView and loads the HTML content after getNewContent has rewritten
        // its image sizes; it is used for both the question and the analysis.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mWebView.requestFocus();
        //窄列布局
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //去除垂直滚动条
        mWebView.setVerticalScrollBarEnabled(false);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);

        // 添加js交互接口类，并起别名
        mWebView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");

        // Returning true after loadUrl keeps every link that is followed inside this same WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 加载数据（基准URl为空）
        mWebView.loadDataWithBaseURL(null, getNewContent(content), mimeType, encoding, null);
    }

    /**
     * 修改WebView加载图片的大小
     */
    public String getNewContent(String htmltext) {

        // For each img tag, the text before the first "height" is kept and all of its digits are
        // collected. For <img src="a1.png" width="300" height="200">, that text is <img
        // src="a1.png" width="300">, which gives "1300".
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {

            String element1 = element.toString();
            String element2 = new String();
            if (!StringUtils.isEquals(element1, "")) {
                String[] split = element1.split("height");
                String str = split[0];
                str = str.trim();
                if (str != null && !"".equals(str)) {
                    for (int i = 0; i < str.length(); i++) {
                        if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                            element2 += str.charAt(i);
                        }
                    }
                }
            }
            // The screen width in pixels is divided by the density to get dp; for example, 1080 px
            // at density 3 gives 360 dp.
            WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int width1 = wm.getDefaultDisplay().getWidth();
            int dp = (int) (width1 / metrics.density);
            // An image counts as wide if its digit string is longer than nine characters, or if
            // its number is more than dp minus 20. The length test comes first, so parseInt never
            // sees more than nine digits. At 360 dp, "1300" is wide and gets width 100%, while
            // "300" or no digits gets auto; height is always set to auto.
            if (element2.length() > 9 || (!element2.isEmpty() && dp - 20 < Integer.parseInt(element2))) {
                element.attr("width", "100%").attr("height", "auto");
            } else {
                element.attr("width", "auto").attr("height", "auto");
            }
        }
        // Returns the whole parsed document as a string, so any text around the images is passed
        // on as well.
        return doc.toString();
    }

    /**
     * MIME type and encoding given to loadDataWithBaseURL for every WebView on this screen.
     */
    static final String mimeType = "text/html";
    static final String encoding = "utf-8";


    @Override
    public void onResume() {
        super.onResume();
        // Start and end calls use the same TAG, so each visible period of this page is counted as
        // one page view.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * 供网页调用的js交互接口
     */
    public class JavaScriptInterface {
        /**
         * Keeps the context passed in by the outer fragment when the interface is created in
         * initView.
         */
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void change() {
        }

        @JavascriptInterface
        public void toast(String content) {
        }
    }
}
