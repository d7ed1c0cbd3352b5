/*
 * Fragment showing one tab of a paged list of micro-class items fetched over HTTP with xUtils,
 * parsed with Gson into a list shared with the adapter. Tab 0 requests the list straight away with
 * an empty subject id. Any other tab first fetches a subject list, picks the entry at its tab
 * position minus one and only then requests the list. Pull-to-refresh clears the list and restarts
 * at page 1, and load-more asks for the next page; both go through getMicroClassList. That method
 * appends each page, turns load-more off once the item count reaches the server total, and
 * switches the loading layout between content, empty and error.
 */
package com.zy.live.activity.fragment.microclass;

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

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.microclass.MicroClassDetailsActivity;
import com.zy.live.adapter.MicroClassProjectAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.MicroClassListBean;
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

/**
 * 微课项目
 */
@ContentView(R.layout.fragment_micro_class_project)
public class MicroClassProjectFragment extends BaseFragment {

    /**
     * Used as the page name passed to MobclickAgent in onResume and onPause.
     */
    public final static String TAG = "ExaminationPaperFragment";
    /*Context*/
    private Context mContext;

    /**
     * Shows the loading, content, empty or error state; its retry action is set in initData.
     */
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;//加载框

    /**
     * One-based page number sent as STAR. It is reset to 1 on refresh and in initData, and
     * increased by one before each load-more request.
     */
    private int page = 1;// 当前加载的页数

    private int rows = 10;//   每页请求数量

    /**
     * Overwritten from TOTAL on each successful list response and compared with list.size() to
     * decide whether more pages exist.
     */
    private int total = 0;// 总条数

    private String search_word = "";

    @ViewInject(R.id.microClassLVFinal)
    private ListViewFinal listViewFinal;

    @ViewInject(R.id.microClassWRLFinal)
    private SwipeRefreshLayoutFinal mRefreshLayout;

    private MicroClassProjectAdapter myAdapter;

    /**
     * The adapter holds this same instance, so list requests append here and then notify the
     * adapter. Refresh clears it, and row clicks index into it.
     */
    private List<MicroClassListBean> list;

    /**
     * Subjects from getEvaluateKM; only the entry at position - 1 is used.
     */
    private List<AlreadyEvaluateSubBean> kmList;

    /**
     * Grade id from preference "course_recommend_nj", sent as NJ_ID in both requests.
     */
    private String nj_id;

    /**
     * Stays empty for tab 0; other tabs set it from the subject list before their first list
     * request.
     */
    private String km_id = "";

