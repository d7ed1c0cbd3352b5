/*
 * Shows one user's courses for the subject id given to instantiate as a paged list with
 * pull-to-refresh and load-more. onViewCreated reads the argument, builds the list, adapter and
 * listeners in initView, then starts the first fetch. Every fetch goes through MyCourseList, which
 * requests page number page with rows items and appends the parsed MineCourseBean items to list,
 * the same object the adapter was built on. page and list are shared between the refresh,
 * load-more and retry listeners and the response callbacks: refresh and retry reset them,
 * load-more advances page, and a failed later page steps it back. Tapping an item opens a details
 * screen chosen by its OBJECT_TYPE.
 */
package com.zy.live.activity.fragment.mine;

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
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.microclass.MicroClassDetailsActivity;
import com.zy.live.adapter.mine.MineCourseAdapter;
import com.zy.live.bean.MineCourseBean;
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

@ContentView(R.layout.fragment_mine_course)
public class MineCourseFragment extends BaseFragment {
    public static final String TAG = "MineCurriculumFragment";

    private Context mContext;

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    @ViewInject(R.id.mineCourseSwipeRefreshLayout)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    @ViewInject(R.id.mineCourseRecyclerView)
    private RecyclerViewFinal mRecyclerView;
    private MineCourseAdapter myAdapter;

    /**
     * Backing list shared with myAdapter; it is cleared in place and never replaced, so the
     * adapter keeps reading the same object.
     */
    private List<MineCourseBean> list;
    /**
     * 1-based page number sent as STAR; it holds the page of the latest request and is what each
     * callback compares with its own reqPage.
     */
    private int page = 1;
    /**
     * Page size sent as NUMBER.
     */
    private int rows = 10;
    /**
     * TOTAL from the latest response. Loading more stops once list.size() reaches it.
     */
    private int total = 0;

    private String km_id = "";//科目ID


