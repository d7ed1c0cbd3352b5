/*
 * Shows one question thread and lets the user reply to it with text, a single picture or a
 * press-and-hold voice clip. getAnswerDetails loads the thread into the shared list that
 * AnswerDetailsAdapter2 draws, and sets the state fields p_stauts, teaIsAns, IS_Complaints and
 * isLoadAlready from the first row. Those fields then decide which bottom bar is shown, which
 * toolbar menu items appear and which system-message rows are appended. Picture and voice replies
 * first add a local row with a loading flag, upload the file, and only then call postReport to
 * send the reply record. Claiming, cancelling a claim, revoking, rating, collecting and
 * complaining each send one signed GET request, and on success show a toast, change local state,
 * post an AnswerListRefreshEvent or finish the screen.
 */
package com.zy.live.activity.answer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.lqr.audio.AudioPlayManager;
import com.lqr.audio.AudioRecordManager;
import com.lqr.audio.IAudioRecordListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zy.live.R;
import com.zy.live.adapter.AnswerDetailsAdapter2;
import com.zy.live.adapter.ImagePickerAdapter;
import com.zy.live.bean.AnswerDetailsBean;
import com.zy.live.bean.AskQuestionVoiceBean;
import com.zy.live.http.InterfaceConstants;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SelectDialog;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.UILImageLoader;
import com.zy.live.view.AnswerDetailsCommentDialog;
import com.zy.live.view.AnswerDetailsComplaintsDialog;
import com.zy.live.widget.LoadingLayout;
import com.zy.live.widget.StateButton;
import com.zyyoona7.lib.EasyPopup;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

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

@ContentView(R.layout.activity_answer_details)
public class AnswerDetailsActivity extends BaseActivity {

    /**
     * Holds this activity, so network callbacks and dialog listeners can show toasts and build
     * dialogs without an outer-class reference.
     */
    private Context mContext;
    //判断是否加载
    private boolean isLoading = false;
    private int page = 0;
    private int rows = 10;
    private int total = 40;
    /**
     * True while the text box is showing and false while the hold-to-talk button is showing. Only
     * the voice-switch image flips it.
     */
    private boolean isEdit = true;

    /**
     * Tapping this opens the context menu, but only after a thread has loaded and IS_Tea is not 1.
     */
    @ViewInject(R.id.toolbarRightRLayout)
    private RelativeLayout toolbarRightRLayout;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    /**
     * Renders every row of list. It sits inside answerChat_scroll, so jumping to the newest row is
     * done by scrolling that ScrollView rather than this list.
     */
    @ViewInject(R.id.answerDetailsRV)
    private LinearListView answerDetailsRV;
    /**
     * Opens the rating dialog. Within getAnswerDetails it is made visible in one case only:
     * perType is not 1, the status is 2 and a row with T_TYPE 3 exists.
     */
    @ViewInject(R.id.answerDetailsKnowSBtn)
    private StateButton answerDetailsKnowSBtn;
    @ViewInject(R.id.answerDetailsKmTV)
    private TextView answerDetailsKmTV;
    @ViewInject(R.id.answerDetailsNameTV)
    private TextView answerDetailsNameTV;
    @ViewInject(R.id.answerDetailsCommendImg)
    private ImageView answerDetailsCommendImg;
    @ViewInject(R.id.answerDetailsAlreadyEvaluateTV)
    private TextView answerDetailsAlreadyEvaluateTV;
    /**
     * The reply input bar. getAnswerDetails and receiveAnswer switch it against
     * answerDetailsBottomReceiveLLayout, so only one of the two is normally visible.
     */
    @ViewInject(R.id.answerDetailsBottomLLayout)
    private LinearLayout answerDetailsBottomLLayout;
    /**
     * The claim bar. Tapping it calls receiveAnswer.
     */
    @ViewInject(R.id.answerDetailsBottomReceiveLLayout)
    private LinearLayout answerDetailsBottomReceiveLLayout;
    /**
     * Switches between the loading, empty and content states of the page.
     */
    @ViewInject(R.id.loading)
    private LoadingLayout loading;
    @ViewInject(R.id.answerChat_choImg_img)
    private ImageView answerChat_choImg_img;
    @ViewInject(R.id.answerChat_choVoice_img)
    private ImageView answerChat_choVoice_img;
    @ViewInject(R.id.answerChat_input_et)
    private EditText answerChat_input_et;
    @ViewInject(R.id.answerChat_main_LLayout)
    private LinearLayout answerChat_main_LLayout;
    @ViewInject(R.id.answerChat_scroll)
    private ScrollView answerChat_scroll;
    @ViewInject(R.id.answerChat_send_btn)
    private Button answerChat_send_btn;
    @ViewInject(R.id.answerChat_voice_btn)
    private Button answerChat_voice_btn;
    /**
     * The same instance is handed to the adapter in initView. Every add, remove or clear must be
     * followed by myAdapter.notifyDataSetChanged for the screen to follow.
     */
    private List<AnswerDetailsBean.AnsList> list;
    private AnswerDetailsAdapter2 myAdapter;
    /**
     * One picture per reply. The picker limit is derived from this value, and postImg reads only
     * element 0 of the result.
     */
    private int maxImgCount = 1;
    /**
     * Filled from the first row's KM_ID after loading, and sent back as KM with each reply.
     */
    private String km_id = "";
    /**
     * Comes from the ROLETYPE extra and defaults to 1. When it is 1, locally added rows get T_TYPE
     * 3 and replies are sent with TYPE_T "3"; otherwise they get 2 and "2". T_TYPE 3 rows are the
     * ones getAnswerDetails counts when it sets teaIsAns.
     */
    private int perType = 1;
    /**
     * The current user's avatar, read from preferences once a thread loads. It is copied into
     * every row this screen adds locally.
     */
    private String U_PIC = "";
    private int TAG = 1;
    /**
     * The question id from the intent. It is sent as ID_P, UP_P_ID, ANSWER_ID or OBJECT_ID
     * depending on the endpoint. The EventBus handler parses it with Integer.parseInt, so it must
     * hold digits when a refresh event arrives.
     */
    private String ID_P = "";
    //收藏类型（1已收藏 2未收藏）
    private int COLLECT_TYPE = 1;
    /**
     * Passed unchanged as TYPE to the getAnswerInfo request.
     */
    private String TYPE = "";
    /**
     * RECODE_TYPE and SOURCE_TYPE come from the intent and are forwarded unchanged with each reply
     * in postReport.
     */
    private String RECODE_TYPE = "";
    private String SOURCE_TYPE = "";
    //答题状态(1:待抢答, 2:待点评, 4:已点评)
    private int p_stauts = 1;
    //老师
    private String IS_Tea = "0";
    /**
     * Set from the first row's TS_COMPLAINT, where any value other than "0" means true, and set
     * true again after a successful complaint. While true, showDialog greys menu position 1 and
     * the complaint dialog is not opened.
     */
    private boolean IS_Complaints = false;
    /**
     * Becomes true once a non-empty thread has loaded. Until then the toolbar menu does nothing.
     */
    private boolean isLoadAlready = false;
    /**
     * Only ever set to true: when a loaded row has T_TYPE 3, or after a successful perType 1
     * reply. It decides whether the cancel-claim option and the waiting system message appear.
     */
    private boolean teaIsAns = false;

