/*
 * Shows one subject's study plan as monthly rows. onViewCreated reads the "mine_study_plan_km"
 * subject, initView builds a MineStudyPlanMonthAdapter over headerList, and initData requests the
 * totals for that subject. A successful reply refills headerList in place and notifies the
 * adapter, which also receives the preferences and the subject bean. The single recommend click
 * opens CourseRecommendActivity, and onResume/onPause bracket the page for analytics under TAG.
 */
package com.zy.live.activity.fragment.studyPlan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.course.CourseRecommendActivity;
import com.zy.live.adapter.mine.MineStudyPlanMonthAdapter;
import com.zy.live.bean.FindPlayTotalDateBean;
import com.zy.live.bean.GetPlanKMBean;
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

/**
 * <p>类描述：我的学习计划fragment</p>
 */
@ContentView(R.layout.fragment_mine_study_plan)
public class MineStudyPlanFragment extends BaseFragment {

    public static final String TAG = "MineStudyPlanFragment";

    private Context mContext;
    private GetPlanKMBean getPlanKMBean;//请求学习计划时参数
    @ViewInject(R.id.mineStudyPlanHeaderLView)
    private LinearListView mineStudyPlanHeaderLView;//LView
    private List<FindPlayTotalDateBean> headerList;//LView数据集
    private MineStudyPlanMonthAdapter monthAdapter;//LView适配器

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // Read before initView, which hands this bean to the adapter, and before the request,
        // which uses its KM_ID.
        getPlanKMBean = getArguments().getParcelable("mine_study_plan_km");
        initView();
        initData();
    }

    private void initView() {

        headerList = new ArrayList<>();
        // Besides the list, the adapter receives the shared preferences and the subject bean.
        // headerList is kept as the same instance and is later refilled with clear/addAll.
        monthAdapter = new MineStudyPlanMonthAdapter(mContext, headerList, sp, getPlanKMBean);
        mineStudyPlanHeaderLView.setAdapter(monthAdapter);

    }

    private void initData() {
        // initView must have run first, because the reply refills headerList and notifies
        // monthAdapter.
        getStudyPlanMonth();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event(value = {R.id.fragmentCourseStudyPlanRecommonedRLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.fragmentCourseStudyPlanRecommonedRLayout:
                startActivity(new Intent(mContext, CourseRecommendActivity.class));
                break;
        }
    }

    /**
     * 获取按月查询学习计划列表
     */
    public void getStudyPlanMonth() {
        // Signed GET request for the current user's per-date plan totals in this subject. The user
        // id is the loginid preference, or empty when it is absent.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPlayAction/findPlayTotalDate.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KM_ID", getPlanKMBean.getKM_ID());
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    // Any RESULT_CODE other than 0 returns silently, leaving the previous rows in
                    // place and showing no message.
                    if (RESULT_CODE != 0)
                        return;
                    Type type = new TypeToken<List<FindPlayTotalDateBean>>() {
                    }.getType();
                    List<FindPlayTotalDateBean> list = new ArrayList();
                    // RESULT_OBJECT is parsed by Gson as a list of FindPlayTotalDateBean; the
                    // parsed rows then replace headerList's contents before the adapter is
                    // notified.
                    list = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                    headerList.clear();
                    headerList.addAll(list);
                    monthAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error shows httpErrorMsg's text and a cancellation shows "cancelled";
                // the rows are untouched in both cases.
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


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same TAG, so the analytics calls in onResume and onPause
        // refer to one page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
