/*
 * Shows an HTML string from a ContentBean inside a WebView, in a dialog sized to 95% by 90% of the
 * display. Each onStart inflates the layout, keeps the WebView in a field, then has initView
 * configure it and load the content. Before loading, getNewContent rewrites every img tag to full
 * width with automatic height so that images fit the dialog. Links tapped in the page load in the
 * same WebView, and the cancel image is the only view wired to onClick, which dismisses.
 */
package com.zy.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zy.live.R;
import com.zy.live.bean.ContentBean;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 我们-评价服务-Dialog
 */

public class EvaluateServiceDialog extends Dialog implements View.OnClickListener {

    /**
     * Supplies the HTML through getBUSINESS_CONT, read again on every onStart.
     */
    private ContentBean contentBean;
    private Display display;
    private Context mContext;
    /**
     * Fixed to the evaluate-service layout by the public constructor.
     */
    private int mLayoutResId;
    private WebView myWebView;

    /**
     * Passed to loadDataWithBaseURL as the MIME type and text encoding of the rewritten HTML.
     */
    static final String mimeType = "text/html";
    static final String encoding = "utf-8";

    public static EvaluateServiceDialog newInstance(Context context, ContentBean contentBean, Display display) {
        return new EvaluateServiceDialog(context, contentBean, display);
    }

    public EvaluateServiceDialog(@NonNull Context context, ContentBean contentBean, Display display) {
        super(context, R.style.WinDialog);
        this.mContext = context;
        this.mLayoutResId = R.layout.dialog_evaluate_service;
        this.contentBean = contentBean;
        this.display = display;
    }

    /**
     * Assigns none of this class's fields; onStart reads mContext, contentBean, display and the
     * layout id, which only the other constructor sets.
     */
    protected EvaluateServiceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(mLayoutResId, null);
        ImageView cannelBtn = view.findViewById(R.id.EvaluateServiceCannelImgBtn);
        // Must be assigned before initView, which works on this field rather than on a parameter.
        myWebView = view.findViewById(R.id.dialogEvaluateServiceWView);
        initView(contentBean.getBUSINESS_CONT());

        cannelBtn.setOnClickListener(this);

        setContentView(view);
        //指定dialog宽高
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // E.g. a 1080 x 1920 display gives a 1026 x 1728 window.
        params.width = (int) (display.getWidth() * 0.95);
        params.height = (int) (display.getHeight() * 0.9);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    /**
     * 初始化WebView
     */
    private void initView(String BUSINESS_CONT) {
        //设置WebView属性
        //设置js代码有效
        myWebView.getSettings().setJavaScriptEnabled(true);
        //拿去焦点事件
        myWebView.requestFocus();
        //单列布局
        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //把滚动条去掉
        myWebView.setVerticalScrollBarEnabled(false);
        //设置高优先级
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置启用DOM storage API
        myWebView.getSettings().setDomStorageEnabled(true);
        WebSettings settings = myWebView.getSettings();
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true); // 启用缓存机制

        //设置网页不以系统浏览器打开
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps navigation inside the
                // dialog instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        //不显示html标签
        myWebView.loadDataWithBaseURL(null, getNewContent(BUSINESS_CONT), mimeType, encoding, null);

    }

    /*解决显示图片过大问题*/
    public static String getNewContent(String htmltext) {
        // Jsoup.parse wraps a fragment in html, head and body elements, so the returned string is
        // a whole document even when the input is only a fragment.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Overwrites any existing size attributes; e.g. an img with width=800 ends up with
            // width="100%" and height="auto".
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    public class JavaScriptInterface {

        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void toast(String name) {
        }

        @JavascriptInterface
        public void change() {
        }

    }
}
