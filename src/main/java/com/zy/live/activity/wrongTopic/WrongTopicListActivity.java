/*
 * Shows the wrong-topic list as tabbed pages, one page per subject fetched from the server, plus a
 * leading page that covers all subjects. onCreate binds the views, puts the loading layout into
 * its loading state and creates the page list, then MyCourseKM sends a signed GET request with the
 * user and grade IDs from preferences. The response callback chooses the loading layout's final
 * state: empty for an empty subject list, content after setFragment has built the tabs, or error
 * on a JSON or network failure. Each page is a WrongTopicListFragment told which subject to show
 * by the "km_id" string in its arguments.
 */
package com.zy.live.activity.wrongTopic;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.fragment.wrongTopic.WrongTopicListFragment;
import com.zy.live.activity.mine.MineCourseActivity;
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

/**
 * 错题列表
 */
@ContentView(R.layout.activity_wrong_topic_list)
public class WrongTopicListActivity extends BaseActivity {

    private static final String TAG = MineCourseActivity.class.getSimpleName();
    private Context mContext;

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    @ViewInject(R.id.wrongTopicList_viewPager)
    private ViewPager mViewPager;

    @ViewInject(R.id.wrongTopicList_tabs)
    private TabLayout mTabLayout;

    /**
     * Subjects parsed from the server response; it stays null until a successful response arrives,
     * and setFragment reads it to build one tab per entry.
     */
    private List<KmBean> kmList;
    private MineCourseFragmentAdapter mAdapter;
    /**
     * Page descriptors handed to the pager adapter; created in initData before the request is
     * sent, then cleared and refilled by setFragment.
     */
    private FragmentPagerItems fItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event handler; it must run before the init calls
        // below, because they use vLoading and the pager views.
        x.view().inject(this);
        mContext = this;

        initTitle();
        // The loading state is shown before initData starts the request, so the screen shows
        // progress until the callback switches it to empty, content or error.
        initLoading();

        initView();

        initData();

    }

    private void initTitle() {
        setTitle(R.string.title_tv_48);
    }

    //-----------------------------------------------------------数据初始化
    private void initLoading() {
        vLoading.showLoading();
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    private void initData() {
        // Must exist before MyCourseKM runs, because the response callback calls setFragment,
        // which clears and fills this list.
        fItems = new FragmentPagerItems(mContext);

        MyCourseKM();
    }

    private void initView() {
    }

    //-----------------------------------------------------------数据初始化

    //-----------------------------------------------------------事件监听

    @Event({R.id.toolbarLeftRLayout})
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
        }
    }

    //-----------------------------------------------------------事件监听

    //-----------------------------------------------------------接口方法
    public void MyCourseKM() {
        String path = "http://app.edu-platform.example/live_api/xbapi/appEvaluating/getEvaluateKM.do";

        RequestParams paramsGet = new RequestParams(path);
        // Both IDs come from the preferences object sp, which is not declared in this class; a
        // missing key is sent as an empty string.
        paramsGet.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        paramsGet.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));

        // The request is sent with the params returned by SignUtil.getSign, not with paramsGet
        // directly.
        RequestParams sign = SignUtil.getSign(paramsGet);

        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                JSONObject jObject;
                try {
                    jObject = new JSONObject(json);
                    // Only RESULT_CODE 0 counts as success; for any other code the RESULT_MSG text
                    // is toasted and the loading layout is left in its loading state.
                    if (jObject.getInt("RESULT_CODE") == 0) {
                        // The anonymous TypeToken subclass keeps the generic List<KmBean> type so
                        // Gson can build the list elements as KmBean.
                        Type type = new TypeToken<List<KmBean>>() {
                        }.getType();
                        kmList = GlobalVar.gson.fromJson(jObject.getString("RESULT_OBJECT"), type);

                        // An empty subject list shows the empty state and builds no tabs; with,
                        // say, 3 subjects, setFragment builds 4 tabs.
                        if (kmList.size() == 0) {
                            vLoading.showEmpty();
                        } else {
                            setFragment();
                            vLoading.showContent();
                        }
                    } else {
                        NToast.longToast(mContext, jObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    // Reached when the body is not valid JSON or a key read with getInt/getString
                    // is absent.
                    vLoading.showError();
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(CancelledException arg0) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Transport or HTTP failure: the error state is shown and httpErrorMsg turns the
                // throwable into the toast text.
                vLoading.showError();
                NToast.shortToast(mContext, httpErrorMsg(arg0));
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //-----------------------------------------------------------接口方法

    //-----------------------------------------------------------公用
    private void setFragment() {
        // Clearing first means that a repeated call replaces the tabs instead of appending
        // duplicates.
        fItems.clear();
        // 全部和答疑数据
        Bundle bundle1 = new Bundle();
        bundle1.putString("km_id", "");
        Bundle bundle2 = new Bundle();
        bundle2.putString("km_id", "-1");

        // The "全部" page goes first with an empty km_id, so tab 0 covers all subjects; subject
        // pages follow in the order the server returned them.
        fItems.add(FragmentPagerItem.of("全部", WrongTopicListFragment.class, bundle1));
        for (int i = 0; i < kmList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("km_id", kmList.get(i).getKM_ID());
            fItems.add(FragmentPagerItem.of(kmList.get(i).getKM_NAME(), WrongTopicListFragment.class,
                    bundle));
        }
        // A new adapter is built on each call, wrapping the freshly filled fItems.
        mAdapter = new MineCourseFragmentAdapter(getSupportFragmentManager(), fItems);
        mViewPager.setAdapter(mAdapter);
        // Tab titles come from the pager adapter, that is, from the names given to
        // FragmentPagerItem.of above.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    //-----------------------------------------------------------公用
}
