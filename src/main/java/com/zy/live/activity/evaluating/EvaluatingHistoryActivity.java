/*
 * Lists the user's evaluation history page by page and opens a screen for each tapped entry,
 * chosen by its evaluation type and status. evaluationList requests page start with num items. Its
 * callback appends to myList, or clears myList first when isRefrush was set by pull-to-refresh,
 * then compares the list size with the server's TOTAL to switch load-more on or off. start is
 * shared by refresh (reset to 1), load-more (incremented) and the error path (decremented). An
 * EventBus event clears the list and reloads page 1. The LoadingLayout shows a loading, empty,
 * error or content state depending on each outcome.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.activity.other.LocalWebActivity;
import com.zy.live.adapter.EvaluatingHistoryAdapter;
import com.zy.live.bean.EvaluatingHistoryBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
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
 * 评估模块：评估历史
 */
@ContentView(R.layout.activity_evaluating_history)
public class EvaluatingHistoryActivity extends BaseActivity {

    /**
     * Placeholder view that switches between the loading, empty, error and content states around
     * the list.
     */
    @ViewInject(R.id.loading)
    private LoadingLayout loading;
    private Context mContext;
    @ViewInject(R.id.evaluatingHistory_SRLFinal)
    private SwipeRefreshLayoutFinal evaluatingHistory_SRLFinal;
    @ViewInject(R.id.evaluateHistory_LView)
    private ListViewFinal evaluateHistory_LView;
    private List<EvaluatingHistoryBean> myList;
    private EvaluatingHistoryAdapter myAdapter;
    /**
     * 1-based page index, sent under the key STAR.
     */
    private int start = 1;
    /**
     * Page size, sent as NUMBER.
     */
    private int num = 10;
    /**
     * Set by pull-to-refresh so that the next successful response clears myList before appending.
     * The callback resets it.
     */
    private boolean isRefrush = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        // The loading state shows before the first request, and evaluationList's callback later
        // switches it to content, empty or error.
        loading.showLoading();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_41);
    }

    private void initView() {

        myList = new ArrayList<>();

        myAdapter = new EvaluatingHistoryAdapter(mContext, myList);

        evaluateHistory_LView.setAdapter(myAdapter);
        evaluateHistory_LView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EvaluatingHistoryBean eHBean = myList.get(i);

                // EVALUATION_TYPE "1" takes the online branch, and any other value takes the
                // offline branch.
                if (StringUtils.isEquals(eHBean.getEVALUATION_TYPE(), "1")) { // 在线评估
                    // Status "F" reopens the paper in DoProblemActivity, and every other status
                    // opens the online H5 page in LocalWebActivity.
                    switch (eHBean.getEVALUATION_STATUS()) {
                        case "F":
                            startActivity(new Intent(mContext, DoProblemActivity.class)
                                    .putExtra("ID", eHBean.getPAPER_ID())
                                    .putExtra("TYPE", "1"));
                            break;
                        default:
                            // The current time in milliseconds is sent as tm, together with the
                            // user id and the evaluation id.
                            Long tm = new Date().getTime();
                            String urlPath = "http://h5.live.example/H5/app/online.html?"
                                    + "TYPE=" + "APP"
                                    + "&TERMINAL_TYPE=" + "ANDROID"
                                    + "&tm=" + tm
                                    + "&USER_ID=" + sp.getString("loginid", "")
                                    + "&EVALUATION_ID=" + eHBean.getEVALUATION_ID();//在线评估id
                            startActivity(new Intent(mContext, LocalWebActivity.class).putExtra("type", "2").putExtra("urlPath", urlPath)
                                    .putExtra("module", "3"));
                    }


                } else {// 离线评估
                    // Statuses A and C open the details screen, E opens the edit screen with the
                    // reset flag, and D opens the main evaluation screen. Any other status opens
                    // the details screen with the not-edit flag set to true.
                    switch (eHBean.getEVALUATION_STATUS()) {
                        case "A":  // 诊断完成，还未反馈给家长
                            startActivity(new Intent(mContext, EvaluatingEditDetailsActivity.class)
                                    .putExtra("evaluate_submit_sub_to_eidt", eHBean.getKM_ID()));
                            break;
                        case "C":   // 用户已反馈,等待生成报告
                            startActivity(new Intent(mContext, EvaluatingEditDetailsActivity.class)
                                    .putExtra("evaluate_submit_sub_to_eidt", eHBean.getKM_ID()));
                            break;
                        case "E":   // 用户已驳回
                            startActivity(new Intent(mContext, EvaluatingEditActivity.class)
                                    .putExtra("evaluate_submit_sub_to_eidt", eHBean.getKM_ID())
                                    .putExtra("evaluate_submot_is_reset_eidt", true));
                            break;
                        case "D":   // 用户未填写
                            startActivity(new Intent(mContext, EvaluatingMainActivity.class)
                                    .putExtra("evaluate_submit_sub_to_eidt", eHBean.getKM_ID()));
                            break;
                        default:    // 只查看，不可编辑
                            startActivity(new Intent(mContext, EvaluatingEditDetailsActivity.class)
                                    .putExtra("evaluate_submit_sub_to_eidt", eHBean.getKM_ID())
                                    .putExtra("evaluate_main_look_paper_not_edit", true));
                    }
                }

            }
        });

        evaluatingHistory_SRLFinal.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads only while the refresh spinner is actually showing.
                if (evaluatingHistory_SRLFinal.isRefreshing()) {
                    isRefrush = true;
                    // A refresh always restarts at page 1, and isRefrush makes the callback
                    // replace the rows instead of appending to them.
                    start = 1;
                    evaluationList();
                }
            }
        });

        evaluateHistory_LView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Advances the page before requesting it. onError steps it back, so the next
                // load-more asks for the same page again.
                start++;
                evaluationList();
            }
        });

    }


    private void initData() {
        evaluationList();
    }

    @Event(value = {})
    private void onItemClick(View view) {

        switch (view.getId()) {
        }
    }

    /**
     * 评估用户的评估历史
     */
    private void evaluationList() {
        RequestParams params = new RequestParams("http://api.live.example/live_api/wbapi/diagnosis/evaluationList.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("STAR", String.valueOf(start));
        params.addQueryStringParameter("NUMBER", String.valueOf(num));

        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    int jobj_code = jobj.getInt("RESULT_CODE");
                    // Code 1 shows the error view only when no rows are loaded, so pages already
                    // on screen stay visible.
                    if (jobj_code == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        if (myList.size() == 0) {
                            loading.showError();
                        }
                    } else if (jobj_code == 0) {
                        // RESULT_OBJECT is a JSON object string holding LIST (this page's rows)
                        // and TOTAL (the count of all records).
                        JSONObject jobj_obj = new JSONObject(jobj.getString("RESULT_OBJECT"));
                        Type type = new TypeToken<List<EvaluatingHistoryBean>>() {
                        }.getType();

                        ArrayList<EvaluatingHistoryBean> evaluatingHistoryBeenList = GlobalVar.gson.fromJson(jobj_obj.getString("LIST"), type);
                        int listSize = jobj_obj.getInt("TOTAL");

                        // Clearing happens here rather than when the refresh starts, so the old
                        // rows stay visible until new data arrives.
                        if (isRefrush) {
                            myList.clear();
                            isRefrush = false;
                        }

                        myList.addAll(evaluatingHistoryBeenList);

                        // This return skips the notify and spinner steps below, but onFinished
                        // still stops the spinner.
                        if (myList.size() == 0) {
                            loading.showEmpty();
                            return;
                        }

                        // With TOTAL 23 and num 10, after pages 1 and 2 the size is 20, which is
                        // not 23, so load-more stays on. After page 3 the size is 23 and load-more
                        // turns off.
                        if (myList.size() == listSize) {
                            evaluateHistory_LView.setHasLoadMore(false);
                            evaluateHistory_LView.setNoLoadMoreHideView(true);
                        } else {
                            evaluateHistory_LView.setHasLoadMore(true);
                        }

                        if (evaluatingHistory_SRLFinal.isRefreshing()) {
                            evaluatingHistory_SRLFinal.setRefreshing(false);
                        }

                        myAdapter.notifyDataSetChanged();
                        loading.showContent();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                    if (myList.size() == 0) {
                        loading.showError();
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));
                // A failed page after the first steps start back. A failed first page shows the
                // error view.
                if (start > 1) {
                    start--;
                } else {
                    loading.showError();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
                // Cancellation shows the error view even when rows are already loaded.
                loading.showError();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error and cancellation alike, so the refresh
                // spinner always stops here.
                evaluatingHistory_SRLFinal.setRefreshing(false);
            }
        });
    }



    /**
     * Delivered on the main thread, so the handler can change myList and the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent myPBMMainActivityRefreshEvent) {
        // The list is cleared at once and paging resets to 1. isRefrush is not set, so the
        // callback appends page 1 to the already empty list.
        myList.clear();
        start = 1;
        evaluationList();
    }

}
