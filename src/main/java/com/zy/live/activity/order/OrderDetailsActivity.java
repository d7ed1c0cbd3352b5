/*
 * Shows one order fetched from the server and lets the user pay for it, re-order it, cancel it or
 * open the review screen. onCreate reads the order code and pay state from the launching Intent,
 * requests the details, fills the status views and course list, then loads the wallet balances. A
 * pay click either pays the existing order through payMoney or, for orders not in status "A",
 * rebuilds one through repeat_by and payCreateOrderByCar before paying. Balance payments complete
 * at once, Alipay results return through mHandler, and a PaySuccessEvent is mapped the same way;
 * accepted and rejected payments end in paySuccess or payError, which post refresh events and
 * close the screen.
 */
package com.zy.live.activity.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.zy.live.activity.pay.PaySuccessActivity;
import com.zy.live.adapter.OrderDetailsAdapter;
import com.zy.live.bean.OrderDetailsBean;
import com.zy.live.bean.WxPayBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.alipay.AuthResult;
import com.zy.live.tools.alipay.PayResult;
import com.zy.live.widget.LoadingLayout;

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
 * Views are bound by xUtils injection from the layout, so the injected fields are null until
 * x.view().inject runs in onCreate; the four checkboxes act as a single-choice group whose
 * selection is mirrored in payType.
 */
