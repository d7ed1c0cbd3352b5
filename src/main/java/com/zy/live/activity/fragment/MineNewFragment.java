/*
 * Builds a personal-center page: once the host activity exists, it sets the toolbar title,
 * prepares avatar display options and starts three signed GET requests for balance, item counts
 * and profile, whose success callbacks fill the header views. Each request reads the user id from
 * the inherited sp preferences, and the profile request also sends a role value from them. Clicks
 * on a fixed set of layout ids open other screens, one of them a web study report built from the
 * stored user id and grade. EventBus subscribers rerun the same requests when refresh events are
 * posted, and onResume and onPause bracket the page for Umeng analytics under TAG.
 */
package com.zy.live.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.answer.MineAnswerStuActivity;
import com.zy.live.activity.mine.MineCollectionActivity;
import com.zy.live.activity.mine.MineCourseActivity;
import com.zy.live.activity.mine.MineEvaluateActivity;
import com.zy.live.activity.mine.MineIntegralActivity;
import com.zy.live.activity.mine.MineMoneyActivity;
import com.zy.live.activity.order.MineOrderActivity;
import com.zy.live.activity.other.LocalWebActivity;
import com.zy.live.activity.other.SettingsActivity;
import com.zy.live.activity.other.SystemNotificationActivity;
import com.zy.live.activity.pay.ShoppingCartActivity;
import com.zy.live.activity.stuplan.MineStudyPlanActivity;
import com.zy.live.activity.userInfo.PersonalSettingActivity;
import com.zy.live.activity.wrongTopic.WrongTopicListActivity;
import com.zy.live.bean.UserInfoBean;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.CircleImageView;

import java.lang.reflect.Type;
import java.util.Date;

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

