/*
 * Shows the result screen after an evaluation is submitted. It reads the subject name, an upload
 * flag and a subject id from the launching intent and sets the status text. It then fires two
 * independent signed GET requests: one fills a grid of buttons with the user's already-evaluated
 * subjects, and the other loads the content shown by the service dialog. Tapping a subject button
 * sends a third request asking whether that subject may be entered. The server's answer and the
 * button's paper status then choose between an edit confirmation, a call-support dialog, or going
 * straight to the edit screen. Each response treats RESULT_CODE 0 as success and 1 as failure.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.adapter.EvaluatingSubBtnAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.ContentBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.view.EvaluateServiceDialog;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils layout binding only takes effect once x.view().inject runs in onCreate; until then
 * every ViewInject field is null.
 */
@ContentView(R.layout.activity_evaluating_edit_submit)
public class EvaluatingEditSubmitActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.evaluateEditSubmit1TV)
    private TextView evaluateEditSubmit1TV;
    @ViewInject(R.id.evaluateEditSubmit2TV)
    private TextView evaluateEditSubmit2TV;
    @ViewInject(R.id.evaluateEditSubmit3TV)
    private TextView evaluateEditSubmit3TV;
    @ViewInject(R.id.evaluateEditSubmit4TV)
    private TextView evaluateEditSubmit4TV;
    @ViewInject(R.id.editSubmitSubGV)
    private GridView editSubmitSubGV;
    private EvaluatingSubBtnAdapter subBtnAdapter;
    /**
     * Starts as an empty list and is replaced wholesale by the parsed subject response; the button
     * listener indexes it by adapter position, so it must be the same list the adapter was built
     * from.
     */
    private ArrayList<AlreadyEvaluateSubBean> subBeans;
    private ContentBean contentBean;
    /**
     * Chooses which pair of status messages initData shows; false when the extra is absent.
     */
    private boolean evaluateSubmitIsChoPic;
    private String evaluateSubmitSub;
    /**
     * Kept only to hand to EvaluateServiceDialog when the right toolbar button is tapped.
     */
    private Display myDisplay;
    private Context context;
    /**
     * Sent back under EVALUATESUBMITSUBTOEIDT when this screen reopens the edit or main evaluation
     * screen.
     */
    private String evaluateSubmitSubID;
    /**
     * The extra key under which a subject id travels between this screen, EvaluatingEditActivity
     * and EvaluatingMainActivity.
     */
    public static final String EVALUATESUBMITSUBTOEIDT = "evaluate_submit_sub_to_eidt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initTitle and initData, which write to the injected views.
        x.view().inject(this);
        // Dialogs, toasts and the request callbacks all use mContext, so it must be set before
        // initData starts any request.
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        toolbarTv.setText(getResources().getText(R.string.title_evaluating_edit));
    }

    private void initView() {
        myDisplay = getWindowManager().getDefaultDisplay();
        setHeadVisibility(View.GONE);//隐藏头部
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing subject name is concatenated as the text "null" in the first message.
        evaluateSubmitSub = intent.getStringExtra("EVALUATE_SUBMIT_SUB");
        // The extra key must match the sender's spelling exactly; any mismatch silently falls back
        // to false and shows the upload-missing messages.
        evaluateSubmitIsChoPic = intent.getBooleanExtra("EVALUATE_SUBMOT_IS_POST_PIC", false);
        evaluateSubmitSubID = intent.getStringExtra(EVALUATESUBMITSUBTOEIDT);
        evaluateEditSubmit1TV.setText(evaluateSubmitSub + "评测提交成功");
        //获取提示语
        if (evaluateSubmitIsChoPic) {
            evaluateEditSubmit2TV.setText("已收到评测申请，试卷正在分析中");
            // The expected report date is today plus three days; Calendar rolls over month ends,
            // so day 30 of a 30-day month becomes day 3 of the next month.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 3);
            String time = sdf.format(calendar.getTime());
            evaluateEditSubmit3TV.setText("预计" + time + "可查看报告，请耐心等待");
        } else {
            evaluateEditSubmit2TV.setText("有试卷未上传，请上传试卷完善评测");
            evaluateEditSubmit3TV.setText("可获得更全面的评测报告。");
            // Reveals the link back to the edit screen, only needed when papers are missing.
            evaluateEditSubmit4TV.setVisibility(View.VISIBLE);
        }
        subBeans = new ArrayList<>();
        // Both requests run concurrently and may finish in either order; neither depends on the
        // other.
        getAlreadyEvaluateKM();
        getEvaluateReport();
    }

    /**
     * s is the adapter position of the tapped button, used to look up that subject's id and paper
     * status in subBeans.
     */
    private EvaluatingSubBtnAdapter.EvaluatingSubBtnClickListener mListener = new EvaluatingSubBtnAdapter.EvaluatingSubBtnClickListener() {
        @Override
        public void myEvaluatingSubBtnClickListener(int s, View view) {
            LogUtil.d(subBeans.get(s).getKM_ID().toString());
            // The status letter is later matched against "A", "B" and "N"; getKM_ID and
            // getPAPER_STATUS must be non-null or toString throws.
            String subBtnState = subBeans.get(s).getPAPER_STATUS().toString();
            String KM_ID = subBeans.get(s).getKM_ID().toString();
            ifDoEvaluate(KM_ID, subBtnState, s);
        }
    };


    /**
     * xUtils routes clicks on these four view ids here after injection.
     */
    @Event(value = {R.id.toolbarLeftRLayout, R.id.toolbarRightRLayout, R.id.evaluateEditSubmit4TV, R.id.editSubmitReportBtn})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.toolbarRightRLayout:
                // contentBean is still null if the content request has not finished or did not
                // succeed.
                EvaluateServiceDialog.newInstance(mContext, contentBean, myDisplay).show();
                break;
            case R.id.evaluateEditSubmit4TV:
                // Broadcast first so subscribed screens can react before the edit screen is
                // brought forward.
                EventBus.getDefault().post(new PubEvents.FinishEvent());
                // With CLEAR_TOP and SINGLE_TOP, an existing EvaluatingEditActivity in the task
                // keeps its instance, receives this intent, and every activity above it is
                // finished.
                startActivity(new Intent(this, EvaluatingEditActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(EVALUATESUBMITSUBTOEIDT,evaluateSubmitSubID)
                        .putExtra("evaluate_submot_is_reset_eidt", true));
                break;
            case R.id.editSubmitReportBtn:
                startActivity(new Intent(this,EvaluatingMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra(EVALUATESUBMITSUBTOEIDT,evaluateSubmitSubID));
                break;
        }
    }

    /**
     * Required by the interface but empty; the adapter's own button listener handles subject taps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

//    经过网络请求获得已提交的科目按钮
    private void getAlreadyEvaluateKM() {
        // User and grade ids come from shared preferences and default to empty strings when
        // absent.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appEvaluating/getEvaluateKM.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        // The signed copy returned by SignUtil is what gets sent, not the original params.
        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int result_code = jsonObject.getInt("RESULT_CODE");
                    // Codes other than 0 and 1 fall through with no feedback.
                    if (result_code == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (result_code == 0) {
                        Type type = new TypeToken<List<AlreadyEvaluateSubBean>>() {}.getType();
                        // Gson builds an ArrayList for a List type by default, which is what makes
                        // this cast succeed.
                        subBeans = (ArrayList<AlreadyEvaluateSubBean>) GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        // An empty list leaves the grid with no adapter, so no buttons appear.
                        if (subBeans.size() > 0) {
                            subBtnAdapter = new EvaluatingSubBtnAdapter(mContext, mListener, subBeans);
                            editSubmitSubGV.setAdapter(subBtnAdapter);
                            // mContext is this activity, which implements OnItemClickListener, so
                            // the cast targets the empty onItemClick above.
                            editSubmitSubGV.setOnItemClickListener((AdapterView.OnItemClickListener) mContext);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed or missing JSON fields are only logged; the grid stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // httpErrorMsg comes from BaseActivity and turns the failure into the toast text.
                NToast.shortToast(mContext, httpErrorMsg(ex));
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

//    判断能否进入评测页面
    private void ifDoEvaluate(final String KM_ID, final String subBtnState, final int myPosition) {
        // The query sends only the user id and the tapped subject id; the grade is not included.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appEvaluating/ifDoEvaluate.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KM_ID",KM_ID);
        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(jsonObject.optString("RESULT_OBJECT"));
                    int result_code = jsonObject.getInt("RESULT_CODE");
                    if (result_code == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (result_code == 0) {
                        // 0 means the subject may be entered and 1 means it may not; any other
                        // value does nothing.
                        int ifDoEvaluate = jsonObject.getInt("RESULT_OBJECT");
                        switch (ifDoEvaluate) {
                            //                           能
                            case 0:
                                // Status A means already submitted; confirming reopens the edit
                                // screen in reset mode for this subject's id rather than the one
                                // from the intent.
                                if (StringUtils.isEquals(subBtnState, "A")){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle("提示");
                                    builder.setMessage("评测已提交成功，是否需要修改？");
                                    builder.setNegativeButton("取消", null);
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(mContext, EvaluatingEditActivity.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                                    .putExtra(EVALUATESUBMITSUBTOEIDT,KM_ID)
                                                    .putExtra("evaluate_submot_is_reset_eidt", true));
                                        }
                                    });
                                    builder.show();
                                }else if (StringUtils.isEquals(subBtnState, "B")){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setTitle("提示");
                                    builder.setMessage(getResources().getString(R.string.evaluate_edit_submit_tv_2));
                                    builder.setNegativeButton("取消", null);
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PubTools.callPhone(mContext);
                                        }
                                    });
                                    builder.show();
                                    ToastUtils.show(mContext, "正在审核");
                                }
                                else if (StringUtils.isEquals(subBtnState, "N")){
                                    ToastUtils.show(mContext,"未评测");
                                    startActivity(new Intent(mContext,EvaluatingEditActivity.class)
                                            .putExtra("evaluate_submot_is_reset_eidt", true)
                                            .putExtra(EVALUATESUBMITSUBTOEIDT,KM_ID));
                                }
                                // A status other than A, B or N does nothing even when entry is
                                // allowed.
                                break;
                            //                          不能
                            case 1:
                                // When entry is refused, the same contact dialog is shown whatever
                                // the button status is.
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle("提示");
                                builder.setMessage(getResources().getString(R.string.evaluate_edit_submit_tv_2));
                                builder.setNegativeButton("取消", null);
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // PubTools.callPhone receives only the context; the number
                                        // to call is decided inside it.
                                        PubTools.callPhone(mContext);
                                    }
                                });
                                builder.show();
                                ToastUtils.show(mContext, "正在审核");
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, so the tap appears to have no effect.
                    e.printStackTrace();
                }

            }

            //            请求异常后的回调方法
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Uses the application context, so the toast still shows if the activity has
                // finished.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            //            主动调用取消请求的回调方法
            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

//    获取评测相关内容
    private void getEvaluateReport() {
        // Fetches CMS-style content for the evaluate business type; it needs no user id.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appModule/content.do");
        params.addQueryStringParameter("BUSINESS_TYPE", "EVALUATE");
        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(jsonObject.optString("RESULT_OBJECT"));
                    int result_code = jsonObject.getInt("RESULT_CODE");
                    if (result_code == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (result_code == 0) {
                        Type type = new TypeToken<ContentBean>() {}.getType();
                        // contentBean is set only on success and otherwise keeps its earlier
                        // value.
                        contentBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure here leaves contentBean unchanged for the service dialog.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
