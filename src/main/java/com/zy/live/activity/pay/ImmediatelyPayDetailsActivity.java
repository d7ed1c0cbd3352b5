/*
 * Runs the checkout screen for one course item passed in the launching Intent, buying it directly
 * through signed server requests and the Alipay or WeChat payment SDKs. At start it loads the
 * user's two balances and the order price, and four check boxes with their rows keep at most one
 * payment choice, stored in payType. Pressing pay creates an order, after a phone-binding check
 * for some login kinds. If the server reports the order already paid, the success screen opens at
 * once; otherwise payMoney charges it by the chosen method, either settling on the server or
 * handing a payload to an SDK. Outcomes converge on paySuccess, which broadcasts refresh events
 * and opens a success page, or on payError, which opens the order list; both finish this screen.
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
import android.widget.RelativeLayout;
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
import com.zy.live.adapter.PlayDetailsAdapter;
import com.zy.live.bean.CourseListBean;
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
import java.util.List;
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
 * 立即支付详情页
 */

@ContentView(R.layout.activity_pay_immediately_details)
public class ImmediatelyPayDetailsActivity extends BaseActivity{

    @ViewInject(R.id.immedPayDetailsListView)
    private LinearListView immedPayDetailsListView;
    @ViewInject(R.id.immedPayDetails01ChoCB)
    private CheckBox immedPayDetails01ChoCB;
    @ViewInject(R.id.immedPayDetails02ChoCB)
    private CheckBox immedPayDetails02ChoCB;
    @ViewInject(R.id.immedPayDetails03ChoCB)
    private CheckBox immedPayDetails03ChoCB;
    @ViewInject(R.id.immedPayDetails04ChoCB)
    private CheckBox immedPayDetails04ChoCB;
    @ViewInject(R.id.immedPayDetailsPriceTv)
    private TextView immedPayDetailsPriceTv;
    @ViewInject(R.id.immedPayDetailsCommonTv)
    private TextView immedPayDetailsCommonTv;
    @ViewInject(R.id.immedPayDetailsWkTv)
    private TextView immedPayDetailsWkTv;
    @ViewInject(R.id.immedPayDetailsCouponTv)
    private TextView immedPayDetailsCouponTv;
    @ViewInject(R.id.immedPayDetails02Layout)
    private RelativeLayout immedPayDetails02Layout;

    @ViewInject(R.id.immedPayDetailsBindLayout)
    private LinearLayout immedPayDetailsBindLayout;

    @ViewInject(R.id.immedPayDetailsBindTv)
    private TextView immedPayDetailsBindTv;

    /**
     * Adapter over a one-element list holding the purchased item, so the list view shows just that
     * item.
     */
    private PlayDetailsAdapter myAdapter;

    private Context mContext;

    /**
     * Selected payment choice, 0 to 3, matching check boxes 01 to 04; it decides the PAY_TYPE sent
     * by payMoney, the branch taken after payMoney succeeds, and the label shown by paySuccess.
     */
    private int payType = 0;
    /**
     * type comes from the launching Intent; order_code is filled by payCreateOrderByDirect and
     * later passed to the success page.
     */
    private String type, order_code;
    /**
     * Item being bought; its TC_ID and TC_TYPE identify it in every price and order request, and
     * its TC_NAME goes to the success page.
     */
    private CourseListBean bean;

    //微信支付的api接口
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event click handler; it must run before initView,
        // which reads those fields.
        x.view().inject(this);

        // Set before initView, because the adapter and the listeners below use mContext.
        mContext = this;

