/*
 * Binds a phone number to the current user in two steps: a verification code is requested for the
 * typed number, then the number and the code are submitted together. Both buttons go through
 * clickListener, which hides the soft keyboard before acting. A successful code request restarts
 * the countdown that comes from CountDownActivity. A successful bind saves a masked copy of the
 * number in the "config" preferences under "loginStel" and posts a BindPhoneEvent when the number
 * is longer than six characters, then closes the activity in every success case. A LoadDialog
 * covers only the bind request.
 */
package com.zy.live.activity.userInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zy.live.R;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.Constants;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.CountDownActivity;
import com.zy.live.tools.SignUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bind_phone)
public class BindPhoneActivity extends CountDownActivity {
    @ViewInject(R.id.bindPhoneAccEdit)
    private EditText bindPhoneAccEdit;

    @ViewInject(R.id.bindPhoneCodeEdit)
    private EditText bindPhoneCodeEdit;

    private Context mContext;

    public static CountDownActivity.CustomCountDownTimer FindDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen first, because it sets the layout and the EditText fields and
        // connects the @Event click handler.
        x.view().inject(this);

        mContext = this;

        initTitle();
        initView();
        initData();

    }

    private void initTitle() {
        setTitle(R.string.title_tv_08);

    }

    /**
     * xUtils connects both buttons to this method during injection, and view.getId() picks the
     * action.
     */
    @Event({R.id.bindPhoneBtn, R.id.fgCodeBtn})
    private void clickListener(View view) {
        // Hides the keyboard for either button before any check or request runs.
        hideSoftInputView();

        switch (view.getId()) {

            //点击验证码
            case R.id.fgCodeBtn:
                String regstTel = bindPhoneAccEdit.getText().toString().trim();

                // With an empty number this shows a hint toast and returns, so no code request is
                // sent.
                if (TextUtils.isEmpty(regstTel)) {
                    NToast.shortToast(mContext, R.string.user_register_acc_hint);
                    return;
                }
                getCode();
                break;

            //点击确认绑定
            case R.id.bindPhoneBtn:
                // BindingTel does its own checks on the number and the code.
                BindingTel();
                break;
        }
    }


    /***
     * 获取验证码
     */
    private void getCode() {

        // 1、获取输入的手机号码
        final String regstTel = bindPhoneAccEdit.getText().toString().trim();


        // 2、判断手机号码是否为空
        if (TextUtils.isEmpty(regstTel)) {
            // getCode repeats the empty check, so it never sends a request without a number,
            // whoever calls it.
            NToast.shortToast(mContext, R.string.user_register_acc_hint);
            return;
        }

        // 3、调用服务器端接口，获取验证码

        RequestParams params = new RequestParams("http://api.studyapp.example/live_api/xbapi/currency/SendVerificationCode.do");
        params.addQueryStringParameter("TEL", regstTel);
        // TYPE is a fixed value sent with TEL in the query string of the code request.
        params.addQueryStringParameter("TYPE", "8");

        // The signed params returned here replace the local ones, and this happens after all query
        // parameters are set.
        params = SignUtil.getSign(params);


        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Both outcomes toast the server's RESULT_MSG; only code 0 restarts the
                    // countdown.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));

                        // Any timer held in Constants.FindDownTimer is cancelled before
                        // countDown() starts the countdown again.
                        if (Constants.FindDownTimer != null) {
                            Constants.FindDownTimer.cancel();
                        }
                        countDown();

                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                    }

                } catch (JSONException e) {
                    // A malformed response is only logged, so the user gets no toast in that case.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // httpErrorMsg turns the failure into the text shown in the toast.
                NToast.shortToast(mContext, httpErrorMsg(ex));

            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }

        });

    }

    /**
     * 确认绑定
     */
    private void BindingTel() {
        // 1、获取输入的手机号码
        final String regstTel = bindPhoneAccEdit.getText().toString().trim();

        // 2、获取输入的验证码
        String verifyCodeStr = bindPhoneCodeEdit.getText().toString().trim();

        // 3、判断输入的手机号码是否为空
        if (TextUtils.isEmpty(regstTel)) {
            NToast.shortToast(mContext, R.string.user_register_acc_hint);
            return;
        }

        // 4、判断输入的验证码是否为空
        if (TextUtils.isEmpty(verifyCodeStr)) {
            NToast.shortToast(mContext, R.string.user_register_turing_number_hint);
            return;
        }


        // The dialog appears only after both checks pass, so the early returns above never leave
        // it open.
        LoadDialog.show(mContext, getResources().getString(R.string.pub_wait));


        RequestParams params = new RequestParams("http://api.studyapp.example/live_api/xbapi/appUserinfo/BindingTel.do");

        // The user id comes from the "loginid" preference, or an empty string if that key is
        // absent.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("TEL", regstTel);
        params.addQueryStringParameter("TEL_CODE", verifyCodeStr);

        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed here and again in onFinished, which xUtils calls after
                // success, error or cancel, so it closes on every outcome.
                LoadDialog.dismiss(mContext);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("RESULT_CODE") == 0) {

                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));

                        // A number of six characters or fewer skips the masking, the save and the
                        // event, but the activity still finishes below.
                        if (!TextUtils.isEmpty(regstTel) && regstTel.length() > 6) {

                            StringBuilder sb = new StringBuilder();

                            for (int i = 0; i < regstTel.length(); i++) {
                                char c = regstTel.charAt(i);

                                // Positions 3 to 6 become '*'; for example "13812345678" is stored
                                // as "138****5678", which keeps the first three and last four
                                // digits.
                                if (i >= 3 && i <= 6) {
                                    sb.append('*');
                                } else {
                                    sb.append(c);

                                }

                            }

                            // Written to the private "config" preferences under "loginStel"; the
                            // full number is never stored here.
                            SharedPreferences.Editor editor = mContext.getSharedPreferences("config",
                                    MODE_PRIVATE).edit();

                            editor.putString("loginStel", sb.toString());
                            editor.apply();

                            // Posted after apply(), which updates the in-memory preferences at
                            // once, so subscribers that read "loginStel" see the masked number.
                            EventBus.getDefault().post(new PubEvents.BindPhoneEvent());
                        }

                        // Closes the screen after any successful bind, whether or not the masked
                        // number was saved.
                        finish();

                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged, and the screen stays open.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
    }


    private void initView() {
    }


    private void initData() {

    }

}
