/*
 * Shows the user's points detail records as a paged ListView, loading ten rows per signed GET
 * request and appending them to a list the adapter also holds. Pull-to-refresh clears the list and
 * resets page to 1, and load-more increments page; both post this work 1000 ms later through the
 * refresh layout. Each request captures the page it asked for, and its callbacks drop a result
 * whose page no longer matches the current one. Failures go through showRequestFailure, which
 * stops the spinner, steps back a failed load-more and shows the error state only when no rows are
 * held.
 */
package com.zy.live.activity.integral;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.adapter.IntegralDetailsAdapter;
import com.zy.live.bean.IntegralDetailsBean;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 积分明细
 */
@ContentView(R.layout.activity_integral_details)
public class IntegralDetailsActivity extends BaseActivity {

    private Context mContext;

    @ViewInject(R.id.loading)
    private LoadingLayout loading;

    @ViewInject(R.id.integralDetails_SRLFinal)
    private SwipeRefreshLayoutFinal integralDetails_SRLFinal;
    @ViewInject(R.id.integralDetails_LLView)
    private ListViewFinal integralDetails_LLView;

    /**
     * Shared with myAdapter; rows appear only after appending and calling notifyDataSetChanged.
     */
    private List<IntegralDetailsBean.IntegralDetails> list;
    private IntegralDetailsAdapter myAdapter;

    /**
     * 1-based page sent as STAR; rows is sent as NUMBER, and total keeps TOTAL from the last
     * parsed response.
     */
    private int page = 1;
    private int rows = 10;
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event handler, so it has to run before loading and
        // the list views are used below.
        x.view().inject(this);
        mContext = this;
        // The list starts empty yet the content state is shown; the first response then switches
        // to empty or error when needed.
        loading.showContent();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_32);
    }

    private void initView() {
        list = new ArrayList<IntegralDetailsBean.IntegralDetails>();
        myAdapter = new IntegralDetailsAdapter(mContext, list);
        integralDetails_LLView.setAdapter(myAdapter);

        integralDetails_SRLFinal.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh work is posted 1000 ms later on the UI thread, and the spinner stays up
                // until the response clears it.
                integralDetails_SRLFinal.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more is switched off until the new first page decides whether more
                        // rows exist.
                        integralDetails_LLView.setHasLoadMore(false);
                        integralDetails_LLView.setNoLoadMoreHideView(true);
                        list.clear();
                        myAdapter.notifyDataSetChanged();
                        page = 1;
                        getIntegralDetails();
                    }
                }, 1000);
            }
        });

        integralDetails_LLView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                integralDetails_SRLFinal.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page changes only when the delayed task runs, right before the request
                        // is built from it.
                        page++;
                        getIntegralDetails();
                    }
                }, 1000);
            }
        });
    }

    private void initData() {
        getIntegralDetails();
    }

    @Event(value = {R.id.toolbarLeftRLayout})
    private void clickListener(View view) {
        // The toolbar's left area closes the activity.
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
        }
    }

    /**
     * 获取积分明细
     */
    private void getIntegralDetails() {
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appIntegral/IntegralDetail.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("INTEGRAL_TYPE", "1");
        params.addQueryStringParameter("ACCT_TYPE", "");
        params.addQueryStringParameter("STAR", String.valueOf(page));
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));

        RequestParams sign = SignUtil.getSign(params);
        // Example: a load-more for page 2 is in flight and a refresh then sets page to 1; the page
        // 2 response carries reqPage 2, no longer matches page 1, and is dropped.
        final int reqPage = page;
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A response for a page other than the current one is left unread.
                if (reqPage != page) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-zero RESULT_CODE returns without touching list.
                    if (object.getInt("RESULT_CODE") != 0) {
                        showRequestFailure();
                        return;
                    }

                    Type type = new TypeToken<IntegralDetailsBean>() {}.getType();
                    IntegralDetailsBean iList = GlobalVar.gson.fromJson(object.getString("RESULT_OBJECT"), type);
                    // Rows are appended before the count check: with rows 10 and TOTAL 15, page 1
                    // gives 10 and keeps load-more on, page 2 brings 15 and turns it off.
                    list.addAll(iList.getLIST());
                    total = iList.getTOTAL();
                    if (list.size() >= total || iList.getLIST().isEmpty()) {
                        integralDetails_LLView.setHasLoadMore(false);
                        integralDetails_LLView.setNoLoadMoreHideView(true);
                    } else {
                        integralDetails_LLView.setHasLoadMore(true);
                    }
                    // The spinner is stopped here after a successful response has been parsed,
                    // and on failure as well.
                    if (integralDetails_SRLFinal.isRefreshing()) {
                        integralDetails_SRLFinal.setRefreshing(false);
                    }

                    // 判断是否有内容
                    if(list.size() == 0) {
                        loading.showEmpty();
                    }else{
                        loading.showContent();
                        myAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showRequestFailure();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (reqPage != page) {
                    return;
                }
                showRequestFailure();
                // The toast uses the application context from x.app() rather than this activity.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only shows a toast and skips the reqPage check and
                // showRequestFailure.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Shared failure path for a non-zero RESULT_CODE, a JSON error and a network error. Example: a
     * load-more for page 3 fails, so page drops to 2 and the footer is completed; the list still
     * holds 20 rows, so they stay visible rather than the error state.
     */
    private void showRequestFailure() {
        if (integralDetails_SRLFinal.isRefreshing()) {
            integralDetails_SRLFinal.setRefreshing(false);
        }
        // A failed first page has nothing to step back, so page stays at 1.
        if (page > 1) {
            page--;
            integralDetails_LLView.onLoadMoreComplete();
        }
        if (list.isEmpty()) {
            loading.showError();
        }
    }
}
