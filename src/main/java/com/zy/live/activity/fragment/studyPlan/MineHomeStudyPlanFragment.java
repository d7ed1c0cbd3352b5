/*
 * Shows the study plan for one subject, described by a GetPlanKMBean from the arguments, as a
 * LinearListView filled from the plan endpoint with TYPE 2 and that subject's KM_ID. A tap is
 * dispatched on OBJECT_TYPE: types 1 and 3 open the player, and type 16 opens a document,
 * downloading it into the SD card directory first when it is not already there. After a download
 * succeeds, BroadcastPace reports STUDY_STATUS 2 for the tapped item, and only when the server
 * accepts it is the row marked and the file opened. A Refresh2Event reloads the plan, replacing
 * the list contents.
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
import com.zy.live.activity.stuplan.LastWeakStuPlanActivity;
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

@ContentView(R.layout.fragment_course_mine_study_plan)
public class MineHomeStudyPlanFragment extends BaseFragment {
    /**
     * Used as the analytics page name in onResume and onPause.
     */
    public static final String TAG = "MineHomeStudyPlanFragment";
    @ViewInject(R.id.courseMineStudyPlanLV)
    private LinearListView courseMineStudyPlanLV;
    @ViewInject(R.id.fragmentCourseStudyPlanTV)
    private TextView fragmentCourseStudyPlanTV;
    @ViewInject(R.id.courseMineStudyPlanLastWeakPlanRLayout)
    private RelativeLayout courseMineStudyPlanLastWeakPlanRLayout;
    private Context mContext;
    private List<StudyPlanBean> studyPlanList;
    private CourseMineStudyPlanAdapter courseMineStudyPlanAdapter;
    /**
     * Read from the arguments in onViewCreated; KM_ID feeds every plan request and button intent,
     * KNAME the ask-teacher label, and PLAN_STATUS the last-week entry.
     */
    private GetPlanKMBean getPlanKMBean;
    /**
     * A new dialog is created for each download and shared by that download's progress, success
     * and error callbacks; a later download replaces the reference.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The key is spelled exactly as the caller must store it; without this parcelable,
        // initView fails on its first getter call.
        getPlanKMBean = getArguments().getParcelable("lenrn_fragment_plan_km");
        initView();
        initData();
    }

    private void initView() {
        // PLAN_STATUS "1" shows the last-week plan entry and "0" hides it; any other value leaves
        // the visibility set in the layout.
        if (getPlanKMBean.getPLAN_STATUS().equals("1")) {
            courseMineStudyPlanLastWeakPlanRLayout.setVisibility(View.VISIBLE);
        } else if (getPlanKMBean.getPLAN_STATUS().equals("0")) {
            courseMineStudyPlanLastWeakPlanRLayout.setVisibility(View.GONE);
        }
        studyPlanList = new ArrayList<StudyPlanBean>();
        courseMineStudyPlanAdapter = new CourseMineStudyPlanAdapter(mContext, studyPlanList);
        courseMineStudyPlanLV.setAdapter(courseMineStudyPlanAdapter);
        courseMineStudyPlanLV.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                StudyPlanBean studyPlanBean = studyPlanList.get(position);
                int studyStatus = Integer.parseInt(studyPlanBean.getSTUDY_STATUS()); //是够已经学习过了
                String objectType = studyPlanBean.getOBJECT_TYPE();//对象类型
                switch (objectType) {
                    case "1":
                        // A type 1 item whose OBJECT_ZT is "1" ignores the tap; otherwise
                        // OBJECT_ZT is forwarded under "objectt_zt", an extra the type 3 branch
                        // does not send.
                        if (studyPlanBean.getOBJECT_ZT().equals("1")) {
                            return;
                        }
                        Intent intent = new Intent(mContext, GiraffePlayerActivity.class);
                        intent.putExtra("title", studyPlanBean.getOBJECT_NAME());
                        intent.putExtra("object_type", studyPlanBean.getOBJECT_TYPE());
                        intent.putExtra("object_id", studyPlanBean.getOBJECT_ID());
                        intent.putExtra("tc_id", studyPlanBean.getTC_ID());
                        intent.putExtra("resource_id", studyPlanBean.getRESOURCE_ID());
                        intent.putExtra("intent_type", "0");
                        intent.putExtra("objectt_zt", studyPlanBean.getOBJECT_ZT());
                        startActivity(intent);
                        break;
                    case "3":
                        Intent intent1 = new Intent(mContext, GiraffePlayerActivity.class);
                        intent1.putExtra("title", studyPlanBean.getOBJECT_NAME());
                        intent1.putExtra("object_type", studyPlanBean.getOBJECT_TYPE());
                        intent1.putExtra("object_id", studyPlanBean.getOBJECT_ID());
                        intent1.putExtra("tc_id", studyPlanBean.getTC_ID());
                        intent1.putExtra("resource_id", studyPlanBean.getRESOURCE_ID());
                        intent1.putExtra("intent_type", "0");
                        startActivity(intent1);
                        break;
                    case "16":
                        // The local copy lives at SD_CARD_FILE_DIR plus the file name taken from
                        // OBJECT_PATH. An existing copy opens at once with no progress report; a
                        // missing one is downloaded, and that path reports progress before
                        // opening. OBJECT_TYPE values other than 1, 3 and 16 do nothing on tap.
                        String fileName = PubTools.getFileNameWithSuffix(studyPlanBean.getOBJECT_PATH());
                        String filePath = Constants.SD_CARD_FILE_DIR + fileName;
                        if (PubTools.isFileExist(filePath)) {
                            onFile(filePath);
                        } else {
                            downloadFile(studyPlanBean.getOBJECT_PATH(), filePath, position);
                        }
                        break;
                }
            }
        });
    }

    private void initData() {
        // Builds the ask-teacher label around the subject name KNAME.
        fragmentCourseStudyPlanTV.setText("找" + getPlanKMBean.getKNAME() + "老师答疑");
        getStudyPlan();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Event({R.id.fragmentCourseStudyPlanRecommonedRLayout, R.id.fragmentCourseStudyPlanToTeaTV, R.id.courseMineStudyPlanLastWeakPlanRLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.fragmentCourseStudyPlanRecommonedRLayout:
                startActivity(new Intent(mContext, CourseRecommendActivity.class));
                break;
            case R.id.fragmentCourseStudyPlanToTeaTV:
                // Opens the question screen with no image, SOURCE_TYPE "3" and this subject's
                // KM_ID.
                startActivity(new Intent(mContext, AskQuestionActivity.class).putExtra("ANSWER_IMG", "").putExtra("SOURCE_TYPE", "3").putExtra("KM_ID", getPlanKMBean.getKM_ID()));
                break;
            case R.id.courseMineStudyPlanLastWeakPlanRLayout:
                startActivity(new Intent(mContext, LastWeakStuPlanActivity.class).putExtra("km_id", getPlanKMBean.getKM_ID()));
                break;
        }
    }

    public void getStudyPlan() {
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appPlayAction/getPlay.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("TYPE", "2");
        params.addQueryStringParameter("KM_ID", getPlanKMBean.getKM_ID());
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero RESULT_CODE shows a network-error toast and keeps the current
                    // list; malformed JSON is only logged.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<List<StudyPlanBean>>() {
                        }.getType();
                        List<StudyPlanBean> list = new ArrayList<>();
                        list = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        // a reload replaces the plan instead of appending it again
                        studyPlanList.clear();
                        studyPlanList.addAll(list);
                        courseMineStudyPlanAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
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
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url
     * @param savePath
     * @param position
     */
    protected void downloadFile(String url, String savePath, final int position) {
        // The download starts only when external storage is mounted; otherwise the tap ends
        // silently.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            progressDialog = new ProgressDialog(mContext);
            RequestParams params = new RequestParams(url);
            params.setSaveFilePath(savePath);
            // onSuccess hands on the File the library returns, not savePath, so the file that gets
            // opened is the one actually written.
            params.setAutoRename(true);//自动分配下载文件名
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
                    // Progress callbacks can arrive after the fragment is detached, when
                    // getResources would no longer work, so they are ignored then.
                    if (!isAdded()) {//页面已离开时不显示进度
                        return;
                    }
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage(getResources().getString(R.string.pub_file_loading));
                    // The dialog takes int bounds, so the long byte counts are cast; for 2,000,000
                    // total and 500,000 current the bar is a quarter full.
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
                    // position is the index captured at tap time, so this relies on the list still
                    // holding the tapped item at that index.
                    StudyPlanBean studyPlanBean = studyPlanList.get(position);
                    BroadcastPace(studyPlanBean, position, result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // The dialog is dismissed whether or not a progress callback ever showed it.
                    Toast.makeText(mContext, R.string.pub_file_error, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    /**
     * Reports the item as STUDY_STATUS "2" with its object and resource ids. Only a RESULT_CODE of
     * 0 updates the row and opens the file; any other result only logs, leaving the downloaded
     * file unopened until the next tap finds it on disk.
     */
    private void BroadcastPace(final StudyPlanBean studyPlanBean, final int position, final File file) {
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appPlayAction/BroadcastPace.do");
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
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        studyPlanList.get(position).setSTUDY_STATUS("2");
                        courseMineStudyPlanAdapter.notifyDataSetChanged();
                        onFile(file.getAbsolutePath());
                        Log.d("is OK");
                    } else {
                        Log.d("is No");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Toasts go through the application context from x.app(), so they do not depend on
                // this fragment still being attached.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 刷新 更新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.Refresh2Event event) {
        // Reloads the whole plan; getStudyPlan clears the list before adding, so repeated events
        // do not duplicate rows.
        getStudyPlan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket this page's visible time for analytics.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
