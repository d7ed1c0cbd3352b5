/*
 * Shows the logged-in user's practice records in a paged, pull-to-refresh list. onCreate injects
 * the views, binds an adapter to the shared myList and fetches page 1 through BrushTopicList.
 * Pull-to-refresh resets start to 1 and sets isRefrush so the next successful response replaces
 * the list, while load-more increments start and appends. The HTTP callback compares the list size
 * with the server's TOTAL to switch load-more on or off, and rolls start back when a request
 * fails. Two EventBus events clear the list and reload it from page 1.
 */
package com.zy.live.activity.doProblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.adapter.DoProblemHistoryAdapter;
import com.zy.live.bean.DoProblemHistoryBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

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
 * @description 在线刷题纪录
 */
@ContentView(R.layout.activity_evaluating_history)
public class DoProblemHistoryActivity extends BaseActivity {

    /**
     * These fields stay null until x.view().inject(this) runs in onCreate.
     */
    @ViewInject(R.id.evaluateHistory_LView)
    private ListViewFinal evaluateHistory_LView;
    @ViewInject(R.id.evaluatingHistory_SRLFinal)
    private SwipeRefreshLayoutFinal evaluatingHistory_SRLFinal;
    @ViewInject(R.id.loading)
    private LoadingLayout loading;

    /**
     * The adapter is built on this same list instance, so any change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<DoProblemHistoryBean> myList;
    private DoProblemHistoryAdapter myAdapter;
    private Context mContext;
    /**
     * num is the page size sent as NUMBER; start is the page index sent as STAR and begins at 1.
     */
    private int num = 10;
    private int start = 1;
    /**
     * When true, the next successful response clears myList before appending; it is then reset to
     * false.
     */
    private boolean isRefrush = false; // 初始为上拉

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before loading.showLoading(), since the injected views are null until now.
        x.view().inject(this);
        mContext = this;
        loading.showLoading();
        initTitle();
        initView();
        initData();

    }


    private void initTitle() {
        setTitle(R.string.title_tv_50);
    }

    private void initView() {
        myList = new ArrayList<>();
        myAdapter = new DoProblemHistoryAdapter(mContext, myList);
        evaluateHistory_LView.setAdapter(myAdapter);
        evaluateHistory_LView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status "A" resumes the record in DoProblemActivity and "F" opens
                // DoProblemReportActivity with REPORT "1"; any other status does nothing.
                DoProblemHistoryBean bean = myList.get(position);
                switch (bean.getSTATUS()) {
                    case "A": // 继续做题

                        startActivity(new Intent(mContext, DoProblemActivity.class).putExtra("ID", bean.getRECORD_ID()).putExtra("TYPE", "23"));
                        break;
                    case "F": // 查看成绩

                        startActivity(new Intent(mContext, DoProblemReportActivity.class).putExtra("ID", bean.getRECORD_ID()).putExtra("TYPE", "23").putExtra("REPORT","1"));
                        break;
                }
            }
        });
        evaluatingHistory_SRLFinal.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page and the flag are reset only while the layout reports an active refresh.
                if (evaluatingHistory_SRLFinal.isRefreshing()) {
                    isRefrush = true;
                    start = 1;

                    BrushTopicList();
                }
            }
        });
        evaluateHistory_LView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // start is raised before the request; onError and onCancelled lower it again, so a
                // failed page 3 leaves start at 2 and the next load-more asks for page 3 again.
                start++;

                BrushTopicList();
            }
        });
    }

    private void initData() {

        BrushTopicList();
    }

    @Event(value = {})
    private void onItemClick(View view) {
        switch (view.getId()) {

        }
    }


    private void BrushTopicList() {
        String url = "http://app.example/live_api/wbapi/brushTopic/BrushTopicList.do";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("STAR", String.valueOf(start));
        params.addQueryStringParameter("NUMBER", String.valueOf(num));

        // The object returned by SignUtil.getSign, built from the finished parameters, is the one
        // that is sent.
        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    // Code 1 shows a toast and leaves the list unchanged; any code other than 0 or
                    // 1 changes nothing.
                    if (jb.getInt("RESULT_CODE") == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (jb.getInt("RESULT_CODE") == 0) {
                        JSONObject jsonObject = new JSONObject(jb.getString("RESULT_OBJECT"));

                        Type type = new TypeToken<List<DoProblemHistoryBean>>() {
                        }.getType();
                        List<DoProblemHistoryBean> templist = GlobalVar.gson.fromJson(jsonObject.getString("LIST"), type);
                        int TOTAL = jsonObject.getInt("TOTAL");
                        if (isRefrush) { // 下拉刷新
                            myList.clear();
                            isRefrush = false;
                        }
                        myList.addAll(templist);
                        // The check runs after merging, so an empty page after earlier pages keeps
                        // the content view; only an empty overall list shows the empty state.
                        if (myList.size() == 0) {
                            loading.showEmpty();
                        } else {
                            // Example: with TOTAL 23 and num 10, pages 1 and 2 give 20 items, so
                            // load-more stays on; page 3 adds 3 items, the list reaches 23 and
                            // load-more is turned off.
                            if (myList.size() == TOTAL) {
                                evaluateHistory_LView.setHasLoadMore(false);
                                evaluateHistory_LView.setNoLoadMoreHideView(true);
                            } else {
                                evaluateHistory_LView.setHasLoadMore(true); // 可以加载
                            }
                            if (evaluatingHistory_SRLFinal.isRefreshing()) {
                                evaluatingHistory_SRLFinal.setRefreshing(false);
                            }
                            myAdapter.notifyDataSetChanged();
                            loading.showContent();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response shows the error view but does not roll start back,
                    // unlike onError.
                    loading.showError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // start is never lowered below 1, so a failed first page is retried as page 1.
                if (start > 1) start--;
                NToast.shortToast(mContext, httpErrorMsg(ex));
                loading.showError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                if (start > 1) start--;
                NToast.shortToast(mContext, "cancelled");
                loading.showError();
            }

            @Override
            public void onFinished() {
                // This runs after success, error and cancel alike, so the refresh spinner stops
                // even on the empty and error paths.
                evaluatingHistory_SRLFinal.setRefreshing(false);
            }

        });


    }

    /**
     * The list is cleared at once and page 1 is requested; isRefrush is not set, so the response
     * is appended to the already empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent event) {
        myList.clear();
        myAdapter.notifyDataSetChanged();
        start = 1;
        BrushTopicList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetRefreshListRefreshEvent event) {
        myList.clear();
        myAdapter.notifyDataSetChanged();
        start = 1;
        BrushTopicList();
    }
}
