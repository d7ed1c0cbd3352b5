/*
 * Shows one question's answer analysis inside a pager. When the view is created, it reads the page
 * position and the record id from the arguments and fetches that question's analysis. It then
 * marks which options the student chose and whether each chosen one matched the answer. The
 * question and the analysis HTML go into two WebViews, the two answers into text views, and the
 * knowledge points into a tag group. The fetch is the only place that sets problemBean, infoBean
 * and KNOW_ID. The two knowledge buttons read that state, so they do nothing until the fetch has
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

import com.google.gson.Gson;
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
import java.math.BigInteger;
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
 * 答案解析-选择题
 */
@ContentView(R.layout.fragment_do_problem_multiple_choice)
public class DoProblemMultipleChoiceParsingFragment extends BaseFragment {

    public static final String TAG = "DoProblemMultipleChoiceParsingFragment";

    @ViewInject(R.id.doProblem_type_tv)
    private TextView doProblem_type_tv;//题型

    @ViewInject(R.id.doProblem_quesNum_tv)
    private TextView doProblem_quesNum_tv;//题号

    @ViewInject(R.id.doProblem_WebView)
    private WebView myWebView;//问题内容

    @ViewInject(R.id.doProblemChoice_cho_LLView)
    private LinearListView doProblem_cho_LLView;//选项

    @ViewInject(R.id.doProblem_myAns_tv)
    private TextView doProblem_myAns_tv;//你的答案

    @ViewInject(R.id.doProblem_trueAns_tv)
    private TextView doProblem_trueAns_tv;//正确答案

    //答案解析
    @ViewInject(R.id.doProblem_parsing_LLayout)
    private LinearLayout LidoProblem_parsing_LLayout;

    @ViewInject(R.id.doProblem_parsing_WebView)
    private WebView doProblem_parsing_WebView;//解析内容

    @ViewInject(R.id.doProblem_knowladge_TGroup)
    private TagGroup doProblem_knowladge_TGroup;//相关知识点

    private Context mContext;

    private Bundle bundle;

    /**
     * One-based question number, set from the pager position plus one. For example, position 0
     * becomes 1, which is sent as NU and shown as "1/N".
     */
    private int index = 0;//当前页码

    /**
     * Copy of the fetched option beans, rebuilt on each successful fetch and handed to the option
     * adapter.
     */
    private List<DoProblemAnsParsingBean.XX> list;
    private DoProblemOptionsParsingAdapter myAdapter;

    /**
     * Knowledge id taken from the fetched info. createTestPaper sends it as the ID parameter.
     */
    private String KNOW_ID;

    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;

    /**
     * Whole parsed analysis response. infoBean below is its INFO part, kept for the button
     * handlers.
     */
    private DoProblemAnsParsingBean problemBean;
    private DoProblemAnsParsingBean.INFO infoBean;

