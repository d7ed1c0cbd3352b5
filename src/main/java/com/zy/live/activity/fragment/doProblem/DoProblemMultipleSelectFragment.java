/*
 * Shows one question of a paper as a page in a pager and lets the user mark several entries and
 * submit them. When the view is created, initView reads the pager arguments, derives the 1-based
 * question number and binds the shared list to the adapter. initData then fetches the question
 * with a signed GET request. On success it fills the header, loads the sanitized question HTML
 * into the WebView, pre-marks entries from a saved answer and fills the list. Taps toggle entries
 * in that same list, and the bottom button sends the marked DETAIL_IDs back before posting a
 * refresh event.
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
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_do_problem_muntiple_select)
public class DoProblemMultipleSelectFragment extends BaseFragment {
    /**
     * Used as the page name for the analytics start/end calls in onResume and onPause.
     */
    public static final String TAG = "DoProblemMultipleChoiceFragment";

    private Context mContext;
    private Bundle bundle;
    /**
     * 1-based question number, taken from the pager position plus one; it is sent as NU and shown
     * in the counter.
     */
    private int index = 0;
    @ViewInject(R.id.doProblem_type_tv)
    private TextView doProblem_type_tv;
    @ViewInject(R.id.doProblem_WebView)
    private WebView myWebView;
    @ViewInject(R.id.doProblemChoice_cho_LLView)
    private LinearListView doProblem_cho_LLView;
    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;
    @ViewInject(R.id.doProblem_quesNum_tv)
    private TextView doProblem_quesNum_tv;
    @ViewInject(R.id.doProblem_parsing_LLayout)
    private LinearLayout LidoProblem_parsing_LLayout;

    private DoProblemOptionsAdapter myAdapter;
    /**
     * Same instance the adapter holds, so appending to it and calling notifyDataSetChanged redraws
     * the list; answer reads its cho flags when submitting.
     */
    private List<DoProblemBean.XX> list;
    private DoProblemBean problemBean;
    /**
     * Stays null until the first successful load, so the submit button ignores taps before then.
     */
    private DoProblemBean.INFO infoBean;

    /**
     * MIME type and charset passed to loadDataWithBaseURL with the question HTML.
     */
    static final String mimeType = "text/html";
    static final String encoding = "utf-8";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // initView must run first, because getExaminationInfo reads bundle and index and fills the
        // list already attached to the adapter.
        initView();
        initData();
    }

    private void initView() {
        bundle = getArguments();
        // For example, pager position 0 gives index 1, which is requested as NU=1 and shown as
        // "1/N".
        index = FragmentPagerItem.getPosition(bundle)+1;
        LidoProblem_parsing_LLayout.setVisibility(View.GONE);

        list = new ArrayList<>();
        myAdapter = new DoProblemOptionsAdapter(mContext, list,"2");
        doProblem_cho_LLView.setAdapter(myAdapter);
        doProblem_cho_LLView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Flips only the tapped entry and never clears others, so any number can be marked
                // at once; tapping the same row twice unmarks it. updateView redraws just that row
                // instead of the whole list.
                DoProblemBean.XX xx = list.get(position);
                if (xx.isCho()) {
                    xx.setCho(false);
                } else {
                    xx.setCho(true);
                }
                myAdapter.updateView(view, position);
            }
        });
    }

    private void initData() {
        getExaminationInfo();
    }

    @Event({R.id.back, R.id.doProblemSheet_botom_Btn})
    private void onViewClickListener(View view) {
        // The keyboard is hidden for every click before the switch runs.
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.back:
                // Back does nothing here beyond hiding the keyboard.
                break;
            case R.id.doProblemSheet_botom_Btn:
                if (infoBean == null) {
                    break;
                }
                // The refresh event is posted right after the request starts, without waiting for
                // its reply, and carries this question's index.
                answer(infoBean.getITEM_ID());
                EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent(index));
                break;
            default:
                break;
        }
    }

    /**
     * 提交用户答案
     */
    private void answer(String ITEM_ID) {
        RequestParams params = new RequestParams("http://app.edu-live.example/live_api/wbapi/examination/answer.do");
        // Joins the DETAIL_IDs of marked entries in list order; for example, marked "a" and "c"
        // give "a,c", and nothing marked sends an empty STU_ANSWER.
        String str = "";
        for (DoProblemBean.XX xx : list) {
            if (xx.isCho()) {
                if (str.equals("")) {
                    str = xx.getDETAIL_ID();
                } else {
                    str += ("," + xx.getDETAIL_ID());
                }
            }
        }
        // User id comes from the stored "loginid" value, or an empty string if none is stored.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
        params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));
        params.addQueryStringParameter("ITEM_ID", ITEM_ID);
        params.addQueryStringParameter("ANSWER_TYPE", "1");
        params.addQueryStringParameter("STU_ANSWER", str);
        params.addQueryStringParameter("SCORE", "");
        params.addQueryStringParameter("IS_T", "");
        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");

        // Signing runs after every query parameter is set, and its returned params replace the
        // local ones.
        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only RESULT_CODE 1 shows a message; any other code is accepted silently, and
                    // unparsable replies are only printed.
                    if (object.getInt("RESULT_CODE") == 1) {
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

    private void getExaminationInfo() {
        RequestParams params = new RequestParams("http://app.edu-live.example/live_api/wbapi/examination/getExaminationInfo.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
        // NU selects which question of the paper to fetch, using the 1-based index.
        params.addQueryStringParameter("NU", String.valueOf(index));
        params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));

        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int resultCode = object.getInt("RESULT_CODE");
                    // Code 1 shows a message and stops; only code 0 is parsed, and any other code
                    // leaves the page untouched.
                    if (resultCode == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        return;
                    }
                    if (resultCode == 0) {
                        Type type = new TypeToken<DoProblemBean>() {
                        }.getType();
                        // RESULT_OBJECT is read as a JSON string and turned into the bean with the
                        // shared Gson instance.
                        problemBean = GlobalVar.gson.fromJson(object.getString("RESULT_OBJECT"), type);
                        infoBean = problemBean.getINFO();
                        // Picks the header text by the TYPE argument and appends the type name in
                        // brackets; a value not listed leaves the header as it was.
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
                        // Restores a saved answer: "a,c" is split and every entry whose DETAIL_ID
                        // equals "a" or "c" is marked, while ids that match nothing are ignored.
                        // Marking happens before the entries are copied into list, so the first
                        // draw already shows them selected.
                        if (infoBean.getSTU_ANSWER() != null && !infoBean.getSTU_ANSWER().equals("")) {
                            for (String str : infoBean.getSTU_ANSWER().split(",")) {
                                for (DoProblemBean.XX xx : problemBean.getXX()) {
                                    if (str.equals(xx.getDETAIL_ID())) {
                                        xx.setCho(true);
                                    }
                                }
                            }
                        }
                        initWebView(problemBean.getINFO().getITEM_NAME(),myWebView);
                        // Counter text, for example "3/10" for the third of ten questions.
                        doProblem_quesNum_tv.setText(index + "/" + problemBean.getNUM());
                        if (problemBean.getXX() != null) {
                            // Appends to the shared list; it is filled once per view creation.
                            list.addAll(problemBean.getXX());
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures get the same message as a RESULT_CODE 1 reply.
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

    private void initWebView(String html_url, WebView webView) {
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        //禁用缓存机制
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);


        // The object is exposed to page script as "Android"; both of its methods are empty, so
        // calls from the page have no effect.
        webView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of being handed to another app; returning
                // true marks the load as handled here.
                view.loadUrl(url);
                return true;
            }
        });
        // Loads the rewritten HTML with no base URL, so only absolute resource addresses resolve.
        webView.loadDataWithBaseURL(null, getNewContent(html_url), mimeType, encoding, null);
    }

    //js通信接口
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


    public String getNewContent(String htmltext) {

        // Cleaning with the relaxed whitelist plus "style" on every element removes tags and
        // attributes outside that list before parsing. Each img is then sized against the screen.
        Document doc = Jsoup.parse(Jsoup.clean(htmltext, Whitelist.relaxed().addAttributes(":all", "style")));
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            final String tag = element.toString();
            String str = "";
            if (!StringUtils.isEquals(tag, "")) {
                // collect the digits appearing before "height" as the image width
                String[] arrayOfString = tag.split("height");
                // For example, `<img src="a.png" width="300" height="200">` keeps the part before
                // "height", whose digits give "300". A tag without "height" is scanned whole.
                String str2 = arrayOfString[0].trim();
                if (str2 != null && !"".equals(str2)) {
                    for (int j = 0; j < str2.length(); j++) {
                        if (str2.charAt(j) >= 48 && str2.charAt(j) <= 57) {
                            str += str2.charAt(j);
                        }
                    }
                }
            }

            // The screen width is turned from pixels into dp. For example, 1080 px at density 3.0
            // gives 360, and minus a 20 margin gives 340.
            WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int deviceScreenWidth = wm.getDefaultDisplay().getWidth();
            int width = (int) (deviceScreenWidth / outMetrics.density);
            int realWidth = width - 20;
            int imgWidth = 0;
            try {
                imgWidth = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                // No digits give an empty string, which fails to parse and becomes width 0, so the
                // image keeps its own size.
                imgWidth = 0;
            }
            // With realWidth 340, a 400-wide image is stretched to fill the width, and a 300-wide
            // one keeps its natural width; both get auto height to keep the aspect ratio.
            if(realWidth<imgWidth){
                element.attr("width","100%").attr("height", "auto");
            }else {
                element.attr("width","auto").attr("height", "auto");
            }
        }
        // Returns the whole document, including the html, head and body wrapper that Jsoup adds.
        return doc.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page time is counted only while the fragment is
        // resumed.
        MobclickAgent.onPageStart(TAG); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
