/*
 * Drives a learning home screen. On start and on each pull-to-refresh it fires four signed xUtils
 * GET requests: the evaluation flag, the banners, the grade list and the home prompt. It renders
 * their JSON into the title bar, a banner slider and a content area. The prompt reply picks one of
 * two layouts: a course list filtered by grade, or a study-plan view with a progress header and
 * one tab page per subject, and each layout starts further requests. The four top-level requests
 * decrement a shared counter when they finish, so the refresh spinner stops only after all four
 * are done. Shared state lives in fields (grade id, prompt bean, banner list) and in the "config"
 * shared preferences, and EventBus subscribers re-run parts of the load when refresh events
 * arrive.
 */
package com.zy.live.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.IM.RongCloudMainActivity;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.answer.MineAnswerStuActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.course.CourseRecommendActivity;
import com.zy.live.activity.evaluating.EvaluatingEditActivity;
import com.zy.live.activity.fragment.studyPlan.MineHomeStudyPlanFragment;
import com.zy.live.activity.microclass.MicroClassDetailsActivity;
import com.zy.live.activity.mine.MineEvaluateActivity;
import com.zy.live.activity.other.LocalWebActivity;
import com.zy.live.activity.search.MainSearchActivity;
import com.zy.live.adapter.CourseListAdapter;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.bean.BannerListBean;
import com.zy.live.bean.CourseListBean;
import com.zy.live.bean.GetPlanKMBean;
import com.zy.live.bean.InformBean;
import com.zy.live.bean.NjBean;
import com.zy.live.bean.WeakProgressBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.Constants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;
import com.zy.live.view.SettingsNjDialog;
import com.zy.live.widget.jptabbar.JPTabBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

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

@ContentView(R.layout.fragment_learn)
public class LearnFragment extends BaseFragment {
    /**
     * Page name passed to MobclickAgent in both onResume and onPause, so the start and end of the
     * page are reported under the same name.
     */
    public static final String TAG = "LearnFragment";
    /**
     * Bundle key under which getPlanSub hands each subject bean to its MineHomeStudyPlanFragment
     * page; a page reading the bean needs this exact key.
     */
    public static final String LENRN_FRAGMENT_PLAN_KM = "lenrn_fragment_plan_km";

    //标题栏
    @ViewInject(R.id.learnTitNjLLayout)
    private LinearLayout learnTitNjLLayout;
    @ViewInject(R.id.learnTitNjTv)
    private TextView learnTitNjTv;
    @ViewInject(R.id.learnTitNjImg)
    private ImageView learnTitNjImg;
    @ViewInject(R.id.learnTitsearchLLaout)
    private LinearLayout learnTitsearchLLaout;
    //轮播图
    @ViewInject(R.id.slider)
    private RelativeLayout mSliderLayout;

    //内容区
    @ViewInject(R.id.learnMiddleFunBigTv)
    private TextView learnMiddleFunBigTv;
    /**
     * Secondary prompt line; hidden in initView and shown only when setInform receives a non-empty
     * PRET_MSG_MIN.
     */
    @ViewInject(R.id.learnMiddleFunMinTv)
    private TextView learnMiddleFunMinTv;
    @ViewInject(R.id.learnMiddleFunSingleTv)
    private TextView learnMiddleFunSingleTv;
    /**
     * Evaluation entry; shown in course-list mode and hidden in plan mode, and its click outcome
     * depends on the PRET value of the last prompt.
     */
    @ViewInject(R.id.learnMiddleFunRxRLayout)
    private LinearLayout learnMiddleFunRxRLayout;
    /**
     * Plan header holding the date range and progress; shown only when PRET_PLAN_TYPE is "1".
     */
    @ViewInject(R.id.learnMiddleFunPlanRLayout)
    private LinearLayout learnMiddleFunPlanRLayout;

