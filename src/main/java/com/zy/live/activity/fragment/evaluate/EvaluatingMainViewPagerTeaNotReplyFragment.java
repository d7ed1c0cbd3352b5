/*
 * Loads and shows the evaluation report status for one subject, and lets the user act on that
 * status. When the view is created, the subject bean is read from the fragment arguments and a
 * signed GET request asks for its report. The response fills the text views from the first report
 * entry and stores the report list in a field. Tapping the paper label reads that same stored list
 * to decide which screen to open, so the tap does nothing until a successful response has arrived.
 * A second button opens a confirmation dialog that hands a phone number to the dialer, and page
 * start and end are reported to analytics on resume and pause.
 */
package com.zy.live.activity.fragment.evaluate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.evaluating.EvaluatingEditActivity;
import com.zy.live.activity.evaluating.EvaluatingEditDetailsActivity;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.ReportBean;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_evaluating_main_tea_not_reply)
public class EvaluatingMainViewPagerTeaNotReplyFragment extends BaseFragment {
    /**
     * The same TAG is passed to both onPageStart and onPageEnd, so each start and end pair refers
     * to one page name.
     */
    public static final String TAG = "EvaluatingMainViewPagerTeaNotReplyFragment";
    private Context mContext;
    @ViewInject(R.id.evaluateMainFragmentTextTypeTV)
    private TextView evaluateMainFragmentTextTypeTV;
    @ViewInject(R.id.evaluateMainFragmentPaperSourceTV)
    private TextView evaluateMainFragmentPaperSourceTV;
    @ViewInject(R.id.evaluateMainFragmentTimeTV)
    private TextView evaluateMainFragmentTimeTV;
    @ViewInject(R.id.evaluateMainFragmentpaper1TV)
    private TextView evaluateMainFragmentpaper1TV;
    @ViewInject(R.id.evaluateMainFragmentReportTV)
    private TextView evaluateMainFragmentReportTV;
    @ViewInject(R.id.evaluateMainFragmentPaperPicTV)
    private TextView evaluateMainFragmentPaperPicTV;
    /**
     * Set in initData. Its KM_ID goes into the request and both Intent extras, and its KM_NAME
     * goes into the displayed texts.
     */
    private AlreadyEvaluateSubBean alreadyBean;
    private ReportBean reportBean;
    /**
     * Written only by the response callback, which replaces it on each successful load. Read by
     * the paper-label click handler.
     */
    private ArrayList<ReportBean.ReportList> reportListBeans;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity serves as the context for the dialog, the Intents and toasts in this
        // fragment.
        mContext = getActivity();
        initView();
        // initData must run after the arguments exist, because the request it starts needs the
        // bean's KM_ID.
        initData();
    }

    private void initData() {
        // The key must match the one used by whoever created this fragment's arguments.
        alreadyBean = getArguments().getParcelable("EVALUATE_MAIN_TO_TRANSMIT_SUB_BEAN");
        getEvaluateReport();
    }

    private void initView() {
    }

    @Event({R.id.evaluateMainFragmentPaperPicTV,R.id.evaluateMainContaceCustomerServiceBtn})
    private void onViewClickListener(View view){
        // Runs before either action, so the keyboard is hidden whichever view was tapped.
        hideSoftInputView();
        switch (view.getId()){
            // reportListBeans is set only after a RESULT_CODE 0 response, and only its first entry
            // is read; before that, or with an empty list, the tap does nothing. Status "1" or "3"
            // opens the details screen; "2" reopens the editor with the reset flag; any other
            // status does nothing.
            case R.id.evaluateMainFragmentPaperPicTV:
                if (reportListBeans == null || reportListBeans.isEmpty()) {
                    break;
                }
                String statusStr = reportListBeans.get(0).getPIC_STATUS().toString();
                if (StringUtils.isEquals(statusStr,"1") || StringUtils.isEquals(statusStr,"3")){
                    startActivity(new Intent(mContext, EvaluatingEditDetailsActivity.class).putExtra("evaluate_submit_sub_to_eidt",alreadyBean.getKM_ID().toString()));//查看评测详情，查看试卷
                }else if (StringUtils.isEquals(statusStr,"2")){
                    // Example: with status "2", this opens the editor with the subject's KM_ID and
                    // the reset flag true.
                    startActivity(new Intent(mContext, EvaluatingEditActivity.class).putExtra("evaluate_submit_sub_to_eidt", alreadyBean.getKM_ID().toString()).putExtra("evaluate_submot_is_reset_eidt",true));// 上传试卷
                }
                break;
            case R.id.evaluateMainContaceCustomerServiceBtn:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("");
                builder.setMessage((getResources().getString(R.string.evaluate_edit_submit_tv_2)));
                // A null listener means Cancel only dismisses the dialog.
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fixed number string is passed unchanged to call().
                        call("10000000000 ");//填入目标手机号
                    }
                });
                builder.show();
                break;
        }
    }

    private void call(String number){/*拨打电话函数*/
        // ACTION_DIAL opens the dialer with the number filled in. The user still has to press
        // call, so no call is placed from here.
        Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // The new-task flag makes the dialer start as its own task rather than on this activity's
        // stack.
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void getEvaluateReport() {//获取评测报告
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appEvaluating/getReport.do");
        // The stored login id is sent as USER_ID, or an empty string if none was saved.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KM_ID", alreadyBean.getKM_ID().toString());
        params.addQueryStringParameter("CREATE_TYPE", "2");
        // Signing happens after every query parameter has been added. The request then uses the
        // object returned by SignUtil.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    LogUtil.d(json.optString("RESULT_OBJECT"));
                    // A missing or non-integer RESULT_CODE throws JSONException, which is caught
                    // below, so nothing on screen changes.
                    int resultCode = json.getInt("RESULT_CODE");
                    // Code 1 only shows a retry toast. Codes other than 0 and 1 are ignored.
                    if (resultCode == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (resultCode == 0) {
                        Type type = new TypeToken<ReportBean>() {
                        }.getType();
                        // Gson parses the RESULT_OBJECT string into a ReportBean through the
                        // TypeToken's type.
                        reportBean = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), type);
                        reportListBeans = (ArrayList<ReportBean.ReportList>) reportBean.getReportList();
                        // Every field shown comes from the first report entry only; an empty list
                        // leaves the views unchanged.
                        if (reportListBeans.isEmpty()) {
                            return;
                        }
                        evaluateMainFragmentTextTypeTV.setText(reportListBeans.get(0).getPAPER_NAME());
                        evaluateMainFragmentPaperSourceTV.setText(reportListBeans.get(0).getSCORE().toString());
                        // This default text stays when the status is not "1", "2" or "3". Status
                        // "1" writes the same text again, while "2" and "3" overwrite it.
                        evaluateMainFragmentTimeTV.setText("预计" + reportListBeans.get(0).getEVALUATION_DATE().toString() + "可查看报告，请耐心等待");
                        String nickName = sp.getString("loginnickname", "");
                        evaluateMainFragmentReportTV.setText(nickName + "的" + reportListBeans.get(0).getNJ_NAME().toString() + alreadyBean.getKM_NAME() + "测评报告");
                        // These status branches use the same values as the click handler: "1"
                        // shows View in blue, "2" shows Not uploaded in red, and "3" shows
                        // Rejected in green.
                        String statusStr = reportListBeans.get(0).getPIC_STATUS().toString();
                        if (StringUtils.isEquals(statusStr, "1")) {//已收到测评申请，试卷正在分析中。
                            evaluateMainFragmentTimeTV.setText("预计" + reportListBeans.get(0).getEVALUATION_DATE().toString() + "可查看报告，请耐心等待");
                            evaluateMainFragmentpaper1TV.setText("已收到评测申请，试卷正在分析中。");
                            evaluateMainFragmentPaperPicTV.setText("查看");
                            evaluateMainFragmentPaperPicTV.setTextColor(Color.BLUE);
                        } else if (StringUtils.isEquals(statusStr, "2")) {//试卷照片未上传完整，请上传重拍试卷，可获得更全面的评测报告。
                            evaluateMainFragmentTimeTV.setText("请上传试卷完善评测，可获得更全面的评测报告。");
                            evaluateMainFragmentpaper1TV.setText(alreadyBean.getKM_NAME() + "评测提交成功。有试卷未上传！");
                            evaluateMainFragmentPaperPicTV.setText("未上传");
                            evaluateMainFragmentPaperPicTV.setTextColor(Color.RED);
                        } else if (StringUtils.isEquals(statusStr, "3")) {//被驳回给出原因
                            evaluateMainFragmentTimeTV.setText("上传的"+alreadyBean.getKM_NAME()+"（科目）评测照片比较模糊，");
                            evaluateMainFragmentpaper1TV.setText("再拍一张更清晰的吧！");
                            evaluateMainFragmentPaperPicTV.setText("被驳回");
                            evaluateMainFragmentPaperPicTV.setTextColor(Color.GREEN);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response only prints the stack trace. Fields and views keep
                    // their previous values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception message is shown with the application context, so the toast does
                // not depend on this fragment still being attached.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request is reported with a toast, and the views are left unchanged.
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
        // Marks this page as visible for analytics. It is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
