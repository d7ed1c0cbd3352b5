/*
 * Answer-sheet page for a paper record. onCreate reads PaperID and a numeric TYPE, and initView
 * decides whether the submit button is shown. answerCard loads grouped questions, numbers them
 * 1..n across all groups and keeps EVALUATION_ID. Tapping submit scans the shared list for items
 * whose IS_T is "0" and asks for confirmation if any are found. endAnswer then submits, and on
 * success routes by TYPE to a web result page or to DoProblemReportActivity with REPORT "1", posts
 * a close event and finishes.
 */
package com.zy.live.activity.doProblem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.zy.live.R;
import com.zy.live.activity.other.LocalWebActivity;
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
import java.util.Date;
import java.util.Iterator;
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
 答题卡页面
 */
@ContentView(R.layout.activity_do_problem_sheet)
public class DoProblemSheetActivity extends BaseActivity {

    //上下文
    private Context mContext;
    /**
     * Shown in its content state from onCreate; no request here changes it.
     */
    @ViewInject(R.id.loading)
    private LoadingLayout loading;
    //填充ListView ID
    @ViewInject(R.id.doProblemSheet_LLView)
    private LinearListView listView;
    //底部交卷按钮
    @ViewInject(R.id.doProblemSheet_botom_Btn)
    private StateButton doProblemSheet_botom_Btn;

    //适配器
    private DoProblemSheetParentAdapter myAdapter;
    //listView填充data
    private List<DoProblemSheetBean> list;
    /**
     * Parsed with Integer.parseInt, so the TYPE extra must be a decimal integer string or onCreate
     * throws NumberFormatException.
     */
    int TYPE; //做题类型 1为在线考试
    /**
     * Sent as RECORD_ID in both requests and passed on as ID to the report page.
     */
    String PaperID = "";//试卷ID
    /**
     * Set from the answer-card response and read only when building the online-exam URL in
     * endAnswer; it stays "" until the card loads.
     */
    String EVALUATION_ID="";//考试ID
    /**
     * A request code that answerCard and endAnswer each recompute before use, with different
     * mappings from TYPE.
     */
    int types = 0;//请求类型
    private String  KEY_VALUE="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = DoProblemSheetActivity.this;
        loading.showContent();

        // getStringExtra gives null when the extra is absent, and that value is then sent as
        // RECORD_ID.
        PaperID = getIntent().getStringExtra("PaperID");
        TYPE = Integer.parseInt(getIntent().getStringExtra("TYPE"));
        initTitle();
        initView();
        initData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle(R.string.title_tv_40);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Only PARSING "2" shows the submit button; any other value hides it, so the submit flow
        // cannot be reached.
        if (StringUtils.isEquals(getIntent().getStringExtra("PARSING"),"2")){
            if (TYPE != 1) {
                //提交并解析
                doProblemSheet_botom_Btn.setText(R.string.doProblemSheet_online_tv_06);
            } else {
                //在线考试 交卷
                doProblemSheet_botom_Btn.setText(R.string.doProblemSheet_online_tv_02);
            }
        }else {
            doProblemSheet_botom_Btn.setVisibility(View.GONE);
        }

