/*
 * Binds one question's options to list rows and colours each HTML option's badge by a per-option
 * status code rather than by selection. getView inflates or reuses a row, keeps the injected views
 * in a ViewHolder held in the view tag, and calls refresh with the position. refresh reads the
 * shared list and the adapter-wide type to choose plain text or HTML. HTML bodies go through
 * initView, which sets up the holder's WebView and loads getNewContent's output, where img sizes
 * are rewritten against the screen width in dp.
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
import com.zy.live.bean.DoProblemAnsParsingBean;

import java.math.BigInteger;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DoProblemOptionsParsingAdapter extends BaseAdapter {
    static final String encoding = "utf-8";
    static final String mimeType = "text/html";
    /**
     * Option data shared by the adapter and each ViewHolder. It is the caller's own list, so its
     * contents must stay valid for every position the adapter reports.
     */
    private List<DoProblemAnsParsingBean.XX> list;
    private Context mContext;
    /**
     * Display mode for every row: "1" shows the body as plain text with an image badge, and any
     * other value renders the body as HTML.
     */
    private String type;

    public DoProblemOptionsParsingAdapter(Context mContext, List<DoProblemAnsParsingBean.XX> list, String type) {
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
        // Ids are positions, so an id does not stay with an option when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A missing convertView means a fresh row is inflated and its annotated fields are
        // injected once. A reused row hands back its cached ViewHolder from the tag.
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
        // Called on both paths so that a reused row always reflects the option at the current
        // position.
        mViewHolder.refresh(position);
        return convertView;
    }

    public class ViewHolder {

        /**
         * Registered by initView under the name "Android". Page script can reach only the methods
         * marked JavascriptInterface.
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
         * 题目选项 ABCD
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
         * Binds the injected views to the option at position. Type "1" fills the text view and
         * hides the WebView. Any other type puts DETAIL_ID on the badge and renders DETAIL_NAME as
         * HTML.
         */
        public void refresh(int position) {
            DoProblemAnsParsingBean.XX xx = list.get(position);
            if (StringUtils.isEquals("1", type)) {
                doProblem_content_TV.setVisibility(View.VISIBLE);
                myWebView.setVisibility(View.GONE);
                doProblem_content_TV.setText(xx.getDETAIL_NAME());

                // DETAIL_ID "1" picks the true image for the badge, and every other DETAIL_ID
                // picks the false image.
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
                initView(xx.getDETAIL_NAME());
                // Status "2" gives a light blue badge with white text, and "3" gives a red badge
                // with white text. Any other status, for example "1", gives the gray badge with
                // ordinary text. Each branch sets both background and text color, so a reused row
                // is fully restyled.
                if (StringUtils.isEquals("2", xx.getChoTrueOrFalse())) {
                    doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.color.blueLight));
                    doProblem_choose_TV.setTextColor(mContext.getResources().getColor(R.color.white));
                } else if (StringUtils.isEquals("3", xx.getChoTrueOrFalse())) {
                    doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.color.app_red_color));
                    doProblem_choose_TV.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    doProblem_choose_TV.setBackground(mContext.getResources().getDrawable(R.color.doProblem_gray_choose));
                    doProblem_choose_TV.setTextColor(mContext.getResources().getColor(R.color.app_tv_ordinary_color));
                }
            }
        }

        /**
         * Works on the holder's own WebView and runs on each bind, so settings, bridge and client
         * are applied again before the option HTML loads.
         */
        private void initView(String name) {
            WebSettings settings = myWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            myWebView.requestFocus();
            // NARROW_COLUMNS asks the WebView to keep text columns within the screen width where
            // it can.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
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
                    // Loading the URL in this view and returning true keeps link navigation inside
                    // the row's WebView.
                    view.loadUrl(url);
                    return true;
                }
            });
            // The resized HTML is loaded as a UTF-8 text/html string without a base URL or history
            // URL.
            myWebView.loadDataWithBaseURL(null, getNewContent(name),mimeType, encoding, null);
        }


        /**
         * 对html中的img节点设置宽高，适配android webview的加载
         */
        public  String getNewContent(String htmltext) {
            // Jsoup builds a complete document around the fragment, so the returned HTML includes
            // html, head and body wrappers.
            Document doc = Jsoup.parse(htmltext);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                String width = "";
                // Reads the width attribute directly. Jsoup returns an empty string when the
                // attribute is missing, so the digit scan is skipped and width stays empty.
                String str = element.attr("width");
                if(str != null && !"".equals(str)){

                    // The digits of the img width attribute are joined into the width. For
                    // example, width="600px" yields "600". A missing attribute gives no width.
                    String[] splitStrings = str.split("height");
                    if(splitStrings != null){
                        String suffixStrings = splitStrings[0].trim();
                        if(suffixStrings != null && !"".equals(suffixStrings)){
                            // Every digit in the value is kept, not only the first run, so "1.5em"
                            // gives "15".
                            for(int i = 0;i<suffixStrings.length();i++){
                                //如果此字符是数值 则存入
                                if('0' <= suffixStrings.charAt(i)  && suffixStrings.charAt(i)<= '9'){
                                    width += suffixStrings.charAt(i);
                                }
                            }
                        }
                    }

                }
                WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // Pixels divided by density gives dp. For example, 1440 px at density 4.0 is 360
                // dp, so width 500 becomes 100% and width 200 becomes auto.
                int mWidth = (int)(wm.getDefaultDisplay().getWidth() / dm.density);// 屏幕宽度（dp）

                // If the extracted width exceeds the screen width in dp, the image is set to 100%
                // wide; otherwise it keeps its natural size. Height is always auto. Any length of
                // digit string is compared.
                if (!"".equals(width) && new BigInteger(width).compareTo(BigInteger.valueOf(mWidth)) > 0) {
                    element.attr("width", "100%").attr("height", "auto");
                } else {
                    // An empty width lands here too, because the empty test short-circuits before
                    // BigInteger, which would reject an empty string.
                    element.attr("width", "auto").attr("height", "auto");
                }

            }
            // The img elements were edited in place on doc, so serialising it yields the rewritten
            // markup.
            return doc.toString();
        }

    }
}
