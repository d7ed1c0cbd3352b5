/*
 * Shows the details of one course, identified by the id in the launching Intent, and lets the user
 * share, favorite, contact support, enrol or add it to the cart. After view injection it builds
 * three tab fragments over a ViewPager. It then fires three independent signed GET requests for
 * purchase status, course info and favorite status, whose callbacks fill the header and bottom
 * bar. The course bean set by the info request is read by the share, support, enrol and
 * add-to-cart actions. EventBus events sent from other screens can mark the course as bought or
 * close this screen.
 */
package com.zy.live.activity.course;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.umeng.socialize.UMShareAPI;
import com.zy.live.R;
import com.zy.live.activity.fragment.course.CourseCatalogueFragment;
import com.zy.live.activity.fragment.course.CourseCommentFragment;
import com.zy.live.activity.fragment.course.CourseIntroductionFragment;
import com.zy.live.activity.pay.ImmediatelyPayDetailsActivity;
import com.zy.live.activity.pay.ShoppingCartActivity;
import com.zy.live.adapter.CommonTabAdapter;
import com.zy.live.bean.CourseListBean;
import com.zy.live.http.InterfaceConstants;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.Constants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程详情页面
 */

@ContentView(R.layout.activity_course_details)
public class CourseDetails1Activity extends BaseActivity {
    /**
     * Holds this activity so the anonymous HTTP callbacks, where `this` means the callback, can
     * pass a Context to toasts and Intents.
     */
    private Context mContext;