@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity {
    @ViewInject(R.id.orderDetailsLLView)
    private LinearListView orderDetailsLLView;
    @ViewInject(R.id.loading)
    private LoadingLayout loading;

    @ViewInject(R.id.immedPayDetailsCommonTv)
    private TextView immedPayDetailsCommonTv;
    @ViewInject(R.id.immedPayDetailsWkTv)
    private TextView immedPayDetailsWkTv;
    @ViewInject(R.id.orderDetailsBottomLLayout)
    private LinearLayout orderDetailsBottomLLayout;
    @ViewInject(R.id.orderDetailsBottomPayTV)
    private TextView orderDetailsBottomPayTV;
    @ViewInject(R.id.orderDetailsCancleApply)
    private Button orderDetailsCancleApply;
    @ViewInject(R.id.orderDetailsPayApply)
    private Button orderDetailsPayApply;
    @ViewInject(R.id.orderDetailsEvaluationBtn)
    private Button orderDetailsEvaluationBtn;
    @ViewInject(R.id.orderDetailsPayStateTV)
    private TextView orderDetailsPayStateTV;
    @ViewInject(R.id.orderDetailsTimeTV)
    private TextView orderDetailsTimeTV;
    @ViewInject(R.id.orderDetailsPaySuccess)
    private TextView orderDetailsPaySuccess;
    @ViewInject(R.id.orderDetailsPaYSuccessNameTV)
    private TextView orderDetailsPaYSuccessNameTV;
    @ViewInject(R.id.orderDetailsPaySuccessWayTY)
    private TextView orderDetailsPaySuccessWayTY;
    @ViewInject(R.id.orderDetailsPaySuccessManyTV)
    private TextView orderDetailsPaySuccessManyTV;
    @ViewInject(R.id.orderDetailsPayStateLLayout)
    private LinearLayout orderDetailsPayStateLLayout;
    @ViewInject(R.id.orderDetails3RLayout)
    private RelativeLayout orderDetails3RLayout;
    @ViewInject(R.id.orderDetails4RLayout)
    private RelativeLayout orderDetails4RLayout;
    @ViewInject(R.id.orderDetailsCouponsTV)
    private TextView orderDetailsCouponsTV;//优惠券
    @ViewInject(R.id.orderDetailsRealPayTV)
    private TextView orderDetailsRealPayTV;//实付款
    @ViewInject(R.id.immedPayDetails01ChoCB)
    private CheckBox immedPayDetails01ChoCB;
    @ViewInject(R.id.immedPayDetails02ChoCB)
    private CheckBox immedPayDetails02ChoCB;
    @ViewInject(R.id.immedPayDetails03ChoCB)
    private CheckBox immedPayDetails03ChoCB;
    @ViewInject(R.id.immedPayDetails04ChoCB)
    private CheckBox immedPayDetails04ChoCB;

    /**
     * order_code starts as the Intent's "order_code" extra and is overwritten by
     * payCreateOrderByCar with the newly created order's code, so a later paySuccess reports the
     * new code; pay_state comes from the "pay_state" extra, is sent as PAY_STATUS and is forwarded
     * to the review screen.
     */
    private String order_code, pay_state;

    /**
     * Request code for the review screen; onActivityResult acts only on results that carry it.
     */
    public static final int ORDERDETAILS_RESULT = 2;
    private Context mContext;
    /**
     * Backing list shared with orderDetailsAdapter; the details callback appends the order's
     * courses to it and then notifies the adapter.
     */
    private List<OrderDetailsBean.CourseList> orderDetailsBeanList;
    private OrderDetailsAdapter orderDetailsAdapter;
    /**
     * Assigned only when the details response has RESULT_CODE 0; the pay and cancel handlers read
     * it, so it stays null until that response has arrived.
     */
    private OrderDetailsBean orderDetailsBean;


    /**
     * Kept in step with the checkboxes by their listeners and by the row clicks; payMoney and
     * paySuccess both branch on it. Unchecking the current box leaves it at the last choice.
     */
    private int payType = 0;// 0=学币支付,1=B币支付,2=微信,3=支付宝
    private double pay = 0.00;
    /**
     * WeChat API handle created with the activity as context; WXAlipay registers the app id on it
     * right before each payment request.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

    //支付宝支付相关
    private static final int SDK_PAY_FLAG = 1;
    /**
     * SDK_PAY_FLAG tags Alipay payment results posted by coAlipay; SDK_AUTH_FLAG tags
     * authorization results, which only produce a toast.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * coAlipay's worker thread hands the blocking SDK result to it so toasts, navigation and
     * finish happen on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.obj is cast to a Map without checks, so only the Map returned by the Alipay SDK
            // may be posted with these what values.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only the status string decides the branch; resultInfo is read but not used
                    // further.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();

                        // paySuccess opens the success screen and payError returns to the order
                        // list; both finish this activity, and the finish() below runs in either
                        // case as well.
                        paySuccess();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        payError();
                    }
                    // Closes this screen whatever the status, so an Alipay attempt never brings
                    // the user back to these details.
                    finish();
                    break;
                }
                // Success needs both resultStatus "9000" and result code "200"; any other pair
                // toasts a failure, and neither branch changes screens.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(mContext,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(mContext,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: inject must run before any bound view is touched, and initView must create
     * the list and adapter before initData starts the request whose callback fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        // The loading view stays until the details callback switches it to content or to the error
        // view.
        loading.showLoading();
        // Retry repeats the details request. The error view that offers it appears on a
        // non-zero RESULT_CODE or a network error.
        loading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyOrderDetails();
            }
        });
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_10);
    }

    /**
     * Builds the list adapter with the Intent's "order_type" extra and wires the checkboxes so
     * that checking one unchecks the other three and sets payType to 0, 1, 2 or 3 by position; an
     * unchecked event does nothing.
     */
    private void initView() {
        orderDetailsBeanList = new ArrayList<>();
        orderDetailsAdapter = new OrderDetailsAdapter(mContext, orderDetailsBeanList, getIntent().getStringExtra("order_type"));
        orderDetailsLLView.setAdapter(orderDetailsAdapter);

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
     * The extras are read before the request because getMyOrderDetails sends them as query
     * parameters; getStringExtra yields null for a missing extra.
     */
    private void initData() {
        pay_state = getIntent().getStringExtra("pay_state");
        order_code = getIntent().getStringExtra("order_code");
        /* 加载数据 */
        getMyOrderDetails();// 获取订单详情
    }

    @Event({R.id.toolbarLeftRLayout, R.id.orderDetailsPayApply, R.id.orderDetailsEvaluationBtn, R.id.immedPayDetails01Layout, R.id.immedPayDetails02Layout, R.id.immedPayDetails03Layout, R.id.immedPayDetails04Layout, R.id.orderDetailsCancleApply})
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            // Row taps select the matching method for the whole row; setChecked(true) also fires
            // that box's listener, which sets the same payType and unchecks the others again. The
            // isChecked guard makes tapping the row already chosen a no-op.
            case R.id.immedPayDetails01Layout:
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
            case R.id.orderDetailsPayApply:  // 状态A直接付款，否则重新下单
                // Reads orderDetailsBean, so it relies on the details having loaded. Status "A"
                // pays the existing order; any other status, whose button getMyOrderDetails
                // relabels, goes through repeat_by to create a new order first.
                if (orderDetailsBean.getORDER_STATUS().equals("A")) {
                    payMoney(orderDetailsBean.getORDER_CODE());
                } else {
                    repeat_by(orderDetailsBean.getORDER_CODE());
                }
                break;
            case R.id.orderDetailsEvaluationBtn:
                // Passes the order code and pay state on so the review screen can post for this
                // order; its result comes back under ORDERDETAILS_RESULT.
                startActivityForResult(new Intent(mContext, OrderWriteCommentActivity.class).putExtra("order_code", order_code).putExtra("pay_state", pay_state), ORDERDETAILS_RESULT);
                break;
            case R.id.orderDetailsCancleApply:
                // Cancelling needs confirmation: only the positive button calls calcleOrder, and
                // the negative button has no listener, so it just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定要取消订单？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calcleOrder(orderDetailsBean.getORDER_CODE());
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The review button is hidden only when the review screen returns result code 1 with
        // "is_success_published" equal to "1"; any other result leaves it as it was.
        if (resultCode == 1 && requestCode == ORDERDETAILS_RESULT) {
            if (data.getStringExtra("is_success_published").equals("1")) {
                orderDetailsEvaluationBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取我的订单详情
     */
    public void getMyOrderDetails() {
        // Requests this order by ORDER_CODE and PAY_STATUS; on RESULT_CODE 0 it parses
        // RESULT_OBJECT into orderDetailsBean, fills the price and status views, appends the
        // courses and then chains getBalance.
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appMyModule/OrderInfo.do");
        params.addQueryStringParameter("ORDER_CODE", order_code);
        params.addQueryStringParameter("PAY_STATUS", pay_state);

        // All parameters are added first, and the object returned by SignUtil.getSign is the one
        // that is sent.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    // getInt throws JSONException when RESULT_CODE is absent or not a number; that
                    // lands in the catch below, which leaves the loading view showing.
                    int code = jSONObject.getInt("RESULT_CODE");
                    if (code == 0) {
                        loading.showContent();
                        Type type = new TypeToken<OrderDetailsBean>() {
                        }.getType();
                        // RESULT_OBJECT is read with getString, which returns a nested object as
                        // its JSON text, and then parsed by the shared Gson instance.
                        orderDetailsBean = GlobalVar.gson.fromJson(jSONObject.getString("RESULT_OBJECT"), type);
                        // Prices arrive in hundredths: a PAY_PRICE of 1250 becomes 12.5 before
                        // PubTools.doubleToString formats it, while exactly zero is written as the
                        // literal "0.00". paySuccess later reads this bottom-bar text back as the
                        // amount for the success screen.
                        if (orderDetailsBean.getPAY_PRICE() == 0.00) {
                            orderDetailsBottomPayTV.setText("0.00");
                        } else {
                            orderDetailsBottomPayTV.setText(PubTools.doubleToString(orderDetailsBean.getPAY_PRICE() / 100.0));
                        }
                        orderDetailsRealPayTV.setText(PubTools.doubleToString(orderDetailsBean.getPAY_PRICE() / 100.0));

                        // Three display states follow. Unpaid ("0") with status "A" shows the
                        // ORDER_HOURS countdown with pay and cancel buttons. Unpaid with any other
                        // status hides cancel and turns the pay button into the red re-order
                        // button. Paid with status "A" shows pay date and method and offers a
                        // review when IF_COMMENT is "0". A paid order with another status gets
                        // only the price fields above.
                        if (orderDetailsBean.getPAY_STATUS().equals("0")) {
                            if (orderDetailsBean.getORDER_STATUS().equals("A")) {
                                orderDetailsPayStateTV.setText(getResources().getText(R.string.order_details_tv_2));
                                orderDetailsTimeTV.setVisibility(View.VISIBLE);
                                // ORDER_HOURS is joined with a string resource suffix to form the
                                // remaining-time label.
                                orderDetailsTimeTV.setText(orderDetailsBean.getORDER_HOURS() + getResources().getText(R.string.order_details_tv_16));
                                orderDetailsPaySuccess.setText(orderDetailsBean.getORDER_CODE());
                                orderDetailsPaYSuccessNameTV.setText(orderDetailsBean.getORDER_DATE());
                                orderDetailsBottomLLayout.setVisibility(View.VISIBLE);
                                orderDetailsPayStateLLayout.setVisibility(View.VISIBLE);
                            } else {
                                orderDetailsPayStateTV.setText(getResources().getText(R.string.order_details_tv_4));
                                orderDetailsPaySuccess.setText(orderDetailsBean.getORDER_CODE());
                                orderDetailsPaYSuccessNameTV.setText(orderDetailsBean.getORDER_DATE());
                                orderDetailsPayStateLLayout.setVisibility(View.VISIBLE);
                                orderDetailsBottomLLayout.setVisibility(View.VISIBLE);
                                // With cancel hidden, the bottom bar offers only the relabelled
                                // button, whose click goes to repeat_by because the status is not
                                // "A".
                                orderDetailsCancleApply.setVisibility(View.GONE);
                                orderDetailsPayApply.setText(getResources().getText(R.string.order_details_tv_15));
                                orderDetailsPayApply.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_order_details_red_btn));
                            }
                        } else {
                            if (orderDetailsBean.getORDER_STATUS().equals("A")) {
                                orderDetailsPayStateTV.setText(getResources().getText(R.string.order_details_tv_3));
                                orderDetailsPaySuccess.setText(orderDetailsBean.getORDER_CODE());
                                orderDetailsPaYSuccessNameTV.setText(orderDetailsBean.getORDER_DATE());
                                orderDetailsPaySuccessWayTY.setText(orderDetailsBean.getPAY_DATE());
                                orderDetailsPaySuccessManyTV.setText(orderDetailsBean.getPAY_TYPE_NAME());
                                orderDetails3RLayout.setVisibility(View.VISIBLE);
                                orderDetails4RLayout.setVisibility(View.VISIBLE);
                                if (orderDetailsBean.getIF_COMMENT().equals("0")) {//0 未评论
                                    orderDetailsEvaluationBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        /**遍历订单集合*/
                        List<OrderDetailsBean.CourseList> courseList = orderDetailsBean.getCourseList();
                        // Appends to the list the adapter holds, then notifies it so the
                        // LinearListView redraws.
                        orderDetailsBeanList.addAll(courseList);
                        orderDetailsAdapter.notifyDataSetChanged();//刷新adapter
                        /**
                         * 获取余额
                         */
                        getBalance();
                    } else {
                        // A non-zero RESULT_CODE or onError shows the error view with its retry button.
                        // onCancelled only toasts and leaves the loading view as it is.
                        loading.showError();
                    }

                } catch (JSONException e) {
                    // A malformed body only prints the stack trace; the loading view is not
                    // switched and keeps its loading state.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Network failures show the error view, whose retry listener set in onCreate
                // repeats this request.
                NToast.shortToast(mContext, httpErrorMsg(arg0));
                loading.showError();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 请求获取渠钱包余额和微课币余额数据
     */
    private void getBalance() {
        // Fetches the two wallet balances for the user stored under the "loginid" preference, or
        // "" when it is absent, and writes them into the two balance labels; a non-zero
        // RESULT_CODE leaves the labels untouched.
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appPay/getBalance.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String string) {
                try {
                    JSONObject jSONObject = new JSONObject(string);
                    int code = jSONObject.getInt("RESULT_CODE");
                    if (code == 0) {
                        // RESULT_OBJECT is a JSON string parsed a second time, and both balances
                        // inside it are read as strings before conversion.
                        JSONObject object = new JSONObject(jSONObject.getString("RESULT_OBJECT"));
                        Double balanceDouble = Double.valueOf(object.getString("BALANCE_PRICE"));
                        Double wkBalenceDouble = Double.valueOf(object.getString("WK_BALANCE_PRICE"));
                        // Same hundredths rule as the order price: a value of 3000 is shown
                        // through doubleToString as 30.0, and exactly zero as the literal "0.00".
                        if (balanceDouble == 0.00) {
                            immedPayDetailsWkTv.setText("0.00");
                        } else {
                            immedPayDetailsWkTv.setText(PubTools.doubleToString(balanceDouble / 100.0));
                        }
                        if (wkBalenceDouble == 0.00) {
                            immedPayDetailsCommonTv.setText("0.00");
                        } else {
                            immedPayDetailsCommonTv.setText(PubTools.doubleToString(wkBalenceDouble / 100.0));
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 取消订单
     */
    public void calcleOrder(String order_code) {
        // Cancels the given order; only RESULT_CODE 0 has a visible effect: a toast, an
        // OrderListRefreshEvent for list screens and closing this screen.
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appPay/payCancelOrder.do");
        params.addQueryStringParameter("ORDER_CODE", order_code);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    int code = jSONObject.getInt("RESULT_CODE");
                    if (code == 0) {
                        NToast.shortToast(mContext, "取消订单成功");
                        EventBus.getDefault().post(new PubEvents.OrderListRefreshEvent());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                NToast.shortToast(mContext, httpErrorMsg(arg0));
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }

        });

    }

    /**
     * 请求购买
     */
    private void payMoney(String order_code) {
        // Maps payType 0, 2 and 3 to the server's PAY_TYPE codes; the string starts empty for any
        // other value.
        String pay_type = "";
        switch (payType) {
            case 0:
                pay_type = "3";
                break;
            case 2:
                pay_type = "21";
                break;
            case 3:
                pay_type = "11";
                break;
        }

        // TERM_TYPE and USER_APP carry the same fixed values that payCreateOrderByCar sends.
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appPay/payMoney.do");
        params.addBodyParameter("ORDER_CODE", order_code);
        params.addBodyParameter("PAY_TYPE", pay_type);
        params.addBodyParameter("TERM_TYPE", "1");
        params.addBodyParameter("USER_APP", "2");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jSONObject = new JSONObject(result);
                    int code = jSONObject.getInt("RESULT_CODE");
                    if (code == 0) {

                        // For the balance methods an accepted request means the order is paid, so
                        // paySuccess runs at once; the external methods receive RESULT_OBJECT as
                        // input for their SDK and learn the outcome later.
                        if (payType == 0 || payType == 1) {
                            /**学币，B币支付成功*/
                            paySuccess();
                        } else {
                            // RESULT_OBJECT is read as a string: JSON for WxPayBean when payType
                            // is 2, or the Alipay order string when it is 3.
                            String orderInfo = jSONObject.getString("RESULT_OBJECT");
                            switch (payType) {
                                case 2:
                                    /**微信支付*/
                                    WXAlipay(orderInfo);
                                    break;
                                case 3:
                                    /**支付宝支付*/
                                    coAlipay(orderInfo);
                                    break;
                            }
                        }
                    } else {
                        // The server's RESULT_MSG is shown, then payError sends the user back to
                        // the order list and closes this screen.
                        Toast.makeText(mContext, jSONObject.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();
                        payError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), httpErrorMsg(arg0), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * b车请求支付
     *
     * @param order_code
     */
    private void repeat_by(String order_code) {
        // Sends this order's code and the logged-in user id; a non-zero RESULT_CODE only toasts
        // RESULT_MSG and the user stays on this screen.
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appPay/repeat_by.do");
        params.addBodyParameter("ORDER_CODE", order_code);
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jSONObject = new JSONObject(result);
                    int code = jSONObject.getInt("RESULT_CODE");
                    if (code == 0) {
                        JSONObject jSONObject1 = new JSONObject(jSONObject.getString("RESULT_OBJECT"));
                        // TYPE 为 4 时重新下单支付，其余提示 MESSAGE
                        String type = jSONObject1.getString("TYPE");
                        if (type.equals("4")) {
                            payCreateOrderByCar(jSONObject1.getString("ORDER"));
                        } else {
                            NToast.shortToast(mContext, jSONObject1.getString("MESSAGE"));
                        }

                    } else {
                        Toast.makeText(mContext, jSONObject.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), httpErrorMsg(arg0), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * 提交订单
     */
    private void payCreateOrderByCar(String carJson) {
        // Creates a new order from the ORDER value that repeat_by received, sent as CART_ID_JSON,
        // for the logged-in user.
        RequestParams params = new RequestParams("https://app.example/live_api/xbapi/appPay/payCreateOrderByCar.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("CART_ID_JSON", carJson);  //车id集合
        params.addBodyParameter("TERM_TYPE", "1");
        params.addBodyParameter("USER_APP", "2");

        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    int code = jSONObject.getInt("RESULT_CODE");
                    if (code == 0) {
                        JSONObject jSONObject1 = new JSONObject(jSONObject.getString("RESULT_OBJECT"));
                        // Overwriting the field makes both paySuccess and payMoney work on the new
                        // order rather than the one displayed.
                        order_code = jSONObject1.getString("ORDER_CODE");
                        int pay_status = jSONObject1.getInt("PAY_STATUS");  //0=待付款,1=已完成支付

                        // With status 1 nothing is left to pay, so it goes straight to paySuccess;
                        // status 0 pays through payMoney with the method currently chosen. Other
                        // values, and a non-zero RESULT_CODE, do nothing.
                        if (pay_status == 1) {
                            Toast.makeText(mContext, jSONObject1.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();
                            paySuccess();
                        } else if (pay_status == 0) {
                            payMoney(order_code);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                Toast.makeText(x.app(), httpErrorMsg(arg0), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }

        });
    }


    /**
     * PayTask.payV2 blocks while the Alipay flow runs, so it is called on a new thread and its
     * result map is posted back through mHandler as SDK_PAY_FLAG.
     */
    private void coAlipay(final String orderInfo) {
        /*完整的符合支付宝参数规范的订单信息*/
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailsActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result map travels as msg.obj; handleMessage casts it back to Map before
                // building a PayResult.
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
        // Posts six refresh events for subscribers elsewhere, then opens PaySuccessActivity with
        // the order code, a label for the chosen method and the displayed price, and closes this
        // screen.
        EventBus.getDefault().post(new PubEvents.OrderListRefreshEvent());
        EventBus.getDefault().post(new PubEvents.RefreshEvent());
        EventBus.getDefault().post(new PubEvents.CourseDetailsEvent());
        EventBus.getDefault().post(new PubEvents.MyDataEvent());
        EventBus.getDefault().post(new PubEvents.ClassListEvent());
        EventBus.getDefault().post(new PubEvents.HomeEvent(0));

        // The text is the amount getMyOrderDetails already divided by 100 and formatted, so it is
        // passed on without further conversion.
        String price = orderDetailsBottomPayTV.getText().toString();
        String pay_type = "";
        // Picks the label resource for the method; a payType outside 0 to 3 leaves the label
        // empty.
        switch (payType) {
            case 0:
                pay_type = getResources().getString(R.string.pay_success_tv_9);
                break;
            case 1:
                pay_type = getResources().getString(R.string.pay_success_tv_10);
                break;
            case 2:
                pay_type = getResources().getString(R.string.pay_success_tv_11);
                break;
            case 3:
                pay_type = getResources().getString(R.string.pay_success_tv_12);
                break;
        }
        Intent intent = new Intent(mContext, PaySuccessActivity.class);
        intent.putExtra("orderCode", order_code);
        intent.putExtra("payType", pay_type);
        intent.putExtra("payPrice", price);
        intent.putExtra("tc_name", "");
        startActivity(intent);
        finish();
    }

    private void payError() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing MineOrderActivity in the task and removes
        // the activities above it instead of stacking a new copy; a RefreshEvent is then posted
        // and this screen finishes.
        startActivity(new Intent(mContext, MineOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        EventBus.getDefault().post(new PubEvents.RefreshEvent());
        finish();
    }

    /**
     * 微信支付
     *
     * @param result
     */
    private void WXAlipay(String result) {
        // Parses the payMoney RESULT_OBJECT into WxPayBean and copies each signed field into a
        // PayReq; sendReq only hands the request to WeChat, so no payment result returns to this
        // method.
        Type type = new TypeToken<WxPayBean>() {
        }.getType();
        WxPayBean wxPayBean = GlobalVar.gson.fromJson(result, type);

        PayReq req = new PayReq();
        req.appId = wxPayBean.getAppid();
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.packageValue = wxPayBean.getPackageValue();
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp();
        req.sign = wxPayBean.getSign();
        //把appId注册到微信里面
        msgApi.registerApp("YOUR_WX_APP_ID");
        msgApi.sendReq(req);//调起微信付款

    }

    /**
     * eventbus通知订单详情页finish
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.FinishEvent event) {
        // A FinishEvent delivered on the main thread closes this screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.CountPriceEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.BindPhoneEvent event) {
        String num = sp.getString("loginStel", "");
        TextUtils.isEmpty(num);
    }

    /**
     * Maps a payment outcome onto the same two exits as the Alipay path: status 0 runs paySuccess,
     * and any other status runs payError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PubEvents.PaySuccessEvent event) {
        int status = event.status;
        if (status == 0) {
            paySuccess();
        } else {
            payError();
        }
    }
}
