/*
 * Shows a micro-class detail page, reading the course id and object type from the launching intent
 * and first asking the server whether the current user has bought the item. The three tabs
 * (directory, introduction, comments) are built only when that check succeeds, and the purchase
 * flag is passed to the directory tab. Course info and collection status are then requested one
 * after the other without waiting. The bean filled by setCourseInfo feeds the share, add-to-cart
 * and enroll clicks, while COLLECT_TYPE filled by setIfCollect drives the collect toggle. EventBus
 * subscribers can mark the course bought or close the page.
 */
package com.zy.live.activity.microclass;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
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
import com.umeng.socialize.UMShareAPI;
import com.zy.live.R;
import com.zy.live.activity.fragment.course.CourseCommentFragment;
import com.zy.live.activity.fragment.microclass.MicroClassDirectoryFragment;
import com.zy.live.activity.fragment.microclass.MicroClassIntroductionFragment;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 微课详情
 */
@ContentView(R.layout.activity_micro_class_details)
public class MicroClassDetailsActivity extends BaseActivity {

    @ViewInject(R.id.appbar)
    private AppBarLayout mAppBar;
    @ViewInject(R.id.toolbar)
    private Toolbar toolBar;
    @ViewInject(R.id.courseViewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.courseTabLlayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.courseDetailsImg)
    private ImageView courseDetailsImg;
    @ViewInject(R.id.courseDetailsTitleTv)
    private TextView courseDetailsTitleTv;
    @ViewInject(R.id.courseDetailsPriceTv)
    private TextView courseDetailsPriceTv;
    @ViewInject(R.id.courseDetailsNumTv)
    private TextView courseDetailsNumTv;
    @ViewInject(R.id.courseDetailsBmLLayout)
    private LinearLayout courseDetailsBmLLayout;
    @ViewInject(R.id.courseDetailsKfLLayout)
    private LinearLayout courseDetailsKfLLayout;
    @ViewInject(R.id.courseDetailsCollectionLLayout)
    private LinearLayout courseDetailsCollectionLLayout;
    @ViewInject(R.id.courseDetailsAddLLayout)
    private LinearLayout courseDetailsAddLLayout;
    @ViewInject(R.id.courseDetailsTv)
    private TextView courseDetailsTv;
    @ViewInject(R.id.courseDetailsCourseLLayout)
    private LinearLayout courseDetailsCourseLLayout;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.courseDetailsCollectionImg)
    private ImageView courseDetailsCollectionImg;

    /**
     * Set to this in onCreate and used by the request callbacks for toasts, since inside an
     * anonymous callback "this" is the callback.
     */
    private Context mContext;
    /**
     * Tab fragments, appended in the isBuy success callback in the same order as the tab titles
     * built there.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    /**
     * Course id from the "tc_id" intent extra, sent as TC_ID or OBJECT_ID in every request here
     * and passed to all three fragments.
     */
    private String tc_id;
    /**
     * Null until setIfCollect succeeds; acCollection does nothing while it is null, so the collect
     * button is inert until the first status reply.
     */
    private String COLLECT_TYPE; //收藏状态 1.已收藏 0.未收藏
    /**
     * Null until setCourseInfo parses the server reply; the share and add-to-cart clicks check it
     * first.
     */
    private CourseListBean bean;
    /**
     * Object type from the "OBJECT_TYPE" intent extra, sent with the purchase, collection and
     * toggle requests and handed to the comment fragment.
     */
    private String OBJECT_TYPE;

    /**
     * Views are already bound by the injection in onCreate, so nothing is set up here.
     */
    private void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @Event handler; it must run before initTitle, which
        // touches courseDetailsBmLLayout.
        x.view().inject(this);
        mContext = this;

        // The launching intent must carry extras holding both keys as strings.
        tc_id = getIntent().getExtras().getString("tc_id");
        OBJECT_TYPE = getIntent().getExtras().getString("OBJECT_TYPE");

        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        // The base header is hidden; this layout's own toolbar with toolbarTv and its left and
        // right areas is used instead.
        setHeadVisibility(View.GONE);
        // Enroll stays non-clickable until setCourseInfo has loaded the bean and re-enables it.
        courseDetailsBmLLayout.setClickable(false);
    }

    private void initData() {
        // Only the purchase check starts here; tab setup, course info and collection status all
        // follow from its success callback.
        isBuy();
    }

    /**
     * One xUtils-bound handler serves all seven clickable areas and dispatches on the view id.
     */
    @Event(value = {R.id.toolbarLeftRLayout, R.id.courseDetailsBmLLayout,
            R.id.toolbarRightRLayout, R.id.courseDetailsKfLLayout, R.id.courseDetailsCourseLLayout,
            R.id.courseDetailsCollectionLLayout, R.id.courseDetailsAddLLayout},
            type = View.OnClickListener.class)
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.toolbarRightRLayout: //分享
                // Sharing does nothing until the course info has loaded, because the title and
                // link both come from the bean.
                if (bean == null) {
                    break;
                }
                // The share link is the base share address plus the stored login id and the course
                // id as query parameters.
                String urlContent = InterfaceConstants.SHARE_H5_WK + "&USERID=" + sp.getString("loginid", "") + "&tcid=" + bean.getTC_ID();
                setShareContent(MicroClassDetailsActivity.this, bean.getTC_NAME(), "给您分享个很棒的课程，和我一起来学习吧！", null, urlContent);
                break;
            case R.id.courseDetailsCourseLLayout:
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.courseDetailsKfLLayout:
                try {
                    String temName = "";
                    // Finds the display name for the course type by scanning the whole config
                    // list, so if several entries share the value, the last match wins.
                    if (Constants.TC_CONFIG_LIST != null) {
                        for (int i = 0; i < Constants.TC_CONFIG_LIST.size(); i++) {
                            if (bean.getTC_TYPE().equals(Constants.TC_CONFIG_LIST.get(i).getDIC_VALUE())) {
                                temName = Constants.TC_CONFIG_LIST.get(i).getDIC_NAME();
                            }
                        }
                    }

                    String messageTxt;
                    // With a type name found, the message becomes "Name：CourseName"; otherwise
                    // messageTxt stays empty and only the course name is sent.
                    if (!TextUtils.isEmpty(temName)) {
                        messageTxt = temName + "：";
                    } else {
                        messageTxt = temName;
                    }
                    // The customer-service profile is filled from stored login values and the
                    // location cached in Constants.
                    CSCustomServiceInfo.Builder csBuilder = new CSCustomServiceInfo.Builder();
                    csBuilder.userId(sp.getString("loginid", ""));
                    csBuilder.name(sp.getString("loginnickname", ""));
                    csBuilder.nickName(sp.getString("loginnickname", ""));
                    csBuilder.gender(sp.getString("loginHomeNjName", ""));
                    csBuilder.province(Constants.LOCATION_PROVINCE);
                    csBuilder.city(Constants.LOCATION_CITY);
                    csBuilder.address(Constants.LOCATION_ADDRESS);

                    RongIM.getInstance().startCustomerServiceChat(this, "KEFU_ID_PLACEHOLDER", "在线客服", csBuilder.build());
                    // The opening text is sent only after a 500 ms pause that follows launching
                    // the customer-service chat.
                    Thread.sleep(500);

                    TextMessage txtMsg = TextMessage.obtain(messageTxt + bean.getTC_NAME());
                    Message msg = Message.obtain("KEFU_ID_PLACEHOLDER", Conversation.ConversationType.CUSTOMER_SERVICE, txtMsg);

                    // All three send callbacks are empty, so the outcome of the opening message is
                    // not reported to the user.
                    RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {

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
                    e.printStackTrace();
                }

                break;
            case R.id.courseDetailsBmLLayout:
                // The pay page receives the current bean under "bean" and the extra type "1".
                Intent intent = new Intent(mContext, ImmediatelyPayDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.courseDetailsCollectionLLayout:
                acCollection();
                break;
            case R.id.courseDetailsAddLLayout:
                if (bean != null) {
                    // The cart request reads the course id, type and price from the bean, hence
                    // the null check.
                    addShoppingCar();
                }
                break;
        }
    }

    /**
     * 获取微课信息
     */
    private void setCourseInfo() {
        // Loads the course record for tc_id and fills the header views from it.
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/appWK/getWKZT.do");
        params.addBodyParameter("TC_ID", tc_id);
        // Signing comes after all parameters are added, so any new parameter must be added above
        // this line.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // RESULT_CODE 0 means success; any other code shows RESULT_MSG as a toast and
                    // leaves bean unchanged.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type info = new TypeToken<CourseListBean>() {
                        }.getType();
                        // RESULT_OBJECT is a JSON string parsed by Gson into the shared bean that
                        // the click handlers use.
                        bean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), info);

                        imageLoader.displayImage(bean.getTC_PIC(), courseDetailsImg, options);
                        courseDetailsTitleTv.setText(bean.getTC_NAME());
                        toolbarTv.setText(bean.getTC_NAME());

                        // TC_PRICE is divided by 100 for display, so "1990" becomes 19.9 before
                        // PubTools formats it; a non-numeric price would throw
                        // NumberFormatException, which the JSONException catch does not handle.
                        Double price = Double.valueOf(bean.getTC_PRICE());
                        courseDetailsPriceTv.setText(PubTools.doubleToString(price / 100));

                        courseDetailsNumTv.setText(bean.getENROL_NUM());

                        // From here the bean is set, so the enroll click can pass it on to the pay
                        // page.
                        courseDetailsBmLLayout.setClickable(true);
                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the page keeps whatever it showed before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // httpErrorMsg from the base activity turns the failure into the toast text.
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 判断课程是否收藏
     */
    private void setIfCollect() {
        // Asks whether the user has collected this object, using the same user, type and id keys
        // as the toggle request.
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/currency/isCollection.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_TYPE", OBJECT_TYPE);
        params.addBodyParameter("OBJECT_ID", tc_id);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        // The value is stored even when it is neither "0" nor "1"; in that case
                        // the icon is left as it was.
                        COLLECT_TYPE = jsonObject1.getString("COLLECT_TYPE");
                        if (COLLECT_TYPE.equals("0")) {
                            courseDetailsCollectionImg.setImageResource(R.mipmap.ic_collection_normal);
                        } else if (COLLECT_TYPE.equals("1")) {
                            courseDetailsCollectionImg.setImageResource(R.mipmap.ic_collection_pressed);
                        }
                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 加购物车
     */
    private void addShoppingCar() {
        String price;
        // TC_PRICE is parsed as an int and sent as its decimal string, e.g. "1990" stays "1990"
        // and zero goes as "0"; a non-integer price would throw NumberFormatException.
        int money = Integer.parseInt(bean.getTC_PRICE());
        if (money != 0) {
            price = String.valueOf(money);
        } else {
            price = "0";
        }

        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/appShoppingCar/addShoppingCar.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_ID", bean.getTC_ID());
        params.addBodyParameter("OBJECT_TYPE", bean.getTC_TYPE());
        params.addBodyParameter("OBJECT_PRICE", price);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                        // After the server accepts the item, MyDataEvent is posted so other
                        // subscribers can react to the cart change.
                        EventBus.getDefault().post(new PubEvents.MyDataEvent());
                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 收藏/取消收藏
     */
    private void acCollection() {
        // No toggle until the current state is known from setIfCollect.
        if (COLLECT_TYPE == null) {
            return;
        }
        // Maps the current state to the action sent as TYPE: "0" (not collected) sends "1", "1"
        // (collected) sends "2", and any other value is sent unchanged.
        String type = COLLECT_TYPE;
        if (COLLECT_TYPE.equals("0")) {
            type = "1";
        } else if (COLLECT_TYPE.equals("1")) {
            type = "2";
        }
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/currency/acCollection.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("TYPE", type);
        params.addBodyParameter("OBJECT_ID", tc_id);
        params.addBodyParameter("OBJECT_TYPE", OBJECT_TYPE);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        // The status is queried again rather than flipped locally, so COLLECT_TYPE
                        // and the icon always follow the server's answer.
                        setIfCollect();
                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 判断课程是否购买
     */
    private void isBuy() {
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/currency/isBuy.do");
        params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        params.addBodyParameter("OBJECT_TYPE", OBJECT_TYPE);
        params.addBodyParameter("OBJECT_ID", tc_id);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("RESULT_OBJECT"));
                        // ISBUY is first read as a string so that an empty value skips the bought
                        // styling; only the value 1 disables enroll, greys it and hides
                        // add-to-cart.
                        if (!TextUtils.isEmpty(jsonObject1.getString("ISBUY"))) {
                            if (jsonObject1.getInt("ISBUY") == 1) {
                                courseDetailsTv.setText(R.string.course_detail_tv_15);
                                courseDetailsBmLLayout.setClickable(false);
                                courseDetailsBmLLayout.setBackgroundColor(getResources().getColor(R.color.app_hint_color));
                                courseDetailsAddLLayout.setVisibility(View.GONE);
                            }
                        }

                        // Title order must match the fragment order below: directory,
                        // introduction, comments.
                        List<String> mItemTitle = new ArrayList<>();
                        mItemTitle.add(getResources().getString(R.string.micro_class_project_details_1_tv));
                        mItemTitle.add(getResources().getString(R.string.course_detail_tv_03));
                        mItemTitle.add(getResources().getString(R.string.course_detail_tv_05));

                        // getInt throws JSONException if ISBUY is empty or not numeric; the catch
                        // then skips building the tabs and the later requests.
                        mFragment.add(MicroClassDirectoryFragment.instantiate(tc_id, jsonObject1.getInt("ISBUY")));
                        mFragment.add(MicroClassIntroductionFragment.instantiate(tc_id));
                        mFragment.add(CourseCommentFragment.instantiate(tc_id, OBJECT_TYPE));

                        mViewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), mFragment, mItemTitle));
                        mTabLayout.setupWithViewPager(mViewPager);
                        // A limit of 3 is at least the tab count minus one, so all three fragments
                        // stay alive when switching tabs.
                        mViewPager.setOffscreenPageLimit(3);

                        // Both requests start only after the tabs exist and run independently, so
                        // their replies may arrive in either order.
                        setCourseInfo();
                        setIfCollect();
                    } else {
                        NToast.shortToast(mContext, jsonObject.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
        // Closes the share panel opened through the base activity's mShareAction when the
        // configuration changes.
        mShareAction.close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share API so that shares completed in other apps are
        // delivered back to it.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.CourseDetailsEvent event) {
        courseDetailsTv.setText(R.string.course_detail_tv_15);
        courseDetailsBmLLayout.setClickable(false);
        courseDetailsBmLLayout.setBackgroundColor(getResources().getColor(R.color.app_hint_color));
        courseDetailsAddLLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(PubEvents.FinishEvent event) {
        finish();
    }
}