        list = new ArrayList<>();
        // The adapter receives the raw TYPE string extra, not the parsed int.
        myAdapter = new DoProblemSheetParentAdapter(mContext, list, true,getIntent().getStringExtra("TYPE"));
        listView.setAdapter(myAdapter);
    }

    /**
     * 初始化data
     */
    private void initData() {
        //获取答题卡
        answerCard();
    }

    @Event({R.id.doProblemSheet_botom_Btn})
    private void onViewClickListener(View view){
        //隐藏键盘
        hideSoftInputView();
        switch (view.getId()){
            case R.id.doProblemSheet_botom_Btn:
                //判断是否答完所有题
                boolean isEntiretyWhether = true;
                // The inner break leaves only the current group; later groups are still scanned,
                // but the flag never returns to true, so the result is unchanged.
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    DoProblemSheetBean listsBean = (DoProblemSheetBean) it.next();
                    List<DoProblemSheetBean.SheetChild> sub = listsBean.getLIST();
                    for (int i = 0; i < sub.size(); i++) {
                        // An item whose IS_T equals "0" counts as unanswered.
                        if (sub.get(i).getIS_T().equals("0")){
                            isEntiretyWhether = false;
                            break;
                        }
                    }
                }
                // If every item is answered, endAnswer runs at once; otherwise a confirmation
                // dialog is shown first.
                if (isEntiretyWhether){
                    //交卷
                    endAnswer();
                }else {
                    //确定是否交卷弹窗
                    AlertDialog.Builder builder  = new AlertDialog.Builder(mContext);
                    // The negative button has a null listener, so it only dismisses the dialog and
                    // nothing is submitted.
                    builder.setMessage(getResources().getString(R.string.doProblemSheet_online_tv_03));
                    //取消
                    builder.setNegativeButton(getResources().getString(R.string.doProblemSheet_online_tv_04), null);
                    //确定
                    builder.setPositiveButton(getResources().getString(R.string.doProblemSheet_online_tv_05), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //交卷
                            endAnswer();
                        }
                    });
                    builder.show();
                }
                break;
        }
    }

    /**
     * 获取答题卡
     */
    private void answerCard(){
        // Types 25, 16 and 22 send code 2 and all others send 1; for example, TYPE 23 sends 1.
        if (TYPE != 25 && TYPE != 16 && TYPE != 22 ){
            types = 1;
        }else{
            types = 2;
        }
        RequestParams params=new RequestParams("http://api.example/live_api/wbapi/examination/answerCard.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("RECORD_ID", PaperID);
        params.addQueryStringParameter("TYPE", String.valueOf(types));
        RequestParams newParms = SignUtil.getSign(params);
        x.http().get(newParms, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<List<DoProblemSheetBean>>() {}.getType();
                        JSONObject objects = new JSONObject(obj.getString("RESULT_OBJECT"));
                        // A missing EVALUATION_ID, KEY_VALUE or RLIST key throws JSONException,
                        // which is printed and leaves the sheet empty.
                        EVALUATION_ID = objects.getString("EVALUATION_ID");
                        KEY_VALUE = objects.getString("KEY_VALUE");
                        String data = objects.getString("RLIST");
                        List<DoProblemSheetBean> data2 = GlobalVar.gson.fromJson(data, type);
                        // Numbering continues across groups: groups of 3 and 2 items get 1, 2, 3
                        // and then 4, 5. It runs before addAll, so the adapter sees the numbers.
                        int position=1;
                        //按顺序给每道题设置序号 ITEM_ORDER
                        for (Iterator it = data2.iterator(); it.hasNext(); ) {
                            DoProblemSheetBean listsBean = (DoProblemSheetBean) it.next();
                            List<DoProblemSheetBean.SheetChild> sub = listsBean.getLIST();
                            for (int i = 0; i < sub.size(); i++) {
                                sub.get(i).setITEM_ORDER(String.valueOf(position));
                                position++;
                            }
                        }
                        //填充数据
                        list.addAll(data2);
                        // The loaded groups are appended to the list the adapter holds; answerCard
                        // runs once from onCreate.
                        myAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(mContext, obj.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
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
     * 结束答题
     */
    private void endAnswer(){
        // This mapping differs from answerCard's: 25 sends 2, 1 sends 1, and all others send 3.
        // For example, TYPE 16 sends 2 for the card but 3 here.
        if (TYPE == 25){
            types = 2;
        }else if (TYPE == 1){
            types = 1;  //在线考试
        }else{
            types = 3;
        }
        RequestParams params=new RequestParams("http://api.example/live_api/wbapi/examination/endAnswer.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("RECORD_ID", PaperID);
        params.addQueryStringParameter("TYPE", String.valueOf(types));
        RequestParams newParms = SignUtil.getSign(params);
        x.http().get(newParms, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    //交卷结果
                    int code = obj.getInt("RESULT_CODE");
                    //code为1报错，code为0成功
                    if (code == 1){
                        // Code 1 shows the server message; codes other than 0 and 1 are ignored
                        // and the page stays open.
                        ToastUtils.show(mContext, obj.getString("RESULT_MSG"));
                    }else if(code==0) {
                        // Types 16, 22, 23, 24 and 25 open the report page with REPORT "1", which
                        // shows its bottom buttons. Any other type except 1 opens nothing but
                        // still posts the close event and finishes.
                        switch (TYPE) {
                            case 1:     //在线考试
                                // The query carries fixed TYPE and TERMINAL_TYPE values, the
                                // current time in milliseconds, the stored user id and the
                                // EVALUATION_ID from the answer card.
                                String url = "http://h5.example/H5/app/online.html?" + "TYPE=APP" + "&TERMINAL_TYPE=ANDROID" + "&tm=" + new Date().getTime() +
                                        "&USER_ID=" + sp.getString("loginid", "") + "&EVALUATION_ID=" + EVALUATION_ID;
                                startActivity(new Intent(mContext, LocalWebActivity.class)
                                        .putExtra("type","2")
                                        .putExtra("urlPath", url)
                                        .putExtra("module", "3"));
                                break;
                            case 16:
                                //进入报告页面
                                startActivity(new Intent(mContext, DoProblemReportActivity.class)
                                        .putExtra("ID", PaperID)
                                        .putExtra("TYPE", "16")
                                        .putExtra("REPORT", "1"));
                                break;
                            case 22:
                                //进入报告页面
                                startActivity(new Intent(mContext, DoProblemReportActivity.class)
                                        .putExtra("ID", PaperID)
                                        .putExtra("TYPE", "22")
                                        .putExtra("REPORT", "1"));
                                break;
                            case 23:
                                //进入报告页面
                                startActivity(new Intent(mContext, DoProblemReportActivity.class)
                                        .putExtra("ID", PaperID)
                                        .putExtra("TYPE", "23")
                                        .putExtra("REPORT", "1"));
                                break;
                            case 24:
                                //进入报告页面
                                startActivity(new Intent(mContext, DoProblemReportActivity.class)
                                        .putExtra("ID", PaperID)
                                        .putExtra("TYPE", "24")
                                        .putExtra("REPORT", "1"));
                                break;
                            case 25:
                                //进入报告页面
                                startActivity(new Intent(mContext, DoProblemReportActivity.class)
                                        .putExtra("ID", PaperID)
                                        .putExtra("TYPE", "25")
                                        .putExtra("REPORT", "1"));
                                break;
                        }
                        // Posted on every code-0 result, before this page finishes, for any
                        // subscriber of DoProblemSheetClosePageRefreshEvent.
                        EventBus.getDefault().post(new PubEvents.DoProblemSheetClosePageRefreshEvent());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                // Failures only toast, and the page stays open, so the button can be tapped again.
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
     * Any DoProblemRefreshEvent closes this page regardless of its index; the report page handles
     * the same event type under its own conditions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.DoProblemRefreshEvent doProblemRefreshEvents){
        //收到刷新事件后关闭当前页面
        finish();
    }
}
