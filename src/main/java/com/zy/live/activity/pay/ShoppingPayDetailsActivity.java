/*
 * Shows the courses passed in from the shopping cart and loads the user's two balances and the
 * cart total from the server. It then pays for the cart with the method picked through four
 * mutually exclusive check boxes. On a pay tap the code needs a bound phone and, if the total has
 * not arrived yet, waits for it; it then creates an order and, unless the server reports it
 * already paid, calls payMoney with the chosen method. Balance payments finish at once, while
 * WeChat and Alipay hand the server's payload to their SDKs, whose results come back through an
 * EventBus event or a Handler. The fields payType, order_code and priceLoaded carry state between
 * these asynchronous callbacks, and paySuccess and payError both close the screen.
 */
package com.zy.live.activity.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zy.live.R;
import com.zy.live.activity.order.MineOrderActivity;
import com.zy.live.activity.userInfo.BindPhoneActivity;
import com.zy.live.adapter.PlayShoppingCartDetailsAdapter;
import com.zy.live.bean.ShoppingCartBean;
import com.zy.live.bean.WxPayBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.alipay.AuthResult;
import com.zy.live.tools.alipay.PayResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The annotated views and the clickListener method are bound by x.view().inject in onCreate, so
 * none of these fields can be used before that call.
 */
@ContentView(R.layout.activity_pay_shopping_cart_details)//加载布局
public class ShoppingPayDetailsActivity extends BaseActivity{
	 private Context mContext;
	@ViewInject(R.id.immedPayDetailsWkTv)
	private TextView immedPayDetailsWkTv;//萌课余额
	@ViewInject(R.id.immedPayDetailsCommonTv)
	private TextView immedPayDetailsCommonTv;//普通余额
	@ViewInject(R.id.immedPayDetails01ChoCB)
	private CheckBox immedPayDetails01ChoCB;//选择普通账户复选框
	@ViewInject(R.id.immedPayDetails02ChoCB)
	private CheckBox immedPayDetails02ChoCB;//选择萌课账户复选框
	@ViewInject(R.id.immedPayDetails03ChoCB)
	private CheckBox immedPayDetails03ChoCB;//选择微信支付复选框
	@ViewInject(R.id.immedPayDetails04ChoCB)
	private CheckBox immedPayDetails04ChoCB;//选择支付宝复选框
	@ViewInject(R.id.immedPayDetailsCouponTv)
	private TextView immedPayDetailsCouponTv;//代金券
	@ViewInject(R.id.immedPayDetailsPriceTv)
	private TextView immedPayDetailsPriceTv;//实际支付价格
	@ViewInject(R.id.immedPayDetailsBindTv)
	private TextView immedPayDetailsBindTv;//绑定提示
	@ViewInject(R.id.immedPayDetailsBindLayout)
	private LinearLayout immedPayDetailsBindLayout;//绑定提示 按钮
	@ViewInject(R.id.immedPayDetailsListView)
	private LinearListView immedPayDetailsListView;//listView显示
	