    /**
     * Filled by getWeakProgress with the begin and end times joined by " - ".
     */
    @ViewInject(R.id.learnMiddleFunPlanTimeTV)
    private TextView learnMiddleFunPlanTimeTV;
    @ViewInject(R.id.learnMiddleFunLearnProgressTV)
    private TextView learnMiddleFunLearnProgressTV;
    /**
     * Its max and progress come from COURSE_TOTAL and COURSE_COMP, parsed as integers.
     */
    @ViewInject(R.id.learnMiddleFunLearnProgressBar)
    private ProgressBar learnMiddleFunLearnProgressBar;

    /**
     * Clicking this header opens CourseRecommendActivity, the same target as learnFunYhLLayout.
     */
    @ViewInject(R.id.learnRecommClassRLayout)
    private RelativeLayout learnRecommClassRLayout;
    /**
     * Shows myCourseListBean through myCourseListAdapter; it is visible only in course-list mode.
     */
    @ViewInject(R.id.learnRecyclerView)
    private RecyclerView learnRecyclerView;

    @ViewInject(R.id.mRefreshLayout)//下拉刷新
    private SwipeRefreshLayoutFinal mRefreshLayout;
    /**
     * Its offset listener toggles mRefreshLayout, so a pull starts a refresh only while the bar is
     * fully expanded.
     */
    @ViewInject(R.id.appbar)
    private AppBarLayout mAppBar;

    @ViewInject(R.id.toolbar)
    private Toolbar toolBar;

    /**
     * Bound to myViewpager in getPlanSub, so the tab titles are the subject names given to each
     * page.
     */
    @ViewInject(R.id.tabs)
    private TabLayout tabs;

    /**
     * Holds one MineHomeStudyPlanFragment per subject and gets a new adapter on each successful
     * getPlanSub that returns subjects.
     */
    @ViewInject(R.id.viewpager)
    private ViewPager myViewpager;
    /**
     * Filled only by getPlanSub; its size also sets the offscreen page limit.
     */
    private List<GetPlanKMBean> listKmBean;//课目标签内容
    private EvaluatingMainFragmentAdapter mainFragmentAdapter;//学习计划List

    /**
     * Passed to SettingsNjDialog when the grade picker opens.
     */
    private Display myDisplay;//屏幕信息
    /**
     * Set to the host activity in onActivityCreated; the adapter, the listeners and every request
     * callback use it.
     */
    private Context mContext;
    /**
     * Built anew on each banner response. It is kept so the previous slider can be stopped and
     * detached, and so onResume and onPause can control its cycling. It stays null until the first
     * banner response.
     */
    private SliderLayout mSlider;//轮播图
    /**
     * Last prompt parsed by setInform; it is null until the first successful reply, and the
     * evaluation entry click reads it.
     */
    private InformBean myInformBean;//首页提示信息
    /**
     * Same list instance the adapter was built with, so it is cleared and refilled in place rather
     * than replaced, always followed by notifyDataSetChanged.
     */
    private List<CourseListBean> myCourseListBean;//课程Bean
    private CourseListAdapter myCourseListAdapter;//课程适配

    /**
     * Grade id for course requests. It is set by the grade picker or a profile event, and
     * setCourseList falls back to the stored "loginNj" value when it is empty.
     */
    private String nj_id;//保存年级id

    /**
     * Taken from MainActivity in initView; the cast there requires the host activity to be a
     * MainActivity.
     */
    private JPTabBar mTabBar;//底部导航
    /**
     * Banner beans in slider order; the index stored in each slide points into this list, so the
     * list and the slider are rebuilt together.
     */
    private ArrayList<BannerListBean> networkImages = new ArrayList<>();

    /**
     * Replaced wholesale by each grade list response; the picker reads this field when it opens,
     * so it gets the latest list.
     */
    private List<NjBean> njBeans = new ArrayList<>();

