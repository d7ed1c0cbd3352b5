/*
 * Shows one course's catalogue screen: a grid of service entries, plus a list of planned sessions
 * headed by the first week's name and total. The course id travels in the arguments bundle that
 * instantiate builds, is read in onViewCreated, and is sent as TC_ID in two independent signed GET
 * requests. Their callbacks refill the lists the adapters were built on and then notify those
 * adapters, so both adapters have to exist before any request goes out. Tapping the "all" layout
 * opens the resources screen for the same id.
 */
package com.zy.live.activity.fragment.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.course.ResourcesActivity;
import com.zy.live.adapter.CourseCatalogueGridViewAdapter;
import com.zy.live.adapter.PlanListAdapter;
import com.zy.live.bean.PlanBean;
import com.zy.live.bean.PublicBean;
import com.zy.live.bean.WeekListBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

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

@ContentView(R.layout.fragment_course_catalogue)
public class CourseCatalogueFragment extends BaseFragment {
    public static final String TAG = "CourseCatalogueFragment";

    @ViewInject(R.id.courseCatalogueFragGv)
    private GridView courseCatalogueFragGv;
    /**
     * Backing list shared with the grid adapter; callbacks change it in place rather than
     * replacing it, so the adapter keeps reading the same object.
     */
    private List<PublicBean> list;
    private CourseCatalogueGridViewAdapter myAdapter;

    @ViewInject(R.id.courseCatalogueJhTv)
    private TextView courseCatalogueJhTv;
    @ViewInject(R.id.courseCatalogueJhMrTv)
    private TextView courseCatalogueJhMrTv;
    @ViewInject(R.id.courseCatalogueJhListView)
    private LinearListView courseCatalogueJhListView;
    /**
     * Backing list shared with the plan adapter; it is refilled in place, and only when a response
     * carries at least one plan.
     */
    private List<PlanBean> planBeanList;
    private PlanListAdapter myPlanListAdapter;

    private Context mContext;

    /**
     * Course id from the arguments; it is sent as TC_ID on both requests and handed on to
     * ResourcesActivity.
     */
    private String tc_id;
    @ViewInject(R.id.courseCatalogueAllRLayout)
    private RelativeLayout courseCatalogueAllRLayout;

    /**
     * Stores the id under the key "tc_id", the same key onViewCreated reads, so the fragment has
     * to be created through this method for getArguments to hold it.
     */
    public static CourseCatalogueFragment instantiate(String tc_id) {
        CourseCatalogueFragment fragment = new CourseCatalogueFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tc_id", tc_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity is the context for both adapters, the toasts and the click intent.
        mContext = getActivity();
        tc_id = getArguments().getString("tc_id");

        // initView builds the grid list and adapter, and initData builds the plan list and adapter
        // before it starts the requests, so each callback finds its list and adapter ready.
        initView();
        initData();
    }

    public void initView() {
        list = new ArrayList<>();
        myAdapter = new CourseCatalogueGridViewAdapter(mContext, list);
        courseCatalogueFragGv.setAdapter(myAdapter);
    }

    private void initData() {
        planBeanList = new ArrayList<>();
        myPlanListAdapter = new PlanListAdapter(mContext, planBeanList);
        courseCatalogueJhListView.setAdapter(myPlanListAdapter);

        // The two requests run independently and may complete in either order; each callback
        // touches only its own list, adapter and views.
        CourseInfoService();
        setCoursePlayList();
    }

    /**
     * Wired by the xUtils Event annotation to clicks on courseCatalogueAllRLayout; it hides the
     * soft keyboard first, then opens ResourcesActivity with this fragment's tc_id.
     */
    @Event(value = {R.id.courseCatalogueAllRLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.courseCatalogueAllRLayout:
                Intent intent = new Intent(mContext, ResourcesActivity.class);
                intent.putExtra("tc_id", tc_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 加载课程特色
     */
    private void CourseInfoService() {
        // Asks only for SERVICE_TYPE "2" entries; the whole RESULT_OBJECT is then parsed as a JSON
        // array of PublicBean for the grid.
        RequestParams params = new RequestParams("http://api.course-live.example/live_api/xbapi/appCourse/CourseInfoService.do");
        params.addBodyParameter("TC_ID", tc_id);
        params.addBodyParameter("SERVICE_TYPE", "2");
        // The request is sent with the object SignUtil.getSign returns, not with params itself.
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    int RESULT_CODE = jObject.getInt("RESULT_CODE");
                    // A non-zero RESULT_CODE leaves the grid as it was and shows no message; only
                    // transport errors and cancellation raise a toast.
                    if (RESULT_CODE != 0) {
                        return;
                    }
                    Type type = new TypeToken<List<PublicBean>>() {
                    }.getType();
                    List<PublicBean> listCommodityPicture = GlobalVar.gson.fromJson(jObject.getString("RESULT_OBJECT"), type);
                    // Clear then addAll swaps the contents of the list the adapter already holds,
                    // so notifyDataSetChanged redraws the grid with the new entries.
                    list.clear();
                    list.addAll(listCommodityPicture);
                    myAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // A malformed body or a missing key is only logged, and the grid keeps its
                    // previous entries.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast text is whatever httpErrorMsg builds from the throwable.
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取课程周次及计划列表
     */
    private void setCoursePlayList() {
        // Here RESULT_OBJECT is an object holding two arrays, listWeek and listPlan, and each is
        // parsed with its own TypeToken.
        RequestParams params = new RequestParams("http://api.course-live.example/live_api/xbapi/appCourse/CoursePlanList.do");
        params.addBodyParameter("TC_ID", tc_id);
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    int RESULT_CODE = jObject.getInt("RESULT_CODE");
                    if (RESULT_CODE != 0) {
                        return;
                    }
                    JSONObject object = new JSONObject(jObject.getString("RESULT_OBJECT"));
                    Type listWeek = new TypeToken<List<WeekListBean>>() {
                    }.getType();
                    List<WeekListBean> weekListBeen = GlobalVar.gson.fromJson(object.getString("listWeek"), listWeek);
                    Type listPlan = new TypeToken<List<PlanBean>>() {
                    }.getType();
                    List<PlanBean> planBeans = GlobalVar.gson.fromJson(object.getString("listPlan"), listPlan);

                    // An empty plan list leaves the labels and the list untouched. When plans
                    // exist, the labels use only the first week, so with weeks [W1, W2] both text
                    // views show W1's name and total.
                    if (planBeans.size() != 0) {
                        if (weekListBeen.size() != 0) {
                            courseCatalogueJhTv.setText(weekListBeen.get(0).getWEEK_NAME());
                            courseCatalogueJhMrTv.setText(weekListBeen.get(0).getTOTAL());
                        }

                        // Same in-place refill as the grid, so the LinearListView adapter sees the
                        // new plans after the notify.
                        planBeanList.clear();
                        planBeanList.addAll(planBeans);
                        myPlanListAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Paired with onPause so the analytics agent records time spent on this page under TAG.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
