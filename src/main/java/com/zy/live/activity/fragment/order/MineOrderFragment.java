/*
 * Shows a paged list of the logged-in user's orders for one tab and lets the user cancel, open or
 * comment on an order. getMyOrder sends the tab index as PAY_STATUS and page/rows as STAR/NUMBER,
 * then appends each returned page to mList. mList is the same list the adapter shows, so every
 * change is followed by notifyDataSetChanged. Pull-to-refresh, the retry button and a published
 * comment all clear mList and reset page to 1 before reloading. Load-more only increments page.
 */
package com.zy.live.activity.fragment.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.course.CourseRecommendActivity;
import com.zy.live.activity.order.OrderDetailsActivity;
import com.zy.live.activity.order.OrderWriteCommentActivity;
import com.zy.live.adapter.mine.MineOrderAdapter;
import com.zy.live.bean.MineOrderBean;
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
 * Implements the adapter's item-click interface, but row clicks are handled by the anonymous
 * listener set in initView; the OnClickItem override below has an empty body.
 */
@ContentView(R.layout.fragment_mine_order)
public class MineOrderFragment extends BaseFragment implements MineOrderAdapter.MineOrderItemClickListener{
    public static final String TAG = "MineOrderFragment";

    @ViewInject(R.id.mineOrderNSVFFinal)
    private SwipeRefreshLayoutFinal mRefreshLayout;

    @ViewInject(R.id.mineOrderLLView)
    private ListViewFinal mListViewFinal;

    private MineOrderAdapter mAdapter;
    /**
     * Request code for OrderWriteCommentActivity; onActivityResult reloads the list only for this
     * code.
     */
    public static final int MINEORDER_RESULT = 3;

    /**
     * Created in initView and handed to the adapter, then changed in place so the adapter always
     * reads the current rows.
     */
    private List<MineOrderBean> mList;

    private Context mContext;

    /**
     * Sent to the server as PAY_STATUS, so each tab instance fetches its own filtered list.
     */
    private int tabPosition;//分类

    /**
     * One-based page index sent as STAR.
     */
    private int page = 1;
    /**
     * Page size sent as NUMBER.
     */
    private int rows = 10;
    /**
     * Server-reported total from TOTAL, compared with mList.size() to decide whether more pages
     * exist.
     */
    private int total = 0;

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        // Stays on the loading view until the first response switches it to content, empty or
        // error.
        vLoading.showLoading();
        vLoading.setRetryListener(new View.OnClickListener() { //点击加载失败处理
            @Override
            public void onClick(View v) {
                // Clears rows before restarting from page 1 so the reloaded first page is not
                // appended after old rows.
                mList.clear();
                page = 1;
                getMyOrder(); //重新获取数据
            }
        });

