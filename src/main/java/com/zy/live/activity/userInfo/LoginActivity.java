/*
 * Drives the login screen: it checks the phone number and either a password or an SMS code, then
 * runs a chain of background requests keyed by request code. The LOGIN reply's token opens a
 * RongIM connection, and the connection's user id starts a SYNC_USER_INFO request whose profile
 * data is written to the "config" SharedPreferences. goToMain then stores the token and phone and
 * registers a JPush alias. setAlias picks the next screen from the saved "loginNj" value. Fields
 * captured at click time (phone, password, code, mode) and the LOGIN result entity are shared
 * state read by later steps of the chain.
 */
package com.zy.live.activity.userInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.trinea.android.common.util.ToastUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.bean.UserInfoBean;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.server.network.http.HttpException;
import com.zy.live.im.server.response.GetTokenResponse;
import com.zy.live.im.server.response.GetUserInfoByIdResponse;
import com.zy.live.im.server.response.LoginResponse;
import com.zy.live.im.server.utils.NLog;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.utils.RongGenerate;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.Constants;
import com.zy.live.pub.PubEvents;
import com.zy.live.service.jpush.ExampleUtil;
import com.zy.live.service.jpush.Logger;
import com.zy.live.tools.CountDownActivity;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登录页面
 */
@ContentView(R.layout.activity_user_login)
public class LoginActivity extends CountDownActivity {
    /**
     * Also sent as the "activity" extra when opening SettingNjActivity from setAlias.
     */
    public static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Request codes passed to request(); doInBackground and onSuccess switch on the same three
     * values, so they must stay distinct.
     */
    private static final int LOGIN = 5;
    private static final int GET_TOKEN = 6;
    private static final int SYNC_USER_INFO = 9;
    @ViewInject(R.id.loginAccEdit)
    private EditText loginAccEdit;
    @ViewInject(R.id.loginPasswordEdit)
    private EditText loginPasswordEdit;
    @ViewInject(R.id.loginTypeTv)
    private TextView loginTypeTv;
    @ViewInject(R.id.loginCodeLayout)
    private LinearLayout loginCodeLayout;
    @ViewInject(R.id.loginCodeEdit)
    private EditText loginCodeEdit;
    /**
     * Only the LOGIN branch of onSuccess assigns this; goToMain writes it to preferences under
     * "loginToken".
     */
    private String loginToken;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * phoneString, passwordString and codeString are read from the inputs on the login click and
     * then read again by doInBackground for the LOGIN request.
     */
    private String phoneString;
    private String passwordString;

    /**
     * Time of the last unconfirmed back press, used by onBackPressed for the three-second exit
     * window.
     */
    private long firstTime;
    private Context context;
    /**
     * Login mode sent to the server as is: "0" means password, "1" means SMS code. The
     * loginTypeLayout click switches it between the two.
     */
    private String login_type = "0";

