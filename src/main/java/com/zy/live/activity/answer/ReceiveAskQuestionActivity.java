/*
 * Shows a paged list of questions the logged-in user can receive, and lets them accept one or open
 * its details. onCreate calls initData, which runs getTeaRoleState; that request stores the role
 * flags, builds the adapter around the shared list and then calls getTeaAnswerList, which appends
 * each page to that list. Pull-to-refresh restarts from page 1 and load-more asks for the next
 * page. Both go through the role request first while teaRoleBean is still null. receiveAnswerr
 * asks the server to accept a question and removes its row depending on the returned TYPE. A
 * refresh event reloads the first page and replaces the rows.
 */
package com.zy.live.activity.answer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.adapter.ReceiveAskQuestionAdapter;
import com.zy.live.bean.AnswerDetailsTeaRoleBean;
import com.zy.live.bean.ReceiveAskQuestionBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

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
 * 接收提问
 */
@ContentView(R.layout.activity_answer_receive_ask_question)
public class ReceiveAskQuestionActivity extends BaseActivity {

    /**
     * Switches the page between loading, empty and content states: loading from onCreate, empty
     * when TOTAL is zero or nothing has been loaded, content once rows exist.
     */
    @ViewInject(R.id.receiveAskQuestionLLayout)
    private LoadingLayout vLoading;//加载页面
    private Context mContext;
    /**
     * page is sent as STAR and starts at 1, rows is the page size sent as NUMBER, and total holds
     * the server's TOTAL, which is compared with list.size() to decide whether more pages exist.
     */
    private int page = 1;
    private int rows = 10;
    private int total = 0;
    /**
     * The adapter is given this same list object, so code changes it in place and then calls
     * notifyDataSetChanged; click positions index into it.
     */
    private List<ReceiveAskQuestionBean.AnsList> list;//回复问题列表
    /**
     * Null until the first successful role response; whether it is set decides if refresh and
     * load-more fetch the list directly or fetch the role first.
     */
    private AnswerDetailsTeaRoleBean teaRoleBean;//角色状态类
    private ReceiveAskQuestionAdapter myAdapter;
    /**
     * The list is not cleared when the event arrives, so old rows stay visible until the next
     * successful list response clears them just before appending.
     */
    private boolean isEventBusRefrush = false;//收到刷新事件后需清空列表

