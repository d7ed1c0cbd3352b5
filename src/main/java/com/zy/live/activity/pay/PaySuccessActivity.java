/*
 * Confirms a completed payment by showing the order code, course name, price and payment type
 * passed in by the launching screen. It then asks the server which classes belong to that order
 * and sends one group chat message to each. onCreate shows the loading state and wires the retry
 * button to repeat the same lookup. initView reads the extras before initData starts the request,
 * because the request needs orderCode. The server response decides whether the loading layout
 * shows content or an error.
 */
package com.zy.live.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.order.MineOrderActivity;
import com.zy.live.bean.ClassInfoBean;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pay_success)
public class PaySuccessActivity extends BaseActivity {

    @ViewInject(R.id.pauSuccess)
    private TextView pauSuccess;
    @ViewInject(R.id.pauSuccessManyTV)
    private TextView pauSuccessManyTV;
    @ViewInject(R.id.pauSuccessWayTY)
    private TextView pauSuccessWayTY;
    @ViewInject(R.id.pauSuccessNameTV)
    private TextView pauSuccessNameTV;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    private Context mContext;
    /**
     * These values are copied from the launching Intent in initView; orderCode is also the only
     * request parameter of getClassId.
     */
    private String orderCode;
    private String payType;
    private String payPrice;
    private String tc_name;
    private String object_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        mContext = this;
        vLoading.showLoading();
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClassId();
            }
        });
        SealUserInfoManager.getInstance().getAllUserInfo();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_12);
    }

    private void initView() {
        // Expects the Intent to carry extras under these five string keys. The price is shown
        // after the currency prefix resource and a space; for example, a payPrice of 99 shows as
        // that prefix, a space, then 99.
        orderCode = this.getIntent().getExtras().getString("orderCode");
        payType = this.getIntent().getExtras().getString("payType");
        payPrice = this.getIntent().getExtras().getString("payPrice");
        tc_name = this.getIntent().getExtras().getString("tc_name");
        object_id = this.getIntent().getExtras().getString("object_id");

        pauSuccess.setText(orderCode);
        pauSuccessNameTV.setText(tc_name);
        pauSuccessManyTV.setText(getResources().getString(R.string.pub_other_price_ic) + " " + payPrice);
        pauSuccessWayTY.setText(payType);
    }


    private void initData() {
        getClassId();
    }

    /**
     * Both buttons navigate with CLEAR_TOP and SINGLE_TOP. If the target screen is already in the
     * back stack, the screens above it are removed and the existing instance is reused. finish()
     * then closes this screen whichever button was pressed.
     */
    @Event({R.id.paySuccessContinueChoBtn, R.id.paySuccessLookOrderBtn})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.paySuccessContinueChoBtn:
                startActivity(new Intent(mContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case R.id.paySuccessLookOrderBtn:
                startActivity(new Intent(mContext, MineOrderActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
        }
        finish();
    }

    /**
     * 根据订单号获取班级，并向各班级群发送一条消息
     */
    private void getClassId() {
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appCourse/getClassId.do");
        params.addBodyParameter("ORDER_CODE", orderCode);
        // getSign receives the params only after ORDER_CODE is added, and the object it returns
        // replaces params for the request.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Any RESULT_CODE other than 0 counts as failure and shows the error view with
                    // its retry button. A missing RESULT_CODE key throws JSONException and ends in
                    // the same error view.
                    if (jsonObject.getInt("RESULT_CODE") != 0) {
                        vLoading.showError();
                        return;
                    }
                    Type type6 = new TypeToken<List<ClassInfoBean>>() {
                    }.getType();
                    // RESULT_OBJECT holds a JSON array string that is parsed into class records.
                    // Content is shown before any messaging, so an empty list still counts as
                    // success and simply sends nothing.
                    List<ClassInfoBean> classInfoBeen = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type6);
                    vLoading.showContent();
                    if (classInfoBeen.size()==0){
                        return;
                    }
                    // One group message with the same fixed text is sent per class, using its
                    // CLASS_ID as the group conversation target; for example, three classes give
                    // three sends. Each send is independent, and its outcome does not change the
                    // screen.
                    for (int i = 0; i < classInfoBeen.size(); i++) {
                        //向班级群发送一条文本消息
                        TextMessage message = TextMessage.obtain("大家好");
                        RongIM.getInstance().sendMessage(Message.obtain(classInfoBeen.get(i).getCLASS_ID(), Conversation.ConversationType.GROUP, message), null, null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {

                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode e) {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    vLoading.showError();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure shows a short toast with the text from httpErrorMsg and
                // switches to the error view, from which retry repeats getClassId.
                NToast.shortToast(mContext, httpErrorMsg(throwable));
                vLoading.showError();
            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
