/*
 * Shows the course results of one search, keyword plus class type, fetched page by page from the
 * search endpoint and appended to a list that a RecyclerView displays. onViewCreated reads the
 * arguments packed by instantiate, and initData asks for page 1. Pull-to-refresh and a matching
 * SearchListRefreshEvent both clear the list, bump refreshCount and restart at page 1, while
 * load-more only advances page. searchAll snapshots refreshCount, so a successful reply to a
 * request sent before a later reset is dropped. Otherwise it appends the items, updates the total
 * and the load-more state, and switches the loading layout between content, empty and error.
 */
package com.zy.live.activity.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.adapter.CourseListAdapter;
import com.zy.live.bean.CourseListBean;
import com.zy.live.bean.SearchAllBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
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

@ContentView(R.layout.fragment_search_list_course)
public class SearchListCourseFragment extends BaseFragment {
    /**
     * Serves as the analytics page name and as the key that an incoming SearchListRefreshEvent's
     * type must equal.
     */
    public static final String TAG = "SearchListCourseFragment";
    private Context mContext;

    @ViewInject(R.id.searchListCourseSRLayout)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;
    @ViewInject(R.id.searchListLLView)
    private RecyclerViewFinal recyclerView;
    @ViewInject(R.id.searchListTotalTV)
    private TextView searchListTotalTV;

    private CourseListAdapter myAdapter;
    private List<CourseListBean> list;
    /**
     * page is 1-based and is sent as STAR; rows is the page size sent as NUMBER; total is replaced
     * from each reply's total_count.
     */
    private int page = 1;
    private int rows = 10;
    private int total = 0;
    /**
     * Generation counter: every reset of the list increments it, and each request remembers the
     * value it was sent under.
     */
    private int refreshCount = 0;
    private String class_type = "";
    private String search_word = "";//搜索关键词

    /**
     * onViewCreated reads both values back from the arguments, so the fragment has to be created
     * here rather than through the bare constructor.
     */
    public static SearchListCourseFragment instantiate(String classType, String search_word) {
        SearchListCourseFragment fragment = new SearchListCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_type", classType);
        bundle.putString("search_word", search_word);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        Bundle extras = getArguments();
        class_type = extras.getString("class_type");
        search_word = extras.getString("search_word");
        // The loading view stays up until the first reply switches it to content, empty or error.
        vLoading.showLoading();
        initView();
        initData();
    }

    private void initView() {
        list = new ArrayList<CourseListBean>();
        myAdapter = new CourseListAdapter(mContext, list, imageLoader, options);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes list directly to pick the course id and type passed
                // to the details screen.
                startActivity(new Intent(mContext, CourseDetailsActivity.class).putExtra("tc_id", list.get(position).getTC_ID()).putExtra("tc_type", list.get(position).getTC_TYPE()));
            }
        });
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before page 1 is requested so the reply starts a fresh list,
                // and the counter bump makes any reply still in flight from before the refresh be
                // ignored.
                list.clear();
                myAdapter.notifyDataSetChanged();
                refreshCount++;
                page = 1;
                searchAll();
            }
        });
        //上拉加载
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is advanced before the request; onError and onCancelled step it back (never
                // below 1), so a failed load-more asks for the same page next time.
                page++;
                searchAll();
            }
        });
    }

    private void initData() {
        page = 1;
        searchAll();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event({R.id.commonActionBarBackRLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.commonActionBarBackRLayout:
                break;
        }
    }

    public void searchAll() {
        // Query parameters: STAR carries the page number, NUMBER the page size, and TC_TYPE is
        // always "20".
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appSearch/SearchAll.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KEYWORD", search_word);
        params.addQueryStringParameter("TYPE", class_type);
        params.addQueryStringParameter("TC_TYPE", "20");
        params.addQueryStringParameter("STAR", String.valueOf(page));
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));
        // Signing runs after every parameter has been added, and its return value replaces params.
        params = SignUtil.getSign(params);
        // Example: a refresh while page 2 is loading raises refreshCount from 0 to 1; the page-2
        // reply still carries 0, so onSuccess returns before appending stale items to the new
        // list.
        final int requestRefresh = refreshCount;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (requestRefresh != refreshCount) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only RESULT_CODE 0 is parsed. Any other code leaves list as it was and
                    // ends the refresh.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<SearchAllBean>() {
                        }.getType();
                        SearchAllBean bean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        total = Integer.parseInt(bean.getTotal_count());
                        searchListTotalTV.setText(String.valueOf(total));
                        List<CourseListBean> list2 = bean.getCourseList();
                        // Appending works because a reset always clears the list first, so it
                        // holds pages 1 through page in order.
                        list.addAll(list2);
                        //分页加载
                        if (list.size() >= total || list2.isEmpty()) {
                            // Reached when list size reaches total or a page returns no items. For
                            // example, with 23 results and rows 10, this happens after the third
                            // page; load-more is then turned off and its footer hidden.
                            recyclerView.setHasLoadMore(false);
                            recyclerView.setNoLoadMoreHideView(true);
                        } else {
                            recyclerView.setHasLoadMore(true);
                        }
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // An empty list after a valid reply means the search matched nothing, so
                        // the empty view is shown instead of content.
                        if (list.size() == 0) {
                            vLoading.showEmpty();
                        } else {
                            myAdapter.notifyDataSetChanged();
                            vLoading.showContent();
                        }
                    } else {
                        showReadFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showReadFailure();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
                // Undoes the page++ from load-more so a retry asks for the same page; the error
                // view replaces the list even if earlier pages were shown.
                if (page > 1) {
                    page--;
                }
                vLoading.showError();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
                // A cancel restores page and ends the refresh but leaves the loading layout as it
                // is.
                NToast.shortToast(mContext, "cancelled");
                if (page > 1) {
                    page--;
                }
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** A reply that can't be used: the error view when nothing is shown, and the refresh ends. */
    private void showReadFailure() {
        // The error view appears only when nothing is listed; after a failed later page the loaded
        // items stay visible.
        if (list.size() == 0) {
            vLoading.showError();
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 刷新 搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.SearchListRefreshEvent event) {
        // Only events addressed to this TAG are handled; the event data becomes the new keyword
        // while class_type is kept, then the same reset as pull-to-refresh follows.
        if (event.type.equals(TAG)) {
            search_word = (String) event.data;
            list.clear();
            myAdapter.notifyDataSetChanged();
            refreshCount++;
            page = 1;
            searchAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the time this page is visible for
        // analytics.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
