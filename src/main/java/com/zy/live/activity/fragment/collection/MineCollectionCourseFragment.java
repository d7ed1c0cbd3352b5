/*
 * Lists the user's collected items for one collection type and class type, with pull-to-refresh,
 * paged load-more and swipe-to-delete. Pages of rows items are requested by page number, appended
 * to mList and shown through MineCollectionAdapter, while TOTAL from each reply decides whether
 * more pages may load. Refresh, delete and the LoadingLayout retry button all call
 * myCollectionList. Refresh and delete first clear mList and reset page to 1, so their reply
 * starts a fresh list. Tapping an item opens a course or micro-class details screen chosen by its
 * TC_TYPE.
 */
package com.zy.live.activity.fragment.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.microclass.MicroClassDetailsActivity;
import com.zy.live.adapter.MineCollectionAdapter;
import com.zy.live.bean.MineCollectionBean;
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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mine_collection)
public class MineCollectionCourseFragment extends BaseFragment {

    public static final String TAG = "MineCollectionCourseFragment";

    /**
     * Filters read from the fragment arguments in onViewCreated and sent on every list request as
     * COLL_TYPE and CLASS_TYPE.
     */
    private String coll_type = "";
    private String class_type = "";
    /**
     * page is 1-based and sent as STAR, rows is the page size sent as NUMBER, and total holds
     * TOTAL from the latest successful reply.
     */
    private int page = 1;
    private int rows = 10;
    private int total = 0;

    private Context mContext;
    /**
     * Accumulates every page loaded since the last reset, and the adapter shares this same list
     * instance.
     */
    private List<MineCollectionBean> mList;
    private MineCollectionAdapter mAdapter;



