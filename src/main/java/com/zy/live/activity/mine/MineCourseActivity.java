/*
 * Lists the user's courses grouped by subject. A LoadingLayout shows loading, empty, error or
 * content states around a single request for the user's subjects. On success the tabs are built:
 * "全部" with an empty km_id, one tab per subject with its KM_ID, and a final "其他" tab with km_id
 * "-1", all using MineCourseFragment. The km_id bundle is the only thing that tells the tabs
 * apart.
 */
package com.zy.live.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.mine.MineCourseFragment;
import com.zy.live.adapter.mine.MineCourseFragmentAdapter;
import com.zy.live.bean.KmBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItems;
import com.zy.live.widget.LoadingLayout;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mine_course)
public class MineCourseActivity extends BaseActivity {
    private static final String TAG = "MineCourseActivity";

    @ViewInject(R.id.mineCourseTabLayout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.mineCourseViewPager)
    private ViewPager mViewPager;

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;


    private Context mContext;

    private List<KmBean> kmList;
    private MineCourseFragmentAdapter mAdapter;
    private FragmentPagerItems fItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        initTitle();
        // Loading is shown before the request starts, so the user sees it until a callback changes
        // the state.
        initLoading();
        initView();
        initData();
    }

    private void initTitle() {
        setTitle(R.string.mine_tv_16);

    }

    private void initLoading() {
        vLoading.showLoading();
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    private void initView() {

    }

    private void initData() {
        // Must exist before MyCourseKM, because setFragment clears and fills it.
        fItems = new FragmentPagerItems(mContext);
        MyCourseKM();
    }

    @Event(value = {R.id.toolbarLeftRLayout})
    private void clickListener(View view) {
        hideSoftInputView();

        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:

                finish();
                break;

        }
    }

    public void MyCourseKM() {
        RequestParams requestParams = new RequestParams("http://app.example/live_api/wbapi/wbMyModule/MyCourseKM.do");
        requestParams.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        requestParams = SignUtil.getSign(requestParams);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A non-zero code only shows a toast. The LoadingLayout remains in its loading
                    // state.
                    if (jsonObject.getInt("RESULT_CODE") != 0) {
                        NToast.longToast(mContext,jsonObject.getString("RESULT_MSG"));
                    } else {
                        Type resultType = new TypeToken<List<KmBean>>() {
                        }.getType();
                        kmList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), resultType);
                        // With zero subjects no tabs are built at all, not even "全部" or "其他". The
                        // empty view is shown instead.
                        if(kmList.size()==0){
                            vLoading.showEmpty();
                            return;
                        }
                        // Tabs are built before switching to content, so the content view is never
                        // shown with an empty pager.
                        setFragment();
                        vLoading.showContent();
                    }
                } catch (JSONException e) {
                    // Unparseable JSON switches to the error view, unlike a server error code.
                    vLoading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                vLoading.showError();
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                // Cancellation changes no view state, so loading stays visible.
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setFragment() {
        // Clearing first prevents duplicate tabs if the request completes more than once.
        fItems.clear();
        Bundle bundle = new Bundle();
        bundle.putString("km_id", "");
        Bundle bundle1 = new Bundle();
        bundle1.putString("km_id", "-1");
        fItems.add(FragmentPagerItem.of("全部", MineCourseFragment.class, bundle));
        // For example, subjects A and B give four tabs in order: 全部 (""), A (A's KM_ID), B (B's
        // KM_ID), 其他 ("-1").
        for (int i = 0; i < kmList.size(); i++) {
            Bundle bundleTemp = new Bundle();
            bundleTemp.putString("km_id", kmList.get(i).getKM_ID());
            fItems.add(FragmentPagerItem.of(kmList.get(i).getKM_NAME(), MineCourseFragment.class, bundleTemp));
        }
        fItems.add(FragmentPagerItem.of("其他", MineCourseFragment.class, bundle1));
        // A new adapter replaces any earlier one each time tabs are rebuilt.
        mAdapter = new MineCourseFragmentAdapter(getSupportFragmentManager(), fItems);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
