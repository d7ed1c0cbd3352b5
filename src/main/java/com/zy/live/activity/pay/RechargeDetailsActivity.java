/*
 * Lists the user's recharge records page by page, with pull-to-refresh and load-more. initView
 * creates the backing list and adapter, and both gestures lead into TopupDetailList, which appends
 * each fetched batch to mList. The two gestures differ only in how they set page before the call.
 * page, rows and total are shared between the request and its callback, and together they decide
 * when loading more stops.
 */
package com.zy.live.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.adapter.RechargeDetailsAdapter;
import com.zy.live.bean.RechargeDetailsBean;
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

@ContentView(R.layout.activity_recharge_details)
public class RechargeDetailsActivity extends BaseActivity {

    @ViewInject(R.id.mRefreshLayout)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    @ViewInject(R.id.rd_listView)
    private ListViewFinal mListViewFinal;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    private Context mContext;
    private RechargeDetailsAdapter mAdapter;
    private List<RechargeDetailsBean> mList;
    /**
     * page is 1-based and is sent as STAR, rows is the batch size sent as NUMBER, and total is the
     * record count from the last response.
     */
    private int page = 1;
    private int rows = 10;
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        mContext = this;
        vLoading.showLoading();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_20);
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new RechargeDetailsAdapter(mContext, mList, imageLoader, options);
        mListViewFinal.setAdapter(mAdapter);
        mListViewFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over: load-more is disabled, the old rows are cleared from the
                // adapter at once, and page returns to 1 before fetching. This way the new first
                // batch is not appended after stale rows.
                mListViewFinal.setHasLoadMore(false);
                mListViewFinal.setNoLoadMoreHideView(true);
                mList.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                TopupDetailList();
            }
        });

        mListViewFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is advanced before the request, so the request asks for the next batch; for
                // example, after pages 1 and 2 are loaded, the next call sends STAR 3.
                page += 1;
                TopupDetailList();
            }
        });
    }

    private void initData() {
        TopupDetailList();
    }


    @Event({R.id.toolbarLeftRLayout})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
        }
    }

    /**
     * 充值明细列表
     */
    public void TopupDetailList() {
        RequestParams requestParams = new RequestParams("http://api.example/live_api/xbapi/appPay/TopupDetailList.do");
        // USER_ID is read from sp under the key loginid, and PAY_STATUS and TYPE are fixed at 1
        // for every request.
        requestParams.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        requestParams.addQueryStringParameter("PAY_STATUS", "1");
        requestParams.addQueryStringParameter("TYPE", "1");
        requestParams.addBodyParameter("STAR", page + "");
        requestParams.addBodyParameter("NUMBER", rows + "");
        requestParams = SignUtil.getSign(requestParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    if (RESULT_CODE != 0) {
                        vLoading.showError();
                        return;
                    }
                    // RESULT_OBJECT is itself a JSON string holding TOTAL and a LIST array, so it
                    // is parsed a second time.
                    JSONObject resJson = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                    total = resJson.getInt("TOTAL");
                    Type type = new TypeToken<List<RechargeDetailsBean>>() {
                    }.getType();
                    List<RechargeDetailsBean> classBeenAll = GlobalVar.gson.fromJson(resJson.getString("LIST"), type);
                    mList.addAll(classBeenAll);

                    // Emptiness is checked on the accumulated list rather than the batch, so the
                    // empty view appears only when no records have been loaded at all.
                    if (mList.size() == 0) {
                        vLoading.showEmpty();
                        return;
                    }
                    // Load-more stops once the accumulated count reaches total or a batch comes
                    // back empty. For example, with total 23 and rows 10, the sizes after each
                    // page are 10, 20 and 23, and only the third response disables it. The
                    // empty-batch test also stops paging when total exceeds what the server
                    // actually returns.
                    if (mList.size() >= total || classBeenAll.isEmpty()) {
                        mListViewFinal.setHasLoadMore(false);
                        mListViewFinal.setNoLoadMoreHideView(true);
                    } else {
                        mListViewFinal.setHasLoadMore(true);
                    }
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    mAdapter.notifyDataSetChanged();
                    vLoading.showContent();
                } catch (JSONException e) {
                    vLoading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(x.app(), httpErrorMsg(throwable), Toast.LENGTH_LONG).show();
                vLoading.showError();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                // onFinished runs once the request ends, whether it succeeded, failed or was
                // cancelled. So the refresh spinner stops here as well, including after the early
                // returns in onSuccess that skip the check above.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

}
