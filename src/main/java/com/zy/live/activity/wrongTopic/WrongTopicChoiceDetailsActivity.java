/*
 * Shows one wrong-answer choice question in review mode. On creation it requests the question
 * named by the intent extras. It marks which options the student picked and, of those, which were
 * right or wrong. It renders the stem and the analysis HTML in two WebViews, fills in the
 * student's answer and the correct answer, and lists the knowledge points as tags. Of the three
 * registered buttons, only choKnowLadge_false_Btn acts: it asks the server for a new paper and
 * opens DoProblemActivity with its ID. Image widths in the HTML are rewritten by getNewContent
 * before loading so pictures fit the screen.
 */
package com.zy.live.activity.wrongTopic;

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
import com.zy.live.R;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.adapter.DoProblemOptionsParsingAdapter;
import com.zy.live.bean.DoProblemAnsParsingBean.XX;
import com.zy.live.bean.WrongTopicDetailsBean;
import com.zy.live.bean.WrongTopicDetailsBean.INFO;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wrong_topic_choice_details)
public class WrongTopicChoiceDetailsActivity extends BaseActivity {
	private Context mContext;
	private Bundle bundle;
	private int index = 0;
	private List<XX> list;
	
	@ViewInject(R.id.doProblem_WebView)
	private WebView myWebView;//题目主干
	
	@ViewInject(R.id.doProblemChoice_cho_LLView)
    private LinearListView doProblem_cho_LLView;//题目选项
	
	@ViewInject(R.id.doProblem_parsing_LLayout)
    private LinearLayout LidoProblem_parsing_LLayout;//解析
	
    @ViewInject(R.id.doProblem_parsing_WebView)
    private WebView doProblem_parsing_WebView;//解析
    
    @ViewInject(R.id.doProblem_quesNum_tv)
    private TextView doProblem_quesNum_tv;//第几题
    
    @ViewInject(R.id.doProblem_type_tv)
    private TextView doProblem_type_tv;//错误类型
    
    @ViewInject(R.id.doProblem_knowladge_TGroup)
    private TagGroup doProblem_knowladge_TGroup;//知识点
	
    @ViewInject(R.id.doProblem_myAns_tv)
    private TextView doProblem_myAns_tv;//我的答案
    
    @ViewInject(R.id.doProblem_trueAns_tv)
    private TextView doProblem_trueAns_tv;//正确答案
    
    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;//布局
    
	private WrongTopicDetailsBean problemBean;
	private INFO infoBean;
	
