/*
 * Builds the discover screen: a banner carousel above a grid of feature modules. On activity
 * creation it starts two independent request chains. One fetches banners and, on success, builds a
 * new SliderLayout inside the slider container. The other fetches the user's role flags and only
 * then requests the module list, whose USER_TYPE parameter is derived from those flags. Grid taps
 * dispatch on each module's MOD_ID and MOD_TYPE to open an activity or show a toast. The
 * carousel's auto-cycling follows onResume and onPause, which also report page start and end to
 * analytics.
 */
package com.zy.live.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.IM.RongCloudMainActivity;
import com.zy.live.activity.answer.MineAnswerCounselorActivity;
import com.zy.live.activity.answer.MineAnswerTeaActivity;
import com.zy.live.activity.answer.MineAnswerTubeActivity;
import com.zy.live.activity.answer.ReceiveAskQuestionActivity;
import com.zy.live.activity.course.CourseRecommendActivity;
import com.zy.live.activity.microclass.MicroClassProjectActivity;
import com.zy.live.adapter.FindGridViewAdapter;
import com.zy.live.bean.AnswerDetailsTeaRoleBean;
import com.zy.live.bean.BannerListBean;
import com.zy.live.bean.ConfigurationBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;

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

/**
 * 发现页
 */
@ContentView(R.layout.fragment_find)
public class FindFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Used as the analytics page name in onResume and onPause.
     */
    public static final String TAG = "FindFragment";

    @ViewInject(R.id.findToolbar)
    private Toolbar findToolbar;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.findGridView)
    private GridView findGridView;

    //滚动
    @ViewInject(R.id.slider)
    private RelativeLayout mSliderLayout;
    /**
     * Created anew on each successful banner response and added to mSliderLayout. It stays null
     * until then, so onResume and onPause must check it before cycling.
     */
    private SliderLayout mSlider;
    /**
     * Banners in slide order. Each slide stores its position under "extra", and
     * bannerClickListener uses that number to index this list, so the list must match the slides
     * that were built.
     */
    private ArrayList<BannerListBean> networkImages = new ArrayList<>();

    /**
     * Captured in onActivityCreated and used for the adapter, slide views, toasts and intents.
     */
    private Context mContext;

    /**
     * myAdapter is given the same list instance that configuration later refills in place, so the
     * grid sees updates only through notifyDataSetChanged.
     */
    private FindGridViewAdapter myAdapter;
    private List<ConfigurationBean> list;

    //老师角色
    private AnswerDetailsTeaRoleBean teaRoleBean = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initView();
        // initData runs after initView because the module-list callback writes into list and
        // myAdapter, which initView creates.
        initData();
    }

    public void initView() {
        findToolbar.setTitle("");
        toolbarTv.setText(R.string.title_find);
        findGridView.setOnItemClickListener(this);
        list = new ArrayList<>();
        myAdapter = new FindGridViewAdapter(mContext, list,imageLoader,options);
        findGridView.setAdapter(myAdapter);
    }

    private void initData() {
        // The role request and the banner request run concurrently, and their responses can arrive
        // in either order.
        getTeaRoleState();
        setBanner();
    }

    //Banner
    private void setBanner() {
        networkImages = new ArrayList<>();

        RequestParams params = new RequestParams("http://app.liveapp.example/live_api/xbapi/appHome/BannerList.do");
        params.addBodyParameter("USER_TYPE", "10");
        // The request is passed to SignUtil.getSign only after all body parameters are added, and
        // the returned object is the one that is sent.
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    Integer code = jsonObject.getInt("RESULT_CODE");
                    // A nonzero RESULT_CODE ends handling silently, leaving no carousel and
                    // showing no message.
                    if (code != 0) {
                        return;
                    }
                    Type type = new TypeToken<List<BannerListBean>>() {
                    }.getType();
                    List<BannerListBean> thelist = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                    // Clearing before addAll keeps list index i equal to slide index i, which the
                    // click lookup depends on.
                    networkImages.clear();
                    networkImages.addAll(thelist);


                    RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                    // getContext is null once the fragment is detached, for example when the
                    // response arrives after the user has left. Returning here avoids building
                    // views without a context.
                    if (getContext() == null) {
                        return;
                    }
                    // A fresh SliderLayout fills the container (MATCH_PARENT both ways). It is
                    // assigned to mSlider so the lifecycle methods can reach it.
                    mSlider = new SliderLayout(getContext());
                    mSlider.setLayoutParams(params1);
                    mSlider.requestLayout();
                    mSlider.removeAllSliders();

                    for (int i = 0; i < networkImages.size(); i++) {
                        DefaultSliderView textSliderView = new DefaultSliderView(mContext);
                        textSliderView
                                .image(networkImages.get(i).getBANNER_PIC())
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        // Reads back the index stored when the slide was built.
                                        // For example, the third slide carries 2 and resolves to
                                        // networkImages.get(2).
                                        int i = slider.getBundle().getInt("extra");
                                        bannerClickListener(i);
                                    }
                                });
                        // A bundle has to be attached before getBundle can take the index.
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle().putInt("extra", i);
                        mSlider.addSlider(textSliderView);
                    }

                    mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
                    mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    // The slider is attached to the container before cycling starts, so the first
                    // cycle runs on a visible view.
                    mSliderLayout.addView(mSlider);
                    // Starts automatic cycling with 4000 ms timings. The same mSlider is paused
                    // and restarted by onPause and onResume.
                    mSlider.startAutoCycle(4000,4000,true);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Uses the application context from x.app() rather than mContext for the toast.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });


    }

    //模块列表
    private void configuration() {
        // Requires teaRoleBean to be non-null. Its only caller is the role-request success path,
        // which assigns teaRoleBean just before the call.
        RequestParams params = new RequestParams("http://app.liveapp.example/live_api/xbapi/appModule/configuration.do");
        params.addBodyParameter("PLATFORM", "ANDROID");
        params.addBodyParameter("APP_PACKNAME", getAppInfo());
        // Builds a comma list from the role flags. IS_T alone gives "1". IS_T and IS_F give "1,5".
        // IS_F alone gives "2,5". IS_F and IS_K give "2,5,6". No flag set gives "2".
        String userType = "";

        // Each flag is compared to "1" through StringUtils.isEquals; any other value leaves
        // userType unchanged.
        if (StringUtils.isEquals(teaRoleBean.getIS_T(),"1")) {
            if (StringUtils.isEmpty(userType)) {
                userType = "1";
            } else {
                userType = userType + "" + ",1";//职员 ,
            }
        }

        if (StringUtils.isEquals(teaRoleBean.getIS_F(),"1")) {
            // When this is the first role matched, "2" is prefixed. When an earlier role already
            // matched, only the role's own code is appended.
            if (StringUtils.isEmpty(userType)) {
                userType = "2,5";
            } else {
                userType = userType + "" + ",5"; //辅导员
            }
        }

        if (StringUtils.isEquals(teaRoleBean.getIS_K(),"1")) {
            if (StringUtils.isEmpty(userType)) {
                userType = "2,6";
            } else {
                userType = userType + "" + ",6"; //课程顾问
            }
        }

        // Fallback when none of the three flags equals "1".
        if (StringUtils.isEmpty(userType)) {
            userType = "2";
        }
        params.addBodyParameter("USER_TYPE", userType);

        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    Integer code = jsonObject.getInt("RESULT_CODE");
                    if (code != 0) {
                        return;
                    }
                    Type type = new TypeToken<List<ConfigurationBean>>() {
                    }.getType();
                    List<ConfigurationBean> thelist = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);

                    // Replaces the adapter's backing list in place and then notifies, so the grid
                    // redraws with the new modules.
                    list.clear();
                    list.addAll(thelist);
                    myAdapter.notifyDataSetChanged();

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


    //GridView点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on MOD_ID first, then on MOD_TYPE. A MOD_ID with no case, or a MOD_TYPE
        // branch with no body, does nothing on tap.
        switch (list.get(position).getMOD_ID()) {
            case 1: {//点播录课
                // MOD_ID 1 shows the same "in development" toast for every MOD_TYPE.
                if (list.get(position).getMOD_TYPE().equals("1")) {
                    NToast.shortToast(mContext, "课程研发中...");
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    NToast.shortToast(mContext, "课程研发中...");
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                    NToast.shortToast(mContext, "课程研发中...");
                } else {
                    NToast.shortToast(mContext, "课程研发中...");
                }
            }
            break;
            case 2: {
                // For MOD_ID 2, only MOD_TYPE "2" does anything: it opens RongCloudMainActivity.
                if (list.get(position).getMOD_TYPE().equals("1")) {
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    startActivity(new Intent(mContext, RongCloudMainActivity.class));
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                }
            }
            break;
            case 3: {//老师列表
                // MOD_ID 3 shows the same "in development" toast for every MOD_TYPE.
                if (list.get(position).getMOD_TYPE().equals("1")) {
                    NToast.shortToast(mContext, "老师研发中...");
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    NToast.shortToast(mContext, "老师研发中...");
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                    NToast.shortToast(mContext, "老师研发中...");
                } else {
                    NToast.shortToast(mContext, "老师研发中...");
                }
            }
            break;
            case 4: {//精准提问
                // MOD_ID 4 opens ReceiveAskQuestionActivity whatever MOD_TYPE is.
                if (list.get(position).getMOD_TYPE().equals("1")) {
                    startActivity(new Intent(mContext, ReceiveAskQuestionActivity.class));
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    startActivity(new Intent(mContext, ReceiveAskQuestionActivity.class));
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                    startActivity(new Intent(mContext, ReceiveAskQuestionActivity.class));
                } else {
                    startActivity(new Intent(mContext, ReceiveAskQuestionActivity.class));
                }
            }
            break;
            case 5: {//有声杂志
                // MOD_ID 5 shows the same "in development" toast for every MOD_TYPE.
                if (list.get(position).getMOD_TYPE().equals("1")) {
                    NToast.shortToast(mContext, "有声杂志研发中...");
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    NToast.shortToast(mContext, "有声杂志研发中...");
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                    NToast.shortToast(mContext, "有声杂志研发中...");
                } else {
                    NToast.shortToast(mContext, "有声杂志研发中...");
                }
            }
            break;
            case 6: {
                // MOD_ID 6 to 10 act only on MOD_TYPE "2", each opening its own activity: course
                // recommendations, micro-class projects, and the three answer screens.
                if (list.get(position).getMOD_TYPE().equals("1")) {
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    startActivity(new Intent(mContext, CourseRecommendActivity.class));
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                }
            }
            break;
            case 7: {
                if (list.get(position).getMOD_TYPE().equals("1")) {
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    startActivity(new Intent(mContext, MicroClassProjectActivity.class));
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                }
            }
            break;
            case 8: {
                if (list.get(position).getMOD_TYPE().equals("1")) {
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    startActivity(new Intent(mContext, MineAnswerTeaActivity.class));
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                }
            }
            break;
            case 9: {//学习顾问回答
                if (list.get(position).getMOD_TYPE().equals("1")) {
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    startActivity(new Intent(mContext, MineAnswerCounselorActivity.class));
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                }
            }
            break;
            case 10: {
                if (list.get(position).getMOD_TYPE().equals("1")) {
                } else if (list.get(position).getMOD_TYPE().equals("2")) {
                    startActivity(new Intent(mContext, MineAnswerTubeActivity.class));
                } else if (list.get(position).getMOD_TYPE().equals("3")) {
                }
            }
            break;
        }
    }

    //Banner点击事件
    private void bannerClickListener(int i) {
        // i is the position stored in the tapped slide's bundle, so networkImages must still hold
        // the list the slides were built from.
        BannerListBean banner = networkImages.get(i);
        // An empty or null BANNER_TYPE ends handling here.
        if (TextUtils.isEmpty(banner.getBANNER_TYPE())) {
            return;
        }
        if (!banner.getBANNER_TYPE().equals("0")) {//为0时不做处理
            if (banner.getBANNER_TYPE().equals("1")) {
                if (!banner.getBANNER_ADDR().equals("0")) {


                    return;
                }
                if (!banner.getBANNER_ADDR().equals("1")) {
                    return;
                }

            } else if (banner.getBANNER_TYPE().equals("2")) {
                return;
            }
        }
        return;
    }

    //获取包名
    private String getAppInfo() {
        try {
            // Returns the package name, which is sent as APP_PACKNAME. Any exception makes it
            // return null.
            String pkName = mContext.getPackageName();
            String versionName = mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
            int versionCode = mContext.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            return pkName;
        } catch (Exception e) {
        }
        return null;
    }

    //获取老师角色，之后加载模块列表
    public void getTeaRoleState() {
        RequestParams params = new RequestParams("http://app.liveapp.example/live_api/xbapi/appUserinfo/getUserType.do");
        // USER_ID comes from the stored "loginid" value, or an empty string if none is stored. sp
        // is inherited.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ROLE_TYPE", "1");
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    Integer code = jsonObject.getInt("RESULT_CODE");
                    // A nonzero RESULT_CODE stops the chain, so the module list is never requested
                    // and the grid stays empty.
                    if (code != 0) {
                        return;
                    }
                    Type type = new TypeToken<AnswerDetailsTeaRoleBean>() {
                    }.getType();
                    // Stores the role flags before calling configuration, which reads them to
                    // build USER_TYPE.
                    teaRoleBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                    configuration();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // mSlider is null until the banner response has built it, so cycling is resumed only once
        // it exists.
        if (mSlider != null) {
            mSlider.startAutoCycle();
        }
        // Pairs with onPageEnd in onPause so analytics measures time on this page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops cycling while the fragment is paused.
        if (mSlider != null) {
            mSlider.stopAutoCycle();
        }
        MobclickAgent.onPageEnd(TAG);
    }
}
