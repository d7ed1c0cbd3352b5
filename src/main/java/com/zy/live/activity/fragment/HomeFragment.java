/*
 * Builds the app's home screen as one RecyclerView of six fixed sections, fills them through
 * signed HTTP GET requests, and opens other screens when section children are tapped.
 * onActivityCreated builds the section list and adapter in initView, then initData starts the
 * grade-list request and the config request in parallel. A successful config response starts a
 * chain: setBanner, then getStudyList(true), then getRecommendCourse, which notifies the adapter
 * once and stops the refresh spinner. The banner, learning, recommendation and explanation lists
 * are cleared and refilled in place, because the adapter's HomeItem objects hold those same list
 * instances. Pull-to-refresh, a grade change and several EventBus events restart the chain at
 * setBanner. Two newbie-guide overlays are shown from onResume and after a study-list load, gated
 * by fields here and by flags in the "first_pref" SharedPreferences file.
 */
package com.zy.live.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnPageChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.course.CourseRecommendActivity;
import com.zy.live.activity.course.PersonalTailorActivity;
import com.zy.live.activity.course.SelectedDiscountActivity;
import com.zy.live.activity.doProblem.DoProblemKnowladgeActivity;
import com.zy.live.activity.evaluating.ChoEvaluatingWayActivity;
import com.zy.live.activity.examinationPaper.ExaminationPaperActivity;
import com.zy.live.activity.learn.LearningActivity;
import com.zy.live.activity.other.LocalWebActivity;
import com.zy.live.activity.search.MainSearchActivity;
import com.zy.live.activity.userInfo.SettingNjActivity;
import com.zy.live.adapter.home.HomeAdapter;
import com.zy.live.bean.BannerListBean;
import com.zy.live.bean.NjBean;
import com.zy.live.bean.TcConfigBean;
import com.zy.live.entity.GuessLikeBean;
import com.zy.live.entity.HomeItem;
import com.zy.live.entity.LearnBean;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.db.Friend;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.Constants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.Log;
import com.zy.live.tools.SignUtil;
import com.zy.live.view.SettingsNjDialog;
import com.zy.live.widget.CustomLinearLayoutManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.CSCustomServiceInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Also the page name reported to analytics and the "activity" extra sent to SettingNjActivity.
     */
    public static final String TAG = "HomeFragment";
    private Context mContext;
    @ViewInject(R.id.homeRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.homeSwipeLayout)
    private SwipeRefreshLayout mSwipeLayout;

    private HomeAdapter homeAdapter;
    /**
     * Six sections in a fixed order. The guides rely on that order: adapter positions 0 and 1 in
     * initGuideFirst, and position 4 in initGuideThird.
     */
    private List<HomeItem> list;

    /**
     * Holds exactly one entry: "暂无" until a study-list response replaces it with SHOW_WORDS. It
     * must be refilled in place, because HomeItem 5 holds this same object.
     */
    private List<String> userTypeExplain;   //用户类型说明

    /**
     * Starts empty and is replaced by a new list when the grade-list response arrives. A dialog
     * opened before that response receives the empty list.
     */
    private List<NjBean> njBeans;   //传递给设置年级的dialog
    /**
     * Holds exactly one grade after initNjData. Element 0 supplies NJ_ID to getRecommendCourse. It
     * is cleared and refilled, never reassigned, so HomeItem 1 shows the change.
     */
    private List<NjBean> defaultNjBeans;        //当前年级

    /**
     * Shared by reference with HomeItem 3, so setBanner clears and refills it instead of assigning
     * a new list.
     */
    private ArrayList<BannerListBean> networkImages;    //轮播图列表数据

    /**
     * Shared with HomeItem 4. The HomeEvent type 1 handler reloads it only when it is already
     * non-empty.
     */
    private ArrayList<LearnBean> learnBeans;        //我的学习列表数据

    /**
     * Shared with HomeItem 6 and refilled in place by getRecommendCourse.
     */
    private ArrayList<GuessLikeBean> guessLikeBeans;        //推荐的课程列表

    /**
     * Set to false by judgeNj when it redirects to grade setup; after that, onResume no longer
     * offers the first guide for this fragment instance.
     */
    private boolean mayShowGuide = true;
    /**
     * Becomes true only after a HomeEvent of type 0; until then, study-list loads never start the
     * third guide.
     */
    private boolean isGuideThirdShow = false;
    /**
     * Cleared as soon as the third guide starts, so later study-list responses don't start it
     * again in this instance.
     */
    private boolean isShowThird = true;

    /**
     * 拿到屏幕宽度，用以显示年级弹框
     */
    private Display myDisplay;

    /**
     * Cached after the custom manager is installed, so the cast works only while
     * CustomLinearLayoutManager extends LinearLayoutManager. The guides use it to find row views
     * by adapter position.
     */
    private LinearLayoutManager llm;

    /**
     * mContext must be set before initView, because the adapter and the grade dialog use it.
     * initView must run before initData, because the network callbacks write into the lists and
     * adapter created there.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initView();
        initData();
    }

    //初始化
    private void initView() {
        // Kept so the grade dialog can size itself to the screen width when it is opened later.
        myDisplay = getActivity().getWindowManager().getDefaultDisplay();
        //设置下拉刷新颜色
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.app_orange_color));

        // Must run before the sections are built, because HomeItem 1 takes defaultNjBeans as its
        // data.
        initNjData();

        userTypeExplain = new ArrayList<>();
        userTypeExplain.add("暂无");

        networkImages = new ArrayList<>();
        learnBeans = new ArrayList<>();
        guessLikeBeans = new ArrayList<>();

        // The order of these adds fixes the adapter positions 0 to 5. MoveToPosition(llm,
        // mRecyclerView, 4) and the view-holder lookup in initGuideThird depend on it.
        list = new ArrayList<>();
        list.add(new HomeItem(1, defaultNjBeans));
        list.add(new HomeItem(2));
        list.add(new HomeItem(3, networkImages));
        list.add(new HomeItem(4, learnBeans));
        list.add(new HomeItem(5, userTypeExplain));
        list.add(new HomeItem(6, guessLikeBeans));

        // imageLoader and options are inherited from BaseFragment; they are not declared in this
        // class.
        homeAdapter = new HomeAdapter(mContext, list, imageLoader, options);
        homeAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(homeAdapter);
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext));
        llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        // Pull-to-refresh restarts at setBanner and skips the grade list and config, so the
        // picture URL keeps its last configured value.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setBanner();
            }
        });
        // The spinner is shown at once for the first load. It is turned off by the end of the
        // chain or by any failure along it.
        mSwipeLayout.setRefreshing(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reads the top edge of the first attached child, not necessarily adapter item 0.
                // Refresh is allowed only when that edge is at or below the list top. For example,
                // after scrolling, a top of -120 px disables the swipe; at 0 it is enabled again.
                // This keeps a downward drag in mid-list from triggering a refresh.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    /**
     * RecyclerView移动到当前位置
     *
     * @param manager    设置RecyclerView对应的manager
     * @param mRecyclerView 当前的RecyclerView
     * @param n          要跳转的位置
     */

    public void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = manager.findFirstVisibleItemPosition();
        // Three cases. If n is above the screen, scrollToPosition brings it into view. If n is on
        // screen, its child index is n - firstItem, and scrolling by that child's top moves it to
        // the top. If n is below the screen, scrollToPosition only scrolls until the item becomes
        // visible.
        int lastItem = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            // Example: firstItem = 2 and n = 4 give child index 2. If that child's top is 850 px,
            // scrollBy(0, 850) moves it to the top edge.
            mRecyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
        }
    }

    //封装网络请求
    private void initData() {
        //获取年级列表
        setNjList();
        // The two requests are independent. Only getConfig leads on into setBanner and the rest of
        // the chain, so a failed grade list still lets the page load.
        getConfig();

    }

    /**
     * 初始化年级选项列表，作为第一次初始化请求作为一个参数使用
     */
    private void initNjData() {
        njBeans = new ArrayList<>();

        defaultNjBeans = new ArrayList<>();
        // These are the grade id and name saved at login. The home title is built from them.
        String loginNj = sp.getString("loginNj", "");
        String loginHomeNjName = sp.getString("loginHomeNjName", "");
        NjBean njBean = new NjBean();
        // The fixed default is used only when both saved values are empty. If just one is empty,
        // the stored pair is used as it stands.
        if (ObjectUtils.isEmpty(loginNj) && ObjectUtils.isEmpty(loginHomeNjName)) {
            njBean.setNJ_ID("10003");
            njBean.setNJ_NAME("高一");
        } else {
            njBean.setNJ_ID(loginNj);
            njBean.setNJ_NAME(loginHomeNjName);
        }
        defaultNjBeans.add(njBean);
    }

    private LinearLayout mTabMiddle;

    private void initGuideFirst() {
        // findViewByPosition returns only rows that are currently laid out, so rows 0 and 1 must
        // be attached when this runs.
        final View titleView = llm.findViewByPosition(0);
        final View functionView = llm.findViewByPosition(1);
        // The bottom tab bar belongs to the host activity, so it is looked up there rather than in
        // this fragment's view.
        mTabMiddle = (LinearLayout) getActivity().findViewById(R.id.mainTabLLayout);
        NewbieGuide.with(this).setLabel("page1")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Log.e("NewbieGuide onShowed: ");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Log.e("NewbieGuide  onRemoved: ");
                        // Dismissal persists first_guide = false, which onResume reads to stop
                        // offering this guide. commit writes synchronously.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("first_guide", false);
                        editor.commit();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        Log.e("NewbieGuide  onPageChanged: " + page);
                    }
                })
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(titleView.findViewById(R.id.homeTitleKfRLayout), HighLight.Shape.CIRCLE)
                        .addHighLight(mTabMiddle, HighLight.Shape.CIRCLE)
                        .addHighLight(titleView.findViewById(R.id.homeDiagnosisLLayout), HighLight.Shape.CIRCLE)
                        .setLayoutRes(R.layout.view_guide_first, R.id.guideNextImg).setEverywhereCancelable(false)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(functionView.findViewById(R.id.homeFunctionCustomLLayout), HighLight.Shape.ROUND_RECTANGLE)
                        .setLayoutRes(R.layout.view_guide_second, R.id.guideIknowImg).setEverywhereCancelable(false)
                ).show();
    }

    /**
     * Cleared first so that a second study-list response arriving during the guide can't start it
     * again.
     */
    private void initGuideThird() {
        isShowThird = false;
        // Scrolls the learning section (position 4) into view before its view holder is read.
        MoveToPosition(llm, mRecyclerView, 4);
        // Reads the holder the adapter recorded for position 4; an entry for that key must exist
        // for the getView call below to work.
        BaseViewHolder helper = (BaseViewHolder) homeAdapter.getViewHolderMap().get(4);
        LinearLayout layout = helper.getView(R.id.homeLearnItemLLayout);
        NewbieGuide.with(this).setLabel("page2")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        Log.e("NewbieGuide onShowed: ");
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        Log.e("NewbieGuide  onRemoved: ");
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit();
                        // Persists third_guide = false, which getStudyList reads before posting
                        // this guide again.
                        editor.putBoolean("third_guide", false);
                        editor.commit();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                        Log.e("NewbieGuide  onPageChanged: " + page);
                    }
                })
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(layout, HighLight.Shape.ROUND_RECTANGLE)
                        .setLayoutRes(R.layout.view_guide_third, R.id.guideThirdIknowImg).setEverywhereCancelable(false))
                .show();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the id of the tapped child view; the position argument is not used.
        switch (view.getId()) {
            case R.id.homeTitleKfRLayout:   //客服
                // Builds the visitor profile for the customer-service chat from the saved login
                // values and the location values held in Constants.
                CSCustomServiceInfo.Builder builder = new CSCustomServiceInfo.Builder();
                builder.userId(sp.getString("loginid", ""));       //用户id
                builder.name(sp.getString("loginnickname", ""));      //账号
                builder.nickName(sp.getString("loginnickname", ""));   //用户名
                // The grade name is sent in the gender field, so staff can group visitors by
                // grade.
                builder.gender(sp.getString("loginHomeNjName", ""));      //特定分组
                builder.province(Constants.LOCATION_PROVINCE);      //获取位置信息
                builder.city(Constants.LOCATION_CITY);
                builder.address(Constants.LOCATION_ADDRESS);
                RongIM.getInstance().startCustomerServiceChat(getActivity(), "KEFU_ID_PLACEHOLDER", "在线客服", builder.build());
                break;

            case R.id.homeTitleNjLLayout:   //年级选择
                // The dialog receives whichever njBeans object exists at this moment, which is the
                // empty initial list if the grade response hasn't arrived yet.
                SettingsNjDialog settingsNjDialog = SettingsNjDialog.newInstance(mContext, njBeans, myDisplay);
                settingsNjDialog.setSettingNjButtonClickedListener(new SettingsNjDialog.OnSettingNjButtonClickedListener() {
                    @Override
                    public void onSettingNjButtonClicked(NjBean njBean) {
                        // Replaces the single grade in place so HomeItem 1 updates. It then
                        // restarts the chain so the recommended courses are requested with the new
                        // NJ_ID.
                        defaultNjBeans.clear();
                        defaultNjBeans.add(njBean);
                        mSwipeLayout.setRefreshing(true);
                        setBanner();
                    }
                });
                settingsNjDialog.show();
                break;

            case R.id.homeTitleSearchLLaout:    //搜索
                startActivity(new Intent(mContext, MainSearchActivity.class));
                break;

            case R.id.homeDiagnosisLLayout: //个性AI诊断
                startActivity(new Intent(mContext, ChoEvaluatingWayActivity.class));
                break;

            case R.id.homeFunctionCustomMadeLLayout:    //个性化定制
                startActivity(new Intent(mContext, PersonalTailorActivity.class));
                break;

            case R.id.homeFunctionExcellentCourseLLayout:   //名师推荐
                // The same activity serves two entries; class_type "1" here and "3" below select
                // which course listing it opens.
                startActivity(new Intent(mContext, CourseRecommendActivity.class)
                        .putExtra("class_type", "1"));
                break;

            case R.id.homeFunctionSynchroKnowledgeLLayout:  //同步辅导
                startActivity(new Intent(mContext, CourseRecommendActivity.class)
                        .putExtra("class_type", "3"));
                break;

            case R.id.homeTestClassLLayout: //免费体验课
                // tm is the current time in epoch milliseconds, so each tap builds a different
                // URL. The saved user id is appended at the end.
                String tyUrl = "http://web.example/H5/app/tryClass.html?TYPE=APP&TERMINAL_TYPE=ANDROID&tm=" + new Date().getTime() + "&USER_ID=" + sp.getString("loginid", "");
                startActivity(new Intent(mContext, LocalWebActivity.class)
                        .putExtra("urlPath", tyUrl).putExtra("module", "5"));
                break;

            case R.id.learnBrushQuestionLLayout:    //刷题库
                // TYPE "23" is the value this entry passes to the question-practice screen.
                startActivity(new Intent(mContext, DoProblemKnowladgeActivity.class)
                        .putExtra("TYPE", "23"));
                break;

            case R.id.learnTestPaperLLayout:    //免费试卷
                startActivity(new Intent(mContext, ExaminationPaperActivity.class));
                break;

            case R.id.homeLearnMoreLLayout: //查看全部
                startActivity(new Intent(mContext, LearningActivity.class));
                break;

            case R.id.homeSdMoreLLayout:    //查看全部限时优惠推荐课程
                startActivity(new Intent(mContext, SelectedDiscountActivity.class));
                break;
        }
    }


    //年级列表
    private void setNjList() {
        String url = "http://app.example/live_api/xbapi/appHome/njList.do";
        RequestParams params = new RequestParams(url);
        // The request goes out with the params object returned by SignUtil.getSign, not the one
        // built above.
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resultCode = json.getInt("RESULT_CODE");
                    // A non-zero result code is dropped without any message, and njBeans keeps its
                    // previous contents.
                    if (resultCode != 0) {
                        return;
                    }
                    Type listType = new TypeToken<List<NjBean>>() {
                    }.getType();
                    // Clearing the old list has no lasting effect, because the next line assigns
                    // the new list that Gson built. Any dialog opened earlier still holds the old
                    // object.
                    njBeans.clear();
                    njBeans = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), listType);

                    // The saved grade is checked only after a fresh list has been parsed
                    // successfully.
                    judgeNj();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This request does not drive the refresh spinner, so an error only shows a toast.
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

    /**
     * 获取首页模块图片连接地址配置信息
     */
    private void getConfig() {
        String url = "http://app.example/live_api/xbapi/currency/getConfig.do";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("TYPE", "3");
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resultCode = json.getInt("RESULT_CODE");
                    // On a non-zero code the spinner stops and the chain ends here. No section
                    // loads until a refresh or an event restarts it at setBanner.
                    if (resultCode != 0) {
                        mSwipeLayout.setRefreshing(false);
                        return;
                    }
                    Type listType = new TypeToken<List<TcConfigBean>>() {
                    }.getType();
                    List<TcConfigBean> tcConfigBeen = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), listType);
                    // Each entry with DIC_TYPE "1" sets the adapter's picture URL, so when several
                    // entries match, the last one wins. Other types are ignored.
                    if (tcConfigBeen.size() != 0) {
                        for (int i = 0; i < tcConfigBeen.size(); i++) {
                            if (tcConfigBeen.get(i).getDIC_TYPE().equals("1")) {
                                homeAdapter.setPicUrl(tcConfigBeen.get(i).getDIC_VALUE());
                            }
                        }
                    }
                    // Called only after a successful parse, which makes config the gate for the
                    // whole first load.
                    setBanner();

                } catch (JSONException e) {
                    mSwipeLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeLayout.setRefreshing(false);
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 轮播图列表
     */
    private void setBanner() {
        String url = "http://app.example/live_api/xbapi/appHome/BannerList.do";
        RequestParams params = new RequestParams(url);
        // A fixed USER_TYPE of "9" is sent with every banner request.
        params.addBodyParameter("USER_TYPE", "9");
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resultCode = json.getInt("RESULT_CODE");
                    if (resultCode != 0) {
                        mSwipeLayout.setRefreshing(false);
                        return;
                    }
                    Type listType = new TypeToken<List<BannerListBean>>() {
                    }.getType();
                    List<BannerListBean> thisList = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), listType);
                    // Refills in place so HomeItem 3 sees the new banners. The adapter is not
                    // notified here; it is notified at the end of the chain.
                    networkImages.clear();
                    networkImages.addAll(thisList);

                    // true means continue the chain to the recommended courses rather than
                    // stopping at this step.
                    getStudyList(true);
                } catch (JSONException e) {
                    mSwipeLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeLayout.setRefreshing(false);
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 我的学习接口
     */
    private void getStudyList(final boolean isRef) {
        String url = "http://app.example/live_api/wbapi/wbPlan/StudyList.do";
        RequestParams params = new RequestParams(url);
        // The study list is requested for the saved login id; an empty id is sent as it stands.
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("NUMBER", "3");     //获取3条数据
        params.addBodyParameter("STAR", "1");
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resultCode = json.getInt("RESULT_CODE");
                    if (resultCode != 0) {
                        mSwipeLayout.setRefreshing(false);
                        return;
                    }
                    // RESULT_OBJECT is parsed as a nested object carrying both LIST and
                    // SHOW_WORDS. If either key is missing, getString throws and the catch below
                    // stops the spinner.
                    JSONObject json2 = new JSONObject(json.getString("RESULT_OBJECT"));

                    Type listType = new TypeToken<List<LearnBean>>() {
                    }.getType();
                    List<LearnBean> learnList = GlobalVar.gson.fromJson(json2.getString("LIST"), listType);
                    learnBeans.clear();
                    learnBeans.addAll(learnList);

                    // Keeps the list at exactly one entry, now the server's explanation text.
                    userTypeExplain.clear();
                    userTypeExplain.add(json2.getString("SHOW_WORDS"));

                    // The third guide is posted only when four conditions all hold: the learning
                    // list is non-empty, a type-0 HomeEvent has arrived, it hasn't started in this
                    // instance, and third_guide is still true (it defaults to true). Posting runs
                    // it after this callback returns.
                    if (learnBeans.size() != 0) {
                        if (isGuideThirdShow) {
                            if (isShowThird) {
                                boolean isShow = getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("third_guide", true);
                                if (isShow) {
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            initGuideThird();
                                        }
                                    });
                                }
                            }
                        }
                    }

                    // During the refresh chain, getRecommendCourse does the single adapter notify
                    // and stops the spinner. When only the study list is reloaded from a
                    // HomeEvent, the adapter is notified here and the spinner is left untouched.
                    if (isRef) {
                        getRecommendCourse();
                    } else {
                        homeAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    mSwipeLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeLayout.setRefreshing(false);
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 推荐课程列表
     */
    private void getRecommendCourse() {
        String url = "http://app.example/live_api/wbapi/wbCourse/RecommendCourse.do";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        // defaultNjBeans always holds exactly one grade, so element 0 is the currently selected
        // grade.
        params.addBodyParameter("NJ_ID", defaultNjBeans.get(0).getNJ_ID());       //这里传递的是第一个年级选项
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resultCode = json.getInt("RESULT_CODE");
                    if (resultCode != 0) {
                        mSwipeLayout.setRefreshing(false);
                        return;
                    }
                    Type listType = new TypeToken<List<GuessLikeBean>>() {
                    }.getType();
                    List<GuessLikeBean> guessLikeBeanList = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), listType);
                    guessLikeBeans.clear();
                    guessLikeBeans.addAll(guessLikeBeanList);
                    // This one notify redraws every section the chain filled. On success, this is
                    // the only place the spinner is turned off.
                    homeAdapter.notifyDataSetChanged();

                    mSwipeLayout.setRefreshing(false);
                } catch (JSONException e) {
                    mSwipeLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeLayout.setRefreshing(false);
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mSwipeLayout.setRefreshing(false);
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 判断已保存的年级是否在年级列表中，不在则跳转到设置年级页面
     */
    private void judgeNj() {
        // Only NJ_ID is set on the probe, so contains matches through NjBean.equals, and the
        // result depends on how that class compares its fields.
        String preNj = sp.getString("loginNj", "");
        NjBean njBean = new NjBean();
        njBean.setNJ_ID(preNj);
        // An empty saved grade skips the check; the page then keeps the default grade from
        // initNjData.
        if (!ObjectUtils.isEmpty(preNj)) {
            if (!njBeans.contains(njBean)) {
                // Redirects to grade setup, and clears mayShowGuide so the first guide isn't shown
                // over the redirect when this fragment resumes.
                mayShowGuide = false;
                startActivity(new Intent(mContext, SettingNjActivity.class)
                        .putExtra("activity", TAG));
            }
        }
    }

    /**
     * 订阅者——刷新首页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.RefreshEvent event) {
        // Runs on the main thread despite the name. It restarts the chain without turning the
        // spinner on; the end of the chain turns it off either way.
        setBanner();
    }

    /**
     * 订阅者——首页引导显示及我的学习刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.HomeEvent event) {
        // Type 0 only enables the third guide; the guide itself appears on a later study-list
        // load. Type 1 reloads the study list alone, and only when it already has items.
        if (event.type == 0) {
            isGuideThirdShow = true;
        } else if (event.type == 1) {
            //刷新我的学习数据
            if (learnBeans.size() != 0) {
                getStudyList(false);
            }
        }
    }

    /**
     * 年级刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.UserInfoRefreshEvent event) {
        // Status 3 carries a grade chosen elsewhere. It is applied the same way as a dialog
        // choice: replaced in place, spinner on, chain restarted.
        if (event.status == 3) {
            String njBeanId = event.NJ_ID;
            String njBeanName = event.nj_name;
            NjBean njBean = new NjBean();
            njBean.setNJ_ID(njBeanId);
            njBean.setNJ_NAME(njBeanName);
            defaultNjBeans.clear();
            defaultNjBeans.add(njBean);
            mSwipeLayout.setRefreshing(true);
            setBanner();
        }
    }

    /**
     * 刷新融云用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.RefreshImUserInfoEvent event) {
        // Fetches one user's profile and stores it in SealUserInfoManager as a Friend built from
        // id, nickname and portrait URI. Non-zero codes and cancellation are ignored without any
        // message.
        String url = "http://app.example/live_api/xbapi/appUserSystem/getUserInfo.do";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("USER_ID", event.user_id);
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int resultCode = json.getInt("RESULT_CODE");
                    if (resultCode != 0) {
                        return;
                    }
                    JSONObject objjy = new JSONObject(json.getString("RESULT_OBJECT"));
                    // A missing key makes getString throw JSONException, which is caught below, so
                    // no Friend is added.
                    SealUserInfoManager.getInstance().addFriend(new Friend(objjy.getString("id"), objjy.getString("nickname"), Uri.parse(objjy.getString("portraitUri"))));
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

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records the time spent on this page.
        MobclickAgent.onPageStart(TAG);
        // Offered only while mayShowGuide holds and first_guide is still true (it defaults to
        // true). Posting defers initGuideFirst until after this resume pass, when it looks up rows
        // 0 and 1.
        if (mayShowGuide) {
            SharedPreferences preferences = getActivity().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
            boolean isFirstOpen = preferences.getBoolean("first_guide", true);
            if (isFirstOpen) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        initGuideFirst();
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