	private DoProblemOptionsParsingAdapter myAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		mContext = this;
		initTitle();
		initView();
		initData();
	}
	
	private void initTitle() {
		setTitle(R.string.title_tv_49);
	}
	
	private void initView() {
		// The analysis section is shown and the bottom bar is hidden from the start, because this
		// screen only reviews an answered question.
		LidoProblem_parsing_LLayout.setVisibility(View.VISIBLE);
		doProblem_bottom_LLayout.setVisibility(View.GONE);		
    }
	
	private void initData(){
		WrongTopicInfo();
	}
	/**
	 * 再来一套 按钮事件处理
	 * @param v
	 */
	@Event(value={R.id.choKnowLadge_false_Btn,R.id.choKnowLadge_right_Btn,R.id.choKnowLadge_futrue_Btn}, type= View.OnClickListener.class)
	private void onViewClickListener(View v) {
		// Only the false button has a case; clicks on the other two registered ids fall through
		// and do nothing.
		switch(v.getId()){
		case R.id.choKnowLadge_false_Btn:
			createTestPaper();
			break;
		}
	}
	/**
	 * 查询同类型试卷
	 */
	private void createTestPaper(){
		RequestParams params = new RequestParams("http://app.example/live_api/wbapi/examination/createTestPaper.do");
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("RESULT_CODE")==0){
						JSONObject mapJSO = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
						// CLEAR_TOP with SINGLE_TOP means that if DoProblemActivity is already in
						// the task, the activities above it are cleared and that instance gets the
						// new intent instead of a second copy being created; TYPE is passed as
						// "23".
						startActivity(new Intent(mContext,DoProblemActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("ID", mapJSO.getString("ID")).putExtra("TYPE", "23"));
					}else{
						ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG"));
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
			public void onCancelled(Callback.CancelledException cex) {
				NToast.shortToast(mContext, "cancelled");
			}
			@Override
			public void onFinished() {
			}
		});
	}
	/**
	 * 获取错题本详情
	 */
	private void WrongTopicInfo(){
		RequestParams params = new RequestParams("http://app.example/live_api/wbapi/wrongTopic/WrongTopicInfo.do");
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		// Each extra is read straight from the launching intent, and a missing extra comes back as
		// null.
		params.addQueryStringParameter("ERROR_ID", getIntent().getStringExtra("ERROR_ID"));
		params.addQueryStringParameter("ITEM_SOURCE", getIntent().getStringExtra("ITEM_SOURCE"));
		params.addQueryStringParameter("ITEM_TYPE", getIntent().getStringExtra("ITEM_TYPE"));
		params.addQueryStringParameter("ITEM_ID", getIntent().getStringExtra("ITEM_ID"));
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int res = jsonObject.getInt("RESULT_CODE");
						// Code 1 shows a generic network toast, code 0 fills the screen, and any
						// other code leaves the screen empty without a message.
						if(res==1){
							ToastUtils.show(mContext, "网络异常，请稍后重试");
						}else if(res==0){
							Type t = new TypeToken<WrongTopicDetailsBean>() {}.getType();
							problemBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), t);
							infoBean = problemBean.getMAP();
							doProblem_type_tv.setText(infoBean.getERROR_SOURCE());
							// STU_ANSWER is a comma-separated list of option DETAIL_IDs. Every
							// option whose id matches is flagged as chosen; for example, "A1,C3"
							// flags options A1 and C3.
							if(infoBean.getSTU_ANSWER()!=null&&!infoBean.getSTU_ANSWER().equals("")){
								String [] multipChoTrue = infoBean.getSTU_ANSWER().split(",");
								for (String mulTemStr : multipChoTrue) {
									for(XX xx:problemBean.getMAP_XX()){
										if(mulTemStr.equals(xx.getDETAIL_ID())){
											xx.setCho(true);
										}
									}
								}
							}
							if(infoBean.getITEM_ANSWER()!=null&&!infoBean.getITEM_ANSWER().equals("")){
								String [] multipChoTrue = infoBean.getITEM_ANSWER().split(",");
								for(XX xx:problemBean.getMAP_XX()){
									// Only chosen options get a mark: "2" if the id is also in
									// ITEM_ANSWER, otherwise "3". With ITEM_ANSWER "A1,B2" and
									// choices A1,C3, A1 gets "2", C3 gets "3" and B2 stays
									// unmarked. This loop reads isCho, so it must run after the
									// loop above.
									if(Arrays.asList(multipChoTrue).contains(xx.getDETAIL_ID())&&xx.isCho()){
										xx.setChoTrueOrFalse("2");// 正确
									}else if(xx.isCho()){
										xx.setChoTrueOrFalse("3");// 错误 
									}
								}
							}
							initView(infoBean.getITEM_NAME(), myWebView);
							// The options are copied into a new list for the adapter, and a null
							// MAP_XX leaves that list empty.
							list = new ArrayList<XX>();
					    	if(problemBean.getMAP_XX()!=null)
					    		list.addAll(problemBean.getMAP_XX());
					        myAdapter = new DoProblemOptionsParsingAdapter(mContext, list, "2");
							doProblem_cho_LLView.setAdapter(myAdapter);
							// An empty or null student answer shows a placeholder string instead
							// of blank text.
							if(StringUtils.isEmpty(infoBean.getSTU_ANSWER())){
								doProblem_myAns_tv.setText(getResources().getString(R.string.doProblem_evaluate_tv_31));
							}else{
								doProblem_myAns_tv.setText(infoBean.getSTU_ANSWER());
							}
							doProblem_trueAns_tv.setText(infoBean.getITEM_ANSWER());
							initView(infoBean.getITEM_ANALYSIS(), doProblem_parsing_WebView);
							// An empty TEST_CENTER becomes the single tag "暂无". Otherwise each
							// comma-separated part becomes one tag, so "函数,导数" gives two tags.
							String myKnowRel = (!TextUtils.isEmpty(infoBean.getTEST_CENTER())?infoBean.getTEST_CENTER():"暂无");
							List<Tag> tags = new ArrayList<Tag>();
							String [] strTemTisKnolRel = myKnowRel.split(",");
							for (int i = 0; i < strTemTisKnolRel.length; i++) {
								Tag mTag = new Tag();
								mTag.setType(0);
								mTag.setTagText(strTemTisKnolRel[i]);
								tags.add(mTag);
							}
					        doProblem_knowladge_TGroup.setTags(tags);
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
			public void onCancelled(Callback.CancelledException cex) {
				NToast.shortToast(mContext, "cancelled");
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	static final String mimeType = "text/html";  
    static final String encoding = "utf-8";  
    
    /**
     * This overload configures whichever WebView it is given and loads the HTML into it, so the
     * stem and the analysis views each get the same settings, bridge and client.
     */
    private void initView(String msg,WebView myWebView) {
        WebSettings settings = myWebView.getSettings();  
        settings.setJavaScriptEnabled(true);  
        myWebView.requestFocus();  
        myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置是否开启DOM存储功能
        myWebView.getSettings().setDomStorageEnabled(true); 
        //设置是否启用缓存模式
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAppCacheEnabled(true);
        /**js 调用java*/
        myWebView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");
		/** 当需要从一个网页跳转到另一个网页时，我们希望目标网页仍然在当前WebView中显示，而不是打开系统浏览器。此处拦截url **/    
		myWebView.setWebViewClient(new WebViewClient(){    
		    @Override    
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {    
		        view.loadUrl(url);    
		        return true;    
		    }    
		}); 
       // With a null base URL, relative links and image paths in the HTML have no site to resolve
       // against, so only absolute URLs load.
       myWebView.loadDataWithBaseURL(null, getNewContent(msg), mimeType, encoding,null);  
    }
    
    public class JavaScriptInterface {   
        Context mContext;
        /** Instantiate the interface and set the context */  
        JavaScriptInterface(Context mContext){  
            this.mContext = mContext;  
        }
        @JavascriptInterface
        public void change(){
        	
        }
        @JavascriptInterface
        public void toast(String msg) {   
        }  
    }
	
	/**
	 * 适应手机屏幕
	 * @param htmls
	 * @return
	 */
	public String getNewContent(String htmls) {
	    // Any failure, such as an img whose width has no digits, sends the whole document to the
	    // catch block. The original HTML is then returned unchanged, including images that had
	    // already been adjusted.
	    try {
	        Document doc = Jsoup.parse(htmls);
	        org.jsoup.select.Elements elements = doc.getElementsByTag("img");
	        for (Element element : elements) {
	            String elementStr = element.toString();
	            if (!StringUtils.isEquals(elementStr, "")) {
	            	String heightTem = element.attr("width").trim();
	            	String result = "";
	                if (heightTem != null && !"".equals(heightTem)) {
	                    // This keeps the first run of digits and stops at the next non-digit:
	                    // "320px" gives "320", and "w300.5" gives "300". An empty or missing width
	                    // leaves result "", which makes parseInt throw below.
	                    for (int i = 0; i < heightTem.length(); i++) {
	                        if (heightTem.charAt(i) >= '0' && heightTem.charAt(i) <= '9') {
	                            result += heightTem.charAt(i);
	                        } else if (!"".equals(result)) {
	                            break;
	                        }
	                    }
	                }
	                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	                DisplayMetrics dm = new DisplayMetrics(); 
	                wm.getDefaultDisplay().getMetrics(dm);
	                // The screen width is converted from pixels to density-independent units,
	                // matching the unit HTML widths use in a WebView. For example, 1080 px at
	                // density 3.0 gives 360.
	                int stadardDisWidth = (int) (wm.getDefaultDisplay().getWidth()/dm.density);
	                // On a 360-wide screen, an image of width 500 becomes width 100% with
	                // automatic height, while one of width 200 becomes auto/auto and keeps its
	                // natural size.
	                if(stadardDisWidth < Integer.parseInt(result))
	                    element.attr("width", "100%").attr("height", "auto");
	                else
	                    element.attr("width", "auto").attr("height", "auto");
	            }
	        }
	        return doc.toString();
	    } catch (Exception ex) {
	        // 图片尺寸无法解析时原样显示
	        return htmls;
	    }
	}
	
	/**
	 * The close-page event is delivered on the main thread, but the empty body means it has no
	 * effect on this screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent event) {
    }
}
