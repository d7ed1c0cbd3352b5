/*
 * Lists exam papers per subject for a chosen grade, with a grade picker and a count of past
 * papers. initData saves the logged-in grade as the current one and starts three independent
 * signed GET requests: the subject list for that grade, the full grade list and the history count.
 * The subject response rebuilds the tabs through setFragment, the grade list feeds the picker
 * dialog and the grade title, and the count fills the history badge. Picking a grade in the dialog
 * stores it and repeats only the subject request, so the tabs are rebuilt for the new grade.
 */
package com.zy.live.activity.examinationPaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.examinationPaper.ExaminationPaperFragment;
import com.zy.live.adapter.ViewPagerFragmentAdapter;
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

@ContentView(R.layout.activity_examination_paper)
public class ExaminationPaperActivity extends BaseActivity {

    @ViewInject(R.id.examPaperTitNjTv)
    private TextView examPaperTitNjTv;
    @ViewInject(R.id.tabs)
    private TabLayout tabs;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.examPaper_seach_LLaout)
    private LinearLayout examPaper_seach_LLaout;

    /**
     * Created once in initData, then cleared and refilled by each setFragment call rather than
     * replaced.
     */
    private FragmentPagerItems fItems;
    private ViewPagerFragmentAdapter fragmentAdapter;

    /**
     * Starts empty and is replaced when the grade list request succeeds; the grade dialog shows
     * whatever it holds at the moment it opens.
     */
    private List<NjBean> njBeans = new ArrayList<>();
    private Display myDisplay;
    private String num;

    /**
     * Editor on the config preferences; course_recommend_nj there is written every time nj_id is
     * set, so the two stay equal.
     */
    private SharedPreferences.Editor editor;
    /**
     * Current grade id, sent as NJ_ID by getRecommendCourseKM; it comes from the login grade at
     * start and from the dialog afterwards.
     */
    private String nj_id = "";
    private Context mContext;

    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    /**
     * 当前年级下的科目列表
     */
    private List<AlreadyEvaluateSubBean> kmList;
    @ViewInject(R.id.examPaper_historyCount_tv)
    private TextView examPaper_historyCount_tv;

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
        toolbarTv.setText(R.string.title_tv_43);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The shared header is hidden because this screen shows its title in toolbarTv.
        setHeadVisibility(View.GONE);
        examPaper_seach_LLaout.setVisibility(View.GONE);
        // Kept only to be passed to the grade dialog.
        myDisplay = getWindowManager().getDefaultDisplay();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        editor = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();

        nj_id = sp.getString("loginNj", "");
        editor.putString("course_recommend_nj", nj_id);
        editor.apply();
        // fItems must exist before the subject request's callback reaches setFragment, which
        // clears and refills it. The three requests below run independently, and their callbacks
        // may arrive in any order.
        fItems = new FragmentPagerItems(mContext);
        //获取推荐课程数据
        getRecommendCourseKM(0);
        setNjList();
        //获取HistorySize数量
        examPaperHistorySize();

    }

    /**
     * One handler serves four views. examPaper_seach_LLaout has no case in the switch, so a click
     * on it only hides the keyboard.
     */
    @Event({R.id.toolbarLeftRLayout, R.id.toolbarRightRLayout, R.id.examPaper_history_RLaout, R.id.examPaper_seach_LLaout})
    private void clickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.examPaper_history_RLaout://试卷历史记录

                Intent intent = new Intent(mContext, ExaminationPaperHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.toolbarLeftRLayout: //返回键
                finish();
                break;
            case R.id.toolbarRightRLayout: //切换年级
                // The dialog lists njBeans as loaded so far; if the grade request has not
                // succeeded yet, that list is empty.
                SettingsNjDialog.newInstance(mContext, njBeans, myDisplay)
                        .setSettingNjButtonClickedListener(new SettingsNjDialog.OnSettingNjButtonClickedListener() {
                            @Override
                            public void onSettingNjButtonClicked(NjBean mBean) {
                                // The chosen grade updates the title, the stored
                                // course_recommend_nj and the tabs, which are rebuilt with the
                                // first tab selected.
                                nj_id = mBean.getNJ_ID();
                                examPaperTitNjTv.setText(mBean.getNJ_NAME());
                                editor.putString("course_recommend_nj", nj_id);
                                editor.apply();
                                getRecommendCourseKM(0);
                            }
                        })
                        .show();
                break;
        }

    }

    /**
     * 初始化Fragment
     */
    private void setFragment(int position) {
        // Clearing first keeps subjects from a previous grade out of the rebuilt tabs.
        fItems.clear();
        Bundle bundle = new Bundle();
        // The first tab always stands for all subjects and is marked by an empty KM_ID. Each
        // subject in kmList then adds one tab with its own id and name, so two subjects give three
        // tabs.
        bundle.putString("KM_ID", "");
        fItems.add(FragmentPagerItem.of("全部", ExaminationPaperFragment.class, bundle));
        for (AlreadyEvaluateSubBean mBean : kmList) {
            bundle = new Bundle();
            bundle.putString("KM_ID", mBean.getKM_ID());
            fItems.add(FragmentPagerItem.of(mBean.getKM_NAME(), ExaminationPaperFragment.class, bundle));
        }
        fragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fItems);
        viewPager.setAdapter(fragmentAdapter);
        tabs.setupWithViewPager(viewPager);
        // Position counts the leading all-subjects tab, so 0 always exists; both callers here pass
        // 0.
        tabs.getTabAt(position).select();
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
    }


    /**
     * 获取年级列表
     */
    private void setNjList() {
        RequestParams params = new RequestParams("http://app.live-edu.example/live_api/xbapi/appHome/njList.do");
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    // Any non-zero code returns silently, leaving njBeans and the title unchanged.
                    if (resultCode != 0) {
                        return;
                    }

                    Type type = new TypeToken<List<NjBean>>() {
                    }.getType();
                    njBeans = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                    String njName = sp.getString("loginHomeNjName", "");
                    // The title is set only when a home grade name is stored. It then shows the
                    // name of the grade whose id equals the login grade; if ids repeat, the last
                    // match wins.
                    if (TextUtils.isEmpty(njName)) {
                        return;
                    }
                    //初始化本地存储的年级
                    String loginNj = sp.getString("loginNj", "");
                    for (int i = 0; i < njBeans.size(); i++) {
                        if (njBeans.get(i).getNJ_ID().equals(loginNj)) {
                            examPaperTitNjTv.setText(njBeans.get(i).getNJ_NAME());
                        }
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged, and the grade list keeps its previous
                    // contents.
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

    /**
     * 显示推荐年级下科目
     */
    public void getRecommendCourseKM(final int position) {
        RequestParams params = new RequestParams("http://app.live-edu.example/live_api/xbapi/appEvaluating/getEvaluateKM.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", nj_id);
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    // Failure codes show the server's RESULT_MSG and leave the current tabs as
                    // they are.
                    if (resultCode != 0) {
                        NToast.longToast(mContext, jsonObject.getString("RESULT_MSG"));
                        return;
                    }
                    Type type = new TypeToken<List<AlreadyEvaluateSubBean>>() {
                    }.getType();
                    // kmList is replaced only on success, right before setFragment reads it to
                    // rebuild the tabs.
                    kmList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                    setFragment(position);

                } catch (JSONException e) {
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

    /**
     * 显示HistorySize数量
     */
    public void examPaperHistorySize() {
        RequestParams params = new RequestParams("http://app.live-edu.example/live_api/wbapi/exam/examPaperHistorySize.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if (resultCode != 0) {
                        NToast.longToast(mContext, jsonObject.getString("RESULT_MSG"));
                        return;
                    }
                    // RESULT_OBJECT is itself a JSON object here; it is read as a string and
                    // parsed again to reach NUM, which is then shown as text.
                    JSONObject object = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                    num = object.getString("NUM");
                    examPaper_historyCount_tv.setText(String.valueOf(num));
                } catch (JSONException e) {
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
