/*
 * Lists exam papers for one km_id and nj_id in a paged, pull-to-refresh list and, when a row is
 * tapped, asks the server to create a test paper from it before opening the answer-sheet screen.
 * onViewCreated reads km_id from the arguments and nj_id from shared preferences, then
 * findExamPaper fetches page by page and appends into the list the adapter shows. Refresh resets
 * page to 1 and empties the list, load-more advances page, and both go through findExamPaper. Its
 * callback decides whether more pages remain and whether the loading layout shows content, empty
 * or error. createTestPaper sends a second signed request and passes the returned ID on to the
 * next activity.
 */
package com.zy.live.activity.fragment.examinationPaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.examinationPaper.ExaminationPaperSheetActivity;
import com.zy.live.adapter.ExaminationPaperAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.ExaminationPaperBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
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

@ContentView(R.layout.fragment_examination_paper_list)
public class ExaminationPaperFragment extends BaseFragment {
    public static final String TAG = ExaminationPaperFragment.class.getSimpleName();
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;
    @ViewInject(R.id.examPaper_LVFinal)
    private ListViewFinal listViewFinal;
    private List<ExaminationPaperBean> list;
    private List<AlreadyEvaluateSubBean> kmList;
    private ExaminationPaperAdapter myAdapter;
    private Context mContext;
    @ViewInject(R.id.examPaper_SRFinal)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    /**
     * page is 1-based and sent as STAR, and rows is the page size sent as NUMBER; load-more
     * advances page by one while refresh puts it back to 1.
     */
    private int page = 1, rows = 10;
    private String search_word = "";
    private String nj_id;
    private int position;
    /**
     * TOTAL from the latest successful list response, compared with list.size() to decide whether
     * load-more stays enabled.
     */
    private int total = 0;
    private String km_id = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        search_word = getArguments().getString("search_word");
        position = FragmentPagerItem.getPosition(getArguments());
        // Read once per created view under course_recommend_nj, so a changed preference is only
        // picked up when the view is created again.
        nj_id = sp.getString("course_recommend_nj", "");
        km_id = getArguments().getString("KM_ID");
        // The loading state is shown before any request; the list callback later replaces it with
        // content, empty or error.
        vLoading.showLoading();
        // initView must run before initData, because the first findExamPaper response appends to
        // list and notifies myAdapter, both created in initView.
        initView();
        initData();
    }

    private void initView() {
        list = new ArrayList<>();
        // list is handed to the adapter and later filled in place by the callbacks, which call
        // notifyDataSetChanged after changing it.
        myAdapter = new ExaminationPaperAdapter(mContext, list);
        listViewFinal.setAdapter(myAdapter);
        listViewFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row index selects the bean whose KM_ID and EXAM_ID the create request
                // sends.
                createTestPaper(position);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off during a refresh so reaching the bottom cannot ask for
                // a later page before page 1 has come back.
                listViewFinal.setHasLoadMore(false);
                listViewFinal.setNoLoadMoreHideView(true);
                // Clearing first is needed because onSuccess only appends; without it the new
                // first page would be added after the old rows.
                list.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                findExamPaper();
            }
        });
        listViewFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is advanced before the request so the query asks for the next page.
                page += 1;
                findExamPaper();
            }
        });
    }

    private void initData() {
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry asks again for the current page value and does not clear the list.
                findExamPaper();
            }
        });
        findExamPaper();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event(2131296435)
    private void onViewClickListener(View v) {
        hideSoftInputView();
        v.getId();
    }

    public void findExamPaper() {

        // All query parameters are added before SignUtil.getSign, and the request it returns is
        // the one actually sent.
        String url = "http://app.live-api.example/live_api/wbapi/exam/findExamPaper.do";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("KM_ID", km_id);
        params.addQueryStringParameter("NJ_ID", nj_id);
        params.addQueryStringParameter("STAR", String.valueOf(page));
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));
        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int success_code = jsonObject.getInt("RESULT_CODE");
                    switch (success_code) {
                        case 0:
                            Type listType = new TypeToken<List<ExaminationPaperBean>>() {
                            }.getType();
                            // RESULT_OBJECT is read as a string and parsed again as an object
                            // holding LIST and TOTAL.
                            JSONObject result_Object = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                            List<ExaminationPaperBean> tempList = GlobalVar.gson.fromJson(result_Object.getString("LIST"), listType);
                            total = result_Object.getInt("TOTAL");
                            // With a TOTAL of 0 the returned rows are not appended, so the list
                            // stays as it was.
                            if (total != 0) {
                                list.addAll(tempList);
                            }
                            // Load-more stops once every row is loaded or a page comes back empty.
                            // With TOTAL 23 and rows 10, page 1 gives 10 and page 2 gives 20, both
                            // below 23, so load-more stays on; page 3 brings the size to 23 and
                            // switches it off.
                            if (list.size() >= total || tempList.isEmpty()) {
                                listViewFinal.setHasLoadMore(false);
                                listViewFinal.setNoLoadMoreHideView(true);
                            } else {
                                listViewFinal.setHasLoadMore(true);
                            }
                            // The pull-to-refresh spinner is stopped on every outcome of this
                            // request, not only on success.
                            if (mRefreshLayout.isRefreshing()) {//判断是否在刷新
                                mRefreshLayout.setRefreshing(false);
                            }
                            // The empty view is shown only when nothing at all is loaded; an empty
                            // later page keeps the rows already shown.
                            if (list.size() == 0) {
                                vLoading.showEmpty();
                            } else {
                                myAdapter.notifyDataSetChanged();
                                vLoading.showContent();
                            }
                            break;

                        default:
                            // Any RESULT_CODE other than 0 switches the layout to its error view,
                            // which carries the retry listener set in initData.
                            vLoading.showError();
                            if (mRefreshLayout.isRefreshing()) {//判断是否在刷新
                                mRefreshLayout.setRefreshing(false);
                            }
                            break;
                    }
                } catch (JSONException e1) {
                    // On a JSON parse failure only the stack trace is printed; no view state is
                    // changed here.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
                vLoading.showError();
                if (mRefreshLayout.isRefreshing()) {//判断是否在刷新
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
                if (mRefreshLayout.isRefreshing()) {//判断是否在刷新
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }


    //生成试卷
    private void createTestPaper(final int position) {
        String url = "http://app.live-api.example/live_api/wbapi/examination/createTestPaper.do";
        RequestParams params = new RequestParams(url);
        // USER_ID and NJ_ID come from the preferences loginid and loginNj, not from the nj_id used
        // for the listing.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params.addQueryStringParameter("KM_ID", list.get(position).getKM_ID());
        // TYPE, TREE_TYPE and ANDU are fixed values; TYPE 25 is also passed on to the answer-sheet
        // activity.
        params.addQueryStringParameter("TYPE", "25");
        params.addQueryStringParameter("TREE_TYPE","3");
        params.addQueryStringParameter("ANDU", "3");
        // ID carries the tapped paper's EXAM_ID, while the created paper's own ID comes back in
        // RESULT_OBJECT.
        params.addQueryStringParameter("ID", list.get(position).getEXAM_ID());
        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int success_code = jsonObject.getInt("RESULT_CODE");
                    if (success_code == 0) {
                        JSONObject result_Object = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        if (isAdded()) {//离开页面后不再打开试卷
                            // The new activity receives the ID from the response, the same TYPE,
                            // the EXAM_ID read from list at response time, and ANS_TITLE set to 1.
                            startActivity(new Intent(mContext, ExaminationPaperSheetActivity.class).putExtra("ID", result_Object.getString("ID")).putExtra("TYPE", "25").putExtra("EXAM_ID", list.get(position).getEXAM_ID()).putExtra("ANS_TITLE", "1"));
                        }
                    } else {
                        // A non-zero RESULT_CODE shows the server's RESULT_MSG and opens nothing.
                        ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG"));
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures of this request only show a message; the list and loading layout are
                // not touched.
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void onResume() {
        super.onResume();
        // Page start and end are reported under TAG in onResume and onPause, so each visible
        // period is paired.
        MobclickAgent.onPageStart(TAG);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
