/*
 * Hosts a web page in a WebView and gives the page's scripts a small bridge back into native
 * screens. The intent extras choose the page (urlPath) and the title (module); module "1" also
 * adds a header button that opens this same activity on a feedback page as module "2". Links
 * clicked in the page load in the same WebView, and the back key walks the page history before
 * closing. Page script calls window.Android methods to show toasts or to open course details,
 * paper analysis and evaluation screens.
 */
package com.zy.live.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.doProblem.DoProblemParsingActivity;
import com.zy.live.activity.evaluating.ChoEvaluatingWayActivity;
import com.zy.live.activity.evaluating.ChoKnowlagdeActivity;
import com.zy.live.activity.evaluating.EvaluatingHistoryActivity;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;

import java.util.Date;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_local_web)
public class LocalWebActivity extends BaseActivity {
    private Context context;

    @ViewInject(R.id.localWebView)
    private WebView myWebView;

    private String urlPath = null;
    private String type = null;
    private String module = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        context = this;

        // The intent must carry extras, as getExtras() is dereferenced here and again in initTitle
        // and initView.
        type = getIntent().getExtras().getString("type");

        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        module = getIntent().getExtras().getString("module");
        // A missing or empty module falls back to the app name; a value outside "0" to "5" sets no
        // title.
        if (TextUtils.isEmpty(module))
            setTitle(R.string.app_name);
        else {
            if (module.equals("0"))
                setTitle(R.string.title_tv_51);
            else if (module.equals("1")) {
                setTitle(R.string.title_tv_33);
                setHeadLeftButtonVisibility(View.VISIBLE);

                final Button fbtn = getHeadRightButton();
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_fq);
                drawable.setBounds(0, 0, 60, 60);//第一0是距左边距离，第二0是距上边距离，60分别是长宽
                fbtn.setCompoundDrawables(null, null, drawable, null);//只放右边
                fbtn.setPadding(0, 0, 30, 0);
                fbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current time in milliseconds and the stored login ID are appended as
                        // query parameters; the time makes each opened URL different.
                        String feedbackUrl = "http://www.web.example/H5/zuban/feedback.html?TYPE=APP&imgUpNum=3&tm="+(new Date()).getTime()+
                                "&USERID="+sp.getString("loginid","");
                        // The new screen gets module "2", so it takes its own title and adds no
                        // feedback button.
                        startActivity(new Intent(mContext, LocalWebActivity.class)
                                .putExtra("type", "1")
                                .putExtra("urlPath", feedbackUrl)
                                .putExtra("module", "2")
                        );
                    }
                });
            } else if (module.equals("2"))
                setTitle(R.string.title_tv_34);
            else if (module.equals("3"))
                setTitle(R.string.title_tv_45);
            else if (module.equals("4"))
                setTitle(R.string.title_tv_48);
            else if (module.equals("5"))
                setTitle(R.string.home_tv_01);
        }
    }

    private void initView() {
        urlPath = getIntent().getExtras().getString("urlPath");

        // JavaScript must be enabled for the page to reach the bridge registered below.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.requestFocus();
        //取消滚动条
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //启用DOM缓存
        myWebView.getSettings().setDomStorageEnabled(true);
        //采用不使用缓存只从网络获取数据
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        myWebView.getSettings().setAppCacheEnabled(true);
        /**
         * WebView加载js的事件，前端通过Android来调用方法传递参数。
         */
        myWebView.addJavascriptInterface(new JavaScriptInterface(context), "Android");
        // 设置此方法可在WebView中打开链接,反之用浏览器打开
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // rather than handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        myWebView.loadUrl(urlPath);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //点击返回按钮的时候判断有没有上一页
            if (myWebView.canGoBack()) {
                myWebView.goBack(); // goBack()表示返回WebView的上一页面
                return true;
            } else {
                finish();
                return true;
            }
        }
        // Keys other than back return false without calling the superclass handler.
        return false;
    }

    /**
     * Bridge object exposed to page script; each annotated method maps one script call to a toast
     * or to starting a native screen with the given IDs.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void toast(String name) {
            NToast.shortToast(mContext, name);
        }

        /**
         * 跳转至课程详情
         *
         * @param tc_id   课程ID
         * @param tc_type 课程类型
         */
        @JavascriptInterface
        public void toCourseDetails(String tc_id, String tc_type) {
            // CLEAR_TOP with SINGLE_TOP reuses a course details screen already in the task,
            // removing the screens above it and delivering the new IDs to it instead of stacking a
            // second copy.
            startActivity(new Intent(mContext, CourseDetailsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("tc_id", tc_id)
                    .putExtra("tc_type", tc_type));
        }
        /**
         * 跳转至做题解析
         *
         * @param id  试卷ID
         * @param type   试卷类型
         */
        @JavascriptInterface
        public void toEvaluateParsing(String id, String type) {
            startActivity(new Intent(mContext, DoProblemParsingActivity.class)
                    .putExtra("ID", id)
                    .putExtra("TYPE", type));
        }

        @JavascriptInterface
        public void toEvaluateCho() {
            Intent intent = new Intent(mContext, ChoEvaluatingWayActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toEvaluateChoKnowladge(String type) {
            // The knowledge-choice screen receives the page's type under the key TYPE.
            Intent intent = new Intent(mContext, ChoKnowlagdeActivity.class);
            intent.putExtra("TYPE", type);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toEvaluateHistoryList() {
            Intent intent = new Intent(mContext, EvaluatingHistoryActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void change() {
        }
    }

    private void initData() {

    }
}