    @ViewInject(R.id.mineCollectionLVFinal)
    private ListViewFinal mListViewFinal;
    @ViewInject(R.id.mRefreshLayout)
    private SwipeRefreshLayoutFinal mRefreshLayout;

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    /**
     * Stores both filters in the arguments Bundle, which onViewCreated reads back through
     * getArguments(); the fragment depends on being built here.
     */
    public static MineCollectionCourseFragment instantiate(String coll_type, String class_type) {
        MineCollectionCourseFragment mFragment = new MineCollectionCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("coll_type", coll_type);
        bundle.putString("class_type", class_type);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        Bundle bundle = getArguments();
        coll_type = bundle.getString("coll_type");
        class_type = bundle.getString("class_type");

        // Retry requests the current page again without clearing mList, so its rows are appended
        // after whatever is already held.
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据初始化
                myCollectionList();
            }
        });
        // The loading view stays up until the first reply or error replaces it.
        vLoading.showLoading();


        //数据初始化
        initView();
        initData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new MineCollectionAdapter(mContext, mList, sp);
        mListViewFinal.setAdapter(mAdapter);

        mAdapter.setOnAdapterClickListener(new MineCollectionAdapter.OnAdapterClickListener() {
            @Override
            public void toClick(MineCollectionBean bean) {
                // Routes by TC_TYPE: "20" opens CourseDetailsActivity and passes the type as
                // tc_type, "13" opens MicroClassDetailsActivity and passes it as OBJECT_TYPE, and
                // any other value does nothing.
                switch (bean.getTC_TYPE()) {
                    case "20":
                        startActivity(new Intent(mContext, CourseDetailsActivity.class).putExtra("tc_id", bean.getOBJECT_ID()).putExtra("tc_type", bean.getTC_TYPE()));
                        break;
                    case "13":
                        startActivity(new Intent(mContext, MicroClassDetailsActivity.class).putExtra("tc_id", bean.getOBJECT_ID()).putExtra("OBJECT_TYPE", bean.getTC_TYPE()));
                        break;
                }
            }

            @Override
            public void delClick(SwipeMenuLayout sml, MineCollectionBean bean) {
                // The swipe layout is passed along so acCollection can close its menu once the
                // server confirms the change.
                acCollection(sml, bean);
            }
        });

        //设置下拉刷新的监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重置上拉的状态
                mListViewFinal.setHasLoadMore(false);
                mListViewFinal.setNoLoadMoreHideView(true);
                // Replies append to mList, so without this clear, page 1 would be added after the
                // old rows and duplicate them.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                myCollectionList();
            }
        });

        //设置上拉的监听
        mListViewFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //加载下一页
                page++;
                myCollectionList();
            }
        });
    }

    private void initData() {
        myCollectionList();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 我的收藏列表
     */
    private void myCollectionList() {
        RequestParams params = new RequestParams("http://app.learning.example/live_api/wbapi/wbMyModule/myCollectionList.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("COLL_TYPE", coll_type);
        params.addBodyParameter("CLASS_TYPE", class_type);
        // STAR carries the page number as a string, not a row offset, so page 3 with rows 10 sends
        // STAR=3 and NUMBER=10.
        params.addBodyParameter("STAR", page + "");
        params.addBodyParameter("NUMBER", rows + "");

        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //主要用于解析数据，提交UI修改
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    if (object.getInt("RESULT_CODE") == 0) {

                        // RESULT_OBJECT is parsed as its own JSON object holding TOTAL and this
                        // page's LIST array, and a missing key throws JSONException.
                        JSONObject jsonObject = new JSONObject(object.getString("RESULT_OBJECT"));
                        total = jsonObject.getInt("TOTAL");

                        Type type = new TypeToken<List<MineCollectionBean>>() {
                        }.getType();
                        List<MineCollectionBean> mBeanList = GlobalVar.gson.fromJson(jsonObject.getString("LIST"), type);
                        // A null LIST adds nothing, and the checks below then treat it like an
                        // empty page.
                        if (mBeanList != null) {
                            mList.addAll(mBeanList);
                        }

                        // An empty list after appending means there are no collected items at all,
                        // so the empty view is shown and paging state is left alone.
                        if (mList.size() == 0) {
                            mRefreshLayout.setRefreshing(false);
                            mAdapter.notifyDataSetChanged();
                            vLoading.showEmpty();
                            return;
                        } else {
                            // Paging stops once all TOTAL rows are held or a page brings nothing
                            // new. For example, with TOTAL 23 and rows 10, page 1 gives 10 < 23,
                            // page 2 gives 20, and page 3 gives 23 >= 23, which switches load-more
                            // off. The empty-page test also ends paging if TOTAL is never reached.
                            if (mList.size() >= total || mBeanList == null || mBeanList.isEmpty()) {
                                //关闭上拉的状态
                                mListViewFinal.setHasLoadMore(false);
                                //是否需要显示暂无更多的HeaderView
                                mListViewFinal.setNoLoadMoreHideView(true);
                            } else {
                                mListViewFinal.setHasLoadMore(true);
                            }

                            if (mRefreshLayout.isRefreshing()) {
                                //取消刷新状态
                                mRefreshLayout.setRefreshing(false);
                            }
                            mAdapter.notifyDataSetChanged();
                            vLoading.showContent();
                        }

                    } else {
                        // A non-zero RESULT_CODE stops the refresh spinner and shows the error
                        // view, while the rows already in mList are kept.
                        mRefreshLayout.setRefreshing(false);
                        vLoading.showError();
                    }
                } catch (JSONException e) {
                    // A parse failure shows the error view but does not stop a running refresh
                    // spinner.
                    vLoading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求出错执行
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
                vLoading.showError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //用户手动执行取消
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 操作我的收藏
     */
    private void acCollection(SwipeMenuLayout sml, MineCollectionBean bean) {
        RequestParams params = new RequestParams("http://app.learning.example/live_api/xbapi/currency/acCollection.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        // TYPE is fixed at "2" for this call, and OBJECT_TYPE reuses the item's TC_TYPE alongside
        // its OBJECT_ID.
        params.addBodyParameter("TYPE", "2");
        params.addBodyParameter("OBJECT_ID", bean.getOBJECT_ID());
        params.addBodyParameter("OBJECT_TYPE", bean.getTC_TYPE());

        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //主要用于解析数据，提交UI修改
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    if (object.getInt("RESULT_CODE") == 0) {
                        // On success the swipe menu is closed, then the whole list is cleared and
                        // reloaded from page 1, so the rows and total follow the server's new
                        // state.
                        sml.quickClose();
                        mList.remove(bean);
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        page = 1;
                        myCollectionList();

                    } else {
                        // Failure codes show the server's RESULT_MSG and leave the item, and its
                        // open swipe menu, in place.
                        NToast.shortToast(mContext, object.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the list is not reloaded.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求出错执行
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //用户手动执行取消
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
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page session started in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }
}
