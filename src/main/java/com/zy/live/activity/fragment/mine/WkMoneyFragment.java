/*
 * Shows the logged-in account's phone number and its balance on a wallet screen, with a code field
 * and a submit button. onViewCreated fills the static views in initView, then initData sends one
 * signed request whose response writes the formatted balance into mPriceTv. The submit button only
 * shows a notice string; it sends no request.
 */
package com.zy.live.activity.fragment.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xw.repo.XEditText;
import com.zy.live.R;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mine_money_wk)
public class WkMoneyFragment extends BaseFragment {
    public static final String TAG = "WkMoneyFragment";

    private Context mContext;


    @ViewInject(R.id.mmw_PriceTv)
    private TextView mPriceTv;
    @ViewInject(R.id.mmw_AccTv)
    private TextView mAccTv;
    @ViewInject(R.id.mmw_CodeEdit)
    private XEditText mCodeEdit;



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();
        initView();
        initData();
    }

    private void initView() {
        // The phone shown comes from the loginphone entry of sp.
        mAccTv.setText(sp.getString("loginphone",""));
        // The code field groups what is typed into four blocks of four characters.
        mCodeEdit.setPattern(new int[]{4, 4, 4, 4});
    }

    private void initData() {
        getBalance();
    }

    @Event(value = R.id.mmw_SubmitBtn)
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.mmw_SubmitBtn:
                // Tapping submit only shows the pub_fun_hint string.
                NToast.shortToast(mContext, R.string.pub_fun_hint);
                break;
        }
    }

    private void getBalance(){
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPay/getBalance.do");
        // USER_ID comes from the loginid entry of sp, and the params are signed once it is added.
        params.addBodyParameter("USER_ID",sp.getString("loginid",""));
        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject ResJson = new JSONObject(result);
                    // A non-zero RESULT_CODE leaves mPriceTv as it was, with no message.
                    if (ResJson.getInt("RESULT_CODE") != 0) {
                        return;
                    }
                    // RESULT_OBJECT is a JSON string, parsed again to reach the price fields.
                    ResJson = new JSONObject(ResJson.getString("RESULT_OBJECT"));
                    // Both prices arrive as strings and are parsed with Double.valueOf.
                    Double SYBalanceP = Double.valueOf(ResJson.getString("BALANCE_PRICE"));
                    Double WKBalanceP = Double.valueOf(ResJson.getString("WK_BALANCE_PRICE"));
                    // A zero WK_BALANCE_PRICE shows "0.00". Otherwise the shown price is
                    // WK_BALANCE_PRICE divided by 100, e.g. 1250 gives 12.5, formatted by
                    // PubTools.
                    if(WKBalanceP == 0){
                        mPriceTv.setText("0.00");
                    }else{
                        mPriceTv.setText(PubTools.doubleToString(WKBalanceP/100));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show a long toast on the application context from x.app(), which
                // does not depend on the fragment's activity.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation shows a long toast and leaves mPriceTv as it was.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to MobclickAgent under TAG, paired in onResume and
        // onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
