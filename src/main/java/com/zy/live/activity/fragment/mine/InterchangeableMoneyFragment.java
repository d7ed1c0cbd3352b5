/*
 * Shows the logged-in account's balance and lets the user top it up with a preset or typed amount,
 * paid through WeChat or Alipay. The radio group or the custom-amount dialog sets priceStr, and
 * the payment-method dialog sets payType before calling payCreateRechargeOrder. The server's
 * ORDER_CODE then goes to payMoney, which sends the returned payment data to coAlipay or WXAlipay
 * according to payType. The Alipay result comes back through mHandler, and the WeChat result
 * arrives as a PaySuccessEvent; on success, paySuccess reloads the balance, posts refresh events
 * and opens PaySuccessActivity. The fields priceStr, payType and order_code carry state between
 * these asynchronous steps, so each must be set before the next step reads it.
 */
package com.zy.live.activity.fragment.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xw.repo.XEditText;
import com.zy.live.R;
import com.zy.live.activity.pay.PaySuccessActivity;
import com.zy.live.bean.WxPayBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.alipay.AuthResult;
import com.zy.live.tools.alipay.PayResult;
import com.zy.live.widget.MyRadioGroup;

import java.lang.reflect.Type;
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
 * 功    能：余额充值界面
 */
@ContentView(R.layout.fragment_mine_money_interchangeable)
public class InterchangeableMoneyFragment extends BaseFragment {

    /**
     * Also used as the analytics page name, which onResume and onPause pass as a start/end pair.
     */
    public static final String TAG = "InterchangeableMoneyFragment";

    @ViewInject(R.id.im_AccTv)
    private TextView mAccTv;
    @ViewInject(R.id.im_PriceTv)
    private TextView mPriceTv;
    @ViewInject(R.id.im_PriceRadioGroup)
    private MyRadioGroup mPriceRadioGroup;
    @ViewInject(R.id.im_Price01Btn)
    private RadioButton mPrice01Btn;
    @ViewInject(R.id.im_Price02Btn)
    private RadioButton mPrice02Btn;
    @ViewInject(R.id.im_Price03Btn)
    private RadioButton mPrice03Btn;
    @ViewInject(R.id.im_Price04Btn)
    private RadioButton mPrice04Btn;
    @ViewInject(R.id.im_Price05Btn)
    private RadioButton mPrice05Btn;

    private Context mContext;
    private String priceStr;
    /**
     * Preset amounts in display units. Index i belongs to the (i+1)th radio button in initView,
     * the change listener and the submit loop. The server receives each amount times 100, so 500
     * is sent as PRICE 50000.
     */
    private String[] priceArr = {"500", "1000", "2000", "5000", "10000"};
    /**
     * Stays 0 until a method is picked. The WeChat row sets 21 and the Alipay row sets 11;
     * payMoney and paySuccess switch on it, and any other value matches no case.
     */
    private int payType = 0;
    /**
     * Set from the server reply in payCreateRechargeOrder and read later by paySuccess for the
     * result screen.
     */
    private String order_code;

