/*
 * Shows one user's curriculum entries of a given TYPE as a paged list of MineOrderBean with
 * pull-to-refresh and load-more. The type string given to instantiate is sent as TYPE on every
 * MyCurriculum request and also decides what tapping an item opens. page and list are shared
 * between the refresh, load-more and retry listeners and the asynchronous response callbacks:
 * refresh and retry reset them, load-more advances page, and each response is applied only if page
 * still equals the page it asked for.
 */
package com.zy.live.activity.fragment.mine;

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
import com.zy.live.activity.mine.MineCurriculumDetailsActivity;
import com.zy.live.adapter.mine.MineCurricuiumAdapter;
import com.zy.live.bean.MineOrderBean;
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

@ContentView(R.layout.fragment_mine_curriculum)
public class MineCurriculumFragment extends BaseFragment {
    public static final String TAG = "MineCurriculumFragment";

    private Context mContext;

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    @ViewInject(R.id.myCurriculumListView)
    private ListViewFinal mListView;
    private MineCurricuiumAdapter myAdapter;

    /**
     * Backing list shared with myAdapter; it is cleared in place so the adapter keeps reading the
     * same object.
     */
    private List<MineOrderBean> list;
    private int page = 1;
    /**
     * Page size sent as NUMBER; 20 items per page here.
     */
    private int rows = 20;
    private int total = 0;

    /**
     * Replaced by the instantiate argument in onViewCreated; it drives both the TYPE parameter and
     * the item-click branch.
     */
    private String type = "1";


    /**
     * Stores type in the arguments Bundle; onViewCreated reads it back and would throw if the
     * fragment had no arguments.
     */
    public static MineCurriculumFragment instantiate(String type) {
        MineCurriculumFragment fragment = new MineCurriculumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();
        type = getArguments().getString("type");

        // Retry from the error view restarts from page 1 with an empty list.
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                page = 1;
                MyCurriculum();
            }
        });
        vLoading.showLoading();
        // initView must run before initData: it creates list and myAdapter, which the request
        // callbacks use.
        initView();
        initData();
    }

    private void initView() {
        list = new ArrayList<MineOrderBean>();
        myAdapter = new MineCurricuiumAdapter(mContext, list);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only types 1 and 3 react to a tap; any other type does nothing.
                switch (type) {
                    case "1":
                        // Type 1 passes the whole MineOrderBean as the object extra, so the bean
                        // must fit one of Intent.putExtra's Serializable or Parcelable overloads.
                        startActivity(new Intent(mContext, MineCurriculumDetailsActivity.class)
                                .putExtra("object", list.get(position))
                        );
                        break;
                    case "3":
                        // Type 3 opens the micro-class details screen with OBJECT_ID as tc_id and
                        // the item's OBJECT_TYPE.
                        startActivity(new Intent(mContext, MicroClassDetailsActivity.class)
                                .putExtra("tc_id", list.get(position).getOBJECT_ID())
                                .putExtra("OBJECT_TYPE", list.get(position).getOBJECT_TYPE())
                        );
                        break;
                }

            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off and its footer hidden until the page-1 response
                // decides whether more pages remain.
                mListView.setHasLoadMore(false);
                mListView.setNoLoadMoreHideView(true);
                list.clear();
                myAdapter.notifyDataSetChanged();
                page = 1;
                MyCurriculum();
            }
        });
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is advanced before the request so STAR asks for the next page; a failed
                // response steps it back.
                page += 1;
                MyCurriculum();
            }
        });
    }

    private void initData() {
        // page is reset so the first request asks for page 1.
        page = 1;
        MyCurriculum();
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
    public void MyCurriculum() {
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appMyModule/MyCurriculum.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("TYPE", type);
        // STAR carries page itself, not page times rows: the second page sends STAR=2 and
        // NUMBER=20.
        params.addQueryStringParameter("STAR", String.valueOf(page));
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));
        params = SignUtil.getSign(params);
        // Snapshot of the page this request asked for; if a refresh resets page to 1 while page 2
        // is loading, the late page-2 reply no longer matches and is dropped.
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
                        mListView.onLoadMoreComplete();
                    }
                    JSONObject JsonRes = new JSONObject(result);
                    // A non-zero RESULT_CODE shows the server's message, and the empty view only
                    // when list holds nothing; list keeps what it already had.
                    if (JsonRes.getInt("RESULT_CODE") != 0) {
                        if (list.isEmpty()) {
                            vLoading.showEmpty();
                        } else if (page > 1) {
                            // With items already shown, a rejected later page steps page back so
                            // the next load-more asks for it again.
                            page -= 1;
                        }
                        NToast.shortToast(mContext, JsonRes.getString("RESULT_MSG"));
                        return;
                    }
                    JSONObject res = new JSONObject(JsonRes.getString("RESULT_OBJECT"));
                    // This local Type shadows the type field, so inside onSuccess the name type
                    // means the Gson Type, not the TYPE string.
                    Type type = new TypeToken<List<MineOrderBean>>() {
                    }.getType();
                    total = res.getInt("TOTAL");
                    List<MineOrderBean> Tlist = GlobalVar.gson.fromJson(res.getString("LIST"), type);
                    // Items are appended, so page 1 depends on list being emptied first by refresh
                    // or retry.
                    list.addAll(Tlist);
                    if (list.size() == 0) {
                        vLoading.showEmpty();
                        return;
                    }
                    // Paging stops once the held count reaches TOTAL or a page returns no items.
                    if (list.size() >= total || Tlist.isEmpty()) {
                        mListView.setHasLoadMore(false);
                        mListView.setNoLoadMoreHideView(true);
                    } else {
                        // Example with TOTAL 45 and rows 20: list holds 20, then 40 with load-more
                        // on, then 45, which reaches TOTAL and turns it off.
                        mListView.setHasLoadMore(true);
                    }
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
                if (reqPage != page) {
                    return;
                }
                if (page == 1) {
                    mRefreshLayout.onRefreshComplete();
                } else {
                    mListView.onLoadMoreComplete();
                    // page is stepped back so the next load-more retries the page that failed.
                    page -= 1;
                }
                NToast.shortToast(mContext, httpErrorMsg(ex));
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
