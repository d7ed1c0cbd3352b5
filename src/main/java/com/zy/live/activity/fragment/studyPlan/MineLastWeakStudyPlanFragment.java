/*
 * Shows the study plan list for one subject, taken from the "last_weak_plan_km" argument, and
 * opens each entry when tapped. onViewCreated reads that subject, initView wires the list, its
 * adapter and the click handling, and initData fetches the plan into studyPlanList, which is
 * refilled in place and then announced to the adapter. Type "1" and "3" items open
 * GiraffePlayerActivity. A type "16" item opens a local file, or first downloads it and reports
 * study status "2" through BroadcastPace, which marks the row, posts a RefreshEvent and then opens
 * the file. A Refresh2Event reloads the list, and onResume/onPause bracket the page for analytics
 * under TAG.
 */
package com.zy.live.activity.fragment.studyPlan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.answer.AskQuestionActivity;
import com.zy.live.activity.course.CourseRecommendActivity;
import com.zy.live.activity.movie.GiraffePlayerActivity;
import com.zy.live.adapter.mine.CourseMineStudyPlanAdapter;
import com.zy.live.bean.GetPlanKMBean;
import com.zy.live.bean.StudyPlanBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.Constants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.Log;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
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

/**
 * <p>类描述：我的最近薄弱模块学习计划fragment</p>
 */
@ContentView(R.layout.fragment_course_mine_study_plan)
public class MineLastWeakStudyPlanFragment extends BaseFragment {

    /**
     * Page name given to both the analytics start and end calls, so the two calls refer to the
     * same page.
     */
    public static final String TAG = "MineLastWeakStudyPlanFragment";

    private Context mContext;
    /**
     * Subject parcel from the fragment arguments. It supplies KNAME for the ask-teacher label, and
     * KM_ID for the plan request and the question screen. It must be set before initView and
     * getStudyPlan run, because both call its getters directly.
     */
    private GetPlanKMBean getPlanKMBean;