	private PlayShoppingCartDetailsAdapter myAdapter;
	/**
	 * Selected method: 0 common balance, 1 the 萌课 balance, 2 WeChat, 3 Alipay. Both the check-box
	 * listeners and the row clicks write it; payMoney, its callback and paySuccess read it to pick
	 * the request code, the branch and the success label.
	 */
	private int payType=0;
	private String order_code;//订单编码
	/**
	 * Set only after the total has been shown. It is not reset when a CountPriceEvent fetches the
	 * total again, so a pay tap during that refetch goes straight to order creation.
	 */
	private boolean priceLoaded;//总价是否已从服务器返回
	/**
	 * Records a pay tap that arrived before the total. The price callback clears it and then
	 * creates the order, so the order is created at most once per pending tap.
	 */
	private boolean payOnPrice;//总价返回后继续支付
	private ArrayList<ShoppingCartBean> list;//购物车传递的课程列表
	//微信支付
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    //支付宝返回码
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Tags the Message that the Alipay thread sends to mHandler, so handleMessage can tell a pay
     * result from an auth result.
     */
    private static final int SDK_PAY_FLAG = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which sets listeners on the injected check boxes and the list
		// view.
		x.view().inject(this);
        mContext=this;
		initTitle();
		initView();
		initData();
	}
	private void initTitle() {
		setTitle(R.string.title_tv_07);
	}
	private void initView() {
		// Every server request builds its cart id list from this list, and paySuccess reads the
		// name of its first item.
		list=getIntent().getExtras().getParcelableArrayList("list");//获取购物车传递的课程列表
		// A saved phone under loginStel means the phone is already bound, so the bind prompt is
		// hidden. The same check guards the pay button.
		if(!TextUtils.isEmpty(sp.getString("loginStel", ""))){
			immedPayDetailsBindLayout.setVisibility(View.GONE);
		}
		//初始化ListView
		myAdapter=new PlayShoppingCartDetailsAdapter(mContext, list);
		immedPayDetailsListView.setAdapter(myAdapter);
		//复选框 点击事件处理
		immedPayDetails01ChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Only a check acts; an uncheck changes nothing, so payType keeps the last method
				// chosen.
				if(isChecked){
					payType=0;
					// These setChecked(false) calls fire the other listeners with isChecked false,
					// and those return without touching payType, so the listeners do not loop.
					immedPayDetails02ChoCB.setChecked(false);
					immedPayDetails03ChoCB.setChecked(false);
					immedPayDetails04ChoCB.setChecked(false);
				}
			}
		});
		immedPayDetails02ChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					payType=1;
					immedPayDetails01ChoCB.setChecked(false);
					immedPayDetails03ChoCB.setChecked(false);
					immedPayDetails04ChoCB.setChecked(false);
				}
			}
		});
		immedPayDetails03ChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					payType=2;
					immedPayDetails01ChoCB.setChecked(false);
					immedPayDetails02ChoCB.setChecked(false);
					immedPayDetails04ChoCB.setChecked(false);
				}
			}
		});
		immedPayDetails04ChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					payType=3;
					immedPayDetails01ChoCB.setChecked(false);
					immedPayDetails02ChoCB.setChecked(false);
					immedPayDetails03ChoCB.setChecked(false);
				}
			}
		});
	}
	private void initData() {
		//查询账户余额
		getBalance();
		// Both requests are sent at once and their callbacks may arrive in either order; they
		// update separate views.
		paySumOrderMoneyCar();
	}
	//控件 点击事件处理
	@Event({R.id.immedPayDetails01Layout,R.id.immedPayDetails02Layout,R.id.immedPayDetails03Layout,R.id.immedPayDetails04Layout,R.id.immedPayDetailsCouponLayout,
		R.id.immedPayDetailsBtn,R.id.immedPayDetailsBindLayout})
    private void clickListener(View v) {
		hideSoftInputView();
        switch (v.getId()) {
        
        case R.id.immedPayDetailsBindLayout://绑定手机号
        	Intent intent=new Intent(mContext, BindPhoneActivity.class);
        	startActivity(intent);
        	break;
        case R.id.immedPayDetails01Layout:
        	// A row click acts only when its box is unchecked, so tapping a row again never clears
        	// the selection the way tapping the box itself can.
        	if(!immedPayDetails01ChoCB.isChecked()){
        		payType=0;
        		immedPayDetails01ChoCB.setChecked(true);
            	immedPayDetails02ChoCB.setChecked(false);
            	immedPayDetails03ChoCB.setChecked(false);
            	immedPayDetails04ChoCB.setChecked(false);
        	}
        	break;
        case R.id.immedPayDetails02Layout:
        	if(!immedPayDetails02ChoCB.isChecked()){
        		payType=1;
        		immedPayDetails01ChoCB.setChecked(false);
            	immedPayDetails02ChoCB.setChecked(true);
            	immedPayDetails03ChoCB.setChecked(false);
            	immedPayDetails04ChoCB.setChecked(false);
        	}
        	break;
        case R.id.immedPayDetails03Layout:
        	if(!immedPayDetails03ChoCB.isChecked()){
        		payType=2;
        		immedPayDetails01ChoCB.setChecked(false);
            	immedPayDetails02ChoCB.setChecked(false);
            	immedPayDetails03ChoCB.setChecked(true);
            	immedPayDetails04ChoCB.setChecked(false);
        	}
        	break;
        case R.id.immedPayDetails04Layout:
        	if(!immedPayDetails04ChoCB.isChecked()){
        		payType=3;
        		immedPayDetails01ChoCB.setChecked(false);
            	immedPayDetails02ChoCB.setChecked(false);
            	immedPayDetails03ChoCB.setChecked(false);
            	immedPayDetails04ChoCB.setChecked(true);
        	}
        	break;
        case R.id.immedPayDetailsCouponLayout:
        	NToast.shortToast(mContext, R.string.pub_fun_hint);
        	break;
        case R.id.immedPayDetailsBtn://确定支付按钮
        	// Paying requires a phone saved under loginStel; otherwise a hint is shown and nothing
        	// is sent.
        	if(TextUtils.isEmpty(sp.getString("loginStel", ""))){
        		NToast.shortToast(mContext, R.string.pay_tv_15);
        		return;
        	}
        	// The order is never created before a total has been displayed, because paySuccess
        	// later passes the shown price text on to the success screen.
        	if(!priceLoaded){
        		payOnPrice=true;
        		paySumOrderMoneyCar();
        		return;
        	}
        	payCreateOrderByCar();
			break;
		default:
			break;
		}
	}
	/**
	 * paySumOrderMoneyCar 查询购物车支付金额
	 */
	private void paySumOrderMoneyCar(){
		// Builds a comma-separated id list. For cart ids 5 and 8 the loop gives "5,8,", and the
		// substring below trims it to "5,8".
		String CART_ID_JSON="";
		for (int i = 0; i < list.size(); i++) {
			String cart_id=String.valueOf(list.get(i).getCART_ID());
			CART_ID_JSON=CART_ID_JSON+cart_id+",";
		}
		final RequestParams params = new RequestParams("https://app.paydemo.example/live_api/xbapi/appPay/paySumOrderMoneyCar.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("CART_ID_JSON", CART_ID_JSON.substring(0, CART_ID_JSON.length()-1));//去掉末尾逗号
		// The signed params returned by SignUtil are what is sent; the unsigned params object is
		// not used for the request.
		RequestParams params2 = SignUtil.getSign(params);
		x.http().get(params2, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					int result_Code = obj.getInt("RESULT_CODE");
					// A nonzero code returns silently, leaving priceLoaded false, so the next pay
					// tap asks for the total again.
					if(result_Code!=0){
						return;
					}
					JSONObject resultObj = new JSONObject(obj.getString("RESULT_OBJECT"));
					
					// The server value is divided by 100 before display; "1990" becomes 19.9,
					// which PubTools.doubleToString then formats. Zero is written directly as
					// "0.00".
					Double Order_PRICE = Double.valueOf(resultObj.getString("ORDER_PRICE"));
					if(Order_PRICE==0){
						immedPayDetailsPriceTv.setText("0.00");
					}else{
						double d = Double.valueOf(Order_PRICE)/100;
						String del = PubTools.doubleToString(d);
						immedPayDetailsPriceTv.setText(del);
					}
					// Marked only after the text view holds the new total, since that text is the
					// price later passed to the success screen.
					priceLoaded=true;
					// Resumes a pay tap that was waiting on this total, clearing the flag first so
					// a later total refresh does not create a second order.
					if(payOnPrice){
						payOnPrice=false;
						payCreateOrderByCar();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On failure payOnPrice stays set, so the next successful total request, from a
				// pay tap or a CountPriceEvent, goes on to create the order.
				Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancelled(CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFinished() {
			}
		});
	}
	/**查询用户账户余额
	 *  getBalance
	 */
	private void getBalance(){
		final RequestParams params = new RequestParams("https://app.paydemo.example/live_api/xbapi/appPay/getBalance.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		RequestParams params2 = SignUtil.getSign(params);
		x.http().get(params2, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					org.json.JSONObject obj = new org.json.JSONObject(result);
					int result_Code = obj.getInt("RESULT_CODE");
					if(result_Code!=0){
						return;
					}
					JSONObject resultObj = new JSONObject(obj.getString("RESULT_OBJECT"));
					// Both balances come back as strings and are scaled by 100 the same way as the
					// order total, each with its own zero case.
					Double BALANCE_PRICE = Double.valueOf(resultObj.getString("BALANCE_PRICE"));
					Double WK_BALANCE_PRICE = Double.valueOf(resultObj.getString("WK_BALANCE_PRICE"));
					if(BALANCE_PRICE==0){
						immedPayDetailsCommonTv.setText("0.00");
					}else{
						double d = Double.valueOf(BALANCE_PRICE)/100;
						String del = PubTools.doubleToString(d);
						immedPayDetailsCommonTv.setText(del);
					}
					if(WK_BALANCE_PRICE==0){
						immedPayDetailsWkTv.setText("0.00");
					}else{
						double del = Double.valueOf(WK_BALANCE_PRICE)/100;
						immedPayDetailsWkTv.setText(PubTools.doubleToString(del));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancelled(CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFinished() {
			}
		});
	}
	/**
	 * payCreateOrderByCar购物车创建订单
	 */
	private void payCreateOrderByCar(){
		// Sends the same cart id list as the total request, so the order covers exactly the
		// courses whose price was shown.
		String CART_ID_JSON="";
		for (int i = 0; i < list.size(); i++) {
			String cart_id=String.valueOf(list.get(i).getCART_ID());
			CART_ID_JSON=CART_ID_JSON+cart_id+",";
		}
		final RequestParams params = new RequestParams("https://app.paydemo.example/live_api/xbapi/appPay/payCreateOrderByCar.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("CART_ID_JSON", CART_ID_JSON.substring(0, CART_ID_JSON.length()-1));//去掉末尾逗号
		params.addBodyParameter("TERM_TYPE", "1");
		params.addBodyParameter("USER_APP", "2");
		RequestParams params2 = SignUtil.getSign(params);
		x.http().get(params2, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					int result_Code = obj.getInt("RESULT_CODE");
					if(result_Code!=0){
						return;
					}
					JSONObject resultObj = new JSONObject(obj.getString("RESULT_OBJECT"));
					// Kept in a field because paySuccess passes it to the success screen; this is
					// the only place order_code is set.
					order_code=resultObj.getString("ORDER_CODE");
					int PAY_STATUS=resultObj.getInt("PAY_STATUS");
					// A status of 1 skips the payment step entirely. Only 0 leads to payMoney, and
					// any other status does nothing.
					if(PAY_STATUS==1){
						Toast.makeText(mContext, resultObj.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();
						paySuccess();//支付成功返回 刷新和关闭界面
					}else if(PAY_STATUS==0){//0是未支付 1是已支付
						payMoney(order_code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancelled(CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
	 * payMoney 支付接口
	 */
	private void payMoney(String order_code){
		String PAY_TYPE="";
		// Maps the selection to the request code: payType 0 sends "3", 2 sends "21" and 3 sends
		// "11".
		switch (payType) {
		case 0:
			PAY_TYPE="3";
			break;
		case 2:
			PAY_TYPE="21";
			break;
		case 3:
			PAY_TYPE="11";
			break;
		}
		final RequestParams params = new RequestParams("https://app.paydemo.example/live_api/xbapi/appPay/payMoney.do");
		params.addBodyParameter("ORDER_CODE", order_code);
		params.addBodyParameter("PAY_TYPE", PAY_TYPE);
		params.addBodyParameter("TERM_TYPE", "ANDROID");
		params.addBodyParameter("USER_APP", "APP");
		RequestParams params2 = SignUtil.getSign(params);
		x.http().get(params2, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject obj = new JSONObject(result);
					int result_Code = obj.getInt("RESULT_CODE");
					// On a server refusal the user sees the server message and is sent to the
					// order list through payError.
					if(result_Code!=0){
						Toast.makeText(mContext, obj.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();
						payError();
						return;
					}
					// Balance payments are settled by this call alone, so no SDK step follows.
					if(payType==0||payType==1){//余额支付和萌课支付
						paySuccess();//支付成功返回 刷新和关闭界面
						return;
					}
					// The result object is passed on as a raw string. WeChat parses it as JSON
					// into WxPayBean, and Alipay passes it unchanged to payV2 as the order info.
					String payInfo = obj.getString("RESULT_OBJECT");
					switch (payType) {
					case 2:
						WXAlipay(payInfo);//微信支付
						break;
					case 3:
						coAlipay(payInfo);//支付宝支付
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
			}
			@Override
			public void onCancelled(CancelledException cex) {
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFinished() {
			}
		});
	}
	/**
	 * 支付宝支付
	 * @param orderInfo 需要的字符串
	 */
	private void coAlipay(final String orderInfo) {
		// payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
		// is posted to mHandler so the UI is updated on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				final PayTask payTask = new PayTask(ShoppingPayDetailsActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = payTask.payV2(orderInfo, true);
				Log.i("msp", result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {//支付宝支付回调
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
						paySuccess();
					} else {
						Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
						payError();
					}
					finish();
					break;
				}
				// Only shows a toast with the auth code; no payment state changes here.
				case SDK_AUTH_FLAG: {
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();
					// 判断resultStatus 为“9000”且result_code 为“200”
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						Toast.makeText(mContext,
								"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
								.show();
						
					} else {
						// 其他状态值则为授权失败
						Toast.makeText(mContext,
								"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
					}
					break;
				}
				default:
					break;
			}
		};
	};
	/**
	 * 支付成功返回 刷新和关闭界面
	 */
	private void paySuccess() {
		// Tells the order list, home, course details, the 我的 page and the class list to reload,
		// and asks the main screen to switch to the home tab, before leaving.
		EventBus.getDefault().post(new PubEvents.OrderListRefreshEvent());
		EventBus.getDefault().post(new PubEvents.RefreshEvent());//首页界面数据刷新
		EventBus.getDefault().post(new PubEvents.CourseDetailsEvent());//课程详情界面刷新
		EventBus.getDefault().post(new PubEvents.MyDataEvent());//我的界面已买课程刷新
		EventBus.getDefault().post(new PubEvents.ClassListEvent());//刷新自己的课程界面
		EventBus.getDefault().post(new PubEvents.HomeEvent(0));//主界面切换到首页
		// Uses whatever total paySumOrderMoneyCar last displayed, not a value returned by the
		// payment call.
		String payPrice = immedPayDetailsPriceTv.getText().toString();
		String payType1="";
		// Picks a label for the success screen from payType; the label strings are resources, not
		// server values.
		switch (payType) {
		case 0:
			payType1=getResources().getString(R.string.pay_success_tv_9);
			break;
		case 1:
			payType1=getResources().getString(R.string.pay_success_tv_10);
			break;
		case 2:
			payType1=getResources().getString(R.string.pay_success_tv_11);
			break;
		case 3:
			payType1=getResources().getString(R.string.pay_success_tv_12);
			break;
		}
		Intent intent=new Intent(mContext, PaySuccessActivity.class);
		intent.putExtra("orderCode", order_code);
		intent.putExtra("payType", payType1);
		intent.putExtra("payPrice", payPrice);
		// The success screen shows only the first cart item's name, even when several courses were
		// paid for.
		intent.putExtra("tc_name", list.get(0).getOBJECT_NAME());
		startActivity(intent);
		// Closes the payment screen so Back does not return to an order that is already paid.
		finish();
	}
	/**
	 * 支付失败 跳转到我的订单界面
	 */
	private void payError() {
		// Opens the order list, refreshes home and closes this screen; the order_code field is not
		// passed on.
		startActivity(new Intent(mContext, MineOrderActivity.class));
		EventBus.getDefault().post(new PubEvents.RefreshEvent());//首页界面数据刷新
		finish();
	}
	/**
	 * 微信支付
	 */
	private void WXAlipay(String payInfo) {//微信支付
		// Gson fills WxPayBean from the payload, and each of its fields is copied into the
		// matching PayReq field. The WeChat result does not come back here; it arrives later as a
		// PaySuccessEvent.
		Type type = new TypeToken<WxPayBean>(){}.getType();
		WxPayBean wxPayBean = GlobalVar.gson.fromJson(payInfo, type);
		PayReq request = new PayReq();
		request.appId = wxPayBean.getAppid();
		request.partnerId = wxPayBean.getPartnerid();
		request.prepayId= wxPayBean.getPrepayid();
		request.packageValue = wxPayBean.getPackageValue();
		request.nonceStr= wxPayBean.getNoncestr();
		request.timeStamp= wxPayBean.getTimestamp();
		request.sign= wxPayBean.getSign();
		// The app is registered again before each send, so sendReq always follows a registerApp on
		// the same msgApi.
		msgApi.registerApp("YOUR_WX_APP_ID");//向微信注册应用
		msgApi.sendReq(request);
	}
	
	//eventbus接收事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PubEvents.FinishEvent finishEvent) {
		// Lets other screens close this one through EventBus.
		finish();
	}
	//eventbus接收事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PubEvents.CountPriceEvent finishEvent) {//重新计算购物车需要支付的价格
		// Fetches the total again after the cart price changes. priceLoaded stays true during the
		// fetch, and a pending payOnPrice would be resumed by its callback.
		paySumOrderMoneyCar();
	}
	//eventbus接收事件
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PubEvents.BindPhoneEvent bindPhoneEvent) {//绑定手机号后隐藏绑定提示
		// Runs after binding elsewhere; hides the prompt only if a phone has actually been saved
		// under loginStel.
		if(!TextUtils.isEmpty(sp.getString("loginStel", ""))){
			immedPayDetailsBindLayout.setVisibility(View.GONE);
		}
	}
	//接收微信支付结果
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPaySuccessEvent(PubEvents.PaySuccessEvent paySuccessEvent) {
		// Status 0 counts as success; any other value goes to payError and the order list.
		if(paySuccessEvent.status==0){//微信支付成功
			paySuccess();
		}else{//微信支付失败
			payError();
		}
	}
}