    /**
     * Stores km_id in the arguments Bundle, where onViewCreated reads it back; a fragment built
     * with the plain constructor has no arguments and onViewCreated would throw on getArguments().
     */
    public static MineCourseFragment instantiate(String km_id) {
        MineCourseFragment fragment = new MineCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("km_id", km_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before initView, which hands it to MineCourseAdapter; toasts and intents use
        // it too.
        mContext = getActivity();
        km_id = getArguments().getString("km_id");

        // Retry from the error view restarts from page 1 with an empty list.
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                page = 1;
                MyCourseList();
            }
        });
        // The loading view stays until the first response switches it to content, empty or error.
        vLoading.showLoading();
        // initView must run before initData: it creates list and myAdapter, which the request
        // callbacks use.
        initView();
        initData();
    }

    private void initView() {
        list = new ArrayList<MineCourseBean>();
        myAdapter = new MineCourseAdapter(mContext, list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
                // Items are looked up by position in list, so the clicked position has to follow
                // list order as the adapter shows it.
                final MineCourseBean object = list.get(position);
                switch (object.getOBJECT_TYPE()) {
                    // Types 1 and 3, like any type not listed, only show a toast pointing the user
                    // to the PC version.
                    case "1":
                        NToast.shortToast(mContext, "请去PC端观看");
                        break;
                    case "3":
                        NToast.shortToast(mContext, "请去PC端观看");
                        break;
                    // Type 13 opens the micro-class details screen with the item's OBJECT_ID as
                    // tc_id and its OBJECT_TYPE.
                    case "13":
                        startActivity(new Intent(mContext, MicroClassDetailsActivity.class)
                                .putExtra("tc_id", object.getOBJECT_ID())
                                .putExtra("OBJECT_TYPE", object.getOBJECT_TYPE())
                        );
                        break;
                    // Type 20 opens the course details screen with OBJECT_ID as tc_id and
                    // OBJECT_TYPE as tc_type.
                    case "20":
                        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                        intent.putExtra("tc_id", list.get(position).getOBJECT_ID());
                        intent.putExtra("tc_type", list.get(position).getOBJECT_TYPE());
                        startActivity(intent);
                        break;
                    default:
                        NToast.shortToast(mContext, "请去PC端观看");
                        break;
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off and its footer hidden until the page-1 response
                // decides whether more pages remain.
                mRecyclerView.setHasLoadMore(false);
                mRecyclerView.setNoLoadMoreHideView(true);
                list.clear();
                // Notifying right after clear keeps the adapter from drawing rows that list no
                // longer holds.
                myAdapter.notifyDataSetChanged();
                page = 1;
                MyCourseList();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is advanced before the request so STAR asks for the next page; a failed
                // response steps it back.
                page += 1;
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

    @Event(value = R.id.vToSign)
    private void onViewClickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.vToSign:

                break;
        }

    }

    /**
     * 加载我的课程
     */
    public void MyCourseList() {
        RequestParams params = new RequestParams("http://app.example/live_api/wbapi/wbMyModule/MyCourseList.do");
        // USER_ID comes from the loginid entry of sp.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KM_ID", km_id);
        // STAR carries page itself, not page times rows: the third page sends STAR=3 and
        // NUMBER=10.
        params.addQueryStringParameter("STAR", String.valueOf(page));
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));
        // Signing runs after every query parameter is set, and the params it returns are what the
        // request sends.
        params = SignUtil.getSign(params);
        // Snapshot of the page this request asked for. Example: during a page-2 load the user
        // refreshes, page becomes 1, and the late page-2 reply (reqPage 2) is dropped instead of
        // being appended after the fresh page 1.
        final int reqPage = page;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A response for a page other than the current one is left unread.
                    if (reqPage != page) {
                        return;
                    }
                    // Stops the spinner that started this request: the refresh indicator for page
                    // 1, the load-more footer otherwise.
                    if (page == 1) {
                        mRefreshLayout.onRefreshComplete();
                    } else {
                        mRecyclerView.onLoadMoreComplete();
                    }
                    JSONObject JsonRes = new JSONObject(result);
                    // A non-zero RESULT_CODE shows the server's RESULT_MSG, and the empty view only
                    // when list holds nothing; list keeps what it already had.
                    if (JsonRes.getInt("RESULT_CODE") != 0) {
                        if (list.isEmpty()) {
                            vLoading.showEmpty();
                        } else if (page > 1) {
                            // With items already shown, a rejected later page steps page back so
                            // the next load-more asks for the same page again.
                            page -= 1;
                        }
                        NToast.shortToast(mContext, JsonRes.getString("RESULT_MSG"));
                        return;
                    }
                    // RESULT_OBJECT is itself a JSON string holding TOTAL and LIST.
                    JSONObject res = new JSONObject(JsonRes.getString("RESULT_OBJECT"));
                    // The TypeToken keeps the List<MineCourseBean> element type so Gson builds
                    // typed beans from LIST.
                    Type type = new TypeToken<List<MineCourseBean>>() {
                    }.getType();
                    total = res.getInt("TOTAL");
                    List<MineCourseBean> Tlist = GlobalVar.gson.fromJson(res.getString("LIST"), type);
                    // Items are appended, so page 1 depends on list being empty first; refresh and
                    // retry clear it.
                    list.addAll(Tlist);
                    if (list.size() == 0) {
                        vLoading.showEmpty();
                        return;
                    }
                    // Paging stops once the held count reaches TOTAL or a page returns no items.
                    if (list.size() >= total || Tlist.isEmpty()) {
                        mRecyclerView.setHasLoadMore(false);
                        mRecyclerView.setNoLoadMoreHideView(true);
                    } else {
                        // Example with TOTAL 25 and rows 10: after page 1 list holds 10 and
                        // load-more stays on, after page 2 it holds 20, and after page 3 it holds
                        // 25, which reaches TOTAL and turns load-more off.
                        mRecyclerView.setHasLoadMore(true);
                    }
                    // The adapter is notified once this page's items are in list, then the content
                    // view replaces the loading view.
                    myAdapter.notifyDataSetChanged();
                    vLoading.showContent();
                } catch (JSONException error) {
                    // Malformed JSON or a missing key ends here with the empty view.
                    vLoading.showEmpty();
                    error.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stale failures are dropped the same way as stale successes.
                if (reqPage != page) {
                    return;
                }
                if (page == 1) {
                    mRefreshLayout.onRefreshComplete();
                } else {
                    mRecyclerView.onLoadMoreComplete();
                    // page is stepped back so the next load-more retries the page that failed;
                    // page 1 needs no change.
                    page -= 1;
                }
                NToast.shortToast(mContext, httpErrorMsg(ex));
                // The error view's retry listener restarts from page 1.
                vLoading.showError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only shows a toast; page and the spinners are left as they are.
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
        // Page start and end are reported to MobclickAgent under TAG, paired in onResume and
        // onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