    @ViewInject(R.id.toolbar)
    private Toolbar toolBar;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.collapsing_toolbar)
    private CollapsingToolbarLayout collapsingToolbar;
    @ViewInject(R.id.appbar)
    private AppBarLayout mAppBar;
    @ViewInject(R.id.courseTabLlayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.courseViewPager)
    private ViewPager mViewPager;
    /**
     * Course id from the launching Intent; each tab fragment is built with it, and it is sent as
     * the object id in the info, favorite and purchase requests.
     */
    private String tc_id;
    /**
     * Object type from the launching Intent, sent only with the favorite check and toggle; the
     * purchase check sends a fixed "20" instead.
     */
    private String OBJECT_TYPE;
    /**
     * Tab fragments, kept in the same order as the title list built in initView so tab i shows
     * page i.
     */
    private List<Fragment> mFragment = new ArrayList<Fragment>();
    //收藏状态   0:未收藏  1:已收藏 2:取消收藏
    private String COLLECT_TYPE;

    @ViewInject(R.id.courseDetailsImg)
    private ImageView courseDetailsImg;
    @ViewInject(R.id.courseDetailsTitleTv)
    private TextView courseDetailsTitleTv;
    @ViewInject(R.id.courseDetailsPriceTv)
    private TextView courseDetailsPriceTv;
    @ViewInject(R.id.courseDetailsNumTv)
    private TextView courseDetailsNumTv;
    @ViewInject(R.id.courseDetailsCollectionLLayout)
    private LinearLayout courseDetailsCollectionLLayout;
    @ViewInject(R.id.courseDetailsCollectionImg)
    private ImageView courseDetailsCollectionImg;
    /**
     * Customer-service button; its handler opens a support chat and then sends the course name as
     * a text message.
     */
    @ViewInject(R.id.courseDetailsKfLLayout)
    private LinearLayout courseDetailsKfLLayout;
    @ViewInject(R.id.courseDetailsBmLLayout)
    private LinearLayout courseDetailsBmLLayout;
    @ViewInject(R.id.courseDetailsTv)
    private TextView courseDetailsTv;
    @ViewInject(R.id.courseDetailsCourseLLayout)
    private LinearLayout courseDetailsCourseLLayout;
    @ViewInject(R.id.courseDetailsAddLLayout)
    private LinearLayout courseDetailsAddLLayout;

    /**
     * Course data parsed from the CourseInfo response; it stays null until that request returns
     * RESULT_CODE 0.
     */
    private CourseListBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before anything else, because every @ViewInject field is null until
        // this call runs.
        x.view().inject(this);

        mContext = this;
        // getExtras() requires the launching Intent to carry extras; tc_id must be read before
        // initView, which passes it to the fragments.
        tc_id = getIntent().getExtras().getString("tc_id");
        OBJECT_TYPE = getIntent().getExtras().getString("OBJECT_TYPE");

        initTitle();

        initView();

        // The three requests started here run concurrently, and their responses can arrive in any
        // order.
        initData();
    }


    /**
     * header文件的适配
     */
    private void initTitle() {
        // The base activity's header is hidden because this layout has its own collapsing toolbar;
        // the status bar is tinted orange with alpha 0.
        setHeadVisibility(View.GONE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_orange_color), 0);
    }


    private void initView() {
        // Enrolment stays disabled until the course info response sets bean and re-enables this
        // view.
        courseDetailsBmLLayout.setClickable(false);


        // Titles are added in fragment order: catalogue, introduction, comments.
        List<String> mTitle = new ArrayList<String>();
        mTitle.add(getResources().getString(R.string.course_detail_tv_04));
        mTitle.add(getResources().getString(R.string.course_detail_tv_03));
        mTitle.add(getResources().getString(R.string.course_detail_tv_05));


        mFragment.add(CourseCatalogueFragment.instantiate(tc_id));
        mFragment.add(CourseIntroductionFragment.instantiate(tc_id));
        // The comment fragment gets the same type literal "20" that isBuy sends as OBJECT_TYPE.
        mFragment.add(CourseCommentFragment.instantiate(tc_id, "20"));

        mViewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), mFragment, mTitle));


        mTabLayout.setupWithViewPager(mViewPager);
        // 设置ViewPager缓存界面数，默认缓存的是左右两个界面
        mViewPager.setOffscreenPageLimit(3);



        //获取appbarlayout的滚动偏移量
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The fraction is |verticalOffset| / totalScrollRange, 0 when expanded and 1 when
                // fully collapsed; e.g. an offset of -150 with a range of 300 gives 0.5, so
                // toolbar and title fade in together as the header collapses.
                toolBar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.colorPrimary), Math.abs(verticalOffset*1.0f)/appBarLayout.getTotalScrollRange()));
                toolbarTv.setTextColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(verticalOffset*1.0f)/appBarLayout.getTotalScrollRange()));
            }
        });


    }


    private void initData() {
        //是否已购买过
        isBuy();

        setCourseInfo();

        setIfCollect();

    }

    @Event(value = {R.id.toolbarLeftRLayout, R.id.toolbarRightRLayout, R.id.courseDetailsCollectionLLayout, R.id.courseDetailsKfLLayout, R.id.courseDetailsCourseLLayout, R.id.courseDetailsAddLLayout, R.id.courseDetailsBmLLayout})
    private void onViewClickListener(View view) {
        // The soft keyboard is hidden before any button's action runs.
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout://返回键
                finish();
                break;
            case R.id.toolbarRightRLayout://分享
                // Sharing does nothing until course info has loaded.
                if (bean == null) {
                    break;
                }
                // The share link appends the value stored under "loginid" and the course id to the
                // base H5 course address.
                String courseUrl = InterfaceConstants.SHARE_H5_COURSE + "&USERID=" + sp.getString("loginid", "") + "&tcid=" + bean.getTC_ID();
                setShareContent(this, bean.getTC_NAME(), "给您分享个很棒的课程，和我一起来学习吧！", null, courseUrl);
                break;
            case R.id.courseDetailsCollectionLLayout://收藏与取消收藏
                acCollection();
                break;
            case R.id.courseDetailsKfLLayout://客服按钮
                try {
                    // status becomes the DIC_NAME of the config entry whose DIC_VALUE equals the
                    // course's TC_TYPE; if several match, the last one wins, and if none match it
                    // stays empty.
                    String status = "";
                    if (Constants.TC_CONFIG_LIST != null) {
                        for (int i = 0; i < Constants.TC_CONFIG_LIST.size(); i++) {
                            if (bean.getTC_TYPE().equals(Constants.TC_CONFIG_LIST.get(i).getDIC_VALUE())) {
                                status = Constants.TC_CONFIG_LIST.get(i).getDIC_NAME();
                            }
                        }
                    }
                    // A found name becomes a prefix with a full-width colon, e.g. name "A" and
                    // course "B" give the message "A：B".
                    if (!TextUtils.isEmpty(status)) {
                        status = status + "：";
                    }

                    // The support profile is filled from stored login values and the current
                    // location held in Constants.
                    CSCustomServiceInfo.Builder csBuilder = new CSCustomServiceInfo.Builder();

                    csBuilder.userId(sp.getString("loginid", ""));
                    csBuilder.name(sp.getString("loginnickname", ""));
                    csBuilder.nickName(sp.getString("loginnickname", ""));//客服上显示的名称
                    csBuilder.gender(sp.getString("loginHomeNjName", ""));
                    csBuilder.province(Constants.LOCATION_PROVINCE);
                    csBuilder.city(Constants.LOCATION_CITY);
                    csBuilder.address(Constants.LOCATION_ADDRESS);

                    //服务器配置 id 值
                    RongIM.getInstance().startCustomerServiceChat(this, "KEFU_ID_PLACEHOLDER", "在线客服", csBuilder.build());

                    // Pauses 500 ms between opening the support chat and sending the first message
                    // to the same conversation id.
                    Thread.sleep(500);
                    TextMessage myMessage = TextMessage.obtain(status + bean.getTC_NAME());
                    // All three send callbacks are empty, so the user gets no feedback on whether
                    // the course message was delivered.
                    RongIM.getInstance().sendMessage(Message.obtain("KEFU_ID_PLACEHOLDER", Conversation.ConversationType.CUSTOMER_SERVICE, myMessage), null, null, new IRongCallback.ISendMessageCallback() {

                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });

                } catch (Exception e) {
                    // Any exception from this block, including an InterruptedException from the
                    // sleep, is only printed.
                    e.printStackTrace();
                }
                break;
            case R.id.courseDetailsBmLLayout://报名
                // Passes the loaded bean as a Parcelable along with type "0"; this is reachable
                // only while the button is clickable, which setCourseInfo enables after bean is
                // set.
                Intent intent = new Intent(mContext, ImmediatelyPayDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("type", "0");
                startActivity(intent);

                break;
            case R.id.courseDetailsCourseLLayout://进购物车
                // Opens the cart screen without passing any data.
                startActivity(new Intent(mContext, ShoppingCartActivity.class));

                break;
            case R.id.courseDetailsAddLLayout://添加至购物车
                addShoppingCar();
                break;
            default:
                break;
        }
    }


    /**
     * 获取课程信息
     */
    private void setCourseInfo() {
        // Sends TC_ID as the only parameter, signed by SignUtil.getSign before the GET request is
        // made.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appCourse/CourseInfo.do");
        params.addBodyParameter("TC_ID", tc_id);
        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject allObject = new JSONObject(s);
                    // RESULT_CODE 0 marks success; any other code shows the server's RESULT_MSG as
                    // a toast and leaves the views unchanged.
                    if (allObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<CourseListBean>() {
                        }.getType();
                        // RESULT_OBJECT holds a JSON string that the shared Gson instance parses
                        // into a CourseListBean.
                        bean = GlobalVar.gson.fromJson(allObject.getString("RESULT_OBJECT"), type);

                        // Enrolment becomes clickable only now that bean is non-null, which is the
                        // precondition for the enrol click handler.
                        courseDetailsBmLLayout.setClickable(true);

                        imageLoader.displayImage(bean.getTC_PIC(), courseDetailsImg, options);
                        toolbarTv.setText(bean.getTC_NAME());
                        courseDetailsTitleTv.setText(bean.getTC_NAME());
                        // TC_PRICE is treated as hundredths of the display unit: "1999" becomes
                        // 19.99 before formatting by PubTools.doubleToString.
                        Double price = Double.valueOf(bean.getTC_PRICE());
                        courseDetailsPriceTv.setText(PubTools.doubleToString(price / 100));
                        courseDetailsNumTv.setText(bean.getENROL_NUM());

                    } else {
                        NToast.shortToast(mContext, allObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network failures are turned into a user message by httpErrorMsg and shown as a
                // toast.
                NToast.shortToast(mContext, httpErrorMsg(throwable));

            }

            @Override
            public void onCancelled(CancelledException e) {
                // A cancelled request shows a plain "cancelled" toast.
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 是否已收藏过
     */
    private void setIfCollect() {
        // Asks whether this user has favorited the course, keyed by user id, the Intent's object
        // type and the course id.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/isCollection.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_TYPE", OBJECT_TYPE);
        params.addBodyParameter("OBJECT_ID", tc_id);

        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject allObject = new JSONObject(s);
                    if (allObject.getInt("RESULT_CODE") == 0) {
                        JSONObject object = new JSONObject(allObject.getString("RESULT_OBJECT"));
                        // COLLECT_TYPE stays null until this call succeeds, and acCollection
                        // ignores clicks while it is null.
                        COLLECT_TYPE = object.getString("COLLECT_TYPE");
                        // Only "0" and "1" change the icon; any other value leaves the current
                        // icon as it is.
                        if (COLLECT_TYPE.equals("0")) {//未收藏
                            courseDetailsCollectionImg.setImageResource(R.mipmap.ic_collection_normal);
                        } else if (COLLECT_TYPE.equals("1")) {//已收藏
                            courseDetailsCollectionImg.setImageResource(R.mipmap.ic_collection_pressed);
                        }
                    } else {
                        NToast.shortToast(mContext, allObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));

            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 添加到购物车列表
     */
    private void addShoppingCar() {
        // Adding to the cart needs the course type and price from bean, so it is a no-op until
        // course info has loaded.
        if (bean == null) {
            return;
        }
        String TC_PRICE;
        // The price is re-sent as the integer count of hundredths, e.g. "1999" is sent as "1999".
        int price = Integer.parseInt(bean.getTC_PRICE());
        if (price != 0) {
            TC_PRICE = String.valueOf(price);
        } else {
            TC_PRICE = "0";
        }
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appShoppingCar/addShoppingCar.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_ID", bean.getTC_ID());
        // The object type here is the course's own TC_TYPE, not the OBJECT_TYPE passed in the
        // Intent.
        params.addBodyParameter("OBJECT_TYPE", bean.getTC_TYPE());
        params.addBodyParameter("OBJECT_PRICE", TC_PRICE);
        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject allObject = new JSONObject(s);
                    if (allObject.getInt("RESULT_CODE") == 0) {
                        JSONObject object = new JSONObject(allObject.getString("RESULT_OBJECT"));
                        // TYPE 0 means the course was added and 1 means it was already in the
                        // cart; both post MyDataEvent so EventBus subscribers learn of the cart,
                        // while any other TYPE shows nothing.
                        int TYPE = object.getInt("TYPE");
                        switch (TYPE) {
                            case 0://加入购物车成功
                                NToast.shortToast(mContext, getResources().getString(R.string.course_detail_tv_16));
                                EventBus.getDefault().post(new PubEvents.MyDataEvent());
                                break;
                            case 1://该商品已在购物车中
                                NToast.shortToast(mContext, allObject.getString("RESULT_MSG"));
                                EventBus.getDefault().post(new PubEvents.MyDataEvent());
                                break;
                            default:
                                break;
                        }
                    } else {
                        NToast.shortToast(mContext, allObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));
            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 收藏与取消收藏
     */
    private void acCollection() {
        // Clicks are ignored until setIfCollect has stored the server's favorite state.
        if (COLLECT_TYPE == null) {
            return;
        }
        // The local state moves 0→1 to favorite and 1→2 to cancel, and that new value is sent as
        // TYPE.
        if (COLLECT_TYPE.equals("0")) {//未收藏
            COLLECT_TYPE = "1";
        } else if (COLLECT_TYPE.equals("1")) {//已收藏
            COLLECT_TYPE = "2";
        }
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/acCollection.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("TYPE", COLLECT_TYPE);
        params.addBodyParameter("OBJECT_ID", tc_id);
        params.addBodyParameter("OBJECT_TYPE", OBJECT_TYPE);

        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject allObject = new JSONObject(s);
                    if (allObject.getInt("RESULT_CODE") == 0) {

                        // On success the state is read again from the server, which replaces
                        // COLLECT_TYPE and updates the icon.
                        setIfCollect();
                    } else {
                        NToast.shortToast(mContext, allObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));

            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 检查是否已经购买过，0：否，1：是
     */
    private void isBuy() {
        // The purchase check always sends object type "20", whatever OBJECT_TYPE came in the
        // Intent.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/isBuy.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_TYPE", "20");
        params.addBodyParameter("OBJECT_ID", tc_id);
        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject allObject = new JSONObject(s);
                    if (allObject.getInt("RESULT_CODE") == 0) {
                        JSONObject resultObject = new JSONObject(allObject.getString("RESULT_OBJECT"));
                        // ISBUY is checked for emptiness before getInt; only the value 1 switches
                        // the bar to the bought state, and any other value leaves it unchanged.
                        if (!TextUtils.isEmpty(resultObject.getString("ISBUY"))) {
                            int ISBUY = resultObject.getInt("ISBUY");
                            if (ISBUY == 1) {//已购买
                                // In the bought state the label changes, enrolment is disabled and
                                // greyed, and add-to-cart is hidden.
                                courseDetailsTv.setText(R.string.course_detail_tv_15);
                                courseDetailsBmLLayout.setClickable(false);
                                courseDetailsBmLLayout.setBackgroundColor(getResources().getColor(R.color.app_hint_color));
                                courseDetailsAddLLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        NToast.shortToast(mContext, allObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                NToast.shortToast(mContext, httpErrorMsg(throwable));

            }

            @Override
            public void onCancelled(CancelledException e) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share panel when the configuration changes.
        mShareAction.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that share flows it started can report their
        // outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread and applies the same bought state that isBuy sets for ISBUY 1, so a
     * purchase made on another screen updates this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.CourseDetailsEvent event) {
        courseDetailsTv.setText(R.string.course_detail_tv_15);
        courseDetailsBmLLayout.setClickable(false);
        courseDetailsBmLLayout.setBackgroundColor(getResources().getColor(R.color.app_hint_color));
        courseDetailsAddLLayout.setVisibility(View.GONE);
    }

    /**
     * Closes this screen whenever any FinishEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(PubEvents.FinishEvent event) {
        finish();
    }
}
