/*
 * Shows a tabbed list of course subjects for one grade, with a dialog to switch grade and a button
 * that opens search. On create it copies the login grade into the "course_recommend_nj" preference
 * and starts two independent requests: one for the subjects of that grade and one for the grade
 * list that feeds the dialog. Picking a grade updates nj_id, the preference and the title label,
 * then requests subjects again. Each subject response rebuilds every tab: a first "全部" tab, then
 * one per subject, all using the same fragment class. A subject response that arrives after the
 * grade has changed again is dropped.
 */
package com.zy.live.activity.microclass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.microclass.MicroClassProjectFragment;
import com.zy.live.activity.search.SearchChildActivity;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.bean.NjBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;
import com.zy.live.view.SettingsNjDialog;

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

@ContentView(R.layout.activity_micro_class_project)
public class MicroClassProjectActivity extends BaseActivity {

    @ViewInject(R.id.microClassTitNjTv)
    private TextView microClassTitNjTv;

    @ViewInject(R.id.microClassTLayout)
    private TabLayout microClassTLayout;

    @ViewInject(R.id.microClassVPages)
    private ViewPager microClassVPages;

    private Context mContext;
    private Display myDisplay;
    /**
     * Starts empty, so opening the grade dialog before the grade list arrives passes it an empty
     * list.
     */
    private List<NjBean> njBeans = new ArrayList<>();
    /**
     * The current grade. It is read when a subject request is built and compared again when the
     * response arrives.
     */
    private String nj_id = "";
    private EvaluatingMainFragmentAdapter fragmentAdapter;
    private FragmentPagerItems fItems;
    /**
     * Created in initData during onCreate, before any click can reach the dialog callback that
     * also writes through it.
     */
    private SharedPreferences.Editor editor;
    /**
     * Stays null until the first successful subject response. setFragment iterates it, so it may
     * only run after that response.
     */
    private List<AlreadyEvaluateSubBean> kmList;

    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @Event handlers. It must come before initTitle, which
        // already uses toolbarTv.
        x.view().inject(this);
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    private void initTitle(){
        toolbarTv.setText(R.string.title_tv_17);
    }

    private void initView() {
        setHeadVisibility(View.GONE);
        // Captured once and handed to each SettingsNjDialog the toolbar button creates.
        myDisplay = getWindowManager().getDefaultDisplay();
    }

    private void initData() {
        editor = mContext.getSharedPreferences("config", MODE_PRIVATE).edit();
        // The recommendation grade is reset to the login grade each time this screen opens, or to
        // an empty string if no login grade is stored.
        nj_id = sp.getString("loginNj", "");
        editor.putString("course_recommend_nj", nj_id);
        editor.apply();
        fItems = new FragmentPagerItems(mContext);
        // Position 0 is the "全部" tab, which always exists. The two requests are asynchronous and
        // may finish in either order.
        getRecommendCourseKM(0);
        setNjList();
    }

    @Event(value = {R.id.toolbarLeftRLayout, R.id.toolbarRightRLayout,R.id.microClassTitsearchLLaout})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.toolbarRightRLayout://年级选择
                SettingsNjDialog njDialog = SettingsNjDialog.newInstance(mContext, njBeans, myDisplay);
                njDialog.setSettingNjButtonClickedListener(new SettingsNjDialog.OnSettingNjButtonClickedListener() {
                    @Override
                    public void onSettingNjButtonClicked(NjBean njBean) {
                        nj_id = njBean.getNJ_ID();
                        microClassTitNjTv.setText(njBean.getNJ_NAME());
                        editor.putString("course_recommend_nj", nj_id);
                        editor.apply();
                        // After a grade change the tabs are rebuilt and selection returns to the
                        // first tab.
                        getRecommendCourseKM(0);
                    }
                });
                njDialog.show();
                break;
            case R.id.microClassTitsearchLLaout:
                startActivity(new Intent(mContext, SearchChildActivity.class).putExtra("course_type", "13"));
                break;
        }
    }

    private void setFragment(int position) {
        // Clearing first keeps repeated calls, such as after a grade change, from appending
        // duplicate tabs.
        fItems.clear();
        fItems.add(FragmentPagerItem.of("全部", MicroClassProjectFragment.class));
        for (AlreadyEvaluateSubBean alreadyEvaluateSubBean : kmList) {
            fItems.add(FragmentPagerItem.of(alreadyEvaluateSubBean.getKM_NAME(), MicroClassProjectFragment.class));
        }
        fragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), fItems);
        microClassVPages.setAdapter(fragmentAdapter);
        // Keeps every page alive. For example, 3 subjects give 4 pages and a limit of 4.
        microClassVPages.setOffscreenPageLimit(kmList.size() + 1);
        microClassTLayout.setupWithViewPager(microClassVPages);
        // position must be below kmList.size() + 1. The only value passed in is 0, which is always
        // valid because "全部" is always added.
        microClassTLayout.getTabAt(position).select();//选中指定页
        microClassTLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    //  年级
    private void setNjList() {
        RequestParams requestParams = new RequestParams("http://app.example/live_api/xbapi/appHome/njList.do");
        requestParams = SignUtil.getSign(requestParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero code is ignored silently, and the previous grade list stays in
                    // use.
                    if (jsonObject.getInt("RESULT_CODE") != 0) {
                        return;
                    } else {
                        Type resultNjList = new TypeToken<List<NjBean>>() {
                        }.getType();
                        njBeans = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), resultNjList);
                        // The title label is only set when a home grade name is stored. It is then
                        // matched by NJ_ID, the last match wins, and with no match the label is
                        // left unchanged.
                        if (TextUtils.isEmpty(sp.getString("loginHomeNjName", ""))) {
                        } else {
                            String loginNj = sp.getString("loginNj", "");
                            for (int i = 0; i < njBeans.size(); i++) {
                                if (njBeans.get(i).getNJ_ID().equals(loginNj)) {
                                    microClassTitNjTv.setText(njBeans.get(i).getNJ_NAME());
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
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void getRecommendCourseKM(final int position) {
        RequestParams requestParams = new RequestParams("http://app.example/live_api/xbapi/appEvaluating/getEvaluateKM.do");
        requestParams.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        // Snapshot of the grade this request is for, checked against nj_id in onSuccess.
        final String requestNj = nj_id;
        requestParams.addQueryStringParameter("NJ_ID", requestNj);
        requestParams = SignUtil.getSign(requestParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // For example, if the request went out for grade A and the user then picked B,
                    // A's response is discarded so the tabs always reflect the latest choice.
                    if (!TextUtils.equals(requestNj, nj_id)) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") != 0) {
                        // On a server error the message is shown and the existing tabs stay as
                        // they were.
                        NToast.longToast(mContext, jsonObject.getString("RESULT_MSG"));
                    } else {
                        Type resultKMList = new TypeToken<List<AlreadyEvaluateSubBean>>() {
                        }.getType();
                        kmList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), resultKMList);
                        setFragment(position);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the screen keeps its previous tabs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

}
