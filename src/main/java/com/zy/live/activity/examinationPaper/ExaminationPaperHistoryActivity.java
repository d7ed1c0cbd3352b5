/*
 * Shows the signed-in user's exam-paper history as a paged list with pull-to-refresh and
 * load-more. Each request sends a page number and a page size, and the callback either replaces
 * the list (after a refresh) or appends to it (after a load-more). The shared fields `start` and
 * `isRefrush` link the listeners to the response handler. When a request fails, `endFailedLoad`
 * rolls them back. Tapping a row opens either the answering screen or the report screen, depending
 * on the row's status.
 */
package com.zy.live.activity.examinationPaper;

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
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.activity.doProblem.DoProblemReportActivity;
import com.zy.live.adapter.ExaminationPaperHistoryAdapter;
import com.zy.live.bean.ExaminationPaperHistoryBean;
import com.zy.live.im.server.utils.NToast;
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

@ContentView(R.layout.activity_examination_paper_history)
public class ExaminationPaperHistoryActivity extends BaseActivity {
    private Context mContext;
    private List<ExaminationPaperHistoryBean> myList;
    private ExaminationPaperHistoryAdapter myAdapter;
    /**
     * Page size, sent as NUMBER with every request.
     */
    private int num = 10;
    /**
     * Page number, sent as STAR and starting at 1. Refresh resets it to 1, each load-more adds
     * one, and a failed load-more takes that step back.
     */
    private int start = 1;
    /**
     * Set by pull-to-refresh so that the next successful response clears the list before adding
     * rows. Load-more leaves it false, so pages are appended.
     */
    private boolean isRefrush = false;

    @ViewInject(R.id.examPaperHistory_LView)
    private ListViewFinal examPaperHistory_LView;
    @ViewInject(R.id.examPaperHistory_SRLFinal)
    private SwipeRefreshLayoutFinal examPaperHistory_SRLFinal;
    @ViewInject(R.id.loading)
    private LoadingLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection applies the @ContentView layout and fills the @ViewInject fields, so it must
        // run before `loading` or any other view is used below.
        x.view().inject(this);

        mContext = this;
        // The loading state stays until the first response switches the layout to content, empty
        // or error.
        loading.showLoading();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_46);
    }

    private void initView() {
        myList = new ArrayList<>();
        myAdapter = new ExaminationPaperHistoryAdapter(mContext, myList);
        examPaperHistory_LView.setAdapter(myAdapter);

        examPaperHistory_LView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only statuses A and F open a screen; any other status ignores the tap. Both send
                // the row's record id with TYPE 25, and the report screen also gets REPORT 1.
                ExaminationPaperHistoryBean bean = myList.get(position);
                switch (bean.getSTATUS()){
                    case "A"://继续答题
                        startActivity(new Intent(mContext, DoProblemActivity.class)
                                .putExtra("ID",bean.getRECORD_ID())
                                .putExtra("TYPE","25"));
                        break;
                    case "F"://查看解析
                        startActivity(new Intent(mContext, DoProblemReportActivity.class)
                                .putExtra("ID",bean.getRECORD_ID())
                                .putExtra("TYPE","25")
                                .putExtra("REPORT","1"));
                        break;
                }
            }
        });

        examPaperHistory_SRLFinal.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reacts only while the spinner is actually showing. Page 1 is requested with the
                // refresh flag set, so the reply replaces the whole list.
                if (examPaperHistory_SRLFinal.isRefreshing()) {
                    isRefrush = true;
                    start = 1;
                    findexamPaperHistory();
                }
            }
        });

        examPaperHistory_LView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request is sent. If the request fails,
                // endFailedLoad moves it back, so the same page is asked for again.
                start++;
                findexamPaperHistory();
            }
        });
    }

    private void initData() {
        findexamPaperHistory();
    }

    @Event(value = {})
    private void onItemClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Builds a GET with the user id from preferences plus the current page and size, signs the
     * full parameter set with SignUtil, and handles the reply on the callback.
     */
    private void findexamPaperHistory() {
        RequestParams entity = new RequestParams("http://api.live-app.example/live_api/wbapi/exam/findexamPaperHistory.do");
        entity.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        entity.addQueryStringParameter("STAR", String.valueOf(start));
        entity.addQueryStringParameter("NUMBER", String.valueOf(num));
        entity = SignUtil.getSign(entity);

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int RESULT_CODE = jo.getInt("RESULT_CODE");
                    switch (RESULT_CODE) {
                        case 1://网络异常、超时
                            ToastUtils.show(mContext, "网络异常，请稍后重试");
                            break;

                        case 0:
                            // RESULT_OBJECT holds LIST, this page's rows, and TOTAL, the server's
                            // count of all rows for the user.
                            JSONObject jObject = new JSONObject(jo.getString("RESULT_OBJECT"));
                            Type type = new TypeToken<List<ExaminationPaperHistoryBean>>() {
                            }.getType();
                            List<ExaminationPaperHistoryBean> list2 = GlobalVar.gson.fromJson(jObject.getString("LIST"), type);
                            int TOTAL = jObject.getInt("TOTAL");

                            // Clearing only here keeps earlier pages during load-more and drops
                            // them after a refresh.
                            if (isRefrush == true) {
                                myList.clear();
                                isRefrush = false;
                            }
                            myList.addAll(list2);

                            // An empty list after merging means the user has no history, so the
                            // empty state is shown instead of the list.
                            if (myList.size() == 0) {
                                myAdapter.notifyDataSetChanged();
                                if (examPaperHistory_SRLFinal.isRefreshing()) {
                                    examPaperHistory_SRLFinal.setRefreshing(false);
                                }
                                loading.showEmpty();
                            } else {
                                // Load-more stops once the merged list reaches TOTAL. For example,
                                // with TOTAL 23 and num 10, pages 1 and 2 give 20 rows and
                                // load-more stays on; page 3 adds 3 rows, making 23, so load-more
                                // is turned off.
                                if (myList.size() == TOTAL) {
                                    examPaperHistory_LView.setHasLoadMore(false);
                                    examPaperHistory_LView.setNoLoadMoreHideView(true);
                                } else {
                                    examPaperHistory_LView.setHasLoadMore(true);
                                }
                                if (examPaperHistory_SRLFinal.isRefreshing()) {
                                    examPaperHistory_SRLFinal.setRefreshing(false);
                                }

                                myAdapter.notifyDataSetChanged();
                                loading.showContent();
                            }
                            break;

                        default:
                            loading.showError();
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed reply shows the error state, but page and refresh state are left
                    // as they were.
                    e.printStackTrace();
                    loading.showError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures show the error text from the base class, roll back the page or
                // refresh state, and then show the error layout.
                NToast.shortToast(mContext, httpErrorMsg(ex));
                endFailedLoad();
                loading.showError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
                endFailedLoad();
                loading.showError();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /** Ends the refresh of a failed request, or steps back the page of a failed load-more. */
    private void endFailedLoad() {
        // On a failed first load, start is 1 and no refresh is active, so nothing changes here.
        if (isRefrush) {
            isRefrush = false;
            examPaperHistory_SRLFinal.setRefreshing(false);
        } else if (start > 1) {
            // For example, a load-more moves start from 2 to 3 and then fails; start returns to 2,
            // so the next load-more asks for page 3 again.
            start--;
        }
    }
}