    /**
     * Message what codes that let mHandler tell an Alipay payment result from an authorization
     * result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created in onViewCreated with a null app id; WXAlipay registers the app id just before each
     * request it sends.
     */
    private IWXAPI msgApi;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached so that dialogs and toasts raised from network callbacks and handler messages all
        // use the same activity.
        mContext = getActivity();
        msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
        initView();
        initData();
    }

    private void initView() {
        // Shows the stored login phone, or an empty string if none is stored.
        mAccTv.setText(sp.getString("loginphone", ""));
        // The default amount matches the first button, which is checked just below.
        priceStr = priceArr[0];
        mPrice01Btn.setText(getResources().getString(R.string.pub_other_price_ic) + priceArr[0]);
        mPrice02Btn.setText(getResources().getString(R.string.pub_other_price_ic) + priceArr[1]);
        mPrice03Btn.setText(getResources().getString(R.string.pub_other_price_ic) + priceArr[2]);
        mPrice04Btn.setText(getResources().getString(R.string.pub_other_price_ic) + priceArr[3]);
        mPrice05Btn.setText(getResources().getString(R.string.pub_other_price_ic) + priceArr[4]);
        // The first button is checked before the listener is attached, so this initial check never
        // reaches onCheckedChanged and priceStr keeps the value set above.
        mPriceRadioGroup.setCheckWithoutNotif(R.id.im_Price01Btn);
        mPriceRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Copies the amount at the same index as the checked button; an id not listed here
                // leaves priceStr unchanged.
                switch (checkedId) {
                    case R.id.im_Price01Btn:
                        priceStr = priceArr[0];
                        break;
                    case R.id.im_Price02Btn:
                        priceStr = priceArr[1];
                        break;
                    case R.id.im_Price03Btn:
                        priceStr = priceArr[2];
                        break;
                    case R.id.im_Price04Btn:
                        priceStr = priceArr[3];
                        break;
                    case R.id.im_Price05Btn:
                        priceStr = priceArr[4];
                        break;
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                    对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        // Alipay success reaches paySuccess here, while WeChat success reaches it
                        // through onPaySuccessEvent.
                        paySuccess();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        payError();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 获取alipay_open_id，调支付时作为参数extern_token 的value
                        // 传入，则支付账户为该授权账户
                        Toast.makeText(mContext,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void initData() {
        // The only data loaded on start is the balance.
        getBalance();
    }

    /**
     * xUtils binds this method as the click handler for the three listed view ids.
     */
    @Event(value = {R.id.im_OtherPriceBtn, R.id.im_CardBtn, R.id.im_SubmitBtn})
    private void clickListener(View v) {
        // The keyboard is hidden first so that it does not cover the dialogs opened below.
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.im_SubmitBtn:
                // Submit reads priceStr again from whichever button is checked. If none is
                // checked, priceStr keeps its last value, which may be a custom amount.
                RadioButton[] priceBtns = {mPrice01Btn, mPrice02Btn, mPrice03Btn, mPrice04Btn, mPrice05Btn};
                for (int i = 0; i < priceBtns.length; i++) {
                    if (priceBtns[i].isChecked()) priceStr = priceArr[i];
                }
                payTypeDialog();
                break;
            case R.id.im_CardBtn:
                // The card dialog only collects input; its confirm button shows a hint toast and
                // never reads the field.
                View view = getLayoutInflater().inflate(R.layout.dialog_pay_card_view, null);
                XEditText priceEdit = (XEditText) view.findViewById(R.id.mmw_CardEdit);
                // Groups the typed characters as 4-4-4-4, which gives a 16-character card entry.
                priceEdit.setPattern(new int[]{4, 4, 4, 4});
                AlertDialog.Builder cardAlertDialog = new AlertDialog.Builder(mContext)
                        .setTitle(R.string.pay_tv_18)
                        .setPositiveButton(R.string.pub_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NToast.shortToast(mContext, R.string.pub_fun_hint);
                            }
                        })
                        .setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setView(view)
                        .setCancelable(true);
                cardAlertDialog.show();
                break;
            case R.id.im_OtherPriceBtn:
                AlertDialog.Builder otherAlertDialog = new AlertDialog.Builder(mContext);
                otherAlertDialog.setTitle(R.string.pay_tv_22);
                View otherView = getLayoutInflater().inflate(R.layout.dialog_pay_price_view, null);
                final EditText priceEdit2 = (EditText) otherView.findViewById(R.id.dialogPayPriceEdit);
                otherAlertDialog.setPositiveButton(R.string.pub_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only emptiness is checked here. The text is kept as typed, and
                        // payCreateRechargeOrder parses it with Float.valueOf before multiplying
                        // it by 100.
                        if (TextUtils.isEmpty(priceEdit2.getText().toString())) {
                            NToast.shortToast(mContext, R.string.pay_tv_26);
                        } else {
                            // A custom amount replaces priceStr while the radio group keeps its
                            // old check. Submit or selecting another button overwrites priceStr again.
                            priceStr = priceEdit2.getText().toString();
                            dialog.dismiss();
                            payTypeDialog();
                        }
                    }
                });
                otherAlertDialog.setNegativeButton(R.string.pub_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                otherAlertDialog.setView(otherView);
                otherAlertDialog.setCancelable(true);
                otherAlertDialog.create().show();
                break;
        }
    }

    /**
     * 选择支付方式
     */
    private void payTypeDialog() {
        // Dialog for choosing how to pay; picking either row starts the order request and closes
        // the dialog.
        final AlertDialog.Builder payAlert = new AlertDialog.Builder(mContext);
        View view = getLayoutInflater().inflate(R.layout.dialog_pay_view, null);
        payAlert.setView(view);
        payAlert.setCancelable(true);
        final AlertDialog dialog = payAlert.create();
        // The dialog is shown before the listeners are attached, but the rows come from the view
        // inflated above, so they can be found either way.
        dialog.show();
        LinearLayout wxLayout = (LinearLayout) view.findViewById(R.id.dialogPayWxLayout);
        LinearLayout aliLayout = (LinearLayout) view.findViewById(R.id.dialogPayAliLayout);
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType has to be set before the order request, because payMoney reads the field
                // only later, when the order reply arrives.
                payType = 21;
                payCreateRechargeOrder();
                dialog.dismiss();
            }
        });
        aliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 11;
                payCreateRechargeOrder();
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取当前用户的余额
     */
    private void getBalance() {
        // SignUtil.getSign runs after all body parameters are added, and its return value replaces
        // params. Each request in this class follows the same order.
        RequestParams params = new RequestParams("https://api.example/live_api/xbapi/appPay/getBalance.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // RESULT_CODE 0 means success; any other code leaves the displayed balance
                    // unchanged.
                    int resultCode = resultObj.getInt("RESULT_CODE");
                    if (resultCode != 0) {
                        // 请求返回失败，不处理
                    } else {
                        // RESULT_OBJECT comes back as a string holding JSON, so it is parsed a
                        // second time.
                        JSONObject obj = new JSONObject(resultObj.getString("RESULT_OBJECT"));
                        Double mBALANCE_PRICE = Double.valueOf(obj.getString("BALANCE_PRICE"));
                        Double mWK_BALANCE_PRICE = Double.valueOf(obj.getString("WK_BALANCE_PRICE"));

                        // The server reports the balance in hundredths of the display unit. For
                        // example, 123450 becomes 1234.5 before doubleToString formats it, while
                        // zero is written directly as "0.00".
                        if (mBALANCE_PRICE.doubleValue() == 0) {
                            mPriceTv.setText("0.00");
                        } else {
                            mPriceTv.setText(PubTools.doubleToString(Double.valueOf(mBALANCE_PRICE.doubleValue() / 100)));
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures only show a toast, and the previous balance text stays as it
                // was.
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
     * 创建预充流水号
     */
    private void payCreateRechargeOrder() {
        // Converts the display amount to the server's unit, so "500" becomes 500f times 100, which
        // is 50000, before floatToString formats it.
        String priceFen = PubTools.floatToString(Float.valueOf(priceStr) * 100);// 充值金额
        RequestParams params = new RequestParams("https://api.example/live_api/xbapi/appPay/payCreateRechargeOrder.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("PRICE", priceFen);
        params.addBodyParameter("TERM_TYPE", "1");
        params.addBodyParameter("USER_APP", "2");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int resultCode = resultObj.getInt("RESULT_CODE");
                    if (resultCode != 0) {
                        Toast.makeText(mContext, resultObj.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();
                        payError();
                    } else {
                        JSONObject obj = new JSONObject(resultObj.getString("RESULT_OBJECT"));
                        // Stored in the field for paySuccess and also passed straight on to the
                        // payment request.
                        order_code = obj.getString("ORDER_CODE");
                        payMoney(order_code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure ends the flow here, so no payment request is sent.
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
     * 充值支付
     *
     * @param order_code 充值订单号
     */
    private void payMoney(final String order_code) {
        RequestParams params = new RequestParams("https://api.example/live_api/xbapi/appPay/payMoney.do");
        params.addBodyParameter("ORDER_CODE", order_code);
        // Sends the chosen method code as text, either "11" or "21".
        params.addBodyParameter("PAY_TYPE", payType + "");
        params.addBodyParameter("TERM_TYPE", "1");
        params.addBodyParameter("USER_APP", "2");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    int resultCode = resultObj.getInt("RESULT_CODE");
                    // A server rejection shows RESULT_MSG and goes to payError. A non-zero code in
                    // the earlier order step is handled the same way.
                    if (resultCode != 0) {
                        Toast.makeText(mContext, resultObj.getString("RESULT_MSG"), Toast.LENGTH_SHORT).show();
                        payError();
                    } else {
                        // The content of RESULT_OBJECT depends on the method: Alipay receives it
                        // as its order string, and WeChat parses it as JSON into WxPayBean.
                        String RESULT_INFO = resultObj.getString("RESULT_OBJECT");
                        // If payType matches neither case, the reply is ignored and no payment app
                        // is opened.
                        switch (payType) {
                            case 11:
                                coAlipay(RESULT_INFO);
                                break;
                            case 21:
                                WXAlipay(RESULT_INFO);
                                break;
                        }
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
     * 支付异常
     */
    private void payError() {
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    private void coAlipay(final String orderInfo) {
        // payV2 waits for the Alipay flow to finish, so it runs on a new thread instead of the UI
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes back to mHandler with SDK_PAY_FLAG, where the success or failure
                // toast is shown.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付成功
     */
    private void paySuccess() {
        //充值完成之后请求余额
        getBalance();
        // 前一个页面刷新
        EventBus.getDefault().post(new PubEvents.RefreshEvent());
        // 课程详情页面刷新
        EventBus.getDefault().post(new PubEvents.CourseDetailsEvent());

        // Each posted event lets another subscribed screen reload its data after the balance has
        // changed.
        EventBus.getDefault().post(new PubEvents.MyDataEvent());

        EventBus.getDefault().post(new PubEvents.ClassListEvent());

        EventBus.getDefault().post(new PubEvents.HomeEvent(0));

        // The title follows payType: 11 uses pay_success_tv_12 and 21 uses pay_success_tv_11, and
        // any other value leaves it empty.
        String titleType = "";
        switch (payType) {
            case 11:
                titleType = getResources().getString(R.string.pay_success_tv_12);
                break;
            case 21:
                titleType = getResources().getString(R.string.pay_success_tv_11);
                break;
        }

        // The result screen receives priceStr in display units (not multiplied by 100), along with
        // the order code and the method title.
        Intent intent = new Intent(mContext, PaySuccessActivity.class);
        intent.putExtra("orderCode", order_code);
        intent.putExtra("payType", titleType);
        intent.putExtra("payPrice", priceStr);
        intent.putExtra("tc_name", getResources().getString(R.string.pay_tv_25));
        startActivity(intent);
    }

    /**
     * 微信支付
     *
     * @param wxInfo
     */
    private void WXAlipay(String wxInfo) {
        // 此处不能直接新建对象了，要使用Gson
        Type typeOfT = new TypeToken<WxPayBean>() {
        }.getType();
        // Uses the shared Gson instance to read the server's WeChat payment fields into a bean,
        // whose values are then copied one by one into the PayReq.
        WxPayBean wxPayBean = GlobalVar.gson.fromJson(wxInfo, typeOfT);
        PayReq request = new PayReq();
        request.appId = wxPayBean.getAppid();
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.packageValue = wxPayBean.getPackageValue();
        request.nonceStr = wxPayBean.getNoncestr();
        request.timeStamp = wxPayBean.getTimestamp();
        request.sign = wxPayBean.getSign();
        // The app id is registered before every send, because the API object was created with a
        // null id.
        msgApi.registerApp("YOUR_WX_APP_ID");
        // This only hands the request to WeChat; the outcome comes back later as a
        // PaySuccessEvent.
        msgApi.sendReq(request);
    }

    /**
     * 接收到订单支付成功事件后更新界面
     *
     * @param event 支付成功事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PubEvents.PaySuccessEvent event) {
        // Status 0 counts as success, and every other status goes to payError. The event is
        // delivered on the main thread, so paySuccess can update views and start the activity.
        if (event.status == 0) {
            paySuccess();
        } else {
            payError();
        }
    }


    /**
     * on Resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timing, which onPause ends with the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    /**
     * on pause
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
