/*
 * Loads the current user's study-plan subjects from the server and shows one tab per subject, each
 * tab a MineStudyPlanFragment that gets its subject bean in its arguments. onCreate injects the
 * views, puts the LoadingLayout into its loading state and calls initData, which sends a signed
 * GET request. The callback then switches the LoadingLayout to its empty, content or error state.
 * The ViewPager, its adapter and the TabLayout are wired only once a non-empty subject list
 * arrives.
 */
package com.zy.live.activity.stuplan;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.studyPlan.MineStudyPlanFragment;
import com.zy.live.adapter.EvaluatingMainFragmentAdapter;
import com.zy.live.bean.GetPlanKMBean;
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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/***
 * 我的学习计划
 */

@ContentView(R.layout.activity_mine_study_plan)
public class MineStudyPlanActivity extends BaseActivity {

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    @ViewInject(R.id.mineStudyPlanVPages)
    private ViewPager mineStudyPlanVPages;

    @ViewInject(R.id.mineStudyPlanTLayout)
    private TabLayout mineStudyPlanTLayout;

    private Context mContext;

    /**
     * Holds the subjects parsed from the last successful response; one pager tab is built per
     * element, in list order.
     */
    private List<GetPlanKMBean> getPlanKMBeanList;
    private EvaluatingMainFragmentAdapter mainFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any view field is used: it inflates the @ContentView layout and fills
        // the @ViewInject fields, so vLoading would still be null on the next lines without it.
        x.view().inject(this);

        mContext = this;
        // The loading state is shown before the request goes out and stays up until the callback
        // picks empty, content or error.
        vLoading.showLoading();
        initTitle();
        initView();
        initData();

    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.title_tv_06));
    }

    private void initData() {
        getPlanSub();
    }


    /**
     * 学习科目
     */
    private void getPlanSub() {
        RequestParams params = new RequestParams("http://api.studyapp.example/live_api/xbapi/appPlayAction/getPlanKM.do");

        // The user id comes from the "loginid" preference; if that key is absent an empty string
        // is sent.
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("TYPE", "3");

        // Signing is done after every parameter has been added, and the returned params replace
        // the local one so the signed request is the one sent.
        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A RESULT_CODE of 0 means success; any other code shows the error state, and
                    // a missing field throws JSONException, which also ends in the error state.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {

                        Type typeItem = new TypeToken<List<GetPlanKMBean>>() {
                        }.getType();


                        // RESULT_OBJECT is read as a JSON string and turned by Gson into a typed
                        // list through the TypeToken, which keeps the generic element type.
                        getPlanKMBeanList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), typeItem);

                        // An empty list shows the empty state and builds no tabs.
                        if (getPlanKMBeanList.size() == 0) {
                            vLoading.showEmpty();

                        } else {
                            FragmentPagerItems pages = new FragmentPagerItems(mContext);

                            for (GetPlanKMBean getPlanKMBean : getPlanKMBeanList) {
                                Bundle bundleInfo = new Bundle();
                                // Each fragment finds its subject under the "mine_study_plan_km"
                                // key of its argument bundle.
                                bundleInfo.putParcelable("mine_study_plan_km", getPlanKMBean);

                                // The tab title is the subject's KNAME, so three subjects give
                                // three tabs titled with their three names.
                                pages.add(FragmentPagerItem.of(getPlanKMBean.getKNAME().toString(), MineStudyPlanFragment.class, bundleInfo));

                            }

                            mainFragmentAdapter = new EvaluatingMainFragmentAdapter(getSupportFragmentManager(), pages);
                            mineStudyPlanVPages.setAdapter(mainFragmentAdapter);
                            // setupWithViewPager takes its tab titles from the adapter, so it runs
                            // after the adapter has been set.
                            mineStudyPlanTLayout.setupWithViewPager(mineStudyPlanVPages);
                            mineStudyPlanTLayout.setBackgroundColor(MineStudyPlanActivity.this.getResources().getColor(R.color.white));
                            vLoading.showContent();
                        }
                    } else {
                        vLoading.showError();
                    }

                } catch (JSONException e) {
                    vLoading.showError();
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the message built by httpErrorMsg and also the error
                // state.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
                vLoading.showError();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only shows a toast and leaves the LoadingLayout in whatever state
                // it was in.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }

        });

    }

    private void initView() {
    }
}