@ContentView(R.layout.fragment_mine_new)
public class MineNewFragment extends BaseFragment {
    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls pair up
     * under the same key.
     */
    public static final String TAG = "MineFragment";
    private Context mContext;
    @ViewInject(R.id.mineToolbar)
    private Toolbar myToolbar;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.mineAvatarImg)
    private CircleImageView mineAvatarImg;
    @ViewInject(R.id.mineNameTv)
    private TextView mineNameTv;
    @ViewInject(R.id.mineAccTv)
    private TextView mineAccTv;
    @ViewInject(R.id.mineUniversalPriceTv)
    private TextView mineUniversalPriceTv;
    @ViewInject(R.id.mineCourseTv)
    private TextView mineCourseTv;
    @ViewInject(R.id.mineCardTv)
    private TextView mineCardTv;
    @ViewInject(R.id.mineJfTv)
    private TextView mineJfTv;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Stored before any init call so that the click handler can build every Intent from this
        // activity context.
        mContext = getActivity();

        // Order matters: initView builds the avatar options before initData starts the profile
        // request whose callback passes those options to the image loader.
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        // Clearing the built-in toolbar title leaves the separate toolbarTv as the only visible
        // title text.
        myToolbar.setTitle("");
        toolbarTv.setText(R.string.title_user_per_center);
    }

    public void initView() {
        initOptions();

        // Balance and counts are requested together here, and again together on MyDataEvent; both
        // run asynchronously and their callbacks may finish in either order.
        getBalance();
        MyData();
    }

    private void initOptions() {
        // Any avatar that is loading, has an empty URI or fails to load shows the default avatar;
        // images are cached in memory and on disk, fade in over 300 ms and are decoded as RGB_565,
        // which uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_avater)
                .showImageForEmptyUri(R.mipmap.ic_default_avater)
                .showImageOnFail(R.mipmap.ic_default_avater).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    private void initData() {
        // Status 3 is neither 0 nor 1, so the first profile load fills the header but skips the
        // SealUserInfoManager reload in the callback.
        personalData(3);
    }


    //===============================================================================================
    // 点击跳转
    //===============================================================================================
    @Event({
            R.id.btn_right,
            R.id.mineUserInfoLayout,
            R.id.mineUniversalPriceRechargeLayout,
            R.id.mineCourseLayout,
            R.id.mineCardLayout,
            R.id.mineJfLayout,
            R.id.mine11Layout,
            R.id.mine12Layout,
            R.id.mine13Layout,
            R.id.mine14Layout,
            R.id.mine21Layout,
            R.id.mine24Layout,
            R.id.mine32Layout,
            R.id.mine33Layout,
            R.id.mine35Layout,
    })
    private void clickListener(View v) {
        // The soft keyboard is hidden before every branch, including ids that fall through to
        // default.
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.btn_right:
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.mineUserInfoLayout:
                startActivity(new Intent(mContext, PersonalSettingActivity.class));
                break;
            case R.id.mineUniversalPriceRechargeLayout:
                startActivity(new Intent(mContext, MineMoneyActivity.class));
                break;
            case R.id.mineCourseLayout:
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.mineCardLayout:
                // This entry only shows a short toast and opens no screen.
                NToast.shortToast(mContext, "卡券");

                break;
            case R.id.mineJfLayout:
                startActivity(new Intent(mContext, MineIntegralActivity.class));
                break;
            case R.id.mine11Layout:
                startActivity(new Intent(mContext, SystemNotificationActivity.class));
                break;
            case R.id.mine12Layout:
                startActivity(new Intent(mContext, MineEvaluateActivity.class));
                break;
            case R.id.mine13Layout: // 个人学习报告
                // The report URL appends the current time in milliseconds as tm, then USER_ID from
                // loginid and NJ_ID from loginNj; a missing preference contributes an empty
                // string, so with loginid "42" and no grade stored the URL ends in
                // "&USER_ID=42&NJ_ID=".
                mContext.startActivity(new Intent(mContext, LocalWebActivity.class)
                        .putExtra("type", "0")
                        .putExtra("module", "0")
                        .putExtra("urlPath", "http://www.h5-host.example/H5/app/studyreport.html?TYPE=APP&TERMINAL_TYPE=ANDROID&tm=" +
                                new Date().getTime() +
                                "&USER_ID=" + sp.getString("loginid", "") +
                                "&NJ_ID=" + sp.getString("loginNj", ""))
                );
                break;
            case R.id.mine14Layout:
                startActivity(new Intent(mContext, MineStudyPlanActivity.class));
                break;
            case R.id.mine21Layout:
                startActivity(new Intent(mContext, MineAnswerStuActivity.class));
                break;
            case R.id.mine24Layout:
                mContext.startActivity(new Intent(mContext, WrongTopicListActivity.class));
                break;
            case R.id.mine32Layout:
                startActivity(new Intent(mContext, MineCourseActivity.class));
                break;
            case R.id.mine33Layout:
                startActivity(new Intent(mContext, MineOrderActivity.class));
                break;
            case R.id.mine35Layout:
                startActivity(new Intent(mContext, MineCollectionActivity.class));
                break;
            default:
                break;
        }
    }


    //===============================================================================================
    // 我的数据 :个人中心
    //===============================================================================================
    private void personalData(final int status) {
        // Sends the stored login id and login tag as USER_ID and ROLE_TYPE; the request actually
        // sent is the one returned by SignUtil.getSign, not the unsigned params.
        RequestParams params = new RequestParams("http://app.api-host.example/live_api/xbapi/appUserinfo/PersonalData.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("ROLE_TYPE", sp.getString("loginTag", ""));

        RequestParams rp = SignUtil.getSign(params);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Only RESULT_CODE 0 touches the views; any other code, or a JSONException
                    // from parsing, leaves the previous avatar, name and account text in place.
                    if (json.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<UserInfoBean>() {
                        }.getType();
                        // RESULT_OBJECT is read as a JSON string and mapped by the shared Gson
                        // instance onto UserInfoBean, whose PIC, NC and STEL values feed the
                        // avatar, name and account views.
                        UserInfoBean bean = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), type);

                        imageLoader.displayImage(bean.getPIC(), mineAvatarImg, options);
                        mineNameTv.setText(bean.getNC());
                        mineAccTv.setText(bean.getSTEL());

                        // Only a refresh posted with status 0 or 1 also reloads all user info
                        // through SealUserInfoManager; the initial load with 3 never does.
                        if (status == 0 || status == 1) {
                            SealUserInfoManager.getInstance().getAllUserInfo();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures show a long toast with the text from httpErrorMsg, using the
                // application context from x.app() instead of the fragment's context.
                Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request shows the literal text "cancelled" rather than a message
                // from httpErrorMsg.
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    //===============================================================================================
    // 获取余额
    //===============================================================================================
    private void getBalance() {
        // Signed the same way as the profile request, but only USER_ID is sent.
        RequestParams params = new RequestParams("http://app.api-host.example/live_api/xbapi/appPay/getBalance.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));

        RequestParams rp = SignUtil.getSign(params);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("RESULT_CODE") == 0) {
                        JSONObject obj = new JSONObject(json.getString("RESULT_OBJECT"));
                        // Both balances arrive as strings and are parsed to Double before being
                        // summed.
                        Double balancePrice = Double.valueOf(obj.getString("BALANCE_PRICE"));
                        Double wkBalancePrice = Double.valueOf(obj.getString("WK_BALANCE_PRICE"));

                        // A zero total is written directly as "0.00"; otherwise the sum is divided
                        // by 100 before formatting, so 1250 and 300 give 1550 / 100 = 15.5, which
                        // PubTools.doubleToString then turns into the displayed text.
                        if (balancePrice + wkBalancePrice == 0) {
                            mineUniversalPriceTv.setText("0.00");
                        } else {
                            mineUniversalPriceTv.setText(PubTools.doubleToString(Double.valueOf((balancePrice + wkBalancePrice) / 100)));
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


    //===============================================================================================
    // 我的数据：课程、卡券、积分数量
    //===============================================================================================
    private void MyData() {
        // Counts of courses, cards and points come back in one response and are written straight
        // into the three header views.
        RequestParams params = new RequestParams("http://app.api-host.example/live_api/xbapi/appMyModule/MyData.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));

        RequestParams rp = SignUtil.getSign(params);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("RESULT_CODE") == 0) {
                        JSONObject obj = new JSONObject(json.getString("RESULT_OBJECT"));

                        // The three values are shown as the raw strings from the response; if a
                        // later key is missing, getString throws and the views set before it keep
                        // their new text while the rest keep the old.
                        mineCourseTv.setText(obj.getString("GOODSSIZE"));
                        mineCardTv.setText(obj.getString("CARSSIZE"));
                        mineJfTv.setText(obj.getString("INTEGRALSIZE"));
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


    //===============================================================================================
    // eventbus 相关
    //===============================================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.UserInfoRefreshEvent event) {
        // The event's status is passed through, which decides whether the IM user info is also
        // reloaded after the profile arrives.
        personalData(event.status);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.MyDataEvent event) {
        // Balance and counts are refreshed together, matching the pair started in initView.
        getBalance();
        MyData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.IntegralRefreshEvent event) {
        // A points change refreshes only the counts request, which also updates the course and
        // card counts; the balance is not requested again.
        MyData();
    }


    //===============================================================================================
    // onResume onPause
    //===============================================================================================
    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same TAG, so each visible period of
        // the fragment is recorded as one page view.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
