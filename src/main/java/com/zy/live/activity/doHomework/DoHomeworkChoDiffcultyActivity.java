/*
 * Lets the user pick one of three difficulty buttons, asks the server to assemble a test paper at
 * that level, and opens the problem screen for the paper it returns. Each button stores its
 * difficulty ID and calls createTestPaper. The request combines that ID with stored login values
 * and the KM_ID and ID extras of the launching intent. The isClick flag ignores further taps while
 * a request is pending and is set back once the request ends. The screen finishes itself when a
 * DoProblemSheetClosePageRefreshEvent is delivered to it.
 */
package com.zy.live.activity.doHomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.util.ToastUtils;

import com.zy.live.R;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.StateButton;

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
 * 选择难度
 */
@ContentView(R.layout.activity_do_homework_cho_difficulty)
public class DoHomeworkChoDiffcultyActivity extends BaseActivity {

    @ViewInject(R.id.doHomeworkChoDiff_easy_SBtn)
    private StateButton doHomeworkChoDiff_easy_SBtn;
    @ViewInject(R.id.doHomeworkChoDiff_middle_SBtn)
    private StateButton doHomeworkChoDiff_middle_SBtn;
    @ViewInject(R.id.doHomeworkChoDiff_hard_SBtn)
    private StateButton doHomeworkChoDiff_hard_SBtn;
    private Context mContext;
    /**
     * Holds the last chosen level. It is set just before createTestPaper, which sends it as ANDU.
     */
    String difficultyID = "";
    /**
     * True means a tap is accepted. A tap sets it false, and onSuccess on code 0 and onFinished
     * set it true again.
     */
    private boolean isClick = true; //点击事件，防止重复提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        mContext = this;

        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.class_details_6_tv);
    }

    private void initView() {

    }

    private void initData() {
    }

    @Event(value = {R.id.doHomeworkChoDiff_easy_SBtn,
            R.id.doHomeworkChoDiff_middle_SBtn,
            R.id.doHomeworkChoDiff_hard_SBtn})
    private void onViewClickListener(View view) {
        switch (view.getId()) {
            case R.id.doHomeworkChoDiff_easy_SBtn: {//简单
                // Because all three buttons share one flag, a tap on any button while a request is
                // pending is ignored, so only one paper request runs at a time. Note that easy
                // sends "3" and hard sends "1".
                if (isClick) {
                    isClick = false;
                    difficultyID = "3";
                    createTestPaper();
                }
                break;
            }
            case R.id.doHomeworkChoDiff_middle_SBtn: {//中等
                if (isClick) {
                    isClick = false;
                    difficultyID = "2";
                    createTestPaper();
                }
                break;
            }
            case R.id.doHomeworkChoDiff_hard_SBtn: {//难
                if (isClick) {
                    isClick = false;
                    difficultyID = "1";
                    createTestPaper();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 组卷开始
     */
    private void createTestPaper() {
        RequestParams params = new RequestParams("http://api.example/live_api/wbapi/examination/createTestPaper.do");
        // sp comes from BaseActivity, and missing login values are sent as empty strings.
        // getStringExtra returns null for KM_ID or ID if the launching intent did not supply them.
        params.addQueryStringParameter("USER_ID",sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID",sp.getString("loginNj", ""));
        params.addQueryStringParameter("KM_ID",getIntent().getStringExtra("KM_ID"));
        params.addQueryStringParameter("TYPE","24");
        params.addQueryStringParameter("TREE_TYPE","5");
        params.addQueryStringParameter("ANDU",difficultyID);
        params.addQueryStringParameter("ID",getIntent().getStringExtra("ID"));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On code 0, RESULT_OBJECT is itself a JSON string. It is parsed again, and
                    // its ID is passed to DoProblemActivity together with TYPE "24", the same TYPE
                    // sent in the request.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        JSONObject resulieObject = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        startActivity(new Intent(mContext, DoProblemActivity.class)
                                .putExtra("ID", resulieObject.getString("ID")).putExtra("TYPE", "24"));
                        isClick = true;
                    }else{
                        // A non-zero code shows the server's RESULT_MSG. isClick is restored in
                        // onFinished, so the user can choose again.
                        ToastUtils.show(mContext,jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    // A parse failure is logged and reported to the user.
                    e.printStackTrace();
                    NToast.shortToast(mContext, httpErrorMsg(e));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // No isClick reset here, because onFinished does it after the error as well.
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            // xUtils calls onFinished after success, error or cancellation, so this single reset
            // covers every outcome.
            @Override
            public void onFinished() {
                // 请求结束后允许再次点击
                isClick = true;
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever the method is called, so
     * finish() runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent event) {
        finish();
    }
}