    /**
     * mContext is assigned before initData because every network callback uses it for resources
     * and toasts.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        initView();

        initData();
    }

    private void initView(){
        bundle = getArguments();
        // The pager position is zero-based, while the server question number and the "n/total"
        // label are one-based.
        index = FragmentPagerItem.getPosition(bundle)+1;

        LidoProblem_parsing_LLayout.setVisibility(View.VISIBLE);

        doProblem_bottom_LLayout.setVisibility(View.VISIBLE);
    }

    private void initData(){
        getExaminationInfo();
    }

    /**
     * xUtils binds these three ids to this method. The back button only hides the keyboard here.
     */
    @Event(value = {R.id.back,R.id.choKnowLadge_true_Btn,R.id.choKnowLadge_false_Btn})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()){
            case R.id.back:

                break;
            case R.id.choKnowLadge_true_Btn://真会
                // infoBean stays null until getExaminationInfo succeeds, so a tap before that is
                // ignored.
                if (infoBean == null) break;
                // Opens the question-asking screen for this subject, passing an empty image and
                // source type "1".
                startActivity(new Intent(mContext,AskQuestionActivity.class)
                        .putExtra("ANSWER_IMG","")
                        .putExtra("SOURCE_TYPE","1")
                        .putExtra("KM_ID",infoBean.getKM_ID())
                );
                break;
            case R.id.choKnowLadge_false_Btn://假会
                if (infoBean == null) break;
                createTestPaper();

                break;
        }
    }

    /**
     * Requests a new test paper built from the current grade, subject and knowledge id with fixed
     * TYPE 23, TREE_TYPE 1 and ANDU 1. On success it opens the problem screen for the returned
     * paper id.
     */
    private void createTestPaper(){
        RequestParams params = new RequestParams("http://api.example/live_api/wbapi/examination/createTestPaper.do");
        params.addQueryStringParameter("USER_ID",sp.getString("loginid",""));
        params.addQueryStringParameter("NJ_ID",infoBean.getNJ_ID());
        params.addQueryStringParameter("KM_ID",infoBean.getKM_ID());
        params.addQueryStringParameter("TYPE","23");
        params.addQueryStringParameter("TREE_TYPE","1");
        params.addQueryStringParameter("ANDU","1");
        params.addQueryStringParameter("ID",KNOW_ID);
        // getSign runs last, after every query parameter is added, and the params it returns
        // replace the local ones.
        params  = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject objectReturn = new JSONObject(s);
                    // A RESULT_CODE of 0 means success. RESULT_OBJECT arrives as a JSON string, so
                    // it is parsed a second time to read the paper ID.
                    if (objectReturn.getInt("RESULT_CODE")==0){
                        JSONObject object = new JSONObject(objectReturn.getString("RESULT_OBJECT"));
                        // CLEAR_TOP with SINGLE_TOP reuses a DoProblemActivity already on the back
                        // stack instead of stacking a new one.
                        startActivity(new Intent(mContext,DoProblemActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("ID",object.getString("ID"))
                                .putExtra("TYPE","23"));

                        // Tells subscribers that the problem sheet list should refresh now that a
                        // paper was created.
                        EventBus.getDefault().post(new PubEvents.DoProblemSheetRefreshListRefreshEvent());
                    }else{
                        // On any non-zero code, the server's own RESULT_MSG is shown to the user.
                        ToastUtils.show(mContext,objectReturn.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport failures are turned into a message by the base class's httpErrorMsg.
                NToast.shortToast(mContext, httpErrorMsg(throwable));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                NToast.shortToast(mContext,"cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Fetches the analysis of question number index within the record EVALUATION_ID and fills
     * every view from the response.
     */
    private void getExaminationInfo(){
        RequestParams params = new RequestParams("http://api.example/live_api/wbapi/analysis/getAnalysis.do");
        params.addQueryStringParameter("RECORD_ID",bundle.getString("EVALUATION_ID"));
        params.addQueryStringParameter("NU",String.valueOf(index));
        params  = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject objectReturn = new JSONObject(s);

                    int RESULT_CODE = objectReturn.getInt("RESULT_CODE");

                    // Code 1 shows a generic network toast and stops. Codes other than 0 and 1
                    // fall through with nothing done.
                    if (RESULT_CODE==1){
                        ToastUtils.show(mContext,"网络异常，请稍后重试");
                        return;
                    }

                    if (RESULT_CODE==0){
                        Gson gson = GlobalVar.gson;

                        // Gson needs a reflected Type here. The TypeToken subclass captures
                        // DoProblemAnsParsingBean so fromJson can build it, along with its nested
                        // INFO and XX lists.
                        Type userListType = new TypeToken<DoProblemAnsParsingBean>(){}.getType();

                        problemBean = gson.fromJson(objectReturn.getString("RESULT_OBJECT"),userListType);

                        infoBean = problemBean.getINFO();

                        // The TYPE argument picks the label prefix, and the server's type name
                        // follows in brackets. A type not listed leaves the text unchanged.
                        switch (Integer.parseInt(bundle.getString("TYPE"))){
                            case 1:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_12)+"("+infoBean.getTYPE_NAME()+")");
                                break;
                            case 16:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_09)+"("+infoBean.getTYPE_NAME()+")");
                                break;
                            case 18:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_10)+"("+infoBean.getTYPE_NAME()+")");
                                break;
                            case 22:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_11)+"("+infoBean.getTYPE_NAME()+")");
                                break;
                            case 23:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_13)+"("+infoBean.getTYPE_NAME()+")");
                                break;
                            case 24:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_14)+"("+infoBean.getTYPE_NAME()+")");
                                break;
                            case 25:
                                doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_15)+"("+infoBean.getTYPE_NAME()+")");
                                break;
                        }

                        // STU_ANSWER is a comma-separated list of option DETAIL_IDs. Every option
                        // whose id appears in it is flagged as chosen, so "x,y" flags the options
                        // with ids x and y.
                        if (infoBean.getSTU_ANSWER()!=null&&!infoBean.getSTU_ANSWER().equals("")){
                            String[] myAnsStr = infoBean.getSTU_ANSWER().split(",");
                            for (String aMyAnsStr : myAnsStr) {
                                for (DoProblemAnsParsingBean.XX bean : problemBean.getXX()) {
                                    if (aMyAnsStr.equals(bean.getDETAIL_ID())){
                                        bean.setCho(true);
                                    }
                                }
                            }
                        }

                        // For each correct id, every chosen option is set to "2" if its id equals
                        // that correct id, and to "3" otherwise. A later id overwrites the mark
                        // from an earlier one, so a chosen option keeps the mark decided by the
                        // last id. Options that were not chosen get no mark.
                        if (infoBean.getITEM_ANSWER()!=null&&!infoBean.getITEM_ANSWER().equals("")){
                            String[] myAnsStr = infoBean.getITEM_ANSWER().split(",");
                            for (String aMyAnsStr : myAnsStr) {
                                for (DoProblemAnsParsingBean.XX bean : problemBean.getXX()) {
                                    if (aMyAnsStr.equals(bean.getDETAIL_ID())&&bean.isCho()){//选中，且与答案一致
                                        bean.setChoTrueOrFalse("2");
                                    }else if (bean.isCho()){
                                        bean.setChoTrueOrFalse("3");
                                    }
                                }
                            }
                        }

                        // Renders the question stem through the WebView helper, which resizes wide
                        // images first.
                        initView(problemBean.getINFO().getITEM_NAME(),myWebView);
                        // Shows the position as "current/total", for example "3/10".
                        doProblem_quesNum_tv.setText(index+"/"+infoBean.getITEM_NUM());

                        list = new ArrayList<>();
                        // A null option list leaves list empty, so the adapter still gets a
                        // non-null list.
                        if (problemBean.getXX()!=null)
                            list.addAll(problemBean.getXX());

                        // The adapter receives the marked copies plus the literal mode "2".
                        myAdapter = new DoProblemOptionsParsingAdapter(mContext,list,"2");
                        doProblem_cho_LLView.setAdapter(myAdapter);

                        //答案解析
                        if (StringUtils.isEmpty(infoBean.getSTU_ANSWER())){
                            doProblem_myAns_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_31));
                        }else{
                            doProblem_myAns_tv.setText(infoBean.getSTU_ANSWER());
                        }

                        doProblem_trueAns_tv.setText(infoBean.getITEM_ANSWER());

                        initView(infoBean.getITEM_ANALYSIS(),doProblem_parsing_WebView);

                        // Saved for the "false" knowledge button, which sends it to
                        // createTestPaper.
                        KNOW_ID = infoBean.getKNOW_ID();

                        String KNOW_NAME = infoBean.getKNOW_NAME();
                        // A missing knowledge name falls back to "暂无", which yields a single tag.
                        if (!TextUtils.isEmpty(infoBean.getKNOW_NAME()))
                            KNOW_NAME = infoBean.getKNOW_NAME();
                        else
                            KNOW_NAME = "暂无";
                        List<Tag> tagList = new ArrayList<>();

                        // Names are comma-separated, and each becomes its own type-0 tag. For
                        // example, "a,b" gives two tags.
                        String[] strs  = KNOW_NAME.split(",");

                        for(int i = 0;i < strs.length;i++){
                            Tag tag = new Tag();
                            tag.setType(0);
                            tag.setTagText(strs[i]);
                            tagList.add(tag);
                        }

                        doProblem_knowladge_TGroup.setTags(tagList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                NToast.shortToast(mContext,"cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 配置WebView并加载处理过图片尺寸的HTML文本
     * @param html
     * @param v
     */
    private void initView(String html,WebView v){
        // 启用javascript
        v.getSettings().setJavaScriptEnabled(true);
        // Focus is requested so the WebView can take input once it is shown.
        v.requestFocus();
        v.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        v.setVerticalScrollBarEnabled(false);
        v.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        v.getSettings().setDomStorageEnabled(true);
        // Pages are never served from the HTTP cache, so each load uses the content given here.
        v.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 启用应用缓存
        v.getSettings().setAppCacheEnabled(true);

        // Exposes the object below to page scripts as window.Android. Both of its methods have
        // empty bodies.
        v.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");
        // Returning true after loadUrl keeps link navigation inside this WebView rather than
        // handing it to another app.
        v.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  // 当打开新链接时，使用当前的 WebView，不会使用系统其他浏览器
                return true;
            }
        });
        // The base URL is null, so the HTML is loaded as inline data after its images have been
        // rewritten.
        v.loadDataWithBaseURL(null, getNewContent(html), "text/html", "utf-8", null);
    }


    /**
     * Rewrites every img tag so that wide images fit the screen. For each image, its serialized
     * HTML is split at the first "height". Every digit before that point is collected into a width
     * string, even digits from the src. For example, src "p1.png" with width="500" yields "1500".
     * Images with no such digits are sized "auto".
     */
    public String getNewContent(String htmltext) {

        org.jsoup.nodes.Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {
            String width = "";
            String tmep = element.toString();
            if (!StringUtils.isEquals(tmep, "")) {
                // 取"height"之前部分中的数字作为图片宽度
                String[] strarry = tmep.split("height");
                String regEx = strarry[0].trim();
                if (regEx != null && !"".equals(regEx)) {
                    for (int i = 0; i < regEx.length(); i++) {
                        if (regEx.charAt(i) >= 48 && regEx.charAt(i) <= 57) {
                            width += regEx.charAt(i);
                        }
                    }
                }
            }

            // The screen width is read for each image and converted from pixels to
            // density-independent units. For example, 1080 px at density 3 gives 360.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width2 = wm.getDefaultDisplay().getWidth();
            int width3 = (int) (width2/dm.density);
            // BigInteger is used because the collected digit string can be longer than any int or
            // long. An image wider than the screen gets 100% width. All others get auto, and both
            // cases set height to auto.
            if (!"".equals(width) && new BigInteger(width).compareTo(BigInteger.valueOf(width3)) > 0 ) {
                element.attr("width", "100%").attr("height", "auto");
            } else {
                element.attr("width", "auto").attr("height", "auto");
            }
        }
        // Returns the whole re-serialized document, including the html and body wrappers that
        // Jsoup adds when parsing.
        return doc.html();
    }

    /**
     * Inner class, so it holds a reference to the fragment. It also keeps its own Context copy.
     */
    public class JavaScriptInterface {

        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void change(){
        }

        @JavascriptInterface
        public void toast(String mTitle){
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause, so the two calls always come as a pair
        // per visible period.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Declared but not read by this class, which passes the same literals directly.
     */
    static final String mimeType = "text/html";
    static final String encoding = "utf-8";
}
