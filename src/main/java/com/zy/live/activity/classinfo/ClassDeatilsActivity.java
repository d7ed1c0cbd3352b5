/*
 * Shows one class's details, loaded from a server, and offers actions on that class. onCreate
 * reads the target id and conversation type from the intent and shows the loading state. When the
 * id is non-empty, it starts an asynchronous group lookup into mGroup, then calls ClassInfo.
 * ClassInfo sends a signed GET request, parses RESULT_OBJECT into the bean field, fills the views
 * and switches the loading layout to content or error. The click handlers read bean (course ids,
 * class name, invite code) and mGroup, which are filled only by those callbacks. The retry
 * listener only reruns ClassInfo.
 */
package com.zy.live.activity.classinfo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.IM.SealSearchChattingDetailActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.bean.ClassInfoBean;
import com.zy.live.http.InterfaceConstants;
import com.zy.live.im.SealUserInfoManager;
import com.zy.live.im.db.DBManager;
import com.zy.live.im.db.Groups;
import com.zy.live.im.db.GroupsDao;
import com.zy.live.im.model.SealSearchConversationResult;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.view.QrCodeDialog;
import com.zy.live.widget.LoadingLayout;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.PromptPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 班级详情
 */
@ContentView(R.layout.activity_class_details)
public class ClassDeatilsActivity extends BaseActivity {

    /**
     * Holds this activity's simple class name and is passed as the "activity" extra when the
     * member list opens.
     */
    private String TAG = ClassDeatilsActivity.this.getClass().getSimpleName();
    private Context mContext;

    private ClassInfoBean bean;


    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;

    @ViewInject(R.id.cd_LLayout)
    private LinearLayout cd_LLayout;

    @ViewInject(R.id.cd_TitleTv)
    private TextView mTitleTv;//班级名称
    @ViewInject(R.id.cd_NumTv)
    private TextView mNumTv;//班级人数
    @ViewInject(R.id.cd_InvitCodeTv)
    private TextView mInvitCodeTv;//班级邀请码
    @ViewInject(R.id.cd_typeTv)
    private TextView cd_typeTv;//班级方式
    @ViewInject(R.id.cd_kmTv)
    private TextView cd_kmTv;//班级科目
    @ViewInject(R.id.cd_timeTv)
    private TextView cd_timeTv;//班级时间

