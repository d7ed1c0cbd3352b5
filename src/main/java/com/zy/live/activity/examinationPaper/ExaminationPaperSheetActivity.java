/*
 * Shows an answer sheet, with questions grouped and numbered in one sequence, for an exam paper or
 * a generated practice paper, chosen by the TYPE extra. For TYPE 25, the sheet of the paper id
 * passed in is fetched directly. For 16 and 22, a paper is first generated on the server, its
 * returned id replaces PaperID, and then the sheet is fetched. The bottom button's label comes
 * from ANS_TITLE. Its action depends on ANS_TITLE and TYPE: it either registers the exam start
 * before opening the answering screen, or opens that screen directly. The activity closes itself
 * when a DoProblemRefreshEvent is delivered.
 */
package com.zy.live.activity.examinationPaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.zy.live.R;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.adapter.DoProblemSheetParentAdapter;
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

@ContentView(R.layout.activity_do_problem_sheet)
public class ExaminationPaperSheetActivity extends BaseActivity {
    private Context mContext;
    int TYPE;//习题类型
    /**
     * Starts as the ID extra and, for TYPE 16 or 22, is replaced by the id of the generated paper.
     * It is sent as RECORD_ID for the sheet and passed on as ID to the answering screen.
     */
    String PaperID = "";
    /**
     * Filled from the answer-card response.
     */
    String EVALUATION_ID = "";
    int types = 0;//TYPE == 25 || 16 ||22 则传2 否则传1
    private String resource_id = "";//试卷树资源id
    /**
     * The value "1" selects the first button label and the TYPE-dependent start path; any other
     * value uses the other label and the plain TYPE 25 launch.
     */
    private String ANS_TITLE = "";
    /**
     * Sent as ID when registering the exam start.
     */
    private String EXAM_ID = "";
    private String KM_ID = "";//科目ID

    @ViewInject(R.id.loading)
    private LoadingLayout loading;
    @ViewInject(R.id.doProblemSheet_LLView)
    private LinearListView listView;
    @ViewInject(R.id.doProblemSheet_botom_Btn)
    private StateButton doProblemSheet_botom_Btn;

    private List<DoProblemSheetBean> list;
    private DoProblemSheetParentAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        mContext = this;
        // The content layout is shown at once, with no loading state; the list fills in when the
        // answer card arrives.
        loading.showContent();
        PaperID = getIntent().getStringExtra("ID");
        resource_id = getIntent().getStringExtra("RESOURCE_ID");
        // The TYPE extra must be a decimal string, because Integer.parseInt throws on null or
        // non-numeric text.
        TYPE = Integer.parseInt(getIntent().getStringExtra("TYPE"));

