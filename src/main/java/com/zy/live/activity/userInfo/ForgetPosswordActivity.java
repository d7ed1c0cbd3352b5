/*
 * Resets a forgotten password through phone verification: the user requests a code for a phone
 * number, then submits the number, the code and a new password typed twice. Both buttons share one
 * click handler, which hides the keyboard before acting. The code request restarts the countdown
 * that comes from CountDownActivity when it succeeds. The reset request sends an MD5 hash of the
 * password, not the typed text, and shows a LoadDialog that both onSuccess and onFinished dismiss.
 * On success the server message is shown and the activity finishes; with any other result code the
 * message is shown and the screen stays open.
 */
package com.zy.live.activity.userInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zy.live.R;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.Constants;
import com.zy.live.tools.CountDownActivity;
import com.zy.live.tools.MD5Util;
import com.zy.live.tools.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_user_forget_password)
public class ForgetPosswordActivity extends CountDownActivity {
    @ViewInject(R.id.forgetAccEdit)
    private EditText forgetAccEdit;

    @ViewInject(R.id.forgetCodeEdit)
    private EditText forgetCodeEdit;

    @ViewInject(R.id.forgetPWDEdit)
    private EditText forgetPWDEdit;

    @ViewInject(R.id.forgetConfirmPWDEdit)
    private EditText forgetConfirmPWDEdit;

    private Context context;

    public static CountDownActivity.CustomCountDownTimer FindDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come first, because it sets the layout, fills the four EditText fields
        // and connects the click handler.
        x.view().inject(this);

        context = this;

        initTitle();
        initView();
        initData();

    }

    private void initTitle() {

        setTitle(this.getResources().getString(R.string.title_user_forget));

    }

    @Event({R.id.forgetBtn, R.id.fgCodeBtn})
    private void onViewClickListener(View view) {

        // Hides the keyboard for either button before anything else runs.
        hideSoftInputView();

        switch (view.getId()) {

            // 重置密码
            case R.id.forgetBtn:
                makeSureChangePassword();
                break;

            // 发送验证码
            case R.id.fgCodeBtn: {
                String regstTel = forgetAccEdit.getText().toString().trim();

                // With an empty number this shows a hint toast and returns, so no code is
                // requested.
                if (TextUtils.isEmpty(regstTel)) {
                    NToast.shortToast(mContext, R.string.user_register_acc_hint);
                    return;
                }
                getCode();
                break;
            }
        }
    }

    /***
     * 判断电话号码非空后获取验证码
     */
    private void getCode() {

        // The account is the trimmed phone number, so surrounding spaces are never sent as part of
        // TEL.
        final String account = forgetAccEdit.getText().toString().trim();


        // Checked again here, so getCode never sends a request without a number.
        if (TextUtils.isEmpty(account)) {
            NToast.shortToast(mContext, R.string.user_register_acc_hint);
            return;
        }

        // 3、调用服务器端接口，获取验证码


        // 发送验证码

        RequestParams params = new RequestParams("http://api.studyapp.example/live_api/xbapi/currency/SendVerificationCode.do");

        params.addQueryStringParameter("TEL", account);

        // TYPE is a fixed value sent with TEL in this request's query string.
        params.addQueryStringParameter("TYPE", "3");


        // Signing runs after every parameter is set, and its returned params are the ones sent.
        params = SignUtil.getSign(params);


        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Both branches toast RESULT_MSG; only RESULT_CODE 0 goes on to restart the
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
                    // A response that is not valid JSON, or that lacks RESULT_CODE, is only
                    // logged.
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
            }

        });

    }


    //确认修改密码
    private void makeSureChangePassword() {
        // All four inputs are trimmed, so spaces at either end of a password are dropped before
        // the checks and before hashing.
        final String account = forgetAccEdit.getText().toString().trim();
        String verifyCode = forgetCodeEdit.getText().toString().trim();
        String password = forgetPWDEdit.getText().toString().trim();
        String confirPassword = forgetConfirmPWDEdit.getText().toString().trim();

        // The checks run in a fixed order: account, code, password, confirmation, then whether the
        // two passwords match; the first one that fails shows its toast and returns.
        if (TextUtils.isEmpty(account)) {
            NToast.shortToast(mContext, R.string.user_register_acc_hint);
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            NToast.shortToast(mContext, R.string.user_register_turing_number_hint);
            return;
        }

        if (TextUtils.isEmpty(password)) {
            NToast.shortToast(mContext, R.string.user_register_pwd_hint);
            return;
        }

        if (TextUtils.isEmpty(confirPassword)) {
            NToast.shortToast(mContext, R.string.user_register_confirm_pwd_again_hint);
            return;
        }

        // The comparison uses the trimmed values, so "abc " and "abc" count as matching.
        if (!password.equals(confirPassword)) {
            NToast.shortToast(mContext, R.string.user_register_error);
            return;
        }

        // Shown only after every check has passed, so the early returns above never leave a dialog
        // open.
        LoadDialog.show(mContext);

        // 调用服务器端接口

        RequestParams params = new RequestParams("http://api.studyapp.example/live_api/xbapi/appUserinfo/ForgotPWD.do");

        params.addQueryStringParameter("TEL", account);

        // Only the MD5 hash of the password, computed over its UTF-8 bytes, is sent; the
        // confirmation is used only for the match check above.
        params.addQueryStringParameter("PWD", MD5Util.MD5Encode(password, "utf-8"));

        params.addQueryStringParameter("CHECK_CODE", verifyCode);

        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                // Dismissed here and again in onFinished, which xUtils calls after success, error
                // or cancel, so the dialog closes whatever the outcome.
                LoadDialog.dismiss(mContext);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("RESULT_CODE") == 0) {

                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));

                        // The screen closes only when RESULT_CODE is 0; other codes leave it open
                        // so the user can try again.
                        finish();

                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged; the dialog has already been dismissed above.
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
                // This is the only dismissal on the error and cancel paths, whose handlers just
                // show a toast.
                LoadDialog.dismiss(mContext);
            }
        });
    }


    private void initView() {

    }

    private void initData() {

    }

}
