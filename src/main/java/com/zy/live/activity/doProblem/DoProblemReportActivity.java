/*
 * Shows the report for a finished practice record. onCreate reads the TYPE and REPORT extras, then
 * initView sets up the bottom buttons and binds an empty sheet list to the adapter. BrushReport
 * then fetches the report and fills the header texts and that list. The fetched reportBeans is
 * shared with the click handler, which uses it to decide between requesting a new paper, closing
 * the page, or opening the paper list; until it arrives the continue button does nothing. A
 * DoProblemRefreshEvent, acted on only while the page is resumed, opens the parsing page at the
 * event's index when REPORT is "1", or closes the page when REPORT is "2".
 */
package com.zy.live.activity.doProblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.zy.live.R;
import com.zy.live.activity.examinationPaper.ExaminationPaperActivity;
import com.zy.live.adapter.DoProblemSheetParentAdapter;
import com.zy.live.bean.DoProblemReportBean;
import com.zy.live.bean.DoProblemSheetBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;
import com.zy.live.widget.StateButton;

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

/**
 * 做题报告页面
 */
@ContentView(R.layout.activity_do_problem_report)
public class DoProblemReportActivity extends BaseActivity {

    @ViewInject(R.id.loading)
    private LoadingLayout loading;
    @ViewInject(R.id.doProblemReport_title_tv)
    private TextView doProblemReport_title_tv;
    @ViewInject(R.id.doProblemReport_time_tv)
    private TextView doProblemReport_time_tv;
    @ViewInject(R.id.doProblemReport_ansTitle_tv)
    private TextView doProblemReport_ansTitle_tv;
    @ViewInject(R.id.doProblemReport_ans_tv)
    private TextView doProblemReport_ans_tv;
    @ViewInject(R.id.doProblemReport_item_GView)
    private LinearListView doProblemReport_item_GView;
    @ViewInject(R.id.doProblemReport_recordTime_tv)
    private TextView doProblemReport_recordTime_tv;
    @ViewInject(R.id.doProblemReport_continue_SBtn)
    private StateButton doProblemReport_continue_SBtn;
    @ViewInject(R.id.doProblemReport_titlePatsing_SBtn)
    private StateButton doProblemReport_titlePatsing_SBtn;
    @ViewInject(R.id.doProblemReport_round_RLayout)
    private RelativeLayout doProblemReport_round_RLayout;
    @ViewInject(R.id.doProblem_bottom_LLayout)
    private LinearLayout doProblem_bottom_LLayout;

    //上下文
    private Context mContext;

    /**
     * The same list instance the adapter is built with in initView; BrushReport appends to it and
     * calls notifyDataSetChanged, so assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<DoProblemSheetBean> SheetList;
    private DoProblemSheetParentAdapter myAdapter;
    /**
     * Filled only by a successful BrushReport response; reportBeans is its getMap() result and
     * stays null until then, which the continue-button branch checks before use.
     */
    private DoProblemReportBean doProblemReportBean;
    private DoProblemReportBean.ReportBean reportBeans;
    /**
     * Exam type string from the intent, compared against "16", "22", "23", "24" and "25";
     * getStringExtra gives null when the extra is absent.
     */
    private String TYPE;
    /**
     * The "" default is overwritten in onCreate by getStringExtra, so it is null when no REPORT
     * extra is passed; only "1" shows the bottom buttons.
     */
    private String REPORT = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run first, because it fills the @ViewInject fields that the next line and
        // initView use.
        x.view().inject(this);
        mContext = DoProblemReportActivity.this;
        loading.showContent();
        // Both extras are read before initView, because the button text and visibility branch on
        // them.
        TYPE = getIntent().getStringExtra("TYPE");
        REPORT = getIntent().getStringExtra("REPORT");
        initTitle();
        initView();
        initData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle(R.string.title_tv_47);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // With REPORT "1" the continue button is labelled by TYPE; "23" and any unlisted type
        // share the same text.
        if (StringUtils.isEquals(REPORT,"1")){
            doProblem_bottom_LLayout.setVisibility(View.VISIBLE);
            if (StringUtils.isEquals(TYPE,"23")){
                doProblemReport_continue_SBtn.setText(getResources().getString(R.string.doProblemReport_ansTrue_tv_03));
            }else if (StringUtils.isEquals(TYPE, "25")){
                doProblemReport_continue_SBtn.setText(getResources().getString(R.string.doProblemReport_ansTrue_tv_05));
            }else if (StringUtils.isEquals(TYPE, "24")){
                doProblemReport_continue_SBtn.setText(getResources().getString(R.string.doProblemReport_ansTrue_tv_07));
            }else{
                doProblemReport_continue_SBtn.setText(getResources().getString(R.string.doProblemReport_ansTrue_tv_03));
            }
        }else {
            // Any other REPORT value, including null, hides both the bottom bar and the round
            // layout.
            doProblem_bottom_LLayout.setVisibility(View.GONE);
            doProblemReport_round_RLayout.setVisibility(View.GONE);
        }

