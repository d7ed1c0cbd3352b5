/*
 * Lists recommended courses in one tab of a pager, with paging and pull-to-refresh. The tab index
 * from the arguments picks the path. Tab 0 requests courses at once. Any other tab first fetches
 * the subject list and uses the subject at index position - 1 as the KM_ID filter before it
 * requests courses. page, mIsRefreshing and total are shared by the refresh listener, the
 * load-more listener and the response handler: refresh resets page to 1 and flags the next
 * response to clear the list, while load-more advances page and appends rows. A LoadingLayout
 * moves between loading, error, empty and content, and its retry button repeats the request that
 * started the tab.
 */
package com.zy.live.activity.fragment.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.course.CourseRecommendActivity;
import com.zy.live.adapter.CourseListAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.CourseListBean;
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

@ContentView(R.layout.fragment_course_recommend)
public class CourseRecommendFragment extends BaseFragment {
    public static final String TAG = CourseRecommendFragment.class.getSimpleName();

    @ViewInject(R.id.fragmentCourseRecommonedRView)
    private RecyclerViewFinal fragmentCourseRecommonedRView;
    @ViewInject(R.id.courseRecommendNSView)
    private SwipeRefreshLayoutFinal courseRecommendNSView;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    private Context mContext;
    /**
     * This stays empty until the subject list arrives, so tab 0 always sends an empty KM_ID.
     */
    private String km_id = "";//科目id
    private String nj_id;//年级id
    private String class_type = "";//课程类型

    private CourseListAdapter myCourseListAdapter;
    /**
     * The adapter holds this same list, so the response handler clears and appends to it in place.
     */
    private List<CourseListBean> myCourseListBean;
    private List<AlreadyEvaluateSubBean> kmList;//科目列表
    /**
     * 0 means the tab with no subject filter; any n above 0 maps to kmList entry n - 1.
     */
    private int position;//当前Fragment索引
    /**
     * The page number is 1-based and is sent as STAR.
     */
    private int page = 1;//当前页数
    private int rows = 10;//每页行数


    // RecyclerView总共多少条数据
    private int total = 0;
    /**
     * Pull-to-refresh sets this so the next successful response clears the old rows before adding
     * the new page; the handler then resets it.
     */
    private boolean mIsRefreshing = false;//刷新

    // ==================================================
    // ======================生命周期====================
    // ==================================================
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The loading state is shown before any request, so the tab never shows a stale empty
        // list.
        vLoading.showLoading();
        //获取当前Index，判断是哪一个Fragment
        position = FragmentPagerItem.getPosition(getArguments());

