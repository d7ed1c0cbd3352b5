/*
 * Shows a paged, pull-to-refresh list of past answers for the logged-in user, or the user's
 * collected answers when roleType is 2 and TITLETYPE is 2. On view creation it reads its
 * arguments, builds the adapter over one shared list, and then requests a role record before
 * asking for the first page of answers. getAnswerList picks one of four request shapes from
 * roleType. Each success handler appends the returned page to the shared list, decides from TOTAL
 * whether the load-more footer stays on, and switches the loading layout between content, empty
 * and error. The fields page, total and teaRoleBean carry paging and role state between these
 * asynchronous callbacks.
 */
package com.zy.live.activity.fragment.answer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.adapter.MineAnswerAdapter;
import com.zy.live.bean.AnswerDetailsTeaRoleBean;
import com.zy.live.bean.MineAnswerBean;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 历史课程答疑的fragment界面:我的回答(老师和组长的历史回答)
 */
@ContentView(R.layout.fragment_mine_answer_list)
public class MineAnswerFragment extends BaseFragment {
    /**
     * Page name given to the analytics start and end calls in onResume and onPause.
     */
    public static final String TAG = "SearchListCourseFragment";
    @ViewInject(R.id.mineAnswerLLView)
    private ListViewFinal linearListView;//竖向列表的控件
    private MineAnswerAdapter myAdapter;//竖向列表的adapter
    /**
     * The same instance is handed to myAdapter, so rows appended or cleared here show up on the
     * next notifyDataSetChanged. It is created in initView, so it is null until onViewCreated has
     * run.
     */
    private List<MineAnswerBean.AnsList> list;//竖向列表的list
    @ViewInject(R.id.mineAnswerSRLFinal)
    private SwipeRefreshLayoutFinal mRefreshLayout;//竖向列表的下拉刷新和上拉加载
    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;//加载界面
    private Context mContext;
    /**
     * 1-based page number sent as STAR. initData sets it to 1, refresh resets it to 1 once the
     * role is known, and load-more increments it before each request.
     */
    private int page = 1;//开始页
    /**
     * Page size, sent as NUMBER with every list request.
     */
    private int rows = 10;//每页数目
    /**
     * Item count from the last successful page; compared with list.size() to decide whether more
     * pages remain.
     */
    private int total = 0;//数据总数
    /**
     * Sent only by the role-2 course request. onViewCreated fills it from sp under
     * course_change_km_id, not from the KM_ID argument.
     */
    private String KM_ID = "";
    /**
     * Passed as the TYPE query parameter by every list request.
     */
    private String TYPE = "";//已答、未答的状态标识
    /**
     * Read only when roleType is 2, where it must parse as an int; the value 2 selects the
     * collection request.
     */
    private String TITLETYPE = "";
    /**
     * Null until getTeaRoleState succeeds. Refresh and load-more check it to decide whether to
     * fetch the role first. Only the roleType 1 request sends its IS_T, IS_F and IS_K values.
     */
    private AnswerDetailsTeaRoleBean teaRoleBean;//是否多角色对象的集合
    /**
     * Chooses the request in getAnswerList. Values 1, 2, 5 and 6 have branches; any other value
     * sends no list request, so the loading view stays as it is.
     */
    int roleType = 1;//默认是老师角色

