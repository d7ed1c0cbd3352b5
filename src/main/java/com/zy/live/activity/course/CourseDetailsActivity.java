/*
 * Shows one course's details and the actions around it. It reads tc_id and tc_type from the
 * launching Intent, then sends two signed HTTP GETs: one for the course details and one for the
 * collection state. Their results fill the header, the bottom action bar, the three-tab pager and
 * the collection icon. The parsed course in bean is the shared state that most click handlers,
 * menu items and player callbacks read, so they rely on the details request having succeeded
 * first. EventBus events from the plan tab switch the playing video or open a document, and the
 * start of playback reports learning progress to the server.
 */
package com.zy.live.activity.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.UMShareAPI;
import com.zy.live.R;
import com.zy.live.activity.answer.AskQuestionActivity;
import com.zy.live.activity.doHomework.DoHomeworkChoDiffcultyActivity;
import com.zy.live.activity.fragment.course.CourseCommentFragment;
import com.zy.live.activity.fragment.course.CourseIntroductionFragment;
import com.zy.live.activity.fragment.course.CoursePlanFragment;
import com.zy.live.activity.pay.ImmediatelyPayDetailsActivity;
import com.zy.live.activity.pay.ShoppingCartActivity;
import com.zy.live.adapter.CommonTabAdapter;
import com.zy.live.bean.CourseListBean;
import com.zy.live.bean.plan.Plan;
import com.zy.live.bean.plan.PlanChildren;
import com.zy.live.http.InterfaceConstants;
import com.zy.live.im.server.utils.CommonUtils;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.Constants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;
import com.zyyoona7.lib.EasyPopup;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.IOException;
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

import tcking.github.com.giraffeplayer2.DefaultPlayerListener;
import tcking.github.com.giraffeplayer2.GiraffePlayer;
import tcking.github.com.giraffeplayer2.Option;
import tcking.github.com.giraffeplayer2.PlayerManager;
import tcking.github.com.giraffeplayer2.VideoView;

/**
 * The layout is bound by xUtils. Every ViewInject field is filled by x.view().inject in onCreate,
 * so none of them may be touched before that call.
 */
@ContentView(R.layout.activity_course_details)
public class CourseDetailsActivity extends BaseActivity {

    @ViewInject(R.id.courseDetailsViewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.courseDetailsTabLlayout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.courseDetailsBackRLayout)
    private RelativeLayout courseDetailsBackRLayout;
    @ViewInject(R.id.courseDetailsPicRLayout)
    private RelativeLayout courseDetailsPicRLayout;
    @ViewInject(R.id.courseDetailsPicImg)
    private ImageView courseDetailsPicImg;
    @ViewInject(R.id.courseDetailsTitleTv)
    private TextView courseDetailsTitleTv;
    @ViewInject(R.id.courseDetailsPriceTv)
    private TextView courseDetailsPriceTv;
    @ViewInject(R.id.courseDetailsNumTv)
    private TextView courseDetailsNumTv;
    @ViewInject(R.id.courseDetailsTypeTv)
    private TextView courseDetailsTypeTv;
    @ViewInject(R.id.courseDetailsCollectionImg)
    private ImageView courseDetailsCollectionImg;

    /**
     * Course parsed from the CourseInfo response. It stays null until that request succeeds, and
     * the click handlers, popup items and player listener that read it depend on that.
     */
    private CourseListBean bean;
    /**
     * Plan item from the most recent PlanUpdatePlayUrlEvent. The mobile-data dialog reads this
     * field when confirmed, so it plays whatever item is current at that moment.
     */
    private PlanChildren bodyBean;
    private Plan fatherBean;
    @ViewInject(R.id.courseDetailsAddLLayout)
    private LinearLayout courseDetailsAddLLayout;

    /**
     * Popup menu with homework and share items, built once in initView. Both the toolbar menu
     * button and the player's right button show it.
     */
    private EasyPopup mCirclePop;

    /**
     * Static copies of the ids passed to the latest created instance. Each onCreate overwrites
     * them, so they follow the most recently opened course.
     */
    public static String tc_ids = "";
    public static String tc_types = "";
    /**
     * Course id and type taken from the launching Intent and sent with the details, collection and
     * cart-state requests.
     */
    private String tc_id;
    private String tc_type;

