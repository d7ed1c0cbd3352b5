/*
 * Registration screen that checks a phone number, a verification code and a password typed twice,
 * then talks to the server in two separate requests. The code button asks for a verification code
 * for the number. On RESULT_CODE 0 it starts the countdown inherited from CountDownActivity. The
 * register button sends the account, the code, the encoded password and the role passed in by
 * SelectRoleActivity. A successful register posts SelectRoleEvent and LoginEvent on EventBus and
 * closes this screen, so the role screen closes too and the login handler gets the credentials.
 */
package com.zy.live.activity.userInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.blankj.utilcode.util.RegexUtils;
import com.zy.live.R;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.Constants;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.CountDownActivity;
import com.zy.live.tools.MD5Util;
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

/**
 * 注册
 */
@ContentView(R.layout.activity_user_register)
public class RegisterActivity extends CountDownActivity {

    public static CustomCountDownTimer FindDownTimer;
    @ViewInject(R.id.registerAccEdit)
    private EditText registerAccEdit;
    @ViewInject(R.id.registerPWDEdit)
    private EditText registerPWDEdit;
    @ViewInject(R.id.registerConfirmPWDEdit)
    private EditText registerConfirmPWDEdit;
    @ViewInject(R.id.registerCodeEdit)
    private EditText registerCodeEdit;
    @ViewInject(R.id.registerChoCB)
    private CheckBox registerChoCB;