    private String codeString;
    /**
     * True while the password input is shown. initView sets it to true so that it matches the
     * starting login_type of "0".
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = LoginActivity.this;
        x.view().inject(this);
        // One preferences file holds every login key this screen reads or writes, including
        // loginphone, loginid, loginNj, loginToken and exit.
        sp = getSharedPreferences("config", MODE_PRIVATE);
        editor = sp.edit();
        initTitle();
        initView();
        initData();
    }

    private void initData() {
    }

    private void initTitle() {
        setHeadLeftButtonVisibility(View.GONE);
        setTitle(getResources().getString(R.string.title_user_login));
    }

    private void initView() {
        flag = true;
        // Prefills the account box with the phone saved by the last successful login or
        // registration result.
        String loginAcc = sp.getString("loginphone", "");
        if (!TextUtils.isEmpty(loginAcc)) {
            loginAccEdit.setText(loginAcc);
        }

        // When the intent carries kickedByOtherClient=true, a dialog with a custom layout is
        // shown; its ok view only cancels the dialog.
        boolean isOtherDevices = getIntent().getBooleanExtra("kickedByOtherClient", false);
        //融云被踢的处理
        if (isOtherDevices) {
            final AlertDialog dlg = new AlertDialog.Builder(LoginActivity.this).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.other_devices);
            TextView ok = (TextView) window.findViewById(R.id.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        }
    }

    /**
     * xUtils binds these view ids to this handler. The soft keyboard is hidden before any branch
     * runs.
     */
    @Event(value = {R.id.fgCodeBtn, R.id.loginForgetPwdLayout, R.id.loginLayout, R.id.loginRegisterLayout
            , R.id.loginWxLayout, R.id.loginTypeLayout})
    private void onViewClickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.fgCodeBtn:
                getCode();
                break;
            case R.id.loginLayout:
                // All three inputs are trimmed and captured each time. Validation then depends on
                // the mode: password mode ignores the code, and code mode ignores the password.
                phoneString = loginAccEdit.getText().toString().trim();
                passwordString = loginPasswordEdit.getText().toString().trim();
                codeString = loginCodeEdit.getText().toString().trim();
                // 0 密码 1 短信验证码
                if (TextUtils.isEmpty(phoneString)) {
                    ToastUtils.show(context, R.string.user_login_acc_hint);
                    return;
                }
                if (login_type.equals("0")) {
                    if (TextUtils.isEmpty(passwordString)) {
                        ToastUtils.show(context, R.string.user_login_pwd_hint);
                        return;
                    } else if (passwordString.contains(" ")) {
                        NToast.shortToast(mContext, R.string.user_login_password_cannot_contain_spaces);
                        return;
                    }
                }
                if (login_type.equals("1")) {
                    if (TextUtils.isEmpty(codeString)) {
                        ToastUtils.show(context, R.string.user_login_code_hint);
                        return;
                    }
                }
                login();
                break;
            case R.id.loginForgetPwdLayout:
                startActivity(new Intent(context, ForgetPosswordActivity.class));
                break;
            case R.id.loginRegisterLayout:
                startActivity(new Intent(context, SelectRoleActivity.class));
                break;
            case R.id.loginWxLayout:
                NToast.shortToast(mContext, R.string.pub_fun_hint);
                break;
            // Clearing both inputs matters because the login click reads both fields whatever the
            // mode, so the hidden one must not keep an old value.
            case R.id.loginTypeLayout:// 0 密码 1 短信验证码
                loginPasswordEdit.setText("");
                loginCodeEdit.setText("");
                if (flag) {
                    loginTypeTv.setText(R.string.user_login_pwd);
                    flag = false;
                    loginPasswordEdit.setVisibility(View.GONE);
                    loginCodeLayout.setVisibility(View.VISIBLE);
                    login_type = "1";
                } else {
                    loginTypeTv.setText(R.string.user_login_code);
                    flag = true;
                    loginPasswordEdit.setVisibility(View.VISIBLE);
                    loginCodeLayout.setVisibility(View.GONE);
                    login_type = "0";
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Request 2 only fills the inputs. Request 1 fills the inputs
        // and saves phone, id and nickname (dropping any stored password) only when all four
        // extras are non-empty.
        if (requestCode == 2 && data != null) {
            String phone = data.getStringExtra("phone");
            String pwd = data.getStringExtra("password");
            loginAccEdit.setText(phone);
            loginPasswordEdit.setText(pwd);
        } else if (data != null && requestCode == 1) {
            String phone = data.getStringExtra("phone");
            String pwd = data.getStringExtra("password");
            String id = data.getStringExtra("id");
            String nickName = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(id)
                    && !TextUtils.isEmpty(nickName)) {
                loginAccEdit.setText(phone);
                loginPasswordEdit.setText(pwd);
                editor.putString("loginphone", phone);
                editor.remove("loginpassword");
                editor.putString("loginid", id);
                editor.putString("loginnickname", nickName);
                editor.apply();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 登录
     */
    private void login() {
        // The wait dialog stays open until an error branch or setAlias dismisses it. The "exit"
        // flag is reset to false before the request starts.
        LoadDialog.show(mContext, getResources().getString(R.string.pub_wait));
        editor.putBoolean("exit", false);
        editor.apply();
        request(LOGIN, true);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The phone must be non-empty and pass PubTools.isMobileNO before any network call. The
        // query is signed by SignUtil and sent as a GET.
        String phone = loginAccEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            NToast.shortToast(mContext, R.string.user_register_acc_hint);
            return;
        }
        if (!PubTools.isMobileNO(phone)) {
            NToast.shortToast(mContext, R.string.user_register_phone_hint);
            return;
        }

        RequestParams params = new RequestParams("http://app.liveapp.example/live_api/xbapi/currency/SendVerificationCode.do");
        params.addQueryStringParameter("TEL", phone);
        // TYPE "2" marks the code as being for login.
        params.addQueryStringParameter("TYPE", "2");
        // 登录时type 2
        RequestParams signRequest = SignUtil.getSign(params);
        x.http().get(signRequest, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    // The server's RESULT_MSG is shown in both cases. Only RESULT_CODE 0 cancels
                    // the shared Constants.LoginFindDownTimer, if one exists, and starts a new
                    // countDown so that two timers do not run at once.
                    if (RESULT_CODE != 0) {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                        return;
                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                        if (Constants.LoginFindDownTimer != null) {
                            Constants.LoginFindDownTimer.cancel();
                        }
                        countDown();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // httpErrorMsg turns the failure into the text shown to the user.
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
     * 获取融云Token
     */
    private void reGetToken() {
        // Called only when the first RongIM connect reports onTokenIncorrect. It takes a new token
        // through the GET_TOKEN request.
        request(GET_TOKEN);
    }

    /**
     * resultEntity is saved from the LOGIN reply and read later in SYNC_USER_INFO. connectResultId
     * is set by whichever connect callback succeeds, and feeds both getUserInfoById and the user
     * info cache.
     */
    private LoginResponse.ResultEntity resultEntity;
    private String connectResultId;
    private UserInfoBean userInfoBean;

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case LOGIN:
                return action.login("86", phoneString, passwordString, login_type, codeString);
            case GET_TOKEN:
                return action.getToken();
            case SYNC_USER_INFO:
                return action.getUserInfoById(connectResultId);
        }
        return null;
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A null result returns early and leaves the wait dialog open.
        if (result == null) {
            return;
        }
        switch (requestCode) {
            case LOGIN:
                LoginResponse response = (LoginResponse) result;
                // For this response type, success is RESULT_CODE 0. Any other code dismisses the
                // dialog and shows RESULT_MSG.
                if (response.getRESULT_CODE() == 0) {
                    loginToken = response.getRESULT_OBJECT().getTOKEN();
                    this.resultEntity = response.getRESULT_OBJECT();
                    if (!TextUtils.isEmpty(loginToken)) {
                        // The connect callbacks decide the next step: a bad token goes to
                        // GET_TOKEN, success saves the user id, opens the SealUserInfoManager
                        // database and starts SYNC_USER_INFO, and an error dismisses the dialog
                        // and toasts the error code.
                        RongIM.connect(loginToken, new RongIMClient.ConnectCallback() {

                            @Override
                            public void onTokenIncorrect() {
                                NLog.e("connect", "onTokenIncorrect");
                                reGetToken();
                            }

                            @Override
                            public void onSuccess(String userid) {
                                connectResultId = userid;
                                NLog.d("connect", "onSuccess userid:" + userid);
                                editor.putString("loginid", userid);
                                editor.apply();
                                SealUserInfoManager.getInstance().openDB();
                                request(SYNC_USER_INFO, true);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                NLog.e("connect", "onError errorcode:" + errorCode.getValue());
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, String.valueOf(errorCode));
                            }
                        });
                    }
                } else {
                    LoadDialog.dismiss(mContext);
                    NToast.shortToast(mContext, response.getRESULT_MSG());
                }
                break;
            case GET_TOKEN:
                GetTokenResponse tokenResponse = (GetTokenResponse) result;
                // The token response uses 200 as its success code, unlike the RESULT_CODE 0 used
                // by the other responses. This reconnect repeats the success path of the first
                // connect.
                if (tokenResponse.getCode() == 200) {
                    String token = tokenResponse.getResult().getToken();
                    if (!TextUtils.isEmpty(token)) {
                        RongIM.connect(token, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                LogUtil.e("reToken Incorrect");
                            }

                            @Override
                            public void onSuccess(String userid) {
                                connectResultId = userid;
                                NLog.d("connect", "onSuccess userid:" + userid);
                                editor.putString("loginid", userid);
                                editor.apply();
                                SealUserInfoManager.getInstance().openDB();
                                request(SYNC_USER_INFO, true);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                LoadDialog.dismiss(mContext);
                                NToast.shortToast(mContext, String.valueOf(errorCode));
                            }
                        });
                    }
                }
                break;
            case SYNC_USER_INFO:
                GetUserInfoByIdResponse userInfoResponse = (GetUserInfoByIdResponse) result;
                if (userInfoResponse.getRESULT_CODE() == 0) {
                    // With no portrait URI, a default avatar is generated from the nickname and id
                    // so the later Uri.parse has a value to use.
                    if (TextUtils.isEmpty(userInfoResponse.getRESULT_OBJECT().getPortraitUri())) {
                        userInfoResponse.getRESULT_OBJECT()
                                .setPortraitUri(RongGenerate.generateDefaultAvatar(userInfoResponse.getRESULT_OBJECT().getNickname(), userInfoResponse
                                        .getRESULT_OBJECT().getId()));
                    }
                    String nickName = userInfoResponse.getRESULT_OBJECT().getNickname();
                    String url = userInfoResponse.getRESULT_OBJECT().getPortraitUri();
                    // These values come from the earlier LOGIN reply, not from the profile
                    // response. "loginNj" saved here later decides which screen setAlias opens.
                    String tag = resultEntity.getTAG();
                    String nj = resultEntity.getNJ_ID();
                    String njName = resultEntity.getNJ_NAME();
                    String code_id = resultEntity.getSTAFF_CODE();
                    String sTel = resultEntity.getSTEL();
                    editor.putString("loginnickname", nickName);
                    editor.putString("loginPortrait", url);
                    editor.putString("loginTag", tag);
                    editor.putString("loginStel", sTel);
                    editor.putString("loginNj", nj);
                    editor.putString("loginHomeNjName", njName);
                    editor.putString("loginStaffCode", code_id);
                    editor.apply();
                    // Refreshes RongIM's cached profile so chat views show the new nickname and
                    // avatar for the connected id.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(connectResultId, nickName, Uri.parse(url)));
                }
                // Reached whether or not the profile request succeeded. On failure the profile
                // keys keep whatever values they had before.
                goToMain();
                break;
        }
    }

    /**
     * The token and phone are saved and any stored password is removed. loginid was written by the
     * connect onSuccess callback, so it is read back here for the Umeng sign-in and the push
     * alias.
     */
    private void goToMain() {
        editor.putString("loginToken", loginToken);
        editor.putString("loginphone", phoneString);
        editor.remove("loginpassword");
        editor.apply();
        UMGameAgent.onProfileSignIn(sp.getString("loginid", ""));
        setAlias(sp.getString("loginid", ""));
    }

    private void setAlias(String alias) {
        // getInPutAlias returns null after a toast when the alias is empty or fails
        // ExampleUtil.isValidTagAndAlias. In that case setAlias returns before anything below it
        // runs.
        if (TextUtils.isEmpty(getInPutAlias(alias))) {
            return;
        }
        JPushInterface.init(mContext);
        NLog.d("JPush", "isPushStopped:" + JPushInterface.isPushStopped(mContext));
        // Push is resumed when it was stopped, so the alias is set on a running service.
        if (JPushInterface.isPushStopped(mContext)) {
            JPushInterface.resumePush(mContext);
        }
        NLog.d("JPush", "JPushAlias:" + alias);
        // The callback only logs the result. Navigation below goes ahead without waiting for it.
        JPushInterface.setAlias(mContext.getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String alias, Set<String> set) {
                Logger.i("JPush", "Login:" + alias);
            }
        });
        NToast.shortToast(mContext, R.string.user_login_success);
        String nj = sp.getString("loginNj", "");
        LoadDialog.dismiss(mContext);
        // With no saved "loginNj", SettingNjActivity opens and this screen stays in the back
        // stack. Otherwise MainActivity opens and this screen finishes.
        if (TextUtils.isEmpty(nj)) {
            startActivity(new Intent(this, SettingNjActivity.class).putExtra("activity", TAG));
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private String getInPutAlias(String mAliasString) {
        if (TextUtils.isEmpty(mAliasString)) {
            Toast.makeText(getApplicationContext(), R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!ExampleUtil.isValidTagAndAlias(mAliasString)) {
            Toast.makeText(getApplicationContext(), R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        return mAliasString;
    }

    @Override
    public void onBackPressed() {
        // Two presses less than 3000 ms apart exit the app. For example, a press at 10000 ms
        // stores firstTime, and a second press at 12500 ms gives 2500 < 3000, so Umeng is told of
        // the kill and the process ends. A second press at 14000 ms instead restarts the window.
        if (System.currentTimeMillis() - firstTime < 3000) {
            MobclickAgent.onKillProcess(mContext);
            android.os.Process.killProcess(android.os.Process.myPid());
            appManager.AppExit(mContext);
        } else {
            firstTime = System.currentTimeMillis();
            ToastUtils.show(mContext, getString(R.string.pub_again_exit));
        }
    }

    /**
     * EventBus delivers this on the main thread. A FinishEvent closes this screen from elsewhere
     * in the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.FinishEvent event) {
        finish();
    }

    /**
     * Fills both inputs from the event without changing the login mode, so the password shows only
     * if password mode is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.LoginEvent event) {
        loginAccEdit.setText(event.acc);
        loginPasswordEdit.setText(event.pwd);
    }

}
