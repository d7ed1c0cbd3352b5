/*
 * Lists the user's evaluation reports in a ListView and routes a tap on a report to a screen
 * chosen by its status. onCreate prepares the loading layout, title and adapter, then requests the
 * report list; the response either fills the reportListBeans list behind the adapter or switches
 * the loading layout to its empty or error view. Tapping a report whose IF_READ is "0" also sends
 * a mark-read request that flips that flag locally on success. The empty view's button and one
 * bound layout open EvaluatingEditActivity, and the header's right button opens
 * ChoEvaluatingWayActivity.
 */
package com.zy.live.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.evaluating.ChoEvaluatingWayActivity;
import com.zy.live.activity.evaluating.EvaluatingEditActivity;
import com.zy.live.activity.evaluating.EvaluatingEditDetailsActivity;
import com.zy.live.activity.evaluating.EvaluatingMainActivity;
import com.zy.live.adapter.mine.MineEvaluateAdapter;
import com.zy.live.bean.ReportListBean;
import com.zy.live.pub.BaseActivity;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mine_evaluate)
public class MineEvaluateActivity extends BaseActivity {
    @ViewInject(R.id.mineEvaluateReportLView)
    private ListView mineEvaluateReportLView;
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    /**
     * Backing list created once in initView and handed to the adapter; responses append into this
     * same instance instead of replacing it, so notifyDataSetChanged is enough for the list to
     * show new items.
     */
    private List<ReportListBean> reportListBeans;
    private MineEvaluateAdapter mineAdapter;
    /**
     * Holds this activity so the anonymous listeners below can build Intents without writing
     * MineEvaluateActivity.this.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        // The empty layout's button can only be wired inside the inflate callback, which receives
        // the inflated view; the button opens EvaluatingEditActivity with no extras.
        vLoading.setEmpty(R.layout.view_mine_evaluate_empty);
        vLoading.setOnEmptyInflateListener(new LoadingLayout.OnInflateListener() {
            @Override
            public void onInflate(View inflate) {
                Button mineEvaluate_GoBtn = (Button) inflate.findViewById(R.id.mineEvaluate_GoBtn);
                mineEvaluate_GoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, EvaluatingEditActivity.class));
                    }
                });
            }
        });
        // The loading state stays up until getAlreadyEvaluateKM's callback swaps it for content,
        // empty or error.
        vLoading.showLoading();
        initTitle();
        // initView must run before initData: the list response writes into reportListBeans and
        // calls mineAdapter, and both are created in initView.
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.title_tv_04));
        setHeadRightButtonText("添加");
    }

    private void initView() {
        reportListBeans = new ArrayList<>();
        mineAdapter = new MineEvaluateAdapter(mContext, reportListBeans, sp);
        mineEvaluateReportLView.setAdapter(mineAdapter);
        mineAdapter.setMineEvaluateListListener(new MineEvaluateAdapter.MineEvaluateListListener() {
            @Override
            public void onClick(View v, ReportListBean reportListBean) {
                //是否已读
                if (reportListBean.getIF_READ().equals("0")) {
                    // The mark-read request is asynchronous, so navigation below goes ahead
                    // without waiting for its result.
                    updateReadType(reportListBean);
                }

                String KM_ID = reportListBean.getKM_ID();
                // Status picks the target screen: "D" opens EvaluatingMainActivity, "C" and "A"
                // open EvaluatingEditDetailsActivity, "E" opens EvaluatingEditActivity with the
                // reset extra set to true, and any other value opens the details screen with the
                // look-only extra set to true. Every branch passes KM_ID under the same key, so a
                // report with status "E" and KM_ID "7" starts the edit screen with "7" and the
                // reset flag.
                switch (reportListBean.getEVALUATION_STATUS()) {
                    case "D":
                        startActivity(new Intent(mContext, EvaluatingMainActivity.class)
                                .putExtra("evaluate_submit_sub_to_eidt", KM_ID));
                        break;
                    case "C":
                        startActivity(new Intent(mContext, EvaluatingEditDetailsActivity.class)
                                .putExtra("evaluate_submit_sub_to_eidt", KM_ID));
                        break;
                    case "E":
                        startActivity(new Intent(mContext, EvaluatingEditActivity.class)
                                .putExtra("evaluate_submit_sub_to_eidt", KM_ID)
                                .putExtra("evaluate_submot_is_reset_eidt", true));
                        break;
                    case "A":
                        startActivity(new Intent(mContext, EvaluatingEditDetailsActivity.class)
                                .putExtra("evaluate_submit_sub_to_eidt", KM_ID));
                        break;
                    default:
                        startActivity(new Intent(mContext, EvaluatingEditDetailsActivity.class)
                                .putExtra("evaluate_submit_sub_to_eidt", KM_ID)
                                .putExtra("evaluate_main_look_paper_not_edit", true));
                        break;
                }
            }
        });

    }

    private void initData() {
        // Retry from the error view re-issues the same list request.
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlreadyEvaluateKM();
            }
        });
        getAlreadyEvaluateKM();
    }

    /**
     * xUtils binds this method to both layout ids; a click on mineEvaluateIntoSchEvaluateRLayout
     * opens EvaluatingEditActivity with no extras, as the empty-view button does.
     */
    @Event({R.id.mineEvaluateIntoSchEvaluateRLayout, R.id.mineEvaluateIntoMarEvaluateRLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.mineEvaluateIntoSchEvaluateRLayout:
                startActivity(new Intent(this, EvaluatingEditActivity.class));
                break;
        }
    }

