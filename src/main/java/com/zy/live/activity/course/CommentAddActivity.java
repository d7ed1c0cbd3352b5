/*
 * Lets the user write a comment on one object, pick one of three labels and submit it from the
 * toolbar's right button. onCreate reads the object ID, the object type and an optional order ID
 * from the intent extras. Tapping a label recolours the three label layouts and the preview text
 * and stores the matching COMMENT_TYPE code. Submitting checks the trimmed text and sends a signed
 * request; on success it posts CommentListRefreshEvent on EventBus and closes the screen.
 */
package com.zy.live.activity.course;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.zy.live.R;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;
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
 * 添加评论
 * 
 */
@ContentView(R.layout.activity_comment_add)
public class CommentAddActivity extends BaseActivity {
	private Context mContext;

	// 评论内容输入框
	@ViewInject(R.id.commentEdit)
	private EditText commentEdit;
	/**
	 * tc_id and tc_type are sent as OBJECT_ID and OBJECT_TYPE.
	 */
	private String tc_id;
	private String tc_type;
	/**
	 * order_id is sent as ORDER_ID only when it is neither null nor empty.
	 */
	private String order_id;

	// 评价标签
	@ViewInject(R.id.commentAddLabel01Layout)
	private LinearLayout commentAddLabel01Layout;
	@ViewInject(R.id.commentAddLabel02Layout)
	private LinearLayout commentAddLabel02Layout;
	@ViewInject(R.id.commentAddLabel03Layout)
	private LinearLayout commentAddLabel03Layout;
	@ViewInject(R.id.commentAddLabelTv)
	private TextView commentAddLabelTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		Bundle bundle = getIntent().getExtras();
		tc_id = bundle.getString("tc_id");
		tc_type = bundle.getString("tc_type");
		order_id = bundle.getString("order_id");
		mContext = this;
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		setTitle(R.string.title_comment_add);
		// The right button acts as the submit control; its click reaches onHeadRightButtonClick.
		setHeadRightButtonVisibility(View.VISIBLE);
		setHeadRightButtonText(getResources().getString(R.string.comment_tv_01));
	}

	/**
	 * Label code sent as COMMENT_TYPE, "1", "2" or "3" for the first, second or third label; it
	 * starts at "1", so a comment sent without tapping a label uses the first.
	 */
	private String COMMENT_TYPE = "1";

	@Event({ R.id.commentAddLabel01Layout, R.id.commentAddLabel02Layout, R.id.commentAddLabel03Layout })
	private void clickListener(View v) {
		this.hideSoftInputView();
		// Each case gives the chosen layout the red background and the other two the white one,
		// then updates the preview text and its colour, so exactly one label looks selected.
		switch (v.getId()) {
			case R.id.commentAddLabel01Layout:
				commentAddLabel01Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_red_bg));
				commentAddLabel02Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
				commentAddLabel03Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
				commentAddLabelTv.setText(R.string.course_detail_tv_12);
				commentAddLabelTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_label_orange_bg));
				COMMENT_TYPE = "1";
				break;
			case R.id.commentAddLabel02Layout:
				commentAddLabel01Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
				commentAddLabel02Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_red_bg));
				commentAddLabel03Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
				commentAddLabelTv.setText(R.string.course_detail_tv_13);
				commentAddLabelTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_label_green_bg));
				COMMENT_TYPE = "2";
				break;
			case R.id.commentAddLabel03Layout:
				commentAddLabel01Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
				commentAddLabel02Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_white_bg));
				commentAddLabel03Layout.setBackground(getResources().getDrawable(R.drawable.shape_comment_label_red_bg));
				commentAddLabelTv.setText(R.string.course_detail_tv_14);
				commentAddLabelTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_label_yellow_bg));
				COMMENT_TYPE = "3";
				break;
		}
	}

	@Override
	public void onHeadRightButtonClick(View v) {
		// The base handler runs first, then the keyboard is hidden, then the comment is submitted.
		super.onHeadRightButtonClick(v);
		this.hideSoftInputView();
		addCommentInfo();
	}

	/**
	 * 提交评论
	 */
	private void addCommentInfo() {
		// Whitespace-only input trims to empty and is rejected with a toast before any request is
		// made.
		String character = commentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(character)) {
			NToast.shortToast(mContext, R.string.comment_tv_02);
			return;
		}
		RequestParams params = new RequestParams("http://app.edulive.example/live_api/xbapi/currency/addCommentInfo.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("OBJECT_ID", tc_id);//评论对象ID
		params.addBodyParameter("OBJECT_TYPE", tc_type);//评论对象类型
		params.addBodyParameter("COMMENT_CONT", character);//评论内容
		params.addBodyParameter("COMMENT_TYPE", COMMENT_TYPE);//评论类型

		// StringUtils.isEquals accepts a null argument, so both null and "" leave ORDER_ID out.
		if (!StringUtils.isEquals(order_id, null) && !StringUtils.isEquals(order_id, "")) {
			params.addBodyParameter("ORDER_ID", order_id);//订单ID
		}
		// Signing comes after every body parameter has been added, and its result replaces params.
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				JSONObject jsonmy;
				try {
					jsonmy = new JSONObject(response);
					int code = jsonmy.getInt("RESULT_CODE");
					// Both branches toast RESULT_MSG, but only code 0 refreshes the list and
					// closes the screen; after a failure the typed text stays for another attempt.
					if (code != 0) {
						NToast.shortToast(mContext, jsonmy.getString("RESULT_MSG"));
						return;
					} else {
						NToast.shortToast(mContext, jsonmy.getString("RESULT_MSG"));
						//通知评价列表刷新
						EventBus.getDefault().post(new PubEvents.CommentListRefreshEvent());
						finish();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					// A response that is not valid JSON, or lacks a key, is reported as a long
					// toast through httpErrorMsg.
					Toast.makeText(x.app(), httpErrorMsg(e1), Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// Toasts in this callback use the application context from x.app() instead of
				// mContext.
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

	private void initData() {

	}

	private void initView() {

	}
}
