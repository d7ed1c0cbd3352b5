/*
 * Shows one tab per subject for the logged-in user's grade, and each tab's fragment is chosen by
 * that subject's paper status. onCreate injects the views, sets the title and calls initData.
 * initData reads the subject id passed in the intent and sends a signed GET request. The success
 * callback parses the subject list, builds the pager items, binds them to the ViewPager and
 * TabLayout, and selects the tab for the passed subject. The screen also closes itself when a
 * PubEvents.FinishEvent reaches onEventMainThread.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.evaluate.EvaluatingMainViewPagerAlreadyFragment;
import com.zy.live.activity.fragment.evaluate.EvaluatingMainViewPagerNotFinishFragment;
import com.zy.live.activity.fragment.evaluate.EvaluatingMainViewPagerTeaNotReplyFragment;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_evaluating_main)
public class EvaluatingMainActivity extends BaseActivity {
    @ViewInject(R.id.evaluatingMainNavigBarTab)
    private TabLayout evaluatingMainNavigBarTab;
    @ViewInject(R.id.evaluatingMainPageViewP)
    private ViewPager evaluatingMainPageViewP;

    private Context mContext;
    private EvaluatingMainFragmentAdapter mainFragmentAdapter;
    /**
     * Replaced wholesale by the parsed server list in the success callback; the empty list set in
     * initData is all it holds before a response arrives.
     */
    private ArrayList<AlreadyEvaluateSubBean> alreadyList;
    /**
     * Reassigned to a new Bundle on every loop pass, so each page item keeps its own bean rather
     * than sharing the last one written.
     */
    private Bundle bundle;
    public final static String EVALUATE_MAIN_TO_TRANSMIT_SUB_BEAN = "evaluate_main_to_transmit_sub_bean";
    /**
     * Id of the subject whose tab is preselected; getStringExtra returns null when the intent
     * lacks the extra, which the match check in the loop allows for.
     */
    private String km_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将视图注入到xUtils
        x.view().inject(this);

        mContext = this;
        initTitle();
        initView();
        initData();
    }

    /***
     * 初始化标题
     */
    private void initTitle() {
        setTitle(getResources().getString(R.string.title_evaluating_main));
    }

    /**
     * 初始化控件
     */
    private void initView() {

    }

    /**
     * 初始化数据
     */
    private void initData() {
        km_id = getIntent().getStringExtra("evaluate_submit_sub_to_eidt");
        alreadyList = new ArrayList<>();
        getAlreadyEvaluateKM();
    }

    private void getAlreadyEvaluateKM() {
        // USER_ID and NJ_ID come from the stored login values; the signed object returned by
        // SignUtil.getSign is what is sent, not params itself.
        RequestParams params = new RequestParams("http://app.live-edu.example/live_api/xbapi/appEvaluating/getEvaluateKM.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    // RESULT_CODE 1 shows a retry toast and 0 builds the pages; any other code
                    // leaves the screen empty without a message.
                    if (resultCode == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (resultCode == 0) {
                        Type type = new TypeToken<List<AlreadyEvaluateSubBean>>() {
                        }.getType();
                        alreadyList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        // Index of the tab to select; it stays 0, the first tab, when no subject
                        // matches km_id.
                        int selectId = 0;
                        FragmentPagerItems fItems = new FragmentPagerItems(mContext);
                        for (AlreadyEvaluateSubBean mAlBean : alreadyList) {
                            if ((km_id != null) && (km_id.equals(mAlBean.getKM_ID()))) {
                                // Read before this bean's item is added, so it equals the index
                                // that item is about to get; e.g. with two items already added, a
                                // matching third subject gives 2.
                                selectId = fItems.size();
                            }
                            String paper_sta = mAlBean.getPAPER_STATUS().toString();
                            String km_name = mAlBean.getKM_NAME().toString();

                            bundle = new Bundle();
                            bundle.clear();
                            bundle.putParcelable("EVALUATE_MAIN_TO_TRANSMIT_SUB_BEAN", mAlBean);
                            // Statuses A, B, C and G share one fragment, E gets another and D a
                            // third; a subject with any other status gets no tab at all.
                            if ((StringUtils.isEquals(paper_sta, "A")) || (StringUtils.isEquals(paper_sta, "B")) || (StringUtils.isEquals(paper_sta, "C")) || ((StringUtils.isEquals(paper_sta, "G")))) {
                                fItems.add(FragmentPagerItem.of(km_name, EvaluatingMainViewPagerTeaNotReplyFragment.class, bundle));
                            } else if ((StringUtils.isEquals(paper_sta, "E"))) {
                                fItems.add(FragmentPagerItem.of(km_name, EvaluatingMainViewPagerNotFinishFragment.class, bundle));
                            } else if (StringUtils.isEquals(paper_sta, "D")) {

                                fItems.add(FragmentPagerItem.of(km_name, EvaluatingMainViewPagerAlreadyFragment.class, bundle));
                            }
                        }

                        // The tabs are built from the pager's adapter, so the items are bound to
                        // the pager before setupWithViewPager runs.
                        mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), fItems);
                        evaluatingMainPageViewP.setAdapter(mainFragmentAdapter);
                        evaluatingMainNavigBarTab.setupWithViewPager(evaluatingMainPageViewP);
                        // 列表为空时没有可选中的标签
                        TabLayout.Tab selectTab = evaluatingMainNavigBarTab.getTabAt(selectId);
                        if (selectTab != null) {
                            selectTab.select();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key lands here and shows the same retry toast
                    // as RESULT_CODE 1.
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP failures only show a short toast, and no tabs are built.
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Closes this screen when a PubEvents.FinishEvent reaches this handler.
     */
    public void onEventMainThread(PubEvents.FinishEvent finishEvent) {
        finish();
    }
}