    /**
     * Pages for the tab pager, kept in the same order as the tab titles built in CourseInfo.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    /**
     * As read back from the server, "0" shows the not-collected icon and "1" the collected icon.
     * acCollection turns these into the request TYPE "1" or "2". Null until setIfCollect succeeds,
     * and acCollection does nothing while it is null.
     */
    private String COLLECT_TYPE; //1收藏状态 2取消收藏

    @ViewInject(R.id.courseDetailsKfLLayout)
    private LinearLayout courseDetailsKfLLayout; //客服布局
    @ViewInject(R.id.courseDetailsBmLLayout)
    private LinearLayout courseDetailsBmLLayout; //报名布局

    @ViewInject(R.id.courseDetailsTv)
    private TextView courseDetailsTv; //底部提示

    @ViewInject(R.id.courseDetailsBgLLayout)
    private LinearLayout courseDetailsBgLLayout; //班号布局
    @ViewInject(R.id.courseDetailsTwLLayout)
    private LinearLayout courseDetailsTwLLayout; //提问布局

    @ViewInject(R.id.courseDetailsVideoView)
    private VideoView mVideoView;
    private Context mContext;

    @ViewInject(R.id.courseDetailsKmTv)
    private TextView courseDetailsKmTv;

    @ViewInject(R.id.courseDetailsCourseLLayout)
    private LinearLayout courseDetailsCourseLLayout; //课程布局

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    /**
     * Passed as "ID" to the homework screen. It is set from the course when details load and
     * replaced by a plan item's id when a video item is chosen.
     */
    private String RESOURCE_ID; //资源ID

    /**
     * Created anew for each download in downloadFile and updated and shown from that download's
     * progress callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Views are injected first, because the retry listener and the loading view are injected
     * fields. tc_id and tc_type are read before initData, because both requests send them.
     * getExtras() is dereferenced directly, so the launching Intent must carry extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseInfo();
            }
        });
        // The loading state stays until CourseInfo switches to content or error. Retry reruns only
        // the details request, not the collection request.
        vLoading.showLoading();
        tc_id = getIntent().getExtras().getString("tc_id");
        tc_type = getIntent().getExtras().getString("tc_type");
        tc_ids = tc_id;
        tc_types = tc_type;
        initTitle();
        initView();
        initData();
    }

    /**
     * The base activity's header is hidden. This layout has its own toolbar views,
     * toolbarLeftRLayout and toolbarRightRLayout.
     */
    private void initTitle() {
        setHeadVisibility(View.GONE);
    }

    /**
     * Neither the popup nor the player setup needs course data, so both run before any request
     * returns.
     */
    private void initView() {
        initCirclePop();
        initVideoView(mVideoView);
    }

    /**
     * Both requests are started together. They complete independently and in either order.
     */
    private void initData() {
        CourseInfo();
        setIfCollect();
    }

