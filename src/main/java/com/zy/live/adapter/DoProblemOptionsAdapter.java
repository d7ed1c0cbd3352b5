/*
 * Binds one question's answer options to list rows. Each row shows a badge next to the option
 * body, either as plain text or as rendered HTML. getView inflates or reuses a row, keeps its
 * injected views in a ViewHolder stored as the view tag, and calls refresh, which reads the option
 * at that position from the shared list and picks the layout from the adapter-wide type. HTML
 * bodies go through initView, which loads the output of getNewContent, where each img is resized
 * against the screen width in dp.
 */
package com.zy.live.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.bean.DoProblemBean;

import java.math.BigInteger;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoProblemOptionsAdapter extends BaseAdapter {
    static final String encoding = "utf-8";
    static final String mimeType = "text/html";
    /**
     * Option data shared by the adapter and every ViewHolder. The constructor keeps the caller's
     * list itself, so later changes to it show up when a row is next refreshed.
     */
    private List<DoProblemBean.XX> list;
    private Context mContext;
    /**
     * Display mode for all rows: "1" shows the body as plain text with a true or false image
     * badge, and any other value renders the body as HTML in the WebView.
     */
    private String type;

    public DoProblemOptionsAdapter(Context mContext, List<DoProblemBean.XX> list, String type) {
        this.mContext = mContext;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // With no row to reuse, a new one is inflated and xUtils fills the ViewHolder's annotated
        // fields from it once. A reused row already carries its ViewHolder in its tag.
        if(convertView == null){
            //初始化
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_do_problem_options,parent,false);
            //通过viewUtil 获取每个item的具体id
            x.view().inject(mViewHolder,convertView);
            //设置缓存
            convertView.setTag(mViewHolder);
        }else{
            //如果已经存在 则取出缓存的ViewHolder
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        // Refresh runs on both paths, so a reused row is rebound to the option at its new position
        // instead of showing the old one.
        mViewHolder.refresh(position,convertView);
        return convertView;
    }

    public class ViewHolder {


        /**
         * Bridge object that initView registers on the WebView as "Android". Only methods marked
         * JavascriptInterface can be called from page script.
         */
        public class JavaScriptInterface {

            Context mContext;

            JavaScriptInterface(Context c) {
                mContext = c;
            }

            /**
             * 提供一个不带参数的javascript方法调用<br>
             */
            @JavascriptInterface
            public void change() {

            }

            /**
             * 提供一个带参数的javascript方法调用<br>
             */
            @JavascriptInterface
            public void toast(String s) {

            }
        }

        /**
         * 题目选项ABCD
         */
        @ViewInject(R.id.doProblem_choose_TV)
        private TextView doProblem_choose_TV;
        /**
         * 题目页详细选项
         */
        @ViewInject(R.id.doProblem_content_TV)
        private TextView doProblem_content_TV;
        /**
         * 选项中的WebView
         */
        @ViewInject(R.id.doProblem_choose_content_WebView)
        private WebView myWebView;

        /**
         * Binds the row to the option at position. Type "1" puts DETAIL_NAME in the text view and
         * hides the WebView. Any other type shows DETAIL_ID on the badge, renders DETAIL_NAME as
         * HTML and colours the badge by isCho.
         */
        public void refresh(int position, View convertView) {
            DoProblemBean.XX xx = list.get(position);
            if (StringUtils.isEquals("1", type)) {
                doProblem_content_TV.setVisibility(View.VISIBLE);
                myWebView.setVisibility(View.GONE);
                doProblem_content_TV.setText(xx.getDETAIL_NAME());
                // The badge image follows DETAIL_ID: "1" gets the true image and any other value
                // gets the false image.
                if (StringUtils.isEquals(xx.getDETAIL_ID(), "1")) {
                    if (xx.isCho()) {
                        doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_do_problem_true_01));
                    } else {
                        doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_do_problem_true_01));
                    }
                } else {
                    if (xx.isCho()) {
                        doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_do_problem_false_01));
                    } else {
                        doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.mipmap.ic_do_problem_false_01));
                    }
                }

            } else {
                doProblem_choose_TV.setText(xx.getDETAIL_ID());
                doProblem_content_TV.setVisibility(View.GONE);
                myWebView.setVisibility(View.VISIBLE);
                initView(xx.getDETAIL_NAME(),myWebView);
                // A chosen option gets a light blue badge with white text, and the others get a
                // gray badge with the ordinary text color. Both branches set background and color,
                // so no style carries over from a reused row.
                if (xx.isCho()) {
                    doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.color.blueLight));
                    doProblem_choose_TV.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    doProblem_choose_TV.setTextColor(mContext.getResources().getColor(R.color.app_tv_ordinary_color));
                    doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.color.doProblem_gray_choose));
                }
            }
        }

        /**
         * Runs on every bind, so a reused WebView gets its settings, bridge and client set again
         * before the new option's HTML is loaded.
         */
        private void initView(String name,WebView myWebView) {
            WebSettings settings = myWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            myWebView.setVerticalScrollBarEnabled(false);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            myWebView.getSettings().setDomStorageEnabled(true);

            //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
            //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
            //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
            //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            myWebView.getSettings().setAppCacheEnabled(true);
            myWebView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");
            myWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in this same view and returning true keeps link navigation
                    // inside the row's WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            // The resized HTML is loaded as a UTF-8 text/html string, with no base URL and no
            // history URL.
            myWebView.loadDataWithBaseURL(null, getNewContent(name),mimeType, encoding, null);

        }


        /**
         * 对html中的img节点设置宽高，适配android webview的加载
         */
        public  String getNewContent(String htmltext) {
            // Jsoup wraps the fragment in a full document, so the returned string has html, head
            // and body elements around the original markup.
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                String width = "";
                String str = element.toString();
                if(str != null && !"".equals(str)){

                    // The width is the first run of digits in the tag's width attribute.
                    // For <img src="a.png" width="600" height="400"> that is "600".
                    // If the tag has no width attribute, the width stays empty.
                    String suffixStrings = element.attr("width").trim();
                    if(suffixStrings != null && !"".equals(suffixStrings)){
                        for(int i = 0;i<suffixStrings.length();i++){
                            //如果此字符是数值 则存入
                            if('0' <= suffixStrings.charAt(i)  && suffixStrings.charAt(i)<= '9'){
                                width += suffixStrings.charAt(i);
                            } else if(!"".equals(width)){
                                break;
                            }
                        }
                    }

                }
                WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // Screen width in dp is pixels divided by density. For example, 1080 px at density
                // 3.0 gives 360 dp, so an img with width 600 becomes 100% wide and one with width
                // 300 becomes auto.
                int mWidth = (int)(wm.getDefaultDisplay().getWidth() / dm.density);// 屏幕宽度（dp）

                // Images wider than the screen in dp are stretched to 100% of the page width, and
                // the rest keep their natural width. Height is always auto so the aspect ratio
                // holds. The digits are compared without an int range limit.
                if (!"".equals(width) && new BigInteger(width).compareTo(BigInteger.valueOf(mWidth)) > 0) {
                    element.attr("width", "100%").attr("height", "auto");
                } else {
                    // This branch also takes images with no readable width. The empty check fails
                    // first, so BigInteger, which rejects an empty string, is never reached.
                    element.attr("width", "auto").attr("height", "auto");}

            }
            return doc.toString();
        }

    }


    /**
     * 更新某个item的数据
     */
    public void updateView(View itemView, int itemIndex) {
        // A null row is ignored. Otherwise the row must have come from getView, because its tag is
        // cast to ViewHolder, and itemIndex must be a valid index into the list.
        if (itemView == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) itemView.getTag();
        holder.refresh(itemIndex, itemView);
    }

}
