/*
 * Shows server-provided HTML for a subject the user has not finished evaluating, plus a button
 * that opens the evaluation editor for that subject. After the view is created, the subject bean
 * is read from the arguments and the content module is requested with BUSINESS_TYPE EVALUATE. On
 * result code 0 the body is cleaned with Jsoup's relaxed whitelist, images are stretched to full
 * width, and the HTML is loaded into the WebView. A JavaScript interface named Android is attached
 * before loading, and both of its methods have empty bodies.
 */
package com.zy.live.activity.fragment.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.evaluating.EvaluatingEditActivity;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.ContentBean;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_evaluating_main_not_finish)
public class EvaluatingMainViewPagerNotFinishFragment extends BaseFragment {
	public static final String TAG = EvaluatingMainViewPagerNotFinishFragment.class.getSimpleName();
	private Context mContext;
	@ViewInject(R.id.evaluateMainNotFinishWView)
	private WebView myWebView;
	/**
	 * The MIME type and encoding passed to loadDataWithBaseURL.
	 */
	static final String mimeType = "text/html";
	static final String encoding = "utf-8";
	private AlreadyEvaluateSubBean alreadyBean;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext=getActivity();
		initView();
		initData();
	}

	private void initData() {
		Bundle bundle = getArguments();
		alreadyBean = bundle.getParcelable("EVALUATE_MAIN_TO_TRANSMIT_SUB_BEAN");
		getEvaluateReport();
	}
	
	private void initView() {
		
	}

	@Event(value={R.id.evaluateMainStuNotFinishBtn})
	private void onViewClickListener(View view){
		hideSoftInputView();
		int id=view.getId();
		switch (id) {
		case R.id.evaluateMainStuNotFinishBtn:
			// Unlike the already-evaluated page, this passes the subject ID without converting it
			// to a string, and adds a true "evaluate_from_mian" flag.
			startActivity(new Intent(mContext,EvaluatingEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("evaluate_submit_sub_to_eidt", alreadyBean.getKM_ID()).putExtra("evaluate_from_mian", true));
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void getEvaluateReport() {
		RequestParams params = new RequestParams("http://app.live-study.example/live_api/xbapi/appModule/content.do");
		params.addQueryStringParameter("BUSINESS_TYPE","EVALUATE");
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cancelledException) {
				Toast.makeText(x.app(), "cancelled",Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				Toast.makeText(x.app(), throwable.getMessage(), Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// optString returns an empty string when RESULT_OBJECT is absent, so the result
				// code is still checked.
				LogUtil.d(jsonObj.optString("RESULT_OBJECT"));
				int RESULT_CODE = jsonObj.getInt("RESULT_CODE");
				// Result code 1 shows a toast and other codes are ignored; a JSON error is only
				// printed, with no toast.
				if(1==RESULT_CODE){
					ToastUtils.show(mContext, "网络异常，请稍后重试");
				}else if(0==RESULT_CODE){
						Type listBean1 = new TypeToken<ContentBean>() {
						}.getType();
						ContentBean contentBean= GlobalVar.gson.fromJson(jsonObj.getString("RESULT_OBJECT"), listBean1);
						initView(contentBean.getBUSINESS_CONT());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				}
			}
		});
	
	}
	
	/**
	 * An overload of the empty initView(); it runs only after a successful response. Every setting
	 * is applied before the content loads.
	 */
	private void initView(String str) {
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.requestFocus();
		myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		myWebView.setVerticalScrollBarEnabled(false);
		//提高渲染的优先级  
		myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		//开启 DOM storage API 功能  
		myWebView.getSettings().setDomStorageEnabled(true);  
		//设置 缓存模式  
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		//设置缓存  
		myWebView.getSettings().setAppCacheEnabled(true);  
		
		myWebView.addJavascriptInterface(new JavaScriptInterface( mContext), "Android");
		// Returning true after loadUrl keeps each followed link inside this WebView.
		myWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The cleaned body is run through getNewContent, which reparses it into a full document,
		// and is loaded with no base URL.
		myWebView.loadDataWithBaseURL(null, getNewContent(Jsoup.clean(str, Whitelist.relaxed())),
				mimeType, encoding, null);
	}
	
	  
	public class JavaScriptInterface {  
		Context mContext;
		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
	        mContext = c;
	    }

		@JavascriptInterface
	    public void toast(String str){  
	       
	    }  
	    @JavascriptInterface
	    public void change(){  
	        
	    }  
	}

	/**
	 * Example: an image tag with src "a.png" becomes one with src "a.png", width "100%" and height
	 * "auto". Any existing width or height is overwritten, and the whole parsed document is
	 * returned.
	 */
	public static String getNewContent(String str) {
		Document doc = Jsoup.parse(str);
		Elements elements = doc.getElementsByTag("img");
		for (Element element : elements) {
			element.attr("width", "100%").attr("height", "auto");
		}
		return doc.toString();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