    /**
     * Holds the last picker result. postImg uploads its first element.
     */
    ArrayList<ImageItem> images = null;
    /**
     * From the intent. "1" adds the complaint item to the reviewed-state menu, and "2" hides the
     * input bar after every load.
     */
    private String IS_MINE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must be created before xUtils injection, and injection must come before
        // any field view is used below.
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        handler = new Handler();
        // The loading state stays on until getAnswerDetails replaces it with content or the empty
        // state.
        loading.showLoading();
        // Intent extras are read before initView, because initView parses IS_Tea and starts the
        // thread load, which sends TYPE and ID_P.
        perType = getIntent().getIntExtra("ROLETYPE", 1);
        ID_P = getIntent().getStringExtra("ID_P");
        TYPE = getIntent().getStringExtra("TYPE");
        RECODE_TYPE = getIntent().getStringExtra("RECODE_TYPE");
        SOURCE_TYPE = "1";
        SOURCE_TYPE = getIntent().getStringExtra("SOURCE_TYPE");
        IS_Tea = getIntent().getStringExtra("IS_Tea");
        IS_MINE  = getIntent().getStringExtra("IS_MINE");

        // Order matters: initView builds list and the adapter and starts loading, initListener
        // configures the recorder, and initImagePicker creates selImageList, which the
        // image-choice click reads.
        initTitle();
        initView();
        initData();
        initListener();
        initImagePicker();
        initWidget();
    }

    //标题
    private void initTitle() {
        // The base class header is hidden, and this layout's own toolbar title is used instead.
        setHeadVisibility(View.GONE);
        toolbarTv.setText(getResources().getString(R.string.title_tv_27));
    }

    private void initData() {
        tempVoiceList = new ArrayList<>();
    }

    //控件
    private void initView() {

        // Kept so the rating and complaint dialogs can size themselves from the screen display.
        myDisplay = getWindowManager().getDefaultDisplay();

        // Integer.parseInt throws NumberFormatException if the IS_Tea extra is missing or not
        // numeric. A value of 0 hides the rating button but keeps its space, because INVISIBLE
        // still takes part in layout.
        if(Integer.parseInt(IS_Tea) == 0) {
            answerDetailsKnowSBtn.setVisibility(View.INVISIBLE);
        }


        // Only afterTextChanged does work. The other two callbacks exist because TextWatcher
        // requires them.
        answerChat_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A non-empty box swaps the image button for the send button. Text made only of
                // spaces still shows send, and postReport then rejects it after trimming.
                if (!StringUtils.isEquals(answerChat_input_et.getText().toString(), "")) {
                    answerChat_send_btn.setVisibility(View.VISIBLE);
                    answerChat_choImg_img.setVisibility(View.GONE);
                } else {
                    answerChat_send_btn.setVisibility(View.GONE);
                    answerChat_choImg_img.setVisibility(View.VISIBLE);
                }
            }
        });

        isLoading = false;
        // A fresh list that the adapter below keeps a reference to. Later code clears and refills
        // this same object instead of replacing it.
        list = new ArrayList<>();

        myAdapter = new AnswerDetailsAdapter2(mContext, list, perType,imageLoader,options);
        answerDetailsRV.setAdapter(myAdapter);

        // The request is asynchronous, so its result lands after onCreate has returned.
        getAnswerDetails();

    }

    private void initListener() {

        // HiPermission shows this item, with its label and icon, when it asks for microphone
        // access.
        final List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音", R.drawable.permission_ic_micro_phone));

        // 设置最长录音时长
        AudioRecordManager.getInstance(this).setMaxVoiceDuration(60);

        //初始化目录
        mAudioDir = new File(getExternalCacheDir() + "/ZY_AUDIO");
        //判断目录是否存在，不存在则创建
        if (!mAudioDir.exists()) {
            mAudioDir.mkdirs();
        }
        //设置存储路径
        AudioRecordManager.getInstance(this).setAudioSavePath(mAudioDir.getAbsolutePath());

        // A one-element array lets the anonymous touch listener change the flag. While it is
        // false, further touches do not open another permission request until a HiPermission
        // callback sets it back to true.
        final boolean[] isFinish = {true};

        //按下说话，松开结束的处理
        answerChat_voice_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Checked on every touch, so permission granted later takes effect without
                // restarting the screen.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    //申请录音权限
                    if (isFinish[0]) {
                        isFinish[0] = false;
                        NToast.shortToast(mContext, getResources().getString(R.string.answer_ask_question_10_tv));
                        // Any recording in progress is marked for cancellation before permission
                        // is requested.
                        AudioRecordManager.getInstance(AnswerDetailsActivity.this).willCancelRecord();
                        HiPermission.create(mContext)
                                .permissions(permissionItems)
                                .checkMutiPermission(new PermissionCallback() {
                                    @Override
                                    public void onClose() {
                                        // Closing the permission prompt without finishing it
                                        // leaves the whole screen.
                                        finish();
                                    }

                                    @Override
                                    public void onFinish() {
                                        isFinish[0] = true;
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                        isFinish[0] = true;
                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        isFinish[0] = true;
                                    }
                                });
                    }

                    // Returning true consumes the touch, so the button shows no press while
                    // recording is not allowed.
                    return true;
                } else {
                    switch (motionEvent.getAction()) {
                        // A press starts recording and changes the button label.
                        case MotionEvent.ACTION_DOWN:
                            AudioRecordManager.getInstance(AnswerDetailsActivity.this).startRecord();
                            answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_2_tv));
                            break;
                        // There is no break here, so a cancelled gesture first marks the recording
                        // as cancelled and then falls into the ACTION_UP steps, which stop and
                        // release the recorder just as a finger lift does.
                        case MotionEvent.ACTION_CANCEL:
                            AudioRecordManager.getInstance(AnswerDetailsActivity.this).willCancelRecord();
                        case MotionEvent.ACTION_UP:
                            answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_2_tv));
                            AudioRecordManager.getInstance(AnswerDetailsActivity.this).stopRecord();
                            AudioRecordManager.getInstance(AnswerDetailsActivity.this).destroyRecord();
                            break;
                        // Each move re-tests the finger position. Leaving the allowed area marks
                        // the clip for cancel, and sliding back in resumes it, updating the label
                        // both ways.
                        case MotionEvent.ACTION_MOVE:
                            if (isCancelled(view, motionEvent)) {
                                answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_4_tv));
                                AudioRecordManager.getInstance(AnswerDetailsActivity.this).willCancelRecord();
                            } else {
                                answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_3_tv));
                                AudioRecordManager.getInstance(AnswerDetailsActivity.this).continueRecord();
                            }
                            break;
                    }
                }

                // Returning false lets the button's own touch handling continue once recording is
                // allowed.
                return false;
            }
        });


        //设置语音回调
        AudioRecordManager.getInstance(this).setAudioRecordListener(new IAudioRecordListener() {

            private TextView mTimerTV;
            private TextView mStateTV;
            private ImageView mStateIV;
            private PopupWindow mRecordWindow;

            //录音中，db为声音大小
            @Override
            public void onAudioDBChanged(int db) {
                // The level is bucketed five units per icon. For example db 3 gives 0 and the
                // first icon, db 17 gives 3 and the fourth icon, and db 35 or more falls to the
                // default eighth icon.
                switch ((db / 5)) {
                    case 0:
                        mStateIV.setImageResource(R.mipmap.ic_volume_1);
                        break;
                    case 1:
                        mStateIV.setImageResource(R.mipmap.ic_volume_2);
                        break;
                    case 2:
                        mStateIV.setImageResource(R.mipmap.ic_volume_3);
                        break;
                    case 3:
                        mStateIV.setImageResource(R.mipmap.ic_volume_4);
                        break;
                    case 4:
                        mStateIV.setImageResource(R.mipmap.ic_volume_5);
                        break;
                    case 5:
                        mStateIV.setImageResource(R.mipmap.ic_volume_6);
                        break;
                    case 6:
                        mStateIV.setImageResource(R.mipmap.ic_volume_7);
                        break;
                    default:
                        mStateIV.setImageResource(R.mipmap.ic_volume_8);
                        break;
                }
            }

            @Override
            public void destroyTipView() {
                // The null check makes a repeated destroy harmless. Clearing the views makes later
                // tip callbacks skip their work through their own mRecordWindow check.
                if (mRecordWindow != null) {
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                    mStateIV = null;
                    mStateTV = null;
                    mTimerTV = null;
                }
            }

            //录音结束，audioPath为录音文件路径
            @Override
            public void onFinish(Uri audioPath, int duration) {
                // The recorded file is renamed to the current millisecond time with an .amr
                // extension in the ZY_AUDIO folder. postVoice receives the new name for upload,
                // and the original path as well.
                File temp = new File(audioPath.getPath());
                String voiceName = getExternalCacheDir() + "/ZY_AUDIO/"+ System.currentTimeMillis()+".amr";
                temp.renameTo(new File(voiceName));
                postVoice(voiceName, duration, audioPath.getPath());
            }

            //开始录音
            @Override
            public void onStartRecord() {

            }

            @Override
            public void initTipView() {
                // The popup uses -1 for both width and height, which is MATCH_PARENT, and 17,
                // which is Gravity.CENTER. It is anchored to the main layout, and
                // setTouchable(false) stops it from taking touches.
                View view = View.inflate(AnswerDetailsActivity.this, R.layout.popup_audio_wi_vo, null);
                mStateIV = (ImageView) view.findViewById(R.id.rc_audio_state_image);
                mStateTV = (TextView) view.findViewById(R.id.rc_audio_state_text);
                mTimerTV = (TextView) view.findViewById(R.id.rc_audio_timer);
                mRecordWindow = new PopupWindow(view, -1, -1);
                mRecordWindow.showAtLocation(answerChat_main_LLayout, 17, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                mRecordWindow.setTouchable(false);
            }

            @Override
            public void setTimeoutTipView(int counter) {
                // A near-timeout state that hides the volume icon and shows the remaining count as
                // plain text.
                if (mRecordWindow != null) {
                    mStateIV.setVisibility(View.GONE);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.voice_rec);
                    mStateTV.setBackgroundResource(R.drawable.bg_voice_popup);
                    mTimerTV.setText(String.format("%s", counter));
                    mTimerTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setRecordingTipView() {
                // Back to the normal recording look: the volume icon resets to its lowest level
                // and the countdown hides.
                if (mRecordWindow != null) {
                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.mipmap.ic_volume_1);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.voice_rec);
                    mStateTV.setBackgroundResource(R.drawable.bg_voice_popup);
                    mTimerTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void setAudioShortTipView() {
                // Shows the warning icon and the too-short text. Visibility is left as the
                // previous state set it.
                if (mRecordWindow != null) {
                    mStateIV.setImageResource(R.mipmap.ic_volume_wraning);
                    mStateTV.setText(R.string.voice_short);
                }
            }

            @Override
            public void setCancelTipView() {
                // Shows the cancel icon and text and hides the countdown, for when the finger has
                // slid out of the button.
                if (mRecordWindow != null) {
                    mTimerTV.setVisibility(View.GONE);
                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.mipmap.ic_volume_cancel);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.voice_cancel);
                    mStateTV.setBackgroundResource(R.drawable.corner_voice_style);
                }
            }

        });
    }

    /**
     * Cancel means the finger is left or right of the button, or more than 40 px above its top;
     * moving below the button does not cancel. Example: a button at x 100, width 200 and top 500
     * gives rawX 350 as cancelled because it is past 300, rawY 470 as kept, and rawY 450 as
     * cancelled because it is under 460.
     */
    private boolean isCancelled(View view, MotionEvent event) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()) {
            return true;
        }
        if (event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    private void initImagePicker() {

        // selImageList starts empty here, and the image-choice click subtracts its size from the
        // picker limit. The picker is a shared instance, so these settings also apply to any other
        // screen that uses it.
        selImageList = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new UILImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Crops use an 800 by 800 px rectangle frame and are saved at 1000 by 1000 px.
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

    }

    //弹出选择列表
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        // When a complaint has already been made, position 1 is greyed; in the reviewed-state menu
        // that is the complaint item only if IS_MINE is "1". The dialog is not shown if the
        // activity is finishing, since network callbacks can arrive after that, but it is still
        // returned.
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (IS_Complaints) {
            dialog.setItemColorInPosition(getResources().getColor(R.color.app_gray_color), 1);
        }
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * xUtils routes the clicks of all the listed views into this method during injection. The
     * keyboard is hidden first for every one of them.
     */
    @Event(value = {R.id.toolbarRightRLayout, R.id.answerDetailsKnowSBtn, R.id.answerChat_choImg_img,
            R.id.answerChat_choVoice_img, R.id.answerChat_send_btn,R.id.answerDetailsBottomReceiveLLayout,
            R.id.toolbarLeftRLayout, R.id.mineAskQuestionTitleRLayout})
    private void onViewClickListener(View view) {
        //隐藏键盘
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarRightRLayout:
                // The menu waits for a loaded thread and is skipped while IS_Tea is 1.
                // receiveAnswer sets IS_Tea to "0" after a successful claim, which opens the menu.
                if (isLoadAlready && Integer.parseInt(IS_Tea) != 1) {
                    List<String> names = new ArrayList<>();
                    // With perType 1, only status 2 with no T_TYPE 3 row yet offers cancel-claim,
                    // behind a confirm dialog that calls cancleReceive. Any other perType fetches
                    // the collection state first, and answerIsCollection then builds the menu.
                    if (perType == 1) {
                        if (p_stauts == 1) {
                            //待抢答，无需弹出
                        } else if (p_stauts == 2) {
                            //待点评
                            if (!teaIsAns) {
                                names.add("取消认领");
                                showDialog(new SelectDialog.SelectDialogListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                        switch (position) {
                                            case 0:
                                                //取消认领
                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                builder.setTitle("提示");
                                                builder.setMessage("是否取消认领？");
                                                builder.setNegativeButton("取消", null);
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        cancleReceive();
                                                    }
                                                });
                                                builder.show();
                                            break;
                                        }
                                    }
                                }, names);
                            }
                        }
                    } else {
                        //收藏
                        answerIsCollection();
                    }
                }
                break;
            case R.id.answerDetailsKnowSBtn:
                //知道点评
                final AnswerDetailsCommentDialog dialog = new AnswerDetailsCommentDialog(mContext, myDisplay);
                dialog.setAnswerDetailsCommentClickListener(new AnswerDetailsCommentDialog.AnswerDetailsCommentClickListener() {
                    @Override
                    public void sendBtnClick(String type) {
                        answerComment(type);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.answerChat_choImg_img:
                    // Both options open ImageGridActivity with REQUEST_CODE_SELECT; the camera
                    // option also sets EXTRAS_TAKE_PICKERS to true. The limit is maxImgCount minus
                    // selImageList.size(), which is 1 - 0 = 1 while nothing is kept.
                    List<String> nameImg = new ArrayList<>();
                    nameImg.add("拍照");
                    nameImg.add("相册");
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    //拍照
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                    Intent intent1 = new Intent(AnswerDetailsActivity.this, ImageGridActivity.class);
                                    intent1.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                    startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                    break;
                                case 1:
                                    //相册
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                    Intent intent = new Intent(AnswerDetailsActivity.this, ImageGridActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    break;
                            }
                        }
                    }, nameImg);
                break;
            case R.id.answerChat_choVoice_img:
                // Switches between voice and text input. Going back to text makes the box
                // focusable, focuses it and asks for the keyboard, undoing the hideSoftInputView
                // call made at the top of this method.
                if (isEdit) {
                    //切换到语音输入
                    answerChat_choVoice_img.setImageResource(R.mipmap.ic_answerchat_softinput);
                    answerChat_voice_btn.setVisibility(View.VISIBLE);
                    answerChat_input_et.setVisibility(View.GONE);
                    isEdit = false;
                } else {
                    //切换到文字输入
                    answerChat_choVoice_img.setImageResource(R.mipmap.ic_answerchat_voice);
                    answerChat_input_et.setVisibility(View.VISIBLE);
                    answerChat_input_et.setFocusable(true);
                    answerChat_input_et.setFocusableInTouchMode(true);
                    answerChat_input_et.requestFocus();
                    //弹出键盘
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(answerChat_input_et, 0);
                    answerChat_voice_btn.setVisibility(View.GONE);
                    isEdit = true;
                }
                break;
            case R.id.answerChat_send_btn:
                // Type 1 makes postReport read and clear the text box itself, so no row is passed
                // in.
                postReport(1,null);
                break;
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.answerDetailsBottomReceiveLLayout:
                receiveAnswer();
                break;
            case R.id.mineAskQuestionTitleRLayout:
                // A dimmed popup with a 0.4 dim value is built from its layout and anchored to the
                // tapped title view. Its two text items get click listeners right after it is
                // shown.
                mCirclePop = new EasyPopup(AnswerDetailsActivity.this).setContentView(R.layout.dialog_mine_ask_question_title)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.4f)
                        .setDimColor(getResources().getColor(R.color.tab_gray))
                        .setFocusAndOutsideEnable(true)
                        .createPopup();

                mCirclePop.showAtAnchorView(view, 2, 0, 0, 35);


                TextView mineAskQuestionDialogAnswerTV = (TextView) mCirclePop.getView(R.id.mineAskQuestionDialogAnswerTV);
                TextView mineAskQuestionDialogCollectionTV = (TextView) mCirclePop.getView(R.id.mineAskQuestionDialogCollectionTV);

                mineAskQuestionDialogAnswerTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //分享

                    }
                });

                mineAskQuestionDialogCollectionTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //收藏

                    }
                });
                break;
        }
    }

    //相册选择图片
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Refreshed in the preview branch of onActivityResult with the images returned from preview.
     */
    private ImagePickerAdapter adapter;
    /**
     * Request codes that onActivityResult matches against, together with ImagePicker's result
     * codes.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A selection result is handled only for REQUEST_CODE_SELECT: the items are stored in
        // images and the first one is uploaded at once by postImg. A preview result replaces
        // selImageList with the returned list.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//添加图片返回
            Log.d("WxDemoActivity", data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS).toString());
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                postImg();

            }


        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {//预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止播放
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener set in initListener, so the recorder from getInstance no longer
        // calls this activity's popup or upload code after it is destroyed.
        AudioRecordManager.getInstance(this).setAudioRecordListener(null);
    }

    private void postVoice(final String voiceName, final int time, final String voicePath) {

        // A local row is added before the upload, so the clip appears at once with a loading flag.
        // A duration of zero or less is sent as 1. Example: voiceName ".../ZY_AUDIO/123.amr" with
        // time 7 gives VOICE ".../123.amr#7" and VOICE_SECOND "7".
        final AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
        alist.setIS_PIC(2);
        alist.setIS_VOICE(1);
        alist.setVOICE_SECOND(String.valueOf(time <= 0?1:time));
        alist.setU_NAME(sp.getString("loginnickname", ""));
        alist.setVOICE(voiceName + "#" + String.valueOf(time<=0?1:time));
        // The row time is local device time in yy-MM-dd HH:mm:ss form, shown until a reload
        // replaces it with server data.
        alist.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        alist.setU_PIC(U_PIC);
        alist.setTAG(perType);
        alist.setP_CONTENT("");
        alist.setShowLoading(true);
        // The same perType rule for T_TYPE is repeated in postImg and postReport, so rows added
        // locally match the kind that T_TYPE 3 counting expects.
        if (perType == 1) {
            alist.setT_TYPE(3);
        } else {
            alist.setT_TYPE(2);
        }
        list.add(alist);
        myAdapter.notifyDataSetChanged();
        // Posting the scroll delays it until the new row has been laid out; scrolling at once
        // would stop short of it.
        answerChat_scroll.post(new Runnable() {
            @Override
            public void run() {
                answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        // A multipart upload with type=3. The signature is computed after the query parameter is
        // added and before the file body is attached.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/upPicFile.do");
        params.addQueryStringParameter("type", "3");
        params = SignUtil.getSign(params);
        params.addBodyParameter("file", new File(voiceName));
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject o = new JSONObject(response);
                    // A non-zero result code removes the local row again and shows the network
                    // error toast.
                    if (o.getInt("RESULT_CODE") != 0) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        list.remove(alist);
                        myAdapter.notifyDataSetChanged();
                        return;
                    }
                    // The server returns the uploaded address in RESULT_MSG. It is stored in PIC,
                    // where postReport case 3 reads it along with VOICE_SECOND.
                    String fz = o.getString("RESULT_MSG");
                    alist.setPIC(fz);
                    alist.setShowLoading(false);
                    myAdapter.notifyDataSetChanged();
                    postReport(3, alist);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                    list.remove(alist);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
                LoadDialog.dismiss(mContext);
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

    private void postImg() {

        final AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
        alist.setIS_PIC(1);
        alist.setPIC("file://" + images.get(0).path.toString());
        alist.setU_NAME(sp.getString("loginnickname", ""));
        alist.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        alist.setU_PIC(U_PIC);
        alist.setTAG(perType);
        alist.setP_CONTENT("");
        alist.setShowLoading(true);
        if (perType == 1) {
            alist.setT_TYPE(3);
        } else {
            alist.setT_TYPE(2);
        }
        list.add(alist);
        myAdapter.notifyDataSetChanged();
        answerChat_scroll.post(new Runnable() {
            @Override
            public void run() {
                answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/upPicFile.do");
        params.addQueryStringParameter("type", "3");
        params = SignUtil.getSign(params);
        params.addBodyParameter("file", new File(images.get(0).path.toString()));
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject o = new JSONObject(response);
                    if (o.getInt("RESULT_CODE") != 0) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        return;
                    }
                    String fz = o.getString("RESULT_MSG");
                    // The uploaded picture's address is kept in VOICE. postReport case 2 reads it
                    // back from that same field.
                    alist.setVOICE(fz);
                    alist.setShowLoading(false);
                    myAdapter.notifyDataSetChanged();
                    postReport(2, alist);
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
     * Type 1 sends the text box, type 2 the picture in alist, and type 3 the voice clip in alist.
     * For the media flags, 2 is the default and 1 marks the media present in this reply. Only type
     * 1 reads the text box, and only types 2 and 3 read alist.
     */
    private void postReport(int type, AnswerDetailsBean.AnsList alist) {

        String postMsg = "";
        int isVoice = 2;
        int isPic = 2;
        String postVoiceUrl = "";
        String postImgUrl = "";
        switch (type) {
            case 1:
                // Text that is blank after trimming clears the box, shows a toast and returns
                // before any request is made.
                if (StringUtils.isEquals(answerChat_input_et.getText().toString().trim(), "")) {
                    answerChat_input_et.setText("");
                    NToast.shortToast(mContext, getResources().getString(R.string.answer_details_26_tv));
                    return;
                }
                postMsg = answerChat_input_et.getText().toString().trim();
                answerChat_input_et.setText("");

                // The text row is appended locally before the request and carries no loading flag.
                AnswerDetailsBean.AnsList alistone = new AnswerDetailsBean.AnsList();

                alistone.setP_CONTENT(postMsg);
                alistone.setU_NAME(sp.getString("loginnickname", ""));
                alistone.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                alistone.setU_PIC(U_PIC);
                alistone.setTAG(perType);
                if (perType == 1) {
                    alistone.setT_TYPE(3);
                } else {
                    alistone.setT_TYPE(2);
                }
                list.add(alistone);
                myAdapter.notifyDataSetChanged();
                answerChat_scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case 2:
                isPic = 1;
                // The picture address gets a trailing comma. For example "x.jpg" is sent as
                // "x.jpg,".
                postImgUrl = alist.getVOICE() + ",";
                break;
            case 3:
                isVoice = 1;
                // The voice entry is address, '#', seconds and a comma. For example address
                // "a.amr" with 7 seconds is sent as "a.amr#7,".
                postVoiceUrl = alist.getPIC() + "#" + alist.getVOICE_SECOND() + ",";
                break;
        }

        String typet = "2";
        if (perType == 1) {
            typet = "3";
        } else {
            typet = "2";
        }

        // Everything goes as query parameters and is signed last. Text goes in CONTENT_P and media
        // in VOICE_URL or PIC_URL; the fields not used by this reply type stay empty strings.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appAnswer/answerInfo.do");
        params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
        params.addQueryStringParameter("USER_ID_A", "");
        params.addQueryStringParameter("CONTENT_P", postMsg);
        params.addQueryStringParameter("IS_VOICE", String.valueOf(isVoice));
        params.addQueryStringParameter("IS_PIC", String.valueOf(isPic));
        params.addQueryStringParameter("VOICE_URL", postVoiceUrl);
        params.addQueryStringParameter("PIC_URL", postImgUrl);
        params.addQueryStringParameter("TYPE_T", typet);
        params.addQueryStringParameter("UP_P_ID", ID_P);
        params.addQueryStringParameter("RECODE_TYPE", RECODE_TYPE);
        params.addQueryStringParameter("SOURCE_TYPE", SOURCE_TYPE);
        params.addQueryStringParameter("SOURCE_OBJECT", "");
        params.addQueryStringParameter("GROUP_ID", "10000");
        params.addQueryStringParameter("ISDRAFT", "2");
        params.addQueryStringParameter("KM", km_id);
        params.addQueryStringParameter("NJ", sp.getString("loginNj", ""));
        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    // On success with perType 1, status 1 moves to 2 and status 2 with no earlier
                    // T_TYPE 3 row marks teaIsAns; both reload the thread and notify the list
                    // screen. In every other case the locally added row is simply kept and nothing
                    // is reloaded.
                    if (code == 0) {
                        if (p_stauts == 1 && perType == 1) {
                            p_stauts = 2;
                            teaIsAns = true;
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                            list.clear();
                            getAnswerDetails();
                        } else if(p_stauts == 2 && perType == 1 && !teaIsAns){
                            list.clear();
                            teaIsAns = true;
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                            getAnswerDetails();
                        }
                    } else if(code==1){
                        EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                        ToastUtils.show(mContext, o.getString("RESULT_MSG"));
                        getAnswerDetails();
                        finish();
                    }else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        getAnswerDetails();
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
     * Fetches the thread with TYPE and ID_P and parses RESULT_OBJECT with Gson into
     * AnswerDetailsBean. The first row carries the thread-wide fields, and the status branches
     * then decide the bars, the rating button and the system-message rows appended at the end.
     */
    private void getAnswerDetails() {
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appAnswer/getAnswerInfo.do");
        params.addQueryStringParameter("TYPE", TYPE);
        params.addQueryStringParameter("ID_P", ID_P);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    if (code == 0) {
                        Type type = new TypeToken<AnswerDetailsBean>() {
                        }.getType();
                        // Clearing before refilling keeps repeated reloads from duplicating rows,
                        // and also removes any rows added locally or system messages from an
                        // earlier load.
                        list.clear();
                        List<AnswerDetailsBean.AnsList> lis = new ArrayList<>();
                        AnswerDetailsBean answerDetailsBean = GlobalVar.gson.fromJson(o.getString("RESULT_OBJECT"), type);
                        lis = answerDetailsBean.getLIST();
                        // An empty thread shows the empty state and returns early, leaving the
                        // other state fields as they were.
                        if (lis.isEmpty()) {
                            myAdapter.notifyDataSetChanged();
                            loading.showEmpty();
                            return;
                        }
                        U_PIC = sp.getString("loginPortrait", "");
                        TAG = lis.get(0).getTAG();
                        km_id = lis.get(0).getKM_ID();
                        // P_STATUS is parsed as an int. A missing or non-numeric status throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        p_stauts = Integer.parseInt(lis.get(0).getP_STATUS());
                        EVALUATE = lis.get(0).getEVALUATE();
                        if (StringUtils.isEquals(lis.get(0).getTS_COMPLAINT(), "0")) {
                            IS_Complaints = false;
                        } else {
                            IS_Complaints = true;
                        }
                        isLoadAlready = true;
                        list.addAll(lis);

                            // teaIsAns is set once any row has T_TYPE 3. It is never cleared here,
                            // so a value from a previous load or a successful reply carries over.
                            for (int i = 0;i<list.size();i++){
                                if (list.get(i).getT_TYPE() == 3) {
                                    teaIsAns = true;
                                }
                            }

                            // Only the first character of the subject label is shown, so KM must
                            // be non-empty. For perType 1 the rating button is always hidden.
                            if (perType == 1) {
                                answerDetailsKmTV.setText(lis.get(0).getKM().substring(0,1));
                                answerDetailsNameTV.setText(lis.get(0).getU_NAME() + " | " + lis.get(0).getNJ());
                                answerDetailsKnowSBtn.setVisibility(View.GONE);

                                // At status 1, a user with IS_Tea "1" sees the claim bar. Anyone
                                // else sees the input bar plus a system-message row.
                                if (p_stauts == 1) {
                                    //待抢答
                                    if (IS_Tea.equals("1")) {
                                        //老师
                                        answerDetailsBottomReceiveLLayout.setVisibility(View.VISIBLE);
                                        answerDetailsBottomLLayout.setVisibility(View.GONE);

                                    } else {
                                        //非老师
                                        answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                        answerDetailsBottomLLayout.setVisibility(View.VISIBLE);
                                        AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
                                        alist.setIS_SYSTEM_MSG(true);
                                        alist.setSYSTEM_MSG(getResources().getString(R.string.answer_details_14_tv));
                                        list.add(list.size(), alist);
                                    }

                                } else if (p_stauts == 2) {
                                    //待点评
                                    if (!teaIsAns) {
                                        AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
                                        alist.setIS_SYSTEM_MSG(true);
                                        alist.setSYSTEM_MSG(getResources().getString(R.string.answer_details_14_tv));
                                        list.add(list.size(), alist);
                                    }
                                } else if (p_stauts == 4) {
                                    //已点评
                                    answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                    answerDetailsBottomLLayout.setVisibility(View.VISIBLE);
                                    answerDetailsKnowSBtn.setVisibility(View.GONE);
                                    AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
                                    alist.setIS_SYSTEM_MSG(true);
                                    alist.setSYSTEM_MSG(getResources().getString(R.string.answer_details_22_tv));
                                    list.add(list.size(), alist);
                                    if(!StringUtils.isEquals(lis.get(0).getEVALUATE(),"")) {
                                        answerDetailsCommendImg.setVisibility(View.VISIBLE);
                                        answerDetailsAlreadyEvaluateTV.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(lis.get(0).getEVALUATE()) == 1) {
                                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_one);
                                        } else if (Integer.parseInt(lis.get(0).getEVALUATE()) == 2) {
                                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_two);
                                        } else if (Integer.parseInt(lis.get(0).getEVALUATE()) == 3) {
                                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_tree);
                                        }
                                    }
                                }else {
                                    //默认
                                    answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                    answerDetailsBottomLLayout.setVisibility(View.VISIBLE);
                                }
                            } else {

                                answerDetailsKmTV.setText(lis.get(0).getKM().substring(0,1));
                                // An IS_T value of 2 reveals the asker's name; any other value
                                // shows a fixed placeholder string.
                                if (answerDetailsBean.getIS_T() == 2) {
                                    //能查看姓名
                                    answerDetailsNameTV.setText(answerDetailsBean.getNAME());
                                } else {
                                    //不能查看姓名
                                    answerDetailsNameTV.setText(getResources().getString(R.string.answer_details_5_tv));
                                }
                                if (p_stauts == 1) {
                                    //待抢答
                                    answerDetailsKnowSBtn.setVisibility(View.GONE);

                                } else if (p_stauts == 2) {
                                    //待点评
                                    if (teaIsAns) {

                                        answerDetailsKnowSBtn.setVisibility(View.VISIBLE);
                                        AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
                                        alist.setIS_SYSTEM_MSG(true);
                                        alist.setSYSTEM_MSG(getResources().getString(R.string.answer_details_23_tv));
                                        list.add(list.size(), alist);
                                    } else {
                                        AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
                                        alist.setIS_SYSTEM_MSG(true);
                                        alist.setSYSTEM_MSG(getResources().getString(R.string.answer_details_24_tv));
                                        list.add(list.size(), alist);
                                    }
                                } else if (p_stauts == 4) {
                                    //已点评
                                    answerDetailsKnowSBtn.setVisibility(View.GONE);
                                    AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
                                    alist.setIS_SYSTEM_MSG(true);
                                    alist.setSYSTEM_MSG(getResources().getString(R.string.answer_details_22_tv));
                                    list.add(list.size(), alist);
                                    if(!StringUtils.isEquals(lis.get(0).getEVALUATE(),"")) {
                                        answerDetailsCommendImg.setVisibility(View.VISIBLE);
                                        answerDetailsAlreadyEvaluateTV.setVisibility(View.VISIBLE);
                                        if (Integer.parseInt(lis.get(0).getEVALUATE()) == 1) {
                                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_one);
                                        } else if (Integer.parseInt(lis.get(0).getEVALUATE()) == 2) {
                                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_two);
                                        } else if (Integer.parseInt(lis.get(0).getEVALUATE()) == 3) {
                                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_tree);
                                        }
                                    }

                                }

                            }

                        // The thread is non-empty at this point, so the content state is shown and
                        // the view scrolls to the newest row after layout.
                        if (list.size() == 0) {
                            loading.showEmpty();
                        } else {
                            loading.showContent();
                            myAdapter.notifyDataSetChanged();
                            answerChat_scroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }

                        // IS_MINE "2" hides the input bar after the status logic has run,
                        // overriding whatever those branches set.
                        if (IS_MINE != null && IS_MINE.equals("2")) {
                            answerDetailsBottomLLayout.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                    loading.showEmpty();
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

    //撤销问题接口
    private void undoAnswer() {
        // A revoke that returns TYPE 1 reloads the thread in place, and TYPE 4 notifies the list
        // screen and closes. Other TYPE values do nothing, and a non-zero code reloads and shows
        // the server message.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appAnswer/revokeAnswer.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ID_P", ID_P);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    String resultMsg = o.getString("RESULT_MSG");
                    if (code == 0) {
                        //成功
                        JSONObject obj = new JSONObject(o.getString("RESULT_OBJECT"));
                        int type = obj.getInt("TYPE");
                        if (type == 1) {
                            NToast.shortToast(mContext, getResources().getString(R.string.answer_details_16_tv));
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                            list.clear();
                            getAnswerDetails();
                        } else if (type == 4) {
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                            NToast.shortToast(mContext, getResources().getString(R.string.answer_details_17_tv));
                            finish();
                        }
                    } else {
                        list.clear();
                        getAnswerDetails();
                        NToast.shortToast(mContext, resultMsg);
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

    //取消认领接口
    private void cancleReceive() {
        // TYPE 1 and 4 notify the list screen, show their message and close. TYPE 2 and 3 only
        // show a toast and keep the screen open, and a non-zero code shows the server message.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appAnswer/cancelClaim.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ID_P", ID_P);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    String resultMsg = o.getString("RESULT_MSG");
                    if (code == 0) {
                        //成功
                        JSONObject obj = new JSONObject(o.getString("RESULT_OBJECT"));
                        int type = obj.getInt("TYPE");
                        switch (type) {
                            case 1:
                                EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                                NToast.shortToast(mContext, getResources().getString(R.string.answer_details_18_tv));
                                finish();
                                break;
                            case 2:
                                NToast.shortToast(mContext, getResources().getString(R.string.answer_details_19_tv));
                                break;
                            case 3:
                                NToast.shortToast(mContext, getResources().getString(R.string.answer_details_20_tv));
                                break;
                            case 4:
                                EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                                NToast.shortToast(mContext, getResources().getString(R.string.answer_details_21_tv));
                                finish();
                                break;
                        }
                    } else {
                        NToast.shortToast(mContext, resultMsg);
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

    //知道点评接口
    private void answerComment(final String type) {
        // Sends the chosen rating as TYPE_P for this question, using ID_P as ANSWER_ID.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appAnswer/answerComment.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ANSWER_ID", ID_P);
        params.addQueryStringParameter("TYPE_P", type);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    String resultMsg = o.getString("RESULT_MSG");
                    if (code == 0) {
                        //成功
                        JSONObject obj = new JSONObject(o.getString("RESULT_OBJECT"));
                        int type_p = obj.getInt("IS_T");

                        EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                        answerDetailsKnowSBtn.setVisibility(View.GONE);
                        answerDetailsCommendImg.setVisibility(View.VISIBLE);
                        answerDetailsAlreadyEvaluateTV.setVisibility(View.VISIBLE);
                        // The reviewed state is applied locally without a reload: status becomes
                        // 4, the rating button hides and the reviewed system message is appended,
                        // matching what a status 4 load would show.
                        p_stauts = 4;


                        AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
                        alist.setIS_SYSTEM_MSG(true);
                        alist.setSYSTEM_MSG(getResources().getString(R.string.answer_details_22_tv));
                        list.add(list.size(), alist);
                        myAdapter.notifyDataSetChanged();
                        // type must be numeric or parseInt throws. "1", "2" and "3" pick the three
                        // rating icons.
                        if (Integer.parseInt(type) == 1) {
                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_one);
                        } else if (Integer.parseInt(type) == 2) {
                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_two);
                        } else if (Integer.parseInt(type) == 3) {
                            answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_tree);
                        }

                        // IS_T 1 posts a second refresh event and shows the success toast. IS_T 2
                        // shows the other message, and the state above is applied in both cases.
                        if (type_p == 1) {
                            //成功
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                            NToast.shortToast(mContext, getResources().getString(R.string.answer_details_10_tv));
                        } else if (type_p == 2) {
                            //失败
                            NToast.shortToast(mContext, getResources().getString(R.string.answer_details_11_tv));
                        }
                    } else {
                        NToast.shortToast(mContext, resultMsg);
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


    //收藏

    private void answerCollection(String collection_type) {
        // Callers pass "1" to collect and "2" to remove, according to the current COLLECT_TYPE.
        // The server message is shown whatever the result code, and COLLECT_TYPE is not changed
        // here, so the next menu open asks the server again.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/acCollection.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("TYPE", collection_type);
        params.addQueryStringParameter("OBJECT_ID", ID_P);
        params.addQueryStringParameter("OBJECT_TYPE", "3");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    String msg = o.getString("RESULT_MSG");
                    if (code == 0) {
                        NToast.shortToast(mContext, msg);
                    } else {
                        NToast.shortToast(mContext, msg);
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

    //初始化弹出框
    private EasyPopup mCirclePop;
    /**
     * The first row's EVALUATE, stored by getAnswerDetails.
     */
    private String EVALUATE;
    private List<AskQuestionVoiceBean> tempVoiceList;
    private File mAudioDir;
    private Handler handler;
    private Display myDisplay;

    //查询收藏状态并弹出菜单
    private void answerIsCollection() {
        // Asks the server whether this question is collected, and builds a menu whose items and
        // tap positions depend on p_stauts. Status 1 offers revoke and collect, status 2 only
        // collect, and status 4 share, optionally complain, then collect.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/isCollection.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("OBJECT_ID", ID_P);
        params.addQueryStringParameter("OBJECT_TYPE", "3");
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    String resultMsg = o.getString("RESULT_MSG");
                    if (code == 0) {
                        //成功
                        JSONObject obj = new JSONObject(o.getString("RESULT_OBJECT"));
                        COLLECT_TYPE = obj.getInt("COLLECT_TYPE");
                        List<String> namesone = new ArrayList<>();


                        if (p_stauts == 1) {
                            namesone.add("撤销问题");
                            // The collect item's label and the request it sends both follow
                            // COLLECT_TYPE: 1 shows remove and sends "2", anything else shows
                            // collect and sends "1".
                            if (COLLECT_TYPE == 1) {
                                //已收藏
                                namesone.add("取消收藏");
                            } else {
                                //未收藏
                                namesone.add("收藏");
                            }
                            showDialog(new SelectDialog.SelectDialogListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    switch (position) {
                                        case 0:
                                            //撤销问题接口
                                            undoAnswer();
                                            break;
                                        case 1:
                                            if (COLLECT_TYPE == 1) {
                                                //已收藏，取消收藏接口
                                                answerCollection("2");
                                            } else {
                                                //未收藏，收藏接口
                                                answerCollection("1");
                                            }
                                            break;
                                    }
                                }
                            }, namesone);

                        } else if (p_stauts == 2) {

                            if (COLLECT_TYPE == 1) {
                                //已收藏
                                namesone.add("取消收藏");
                            } else {
                                //未收藏
                                namesone.add("收藏");
                            }
                            showDialog(new SelectDialog.SelectDialogListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    switch (position) {
                                        case 0:
                                            if (COLLECT_TYPE == 1) {
                                                //已收藏，取消收藏接口
                                                answerCollection("2");
                                            } else {
                                                //未收藏，收藏接口
                                                answerCollection("1");
                                            }
                                            break;
                                    }
                                }
                            }, namesone);

                        } else if (p_stauts == 4) {
                            //已点评
                            namesone.add("分享");
                            if (IS_MINE != null && IS_MINE.equals("1")) {
                                namesone.add("投诉");
                            }
                            if (COLLECT_TYPE == 1) {
                                //已收藏
                                namesone.add("取消收藏");
                            } else {
                                //未收藏
                                namesone.add("收藏");
                            }
                            showDialog(new SelectDialog.SelectDialogListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    switch (position) {
                                        case 0:
                                            //分享
                                            String shareUrl = InterfaceConstants.SHARE_H5_ANSWERINFO + "&USERID=" + sp.getString("loginid", "") + "&answerid=" + ID_P;
                                            setShareContent((Activity) mContext, "快来看看这答疑", "搞定一道题，做会一类题！", "", shareUrl);
                                            break;
                                        case 1:
                                            //投诉
                                            if (!IS_Complaints) {
                                                final AnswerDetailsComplaintsDialog complaintsDialog = new AnswerDetailsComplaintsDialog(mContext, myDisplay);
                                                complaintsDialog.setAnswerDetailsComplaintsClickListener(new AnswerDetailsComplaintsDialog.AnswerDetailsComplaintsClickListener() {
                                                    @Override
                                                    public void OnSendBtnClick(String complaints_txt) {
                                                        if (StringUtils.isEquals(complaints_txt, "")) {
                                                            NToast.shortToast(mContext, getResources().getString(R.string.answer_details_12_tv));
                                                        } else {
                                                            complaintsDialog.dismiss();
                                                            complaints(complaints_txt);
                                                        }
                                                    }
                                                });
                                                complaintsDialog.show();
                                            }
                                            break;
                                        case 2:
                                            if (COLLECT_TYPE == 1) {
                                                //已收藏，取消收藏接口
                                                answerCollection("2");
                                            } else {
                                                //未收藏，收藏接口
                                                answerCollection("1");
                                            }
                                            break;
                                    }
                                }
                            }, namesone);

                        }


                    } else {
                        NToast.shortToast(mContext, resultMsg);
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

    //投诉
    public void complaints(String complaints_txt) {
        // Files a complaint with TYPE "1" against this question. Success sets IS_Complaints so the
        // menu item is greyed, and a non-zero code is ignored without a message.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/complaint.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("TYPE", "1");
        params.addQueryStringParameter("OBJECT_ID", ID_P);
        params.addQueryStringParameter("CONTENT_C", complaints_txt);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    if (code == 0) {
                        IS_Complaints = true;
                        String resultMsg = o.getString("RESULT_MSG");
                        NToast.shortToast(mContext, resultMsg);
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

    //老师认领问题
    public void receiveAnswer() {
        // TYPE 1 and 2 show a message whose confirm button notifies the list screen and closes.
        // TYPE 4 means the claim succeeded, and the screen switches to reply mode in place.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appAnswer/receiveDY.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ID_P", ID_P);
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject o = new JSONObject(s);
                    int code = o.getInt("RESULT_CODE");
                    if (code == 0) {
                        JSONObject obj = new JSONObject(o.getString("RESULT_OBJECT"));
                        int type = obj.getInt("TYPE");
                        if (type == 1) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setMessage(getResources().getString(R.string.receive_ask_question_3_tv));
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                                    finish();
                                }
                            });
                            builder.show();
                        } else if (type == 2) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                            builder.setMessage(getResources().getString(R.string.receive_ask_question_4_tv));
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                                    finish();
                                }
                            });
                            builder.show();
                        } else if (type == 4) {
                            NToast.shortToast(mContext, getResources().getString(R.string.receive_ask_question_2_tv));
                            // The claim bar gives way to the input bar, and the rating button is
                            // hidden.
                            answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                            answerDetailsBottomLLayout.setVisibility(View.VISIBLE);
                            answerDetailsKnowSBtn.setVisibility(View.INVISIBLE);
                            // Setting IS_Tea to "0" opens the toolbar menu, which is skipped while
                            // IS_Tea is 1. Status 2 matches what the server now holds without a
                            // reload.
                            IS_Tea = "0";
                            p_stauts = 2;
                            AnswerDetailsBean.AnsList alist = new AnswerDetailsBean.AnsList();
                            alist.setIS_SYSTEM_MSG(true);
                            alist.setSYSTEM_MSG(getResources().getString(R.string.answer_details_14_tv));
                            list.add(list.size(), alist);
                            myAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                        }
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.AnswerDetailsRefreshEvent refreshEvent) {
        // Reloads only when the event names this question. ID_P is parsed to an int for the
        // comparison, and the list is cleared first so old rows disappear at once.
        if (refreshEvent.ans_id == Integer.parseInt(ID_P)) {
            list.clear();
            getAnswerDetails();
        }
    }

    private void initWidget() {
    }
}