    @Override
    public void onHeadRightButtonClick(View v) {
        super.onHeadRightButtonClick(v);
        // Unlike the list taps, this start passes no KM_ID extra.
        startActivity(new Intent(this, ChoEvaluatingWayActivity.class));
    }

    private void getAlreadyEvaluateKM() {
        // USER_ID comes from the "loginid" entry, and the request actually sent is the one
        // SignUtil.getSign returns, not params itself.
        RequestParams params = new RequestParams("http://service.example/live_api/xbapi/appEvaluating/getReportList.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        RequestParams sign = SignUtil.getSign(params);

        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    // RESULT_CODE 0 marks success; any other code switches the layout to its error
                    // view.
                    if (jSONObject.getInt("RESULT_CODE") == 0) {
                        Type typeOfObject = new TypeToken<List<ReportListBean>>() {
                        }.getType();
                        List<ReportListBean> reportListBeans = new ArrayList<>();
                        // RESULT_OBJECT is fetched as a string and parsed by Gson into
                        // ReportListBean objects through the TypeToken's generic list type.
                        reportListBeans = GlobalVar.gson.fromJson(jSONObject.getString("RESULT_OBJECT"), typeOfObject);
                        // An empty array shows the empty view; otherwise items are appended to the
                        // activity's field, reached through MineEvaluateActivity.this because the
                        // local list has the same name, and the adapter redraws.
                        if (reportListBeans.size() == 0) {
                            vLoading.showEmpty();
                        } else {
                            MineEvaluateActivity.this.reportListBeans.addAll(reportListBeans);
                            mineAdapter.notifyDataSetChanged();
                            vLoading.showContent();
                        }
                    } else {
                        vLoading.showError();
                    }
                } catch (JSONException e) {
                    vLoading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure shows the text built by httpErrorMsg and the error view;
                // cancellation below only toasts and leaves the loading layout as it was.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
                vLoading.showError();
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

    /**
     * Tells the server that REPORT_ID was read. On RESULT_CODE 0 the tapped bean gets IF_READ "1"
     * and the adapter redraws, so a later tap on that bean skips this request; any failure only
     * logs or toasts and leaves IF_READ at "0".
     */
    private void updateReadType(final ReportListBean reportListBean) {
        RequestParams params = new RequestParams("http://service.example/live_api/xbapi/appEvaluating/updateReadType.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("REPORT_ID", reportListBean.getREPORT_ID());
        RequestParams sign = SignUtil.getSign(params);

        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jSONObject = new JSONObject(result);
                    if (jSONObject.getInt("RESULT_CODE") == 0) {
                        reportListBean.setIF_READ("1");
                        mineAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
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