    /**
     * Stores the four values in the arguments Bundle under KM_ID, TYPE, TITLETYPE and ROLETYPE.
     * Arguments set this way survive the fragment being recreated by the system, unlike
     * constructor fields.
     */
    public static MineAnswerFragment instantiate(String KM_ID,String TYPE,String TITLETYPE,int roleType) {
        MineAnswerFragment fragment = new MineAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KM_ID", KM_ID);
        bundle.putString("TYPE", TYPE);
        bundle.putString("TITLETYPE", TITLETYPE);
        bundle.putInt("ROLETYPE", roleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化控件
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        Bundle bundle = getArguments();
        // The KM_ID argument is not read here; the stored course id under course_change_km_id is
        // used instead.
        KM_ID = sp.getString("course_change_km_id", "");
        TYPE = bundle.getString("TYPE");
        TITLETYPE = bundle.getString("TITLETYPE");
        // Bundle.getInt returns 0 when ROLETYPE is absent, and 0 matches no branch in
        // getAnswerList.
        roleType = bundle.getInt("ROLETYPE");
        // The loading view stays until a callback calls showContent, showEmpty or showError.
        vLoading.showLoading();
        // initView has to run before initData, because the request that initData starts ends by
        // appending to list and notifying myAdapter, which initView creates.
        initView();
        initData();
    }

    /**
     * 控件的处理
     */
    private void initView() {
        list = new ArrayList<>();
        // imageLoader and options are inherited from BaseFragment and passed on unchanged,
        // together with roleType.
        myAdapter = new MineAnswerAdapter(mContext, list, imageLoader, options,roleType);
        linearListView.setAdapter(myAdapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns the load-more footer off while the list is rebuilt; the success handler
                // turns it back on if the new total shows more pages.
                linearListView.setHasLoadMore(false);
                linearListView.setNoLoadMoreHideView(true);
                // Clearing and notifying before the request empties the screen at once, so the
                // fresh first page is not appended after the old rows.
                list.clear();
                myAdapter.notifyDataSetChanged();
                // If the role is already known, the list restarts at page 1. Otherwise the role
                // request runs again and then loads whatever page currently holds, because page is
                // not reset on this path.
                if(teaRoleBean!= null){
                    page = 1;
                    getAnswerList();//刷新答疑课的列表数据
                }else{
                    getTeaRoleState();
                }
            }
        });
        linearListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Both paths advance page before requesting. For example, after page 1 has loaded
                // with TOTAL 23, page becomes 2 and the request sends STAR=2, NUMBER=10. If the
                // role is still unknown, getTeaRoleState fetches it and then loads that advanced
                // page.
                if(teaRoleBean!= null){
                    page++;
                    getAnswerList();//加载答疑课的更多数据
                }else{
                    page++;
                    getTeaRoleState();
                }
            }
        });
    }

    /** Shows the error view and ends the pull-to-refresh. */
    private void showLoadError() {
        // Shared by the error and parse-failure paths. The spinner is stopped only when it is
        // running, so calling this after a plain load-more does nothing to it.
        vLoading.showError();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 界面数据的初始化
     */
    private void initData() {
        // The first load always goes through the role request, which then chains into
        // getAnswerList.
        page = 1;
        getTeaRoleState();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Adds nothing beyond the base class; view setup happens in onViewCreated.
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * 点击事件的集合
     *
     * @param v
     */
    @Event(value = {R.id.blank_view},type = View.OnClickListener.class)
    private void onViewClickListener(View v) {
        // blank_view is the only id bound to this handler, and the switch has no cases, so every
        // click only hides the soft keyboard.
        hideSoftInputView();
        switch (v.getId()) {

        }
    }

    /**
     * 获取该用户是否是多角色
     */
    public void getTeaRoleState() {
        // ROLE_TYPE is fixed to 1 whatever roleType holds. The parameters pass through
        // SignUtil.getSign, and the returned parameters are what get sent. The user id comes from
        // sp under loginid, with "" as the default.
        RequestParams params = new RequestParams("http://app.live-answers.example/live_api/xbapi/appUserinfo/getUserType.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ROLE_TYPE", "1");
        RequestParams Param = SignUtil.getSign(params);
        x.http().get(Param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A nonzero RESULT_CODE ends with the error view, and no list request follows.
                    if (jsonObject.getInt("RESULT_CODE") != 0) {
                        showLoadError();
                        return;
                    }
                    // The anonymous TypeToken subclass captures the bean type for Gson.
                    // RESULT_OBJECT is taken as a string and parsed a second time into the bean.
                    Type type = new TypeToken<AnswerDetailsTeaRoleBean>() {
                    }.getType();
                    teaRoleBean = (AnswerDetailsTeaRoleBean) GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"),type);
                    // The list request starts only after teaRoleBean has been assigned, which the
                    // roleType 1 branch relies on when it reads the three flags.
                    getAnswerList();
                } catch (JSONException e) {
                    // org.json's getInt and getString throw JSONException when a key is missing,
                    // so a body without RESULT_CODE or RESULT_OBJECT lands here.
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // httpErrorMsg is inherited; the toast comes before the error view replaces the
                // loading view.
                NToast.shortToast(mContext, httpErrorMsg(ex));
                showLoadError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Here a cancellation also shows the error view, whereas the list callbacks only
                // stop the spinner.
                NToast.shortToast(mContext, "cancelled");
                showLoadError();
            }

            @Override
            public void onFinished() {
            }
        });
    } 

    /**
     * 获取答疑课所有回答老师的列表
     */
    public void getAnswerList() {
        // Every branch builds its own parameters and callback, but the four onSuccess bodies run
        // the same steps. A change to paging or view handling has to be repeated in each of them.
        if(roleType == 1){//老师和组长
            RequestParams params = new RequestParams("http://app.live-answers.example/live_api/xbapi/appAnswer/findAnswerL.do");
            params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
            params.addQueryStringParameter("TYPE", TYPE);
            // STAR is given the page number itself, so page 3 is sent as STAR=3 with NUMBER=10.
            params.addQueryStringParameter("STAR", String.valueOf(page));
            params.addQueryStringParameter("NUMBER", String.valueOf(rows));
            // These three flags come from teaRoleBean, so this branch depends on the role request
            // having filled it.
            params.addQueryStringParameter("IS_T", teaRoleBean.getIS_T());
            params.addQueryStringParameter("IS_F", teaRoleBean.getIS_F());
            params.addQueryStringParameter("IS_K", teaRoleBean.getIS_K());
            RequestParams Param = SignUtil.getSign(params);
            x.http().get(Param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // A nonzero RESULT_CODE shows the error view and leaves list and page as
                        // they were.
                        if (jsonObject.getInt("RESULT_CODE") != 0) {
                            showLoadError();
                            return;
                        }
                        Type type = new TypeToken<MineAnswerBean>() {
                        }.getType();
                        List<MineAnswerBean.AnsList> listM = new ArrayList<>();
                        // TOTAL is read from the raw JSON before Gson mapping, so an empty result
                        // is caught without building a bean.
                        JSONObject jsonresult = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        int total_c = jsonresult.getInt("TOTAL");
                        // With a zero total, only the empty view and the spinner change. Rows
                        // already in list and the footer state are left untouched.
                        if(total_c == 0){
                            vLoading.showEmpty();
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                            return;
                        }
                        MineAnswerBean teaBean = (MineAnswerBean) GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"),type);
                        // TOTAL is converted with Integer.parseInt from the bean's string getter.
                        total = Integer.parseInt(teaBean.getTOTAL());
                        listM = teaBean.getLIST();
                        list.addAll(listM);
                        // Example with TOTAL 23 and rows 10: pages 1 and 2 bring list to 10 and
                        // then 20, both below 23, so load-more stays on. Page 3 brings 3 rows, 23
                        // >= 23, and the footer is turned off and hidden. An empty page also stops
                        // paging, even when list is still below total.
                        if (list.size() >= total || listM.isEmpty()) {
                            linearListView.setHasLoadMore(false);
                            linearListView.setNoLoadMoreHideView(true);
                        }else {
                            linearListView.setHasLoadMore(true);
                        }
                        // The spinner is stopped on success as well, whether this call came from a
                        // refresh or from load-more.
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        // list holds every page so far, so it is empty only when nothing has
                        // arrived since the last clear.
                        if (list.size() == 0) {
                            vLoading.showEmpty();
                        }else {
                            // The adapter is notified only when there are rows, and then the
                            // content view replaces the loading view.
                            myAdapter.notifyDataSetChanged();
                            vLoading.showContent();
                        }
                    } catch (JSONException e) {
                        // Parse failures in the outer or nested JSON end in the error view.
                        e.printStackTrace();
                        showLoadError();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The error toast is followed by the error view, which replaces any rows shown
                    // so far.
                    NToast.shortToast(mContext, httpErrorMsg(ex));
                    showLoadError();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Cancellation only stops the spinner; the loading layout keeps its current
                    // state.
                    NToast.shortToast(mContext, "cancelled");
                    if(mRefreshLayout.isRefreshing()){
                        mRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFinished() {
                }
            });
        }else if(roleType == 2){//用户：答疑课 and 我的收藏
            // TITLETYPE has to parse as an int here, or parseInt throws. The value 2 selects the
            // collection request, which sends USER_ID instead of USER_ID_T and no KM_ID.
            if(Integer.parseInt(TITLETYPE) == 2){//我的收藏:2
                RequestParams params = new RequestParams("http://app.live-answers.example/live_api/xbapi/appAnswer/collectionAnswer.do");
                params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
                // String.valueOf(TYPE) turns a null TYPE into the text "null", while the other
                // branches pass TYPE as it is.
                params.addQueryStringParameter("TYPE", String.valueOf(TYPE));
                params.addQueryStringParameter("STAR",String.valueOf(page));
                params.addQueryStringParameter("NUMBER",String.valueOf(rows));
                RequestParams Param = SignUtil.getSign(params);
                x.http().get(Param, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The collection response is handled exactly like the roleType 1
                            // response, from the RESULT_CODE check to the view switch.
                            if (jsonObject.getInt("RESULT_CODE") != 0) {
                                showLoadError();
                                return;
                            }
                            Type type = new TypeToken<MineAnswerBean>() {
                            }.getType();
                            List<MineAnswerBean.AnsList> listM = new ArrayList<>();
                            JSONObject jsonresult = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                            int total_c = jsonresult.getInt("TOTAL");
                            if(total_c == 0){
                                vLoading.showEmpty();
                                if (mRefreshLayout.isRefreshing()) {
                                    mRefreshLayout.setRefreshing(false);
                                }
                                return;
                            }
                            // The same MineAnswerBean shape is expected here, so the collection
                            // endpoint has to return TOTAL and LIST under RESULT_OBJECT.
                            MineAnswerBean teaBean = (MineAnswerBean) GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"),type);
                            total = Integer.parseInt(teaBean.getTOTAL());
                            listM = teaBean.getLIST();
                            list.addAll(listM);
                            // The same stop rule applies: the footer turns off once the
                            // accumulated rows reach TOTAL or a page comes back empty.
                            if (list.size() >= total || listM.isEmpty()) {
                                linearListView.setHasLoadMore(false);
                                linearListView.setNoLoadMoreHideView(true);
                            }else {
                                linearListView.setHasLoadMore(true);
                            }
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                            if (list.size() == 0) {
                                vLoading.showEmpty();
                            }else {
                                myAdapter.notifyDataSetChanged();
                                vLoading.showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The failure path matches the roleType 1 branch: a toast, then the error
                        // view.
                        NToast.shortToast(mContext, httpErrorMsg(ex));
                        showLoadError();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        // Again, cancellation stops only the spinner.
                        NToast.shortToast(mContext, "cancelled");
                        if(mRefreshLayout.isRefreshing()){
                            mRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }else{//答疑课
                // For every TITLETYPE other than 2, this course request also sends KM_ID, the
                // stored course id read in onViewCreated.
                RequestParams params = new RequestParams("http://app.live-answers.example/live_api/xbapi/appAnswer/findAnswerX.do");
                params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
                params.addQueryStringParameter("KM_ID", KM_ID);
                params.addQueryStringParameter("TYPE", TYPE);
                params.addQueryStringParameter("STAR", String.valueOf(page));
                params.addQueryStringParameter("NUMBER", String.valueOf(rows));
                RequestParams Param = SignUtil.getSign(params);
                x.http().get(Param, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // The parsing and view switching below repeat the roleType 1 handler
                            // step for step.
                            if (jsonObject.getInt("RESULT_CODE") != 0) {
                                showLoadError();
                                return;
                            }
                            Type type = new TypeToken<MineAnswerBean>() {
                            }.getType();
                            List<MineAnswerBean.AnsList> listM = new ArrayList<>();
                            JSONObject jsonresult = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                            int total_c = jsonresult.getInt("TOTAL");
                            if(total_c == 0){
                                vLoading.showEmpty();
                                if (mRefreshLayout.isRefreshing()) {
                                    mRefreshLayout.setRefreshing(false);
                                }
                                return;
                            }
                            MineAnswerBean teaBean = (MineAnswerBean) GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"),type);
                            // The total is replaced on every page, so a changed server count takes
                            // effect on the next comparison.
                            total = Integer.parseInt(teaBean.getTOTAL());
                            listM = teaBean.getLIST();
                            list.addAll(listM);
                            // For example, if TOTAL drops to 15 while 20 rows are already held, 20
                            // >= 15 turns paging off.
                            if (list.size() >= total || listM.isEmpty()) {
                                linearListView.setHasLoadMore(false);
                                linearListView.setNoLoadMoreHideView(true);
                            }else {
                                linearListView.setHasLoadMore(true);
                            }
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                            if (list.size() == 0) {
                                vLoading.showEmpty();
                            }else {
                                myAdapter.notifyDataSetChanged();
                                vLoading.showContent();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors end in the error view, and the rows already in list stay in the
                        // adapter.
                        NToast.shortToast(mContext, httpErrorMsg(ex));
                        showLoadError();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        NToast.shortToast(mContext, "cancelled");
                        if(mRefreshLayout.isRefreshing()){
                            mRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }else if(roleType==5){//文章老师
            // This request sends only the user id, TYPE and paging values; teaRoleBean is fetched
            // beforehand but not used here.
            RequestParams params = new RequestParams("http://app.live-answers.example/live_api/xbapi/appAnswer/findAnswerF.do");
            params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
            params.addQueryStringParameter("TYPE", TYPE);
            params.addQueryStringParameter("STAR", String.valueOf(page));
            params.addQueryStringParameter("NUMBER", String.valueOf(rows));
            RequestParams Param = SignUtil.getSign(params);
            x.http().get(Param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // The response handling matches the other branches.
                        if (jsonObject.getInt("RESULT_CODE") != 0) {
                            showLoadError();
                            return;
                        }
                        Type type = new TypeToken<MineAnswerBean>() {
                        }.getType();
                        List<MineAnswerBean.AnsList> listM = new ArrayList<>();
                        JSONObject jsonresult = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        int total_c = jsonresult.getInt("TOTAL");
                        if(total_c == 0){
                            vLoading.showEmpty();
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                            return;
                        }
                        MineAnswerBean teaBean = (MineAnswerBean) GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"),type);
                        total = Integer.parseInt(teaBean.getTOTAL());
                        listM = teaBean.getLIST();
                        list.addAll(listM);
                        // Same paging rule: stop at TOTAL or on an empty page.
                        if (list.size() >= total || listM.isEmpty()) {
                            linearListView.setHasLoadMore(false);
                            linearListView.setNoLoadMoreHideView(true);
                        }else {
                            linearListView.setHasLoadMore(true);
                        }
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        if (list.size() == 0) {
                            vLoading.showEmpty();
                        }else {
                            myAdapter.notifyDataSetChanged();
                            vLoading.showContent();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A toast, then the error view, as in the other branches.
                    NToast.shortToast(mContext, httpErrorMsg(ex));
                    showLoadError();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    NToast.shortToast(mContext, "cancelled");
                    if(mRefreshLayout.isRefreshing()){
                        mRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFinished() {
                }
            });
        }else if(roleType==6){//考试老师
            // Same parameter set as the roleType 5 request; only the endpoint differs.
            RequestParams params = new RequestParams("http://app.live-answers.example/live_api/xbapi/appAnswer/findAnswerK.do");
            params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
            params.addQueryStringParameter("TYPE", TYPE);
            params.addQueryStringParameter("STAR", String.valueOf(page));
            params.addQueryStringParameter("NUMBER", String.valueOf(rows));
            RequestParams Param = SignUtil.getSign(params);
            x.http().get(Param, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getInt("RESULT_CODE") != 0) {
                            showLoadError();
                            return;
                        }
                        Type type = new TypeToken<MineAnswerBean>() {
                        }.getType();
                        List<MineAnswerBean.AnsList> listM = new ArrayList<>();
                        JSONObject jsonresult = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        int total_c = jsonresult.getInt("TOTAL");
                        if(total_c == 0){
                            vLoading.showEmpty();
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                            return;
                        }
                        MineAnswerBean teaBean = (MineAnswerBean) GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"),type);
                        total = Integer.parseInt(teaBean.getTOTAL());
                        listM = teaBean.getLIST();
                        list.addAll(listM);
                        // Same paging rule as the other three branches.
                        if (list.size() >= total || listM.isEmpty()) {
                            linearListView.setHasLoadMore(false);
                            linearListView.setNoLoadMoreHideView(true);
                        }else {
                            linearListView.setHasLoadMore(true);
                        }
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        if (list.size() == 0) {
                            vLoading.showEmpty();
                        }else {
                            myAdapter.notifyDataSetChanged();
                            vLoading.showContent();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failure ends in the error view here too.
                    NToast.shortToast(mContext, httpErrorMsg(ex));
                    showLoadError();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // Cancellation stops only the spinner, matching the other list callbacks.
                    NToast.shortToast(mContext, "cancelled");
                    if(mRefreshLayout.isRefreshing()){
                        mRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFinished() {
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts on every resume and is paired with onPageEnd in onPause, so each
        // visible period is bounded by these two calls.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