    @ViewInject(R.id.fragmentCourseStudyPlanRecommonedRLayout)
    private RelativeLayout fragmentCourseStudyPlanRecommonedRLayout;//课程推荐按钮
    @ViewInject(R.id.fragmentCourseStudyPlanTV)
    private TextView fragmentCourseStudyPlanTV;//找XX老师答疑
    @ViewInject(R.id.courseMineStudyPlanLastWeakPlanRLayout)
    private RelativeLayout courseMineStudyPlanLastWeakPlanRLayout;//最近薄弱课程
    @ViewInject(R.id.courseMineStudyPlanLV)
    private LinearListView courseMineStudyPlanLV;//学习计划列表
    private CourseMineStudyPlanAdapter courseMineStudyPlanAdapter;//学习计划适配器
    /**
     * Passed to the adapter at construction and kept as the same instance. The click handler
     * indexes it by the tapped position, and every refill uses clear/addAll followed by
     * notifyDataSetChanged.
     */
    private List<StudyPlanBean> studyPlanList;//学习计划列表

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity is the context for the intents, toasts, adapter and progress dialog
        // below.
        mContext = getActivity();
        // Read before initView, which calls getKNAME on this bean right away.
        getPlanKMBean = getArguments().getParcelable("last_weak_plan_km");
        // initView must run before initData, because the request callback fills studyPlanList and
        // notifies the adapter, and initView creates both.
        initView();
        initData();
    }

    /**
     * Sets up the fixed views and the list once from onViewCreated. Both course-recommend rows are
     * hidden here, although their click cases remain in onViewClickListener.
     */
    private void initView() {

        //隐藏控件
        fragmentCourseStudyPlanRecommonedRLayout.setVisibility(View.GONE);
        courseMineStudyPlanLastWeakPlanRLayout.setVisibility(View.GONE);

        //拼接找XX老师答疑
        fragmentCourseStudyPlanTV.setText("找" + getPlanKMBean.getKNAME() + "老师答疑");

        //学习计划列表
        studyPlanList = new ArrayList<>();
        courseMineStudyPlanAdapter = new CourseMineStudyPlanAdapter(mContext, studyPlanList);
        courseMineStudyPlanLV.setAdapter(courseMineStudyPlanAdapter);
        // Item clicks dispatch on the OBJECT_TYPE string. "1" and "3" open the player with the
        // item's ids and intent_type "0", "16" opens a document, and any other type does nothing.
        courseMineStudyPlanLV.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                StudyPlanBean studyPlanBean = studyPlanList.get(position);
                // A switch on a String throws NullPointerException if OBJECT_TYPE is null.
                switch (studyPlanBean.getOBJECT_TYPE()) {
                    case "1":
                        // A type "1" item whose OBJECT_ZT is "1" is not opened. For example,
                        // OBJECT_ZT "0" starts the player, while OBJECT_ZT "1" returns with
                        // nothing started.
                        if (studyPlanBean.getOBJECT_ZT().equals("1")) {
                            return;
                        }
                        Intent intent_sp = new Intent(mContext, GiraffePlayerActivity.class);
                        intent_sp.putExtra("title", studyPlanBean.getOBJECT_NAME());//标题
                        intent_sp.putExtra("object_type", studyPlanBean.getOBJECT_TYPE());
                        intent_sp.putExtra("object_id", studyPlanBean.getOBJECT_ID());
                        intent_sp.putExtra("tc_id", studyPlanBean.getTC_ID());
                        intent_sp.putExtra("resource_id", studyPlanBean.getRESOURCE_ID());
                        intent_sp.putExtra("intent_type", "0");
                        // Only the type "1" branch passes OBJECT_ZT on, under the key objectt_zt
                        // exactly as spelled here.
                        intent_sp.putExtra("objectt_zt", studyPlanBean.getOBJECT_ZT());
                        startActivity(intent_sp);
                        break;
                    // Type "3" sends the same extras as type "1" except objectt_zt, and it has no
                    // OBJECT_ZT check.
                    case "3":
                        //跳转到播放页面
                        Intent intent6 = new Intent(mContext, GiraffePlayerActivity.class);
                        intent6.putExtra("title", studyPlanBean.getOBJECT_NAME());//标题
                        intent6.putExtra("object_type", studyPlanBean.getOBJECT_TYPE());
                        intent6.putExtra("object_id", studyPlanBean.getOBJECT_ID());
                        intent6.putExtra("tc_id", studyPlanBean.getTC_ID());
                        intent6.putExtra("resource_id", studyPlanBean.getRESOURCE_ID());
                        intent6.putExtra("intent_type", "0");
                        startActivity(intent6);
                        break;
                    case "16":
                        // The local copy takes the file name that PubTools extracts from
                        // OBJECT_PATH and sits under Constants.SD_CARD_FILE_DIR. Two items whose
                        // paths yield the same file name therefore map to one local path.
                        String file_Name = PubTools.getFileNameWithSuffix(studyPlanBean.getOBJECT_PATH());
                        String file_Path = Constants.SD_CARD_FILE_DIR + file_Name;
                        // An existing local file is opened directly with no status report; only a
                        // fresh download goes through BroadcastPace.
                        if (PubTools.isFileExist(file_Path)) {
                            onFile(file_Path);
                        } else {
                            // The position is handed on so that the download callback can find the
                            // same item once the request completes.
                            downloadFile(studyPlanBean.getOBJECT_PATH(), file_Path, position);
                        }
                        break;
                }
            }

        });
    }

    /**
     * Re-reads the subject argument, then starts the plan request.
     */
    private void initData() {
        getPlanKMBean = getArguments().getParcelable("last_weak_plan_km");
        getStudyPlan();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event(value = {R.id.fragmentCourseStudyPlanRecommonedRLayout, R.id.fragmentCourseStudyPlanToTeaTV, R.id.courseMineStudyPlanLastWeakPlanRLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.fragmentCourseStudyPlanRecommonedRLayout:
                //课程推荐
                startActivity(new Intent(mContext, CourseRecommendActivity.class));
                break;
            case R.id.fragmentCourseStudyPlanToTeaTV:
                //找XX老师答疑
                startActivity(new Intent(mContext, AskQuestionActivity.class).putExtra("ANSWER_IMG", "").putExtra("SOURCE_TYPE", "3").putExtra("KM_ID", getPlanKMBean.getKM_ID()));
                break;
            case R.id.courseMineStudyPlanLastWeakPlanRLayout:
                //课程推荐
                startActivity(new Intent(mContext, CourseRecommendActivity.class));
                break;
        }
    }

    /**
     * 获取学习计划列表
     */
    public void getStudyPlan() {
        // Signed GET request for the current user's plan in this subject, with TYPE fixed at "1".
        // The user id comes from the loginid preference, or is empty when that preference is
        // absent.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPlayAction/getPlay.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("TYPE", "1");
        params.addQueryStringParameter("KM_ID", getPlanKMBean.getKM_ID());
        // Signing comes after every parameter is added, because getSign receives the full set and
        // its return value replaces params.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    // RESULT_CODE 1 shows a network-error toast and keeps the current rows. Code 0
                    // replaces the rows, and any other code does nothing.
                    if (RESULT_CODE == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (RESULT_CODE == 0) {
                        Type type = new TypeToken<List<StudyPlanBean>>() {
                        }.getType();
                        List<StudyPlanBean> list = new ArrayList();
                        // RESULT_OBJECT is read as a string and parsed by Gson as a list of
                        // StudyPlanBean.
                        list = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        // The list is refilled in place, so an empty array leaves it empty and the
                        // adapter shows no rows.
                        studyPlanList.clear();
                        studyPlanList.addAll(list);
                        courseMineStudyPlanAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the text from httpErrorMsg and leaves the list as it was.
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

    //进度条
    private ProgressDialog progressDialog;

    /**
     * 播放下载资料学习
     *
     * @param syncUrl  链接
     * @param filePath 本地保存路径
     */
    protected void downloadFile(String syncUrl, String filePath, final int position) {
        // Nothing is downloaded, and no message is shown, unless external storage is mounted.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            return;
        // A new dialog is made per download. It is shown from onLoading and dismissed on success
        // or on error.
        progressDialog = new ProgressDialog(mContext);
        RequestParams params = new RequestParams(syncUrl);
        params.setSaveFilePath(filePath);
        // Auto-rename is on, so later steps open result.getAbsolutePath() rather than filePath.
        params.setAutoRename(true);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                Toast.makeText(mContext, R.string.pub_file_loading, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (!isAdded()) {//页面已离开时不显示进度
                    return;
                }
                // Progress is cast to int and set against the total. For example, 500,000 of
                // 2,000,000 bytes received fills a quarter of the bar.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(getResources().getString(R.string.pub_file_loading));
                progressDialog.setMax((int) total);
                progressDialog.setProgress((int) current);
                progressDialog.show();
            }

            @Override
            public void onSuccess(File result) {
                if (!isAdded()) {//页面已离开时不再上报和打开
                    return;
                }
                Toast.makeText(mContext, R.string.pub_file_success, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

                // The item is looked up by the position captured at click time, so that index must
                // still exist in studyPlanList when the download finishes.
                final StudyPlanBean studyPlanBean = studyPlanList.get(position);
                BroadcastPace(studyPlanBean, position, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // On failure the dialog closes and the item is neither reported nor opened.
                Toast.makeText(mContext, R.string.pub_file_error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 我的计划点击播放进度提示接口
     */
    private void BroadcastPace(final StudyPlanBean studyPlanBean, final int position, final File file) {
        // Sends the user, the item's object id, type and resource id, and STUDY_STATUS "2" as a
        // signed request. The rest of the flow, marking the row, posting RefreshEvent and opening
        // the file, happens only on RESULT_CODE 0.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPlayAction/BroadcastPace.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_ID", studyPlanBean.getOBJECT_ID());
        params.addBodyParameter("OBJECT_TYPE", studyPlanBean.getOBJECT_TYPE());
        params.addBodyParameter("RESOURCE_ID", studyPlanBean.getRESOURCE_ID());
        params.addBodyParameter("STUDY_STATUS", "2");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int RESULT_CODE = jsonObject.getInt("RESULT_CODE");
                    // A non-zero code only logs and returns, so the downloaded file stays closed.
                    // A later tap finds the file on disk and opens it directly.
                    if (RESULT_CODE != 0) {
                        Log.d("is No");
                        return;
                    }
                    studyPlanList.get(position).setSTUDY_STATUS("2");//本地更新学习状态
                    courseMineStudyPlanAdapter.notifyDataSetChanged();
                    // Posted on the default EventBus for RefreshEvent subscribers. This fragment
                    // handles Refresh2Event instead, so this post does not reload its own list.
                    EventBus.getDefault().post(new PubEvents.RefreshEvent());
                    onFile(file.getAbsolutePath());
                    Log.d("is OK");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast uses the application context from x.app() rather than mContext.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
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

    /**
     * Runs on the main thread despite the method name. Each Refresh2Event delivered here refetches
     * the plan and replaces the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.Refresh2Event event) {
        getStudyPlan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired across onResume and onPause under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
