/*
 * Shows the study plan of one course, built from the CourseListBean passed in the argument bundle.
 * onViewCreated reads that bean before it builds the list and adapter, then sends a signed request
 * for the course's phases. The parsed Plan objects fill a linear list view. mList is shared with
 * the adapter, so the response handler edits it in place and notifies it rather than replacing it.
 * A refresh event repeats the same request, and page start and end are reported to analytics on
 * resume and pause.
 */
package com.zy.live.activity.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.adapter.course.CoursePlanAdapter;
import com.zy.live.bean.CourseListBean;
import com.zy.live.bean.plan.Plan;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;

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

@ContentView(R.layout.fragment_course_plan)
public class CoursePlanFragment extends BaseFragment {
    public static final String TAG = CoursePlanFragment.class.getSimpleName();
    @ViewInject(R.id.coursePlanListView)
    private LinearListView mListView;
    private Context mContext;

    /**
     * This same instance is handed to CoursePlanAdapter in initView, so assigning a new list here
     * later would leave the adapter showing the old one.
     */
    private List<Plan> mList;
    private CoursePlanAdapter mAdapter;
    private CourseListBean bean;//课程信息
    // ==================================================
    // ===================实例化方法=======================
    // ==================================================

    public static CoursePlanFragment instantiate(CourseListBean bean) {
        // The bean is stored under the key "data", which onViewCreated reads back; the framework
        // keeps fragment arguments when it recreates the fragment.
        CoursePlanFragment f = new CoursePlanFragment();
        Bundle b = new Bundle();
        b.putParcelable("data", bean);
        f.setArguments(b);
        return f;
    }


    // ==================================================
    // ======================生命周期====================
    // ==================================================

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The bean must be read before initView, because both the adapter and the request use it.
        bean = getArguments().getParcelable("data");
        // initView must run before initData so that mList and mAdapter exist by the time the
        // asynchronous response arrives.
        initView();
        initData();
    }

    public void initView() {
        mList = new ArrayList<>();
        mAdapter = new CoursePlanAdapter(mContext, mList, bean);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        CoursePhaseList();//获取课程信息
    }


    @Event({R.id.containerLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.containerLayout:

                break;
        }
    }

    /**
     * 查询阶段相关信息（课程单元）
     */
    private void CoursePhaseList() {
        // The request sends the course id, the saved login id (empty if none is stored) and the
        // course's bought and overdue flags; SignUtil turns these into the signed params that are
        // actually sent.
        RequestParams params = new RequestParams("http://api.example/live_api/wbapi/wbCourse/CoursePhaseList.do");
        params.addBodyParameter("TC_ID", bean.getTC_ID());
        params.addBodyParameter("USER_ID", sp.getString("loginid",""));
        params.addBodyParameter("ISBUY", bean.getISBUY());
        params.addBodyParameter("ISOVERDUE", bean.getISOVERDUE());
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // Any non-zero RESULT_CODE returns quietly, leaving the list that is already
                    // shown unchanged.
                    if (resultObject.getInt("RESULT_CODE") != 0) {
                        return;
                    }
                    // The anonymous TypeToken subclass captures the generic List<Plan> type, so
                    // Gson builds typed Plan elements from the RESULT_OBJECT array.
                    Type listType = new TypeToken<List<Plan>>() {}.getType();
                    List<Plan> list = GlobalVar.gson.fromJson(resultObject.getString("RESULT_OBJECT"), listType);
                    // Clearing before addAll makes a reload replace the plans instead of appending
                    // duplicates.
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // A malformed body, or one missing RESULT_CODE or RESULT_OBJECT, only logs the
                    // error and keeps the old list.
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

    /**
     * 重新加载事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemSheetClosePageRefreshEvent event) {
        CoursePhaseList();//获取课程信息
    }


}