        // Order matters: initView reads bean from the Intent, and initData's requests need bean's
        // id and type.
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_07);
    }

    private void initView() {
        // The Intent must carry extras with a "bean" parcelable and a non-null "type" string,
        // since type.equals is called directly below.
        bean = getIntent().getExtras().getParcelable("bean");
        type = getIntent().getExtras().getString("type");

        //按类型隐藏第二种支付方式
        if (type.equals("0")) {
            // Types "0" and "1" both hide the second payment row and its divider; any other type
            // leaves them shown.
            findViewById(R.id.immedPayDetails02Line).setVisibility(View.GONE);
            immedPayDetails02Layout.setVisibility(View.GONE);
        } else if (type.equals("1")){
            findViewById(R.id.immedPayDetails02Line).setVisibility(View.GONE);
            immedPayDetails02Layout.setVisibility(View.GONE);
        }

        //判断是从那个登录的
        if(sp.getString("loginTag","").equals("2") || sp.getString("loginTag","").equals("4")){
            //判断是否绑定了手机号码
            if(TextUtils.isEmpty(sp.getString("loginStel","")))
                immedPayDetailsBindLayout.setVisibility(View.VISIBLE);
            else
                immedPayDetailsBindLayout.setVisibility(View.GONE);
        }else{
            // Login kinds other than "2" and "4" never show the bind-phone prompt.
            immedPayDetailsBindLayout.setVisibility(View.GONE);
        }

        //创建适配器
        List<CourseListBean> dataList = new ArrayList<>();
        // Wraps the single item in a list so the shared adapter can render it.
        dataList.add(bean);
        myAdapter = new PlayDetailsAdapter(mContext, dataList);
        immedPayDetailsListView.setAdapter(myAdapter);

        // Each box listener acts only when its box becomes checked: it records its own payType and
        // unchecks the other three. Those unchecks fire the other listeners with false, which do
        // nothing, so the calls do not loop. Unchecking a box directly leaves payType at its last
        // value.
        immedPayDetails01ChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payType = 0;
                    immedPayDetails02ChoCB.setChecked(false);
                    immedPayDetails03ChoCB.setChecked(false);
                    immedPayDetails04ChoCB.setChecked(false);
                }
            }
        });
        immedPayDetails02ChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payType = 1;
                    immedPayDetails01ChoCB.setChecked(false);
                    immedPayDetails03ChoCB.setChecked(false);
                    immedPayDetails04ChoCB.setChecked(false);
                }
            }
        });
        immedPayDetails03ChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payType = 2;
                    immedPayDetails01ChoCB.setChecked(false);
                    immedPayDetails02ChoCB.setChecked(false);
                    immedPayDetails04ChoCB.setChecked(false);
                }
            }
        });
        immedPayDetails04ChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payType = 3;
                    immedPayDetails01ChoCB.setChecked(false);
                    immedPayDetails02ChoCB.setChecked(false);
                    immedPayDetails03ChoCB.setChecked(false);
                }
            }
        });
    }

    /**
     * Starts two independent asynchronous requests; their responses may arrive in either order and
     * each updates its own text views.
     */
    private void initData() {
        //查询用户的余额
        getBalance();

        //查询支付的价格
        paySumOrderMoneyDirect();
    }

    /**
     * xUtils sends clicks on any of these ids to this method once injection in onCreate has run.
     */
    @Event(value = {R.id.immedPayDetails01Layout, R.id.immedPayDetails02Layout, R.id.immedPayDetails03Layout, R.id.immedPayDetails04Layout,
                    R.id.immedPayDetailsCouponLayout, R.id.immedPayDetailsBtn, R.id.immedPayDetailsBindLayout})
    private void clickListener(View view) {
        //隐藏键盘
        hideSoftInputView();

        switch (view.getId()) {
            case R.id.immedPayDetails01Layout:
                // Tapping a row that is already selected changes nothing. Otherwise payType is
                // set, and then setChecked(true) fires the box listener, which sets the same value
                // again and clears the others.
                if (!immedPayDetails01ChoCB.isChecked()) {
                    payType = 0;

                    immedPayDetails01ChoCB.setChecked(true);
                    immedPayDetails02ChoCB.setChecked(false);
                    immedPayDetails03ChoCB.setChecked(false);
                    immedPayDetails04ChoCB.setChecked(false);
                }

                break;
            case R.id.immedPayDetails02Layout:
                if (!immedPayDetails02ChoCB.isChecked()) {
                    payType = 1;

                    immedPayDetails01ChoCB.setChecked(false);
                    immedPayDetails02ChoCB.setChecked(true);
                    immedPayDetails03ChoCB.setChecked(false);
                    immedPayDetails04ChoCB.setChecked(false);
                }

                break;
            case R.id.immedPayDetails03Layout:
                if (!immedPayDetails03ChoCB.isChecked()) {
                    payType = 2;

                    immedPayDetails01ChoCB.setChecked(false);
                    immedPayDetails02ChoCB.setChecked(false);
                    immedPayDetails03ChoCB.setChecked(true);
                    immedPayDetails04ChoCB.setChecked(false);
                }

                break;
            case R.id.immedPayDetails04Layout:
                if (!immedPayDetails04ChoCB.isChecked()) {
                    payType = 3;

                    immedPayDetails01ChoCB.setChecked(false);
                    immedPayDetails02ChoCB.setChecked(false);
                    immedPayDetails03ChoCB.setChecked(false);
                    immedPayDetails04ChoCB.setChecked(true);
                }

                break;
            // Opens the phone-binding screen; when it reports back, the BindPhoneEvent subscriber
            // hides this row.
            case R.id.immedPayDetailsBindLayout:
                //跳转到绑定手机号码页
                startActivity(new Intent(mContext, BindPhoneActivity.class));
                break;
            case R.id.immedPayDetailsCouponLayout:
                // The coupon row only shows a hint toast; it does not change the price.
                NToast.shortToast(mContext, R.string.pub_fun_hint);
                break;
            case R.id.immedPayDetailsBtn:
                // Users whose loginTag is "2" or "4" must have a saved loginStel before an order
                // is created; otherwise a toast asks them to bind a phone. Every other login kind
                // goes straight to order creation.
                if(sp.getString("loginTag","").equals("2") || sp.getString("loginTag","").equals("4")) {
                    String loginStel = sp.getString("loginStel","");
                    if(TextUtils.isEmpty(loginStel)) {
                        if (TextUtils.isEmpty(loginStel))
                            NToast.shortToast(mContext, R.string.pay_tv_15);
                    } else {
                        //直接购买商品
                        payCreateOrderByDirect();
                    }
                } else {
                    //直接购买商品
                    payCreateOrderByDirect();
                }
                break;
        }
    }

    //直接支付金额
    private void paySumOrderMoneyDirect() {
        // Asks the server for the amount due for this item and this user.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPay/paySumOrderMoneyDirect.do");
        //用户id
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        //记录标识id
        params.addBodyParameter("OBJECT_ID", bean.getTC_ID());
        //记录标识类型
        params.addBodyParameter("OBJECT_TYPE", bean.getTC_TYPE());

        //拿到签名、时间戳请求后台数据
        RequestParams entity = SignUtil.getSign(params);

        // The signed parameters go out as a GET request, and the callback parses the JSON reply.
        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    //转成json对象data数据
                    JSONObject jsonObj = new JSONObject(result);
                    // A non-zero RESULT_CODE returns silently, so the price view keeps its earlier
                    // text.
                    if (jsonObj.getInt("RESULT_CODE") != 0) {
                        return;
                    }
                    // RESULT_OBJECT is read as text and parsed again as its own JSON object.
                    JSONObject jsonObject = new JSONObject(jsonObj.getString("RESULT_OBJECT"));
                    // ORDER_PRICE is in hundredths: "1990" becomes 1990.0, and dividing by 100
                    // gives 19.9 for PubTools.doubleToString. Zero is written as "0.00" directly.
                    Double orderPrice = Double.valueOf(jsonObject.getString("ORDER_PRICE"));

                    //判断价格是否为0
                    if(orderPrice == 0)
                        immedPayDetailsPriceTv.setText("0.00");
                    else
                        immedPayDetailsPriceTv.setText(PubTools.doubleToString((double) orderPrice / 100));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network errors and cancellations are shown as long toasts on the application
                // context; the views are left as they were.
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //获取用户余额
    private void getBalance() {
        // Loads the user's balances for the two balance rows.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPay/getBalance.do");
        //用户id
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));

        //拿到签名、时间戳请求后台数据
        RequestParams entity = SignUtil.getSign(params);

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    //转成json对象data数据
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getInt("RESULT_CODE") != 0) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(jsonObj.getString("RESULT_OBJECT"));
                    // Both balances arrive as text in hundredths and are shown divided by 100, for
                    // example "500" shows as the result of formatting 5.0.
                    Double balancePrice = Double.valueOf(jsonObject.getString("BALANCE_PRICE"));
                    Double wkBalancePrice = Double.valueOf(jsonObject.getString("WK_BALANCE_PRICE"));

                    //判断价格是否为0
                    if(balancePrice == 0)
                        immedPayDetailsCommonTv.setText("0.00");
                    else
                        immedPayDetailsCommonTv.setText(PubTools.doubleToString((double) balancePrice / 100));
                    // The second balance is handled the same way on its own, so a zero in one does
                    // not affect the other.
                    if(wkBalancePrice == 0)
                        immedPayDetailsWkTv.setText("0.00");
                    else
                        immedPayDetailsWkTv.setText(PubTools.doubleToString((double) wkBalancePrice / 100));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //直接支付
    private void payCreateOrderByDirect() {
        // Creates an order for the item. TERM_TYPE "1" and USER_APP "2" are sent unchanged with
        // every order and every payment request.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPay/payCreateOrderByDirect.do");
        //用户id
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        //具体标识id
        params.addBodyParameter("OBJECT_ID", bean.getTC_ID());
        //记录标识类型
        params.addBodyParameter("OBJECT_TYPE", bean.getTC_TYPE());
        //终端类型
        params.addBodyParameter("TERM_TYPE", "1");
        //渠道类型
        params.addBodyParameter("USER_APP", "2");

        //拿到签名、时间戳请求后台数据
        RequestParams entity = SignUtil.getSign(params);

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    //转成json对象data数据
                    JSONObject jsonObj = new JSONObject(result);
                    // The outer RESULT_CODE is read as an int, while the inner result below is
                    // compared as the string "0"; both must be zero before order fields are read.
                    if (jsonObj.getInt("RESULT_CODE") != 0) {
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(jsonObj.getString("RESULT_OBJECT"));
                    if(jsonObject.getString("RESULT_CODE").equals("0")) {
                        // Stored in the field because paySuccess, reached directly here or later
                        // through an SDK callback, sends it to the success page.
                        order_code = jsonObject.getString("ORDER_CODE");
                        // PAY_STATUS 1 means the server has already settled the order, so the
                        // success page opens without a payment call. PAY_STATUS 0 goes on to
                        // payMoney, and any other value does nothing.
                        int payStatus = jsonObject.getInt("PAY_STATUS");

                        //支付状态
                        if (payStatus == 1) {
                            Toast.makeText(mContext, jsonObject.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();

                            //支付成功页面
                            paySuccess();
                        } else if (payStatus == 0) {
                            //调用支付接口方
                            payMoney(order_code);
                        }
                    } else NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply shows a failure toast but stays on this screen.
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //调用支付接口方法
    private void payMoney(String ORDER_CODE) {
        // Turns the on-screen choice into the server's PAY_TYPE code: choice 0 sends "3", choice 2
        // sends "21", choice 3 sends "11".
        String PAY_TYPE = "";
        switch (payType) {
            case 0:
                PAY_TYPE = "3";

                break;
            case 2:
                PAY_TYPE = "21";

                break;
            case 3:
                PAY_TYPE = "11";

                break;
        }

        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPay/payMoney.do");
        //订单编号
        params.addBodyParameter("ORDER_CODE", ORDER_CODE);
        //支付类型
        params.addBodyParameter("PAY_TYPE", PAY_TYPE);
        //终端类型
        params.addBodyParameter("TERM_TYPE", "1");
        //渠道类型
        params.addBodyParameter("USER_APP", "2");

        //拿到签名、时间戳请求后台数据
        RequestParams entity = SignUtil.getSign(params);

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    //转成json对象data数据
                    JSONObject jsonObj = new JSONObject(result);
                    // A rejected payment shows the server message and moves to the order list,
                    // where the created order can still be found.
                    if (jsonObj.getInt("RESULT_CODE") != 0) {
                        Toast.makeText(mContext, jsonObj.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();

                        //跳转我的订单页面
                        payError();
                        return;
                    }
                    // Choices 0 and 1 are settled by this request alone, so success is shown at
                    // once. Choices 2 and 3 receive a payload in RESULT_OBJECT for the matching
                    // SDK.
                    if(payType == 0 || payType == 1) {
                        paySuccess();
                    } else {
                        // The payload is passed on as text: WXAlipay parses it as JSON, and
                        // coAlipay hands it to the Alipay SDK unchanged.
                        String resultMsg = jsonObj.getString("RESULT_OBJECT");

                            switch (payType) {
                                case 2:
                                    //微信跳转支付
                                    WXAlipay(resultMsg);
                                    break;
                                case 3:
                                    //支付宝跳转支付
                                    coAlipay(resultMsg);
                                    break;
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                    //跳转我的订单页面
                    payError();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Message codes that route SDK results through mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created in a field initializer while the activity is built on the main thread, so its
     * messages are handled on the main thread and can safely touch views and start activities.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The message object must be the result map from PayTask.payV2, as coAlipay
                    // sends it; the unchecked cast relies on that.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();

                        //支付成功页面
                        paySuccess();
                    } else {
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();

                        //跳转我的订单页面
                        payError();
                    }

                    // Both branches above already call finish(); this call repeats it for the same
                    // activity.
                    finish();

                    break;
                }
                case SDK_AUTH_FLAG: {
                    // The second argument tells AuthResult how to read the map. Either way the
                    // toast shows the auth code, which may be absent on failure.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // Success needs resultStatus "9000" together with result code "200";
                        // either one alone counts as failure.
                        Toast.makeText(mContext, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mContext, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * 支付宝支付
     */
    private void coAlipay(final String payInfo) {
        // PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread
        // and never on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ImmediatelyPayDetailsActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                // Logs the raw result map before it is handed back.
                Log.i("msp", result.toString());

                // The result goes back to the main thread as a SDK_PAY_FLAG message, and mHandler
                // decides between success and failure.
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

    /**
     * 支付成功
     */
    private void paySuccess() {
        // Tells other screens to reload their data before this one closes.
        EventBus.getDefault().post(new PubEvents.RefreshEvent());
        EventBus.getDefault().post(new PubEvents.CourseDetailsEvent());
        //刷新我的页面
        EventBus.getDefault().post(new PubEvents.MyDataEvent());
        // If this activity is subscribed, FinishEvent also reaches its own handler, which calls
        // finish(); finish() does not stop this method, so the success page is still started
        // below.
        EventBus.getDefault().post(new PubEvents.FinishEvent());
        //刷新课程列表
        EventBus.getDefault().post(new PubEvents.ClassListEvent());
        //刷新首页数据
        EventBus.getDefault().post(new PubEvents.HomeEvent(0));

        // The amount comes from the price view, so it shows whatever paySumOrderMoneyDirect last
        // wrote there.
        String price = immedPayDetailsPriceTv.getText().toString();
        String payTypeName = "";
        // Picks a display name for the chosen method from string resources; values outside 0 to 3
        // leave it empty.
        switch (payType) {
            case 0:
                payTypeName = getResources().getString(R.string.pay_success_tv_9);
                break;
            case 1:
                payTypeName = getResources().getString(R.string.pay_success_tv_10);
                break;
            case 2:
                payTypeName = getResources().getString(R.string.pay_success_tv_11);
                break;
            case 3:
                payTypeName = getResources().getString(R.string.pay_success_tv_12);
                break;
        }

        //跳转支付成功页面
        Intent payIntent = new Intent(mContext, PaySuccessActivity.class);
        //订单号
        payIntent.putExtra("orderCode", order_code);
        //支付类型
        payIntent.putExtra("payType", payTypeName);
        //支付金额
        payIntent.putExtra("payPrice", price);
        //课程名称
        payIntent.putExtra("tc_name", this.bean.getTC_NAME());

        // Opens the success page and closes checkout, so Back does not return to a paid order.
        startActivity(payIntent);
        finish();
    }

    /**
     * 支付失败
     */
    private void payError() {
        //跳转我的订单页面
        startActivity(new Intent(mContext, MineOrderActivity.class));
        // Closes checkout after opening the order list.
        finish();
    }

    /**
     * 微信支付
     */
    private void WXAlipay(String result) {
        // The TypeToken gives Gson the target type for WxPayBean.
        Type type = new TypeToken<WxPayBean>(){}.getType();
        // Parses the server payload with the shared Gson instance into the fields WeChat needs.
        WxPayBean wxBean = GlobalVar.gson.fromJson(result, type);

        // Each PayReq field is copied one to one from the parsed bean, so the request matches what
        // the server prepared.
        PayReq request = new PayReq();
        request.appId = wxBean.getAppid();
        request.partnerId = wxBean.getPartnerid();
        request.prepayId = wxBean.getPrepayid();
        request.packageValue = wxBean.getPackageValue();
        request.nonceStr = wxBean.getNoncestr();
        request.timeStamp = wxBean.getTimestamp();
        request.sign = wxBean.getSign();
        //往微信发送请求
        msgApi.registerApp("YOUR_WX_APP_ID");
        // Registration runs just before each request; sendReq then passes the request to the
        // WeChat SDK. The outcome arrives later through onPaySuccessEvent.
        msgApi.sendReq(request);
    }

    /**
     * Closes this screen when any FinishEvent is posted, including the one from paySuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.FinishEvent event) {
        //结束Activity
        finish();
    }

    /**
     * Runs the price query again when another part of the app signals that the amount may have
     * changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.CountPriceEvent event) {
        //查询支付的价格
        paySumOrderMoneyDirect();
    }

    /**
     * Hides the bind-phone row once a phone number has been saved. It never shows the row again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.BindPhoneEvent event) {
        if(!TextUtils.isEmpty(sp.getString("loginStel", ""))) {
            immedPayDetailsBindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the external payment outcome: status 0 leads to the success page, and any other
     * status to the order list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PubEvents.PaySuccessEvent event) {
        if (event.status == 0) {
            paySuccess();
        } else {
            payError();
        }
    }
}