    /**
     * Tab index: 0 loads without a subject, and n > 0 maps to kmList index n - 1.
     */
    private int position;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        search_word = getArguments().getString("search_word");
        position = FragmentPagerItem.getPosition(getArguments());
        // The arguments and preference are read before initData because both requests use nj_id
        // and position.
        nj_id = sp.getString("course_recommend_nj", "");
        vLoading.showLoading();
        // initView must run before initData, since the list responses append to list and notify
        // the adapter created there.
        initView();
        initData();
    }

    private void initView() {
        list = new ArrayList<>();
        // Passing the field list (not a copy) lets addAll plus notifyDataSetChanged update the
        // rows.
        myAdapter = new MicroClassProjectAdapter(mContext,list,imageLoader,options);
        listViewFinal.setAdapter(myAdapter);

        listViewFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Here position is the clicked row index, which hides the tab-position field; the
                // row's TC_ID and TC_TYPE go to the details screen.
                startActivity(new Intent(mContext, MicroClassDetailsActivity.class)
                        .putExtra("tc_id",list.get(position).getTC_ID())
                        .putExtra("OBJECT_TYPE",list.get(position).getTC_TYPE()));

            }
        });

        // SwipeRefreshLayoutFinal
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off and the old rows are cleared before page is reset to
                // 1, so the response fills an empty list instead of appending to stale rows.
                listViewFinal.setHasLoadMore(false);
                listViewFinal.setNoLoadMoreHideView(true);
                list.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                getMicroClassList();
            }
        });

        listViewFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request, so the request asks for the next page.
                page++;
                getMicroClassList();
            }
        });
    }

    private void initData() {
        page = 1;
        // Example: tab 0 calls getMicroClassList at once with km_id "", while tab 2 first loads
        // subjects and then uses kmList.get(1).
        if (position == 0) {
            page = 1;
            // Retry repeats whichever request started this tab's load.
            vLoading.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMicroClassList();
                }
            });
            getMicroClassList();
        } else {

            vLoading.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getRecommendCourseKM();
                }
            });
            getRecommendCourseKM();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event(value = {R.id.btn_search})
    private void onViewClickListener(View view) {
        // Hides the soft keyboard when the search button is tapped.
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.btn_search:
                break;
        }
    }

    /**
     * 得到 科目信息
     */
    public void getRecommendCourseKM() {
        // Sends USER_ID from preference "loginid" and NJ_ID; SignUtil.getSign returns the params
        // that are actually sent.
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/appEvaluating/getEvaluateKM.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", nj_id);
        RequestParams params_r = SignUtil.getSign(params);
        x.http().get(params_r, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // RESULT_CODE 0 means success; any other code toasts RESULT_MSG and shows the
                    // error state.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {

                        //课程实体类集合变形
                        Type type = new TypeToken<List<AlreadyEvaluateSubBean>>() {
                        }.getType();
                        List<AlreadyEvaluateSubBean> beens = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        kmList = beens;
                        // Example: position 3 picks kmList.get(2).
                        km_id = kmList.get(position-1).getKM_ID();
                        // The list request is chained here so that it always runs with the chosen
                        // km_id.
                        getMicroClassList();
                    } else {
                        NToast.longToast(mContext, jsonObject.getString("RESULT_MSG"));
                        vLoading.showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    vLoading.showError();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));
                vLoading.showError();
            }

            @Override
            public void onCancelled(CancelledException e) {
                // Only a toast is shown; the loading layout keeps its current state.
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 得到 微课列表
     */
    public void getMicroClassList() {
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/appWK/findWKZT.do");
        params.addQueryStringParameter("KM_ID", km_id);
        params.addQueryStringParameter("NJ_ID", nj_id);
        // Example: the third page sends STAR=3 and NUMBER=10.
        params.addQueryStringParameter("STAR", String.valueOf(page));  //  开始
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));
        RequestParams params_r = SignUtil.getSign(params);
        x.http().get(params_r, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        //课程实体类集合变形
                        Type type = new TypeToken<List<MicroClassListBean>>() {
                        }.getType();
                        // RESULT_OBJECT holds a JSON string that must be parsed again to reach
                        // LIST and TOTAL.
                        JSONObject jsonSub = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        List<MicroClassListBean> beens = GlobalVar.gson.fromJson(jsonSub.getString("LIST"), type);
                        total = jsonSub.getInt("TOTAL");
                        list.addAll(beens);
                        // Example: with TOTAL 25 and 10 rows per page, the list holds 25 items
                        // after page 3, so load-more stops. An empty page also stops it, even if
                        // TOTAL has not been reached.
                        if (list.size() >= total || beens.isEmpty()) {
                            listViewFinal.setHasLoadMore(false);
                            listViewFinal.setNoLoadMoreHideView(true);
                        } else {
                            listViewFinal.setHasLoadMore(true);
                        }
                        // Every outcome branch ends the refresh spinner, so a failed refresh does
                        // not leave it spinning.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // Checks the accumulated list, not the latest page, so an empty later page
                        // keeps the earlier rows visible.
                        if (list.size() == 0) {
                            vLoading.showEmpty();
                        } else {
                            myAdapter.notifyDataSetChanged();
                            vLoading.showContent();
                        }
                    } else {
                        // A non-zero code shows the error state without a toast, unlike the
                        // subject request.
                        vLoading.showError();
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    vLoading.showError();
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Error state plus toast; the retry listener set in initData can then restart the
                // load.
                NToast.shortToast(mContext, httpErrorMsg(throwable));
                vLoading.showError();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so the analytics page time covers only the time the page
        // is visible.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
