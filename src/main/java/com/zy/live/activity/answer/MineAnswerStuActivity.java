/*
 * Shows three MineAnswerFragment tabs described by FragmentPagerItems with argument Bundles, and
 * lets the user switch between two modes and filter by a chosen KmBean. onCreate injects the
 * views, clears the stored course_change_km_id preference and builds the tabs, then fetches the
 * KmBean list over HTTP. The toolbar popup sets titleType, and the KmBean dialog sets km_id and
 * the preference. Both paths, and any AnswerListRefreshEvent, end in setFragment with the current
 * tab, so every page is recreated with the latest state.
 */
package com.zy.live.activity.answer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.answer.MineAnswerFragment;
import com.zy.live.adapter.ViewPagerFragmentAdapter;
import com.zy.live.bean.KmBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;
import com.zy.live.view.SettingsKmDialog;
import com.zyyoona7.lib.EasyPopup;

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

@ContentView(R.layout.activity_answer_stu_mine_answer)
public class MineAnswerStuActivity extends BaseActivity {
    private Context mContext;
    //屏幕
    private Display myDisplay;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.toolbarRightRLayout)
    private RelativeLayout toolbarRightRLayout;
    @ViewInject(R.id.toolbarRight_sub_tv)
    private TextView toolbarRight_sub_tv;
    @ViewInject(R.id.tabs)
    private TabLayout tabs;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;
    private SharedPreferences.Editor editor;
    private ViewPagerFragmentAdapter fragmentAdapter;
    private List<String> title;
    private List<String> titleCollection;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<KmBean> kmList;
    private FragmentPagerItems fItems;
    private EasyPopup mCirclePop;

    /**
     * Holds the id of the KmBean last picked in the dialog. It stays empty until a pick, which
     * matches the empty id given to the leading 全部 entry.
     */
    private String km_id = "";
    /**
     * setFragment reads this value and sends it to each page as the TITLETYPE string, so changing
     * it has no effect on the shown pages until setFragment runs again.
     */
    private int titleType = 1;//1:问答；2：收藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initTitle, which writes to the injected toolbarTv.
        x.view().inject(this);
        mContext = this;
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setHeadVisibility(View.GONE);
        toolbarTv.setText(getResources().getString(R.string.title_tv_23));
    }

    private void initView() {
        myDisplay = getWindowManager().getDefaultDisplay();
        title = new ArrayList<>();
        title.add(getResources().getString(R.string.stu_mine_answer__1_tv));
        title.add(getResources().getString(R.string.stu_mine_answer__2_tv));
        title.add(getResources().getString(R.string.stu_mine_answer__3_tv));

        titleCollection = new ArrayList<>();
        titleCollection.add(getResources().getString(R.string.stu_mine_answer__3_tv));

        // The stored id is reset to an empty string on each launch, so a choice made on an earlier
        // visit does not carry over.
        editor = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        editor.putString("course_change_km_id", "");
        editor.apply();

        fItems = new FragmentPagerItems(mContext);
        setFragment(0);
    }

    private void initData() {
        kmList = new ArrayList<>();
        getKMList();
    }

    //设置fragment
    private void setFragment(int index) {
        // fItems is cleared and refilled on every call, with fresh Bundles that capture titleType
        // at this moment. The three pages differ only in TYPE "1", "2" and "3"; ROLETYPE is 2 for
        // all of them.
        fItems.clear();
        Bundle b1 = new Bundle();
        b1.putString("TYPE", "1");
        b1.putString("TITLETYPE", String.valueOf(titleType));
        b1.putInt("ROLETYPE", 2);
        fItems.add(FragmentPagerItem.of(getResources().getString(R.string.stu_mine_answer__1_tv), MineAnswerFragment.class, b1));

        Bundle b2 = new Bundle();
        b2.putString("TYPE", "2");
        b2.putString("TITLETYPE", String.valueOf(titleType));
        b2.putInt("ROLETYPE", 2);
        fItems.add(FragmentPagerItem.of(getResources().getString(R.string.stu_mine_answer__2_tv), MineAnswerFragment.class, b2));

        Bundle b3 = new Bundle();
        b3.putString("TYPE", "3");
        b3.putString("TITLETYPE", String.valueOf(titleType));
        b3.putInt("ROLETYPE", 2);
        fItems.add(FragmentPagerItem.of(getResources().getString(R.string.stu_mine_answer__3_tv), MineAnswerFragment.class, b3));

        // A new adapter replaces the old one each time, and setupWithViewPager then recreates the
        // tabs from its titles. That is why the previous selection has to be restored by index
        // afterwards.
        fragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fItems);

        viewPager.setAdapter(fragmentAdapter);
        tabs.setupWithViewPager(viewPager);
        // index must be 0..2, otherwise getTabAt returns null. Callers pass 0 or a position read
        // before the rebuild.
        tabs.getTabAt(index).select();
        tabs.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Event({R.id.toolbarLeftRLayout, R.id.toolbarRightRLayout, R.id.mineAskQuestionTitleRLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.mineAskQuestionTitleRLayout:
                // The popup is built anew on every tap and stored in mCirclePop, which the two
                // option listeners below dismiss.
                mCirclePop = new EasyPopup(this)
                        .setContentView(R.layout.dialog_mine_ask_question_title)
                        .setBackgroundDimEnable(true).setDimValue(0.4f)
                        .setDimColor(getResources().getColor(R.color.tab_gray))
                        .setFocusAndOutsideEnable(true)
                        .createPopup();
                // 竖直对齐方式 2，水平对齐方式 0
                mCirclePop.showAtAnchorView(view, 2, 0, 0, 35);
                TextView MineAskQuestionDialogAnswerTV = (TextView) mCirclePop.getView(R.id.mineAskQuestionDialogAnswerTV);
                TextView MineAskQuestionDialogCollectionTV = (TextView) mCirclePop.getView(R.id.mineAskQuestionDialogCollectionTV);

                //我的问答
                MineAskQuestionDialogAnswerTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        titleType = 1;
                        toolbarTv.setText(getResources().getString(R.string.title_tv_23));
                        // The position is read before setFragment, because the rebuild recreates
                        // the tabs.
                        int index = tabs.getSelectedTabPosition();
                        mCirclePop.dismiss();
                        setFragment(index);
                        // The KmBean filter button shows only in mode 1. Mode 2 hides it with
                        // INVISIBLE, so the toolbar keeps its layout space.
                        toolbarRightRLayout.setVisibility(View.VISIBLE);
                    }
                });
                //我的收藏
                MineAskQuestionDialogCollectionTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        titleType = 2;
                        toolbarTv.setText(getResources().getString(R.string.title_tv_24));
                        int index = tabs.getSelectedTabPosition();
                        mCirclePop.dismiss();
                        setFragment(index);
                        toolbarRightRLayout.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            case R.id.toolbarRightRLayout:
                // kmList is passed as it stands at tap time. Before getKMList succeeds it is still
                // empty, so the dialog receives no entries.
                SettingsKmDialog.newInstance(mContext, kmList, myDisplay).setSettingKmButtonClickedListener(new SettingsKmDialog.OnSettingKmButtonClickedListener() {
                    @Override
                    public void onSettingKmButtonClicked(KmBean kmBean) {
                        // km_id and the preference are written before setFragment, so the rebuilt
                        // pages are created after the new id is stored. apply updates the
                        // in-memory preferences at once and writes to disk later.
                        km_id = kmBean.getKM_ID();
                        MineAnswerStuActivity.this.toolbarRight_sub_tv.setText(kmBean.getKM_NAME());
                        int index = tabs.getSelectedTabPosition();
                        editor.putString("course_change_km_id", km_id);
                        editor.apply();
                        setFragment(index);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    private void getKMList() {
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appEvaluating/getEvaluateKM.do");
        // USER_ID and NJ_ID come from the inherited sp preferences and default to empty strings.
        // The request is sent in the signed form that SignUtil.getSign returns.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        RequestParams signParams = SignUtil.getSign(params);

        x.http().get(signParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject rootjson = new JSONObject(data);
                    int resultCode = rootjson.getInt("RESULT_CODE");
                    //异常
                    if (resultCode == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (resultCode == 0) {// 成功
                        Type discussType = new TypeToken<List<KmBean>>() {
                        }.getType();
                        List<KmBean> tempList = GlobalVar.gson.fromJson(
                                rootjson.getString("RESULT_OBJECT"), discussType);
                        // A synthetic entry with an empty id and the name 全部 goes first, so
                        // picking it sets km_id back to an empty string. The server's entries
                        // follow in the order received.
                        KmBean tempBean = new KmBean();
                        tempBean.setKM_ID("");
                        tempBean.setKM_NAME("全部");
                        kmList.add(tempBean);
                        kmList.addAll(tempList);
                    }
                } catch (JSONException e) {
                    // A missing RESULT_CODE or RESULT_OBJECT, or malformed JSON, ends here with
                    // only a stack trace. getString throws before anything is added, so kmList is
                    // left unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are reported only by a toast with the inherited httpErrorMsg text, and
                // kmList remains empty.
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
     * Rebuilds the pages on the main thread using the current tab, titleType and stored id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.AnswerListRefreshEvent event) {
        //Fragment刷新需重新加值
        setFragment(tabs.getSelectedTabPosition());
    }
}
