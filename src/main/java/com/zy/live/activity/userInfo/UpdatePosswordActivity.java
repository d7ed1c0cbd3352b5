/*
 * Lets the logged-in user change their password. Tapping submit hides the keyboard and runs
 * ModifyPWD, which checks the three fields in a fixed order and stops at the first failure. Once
 * all checks pass, it shows a wait dialog and sends the user id with MD5 hashes of the old and new
 * passwords in a signed GET request. A zero RESULT_CODE shows the server message and closes the
 * screen; any other code only shows the message.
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
import com.zy.live.pub.BaseActivity;
import com.zy.live.tools.MD5Util;
import com.zy.live.tools.RegularUtil;
import com.zy.live.tools.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码界面
 */
@ContentView(R.layout.activity_user_update_password)
public class UpdatePosswordActivity extends BaseActivity {

	@ViewInject(R.id.updatePwdOldEdit)
	private EditText oldPwdEdit;

	@ViewInject(R.id.updatePwdNewEdit)
	private EditText newPwdEdit;

	@ViewInject(R.id.updatePwdConfirmPwdEdit)
	private EditText confirmPwdEdit;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before any field is read, because the EditText fields stay null until
		// xUtils fills them from the layout.
		x.view().inject(this);
		context = this;

		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		setTitle(getResources().getString(R.string.title_tv_15));
	}

	private void initView() {

	}

	private void initData() {

	}

	@Event(value = { R.id.submitBtn }, type = View.OnClickListener.class)
	private void onViewClickListener(View v) {
		hideSoftInputView();
		switch (v.getId()) {
		case R.id.submitBtn://修改密码

			ModifyPWD();
			break;
		}
	}

	/**
	 * 修改用户密码
	 */
	private void ModifyPWD(){
		// All three values are trimmed, so leading or trailing spaces never become part of the
		// password that is hashed and sent.
		String old_pwd = oldPwdEdit.getText().toString().trim();
		String new_pwd = newPwdEdit.getText().toString().trim();
		String confirm_pwd = confirmPwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(old_pwd)) {
			NToast.shortToast(mContext, R.string.user_register_old_pwd_hint);
			return;
		}
		else if (!RegularUtil.checkPassword(mContext, old_pwd)) {
			return;
		}
		else if (TextUtils.isEmpty(new_pwd)) {
			NToast.shortToast(mContext, R.string.user_register_new_pwd_hint);
			return;
		}
		else if (!RegularUtil.checkPassword(mContext, new_pwd)) {
			return;
		}
		else if (TextUtils.isEmpty(confirm_pwd)) {
			NToast.shortToast(mContext, R.string.user_register_confirm_pwd_again_hint);
			return;
		}
		else if (!new_pwd.equals(confirm_pwd)) {
			NToast.shortToast(mContext, R.string.user_register_error);
			return;
		}
		LoadDialog.show(mContext, getResources().getString(R.string.pub_wait));
		RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appUserinfo/ModifyPWD.do");
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("PWD", MD5Util.MD5Encode(old_pwd,"utf-8"));
		params.addQueryStringParameter("NEW_PWD",MD5Util.MD5Encode(new_pwd,"utf-8"));
		// Signing must come after every parameter is added so that USER_ID, PWD and NEW_PWD are
		// covered by the signature.
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The dialog is closed before parsing so the result toast is not hidden behind it;
				// onFinished closes it again for the error and cancel paths.
				LoadDialog.dismiss(mContext);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.getInt("RESULT_CODE")!=0){
						NToast.shortToast(mContext,jsonObject.getString("RESULT_MSG"));
					}else{
						NToast.shortToast(mContext,jsonObject.getString("RESULT_MSG"));
						finish();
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
			public void onCancelled(Callback.CancelledException cex) {
				NToast.shortToast(mContext, "cancelled");
			}

			@Override
			public void onFinished() {
				LoadDialog.dismiss(mContext);
			}
		});
	}
}