    /**
     * Set to 4 only by the pull-to-refresh listener; it stays 0 during the initial load, so
     * refreshFinished does nothing then.
     */
    private int pendingRefresh;//下拉刷新未完成的请求数

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before initView and initData, since both wire listeners and start requests
        // that use mContext.
        mContext = getActivity();
        initView();
        initData();
    }

    /**
     * Prepares the views only: title, hidden prompt lines, course list wiring and the refresh
     * gate; no data is loaded here.
     */
    public void initView() {
        myDisplay = getActivity().getWindowManager().getDefaultDisplay();//获取屏幕信息
        mTabBar = ((MainActivity) getActivity()).getTabbar();

        // Shows the grade name stored by an earlier session or by setNjList; without one, the
        // layout default stays until setNjList finds a match.
        if (!TextUtils.isEmpty(sp.getString("loginHomeNjName", ""))) {
            learnTitNjTv.setText(sp.getString("loginHomeNjName", ""));
        }
        // Both prompt lines start hidden; setInform reveals each one only when its message is
        // non-empty.
        learnMiddleFunMinTv.setVisibility(View.GONE);
        learnMiddleFunBigTv.setVisibility(View.GONE);

        //课程列表--------------
        myCourseListBean = new ArrayList<>();
        // imageLoader and options are inherited fields, handed to the adapter for loading course
        // images.
        myCourseListAdapter = new CourseListAdapter(mContext, myCourseListBean, imageLoader, options);

        learnRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        learnRecyclerView.setAdapter(myCourseListAdapter);
        myCourseListAdapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                // The position indexes myCourseListBean, the list the adapter displays, so the
                // clicked row's TC_ID and TC_TYPE go to the detail screen.
                intent.putExtra("tc_id", myCourseListBean.get(pos).getTC_ID());
                intent.putExtra("tc_type", myCourseListBean.get(pos).getTC_TYPE());
                startActivity(intent);
            }
        });
        //-----------------------

        //课目标签内容--------------
        listKmBean = new ArrayList<>();

        //设置刷新的时候能不能滑动的监听
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and negative as it collapses.
                // At -120, for example, refresh is disabled, so pulling down first expands the bar
                // instead of starting a refresh.
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Registers the pull-to-refresh listener, then runs the same four requests once for the first
     * display.
     */
    private void initData() {

        //刷新监听
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Exactly four requests follow, and each calls refreshFinished from onFinished, so
                // this number must match them for the spinner to stop after the last one.
                // Follow-up requests started by setInform are not counted.
                pendingRefresh = 4;
                setIfEvaluate();
                setBanner();
                setNjList();
                setInform();
            }
        });

        // The initial load fires the four requests in parallel without setting the counter, so no
        // refresh completion is signalled for it.
        setIfEvaluate();
        setBanner();
        setNjList();
        setInform();
    }

    private void refreshFinished() {
        // After a pull the counter is 4, and the four callbacks take it to 3, 2, 1 and 0; only the
        // last one ends the spinner. At 0 the short-circuit skips the decrement, so extra calls
        // cannot drive it negative.
        if (pendingRefresh > 0 && --pendingRefresh == 0) {
            mRefreshLayout.onRefreshComplete();
        }
    }

    //功能区。课程推荐
    @Event({R.id.learnFunYhLLayout, R.id.learnRecommClassRLayout, R.id.learnMiddleFunRxRLayout,
            R.id.learnFunOneLLayout, R.id.learnTitNjLLayout, R.id.learnFunDyLLayout, R.id.learnFunPcLLayout,
            R.id.learnFunMyclassLLayout, R.id.learnFunMessageLLayout, R.id.learnTitsearchLLaout, R.id.learnTitKfImg
    })
    private void onViewClickListener(View view) {
        // Hides the keyboard before any navigation, dialog or toast below.
        hideSoftInputView();//关闭键盘
        switch (view.getId()) {
            case R.id.learnMiddleFunRxRLayout:
                // Relies on myInformBean from a completed setInform. PRET "2" opens the editor,
                // "0" or "3" does nothing, and any other value opens the evaluation list.
                if (myInformBean.getPRET().equals("2")) {//填写评估；3：正在评估；
                    startActivity(new Intent(mContext, EvaluatingEditActivity.class));
                } else if (myInformBean.getPRET().equals("0") || myInformBean.getPRET().equals("3")) {
                    //不跳转
                } else {
                    startActivity(new Intent(mContext, MineEvaluateActivity.class));
                }
                break;
            case R.id.learnFunOneLLayout:
                // Only shows a toast; no screen is opened for this entry.
                NToast.shortToast(mContext, "1对1");
                break;
            case R.id.learnFunYhLLayout:
            case R.id.learnRecommClassRLayout:
                startActivity(new Intent(mContext, CourseRecommendActivity.class));
                break;
            case R.id.learnFunDyLLayout:
                startActivity(new Intent(mContext, MineAnswerStuActivity.class));
                break;
            case R.id.learnFunPcLLayout:
                startActivity(new Intent(mContext, MineEvaluateActivity.class));
                break;
            case R.id.learnFunMyclassLLayout:
                //我的课程
                startActivity(new Intent(mContext, RongCloudMainActivity.class));
                break;
            case R.id.learnFunMessageLLayout:
                //我的消息
                NToast.shortToast(mContext, "我的消息");
                break;
            case R.id.learnTitKfImg:
                // Builds the customer-service profile from the stored login id and nickname plus
                // the location constants, then opens a RongIM customer-service chat titled with
                // the given label.
                CSCustomServiceInfo.Builder csBuilder = new CSCustomServiceInfo.Builder();
                csBuilder.userId(sp.getString("loginid", ""));
                csBuilder.name(sp.getString("loginnickname", ""));
                csBuilder.nickName(sp.getString("loginnickname", ""));
                csBuilder.gender(sp.getString("loginHomeNjName", ""));
                csBuilder.province(Constants.LOCATION_PROVINCE);
                csBuilder.city(Constants.LOCATION_CITY);
                csBuilder.address(Constants.LOCATION_ADDRESS);
                RongIM.getInstance().startCustomerServiceChat(getActivity(), "KEFU_ID_PLACEHOLDER", "在线客服", csBuilder.build());

                break;
            case R.id.learnTitNjLLayout:
                // The dialog receives the current njBeans, which is empty if no grade list
                // response has succeeded yet.
                SettingsNjDialog.newInstance(mContext, njBeans, myDisplay).setSettingNjButtonClickedListener(new SettingsNjDialog.OnSettingNjButtonClickedListener() {
                    @Override
                    public void onSettingNjButtonClicked(NjBean njBean) {
                        // The pick is kept only in nj_id and the title; nothing is written to
                        // preferences here, so a later launch shows the stored grade again.
                        nj_id = njBean.getNJ_ID();
                        learnTitNjTv.setText(njBean.getNJ_NAME());
                        // Clearing before the request removes the previous grade's courses at
                        // once, instead of leaving them shown until the new list arrives.
                        myCourseListBean.clear();
                        myCourseListAdapter.notifyDataSetChanged();
                        setCourseList();
                    }
                }).show();
                break;
            case R.id.learnTitsearchLLaout:
                startActivity(new Intent(mContext, MainSearchActivity.class));
                break;
        }
    }

    //是否进入过评估接口
    private void setIfEvaluate() {
        // Signed GET with the user id; the reply's IF_EVALUATE value is cached for setCourseList.
        RequestParams childSubParams = new RequestParams("http://api.example/live_api/xbapi/appEvaluating/ifEvaluate.do");
        childSubParams.addBodyParameter("USER_ID", sp.getString("loginid", ""));

        // SignUtil.getSign returns the params object that is actually sent, so each request here
        // passes that result rather than the unsigned one.
        RequestParams requestParams = SignUtil.getSign(childSubParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any RESULT_CODE other than 0 leaves the stored flag unchanged; malformed
                    // JSON is only printed.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {

                        JSONObject resultObject = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        // Saved as "loginIfEvaluate" in "config". setCourseList reads this key,
                        // but this request and setInform run in parallel, so a course request may
                        // use the value saved by an earlier run.
                        mContext.getSharedPreferences("config", mContext.MODE_PRIVATE)
                                .edit().putString("loginIfEvaluate", resultObject.getString("IF_EVALUATE"))
                                .apply();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Error and cancel only show a toast; onFinished still follows, so the refresh
                // counter is decremented in every outcome.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }
        });
    }

    /**
     * Loads the banner list and rebuilds the slider from it, one slide per banner.
     */
    private void setBanner() {
        RequestParams childSubParams = new RequestParams("http://api.example/live_api/xbapi/appHome/BannerList.do");
        // Sends USER_TYPE "9"; Gson parses RESULT_OBJECT into the BannerListBean list.
        childSubParams.addBodyParameter("USER_TYPE", "9");

        RequestParams requestParams = SignUtil.getSign(childSubParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {

                        Type type = new TypeToken<List<BannerListBean>>() {
                        }.getType();
                        List<BannerListBean> bannerLists = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);

                        // Replaced in place before the slides are built, so the index of each
                        // slide matches its position here.
                        networkImages.clear();
                        networkImages.addAll(bannerLists);

                        //加入轮播图-------------------
                        RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // The reply can arrive after the fragment is detached. No slider is built
                        // then, although networkImages already holds the new banners.
                        if (getContext() == null) {
                            return;
                        }
                        // Stops and detaches the previous slider, so repeated refreshes do not
                        // stack sliders or leave an old one cycling.
                        if (mSlider != null) {
                            mSlider.stopAutoCycle();
                            mSliderLayout.removeView(mSlider);
                        }
                        mSlider = new SliderLayout(getContext());
                        mSlider.setLayoutParams(linParams);
                        mSlider.requestLayout();
                        mSlider.removeAllSliders();
                        for (int i = 0; i < networkImages.size(); i++) {
                            DefaultSliderView defaultSliderView = new DefaultSliderView(mContext);
                            defaultSliderView.image(networkImages.get(i).getBANNER_PIC())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            // Reads the index stored in the slide's bundle,
                                            // mapping the tapped slide back to its banner.
                                            bannerClickListener(slider.getBundle().getInt("extra"));//获取点击位置
                                        }
                                    });
                            // Each slide gets its own Bundle holding its loop index under "extra";
                            // the third banner stores 2, so a tap on it calls
                            // bannerClickListener(2).
                            defaultSliderView.bundle(new Bundle());
                            defaultSliderView.getBundle().putInt("extra", i);

                            mSlider.addSlider(defaultSliderView);
                        }
                        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        mSliderLayout.addView(mSlider);
                        // First advance after 4000 ms, then every 4000 ms; the third argument lets
                        // cycling resume after the user touches the slider.
                        mSlider.startAutoCycle(4000, 4000, true);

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
                refreshFinished();
            }
        });
    }

    //首页提示信息
    private void setInform() {
        // Fetches the user's home prompt; its PRET_PLAN_TYPE decides which layout is shown and
        // which follow-up requests run.
        RequestParams childSubParams = new RequestParams("http://api.example/live_api/xbapi/appHome/inform.do");
        childSubParams.addBodyParameter("USER_ID", sp.getString("loginid", ""));

        RequestParams requestParams = SignUtil.getSign(childSubParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<InformBean>() {
                        }.getType();
                        // Kept in the field so the evaluation entry click can read PRET later.
                        myInformBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);


                        if (TextUtils.isEmpty(myInformBean.getPRET_MSG_BIG())) {
                            learnMiddleFunBigTv.setVisibility(View.GONE);
                        } else {
                            learnMiddleFunBigTv.setVisibility(View.VISIBLE);
                            learnMiddleFunBigTv.setText(myInformBean.getPRET_MSG_BIG());
                        }
                        if (TextUtils.isEmpty(myInformBean.getPRET_MSG_MIN())) {
                            learnMiddleFunMinTv.setVisibility(View.GONE);
                        } else {
                            learnMiddleFunMinTv.setVisibility(View.VISIBLE);
                            learnMiddleFunMinTv.setText(myInformBean.getPRET_MSG_MIN());
                        }
                        // Set even when empty, unlike the two optional lines above.
                        learnMiddleFunSingleTv.setText(myInformBean.getPRET_MSG_SINGLE());//评估结果描述

                        // "0" selects course-list mode: tabs and pager hidden, recommended courses
                        // shown, grade picker enabled, then the course list is fetched.
                        if (myInformBean.getPRET_PLAN_TYPE().equals("0")) {
                            tabs.setVisibility(View.GONE);
                            myViewpager.setVisibility(View.GONE);
                            learnRecommClassRLayout.setVisibility(View.VISIBLE);
                            learnRecyclerView.setVisibility(View.VISIBLE);
                            learnTitNjLLayout.setClickable(true);
                            learnTitNjImg.setVisibility(View.VISIBLE);
                            learnMiddleFunPlanRLayout.setVisibility(View.GONE);
                            // In this mode the entry ends up visible for every PRET value; PRET
                            // only changes what its click does.
                            if (myInformBean.getPRET().equals("3")) {//3：正在评估
                                learnMiddleFunRxRLayout.setVisibility(View.VISIBLE);
                            } else {
                                learnMiddleFunRxRLayout.setVisibility(View.VISIBLE);
                            }

                            setCourseList();//获取课程列表
                        } else if (myInformBean.getPRET_PLAN_TYPE().equals("1")) {//1：计划学习
                            tabs.setVisibility(View.VISIBLE);
                            myViewpager.setVisibility(View.VISIBLE);
                            learnRecommClassRLayout.setVisibility(View.GONE);
                            learnRecyclerView.setVisibility(View.GONE);
                            learnMiddleFunRxRLayout.setVisibility(View.GONE);
                            learnMiddleFunPlanRLayout.setVisibility(View.VISIBLE);
                            learnTitNjLLayout.setClickable(false);
                            learnTitNjImg.setVisibility(View.GONE);

                            // These two requests and setCourseList have empty onFinished
                            // callbacks, so the refresh spinner can stop before they complete.
                            getWeakProgress();
                            getPlanSub();
                        }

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
                refreshFinished();
            }
        });
    }

    //子科目列表
    private void getPlanSub() {
        RequestParams childSubParams = new RequestParams("http://api.example/live_api/xbapi/appPlayAction/getPlanKM.do");
        childSubParams.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        // Same TYPE "2" that getWeakProgress sends for the plan header.
        childSubParams.addBodyParameter("TYPE", "2");

        RequestParams requestParams = SignUtil.getSign(childSubParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<List<GetPlanKMBean>>() {
                        }.getType();
                        List<GetPlanKMBean> requestSaveList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);

                        listKmBean.clear();
                        // Pager children are cleared before the new adapter is set. On an empty
                        // reply the method returns right after, showing a no-data toast and
                        // setting no new adapter.
                        myViewpager.removeAllViews();
                        listKmBean.addAll(requestSaveList);
                        if (listKmBean.size() == 0) {
                            NToast.shortToast(mContext, R.string.loading_on_data);
                            return;
                        }
                        // Each subject becomes one page whose tab title is its KNAME and whose
                        // arguments carry the bean under LENRN_FRAGMENT_PLAN_KM. The adapter is
                        // built on getFragmentManager(), the manager this fragment belongs to.
                        FragmentPagerItems fragmentPagerItems = new FragmentPagerItems(mContext);
                        for (GetPlanKMBean getPlanKMBean : listKmBean) {
                            //传值Bundle，key为LENRN_FRAGMENT_PLAN_KM，value为科目数据
                            Bundle bundleForFromAt = new Bundle();
                            bundleForFromAt.putParcelable(LENRN_FRAGMENT_PLAN_KM, getPlanKMBean);
                            //将科目名称和数据传入fragmentPagerItems
                            fragmentPagerItems.add(FragmentPagerItem.of(getPlanKMBean.getKNAME().toString(), MineHomeStudyPlanFragment.class, bundleForFromAt));
                        }
                        //参数(FragmentManager，fragmentPagerItems)
                        mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getFragmentManager(), fragmentPagerItems);
                        myViewpager.setAdapter(mainFragmentAdapter);
                        // Keeps every subject page alive; with 5 subjects the limit is 5, so
                        // switching tabs does not recreate a page.
                        myViewpager.setOffscreenPageLimit(listKmBean.size());
                        // Tab labels come from the adapter's page titles, one tab per subject.
                        tabs.setupWithViewPager(myViewpager);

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

            // Left empty because this request is started from setInform, not by the refresh
            // listener, so it is not part of the counted four.
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 年级
     */
    private void setNjList() {
        // The grade list request carries no user parameter; only the signature is added.
        RequestParams nianjiParams = new RequestParams("http://api.example/live_api/xbapi/appHome/njList.do");
        RequestParams paramsH = SignUtil.getSign(nianjiParams);
        x.http().get(paramsH, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<List<NjBean>>() {
                        }.getType();

                        njBeans.clear();
                        // Rebinds the field to the parsed list; the clear above empties the old
                        // list object, which an open picker may still hold.
                        njBeans = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);

                        // Runs only when no grade name is stored. With loginNj "5" and an entry
                        // whose NJ_ID is "5", the title becomes that NJ_NAME and both keys are
                        // saved, so later launches skip this lookup. With no match, nothing
                        // changes.
                        if (TextUtils.isEmpty(sp.getString("loginHomeNjName", ""))) {
                            String loginNj = sp.getString("loginNj", "");
                            for (int i = 0; i < njBeans.size(); i++) {
                                if (njBeans.get(i).getNJ_ID().equals(loginNj)) {

                                    learnTitNjTv.setText(njBeans.get(i).getNJ_NAME());
                                    SharedPreferences.Editor edit = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).edit();
                                    edit.putString("loginNj", njBeans.get(i).getNJ_ID());
                                    edit.putString("loginHomeNjName", njBeans.get(i).getNJ_NAME());
                                    edit.apply();
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast toast = Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG);
                toast.show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
                refreshFinished();
            }

        });
    }

    //课程概览
    private void setCourseList() {
        // A missing flag defaults to "0", so IF_EVALUATING always carries a value.
        String ifEvaluate = sp.getString("loginIfEvaluate", "");
        if (TextUtils.isEmpty(ifEvaluate)) {
            ifEvaluate = "0";
        }
        // Falls back to the stored grade when none was picked or set by an event; the fallback
        // also becomes the field value for later calls.
        if (TextUtils.isEmpty(nj_id)) {
            nj_id = sp.getString("loginNj", "");
        }
        RequestParams requestParams = new RequestParams("http://api.example/live_api/xbapi/appCourse/CourseList.do");
        requestParams.addBodyParameter("IF_EVALUATING", ifEvaluate);//是否评估
        requestParams.addBodyParameter("USER_ID", sp.getString("loginid", ""));//用户id
        requestParams.addBodyParameter("NJ_ID", nj_id);//年级id
        // STAR "1" and NUMBER "10" are fixed, so only this one batch is requested; no paging
        // happens here.
        requestParams.addBodyParameter("STAR", "1");
        requestParams.addBodyParameter("NUMBER", "10");

        RequestParams params = SignUtil.getSign(requestParams);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        // RESULT_OBJECT is itself a JSON string whose "LIST" member holds the
                        // course array.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        Type type = new TypeToken<List<CourseListBean>>() {
                        }.getType();
                        List<CourseListBean> list = GlobalVar.gson.fromJson(jsonObject1.getString("LIST"), type);

                        // An empty reply still clears the old rows, so a grade with no courses
                        // shows an empty list plus the no-data toast.
                        if (list.size() == 0) {
                            NToast.shortToast(mContext, R.string.loading_on_data);
                            myCourseListBean.clear();
                            myCourseListAdapter.notifyDataSetChanged();
                            return;
                        }
                        myCourseListBean.clear();
                        myCourseListBean.addAll(list);
                        myCourseListAdapter.notifyDataSetChanged();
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

    //学习计划头部
    private void getWeakProgress() {
        // Loads the plan header: date range and completed and total course counts.
        RequestParams childSubParams = new RequestParams("http://api.example/live_api/xbapi/appPlayAction/progress.do");
        childSubParams.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        childSubParams.addBodyParameter("TYPE", "2");

        RequestParams requestParams = SignUtil.getSign(childSubParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<WeakProgressBean>() {
                        }.getType();
                        WeakProgressBean getPlanHeadBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        String begTime = getPlanHeadBean.getBEG_TIME();
                        String endTime = getPlanHeadBean.getEND_TIME();
                        String replaceBegTime = begTime;
                        String replaceEndTime = endTime;
                        // Dashes become dots only when present, so yyyy-MM-dd is shown as
                        // yyyy.MM.dd, while an empty or dash-free value is shown as received.
                        if (begTime.length() != 0 && begTime.indexOf("-") != -1) {
                            replaceBegTime = begTime.replaceAll("-", ".");
                        }
                        if (endTime.length() != 0 && endTime.indexOf("-") != -1) {
                            replaceEndTime = endTime.replaceAll("-", ".");
                        }
                        learnMiddleFunPlanTimeTV.setText(replaceBegTime + " - " + replaceEndTime);
                        // With COURSE_COMP "3" and COURSE_TOTAL "10", the text reads "3/10", the
                        // bar's max is 10 and its progress is 3.
                        learnMiddleFunLearnProgressTV.setText(getPlanHeadBean.getCOURSE_COMP() + "/" + getPlanHeadBean.getCOURSE_TOTAL());
                        // 先设最大值，否则进度会被旧的最大值截断
                        learnMiddleFunLearnProgressBar.setMax(Integer.parseInt(getPlanHeadBean.getCOURSE_TOTAL()));
                        learnMiddleFunLearnProgressBar.setProgress(Integer.parseInt(getPlanHeadBean.getCOURSE_COMP()));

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

    //轮播图点击的跳转
    private void bannerClickListener(int i) {
        // i is the slide index stored in setBanner, so it indexes networkImages as last rebuilt.
        BannerListBean bannerListBean = networkImages.get(i);
        if (TextUtils.isEmpty(bannerListBean.getBANNER_TYPE())) {
            return;
        }
        // "0" opens BANNER_ADDR in LocalWebActivity with type "1". "1" opens a detail screen only
        // for PRODUCT_TYPE "13" or "20", passing OBJECT_ID as tc_id. "2" and any other value do
        // nothing.
        if (bannerListBean.getBANNER_TYPE().equals("0")) {
            startActivity(new Intent(mContext, LocalWebActivity.class).putExtra("type", "1").putExtra("urlPath", bannerListBean.getBANNER_ADDR()));
        } else if (bannerListBean.getBANNER_TYPE().equals("1")) {
            //app跳转
            if (bannerListBean.getPRODUCT_TYPE().equals("13")) {
                startActivity(new Intent(mContext, MicroClassDetailsActivity.class)
                        .putExtra("tc_id", bannerListBean.getOBJECT_ID())
                        .putExtra("OBJECT_TYPE", bannerListBean.getPRODUCT_TYPE()));
            } else if (bannerListBean.getPRODUCT_TYPE().equals("20")) {
                startActivity(new Intent(mContext, CourseDetailsActivity.class)
                        .putExtra("tc_id", bannerListBean.getOBJECT_ID())
                        .putExtra("tc_type", bannerListBean.getPRODUCT_TYPE()));
            }
        } else if (bannerListBean.getBANNER_TYPE().equals("2")) {
            //不做处理
        }
    }

    /**
     * Despite the method name, ThreadMode.MAIN delivers on the main thread, so the handler may
     * update views directly. It reloads only the prompt, which can switch the layout mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.RefreshEvent refreshEvent) {
        setInform();
    }

    /**
     * 刷新学习进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.Refresh2Event refreshEvent) {
        // Reloads only the plan header, not the subject pages.
        getWeakProgress();
    }

    /**
     * 资料更改刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.UserInfoRefreshEvent refreshEvent) {
        // Only status 3 is handled. An empty nj_name leaves the title and nj_id unchanged but
        // still refetches the evaluation flag and the prompt.
        if (refreshEvent.status == 3) {
            if (!TextUtils.isEmpty(refreshEvent.nj_name)) {
                learnTitNjTv.setText(refreshEvent.nj_name);
                nj_id = refreshEvent.NJ_ID;
            }
            setIfEvaluate();
            setInform();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSlider stays null until the first banner response, hence the checks here and in
        // onPause.
        if (mSlider != null) {
            mSlider.startAutoCycle();
        }
        // Paired with onPageEnd in onPause under the same TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSlider != null) {
            mSlider.stopAutoCycle();
        }
        MobclickAgent.onPageEnd(TAG);
    }
}