        // initView must run first: it creates mList and mAdapter, which the request started by
        // initData uses in its callback.
        initView();
        initData();
    }

    private void initView() {
        mList = new ArrayList<>();
        mAdapter = new MineOrderAdapter(mContext, mList);
        mListViewFinal.setAdapter(mAdapter);
        mAdapter.setMineOrderItemClickListener(new MineOrderAdapter.MineOrderItemClickListener() {
            @Override
            public void OnClickItem(View view, int positon) {
                // The same index is later passed to calcleOrder to remove this row.
                final MineOrderBean mineOrderBean = mList.get(positon);
                switch (view.getId()) {
                    case R.id.mineOrderFirstSBtn:
                        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setMessage("确定要取消订单？");
                        builder.setNegativeButton("取消",null);
                        builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on the positive button; the negative button just
                                // dismisses.
                                calcleOrder(mineOrderBean.getORDER_CODE(),positon);
                            }
                        });
                        builder.show();
                        break;
                    case R.id.mineOrderSecondSBtn:
                        // PAY_STATUS "0" opens the details screen with both ORDER_STATUS branches
                        // alike; any other status goes to commenting, which only ORDER_TYPE "2"
                        // handles, while type "1" does nothing.
                        if(mineOrderBean.getPAY_STATUS().equals("0")){
                            if(mineOrderBean.getORDER_STATUS().equals("X")){
                                startActivity(new Intent(mContext, OrderDetailsActivity.class)
                                        .putExtra("pay_state",mineOrderBean.getPAY_STATUS())
                                        .putExtra("order_code",mineOrderBean.getORDER_CODE())
                                        .putExtra("order_type",mineOrderBean.getORDER_TYPE())
                                );
                            }else{
                                startActivity(new Intent(mContext, OrderDetailsActivity.class)
                                        .putExtra("pay_state",mineOrderBean.getPAY_STATUS())
                                        .putExtra("order_code",mineOrderBean.getORDER_CODE())
                                        .putExtra("order_type",mineOrderBean.getORDER_TYPE())
                                );
                            }
                        }else {//去评论
                            if(mineOrderBean.getORDER_TYPE().equals("1")){
                                //电子
                            }else if(mineOrderBean.getORDER_TYPE().equals("2")){
                                // Started for a result so a published comment can trigger a full
                                // reload in onActivityResult.
                                startActivityForResult(new Intent(mContext, OrderWriteCommentActivity.class)
                                        .putExtra("pay_state",mineOrderBean.getPAY_STATUS())
                                        .putExtra("order_code",mineOrderBean.getORDER_CODE())
                                        ,MINEORDER_RESULT
                                );
                            }
                        }
                        break;
                    // Any other clicked view in the row opens the order details.
                    default:
                        startActivity(new Intent(mContext, OrderDetailsActivity.class)
                                        .putExtra("pay_state",mineOrderBean.getPAY_STATUS())
                                        .putExtra("order_code",mineOrderBean.getORDER_CODE())
                                        .putExtra("order_type",mineOrderBean.getORDER_TYPE())
                        );
                        break;
                }
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is disabled during a refresh; getMyOrder turns it back on only if more
                // pages remain.
                mListViewFinal.setHasLoadMore(false);//暂时不能加载，直到获得数据为止
                mListViewFinal.setNoLoadMoreHideView(true);
                mList.clear();
                mAdapter.notifyDataSetChanged();
                page = 1;
                getMyOrder();
            }
        });

        mListViewFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Page is advanced before the request, so after page 1 the next call asks for
                // STAR=2.
                page++;
                getMyOrder();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the comment screen returns result code 1 and the extra
        // "is_success_published" equals "1".
        if(resultCode == 1 && requestCode == MineOrderFragment.MINEORDER_RESULT){
            if(data.getStringExtra("is_success_published").equals("1")){
                mList.clear();
                mAdapter.notifyDataSetChanged();
                page =1;
                getMyOrder();
            }
        }
    }

    private void initData() {
        // The tab value comes from the fragment arguments through FragmentPagerItem.getPosition.
        tabPosition = FragmentPagerItem.getPosition(getArguments());
        page = 1;
        getMyOrder();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Clicking the recommendation layout hides the soft keyboard and opens
     * CourseRecommendActivity.
     */
    @Event(value = {
            R.id.fragmentCourseStudyPlanRecommonedRLayout
    })
    private void onViewClickListener(View view) {
        hideSoftInputView();
        int i = view.getId();
        if (i == R.id.fragmentCourseStudyPlanRecommonedRLayout) {
            startActivity(new Intent(mContext, CourseRecommendActivity.class));
        }
    }



    /**
     * Fetches one page for the current tab and merges it into mList; callers set page and clear
     * mList first when a fresh list is wanted.
     */
    public void getMyOrder(){
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appMyModule/MyOrder.do");
        params.addQueryStringParameter("USER_ID",sp.getString("loginid",""));
        params.addQueryStringParameter("PAY_STATUS",String.valueOf(tabPosition));
        params.addQueryStringParameter("STAR",String.valueOf(page));
        params.addQueryStringParameter("NUMBER",String.valueOf(rows));
        // SignUtil.getSign is called after every query parameter is set.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The refresh indicator is stopped on every successful response, before the body
                // is checked.
                mRefreshLayout.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("RESULT_CODE");
                    // A non-zero RESULT_CODE shows the error view only when no rows are shown yet;
                    // rows already loaded stay visible.
                    if(code != 0) {
                        if(mList.size() == 0) vLoading.showError();
                        return;
                    }
                    JSONObject responseObject = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                    Type listType = new TypeToken<List<MineOrderBean>>(){}.getType();
                    total = responseObject.getInt("TOTAL");
                    List<MineOrderBean> list = new ArrayList<>();
                    list = GlobalVar.gson.fromJson(responseObject.getString("OrderList"),listType);
                    // A null result from Gson, such as for an OrderList of null, adds nothing.
                    if(list != null) mList.addAll(list);

                    // Empty after merging means the first page returned nothing, so the empty view
                    // is shown instead of the list.
                    if(mList.size() == 0) {
                        vLoading.showEmpty();
                        return;
                    }

                    // Stops paging when all rows are loaded or a page comes back empty; with TOTAL
                    // 25 and 10 rows, page 3 brings mList to 25 and load-more turns off.
                    if(mList.size() >= total || list == null || list.isEmpty()){
                        mListViewFinal.setHasLoadMore(false);//不能再加载，直到刷新为止
                        mListViewFinal.setNoLoadMoreHideView(true);//不能加载显示加载完成
                    }else{
                        mListViewFinal.setHasLoadMore(true);
                    }

                    if(mRefreshLayout.isRefreshing()){
                      mRefreshLayout.setRefreshing(false);
                    }

                    mAdapter.notifyDataSetChanged();
                    vLoading.showContent();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On network failure the error view replaces the list even if earlier pages were
                // loaded.
                NToast.shortToast(mContext, httpErrorMsg(ex));
                mRefreshLayout.onRefreshComplete();
                vLoading.showError();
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



    /**
     * Asks the server to cancel one order and, on RESULT_CODE 0, removes the row locally without
     * reloading.
     */
    public void calcleOrder(final String orderCode,final int positon){
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPay/payCancelOrder.do");
        params.addQueryStringParameter("ORDER_CODE",orderCode);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("RESULT_CODE");
                    if(code != 0) return;
                    NToast.shortToast(mContext,R.string.order_details_tv_17);
                    // Removes by the index captured when the dialog was opened.
                    mList.remove(positon);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext,"cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void OnClickItem(View view, int positon) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is started here and ended in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
