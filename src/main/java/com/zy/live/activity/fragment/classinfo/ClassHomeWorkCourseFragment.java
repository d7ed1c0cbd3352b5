/*
 * Shows a per-user course homework list. Once the view exists, initView binds an empty backing
 * list to a ClassHomeWorkCourseHeaderAdapter on a LinearListView, and initData then requests
 * findPlayTotalDate with the user id and an empty KM_ID. A successful reply either replaces the
 * list contents and refreshes the adapter, or switches the LoadingLayout to its empty view. Parse
 * errors, network errors and cancellation switch it to the error view. Resume and pause report the
 * page under TAG.
 */
package com.zy.live.activity.fragment.classinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.adapter.ClassHomeWorkCourseHeaderAdapter;
import com.zy.live.bean.FindPlayTotalDateBean;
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

@ContentView(R.layout.fragment_homework_course)
public class ClassHomeWorkCourseFragment extends BaseFragment {
    /**
     * Page name sent to MobclickAgent, paired between onResume and onPause.
     */
    public static final String TAG = "ClassHomeWorkCourseFragment";

    @ViewInject(R.id.fragment_homeworkCourse_LLView)
    private LinearListView fragment_homeworkCourse_LLView;

    private Context mContext;
    /**
     * Backing list that myAdapter also holds, so it is only changed in place and never reassigned
     * after initView.
     */
    private List<FindPlayTotalDateBean> list;
    private ClassHomeWorkCourseHeaderAdapter myAdapter;

    @ViewInject(R.id.loading)
    private LoadingLayout loading;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The layout starts on its content state, and only the request's callbacks later move it
        // to the empty or error state.
        loading.showContent();
        //数据初始化
        initView();
        // This must follow initView, because the reply handler writes into list and notifies
        // myAdapter, and both are created there.
        initData();
    }

    private void initView() {
        list = new ArrayList<>();
        myAdapter = new ClassHomeWorkCourseHeaderAdapter(mContext, list, sp);
        fragment_homeworkCourse_LLView.setAdapter(myAdapter);
    }

    private void initData() {
        getCourseHomeWork();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 获取课程作业
     */
    public void getCourseHomeWork() {

        RequestParams params = new RequestParams("http://app.learning.example/live_api/xbapi/appPlayAction/findPlayTotalDate.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KM_ID", "");

        // Only the object returned by SignUtil.getSign is sent, so every query parameter has to be
        // added to params before this call.
        RequestParams requestParams = SignUtil.getSign(params);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //主要用于解析数据，提交UI修改
                try {
                    JSONObject object = new JSONObject(result);
                    // Only RESULT_CODE 0 is handled, and any other code leaves the LoadingLayout
                    // in whatever state it already had.
                    if (object.getInt("RESULT_CODE") == 0) {
                        // The anonymous TypeToken subclass keeps the generic
                        // List<FindPlayTotalDateBean> type, so Gson can build typed beans from the
                        // RESULT_OBJECT array.
                        Type type = new TypeToken<List<FindPlayTotalDateBean>>() {
                        }.getType();
                        List<FindPlayTotalDateBean> beans = new ArrayList<>();
                        beans = GlobalVar.gson.fromJson(object.getString("RESULT_OBJECT"), type);

                        // An empty result shows the empty view and does not touch the rows already
                        // in list.
                        if (beans.size() == 0) {
                            loading.showEmpty();
                        } else {
                            loading.showContent();
                            // Clearing before addAll makes each reply replace the rows, so calling
                            // getCourseHomeWork again does not duplicate them.
                            list.clear();
                            list.addAll(beans);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Non-JSON text, or a missing RESULT_CODE or RESULT_OBJECT key, throws
                    // JSONException and ends up here on the error view.
                    loading.showError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求出错执行
                NToast.shortToast(mContext, httpErrorMsg(ex));
                loading.showError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //用户手动执行取消
                NToast.shortToast(mContext, "cancelled");
                // Cancellation is handled like a failed request: a short toast, then the error
                // view.
                loading.showError();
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
        // Closes the page session that onResume opened under the same TAG.
        MobclickAgent.onPageEnd(TAG);
    }
}
