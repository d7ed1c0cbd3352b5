/*
 * Shows the user's card vouchers in a LinearListView, though setup does no more than store the
 * activity context because initView and initData have empty bodies. getMyOrder requests the user's
 * orders with the login id from sp, signs the parameters and parses OrderList into MineOrderBean
 * objects. A non-zero RESULT_CODE ends the callback silently, while network errors and
 * cancellation only show a toast.
 */
package com.zy.live.activity.fragment.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.zy.live.R;
import com.zy.live.bean.MineOrderBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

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

@ContentView(R.layout.fragment_card_voucher)
public class MineCardVoucherFragment extends BaseFragment {

    /**
     * Injected by xUtils from the layout; nothing in this class fills it.
     */
    @ViewInject(R.id.cardVoucherLLView)
    private LinearListView cardVoucherLLView;

    private Context mContext;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored for the toasts shown by request callbacks.
        mContext = getActivity();
        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hides the soft keyboard when the recommendation layout is clicked; no other action follows.
     */
    @Event(value = {
            R.id.fragmentCourseStudyPlanRecommonedRLayout
    })
    private void onViewClickListener(View view) {
        hideSoftInputView();
        view.getId();
    }



    /**
     * Sends only USER_ID, without tab or paging parameters, so the request carries no PAY_STATUS,
     * STAR or NUMBER.
     */
    public void getMyOrder(){
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appMyModule/MyOrder.do");
        params.addQueryStringParameter("USER_ID",sp.getString("loginid",""));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("RESULT_CODE");
                    if(code != 0) return;
                    JSONObject responseObject = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                    Type listType = new TypeToken<List<MineOrderBean>>(){}.getType();
                    // The parsed list stays local to this callback.
                    List<MineOrderBean> list = GlobalVar.gson.fromJson(responseObject.getString("OrderList"),listType);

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
                NToast.shortToast(mContext,"cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
