/*
 * Shows the signed-in user's personal center. On creation it sets the toolbar title, builds the
 * avatar image options and sends three signed xUtils GET requests, for balance, module counts and
 * profile, and each request writes its JSON result straight into the injected views. Every request
 * reads the user id from the shared preferences object sp and is passed through SignUtil.getSign
 * before it is sent. Taps on the menu rows go through one click handler that either opens the
 * matching activity or shows a toast, and the scanner is opened for a result. EventBus events
 * rerun either the profile request or the balance and count requests, and resume and pause report
 * page start and end to Umeng analytics.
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
import com.zy.live.activity.IM.RongCloudMainActivity;
import com.zy.live.activity.mine.MineCollectionActivity;
import com.zy.live.activity.mine.MineCurriculumActivity;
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
import com.zy.live.bean.UserInfoBean;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.CircleImageView;
import com.zy.live.zxing.activity.CaptureActivity;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_mine)
public class MineFragment extends BaseFragment {
    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd; both calls must use the
     * same value for the page visit to be paired.
     */
    public static final String TAG = "MineFragment";
    /**
     * Set from getActivity() in onActivityCreated, then used as the context for every intent and
     * toast the click handler creates.
     */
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
    /**
     * The course, card and integral count views are filled with the GOODSSIZE, CARSSIZE and
     * INTEGRALSIZE strings by MyData.
     */
    @ViewInject(R.id.mineCourseTv)
    private TextView mineCourseTv;
    @ViewInject(R.id.mineCardTv)
    private TextView mineCardTv;
    @ViewInject(R.id.mineJfTv)
    private TextView mineJfTv;
    /**
     * Receives the combined balance text computed in getBalance.
     */
    @ViewInject(R.id.mineUniversalPriceTv)
    private TextView mineUniversalPriceTv;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity exists at this point, so mContext is taken first. After it come the title,
        // then the options with the balance and count requests, then the profile request, in that
        // order.
        mContext = getActivity();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        // Clearing the Toolbar's own title leaves only the separate TextView showing the string
        // resource.
        myToolbar.setTitle("");
        toolbarTv.setText(R.string.title_user_per_center);
    }

    public void initView() {
        // Options are built before the profile request is sent, so the displayImage call in its
        // callback has them.
        initOptions();
        getBalance();
        MyData();
    }

    private void initOptions() {
        //将Url图片转成Bitmap
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_avater)     //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_default_avater)   //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_default_avater)        //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)                          //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                            //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                     //是否考虑JPEG图像EXIF参数(旋转，翻转)
                .displayer(new FadeInBitmapDisplayer(300))    //是否图片加载好后渐入的动画时间
                .bitmapConfig(Bitmap.Config.RGB_565)          //设置图片的解码类型
                .build();
    }

    private void initData() {
        // Status 3 is neither 0 nor 1, so the startup profile load does not refresh the RongCloud
        // user info.
        personalData(3);
    }

    @Event({2131296450, 2131297276, 2131297274, 2131297201, 2131297205, 2131297244, 2131297170, 2131297171, 2131297172,
            2131297173, 2131297174, 2131297175, 2131297176, 2131297177, 2131297178, 2131297179, 2131297180, 2131297181,
            2131297182, 2131297183})
    private void clickListener(View view) {
        // Runs before every branch, including the branches that only show a toast.
        hideSoftInputView();
        // Each case either starts an activity or shows a short NToast. Any id without a case falls
        // to default and does nothing.
        switch (view.getId()) {
            default:
                break;
            case R.id.btn_right:
                //设置
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;

            case R.id.mineUserInfoLayout:
                //个人详细资料
                startActivity(new Intent(mContext, PersonalSettingActivity.class));
                break;

            case R.id.mineUniversalPriceRechargeLayout:
                //充值
                startActivity(new Intent(mContext, MineMoneyActivity.class));
                break;
            case R.id.mineCardLayout:
                //卡券
                NToast.shortToast(mContext, "卡券");
                break;
            case R.id.mineJfLayout:
                //积分
                startActivity(new Intent(mContext, MineIntegralActivity.class));
                break;
            case R.id.mineCourseLayout:
                //购物车
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;

            case R.id.mine11Layout:
                //系统通知
                startActivity(new Intent(mContext, SystemNotificationActivity.class));
                break;
            case R.id.mine12Layout:
                //我的评价
                startActivity(new Intent(mContext, MineEvaluateActivity.class));
                break;
            case R.id.mine13Layout:
                //帮助中心
                startActivity(new Intent(mContext, LocalWebActivity.class).putExtra("type", "0"));
                break;
            case R.id.mine14Layout:
                //我的学习规划
                startActivity(new Intent(mContext, MineStudyPlanActivity.class));
                break;
            case R.id.mine21Layout:
                //我的答疑
                NToast.shortToast(mContext, "我的答疑");
                break;
            case R.id.mine22Layout:
                //我的作业
                NToast.shortToast(mContext, "我的作业");
                break;
            case R.id.mine23Layout:
                //我的试卷
                NToast.shortToast(mContext, "我的试卷");
                break;
            case R.id.mine24Layout:
                //我的错题本
                NToast.shortToast(mContext, "我的错题本");
                break;
            case R.id.mine31Layout:
                //我的消息(我的老师)
                startActivity(new Intent(mContext, RongCloudMainActivity.class));
                break;
            case R.id.mine32Layout:
                //我的课程
                startActivity(new Intent(mContext, MineCurriculumActivity.class));
                break;
            case R.id.mine33Layout:
                //我的订单
                startActivity(new Intent(mContext, MineOrderActivity.class));
                break;
            case R.id.mine34Layout:
                //扫描二维码
                startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_CODE);
                break;
            case R.id.mine35Layout:
                //我的收藏
                startActivity(new Intent(mContext, MineCollectionActivity.class));
                break;
        }
    }

    /**
     * The value 3 is passed as the scanner's request code and is also the value onActivityResult
     * compares resultCode against.
     */
    public static final int REQUEST_CODE = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a resultCode equal to REQUEST_CODE is handled. The scanned text is read from the
        // "result" extra, logged and shown in a long toast.
        if (resultCode == REQUEST_CODE) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            LogUtil.d(scanResult);
            Toast.makeText(mContext, scanResult, Toast.LENGTH_LONG).show();
        }
    }

    /*********************************************
     * HTTP请求个人信息
     * <p>
     * status：为0或1时，同时更新融云用户信息
     *********************************************/
    private void personalData(final int status) {
        // The body carries USER_ID and ROLE_TYPE from the loginid and loginTag preferences, each
        // defaulting to an empty string when absent. The signed copy returned by SignUtil.getSign
        // is what gets sent.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appUserinfo/PersonalData.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("ROLE_TYPE", sp.getString("loginTag", ""));
        RequestParams paramSign = SignUtil.getSign(params);
        // The request is sent asynchronously; xUtils delivers the CommonCallback methods on the
        // main thread, so the views can be set directly inside them.
        x.http().get(paramSign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only RESULT_CODE 0 updates the views. Any other code is ignored without a
                    // message, and a JSONException from bad JSON or a missing key is only printed.
                    switch (jsonObject.getInt("RESULT_CODE")) {
                        case 0:
                            Type Type = new TypeToken<UserInfoBean>() {
                            }.getType();
                            // RESULT_OBJECT is read as a string and parsed by Gson into a
                            // UserInfoBean. Its PIC, NC and STEL values then fill the avatar, name
                            // and account views.
                            UserInfoBean userBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), Type);
                            imageLoader.displayImage(userBean.getPIC(), mineAvatarImg, options);
                            mineNameTv.setText(userBean.getNC());
                            mineAccTv.setText(userBean.getSTEL());

                            // Only a status of 0 or 1 triggers the RongCloud user info refresh,
                            // and it runs after the views are updated.
                            if (status == 0 || status == 1) {
                                //更新融云信息
                                SealUserInfoManager.getInstance().getAllUserInfo();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the text from httpErrorMsg and a cancellation shows a
                // fixed toast. onFinished is empty, so nothing runs after either outcome.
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

    /*********************************************
     * HTTP请求获取余额
     *********************************************/
    private void getBalance() {
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPay/getBalance.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        RequestParams paramSign = SignUtil.getSign(params);
        x.http().get(paramSign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("RESULT_CODE")) {
                        case 0:
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                            // Both balances arrive as strings and are parsed to Double, then added
                            // and divided by 100. For example, "1250" and "250" give 1500 / 100 =
                            // 15.0, which is then formatted by PubTools.doubleToString.
                            final Double BALANCE_PRICE = Double.valueOf(jsonObject1.getString("BALANCE_PRICE"));
                            final Double WK_BALANCE_PRICE = Double.valueOf(jsonObject1.getString("WK_BALANCE_PRICE"));
                            // A zero total is written as the literal "0.00" instead of going
                            // through the formatter.
                            if (BALANCE_PRICE + WK_BALANCE_PRICE == 0) {
                                mineUniversalPriceTv.setText("0.00");
                            } else {
                                mineUniversalPriceTv.setText(PubTools.doubleToString((BALANCE_PRICE + WK_BALANCE_PRICE) / 100));
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same error and cancel handling as the profile request, so a failure of any of
                // the three requests shows its own toast.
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

    /*********************************************
     * HTTP请求我的模块
     *********************************************/
    private void MyData() {
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appMyModule/MyData.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        RequestParams paramSign = SignUtil.getSign(params);
        x.http().get(paramSign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("RESULT_CODE")) {
                        case 0:
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                            // The counts are shown as the server's strings without parsing, so the
                            // text appears exactly as sent.
                            mineCourseTv.setText(jsonObject1.getString("GOODSSIZE"));
                            mineCardTv.setText(jsonObject1.getString("CARSSIZE"));
                            mineJfTv.setText(jsonObject1.getString("INTEGRALSIZE"));
                            break;
                        default:
                            break;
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

    /*********************************************
     * EventBus 事件 订阅方法
     *********************************************/
    //主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.UserInfoRefreshEvent event) {
        // Reruns the profile request with the event's status, so the sender of the event decides
        // whether the RongCloud info is refreshed too.
        personalData(event.status);
    }

    //主线程(HTTP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.MyDataEvent event) {
        // Refreshes only the balance and the three counts; the profile header keeps its current
        // values.
        getBalance();
        MyData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts on every resume and ends in onPause, so each start is matched with an
        // end.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
