/*
 * Shows a paged list of wrong-answer questions for one subject id, which arrives through the
 * arguments bundle. Rows come from a signed GET request and are appended to a list that the
 * RecyclerView adapter also holds. The page counter drives the flow: swipe-to-refresh and the
 * retry button reset it to 1 and clear the list, load-more increments it first, and the response
 * callback reads it to choose which indicator to end and whether to step back after a failure.
 * Tapping a row of item type 1 to 4 opens the detail screen with that row's ids.
 */
package com.zy.live.activity.fragment.wrongTopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.wrongTopic.WrongTopicChoiceDetailsActivity;
import com.zy.live.adapter.WrongTopicListAdapter;
import com.zy.live.bean.WrongTopicListBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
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
 * 错误选择题 列表
 */
@ContentView(R.layout.fragment_wrong_topic_list)
public class WrongTopicListFragment extends BaseFragment {

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    public static final String TAG = "WrongTopicListFragment";
    private Context mContext;

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    @ViewInject(R.id.wrongTopicList_SRFinal)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    @ViewInject(R.id.wrongTopicList_RVFinal)
    private RecyclerViewFinal mRecyclerView;

    /**
     * The same instance is given to myAdapter, so the screen changes only by clearing or appending
     * to this list and then calling notifyDataSetChanged; it is created in initView.
     */
    private List<WrongTopicListBean> list;
    private WrongTopicListAdapter myAdapter;

    /**
     * 1-based page number, sent as STAR; rows is sent as NUMBER, and total keeps the TOTAL of the
     * last successful response for the load-more check.
     */
    private int page = 1;
    private int rows = 10;
    private int total = 0;

    /**
     * Read from the arguments in onViewCreated and sent as KM_ID with every request.
     */
    private String km_id = "";

    // fragment的静态方法 接收参数bundle
    public static WrongTopicListFragment instantiate(String KM_ID){
        WrongTopicListFragment fragment = new WrongTopicListFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in onViewCreated, or km_id would be null there.
        bundle.putString("km_id",KM_ID);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Arguments are set only by instantiate; without them getArguments returns null and this
        // line throws.
        km_id = getArguments().getString("km_id");
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts again from page 1 with an empty list, so the reloaded first page is
                // not added after old rows.
                list.clear();
                page = 1;
                MyCourseList();
            }
        });
        // The loading state stays until the first response switches it to content, empty or error.
        vLoading.showLoading();
        // initView must run before initData because the request callback appends to list and
        // notifies myAdapter, which are created there.
        initView();
        initData();
    }

    private void initView() {

        // 初始化数据
        list = new ArrayList<WrongTopicListBean>();
        myAdapter = new WrongTopicListAdapter(mContext, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(myAdapter);

        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // position is used directly as an index into list.
                WrongTopicListBean bean = list.get(position);
                // ITEM_TYPE is compared as a string; values "1" to "4" open the detail screen and
                // any other value does nothing.
                switch (bean.getITEM_TYPE()){
                    case "1":
                    case "2":
                    case "3":
                    case "4":
                        mContext.startActivity(new Intent(mContext,WrongTopicChoiceDetailsActivity.class)
                                .putExtra("ERROR_ID",bean.getERROR_ID())
                                .putExtra("ITEM_SOURCE",bean.getITEM_SOURCE())
                                .putExtra("ITEM_TYPE",bean.getITEM_TYPE())
                                .putExtra("ITEM_ID",bean.getITEM_ID()));
                        break;
                    default:
                        break;
                }
            }
        });
        //刷新事件
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off and its footer hidden until the new first page decides
                // again whether more rows exist.
                mRecyclerView.setHasLoadMore(false);
                mRecyclerView.setNoLoadMoreHideView(true);
                // The old rows are cleared and shown as gone at once, and page is reset so the
                // callback treats the response as a refresh.
                list.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                MyCourseList();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is raised before the request; the failure paths step it back, so the next
                // load-more asks for the same page again.
                page++;
                MyCourseList();
            }
        });
    }

    private void initData() {
        MyCourseList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event(value = {R.id.btn_50})
    private void onViewClickListener(View view) {
        // The click handler only hides the soft keyboard.
        hideSoftInputView();
        switch (view.getId()) {
        }
    }

    // 错误选择题
    public void MyCourseList() {
        RequestParams params = new RequestParams("http://api.example/live_api/wbapi/wrongTopic/WrongTopicList.do");
        // The login id comes from sp; the request sent is the signed copy returned by
        // SignUtil.getSign.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KM_ID", km_id);
        params.addQueryStringParameter("STAR", String.valueOf(page));
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));

        // 签名
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // page is read when the response arrives: 1 means the first load or a refresh,
                    // so the refresh spinner is ended, otherwise the load-more footer.
                    if (page == 1) {//刷新
                        mRefreshLayout.onRefreshComplete();
                    } else {
                        mRecyclerView.onLoadMoreComplete();
                    }
                    JSONObject object = new JSONObject(result);
                    // A non-zero RESULT_CODE shows the server message and leaves list untouched;
                    // on page 1 it shows the empty state, on a load-more it steps the page back.
                    if (object.getInt("RESULT_CODE") != 0) {
                        if (page > 1) {
                            page--;
                        } else {
                            vLoading.showEmpty();
                        }
                        NToast.shortToast(mContext, object.getString("RESULT_MSG"));
                        return;
                    }
                    // RESULT_OBJECT is itself a JSON string, parsed again to reach TOTAL and LIST.
                    JSONObject jsonObject = new JSONObject(object.getString("RESULT_OBJECT"));

                    Type type = new TypeToken<List<WrongTopicListBean>>() {}.getType();
                    total = jsonObject.getInt("TOTAL");
                    List<WrongTopicListBean> temp = GlobalVar.gson.fromJson(jsonObject.getString("LIST"), type);
                    list.addAll(temp);
                    // An empty list after appending shows the empty state and skips the adapter
                    // notify.
                    if (list.size() == 0) {
                        vLoading.showEmpty();
                        return;
                    }
                    // Load-more stays on while fewer than TOTAL rows are held and the page returned
                    // rows. With rows 10 and TOTAL 23, pages 1 to 3 give 10 + 10 + 3 = 23, and the
                    // footer is then hidden.
                    if (list.size() >= total || temp.isEmpty()) {
                        mRecyclerView.setHasLoadMore(false);
                        mRecyclerView.setNoLoadMoreHideView(true);
                    } else {
                        mRecyclerView.setHasLoadMore(true);
                    }
                    myAdapter.notifyDataSetChanged();
                    vLoading.showContent();
                } catch (JSONException e) {
                    // A malformed response shows the empty state and leaves page unchanged, even
                    // after a load-more.
                    vLoading.showEmpty();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed first page keeps page at 1; a failed load-more steps page back, so page
                // 2 failing leaves page 1 and the next load-more requests 2 again.
                if (page == 1) {
                    mRefreshLayout.onRefreshComplete();
                } else {
                    mRecyclerView.onLoadMoreComplete();
                    page--;
                }
                NToast.shortToast(mContext, httpErrorMsg(ex));
                // The error state is shown after a failure on any page.
                vLoading.showError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only shows a toast; page and both indicators stay as they are.
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics records the time spent on this page.
        MobclickAgent.onPageStart(TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