    /**
     * xUtils routes clicks on every listed id here. The soft keyboard is hidden before any action
     * runs.
     */
    @Event(value = {R.id.toolbarLeftRLayout, R.id.toolbarRightRLayout, R.id.courseDetailsBgLLayout, R.id.courseDetailsTwLLayout,
            R.id.courseDetailsCollectionLLayout, R.id.courseDetailsKfLLayout, R.id.courseDetailsAddLLayout, R.id.courseDetailsBmLLayout,
            R.id.courseDetailsCourseLLayout, R.id.courseDetailsPlayImg})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.toolbarRightRLayout://菜单
                mCirclePop.showAtAnchorView(view, 2, 2, SizeUtils.dp2px(-120), -20);
                break;
            case R.id.courseDetailsCollectionLLayout: //收藏
                acCollection(); //收藏状态
                break;
            case R.id.courseDetailsKfLLayout: //客服
                try {
                    String wordslike = "";//词条
                    // Finds the config entry whose DIC_VALUE equals the course's TC_TYPE and takes
                    // its DIC_NAME. With several matches the last one wins; with none the prefix
                    // stays empty. For example, a name "X" gives a message text of "X：" followed
                    // by the course name.
                    if (Constants.TC_CONFIG_LIST != null) {
                        for (int i = 0; i < Constants.TC_CONFIG_LIST.size(); i++) {
                            if (bean.getTC_TYPE().equals(Constants.TC_CONFIG_LIST.get(i).getDIC_VALUE())) {
                                wordslike = Constants.TC_CONFIG_LIST.get(i).getDIC_NAME();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(wordslike)) {
                        wordslike += "：";
                    }

                    // Fills the customer-service profile from saved login values and the location
                    // constants. The saved grade name is put in the gender field.
                    CSCustomServiceInfo.Builder csBuilder = new CSCustomServiceInfo.Builder();
                    csBuilder.userId(sp.getString("loginid", ""));
                    csBuilder.name(sp.getString("loginnickname", ""));
                    csBuilder.nickName(sp.getString("loginnickname", ""));
                    csBuilder.gender(sp.getString("loginHomeNjName", ""));
                    csBuilder.province(Constants.LOCATION_PROVINCE);
                    csBuilder.city(Constants.LOCATION_CITY);
                    csBuilder.address(Constants.LOCATION_ADDRESS);
                    CSCustomServiceInfo csInfo = csBuilder.build();
                    /**
                     * 启动客服聊天界面。
                     *
                     * @param context                   应用上下文。
                     * @param customerServiceId         要与之聊天的客服 Id。
                     * @param title                     聊天的标题，如果传入空值，则默认显示与之聊天的客服名称。
                     * @param customServiceInfo        当前客户端用户信息。
                     */
                    RongIM.getInstance().startCustomerServiceChat(CourseDetailsActivity.this, "YOUR_CUSTOMER_SERVICE_ID", "在线客服", csInfo);
                    // Blocks the calling thread for 500 ms between opening the service chat and
                    // sending the course message.
                    Thread.sleep(500);
                    // The message text is the optional type prefix followed by the course name.
                    // The send callbacks ignore every outcome.
                    TextMessage myMessage = TextMessage.obtain(wordslike + bean.getTC_NAME());
                    RongIM.getInstance().sendMessage(Message.obtain("YOUR_CUSTOMER_SERVICE_ID", Conversation.ConversationType.CUSTOMER_SERVICE, myMessage), null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(io.rong.imlib.model.Message message) {
                        }

                        @Override
                        public void onSuccess(io.rong.imlib.model.Message message) {
                        }

                        @Override
                        public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        }
                    });
                } catch (Exception e) {
                    // Any exception is only printed, including a null bean before details load or
                    // an interruption during the sleep, and the screen stays as it was.
                    e.printStackTrace();
                }
                break;
            case R.id.courseDetailsAddLLayout: //加入购物车
                addShoppingCar();
                break;
            case R.id.courseDetailsBmLLayout: //立即报名
                // Passes the whole course as a Parcelable, with type "0", to the payment details
                // screen.
                Intent intent = new Intent(mContext, ImmediatelyPayDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.courseDetailsCourseLLayout: //查看购物车
                startActivity(new Intent(mContext, ShoppingCartActivity.class));
                break;
            case R.id.courseDetailsBgLLayout:
                // Group chat and asking questions are refused when ISOVERDUE is "1". CourseInfo
                // makes these two buttons visible only for bought or expired courses.
                if (bean.getISOVERDUE().equals("1")) {
                    /**
                     * 过期
                     */
                    NToast.shortToast(mContext, "您的购买已经过期");
                    return;
                }
                // The class id and class name serve as the group conversation id and title.
                RongIM.getInstance().startGroupChat(mContext, bean.getCLASS_ID(), bean.getCLASS_NAME());
                break;
            case R.id.courseDetailsTwLLayout:
                if (bean.getISOVERDUE().equals("1")) {
                    /**
                     * 过期
                     */
                    NToast.shortToast(mContext, "您的购买已经过期");
                    return;
                }
                // Opens the question screen with an empty image, SOURCE_TYPE "1" and the course's
                // KM_ID.
                startActivity(new Intent(mContext, AskQuestionActivity.class)
                        .putExtra("ANSWER_IMG", "")
                        .putExtra("SOURCE_TYPE", "1")
                        .putExtra("KM_ID", bean.getKM_ID()));
                break;
            case R.id.courseDetailsPlayImg:
                // Network type 2, which the code's own note treats as mobile data, asks for
                // confirmation before playing. Any other value plays at once. Both paths play the
                // course-level PLAY_PATH.
                int networkStatus = CommonUtils.getNetworkType(mContext);
                if (networkStatus == 2) {
                    // 流量
                    //提示对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(getResources().getString(R.string.pub_newwork_hint));
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            playVideo(bean.getPLAY_PATH());
                        }
                    });

                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    playVideo(bean.getPLAY_PATH());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the back and cover overlays, shows the video view and starts the player. If a
     * RuntimeException occurs, visibility is reverted so the cover returns. An empty path only
     * shows a toast and changes no views.
     */
    private void playVideo(String playPath) {
        if (TextUtils.isEmpty(playPath)) {
            NToast.shortToast(mContext, "播放地址不能为空");
        } else {
            courseDetailsBackRLayout.setVisibility(View.GONE);
            courseDetailsPicRLayout.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            try {
                mVideoView.setVideoPath(playPath);
                mVideoView.getPlayer().start();
            } catch (RuntimeException e) {
                e.printStackTrace();
                NToast.shortToast(mContext, "播放地址不能为空");
                courseDetailsBackRLayout.setVisibility(View.VISIBLE);
                courseDetailsPicRLayout.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Configures the player before any path is set: an aspect ratio, native options passed with
     * the categories and values as given, portrait full screen, the top bar, and custom left and
     * right images.
     */
    private void initVideoView(VideoView videoView) {
        //set custom options(need ijkplayer compiled with its option enabled)
        videoView.getVideoInfo().setAspectRatio(3);
        videoView.getVideoInfo().addOption(Option.create(4, "infbuf", 1L));
        videoView.getVideoInfo().addOption(Option.create(1, "multiple_requests", 1L));
        videoView.getVideoInfo().setPortraitWhenFullScreen(true);//竖屏全屏播放

        videoView.getVideoInfo().setShowTopBar(true);
        //自定义右侧按钮
        videoView.getMediaController().isShowRight(true);
        videoView.getMediaController().setLeftImageResource(R.drawable.icon_course_details_back); //返回
        videoView.getMediaController().setRightImageResource(R.drawable.icon_course_details_menu); //更多菜单
        //更多菜单点击事件
        videoView.getMediaController().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCirclePop.showAtAnchorView(v, 2, 2, SizeUtils.dp2px(-120), -20);
            }
        });

        // Each time playback starts, progress "1" is reported when the course has a RESOURCE_ID
        // and either ISOVERDUE or ISBUY differs from "0". For example, ISBUY "1" with ISOVERDUE
        // "0" reports, while both "0" does not.
        videoView.setPlayerListener(new DefaultPlayerListener() {
            @Override
            public void onStart(GiraffePlayer giraffePlayer) {
                super.onStart(giraffePlayer);
                if (!TextUtils.isEmpty(bean.getRESOURCE_ID()) &&
                        (!bean.getISOVERDUE().equals("0") || !bean.getISBUY().equals("0"))) {
                    LearningProcess("1");
                }
            }
        });
    }

    /**
     * 圈子菜单
     */
    private void initCirclePop() {
        // Built once and reused for every show. The width is passed as the literal 300.
        mCirclePop = new EasyPopup(this)
                .setContentView(R.layout.view_course_details_menu)
                .setFocusAndOutsideEnable(true)
                .setWidth(300)
                .createPopup();

        //做作业
        mCirclePop.getView(R.id.courseDetailsMenuZyRLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the purchase check, so the menu closes on both paths. ISBUY "0"
                // blocks homework with a toast.
                mCirclePop.dismiss();
                if (bean.getISBUY().equals("0")) {
                    /**
                     * 未购买
                     */
                    NToast.shortToast(mContext,R.string.please_buy_the_course);
                    return;
                }
                // Sends the current RESOURCE_ID, which is either the course's own id or the last
                // chosen video item's id.
                startActivity(new Intent(mContext, DoHomeworkChoDiffcultyActivity.class)
                        .putExtra("KM_ID",bean.getKM_ID())
                        .putExtra("ID",RESOURCE_ID));
            }
        });
        //分享
        mCirclePop.getView(R.id.courseDetailsMenuShareRLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id and course id are appended with "&", so SHARE_H5_COURSE is expected
                // to already end in a query string.
                String linkContent = InterfaceConstants.SHARE_H5_COURSE + "&USERID=" + sp.getString("loginid","") +
                        "&tcid=" + bean.getTC_ID();

                // The cast holds because mContext is this activity.
                setShareContent((Activity) mContext, bean.getTC_NAME(), "给您分享个很棒的课程，和我一起来学习吧！", null, linkContent);

                mCirclePop.dismiss();
            }
        });
    }


    /**
     * 加载课程详情数据
     */
    private void CourseInfo() {
        // Fetches details for tc_id. SignUtil signs the parameters after they are all added, so
        // any new parameter must be added before getSign; the same applies to every request here.
        RequestParams rp = new RequestParams("http://app.courseapp.example/live_api/wbapi/wbCourse/CourseInfo.do");
        rp.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        rp.addBodyParameter("TC_ID", tc_id);
        rp = SignUtil.getSign(rp);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // RESULT_CODE 0 means success. RESULT_OBJECT carries the course JSON as a
                    // string, which Gson parses into bean.
                    if (json.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<CourseListBean>(){}.getType();
                        bean = GlobalVar.gson.fromJson(json.getString("RESULT_OBJECT"), type);

                        imageLoader.displayImage(bean.getTC_PIC(), courseDetailsPicImg);
                        courseDetailsTitleTv.setText(bean.getTC_NAME());
                        // TC_PRICE is divided by 100 before formatting. For example, "12800"
                        // becomes 128.0, which PubTools.doubleToString then formats.
                        courseDetailsPriceTv.setText(PubTools.doubleToString(Double.valueOf(bean.getTC_PRICE()) / 100));
                        courseDetailsNumTv.setText(bean.getENROL_NUM());

                        // The label shows "暂无" when TC_TYPE is empty. Otherwise the background
                        // colour comes from CLASS_TYPE: "1" and any unknown value give yellow, "2"
                        // red and "3" green.
                        if (TextUtils.isEmpty(bean.getTC_TYPE())){
                            courseDetailsTypeTv.setText("暂无");
                        }else {
                            Resources resource = getResources();
                            switch (bean.getCLASS_TYPE()) {
                                case "1":
                                    courseDetailsTypeTv.setBackgroundColor(resource.getColor(R.color.label_class_type_yellow_color));
                                    break;
                                case "2":
                                    courseDetailsTypeTv.setBackgroundColor(resource.getColor(R.color.label_class_type_red_color));
                                    break;
                                case "3":
                                    courseDetailsTypeTv.setBackgroundColor(resource.getColor(R.color.label_class_type_green_color));
                                    break;
                                default:
                                    courseDetailsTypeTv.setBackgroundColor(resource.getColor(R.color.label_class_type_yellow_color));
                                    break;
                            }

                            // Keeps at most the first two characters. For example, "ABCD" becomes
                            // "AB" and "A" stays "A".
                            courseDetailsTypeTv.setText(bean.getCLASS_TYPE_NAME().substring(0, Math.min(2, bean.getCLASS_TYPE_NAME().length())));
                        }

                        if (TextUtils.isEmpty(bean.getKM_NAME())){
                            courseDetailsKmTv.setText("无");
                        }else {
                            // Only the first character of a non-empty KM_NAME is shown.
                            courseDetailsKmTv.setText(bean.getKM_NAME().substring(0,1));
                        }

                        RESOURCE_ID = bean.getRESOURCE_ID();
                        // The bottom bar is chosen only when ISBUY is present. ISBUY "1" or
                        // ISOVERDUE "1" disables and greys enrollment, hides cart, service and
                        // cart view, and shows class chat and questions. Any other value shows
                        // service and cart view and hides chat and questions. An empty ISBUY keeps
                        // the layout's defaults.
                        if (!TextUtils.isEmpty(bean.getISBUY())) {
                            if (bean.getISBUY().equals("1")
                                    || bean.getISOVERDUE().equals("1")) { //已购买或已过期
                                courseDetailsTv.setText(R.string.course_detail_tv_15);
                                courseDetailsBmLLayout.setClickable(false);
                                courseDetailsBmLLayout.setBackgroundColor(getResources().getColor(R.color.app_hint_color));

                                courseDetailsAddLLayout.setVisibility(View.GONE);
                                courseDetailsKfLLayout.setVisibility(View.GONE);
                                courseDetailsCourseLLayout.setVisibility(View.GONE);

                                courseDetailsBgLLayout.setVisibility(View.VISIBLE);
                                courseDetailsTwLLayout.setVisibility(View.VISIBLE);
                            } else {
                                courseDetailsKfLLayout.setVisibility(View.VISIBLE);
                                courseDetailsCourseLLayout.setVisibility(View.VISIBLE);

                                courseDetailsBgLLayout.setVisibility(View.GONE);
                                courseDetailsTwLLayout.setVisibility(View.GONE);
                            }
                        }

                        // Titles and fragments are added in the same order: plan, introduction,
                        // comments. The plan page gets the whole bean; the other two get tc_id,
                        // and the comment page also gets "20".
                        List<String> tab = new ArrayList<>();
                        tab.add(getResources().getString(R.string.course_detail_tv_04)); //方案
                        tab.add(getResources().getString(R.string.course_detail_tv_03));
                        tab.add(getResources().getString(R.string.course_detail_tv_05));

                        mFragment.add(CoursePlanFragment.instantiate(bean));
                        mFragment.add(CourseIntroductionFragment.instantiate(tc_id));
                        mFragment.add(CourseCommentFragment.instantiate(tc_id, "20"));
                        mViewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), mFragment, tab));
                        mTabLayout.setupWithViewPager(mViewPager);
                        // A limit of 3 covers more than the two neighbours of any page, so all
                        // three pages stay alive once created.
                        mViewPager.setOffscreenPageLimit(3);

                        vLoading.showContent();
                    } else {
                        // A non-zero code shows the error state plus the server message. A JSON
                        // error shows only the error state. A cancellation shows a toast and
                        // leaves the loading state up.
                        vLoading.showError();
                        NToast.shortToast(mContext, json.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    vLoading.showError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                vLoading.showError();
                NToast.shortToast(mContext, httpErrorMsg(arg0));
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 收藏状态
     */
    private void setIfCollect() {
        // Asks whether the logged-in user has collected tc_id of type tc_type. The answer sets
        // COLLECT_TYPE and the icon. Other values are stored, but the icon is left unchanged.
        RequestParams rp = new RequestParams("http://app.courseapp.example/live_api/xbapi/currency/isCollection.do");
        rp.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        rp.addBodyParameter("OBJECT_TYPE", tc_type);
        rp.addBodyParameter("OBJECT_ID", tc_id);
        rp = SignUtil.getSign(rp);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("RESULT_CODE") == 0) {
                        // RESULT_OBJECT is itself a JSON string, so it is parsed a second time.
                        json = new JSONObject(json.getString("RESULT_OBJECT"));
                        COLLECT_TYPE = json.getString("COLLECT_TYPE");
                        if (COLLECT_TYPE.equals("0")) {
                            courseDetailsCollectionImg.setImageResource(R.mipmap.ic_collection_normal);
                        } else if (COLLECT_TYPE.equals("1")) {
                            courseDetailsCollectionImg.setImageResource(R.mipmap.ic_collection_pressed);
                        }
                    } else {
                        NToast.shortToast(mContext, json.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                NToast.shortToast(mContext, httpErrorMsg(arg0));
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 收藏
     */
    private void acCollection() {
        // Ignored until setIfCollect has stored a state, because the request TYPE is derived from
        // it.
        if (COLLECT_TYPE == null) {
            return;
        }
        // "0" is sent as TYPE "1" and "1" as TYPE "2". The field is overwritten before the request
        // and only re-read from the server after a successful reply. Any other value, such as "2"
        // left by a failed request, is sent unchanged.
        if (COLLECT_TYPE.equals("0")) {
            COLLECT_TYPE = "1";
        } else if (COLLECT_TYPE.equals("1")) {
            COLLECT_TYPE = "2";
        }
        RequestParams rp = new RequestParams("http://app.courseapp.example/live_api/xbapi/currency/acCollection.do");
        rp.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        rp.addBodyParameter("TYPE", COLLECT_TYPE);
        rp.addBodyParameter("OBJECT_ID", tc_id);
        rp.addBodyParameter("OBJECT_TYPE", tc_type);
        rp = SignUtil.getSign(rp);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("RESULT_CODE") == 0) {
                        // Re-queries the state instead of flipping the icon locally, so the icon
                        // follows what the server holds.
                        setIfCollect();//收藏状态
                    } else {
                        NToast.shortToast(mContext, json.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                NToast.shortToast(mContext, httpErrorMsg(arg0));
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 加入购物车
     */
    private void addShoppingCar() {
        // Both branches yield the decimal string of the parsed int. For example, "0" stays "0" and
        // "012800" becomes "12800". A price that is not an integer throws NumberFormatException
        // out of the click handler.
        int tcPrice = Integer.parseInt(bean.getTC_PRICE());
        String price = "";
        if (tcPrice != 0){
            price = String.valueOf(tcPrice);
        }else{
            price = "0";
        }

        RequestParams rp = new RequestParams("http://app.courseapp.example/live_api/xbapi/appShoppingCar/addShoppingCar.do");
        rp.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        rp.addBodyParameter("OBJECT_ID", bean.getTC_ID()); //商品ID
        rp.addBodyParameter("OBJECT_TYPE", bean.getTC_TYPE()); //类型
        rp.addBodyParameter("OBJECT_PRICE", price); //价格
        rp = SignUtil.getSign(rp);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("RESULT_CODE") == 0) {
                        // TYPE 0 (added) and TYPE 1 (already present) both post MyDataEvent so
                        // subscribers can refresh. Any other TYPE shows nothing.
                        switch (new JSONObject(json.getString("RESULT_OBJECT")).getInt("TYPE")) {
                            case 0://添加成功
                                NToast.shortToast(mContext, getResources().getString(R.string.course_detail_tv_16));
                                EventBus.getDefault().post(new PubEvents.MyDataEvent());
                                break;
                            case 1://已存在
                                NToast.shortToast(mContext, json.getString("RESULT_MSG"));
                                EventBus.getDefault().post(new PubEvents.MyDataEvent());
                                break;
                        }
                    } else {
                        NToast.shortToast(mContext, json.getString("RESULT_MSG"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                NToast.shortToast(mContext, httpErrorMsg(arg0));
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Always sends course-level ids and the course's PLAY_PATH, even while a plan item is playing,
     * with USER_APP "2" and an empty STUDY_TIME. It is called with "1" on playback start and ""
     * when a document is opened.
     */
    private void LearningProcess(String STUDY_TYPE) {
        RequestParams rp = new RequestParams("http://app.courseapp.example/live_api/wbapi/wbCourse/LearningProcess.do");
        rp.addBodyParameter("USER_ID", sp.getString("loginid", ""));
        rp.addBodyParameter("TC_ID", bean.getTC_ID());
        rp.addBodyParameter("PLAN_ID", bean.getPLAN_ID());
        rp.addBodyParameter("RESOURCE_ID", bean.getRESOURCE_ID());
        rp.addBodyParameter("WEIKE_ID", bean.getOBJECT_ID());
        rp.addBodyParameter("USER_APP", "2");
        rp.addBodyParameter("STUDY_TIME", "");
        rp.addBodyParameter("MOVIE_URL", bean.getPLAY_PATH());
        rp.addBodyParameter("STUDY_TYPE", STUDY_TYPE);
        rp = SignUtil.getSign(rp);
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Success and a non-zero code both end here with no UI change. Only network
                    // errors and cancellation show a toast.
                    if (json.getInt("RESULT_CODE") != 0) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                NToast.shortToast(mContext, httpErrorMsg(arg0));
            }

            @Override
            public void onCancelled(CancelledException arg0) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI, so share flows started from the popup can receive
        // their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新课程详情
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.CourseDetailsEvent event) {
        CourseInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(PubEvents.FinishEvent event) { //关闭全部页面
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.PlanUpdatePlayUrlEvent event) {
        // For a document item ("16" per the note), the file name from OBJECT_PATH is placed under
        // SD_CARD_FILE_DIR. A name that resolves outside that directory is refused with an error
        // toast. An existing file is opened directly; otherwise it is downloaded and then opened.
        bodyBean = event.bodyBean;
        fatherBean = event.fatherBean;
        //点击方案点击子项目处理
        if (bodyBean.getOBJECT_TYPE().equals("16")) { //进入文档
            String docName = PubTools.getFileNameWithSuffix(bodyBean.getOBJECT_PATH());

            String filePath = Constants.SD_CARD_FILE_DIR + docName;
            if (!isInsideDir(Constants.SD_CARD_FILE_DIR, filePath)) {
                Toast.makeText(mContext, R.string.pub_file_error, Toast.LENGTH_SHORT).show();
            } else if (PubTools.isFileExist(filePath)) {
                onFile(filePath);
            } else {
                downloadFile(bodyBean.getOBJECT_PATH(),filePath);
            }

            // Document progress is reported with an empty STUDY_TYPE whenever the course has a
            // RESOURCE_ID, including when the path was refused.
            if (!TextUtils.isEmpty(bean.getRESOURCE_ID())) {
                LearningProcess("");
            }
        }
        // Items of type "3" or "1" play OBJECT_PATH, with the same mobile-data prompt as the cover
        // play button.
        if (bodyBean.getOBJECT_TYPE().equals("3") || bodyBean.getOBJECT_TYPE().equals("1")) {
            int networkStatus = CommonUtils.getNetworkType(mContext);
            if (networkStatus == 2) {
                // 流量
                //提示对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(getResources().getString(R.string.pub_newwork_hint));
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        playVideo(bodyBean.getOBJECT_PATH());
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                playVideo(bodyBean.getOBJECT_PATH());
            }
            // RESOURCE_ID is replaced at once, even if the user then cancels the prompt, so a
            // later homework request uses the item's id.
            RESOURCE_ID = bodyBean.getRESOURCE_ID();
        }
    }

    /**
     * Canonical paths resolve ".." and links before comparing. A trailing separator is added to
     * the base, so with base "/a/files" it accepts "/a/files/x.pdf" but rejects "/a/files2/x.pdf"
     * and "/a/files/../x.pdf". An IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * @param fileUrl  下载地址
     * @param saveFilePath 保存路径
     */
    protected void downloadFile(String fileUrl,final String saveFilePath) {
        // Runs only when external storage is mounted. Otherwise nothing happens and no message is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            progressDialog = new ProgressDialog(mContext);
            RequestParams rp = new RequestParams(fileUrl);
            rp.setSaveFilePath(saveFilePath);
            // Auto-rename is on, so onSuccess opens the path of the returned File rather than
            // saveFilePath.
            rp.setAutoRename(true);
            x.http().get(rp, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {
                    Toast.makeText(mContext, R.string.pub_file_loading, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Every progress callback reconfigures and re-shows the same dialog. Total and
                    // current are cast to int for its max and progress.
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage(getResources().getString(R.string.pub_file_loading));
                    progressDialog.setMax((int) total);
                    progressDialog.setProgress((int) current);
                    progressDialog.show();
                }

                @Override
                public void onSuccess(File result) {
                    Toast.makeText(mContext, R.string.pub_file_success, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                    // The downloaded file goes to onFile, the same as a file that already existed.
                    onFile(result.getAbsolutePath());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    Toast.makeText(mContext, R.string.pub_file_error, Toast.LENGTH_SHORT).show();
                    // On failure the dialog is dismissed and no file is opened.
                    progressDialog.dismiss();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // HomeEvent(1) is posted before the base teardown runs.
        EventBus.getDefault().post(new PubEvents.HomeEvent(1));
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The player manager gets the first chance at back presses. If it consumes the event, the
        // activity stays open.
        if (PlayerManager.getInstance().onBackPressed()){
            return;
        }
        super.onBackPressed();
    }
}