    /**
     * Read from the "TargetId" extra and used in three roles: the CLASS_ID of the request, the
     * group id for the group lookups, and the target id of the conversation used in search.
     */
    private String fromConversationId;//目标ID
    /**
     * Becomes true in initView only when fromConversationId is non-empty, and only then is the
     * group lookup started.
     */
    private boolean isFromConversation;
    private Conversation.ConversationType mConversationType; //会话类型
    /**
     * Filled asynchronously by getGroups. While it is null, confirming the clear-history dialog
     * does nothing.
     */
    private Groups mGroup;//操作群
    /**
     * The default display, handed to QrCodeDialog when the QR code is shown.
     */
    private Display myDisplay;
    /**
     * 搜索会话 消息类型
     */
    private static final int SEARCH_TYPE_FLAG = 1;
    /**
     * Rebuilt on every tap of the find-messages row.
     */
    private SealSearchConversationResult mResult;//搜索结果对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        fromConversationId = this.getIntent().getExtras().getString("TargetId");
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        // The retry only repeats the class request. The group lookup from initView is not
        // repeated.
        vLoading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassInfo();
            }
        });
        // The layout stays in the loading state until ClassInfo's callback calls showContent or
        // showError.
        vLoading.showLoading();
        initTitle();
        initView();
        // Runs after initView, so the group lookup is started before the class request. Both
        // complete asynchronously and in no fixed order.
        initData();
    }

    private void initTitle() {
        setTitle(R.string.title_tv_25);
    }

    private void initView() {
        myDisplay = getWindowManager().getDefaultDisplay();
        if (!TextUtils.isEmpty(fromConversationId)) {
            isFromConversation = true;
        }
        if (isFromConversation) {
            getGroups();
        }
    }

    private void initData() {
        ClassInfo();
    }

    /**
     * After x.view().inject, xUtils routes clicks on all these ids to this one method, and the
     * switch picks the action by view id.
     */
    @Event({R.id.cd_TcLayout, R.id.cd_NumLayout, R.id.cd_qrCode_img, R.id.cd_ClearMsgLayout, R.id.cd_FindMsgLayout, R.id.cd_ExitBtn, R.id.cd_CopyBtn, R.id.cd_ShareBtn, R.id.cd_wjLLayout, R.id.cd_tzLLayout})
    private void clickListener(View v) {
        // The soft keyboard is hidden before any action runs.
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.cd_TcLayout://课程
                // The course id and type come from the loaded bean, not from the intent.
                startActivity(new Intent(mContext, CourseDetailsActivity.class).putExtra("tc_id", bean.getTC_ID()).putExtra("tc_type", bean.getTC_TYPE()));
                break;
            case R.id.cd_NumLayout://人数
                // The member list gets the same target id, the class name from bean and this
                // activity's TAG.
                startActivity(new Intent(mContext, ClassMemberListActivity.class).putExtra("TargetId", fromConversationId).putExtra("class_name", bean.getCLASS_NAME()).putExtra("activity", TAG));
                break;
            case R.id.cd_qrCode_img://二维码
                try {
                    // The QR payload is a small JSON object,
                    // {"TYPE":"CLASS_CODE","TYPE_CODE":"1","URL":<invite code>}. Despite its key
                    // name, URL carries the invite code from bean.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("TYPE", "CLASS_CODE");
                    jsonObject.put("TYPE_CODE", "1");
                    jsonObject.put("URL", bean.getINVIT_CODE());
                    String qrCodeJson = jsonObject.toString();
                    QrCodeDialog.newInstance(mContext, qrCodeJson, myDisplay).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cd_ClearMsgLayout://清理聊天记录
                PromptPopupDialog.newInstance(mContext, getString(R.string.clean_group_chat_history)).setLayoutRes(R.layout.rc_dialog_popup_prompt_warning).setPromptButtonClickedListener(new PromptPopupDialog.OnPromptButtonClickedListener() {
                    @Override
                    public void onPositiveButtonClicked() {
                        // If RongIM has no instance, the confirmation returns quietly.
                        if (RongIM.getInstance() == null)
                            return;
                        if (mGroup != null) {
                            // Clears the GROUP conversation identified by mGroup's id and reports
                            // the outcome with a success or failure toast.
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, mGroup.getGroupsId(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    NToast.shortToast(mContext, getString(R.string.clear_success));
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    NToast.shortToast(mContext, getString(R.string.clear_failure));
                                }
                            });
                        }
                    }
                }).show();
                break;
            case R.id.cd_FindMsgLayout://查找聊天记录
                Intent intent = new Intent(mContext, SealSearchChattingDetailActivity.class);
                // The search screen opens with an empty filter string and an empty list of filter
                // messages.
                intent.putExtra("filterString", "");
                intent.putParcelableArrayListExtra("filterMessages", new ArrayList<>());
                mResult = new SealSearchConversationResult();
                Conversation conversation = new Conversation();
                conversation.setTargetId(fromConversationId);
                conversation.setConversationType(mConversationType);
                mResult.setConversation(conversation);
                // Synchronous lookup in the local greenDAO database by group id. unique() yields
                // null when no row matches, and then the search screen is not opened at all.
                Groups groups = DBManager.getInstance().getDaoSession().getGroupsDao().queryBuilder().where(GroupsDao.Properties.GroupsId.eq(fromConversationId)).unique();
                if (groups != null) {
                    // Despite its name, the variable holds the group's portrait URI. It is only
                    // set on the result when non-empty.
                    String name = groups.getPortraitUri();
                    mResult.setId(groups.getGroupsId());
                    if (!TextUtils.isEmpty(name)) {
                        mResult.setPortraitUri(name);
                    }
                    // The title falls back to the group id when the group has no name.
                    if (!TextUtils.isEmpty(groups.getName())) {
                        mResult.setTitle(groups.getName());
                    } else {
                        mResult.setTitle(groups.getGroupsId());
                    }
                    intent.putExtra("searchConversationResult", mResult);
                    intent.putExtra("flag", SEARCH_TYPE_FLAG);
                    startActivity(intent);
                }
                break;
            case R.id.cd_ExitBtn://退出班级
                // Exiting the class only shows a hint toast.
                NToast.shortToast(mContext, R.string.pub_fun_hint);
                break;
            case R.id.cd_CopyBtn://复制邀请码
                // Copies the invite code from bean to the system clipboard, then confirms with a
                // toast.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(bean.getINVIT_CODE());
                NToast.shortToast(mContext, R.string.class_details_22_tv);
                break;
            case R.id.cd_ShareBtn://分享邀请码
                // The share text is built as share_tv_02 + class name + share_tv_03 + a full-width
                // colon + invite code + share_tv_04.
                StringBuffer buffer = new StringBuffer();
                buffer.append(getResources().getString(R.string.share_tv_02));
                buffer.append(bean.getCLASS_NAME());
                buffer.append(getResources().getString(R.string.share_tv_03));
                buffer.append("：");
                buffer.append(bean.getINVIT_CODE());
                buffer.append(getResources().getString(R.string.share_tv_04));
                // The link is SHARE_H5_CLASS followed by USERID (the "loginid" preference, empty
                // when absent), classtype fixed to "mk", and classid set to the target id. Each
                // parameter is joined with "&", so they follow whatever query SHARE_H5_CLASS
                // already ends with.
                setShareContent(
                        this,
                        getResources().getString(R.string.share_tv_01),
                        buffer.toString(),
                        null,
                        InterfaceConstants.SHARE_H5_CLASS + "&USERID=" + sp.getString("loginid", "") + "&classtype=" + "mk" + "&classid=" + fromConversationId);
                break;
            case R.id.cd_tzLLayout://通知
                NToast.shortToast(mContext, "功能研发中...");
                break;
            case R.id.cd_wjLLayout://文件
                NToast.shortToast(mContext, "功能研发中...");
                break;
        }
    }

    /**
     * 群组
     */
    private void getGroups() {
        // Only a non-null group is stored. Errors are ignored, which leaves mGroup null.
        SealUserInfoManager.getInstance().getGroupsByID(fromConversationId, new SealUserInfoManager.ResultCallback<Groups>() {
            @Override
            public void onSuccess(Groups groups) {
                if (groups != null) {
                    mGroup = groups;
                }
            }

            @Override
            public void onError(String errString) {
            }
        });
    }

    /**
     * 班级信息
     */
    public void ClassInfo() {
        RequestParams params = new RequestParams("http://api.live-app.example/live_api/xbapi/appClassManage/ClassInfo.do");
        // The user id comes from the "loginid" preference, or an empty string when it is unset.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("CLASS_ID", fromConversationId);
        // SignUtil.getSign returns the parameter object that x.http() then sends.
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A RESULT_CODE of 0 means success. Any other code shows the error layout,
                    // from which the retry listener can reload.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<ClassInfoBean>() {
                        }.getType();
                        // Gson turns the RESULT_OBJECT string into the bean field that the click
                        // handlers read afterwards.
                        bean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        mTitleTv.setText(bean.getCLASS_NAME());
                        mNumTv.setText(bean.getTC_NUM());
                        mInvitCodeTv.setText(bean.getINVIT_CODE());
                        // Each CLASS_TYPE from "1" to "4" picks a background colour for the header
                        // and a matching text colour for the type and subject labels. For example,
                        // "2" gives a yellow background with red text. Any other value keeps the
                        // colours from the layout.
                        switch (bean.getCLASS_TYPE()) {
                            case "1":
                                cd_LLayout.setBackgroundColor(getResources().getColor(R.color.label_class_type_bg_red_color));
                                cd_typeTv.setTextColor(getResources().getColor(R.color.label_class_type_yellow_color));
                                cd_kmTv.setTextColor(getResources().getColor(R.color.label_class_type_yellow_color));
                                break;
                            case "2":
                                cd_LLayout.setBackgroundColor(getResources().getColor(R.color.label_class_type_bg_yellow_color));
                                cd_typeTv.setTextColor(getResources().getColor(R.color.label_class_type_red_color));
                                cd_kmTv.setTextColor(getResources().getColor(R.color.label_class_type_red_color));
                                break;
                            case "3":
                                cd_LLayout.setBackgroundColor(getResources().getColor(R.color.label_class_type_bg_green_color));
                                cd_typeTv.setTextColor(getResources().getColor(R.color.label_class_type_green_color));
                                cd_kmTv.setTextColor(getResources().getColor(R.color.label_class_type_green_color));
                                break;
                            case "4":
                                cd_LLayout.setBackgroundColor(getResources().getColor(R.color.label_class_type_bg_blue_color));
                                cd_typeTv.setTextColor(getResources().getColor(R.color.label_class_type_blue_color));
                                cd_kmTv.setTextColor(getResources().getColor(R.color.label_class_type_blue_color));
                                break;
                        }
                        cd_typeTv.setText(bean.getCLASS_TYPE_NAME());
                        cd_kmTv.setText(bean.getKM_NAME());
                        // The validity period is shown as EFF_DATE, a hyphen, then EXP_DATE.
                        cd_timeTv.setText(bean.getEFF_DATE() + "-" + bean.getEXP_DATE());
                        vLoading.showContent();
                    } else {
                        vLoading.showError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure, httpErrorMsg turns the throwable into a toast, and the
                // error layout is shown so retry becomes available.
                NToast.shortToast(mContext, httpErrorMsg(ex));
                vLoading.showError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only shows a toast. The loading layout keeps its current state.
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