    private Context context;
    private String phoneNum;
    //是否同意用户协议
    private boolean flag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event handler; it must run before initView, which
        // uses registerChoCB.
        x.view().inject(this);
        context = this;
        initView();
        initTitle();
        initData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle(getResources().getString(R.string.title_user_register));
    }

    /**
     * Keeps the agreement flag in step with the checkbox; flag starts true, so registration is
     * allowed until the user unchecks the box.
     */
    private void initView() {
        //是否同意用户协议
        registerChoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                flag = isChecked;
            }
        });
    }

    /**
     * registerChoCB is listed but has no case below, so clicking it only hides the keyboard; its
     * checked state reaches flag through the listener set in initView.
     */
    @Event(value = {R.id.fgCodeBtn, R.id.registerBtn, R.id.registerChoCB})
    private void onViewClickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.fgCodeBtn://获取验证码
                // getCode repeats this empty check and also tests the number format, so this
                // branch only gives an early toast.
                if (TextUtils.isEmpty(registerAccEdit.getText().toString().trim())) {
                    NToast.shortToast(mContext, R.string.user_register_acc_hint);
                } else {
                    getCode();
                }
                break;
            case R.id.registerBtn://注册
                register();
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = registerAccEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            NToast.shortToast(mContext, R.string.user_register_acc_hint);
            return;
        }

        // Uses the utility library's strict mobile-number pattern; a non-empty but malformed
        // number stops here with a different hint than the empty case.
        if (!RegexUtils.isMobileExact(phone)) {
            NToast.shortToast(mContext, R.string.user_register_phone_hint);
            return;
        }

        RequestParams params = new RequestParams("http://app.live-demo.example/live_api/xbapi/currency/SendVerificationCode.do");
        params.addQueryStringParameter("TEL", phone);
        params.addQueryStringParameter("TYPE", "1");
        // The params returned by SignUtil.getSign are what gets sent, which is why the variable is
        // reassigned before the request.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                phoneNum = registerAccEdit.getText().toString();
                try {
                    JSONObject object = new JSONObject(result);
                    // This local flag is the server's result code and hides the agreement field of
                    // the same name inside the callback; any non-zero value shows RESULT_MSG.
                    int flag = object.getInt("RESULT_CODE");
                    if (flag != 0) {
                        NToast.shortToast(mContext, object.getString("RESULT_MSG"));
                    } else {
                        // Stops any countdown already held in Constants.FindDownTimer before
                        // countDown() starts a new one, so repeated successful requests do not run
                        // two timers.
                        if (Constants.FindDownTimer != null) {
                            Constants.FindDownTimer.cancel();
                        }
                        countDown();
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
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 注册
     */
    private void register() {
        // The account and code are trimmed but the passwords are not, so a space inside or around
        // the password counts and later fails the letters-and-digits rule.
        final String acc = registerAccEdit.getText().toString().trim();
        String code = registerCodeEdit.getText().toString().trim();
        final String pwd = registerPWDEdit.getText().toString();
        String confirmPwd = registerConfirmPWDEdit.getText().toString();
        // Checks run in a fixed order and the first failure shows its own toast and returns; for
        // example "abc12" stops at the length check before any character rule is applied.
        if (TextUtils.isEmpty(acc)) {
            NToast.shortToast(mContext, R.string.user_register_acc_hint);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            NToast.shortToast(mContext, R.string.user_register_turing_number_hint);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            NToast.shortToast(mContext, R.string.user_register_pwd_hint);
            return;
        }
        if (pwd.length()<6 || pwd.length()>30){
            NToast.shortToast(mContext, R.string.user_register_2_tv);
            return;
        }
        // This requires at least one digit and one letter: "abcdef" fails here, while "abc123"
        // passes.
        if (!isLetterDigit(pwd)){
            NToast.shortToast(mContext, R.string.user_register_1_tv);
            return;
        }
        if (!isCodeAndLetter(pwd)){
            NToast.shortToast(mContext, R.string.user_register_3_tv);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            NToast.shortToast(mContext, R.string.user_register_confirm_pwd_again_hint);
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            NToast.shortToast(mContext, R.string.user_register_error);
            return;
        }
        // This is the last local gate; it stops the request while the agreement box is unchecked.
        if (!flag) {
            NToast.shortToast(mContext, R.string.user_register_sele_agreement);
            return;
        }
        // The wait dialog is dismissed in each of onSuccess, onError and onCancelled, so every
        // finished request clears it.
        LoadDialog.show(mContext, getResources().getString(R.string.pub_wait));
        RequestParams params = new RequestParams("http://app.live-demo.example/live_api/xbapi/appUserinfo/Register.do");
        params.addQueryStringParameter("TEL", acc);
        // Only the value produced by MD5Util.MD5Encode with utf-8 is sent as PWD; the typed pwd is
        // kept for the LoginEvent below.
        String md5Pwd = MD5Util.MD5Encode(pwd, "utf-8");
        params.addQueryStringParameter("CHECK_CODE", code);
        params.addQueryStringParameter("PWD", md5Pwd);
        // The role code comes from the "registerRole" extra that SelectRoleActivity sets to "1",
        // "2" or "3".
        params.addQueryStringParameter("ROLE_TYPE", getIntent().getStringExtra("registerRole"));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoadDialog.dismiss(mContext);
                try {
                    JSONObject object = new JSONObject(result);

                    int flag = object.getInt("RESULT_CODE");
                    String msg = object.getString("RESULT_MSG");
                    if (flag != 0) {
                        NToast.shortToast(mContext, msg);
                    } else {
                        // The server message is shown on both success and failure; only a zero
                        // code goes on to the events.
                        NToast.shortToast(mContext, msg);
                        //关闭选择角色页面
                        EventBus.getDefault().post(new PubEvents.SelectRoleEvent());
                        //登陆
                        EventBus.getDefault().post(new PubEvents.LoginEvent(acc, pwd));
                        // Finishes after both events are posted. SelectRoleActivity finishes on
                        // SelectRoleEvent, and LoginEvent carries the account and the typed
                        // password to whoever logs in.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LoadDialog.dismiss(mContext);
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 判断字符串是否是数字和字母混合
     */
    public static boolean isLetterDigit(String str) {
        // Character.isDigit and isLetter accept non-ASCII characters, so the regex does the final
        // filtering. For example, "密码abc1" sets both flags but fails the match and returns false.
        // An empty string sets neither flag and returns false.
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) {   //用char包装类中的判断数字的方法判断每一个字符
            if (Character.isDigit(str.charAt(i))) {
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) {   //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && str.matches(regex);
        return isRight;
    }

    //除数字以及字母以外，不能有其他符号
    public static boolean isCodeAndLetter(String str){
        // The + in the pattern needs at least one character, so an empty string returns false.
        String regex = "^[a-zA-Z0-9]+$";
        return str.matches(regex);
    }

    private void initData() {

    }


}