        // The grade id comes from preferences (empty if none is saved) and is used by both the
        // subject and the course requests.
        nj_id = sp.getString("course_recommend_nj", "");
        // The course type is passed in by whoever builds the pager item, under the key
        // "class_type".
        class_type = getArguments().getString("class_type");
        initView();
        initData();
    }

    private void initView() {
        myCourseListBean = new ArrayList<>();
        myCourseListAdapter = new CourseListAdapter(mContext, myCourseListBean, imageLoader, options);
        fragmentCourseRecommonedRView.setLayoutManager(new LinearLayoutManager(mContext));
        fragmentCourseRecommonedRView.setAdapter(myCourseListAdapter);
        myCourseListAdapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked row's bean supplies the course id and type that
                // CourseDetailsActivity receives as "tc_id" and "tc_type".
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                intent.putExtra("tc_id", myCourseListBean.get(position).getTC_ID());
                intent.putExtra("tc_type", myCourseListBean.get(position).getTC_TYPE());
                startActivity(intent);
            }
        });


        // Load-more increments page before requesting, and the response appends that page's rows.
        fragmentCourseRecommonedRView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //加载更多数据
                page = page + 1;
                //获取课程列表
                getEvaluateReport();
            }
        });

        courseRecommendNSView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The old rows stay visible until the response arrives; only then does the flag
                // cause the list to be cleared.
                page = 1;
                mIsRefreshing = true;
                //获取课程列表
                getEvaluateReport();
            }
        });
    }

    private void initData() {
        // Tab 0 has no subject filter, so it and its retry go straight to the course request.
        if (position == 0) {
            page = 1;
            vLoading.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getEvaluateReport();
                }
            });
            getEvaluateReport();//获取评测报告的推荐课程
        } else {
            // On other tabs, retry restarts from the subject list, because km_id may not have been
            // set yet.
            vLoading.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getRecommendCourseKM();
                }
            });

            getRecommendCourseKM();//获取科目列表
        }

    }


    @Event({R.id.courseRecommendNSView})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.courseRecommendNSView:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 科目列表
     */
    public void getRecommendCourseKM() {
        // This is a GET with user id and grade id as query parameters, signed the same way as the
        // course request.
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appEvaluating/getEvaluateKM.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", nj_id);
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // A non-zero code shows the server's RESULT_MSG as a long toast and switches
                    // to the error view.
                    if (resultObject.getInt("RESULT_CODE") != 0) {
                        NToast.longToast(mContext, resultObject.getString("RESULT_MSG"));
                        vLoading.showError();
                        return;
                    }
                    Type listType = new TypeToken<List<AlreadyEvaluateSubBean>>() {
                    }.getType();
                    kmList = GlobalVar.gson.fromJson(resultObject.getString("RESULT_OBJECT"), listType);
                    // For example, position 2 selects kmList index 1 (the second subject), whose
                    // id then filters the course request that follows.
                    km_id = kmList.get(position - 1).getKM_ID();
                    //获取课程列表
                    getEvaluateReport();
                } catch (JSONException e) {
                    // A parse failure here only logs, so the layout stays in whatever state it was
                    // in, normally loading.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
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
     * 获取评测报告的推荐课程
     */
    private void getEvaluateReport() {
        // A missing or empty evaluation flag is sent as "0".
        String loginIfEvaluate = sp.getString("loginIfEvaluate", "");
        if (TextUtils.isEmpty(loginIfEvaluate)) {
            loginIfEvaluate = "0";
        }
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appCourse/CourseList.do");
        params.addBodyParameter("IF_EVALUATING", loginIfEvaluate);
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("NJ_ID", nj_id);//年级id
        // Page and row count go out as strings; for example, page 3 with rows 10 sends STAR "3"
        // and NUMBER "10".
        params.addBodyParameter("STAR", page + "");//页数
        params.addBodyParameter("NUMBER", rows + "");//每页行数
        params.addBodyParameter("KM_ID", km_id);//科目id
        params.addBodyParameter("CLASS_TYPE", class_type);//课程类型
        // The search text is read from a static field of CourseRecommendActivity, so every tab
        // sends the current shared search word.
        params.addBodyParameter("TC_NAME", CourseRecommendActivity.search_word);
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    if (resultObject.getInt("RESULT_CODE") != 0) {
                        // Resetting the flag and the spinner on failure makes a later load-more
                        // response append rather than clear the list.
                        mIsRefreshing = false;
                        courseRecommendNSView.setRefreshing(false);
                        vLoading.showError();
                        return;
                    }
                    // RESULT_OBJECT is itself a JSON string holding NUMBER (the total rows across
                    // pages) and LIST (this page's rows).
                    JSONObject obj = new JSONObject(resultObject.getString("RESULT_OBJECT"));
                    total = obj.getInt("NUMBER");
                    Type listType = new TypeToken<List<CourseListBean>>() {}.getType();
                    List<CourseListBean> list = GlobalVar.gson.fromJson(obj.getString("LIST"), listType);

                    if (mIsRefreshing) { // 如果之前正在刷新则清空列表
                        myCourseListBean.clear();
                        mIsRefreshing = false;
                    }
                    myCourseListBean.addAll(list);
                    // Load-more ends once the loaded count reaches the total or a page returns no
                    // rows. For example, with total 23 and rows 10, pages load 10, 20, then 23 rows
                    // and stop after page 3.
                    if (myCourseListBean.size() >= total || list.isEmpty()) {
                        fragmentCourseRecommonedRView.setHasLoadMore(false);
                        fragmentCourseRecommonedRView.setNoLoadMoreHideView(true);
                    } else {
                        fragmentCourseRecommonedRView.setHasLoadMore(true);
                    }
                    // The spinner is stopped only if it is running, so load-more responses leave
                    // the swipe layout alone.
                    if (courseRecommendNSView.isRefreshing()) {
                        courseRecommendNSView.setRefreshing(false);
                    }
                    // An empty result after a refresh or the first page shows the empty view; the
                    // adapter is notified only when there are rows.
                    if (myCourseListBean.size() == 0) {
                        vLoading.showEmpty();
                    } else {
                        myCourseListAdapter.notifyDataSetChanged();
                        vLoading.showContent();
                    }
                } catch (JSONException e) {
                    // A parse failure, a network error or a non-zero RESULT_CODE shows the error
                    // view.
                    vLoading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast uses the application context from x.app(), so it does not depend on
                // the fragment still being attached.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
                vLoading.showError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation shows a toast but leaves the loading layout in its current state.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics timing for this page is keyed by TAG and spans from resume to pause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
