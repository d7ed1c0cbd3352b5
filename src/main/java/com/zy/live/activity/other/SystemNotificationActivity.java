/*
 * Paged list of system notifications fetched from the server. MyNews requests one page using the
 * shared page and rows fields and appends the rows to mList, which the adapter renders.
 * Pull-to-refresh clears the list and resets page to 1, while load-more increments page before
 * fetching. The total taken from each response decides whether load-more stays enabled.
 * LoadingLayout switches between loading, empty, error and content states, and its retry button
 * calls MyNews again with the current page. Tapping an item opens
 * SystemNotificationDetailsActivity with that item's MESS_ID.
 */
package com.zy.live.activity.other;

import android.content.Context;
import android.content.Intent;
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
import com.zy.live.adapter.SystemNotificationAdapter;
import com.zy.live.bean.SystemNotificationBean;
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

@ContentView(R.layout.activity_system_notification)
public class SystemNotificationActivity extends BaseActivity {

    private Context mContext;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;
    @ViewInject(R.id.mRefreshLayout)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    @ViewInject(R.id.sn_listView)
    private ListViewFinal mListViewFinal;
    private SystemNotificationAdapter mAdapter;
    private List<SystemNotificationBean> mList;
    /**
     * 1-based page number sent as STAR. It is incremented before a load-more request and
     * decremented when that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Page size sent as NUMBER.
     */
    private int rows = 10;
    /**
     * TOTAL from the last successful response; compared with mList.size() to decide whether paging
     * continues.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNews();
            }
        });
        vLoading.showLoading();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_18);
    }

    private void initView() {
        mList = new ArrayList<>();
        // mList is handed to the adapter once and afterwards is only cleared or appended to, never
        // reassigned. Each change is followed by notifyDataSetChanged.
        mAdapter = new SystemNotificationAdapter(mContext, mList, imageLoader, options);
        mListViewFinal.setAdapter(mAdapter);
        mListViewFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入系统消息详情
                startActivity(new Intent(mContext, SystemNotificationDetailsActivity.class).putExtra("OBJECT_ID",mList.get(position).getMESS_ID()));
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off and the list emptied before page returns to 1; the
                // success path of MyNews turns load-more back on if more rows remain.
                mListViewFinal.setHasLoadMore(false);
                mListViewFinal.setNoLoadMoreHideView(true);
                mList.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                MyNews();
            }
        });
        mListViewFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                page++;
                MyNews();
            }
        });
    }

    private void initData() {
        MyNews();
    }

    @Event(value = {R.id.toolbarLeftRLayout})
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
        }
    }

    /**
     * Example with TOTAL 23 and rows 10: page 1 yields 10 items (10 < 23, load-more on), page 2
     * brings the list to 20, and page 3 adds 3, so 23 >= 23 and load-more is hidden.
     */
    private void MyNews() {
        RequestParams params = new RequestParams("http://app.app-site.example/live_api/xbapi/appMyModule/MyNews.do");
        params.addBodyParameter("USER_ID",sp.getString("loginid",""));
        params.addBodyParameter("STAR", page + "");
        params.addBodyParameter("NUMBER", rows + "");
        // Runs after all three parameters are added, and its returned object replaces params as
        // the one sent.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Called before parsing, so the refresh indicator stops on every success path,
                // including the empty-list early return.
                mRefreshLayout.onRefreshComplete();
                try {
                    JSONObject o = new JSONObject(result);
                    int code = o.getInt("RESULT_CODE");
                    if (code == 0) {
                        JSONObject RESULT_OBJECT = new JSONObject(o.getString("RESULT_OBJECT"));
                        total = RESULT_OBJECT.getInt("TOTAL");
                        Type type = new TypeToken<List<SystemNotificationBean>>() {
                        }.getType();
                        List<SystemNotificationBean> list = GlobalVar.gson.fromJson(RESULT_OBJECT.getString("LIST"), type);
                        mList.addAll(list);
                        // The list can only be empty here when the first page returns nothing,
                        // because later pages append to a list that already has rows.
                        if (mList.size() == 0) {
                            vLoading.showEmpty();
                            return;
                        }

                        // list.isEmpty() also ends paging when a later page returns no rows even
                        // though TOTAL reports more. Without it, each scroll would request further
                        // empty pages.
                        if (mList.size() >= total || list.isEmpty()) {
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
                    } else {
                        NToast.shortToast(mContext,o.getString("RESULT_MSG"));
                        // A failed load-more rolls page back and keeps the rows already shown. A
                        // failed first page switches to the error view, whose retry calls MyNews
                        // with page still 1.
                        if (page > 1) {
                            page--;
                        } else {
                            vLoading.showError();
                        }
                    }
                } catch (JSONException e) {
                    vLoading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
                // Unlike the server-error branch, this one shows the error view even when earlier
                // pages are already loaded.
                if (page > 1) {
                    page--;
                }
                vLoading.showError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