        SheetList = new ArrayList<>();
        // The adapter receives the TYPE string and the true flag as given; it renders SheetList
        // once BrushReport fills it.
        myAdapter = new DoProblemSheetParentAdapter(mContext,SheetList,true,TYPE);
        doProblemReport_item_GView.setAdapter(myAdapter);

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The report is fetched once per creation, so SheetList is filled only once.
        BrushReport();

    }

    @Event({R.id.doProblemReport_continue_SBtn, R.id.doProblemReport_titlePatsing_SBtn})
    private void onViewClickListener(View view){
        //隐藏键盘
        hideSoftInputView();
        switch (view.getId()){
            case R.id.doProblemReport_continue_SBtn:
                //继续做一套
                if (reportBeans == null) {
                    // Before the report loads, or after it fails, reportBeans is null and a tap is
                    // ignored.
                    break;
                }
                // Order matters: the server's EXAM_TYPE "23" is tested before the intent's TYPE
                // "24", so a report with EXAM_TYPE "23" opened with TYPE "24" requests a new paper
                // instead of finishing. EXAM_TYPE "25" opens the paper list with
                // CLEAR_TOP|SINGLE_TOP, and every other type also requests a new paper.
                if (StringUtils.isEquals(reportBeans.getEXAM_TYPE(), "23")){
                    //再出一套
                    createTestPaper();
                }else if (StringUtils.isEquals(TYPE, "24")){
                    //点击继续返回上级页面
                    finish();
                }else if (StringUtils.isEquals(reportBeans.getEXAM_TYPE(), "25")){
                    //进入试卷列表
                    startActivity(new Intent(mContext, ExaminationPaperActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }else {
                    //再出一套
                    createTestPaper();
                }
                break;
            // Opens parsing at COUNT 0; the event handler below passes the event's index instead.
            case R.id.doProblemReport_titlePatsing_SBtn:
                //进入解析页面
                startActivity(new Intent(mContext, DoProblemParsingActivity.class)
                        .putExtra("ID",getIntent().getStringExtra("ID"))
                        .putExtra("TYPE",TYPE)
                        .putExtra("COUNT",0));
                break;
        }
    }

    /**
     * 获取做题报告
     */
    private void BrushReport(){
        // All three query parameters are added before SignUtil.getSign, and the RequestParams it
        // returns is the one sent.
        RequestParams params=new RequestParams("http://api.example/live_api/wbapi/diagnosis/BrushReport.do");
        // The user id comes from the stored "loginid" preference and falls back to "" when none is
        // saved.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("RECORD_ID",getIntent().getStringExtra("ID"));
        params.addQueryStringParameter("EXAM_TYPE",TYPE);
        RequestParams newParms = SignUtil.getSign(params);
        x.http().get(newParms, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // RESULT_CODE 0 means success; any other code only toasts RESULT_MSG. A
                    // missing key throws JSONException, which is printed and leaves the page
                    // empty.
                    if (obj.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<DoProblemReportBean>() {}.getType();
                        // The RESULT_OBJECT string is parsed by the shared GlobalVar.gson into the
                        // report bean.
                        doProblemReportBean = GlobalVar.gson.fromJson(obj.getString("RESULT_OBJECT"), type);
                        reportBeans = doProblemReportBean.getMap();

                        //试卷名称 日期
                        doProblemReport_title_tv.setText(reportBeans.getEXAM_NAME());
                        // The label string and CREATE_DATE are concatenated directly, with no
                        // separator added.
                        doProblemReport_time_tv.setText(getResources().getString(R.string.doProblemReport_ansTrue_tv_04)+reportBeans.getCREATE_DATE());

                        // Types 23 and 24 show right over total, e.g. 8 right of 10 gives "8/10".
                        // Types 25, 22 and 16 show score over total score, and any other type
                        // leaves both texts as the layout set them.
                        if (StringUtils.isEquals(TYPE,"23") || StringUtils.isEquals(TYPE,"24")){
                            doProblemReport_ans_tv.setText(getResources().getString(R.string.doProblemReport_ansTrue_tv_01));
                            //正确题目
                            doProblemReport_ansTitle_tv.setText(reportBeans.getRIGHT_COUNT()+"/"+reportBeans.getTOTAL_COUNT());
                        }else if (StringUtils.isEquals(TYPE,"25") ||
                                StringUtils.isEquals(TYPE,"22") ||
                                StringUtils.isEquals(TYPE,"16")){
                            //估分情况
                            doProblemReport_ans_tv.setText(getResources().getString(R.string.doProblemReport_ansTrue_tv_06));
                            //估分分数
                            doProblemReport_ansTitle_tv.setText(reportBeans.getSCORE()+"/"+reportBeans.getTOTAL_SCORE());
                        }

                        //填充数据
                        if (doProblemReportBean.getLIST().size()>0){
                            // Rows are appended rather than replacing existing ones; this is safe
                            // because BrushReport runs once.
                            SheetList.addAll(doProblemReportBean.getLIST());
                            myAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(mContext, obj.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                // A network failure only shows a toast; the loading layout stays in its content
                // state.
                NToast.shortToast(mContext, httpErrorMsg(e));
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
     * 再出一套
     */
    private void createTestPaper(){
        // Reached only after the null check in the click handler, so every reportBeans getter here
        // has a loaded report. The grade id comes from the stored "loginNj" preference.
        RequestParams params=new RequestParams("http://api.example/live_api/wbapi/examination/createTestPaper.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params.addQueryStringParameter("KM_ID", reportBeans.getKM_ID());
        params.addQueryStringParameter("TYPE", reportBeans.getEXAM_TYPE());
        params.addQueryStringParameter("TREE_TYPE", reportBeans.getKEY_TYPE());
        params.addQueryStringParameter("ANDU", reportBeans.getITEM_GRADE());
        params.addQueryStringParameter("ID", reportBeans.getKEY_VALUE());
        RequestParams newParms = SignUtil.getSign(params);
        x.http().get(newParms, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // On success the new paper's ID from RESULT_OBJECT and the report's EXAM_TYPE
                    // start DoProblemActivity. CLEAR_TOP|SINGLE_TOP removes activities above an
                    // existing DoProblemActivity in the task, and that instance gets the intent
                    // through onNewIntent.
                    if (obj.getInt("RESULT_CODE") == 0) {
                        JSONObject objects = new JSONObject(obj.getString("RESULT_OBJECT"));
                        //进入做题页面
                        startActivity(new Intent(mContext, DoProblemActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .putExtra("ID",objects.getString("ID"))
                                .putExtra("TYPE",reportBeans.getEXAM_TYPE()));
                    } else {
                        ToastUtils.show(mContext, obj.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                // Unlike BrushReport, a failed new-paper request switches the loading layout to
                // its error state.
                loading.showError();
                NToast.shortToast(mContext, httpErrorMsg(e));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                loading.showError();
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 页面是否处于前台，仅在前台时响应事件
     */
    private boolean isActivity = true;
    @Override
    protected void onResume() {
        super.onResume();
        // isActivity starts true, so events that arrive before the first onResume are still
        // handled.
        isActivity = true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // While paused, events are ignored, so a refresh posted from another screen does not start
        // parsing or finish this page in the background.
        isActivity = false;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread despite the method name, so starting
     * activities here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemRefreshEvent doProblemRefreshEvents){
        // REPORT "1" opens parsing at the tapped index carried by the event; REPORT "2" closes the
        // page; any other REPORT value, or a paused page, does nothing.
        if (StringUtils.isEquals(REPORT,"1") && isActivity){
            //进入解析页面
            startActivity(new Intent(mContext, DoProblemParsingActivity.class)
                    .putExtra("ID",getIntent().getStringExtra("ID"))
                    .putExtra("TYPE",TYPE)
                    .putExtra("COUNT",doProblemRefreshEvents.index));
        }else if (StringUtils.isEquals(REPORT,"2") && isActivity){
            finish();
        }
    }

}
