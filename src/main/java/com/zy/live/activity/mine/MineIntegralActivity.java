/*
 * Shows the user's point total and lets them sign in through one button. On creation judgeIsSign
 * fetches the total and sign state, storing the total in _totalIntegralInt and setting isSigned
 * and the button's look; a tap then calls addIntegral only while isSigned is false. isSigned is
 * set before the request goes out and reset to false when it fails, so taps during a pending
 * request are refused. A successful sign-in shows the total plus one and posts
 * IntegralRefreshEvent on the default EventBus.
 */
package com.zy.live.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.live.R;
import com.zy.live.activity.integral.IntegralDetailsActivity;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.StateButton;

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
 * 我的 积分
 * */

@ContentView(R.layout.activity_mine_integral)
public class MineIntegralActivity extends BaseActivity {
    @ViewInject(R.id.mineIntegral_integral_tv)
    private TextView mineIntegral_integral_tv;
    @ViewInject(R.id.mineIntegral_mall_Btn)
    private Button mineIntegral_mall_Btn;
    @ViewInject(R.id.mineIntegral_signIn_SBtn)
    private StateButton mineIntegral_signIn_SBtn;

    /**
     * Gate for the sign button: while true, a tap shows mine_integral_tv_11 instead of calling
     * addIntegral.
     */
    private boolean isSigned = false;
    private Context mContext;
    /**
     * Total as last read by judgeIsSign; the sign-in success path displays this value plus one but
     * never writes it back.
     */
    private int _totalIntegralInt = 0; //总积分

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
        setTitle(R.string.title_tv_31);
        setHeadRightButtonText(getResources().getString(R.string.mine_integral_tv_01));
    }

    private void initView() {

        // The button stays locked until judgeIsSign reads IS_SIGN 0, so taps before that response
        // are refused.
        isSigned = true;
    }


    private void initData() {
        judgeIsSign();
    }

    /**
     * btn_right opens IntegralDetailsActivity, toolbarLeftRLayout closes this screen, and the mall
     * button shows the mine_integral_tv_09 toast without navigating.
     */
    @Event({R.id.btn_right, R.id.toolbarLeftRLayout, R.id.mineIntegral_signIn_SBtn, R.id.mineIntegral_mall_Btn})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.btn_right:
                startActivity(new Intent(mContext, IntegralDetailsActivity.class));
                break;
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.mineIntegral_signIn_SBtn:
                if (!isSigned) {
                    // Locking before the request means a second tap while the first is pending
                    // takes the else branch.
                    isSigned = true;
                    addIntegral();
                } else {
                    NToast.shortToast(mContext, getResources().getString(R.string.mine_integral_tv_11));
                }
                break;
            case R.id.mineIntegral_mall_Btn:
                NToast.shortToast(mContext, getResources().getString(R.string.mine_integral_tv_09));
                break;
        }
    }

    /**
     * 积分—签到
     */
    private void addIntegral() {
        RequestParams params = new RequestParams("http://service.example/live_api/xbapi/appIntegral/addIntegral.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("PRICE", "");
        // INTEGRAL_TYPE "1" and an empty PRICE are sent as fixed values on every sign-in request.
        params.addQueryStringParameter("INTEGRAL_TYPE", "1");
        RequestParams sign = SignUtil.getSign(params);

        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject(result);
                    // Success applies the same drawable, white text and mine_integral_tv_03 label
                    // that judgeIsSign uses for a non-zero IS_SIGN, and shows the label plus
                    // _totalIntegralInt + 1; with a stored total of 12 the text ends in " 13".
                    if (jSONObject.getInt("RESULT_CODE") == 0) {
                        isSigned = true;
                        mineIntegral_signIn_SBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_integral_gray_ellilpse));
                        mineIntegral_signIn_SBtn.setTextColor(getResources().getColor(android.R.color.white));
                        mineIntegral_signIn_SBtn.setText(getResources().getString(R.string.mine_integral_tv_03));
                        mineIntegral_integral_tv.setText(getResources().getString(R.string.mine_integral_tv_04) + " "
                                + String.valueOf(_totalIntegralInt + 1));
                        NToast.shortToast(mContext, getResources().getString(R.string.mine_integral_tv_10));
                        EventBus.getDefault().post(new PubEvents.IntegralRefreshEvent());
                    } else {
                        // A non-zero code, a parse error or a network error reopens the gate for
                        // another try; cancellation leaves isSigned true.
                        isSigned = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isSigned = false;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
                isSigned = false;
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


    private void judgeIsSign() {
        RequestParams params = new RequestParams("http://service.example/live_api/xbapi/appIntegral/getIntegralTotal.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        RequestParams sign = SignUtil.getSign(params);

        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String integralTotal;
                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject(result);
                    if (jSONObject.getInt("RESULT_CODE") == 0) {
                        // RESULT_OBJECT holds a JSON string that is parsed a second time to reach
                        // INTEGRALTOTAL and IS_SIGN.
                        jSONObject = new JSONObject(jSONObject.getString("RESULT_OBJECT"));
                        integralTotal = jSONObject.getString("INTEGRALTOTAL");
                        // Kept as an int so addIntegral can display it plus one without another
                        // request.
                        _totalIntegralInt = Integer.parseInt(integralTotal);
                        mineIntegral_integral_tv.setText(getResources().getString(R.string.mine_integral_tv_04) + " " + integralTotal);
                        // IS_SIGN 0 unlocks the button; any other value keeps it locked and greys
                        // it. A non-zero RESULT_CODE changes nothing, so isSigned stays true from
                        // initView.
                        if (jSONObject.getInt("IS_SIGN") == 0) {
                            isSigned = false;
                            mineIntegral_signIn_SBtn.setEnabled(true);
                        } else {
                            isSigned = true;
                            mineIntegral_signIn_SBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_integral_gray_ellilpse));
                            mineIntegral_signIn_SBtn.setTextColor(getResources().getColor(android.R.color.white));
                            mineIntegral_signIn_SBtn.setText(getResources().getString(R.string.mine_integral_tv_03));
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

}