    //控件加载
    @ViewInject(R.id.receiveAskQuestionSRLFinal)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    @ViewInject(R.id.receiveAskQuestionLLView)
    private ListViewFinal receiveAskQuestionLLView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields and binds the @Event method; vLoading and the list views
        // are used right after, so this must come first.
        x.view().inject(this);
        mContext = this;
        vLoading.showLoading();
        initTitle();
        initView();
        initData();
    }

    //初始化标题
    private void initTitle() {
        setTitle(R.string.title_tv_28);
    }

    //初始化控件
    private void initView() {
        list = new ArrayList<>();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Once the role is known, the list is emptied and redrawn at once so the page-1
                // response fills it from scratch; otherwise the role request loads the list after
                // it finishes.
                if (null != teaRoleBean) {
                    page = 1;
                    list.clear();
                    // myAdapter is created in getTeaRoleState in the same success handler that
                    // sets teaRoleBean.
                    myAdapter.notifyDataSetChanged();
                    getTeaAnswerList();
                } else {
                    getTeaRoleState();
                }
            }
        });

        receiveAskQuestionLLView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (null != teaRoleBean) {
                    // Example: after page 1 (10 rows) is shown, scrolling to the end sends STAR=2
                    // and appends the result.
                    page += 1;
                    getTeaAnswerList();
                }else {
                    // page still advances here, so the list request chained after the role
                    // response asks for the next page.
                    page += 1;
                    getTeaRoleState();
                }
            }
        });
    }

    private void initData() {
        page = 1;
        getTeaRoleState();
    }

    /**
     * Only the toolbar back button has an action; the other bound views just hide the keyboard.
     */
    @Event(value = {R.id.toolbarLeftRLayout, R.id.toolbarRightRLayout,R.id.receiveAskQuestionLLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            default:
                break;
        }
    }

    //获取回答列表
    private void getTeaAnswerList() {
        RequestParams params = new RequestParams("http://app.example/live_api/api/appAnswer/findAnswerC.do");
        // The user id comes from sp under "loginid" and defaults to an empty string.
        params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
        params.addQueryStringParameter("STAR", String.valueOf(page));
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));
        // The three role flags are forwarded exactly as the role response returned them.
        params.addQueryStringParameter("IS_T", teaRoleBean.getIS_T());
        params.addQueryStringParameter("IS_F", teaRoleBean.getIS_F());
        params.addQueryStringParameter("IS_K", teaRoleBean.getIS_K());
        // The request returned by SignUtil.getSign is the one sent; the unsigned params are not
        // used after this.
        RequestParams sign = SignUtil.getSign(params);

        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject j = new JSONObject(result);
                    // A non-zero RESULT_CODE returns without touching the list; onFinished still
                    // runs afterwards.
                    if (j.getInt("RESULT_CODE") != 0) return;
                    Type type = new TypeToken<ReceiveAskQuestionBean>() {
                    }.getType();
                    List<ReceiveAskQuestionBean.AnsList> list1 = new ArrayList<>();
                    JSONObject obj = new JSONObject(j.getString("RESULT_OBJECT"));
                    // TOTAL is read before parsing the bean; when it is zero the empty view is
                    // shown and the method returns before the list or isEventBusRefrush are
                    // changed.
                    int t = obj.getInt("TOTAL");
                    if(t == 0){
                        vLoading.showEmpty();
                        return;
                    }

                    ReceiveAskQuestionBean recommendBean = GlobalVar.gson.fromJson(j.getString("RESULT_OBJECT"), type);
                    // total is parsed from the bean's string TOTAL field, so a non-numeric value
                    // would throw NumberFormatException, which the JSONException catch does not
                    // handle.
                    total = Integer.parseInt(recommendBean.getTOTAL());
                    list1 = recommendBean.getLIST();
                    if (isEventBusRefrush) {
                        list.clear();
                        isEventBusRefrush = false;
                    }
                    list.addAll(list1);

                    // Example: total 25, rows 10: after pages 1 and 2 the list holds 20 < 25, so
                    // load-more stays on; page 3 adds 5, the list reaches 25 and load-more is
                    // switched off with its footer hidden. An empty page also stops loading more.
                    if (list.size() >= total || list1.isEmpty()) {
                        receiveAskQuestionLLView.setHasLoadMore(false);
                        receiveAskQuestionLLView.setNoLoadMoreHideView(true);
                    } else {
                        receiveAskQuestionLLView.setHasLoadMore(true);
                    }
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    if (list.size() == 0) {
                        vLoading.showEmpty();
                    } else {
                        vLoading.showContent();
                        myAdapter.notifyDataSetChanged();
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
                // onFinished runs after success, error or cancel, so the refresh spinner is
                // stopped and the empty view is shown whenever no rows are loaded.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (list.isEmpty()) {
                    vLoading.showEmpty();
                }
            }
        });
    }

    //获取角色状态 根据教师角色显示和隐藏按钮
    public void getTeaRoleState() {

        // Role lookup for the logged-in user, with ROLE_TYPE fixed to "1".
        RequestParams params = new RequestParams("http://app.example/live_api/api/appUserinfo/getUserType.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ROLE_TYPE", "1");
        RequestParams sign = SignUtil.getSign(params);

        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject j = new JSONObject(result);
                    if (j.getInt("RESULT_CODE") != 0) return;
                    Type type = new TypeToken<AnswerDetailsTeaRoleBean>() {
                    }.getType();
                    teaRoleBean = GlobalVar.gson.fromJson(j.getString("RESULT_OBJECT"), type);

                    // The adapter's last argument is true only when IS_T parses to 1; it is false
                    // for any other number.
                    if (Integer.parseInt(teaRoleBean.getIS_T()) == 1) {
                        // The adapter gets the shared list, so later additions and removals show
                        // up after notifyDataSetChanged.
                        myAdapter = new ReceiveAskQuestionAdapter(mContext, list, imageLoader, options, true);
                    } else {
                        myAdapter = new ReceiveAskQuestionAdapter(mContext, list, imageLoader, options, false);
                    }
                    // Each successful role response builds and attaches a new adapter, including
                    // after a refresh event.
                    receiveAskQuestionLLView.setAdapter(myAdapter);
                    myAdapter.setReceiveAskQuestionClickListener(new ReceiveAskQuestionAdapter.ReceiveAskQuestionClickListener() {
                        @Override
                        public void OnClickItem(View view, int position) {
                            // position indexes the shared list as it is when the row is clicked.
                            ReceiveAskQuestionBean.AnsList list1 = list.get(position);
                            switch (view.getId()) {
                                // Tapping the row layout asks the server to accept the question;
                                // the details area opens the details screen with the user's IS_T
                                // flag instead.
                                case R.id.receiveAskQuestionLLayout:
                                    String P_ID = list1.getP_ID();
                                    receiveAnswerr(P_ID,position,list1.getSOURCE_TYPE(),list1.getRECODE_TYPE());
                                    break;
                                case R.id.receiceAskQuestion_ADLLayout:
                                    startActivity(new Intent(mContext, AnswerDetailsActivity.class)
                                            .putExtra("ID_P", list1.getP_ID())
                                            .putExtra("TYPE", "1")
                                            .putExtra("RECODE_TYPE", list1.getRECODE_TYPE())
                                            .putExtra("SOURCE_TYPE", list1.getSOURCE_TYPE())
                                            .putExtra("IS_Tea", teaRoleBean.getIS_T()));
                                    break;
                            }
                        }
                    });
                    // The list request runs only after teaRoleBean is set, because
                    // getTeaAnswerList reads its flags.
                    getTeaAnswerList();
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


    //接收回复
    public void receiveAnswerr(final String P_ID, final int position, final String source_type, final String recode_type) {
        RequestParams params = new RequestParams("http://app.example/live_api/api/appAnswer/receiveDY.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ID_P", P_ID);
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject j = new JSONObject(result);
                    if (j.getInt("RESULT_CODE") != 0) return;
                    JSONObject obj = new JSONObject(j.getString("RESULT_OBJECT"));
                    // TYPE 1 and 2 show different messages and remove the row only after the user
                    // confirms; TYPE 4 removes it at once and opens the details; any other value
                    // changes nothing.
                    int type = obj.getInt("TYPE");
                    if (type == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(getResources().getString(R.string.receive_ask_question_3_tv));
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position was captured when the row was clicked, so this removes
                                // whatever item is at that index when the dialog is confirmed.
                                list.remove(position);
                                myAdapter.notifyDataSetChanged();
                            }
                        });
                        builder.show();
                    } else if (type == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage(getResources().getString(R.string.receive_ask_question_4_tv));
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                list.remove(position);
                                myAdapter.notifyDataSetChanged();
                            }
                        });
                        builder.show();
                    }
                    // 接收成功，进入问题详情
                    else if (type == 4) {
                        // Accepted: the row leaves this list before the details screen opens.
                        NToast.shortToast(mContext, getResources().getString(R.string.receive_ask_question_2_tv));
                        list.remove(position);
                        myAdapter.notifyDataSetChanged();
                        // After accepting, IS_Tea is always sent as "0" rather than the role's
                        // IS_T value.
                        startActivity(new Intent(mContext, AnswerDetailsActivity.class)
                                .putExtra("ID_P", P_ID)
                                .putExtra("TYPE", "1")
                                .putExtra("RECODE_TYPE", recode_type)
                                .putExtra("SOURCE_TYPE", source_type)
                                .putExtra("IS_Tea","0"));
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

    //回复问题(接收提问)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.AnswerListRefreshEvent eventBusEvents) {
        // Runs on the main thread: page goes back to 1 and the role request runs again, then the
        // list request. The flag makes the first successful list response replace the old rows
        // instead of appending to them.
        isEventBusRefrush = true;
        page = 1;
        getTeaRoleState();
    }

}