        EXAM_ID = getIntent().getStringExtra("EXAM_ID");
        ANS_TITLE = getIntent().getStringExtra("ANS_TITLE");
        KM_ID = getIntent().getStringExtra("KM_ID");

        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_40);
    }

    private void initView() {
        // ANS_TITLE must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (ANS_TITLE) {
            case "1":
                doProblemSheet_botom_Btn.setText(R.string.doProblemSheet_online_tv_07);
                break;
            default:
                doProblemSheet_botom_Btn.setText(R.string.doProblemSheet_online_tv_08);
                break;
        }

        list = new ArrayList<>();
        myAdapter = new DoProblemSheetParentAdapter(mContext, list, false, String.valueOf(TYPE));
        listView.setAdapter(myAdapter);
    }

    private void initData() {
        // Any TYPE other than 25, 16 or 22 loads nothing, and the sheet stays empty.
        switch (TYPE) {
            case 25:
                answerCard();
                break;
            case 16:
                createTestPaper();
                break;
            case 22:
                createTestPaper();
                break;
        }
    }

    @Event(value = {R.id.doProblemSheet_botom_Btn})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.doProblemSheet_botom_Btn:
                // With ANS_TITLE "1", TYPE 25 goes through examPaperStart, while 16 and 22 open
                // the answering screen at once with their own TYPE. Other TYPE values do nothing.
                switch (ANS_TITLE) {
                    case "1":
                        switch (TYPE) {
                            case 25:
                                examPaperStart();
                                break;
                            case 16:
                            case 22:
                                startActivity(new Intent(mContext, DoProblemActivity.class)
                                        .putExtra("ID", PaperID)
                                        .putExtra("TYPE", String.valueOf(TYPE)));
                                break;
                        }
                        break;
                    default:
                        // With any other ANS_TITLE, the answering screen opens as TYPE 25 whatever
                        // TYPE is.
                        startActivity(new Intent(mContext, DoProblemActivity.class)
                                .putExtra("ID", PaperID)
                                .putExtra("TYPE", "25"));
                        break;
                }
                break;
        }
    }

    /**
     * 生成试卷
     */
    private void createTestPaper() {
        // Sends the user id, the grade and login values from preferences, the subject, TYPE and
        // the tree resource id, together with fixed TREE_TYPE and ANDU values, signed by SignUtil.
        RequestParams entity = new RequestParams("http://api.live-app.example/live_api/wbapi/examination/createTestPaper.do");
        entity.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        entity.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        entity.addQueryStringParameter("KM_ID", KM_ID);
        entity.addQueryStringParameter("TYPE", String.valueOf(TYPE));
        entity.addQueryStringParameter("TREE_TYPE", "5");
        entity.addQueryStringParameter("ANDU", "1");
        entity.addQueryStringParameter("ID", resource_id);
        entity = SignUtil.getSign(entity);

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int RESULT_CODE = jo.getInt("RESULT_CODE");
                    switch (RESULT_CODE) {
                        case 0:
                            JSONObject jObject = new JSONObject(jo.getString("RESULT_OBJECT"));
                            // PaperID must be set before answerCard runs, because answerCard sends
                            // it as RECORD_ID.
                            PaperID = jObject.getString("ID");
                            answerCard();
                            break;

                        default:
                            // Any non-zero code shows the server message, and no sheet is
                            // requested.
                            ToastUtils.show(mContext, jo.getString("RESULT_MSG"));
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the sheet stays empty.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /*------------------------获取答题卡-----------------------------------*/

    private void answerCard() {
        // All three TYPE values that reach this method in the shown flows give types 2.
        if (TYPE == 25 || TYPE == 16 || TYPE == 22) {
            types = 2;
        } else {
            types = 1;
        }
        RequestParams entity = new RequestParams("http://api.live-app.example/live_api/wbapi/examination/answerCard.do");
        entity.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        entity.addQueryStringParameter("RECORD_ID", PaperID);
        entity.addQueryStringParameter("TYPE", String.valueOf(types));
        entity = SignUtil.getSign(entity);

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int RESULT_CODE = jo.getInt("RESULT_CODE");
                    switch (RESULT_CODE) {
                        // Only code 1 counts as failure; every other code is parsed as a sheet.
                        case 1://获取失败
                            ToastUtils.show(mContext, jo.getString("RESULT_MSG"));
                            break;

                        default://获取成功
                            Type type = new TypeToken<List<DoProblemSheetBean>>() {
                            }.getType();
                            JSONObject jObject = new JSONObject(jo.getString("RESULT_OBJECT"));
                            EVALUATION_ID = jObject.getString("EVALUATION_ID");
                            String RLIST = jObject.getString("RLIST");
                            List<DoProblemSheetBean> list2 = GlobalVar.gson.fromJson(RLIST, type);

                            // Numbering runs on across groups rather than restarting. For example,
                            // groups with 3 and 2 questions get orders 1, 2, 3 and then 4, 5.
                            int itemOrder = 1;
                            for (DoProblemSheetBean bean : list2) {
                                List<DoProblemSheetBean.SheetChild> beanList = bean.getLIST();
                                for (DoProblemSheetBean.SheetChild childBean : beanList) {
                                    childBean.setITEM_ORDER(String.valueOf(itemOrder));
                                    itemOrder++;
                                }
                            }
                            // Rows are appended without clearing, so each call adds to whatever
                            // the list already holds.
                            list.addAll(list2);
                            myAdapter.notifyDataSetChanged();
                            break;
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
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void examPaperStart() {
        // Registers the start of the exam with EXAM_ID as ID. Only code 0 opens the answering
        // screen, using PaperID with TYPE 25; code 1 shows the server message, and other codes do
        // nothing.
        RequestParams entity = new RequestParams("http://api.live-app.example/live_api/wbapi/exam/examPaperStart.do");
        entity.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        entity.addQueryStringParameter("ID", String.valueOf(EXAM_ID));
        entity = SignUtil.getSign(entity);

        x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int RESULT_CODE = jo.getInt("RESULT_CODE");
                    switch (RESULT_CODE) {
                        case 1:
                            ToastUtils.show(mContext, jo.getString("RESULT_MSG"));
                            break;
                        case 0:
                            startActivity(new Intent(mContext, DoProblemActivity.class)
                                    .putExtra("ID", PaperID)
                                    .putExtra("TYPE", "25"));
                            break;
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
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    //------------------------------Event-------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemRefreshEvent obj) {
        // Closes the sheet on the main thread once the answering flow posts a refresh event.
        finish();
    }
}
