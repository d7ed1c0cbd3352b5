/*
 * Shows one question's answer thread and lets the signed-in user reply to it with text, a cropped
 * photo, or a held-to-record voice clip. onCreate reads the question id, role and flags from the
 * Intent, then initView binds the adapter to the shared `list` and calls getAnswerDetails, which
 * fills the list and sets the header and bottom bars from the thread's status. A photo or voice
 * reply is first appended to `list` as a pending row and uploaded as a multipart file; the
 * returned address is then passed to postReport, which submits the answer. Text goes straight to
 * postReport. Values that getAnswerDetails reads from the thread's first row (status, subject id,
 * role flags) are read again by postReport, so replies depend on a completed load. An
 * AnswerDetailsRefreshEvent for this question clears the list and reloads it.
 */
package com.zy.live.activity.answer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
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
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SelectDialog;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.UILImageLoader;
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
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Describe 答疑详情 ---顾问对话页面
 */
@ContentView(R.layout.activity_answer_details)
public class AnswerDetailsCounselorActivity extends BaseActivity {

    private Context mContext;
    private Handler handler;
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.toolbarRightRLayout)
    private RelativeLayout toolbarRightRLayout;
    @ViewInject(R.id.answerDetailsKnowSBtn)
    private StateButton answerDetailsKnowSBtn;//知道了
    @ViewInject(R.id.answerDetailsRV)
    private LinearListView answerDetailsRV;
    /**
     * Backing rows for answerDetailsRV, shared with myAdapter. Every add, remove or clear is
     * followed by notifyDataSetChanged. It holds server rows, pending rows added while sending,
     * and system-message rows that getAnswerDetails appends at the end.
     */
    private List<AnswerDetailsBean.AnsList> list;
    private AnswerDetailsAdapter2 myAdapter;
    @ViewInject(R.id.answerDetailsBottomLLayout)
    private LinearLayout answerDetailsBottomLLayout;//待点评
    @ViewInject(R.id.answerDetailsBottomReceiveLLayout)
    private LinearLayout answerDetailsBottomReceiveLLayout;//待接收
    @ViewInject(R.id.answerDetailsCommendImg)
    private ImageView answerDetailsCommendImg;
    @ViewInject(R.id.answerDetailsAlreadyEvaluateTV)
    private TextView answerDetailsAlreadyEvaluateTV;
    @ViewInject(R.id.answerDetailsKmTV)
    private TextView answerDetailsKmTV;
    @ViewInject(R.id.answerChat_scroll)
    private ScrollView answerChat_scroll;
    /**
     * Only ever assigned false in initView.
     */
    private boolean isLoading = false;//判断是否显示底部提示
    private int page = 0;
    private int rows = 10;
    private int total = 40;
    @ViewInject(R.id.answerChat_choVoice_img)
    private ImageView answerChat_choVoice_img;//发送语音图标
    @ViewInject(R.id.answerChat_choImg_img)
    private ImageView answerChat_choImg_img;//发送图片图标
    @ViewInject(R.id.answerChat_input_et)
    private EditText answerChat_input_et;
    @ViewInject(R.id.answerChat_send_btn)
    private Button answerChat_send_btn;
    @ViewInject(R.id.answerChat_voice_btn)
    private Button answerChat_voice_btn;
    private Display myDisplay;
    /**
     * True while the text box is shown and false while the hold-to-talk button replaces it; the
     * voice icon click flips it and swaps the two views.
     */
    private boolean isEdit = true;
    @ViewInject(R.id.answerDetailsNameTV)
    private TextView answerDetailsNameTV;
    /**
     * Subject id copied from the first row of the loaded thread and sent as KM by postReport; it
     * stays empty until getAnswerDetails succeeds.
     */
    private String km_id = "";
    /**
     * Comes from the ROLETYPE extra. It is stamped as TAG on every locally added row. Value 5
     * selects the header and status handling in getAnswerDetails, and value 1 lets a successful
     * reply reload the thread.
     */
    private int perType = 1;//默认是家长
    /**
     * Filled from the saved portrait preference only after a successful load, so rows sent before
     * that carry an empty avatar.
     */
    private String U_PIC = "";//获取头像地址
    private int TAG = 1;//1.我的问题
    /**
     * Question id from the ID_P extra. It is sent as UP_P_ID and ID_P, and the refresh-event
     * handler parses it with Integer.parseInt, so it must be a numeric string there.
     */
    private String ID_P = "";//问题的id
    /**
     * Not read or written by any method shown here; only its initial value exists.
     */
    private int COLLECT_TYPE = 1;//1 不可收藏  2可收藏
    private String TYPE = "";
    private String RECODE_TYPE = "";
    private String SOURCE_TYPE = "";
    private String EVALUATE;
    private EasyPopup mCirclePop;
    /**
     * Thread status parsed from the first row's P_STATUS. Per the branches below, 1 means
     * unanswered and 4 means commented. A successful reply while the value is 1 and perType is 1
     * sets it to 2 before reloading.
     */
    private int p_stauts = 1;//默认是可以对答案进行操作的
    /**
     * Passed to Integer.parseInt in initView, so the IS_Tea extra must be present and numeric or
     * the screen fails during creation.
     */
    private String IS_Tea = "0";//0顾问不参与   1顾问参答  2老师参答
    //输入框
    @ViewInject(R.id.answerChat_main_LLayout)
    private LinearLayout answerChat_main_LLayout;

    private File mAudioDir;
    //判断是不是投诉
    private boolean IS_Complaints = false;
    /**
     * Becomes true after the first load that returns rows. No branch of the right-toolbar click
     * acts on it.
     */
    private boolean isLoadAlready = false;//判断是否加载完成答案列表
    /**
     * Each of these role flags is set by scanning row T_TYPE values in getAnswerDetails (3, 5 and
     * 6 respectively). They are only ever assigned true, so a reload never clears them.
     */
    private boolean teaIsAns = false;//判断是否有老师参与回答
    private String IS_MINE = "";
    private boolean counselorISAns = false;
    private boolean tubeISAns = false;

    private List<AskQuestionVoiceBean> tempVoiceList;//记录语音的list对象

    @ViewInject(R.id.loading)
    private LoadingLayout loading;


    /**
     * The setup order matters. Views are injected first, the Intent extras are read next, and only
     * then does initView run. initView parses IS_Tea and builds the adapter with perType, and it
     * starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event click handler; every later use of those
        // fields depends on this running first.
        x.view().inject(this);
        mContext = this;
        handler = new Handler();
        // The loading layout stays in this state until getAnswerDetails switches it to content or
        // empty.
        loading.showLoading();//显示默认加载界面
        perType = getIntent().getIntExtra("ROLETYPE", 1);
        ID_P = getIntent().getStringExtra("ID_P");
        TYPE = getIntent().getStringExtra("TYPE");
        RECODE_TYPE = getIntent().getStringExtra("RECODE_TYPE");
        SOURCE_TYPE = "1";
        // Replaces the value assigned just above, so when the SOURCE_TYPE extra is absent the
        // field ends up null.
        SOURCE_TYPE = getIntent().getStringExtra("SOURCE_TYPE");
        IS_Tea = getIntent().getStringExtra("IS_Tea");
        IS_MINE = getIntent().getStringExtra("IS_MINE");
        initTitle();
        initView();
        initData();
        initListener();
        //初始化图片
        initImagePicker();
        initWidget();
    }

    private void initTitle() {
        // Hides the header supplied by the base activity; the layout's own toolbar (toolbarTv) is
        // used instead.
        setHeadVisibility(View.GONE);
        toolbarTv.setText(getResources().getString(R.string.title_tv_27));
    }

    private void initData() {
        tempVoiceList = new ArrayList<>();
    }

    private void initView() {
        toolbarRightRLayout.setVisibility(View.GONE);
        myDisplay = getWindowManager().getDefaultDisplay();
        // When IS_Tea is "0", the acknowledge button is made INVISIBLE rather than GONE, so it
        // still takes up its layout space.
        if (Integer.parseInt(IS_Tea) == 0) {
            answerDetailsKnowSBtn.setVisibility(View.INVISIBLE);
        }
        //监听输入框
        answerChat_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any non-empty text, including spaces only, shows the send button in place of the
            // image icon. postReport later rejects whitespace-only input.
            @Override
            public void afterTextChanged(Editable s) {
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
        list = new ArrayList<>();
        // The adapter keeps this same list instance, so rows are changed through `list` followed
        // by notifyDataSetChanged rather than by replacing the list.
        myAdapter = new AnswerDetailsAdapter2(mContext, list, perType, imageLoader, options);
        answerDetailsRV.setAdapter(myAdapter);
        // Must come after the adapter is created, because the load callback notifies myAdapter.
        getAnswerDetails();
    }

    /**
     * Sets up voice recording: a 60-second cap and a ZY_AUDIO folder under the external cache dir,
     * created if missing. It also wires the hold-to-talk touch handling and a listener that drives
     * the recording popup and hands finished clips to postVoice.
     */
    private void initListener() {

        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        // The only permission requested here is RECORD_AUDIO, shown with a label and microphone
        // icon in the prompt.
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音", R.drawable.permission_ic_micro_phone));

        //开始语音录音处理
        //音频保存时间
        AudioRecordManager.getInstance(this).setMaxVoiceDuration(60);
        //audio保存的路径
        mAudioDir = new File(getExternalCacheDir() + "/ZY_AUDIO");
        if (!mAudioDir.exists()) {
            mAudioDir.mkdirs();
        }
        //设置音频保存路径
        AudioRecordManager.getInstance(this).setAudioSavePath(mAudioDir.getAbsolutePath());
        // A one-element array lets the touch listener and the permission callbacks share a mutable
        // flag, since captured locals must be effectively final. While it is false a prompt is
        // already open, and further touches do not open another.
        boolean isFinish[] = {true};
        answerChat_voice_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // While the microphone permission is denied, every touch is consumed and nothing
                // records. Only the first touch, gated by the flag, shows a toast, cancels any
                // recording, and opens the permission prompt.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    if (isFinish[0]) {
                        isFinish[0] = false;//不允许再进入
                        NToast.shortToast(mContext, getResources().getString(R.string.answer_ask_question_10_tv));
                        AudioRecordManager.getInstance(AnswerDetailsCounselorActivity.this).willCancelRecord();//录音销毁
                        HiPermission.create(mContext)
                                .permissions(permissionItems)
                                .checkMutiPermission(new PermissionCallback() {
                                    @Override
                                    public void onClose() {
                                        // Closing the prompt without choosing finishes the whole
                                        // activity.
                                        AnswerDetailsCounselorActivity.this.finish();
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The finish, deny and grant callbacks all reopen the
                                        // gate, so the next touch can prompt again if the
                                        // permission is still missing.
                                        isFinish[0] = true;//只有操作完权限弹窗才运行再次进入
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                        isFinish[0] = true;//只有操作完权限弹窗才运行再次进入
                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        isFinish[0] = true;//只有操作完权限弹窗才运行再次进入
                                    }
                                });
                    }
                    return true;

                }
                // DOWN starts recording. MOVE switches between cancel and continue depending on
                // where the finger is. UP stops and destroys the recording.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AudioRecordManager.getInstance(AnswerDetailsCounselorActivity.this).startRecord();
                        answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_2_tv));//松开结束
                        break;
                    // There is no break here on purpose: CANCEL flags the clip as cancelled and
                    // then runs the UP branch's stop and destroy calls.
                    case MotionEvent.ACTION_CANCEL:
                        AudioRecordManager.getInstance(AnswerDetailsCounselorActivity.this).willCancelRecord();
                        //继续按松开处理
                    case MotionEvent.ACTION_UP:
                        answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_2_tv));//松开结束
                        AudioRecordManager.getInstance(AnswerDetailsCounselorActivity.this).stopRecord();
                        AudioRecordManager.getInstance(AnswerDetailsCounselorActivity.this).destroyRecord();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isCancelled(view, event)) {
                            answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_4_tv));//取消发送或继续录音
                            AudioRecordManager.getInstance(AnswerDetailsCounselorActivity.this).willCancelRecord();
                        } else {
                            answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_3_tv));//滑动取消
                            AudioRecordManager.getInstance(AnswerDetailsCounselorActivity.this).continueRecord();
                        }
                        break;
                }
                // Returning false lets the button's own touch handling run after this listener.
                return false;
            }
        });

        // The recorder calls these methods to manage a tip popup. initTipView creates it, the
        // set*TipView methods restyle it, and destroyTipView dismisses it and clears the
        // references. Every style method except onAudioDBChanged checks for a null popup first, so
        // calls after dismissal are ignored.
        AudioRecordManager.getInstance(this).setAudioRecordListener(new IAudioRecordListener() {

            private PopupWindow mRecordWindow;
            private ImageView mStateIV;
            private TextView mStateTV;
            private TextView mTimerTV;

            @Override
            public void initTipView() {
                View view = View.inflate(AnswerDetailsCounselorActivity.this, R.layout.popup_audio_wi_vo, null);
                mStateIV = (ImageView) view.findViewById(R.id.rc_audio_state_image);
                mStateTV = (TextView) view.findViewById(R.id.rc_audio_state_text);
                mTimerTV = (TextView) view.findViewById(R.id.rc_audio_timer);
                // Both sizes are -1, which is MATCH_PARENT, so the tip covers the whole window and
                // is centred on the input bar below.
                mRecordWindow = new PopupWindow(view, -1, -1);
                mRecordWindow.showAtLocation(answerChat_main_LLayout,
                        Gravity.CENTER, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                // A non-touchable popup lets move and up events keep reaching the record button
                // underneath while the tip is shown.
                mRecordWindow.setTouchable(false);
            }

            @Override
            public void setTimeoutTipView(int counter) {
                if (mRecordWindow != null) {
                    mStateIV.setVisibility(View.GONE);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.voice_rec);
                    mStateTV.setBackgroundResource(R.drawable.bg_voice_popup);
                    // Shows the countdown value the recorder passes in, as a plain number.
                    mTimerTV.setText(String.format("%s", counter));
                    mTimerTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setRecordingTipView() {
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
                if (mRecordWindow != null) {
                    mStateIV.setImageResource(R.mipmap.ic_volume_wraning);
                    mStateTV.setText(R.string.voice_short);
                }
            }

            @Override
            public void setCancelTipView() {

                if (mRecordWindow != null) {
                    mTimerTV.setVisibility(View.GONE);
                    mStateIV.setVisibility(View.VISIBLE);
                    mStateIV.setImageResource(R.mipmap.ic_volume_cancel);
                    mStateTV.setVisibility(View.VISIBLE);
                    mStateTV.setText(R.string.voice_cancel);
                    mStateTV.setBackgroundResource(R.drawable.corner_voice_style);
                }
            }

            @Override
            public void destroyTipView() {
                if (mRecordWindow != null) {
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                    mStateIV = null;
                    mStateTV = null;
                    mTimerTV = null;
                }
            }

            @Override
            public void onStartRecord() {

            }

            // Renames the recorded file to a millisecond-timestamp .amr name in the same ZY_AUDIO
            // folder and uploads it under that new name. The recorder's original path is passed
            // along as the third argument.
            @Override
            public void onFinish(Uri audioPath, int duration) {
                //录音完成
                //加上语音时长通知到UI进行视图操作（listOfUI）
                File f = new File(audioPath.getPath());
                String fileName = getExternalCacheDir() + "/ZY_AUDIO/" + System.currentTimeMillis() + ".amr";
                f.renameTo(new File(fileName));
                postVoice(fileName, duration, audioPath.getPath());
            }

            @Override
            public void onAudioDBChanged(int db) {
                // Picks one of eight volume icons in buckets of 5. For example, 12 / 5 = 2 shows
                // ic_volume_3, and any value of 35 or more falls to the default ic_volume_8.
                switch (db / 5) {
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
        });
    }

    /**
     * 判断滑动位置是否要取消发送语音
     *
     * @param view
     * @param event
     * @return false表示不取消，true表示取消
     */
    private boolean isCancelled(View view, MotionEvent event) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    /**
     * 初始化图片
     **/
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter adapter;
    private int maxImgCount = 1;               //允许选择图片最大数
    /**
     * SELECT results are sent right away. PREVIEW results only replace selImageList.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Sets up the shared ImagePicker instance: camera button, rectangular crop with an 800×800 px
     * frame, and a saved output of 1000×1000 px. Because the instance is shared, these settings
     * stay in effect for later picker launches.
     */
    private void initImagePicker() {

        selImageList = new ArrayList<>();

        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new UILImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }


    /**
     * 显示弹窗
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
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
     * Clicks on the views listed in the annotation arrive here. The soft keyboard is hidden first
     * for every click, then the view id picks the action.
     */
    @Event({2131297836, 2131297199, 2131297837, 2131296358, 2131296357, 2131296364, 2131296386, 2131296377})
    private void onViewClickListener(View view) {
        hideSoftInputView();//隐藏软键盘
        switch (view.getId()) {
            // Switches the input bar between the text box and the hold-to-talk button and swaps
            // the icon to match.
            case R.id.answerChat_choVoice_img:
                //语音
                if (isEdit) {
                    //点击出现语音
                    answerChat_choVoice_img.setImageResource(R.mipmap.ic_answerchat_softinput);
                    answerChat_voice_btn.setVisibility(View.VISIBLE);
                    answerChat_input_et.setVisibility(View.GONE);
                    isEdit = false;
                } else {
                    //点击出现文字  展示键盘
                    answerChat_choVoice_img.setImageResource(R.mipmap.ic_answerchat_voice);
                    answerChat_input_et.setVisibility(View.VISIBLE);
                    // Focus must be requested before showSoftInput, which opens the keyboard only
                    // for a focused view.
                    answerChat_input_et.setFocusable(true);
                    answerChat_input_et.setFocusableInTouchMode(true);
                    answerChat_input_et.requestFocus();
                    InputMethodManager iMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    iMM.showSoftInput(answerChat_input_et, 0);
                    answerChat_voice_btn.setVisibility(View.GONE);
                    isEdit = true;
                }
                break;
            // Offers camera or album. Both paths reset the picker limit and open ImageGridActivity
            // with REQUEST_CODE_SELECT; the camera path also sets EXTRAS_TAKE_PICKERS so the
            // camera opens directly.
            case R.id.answerChat_choImg_img:
                //图片
                List<String> list = new ArrayList<>();
                list.add("拍照");
                list.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        switch (position) {
                            case 0://拍照
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent takeIntent = new Intent(AnswerDetailsCounselorActivity.this, ImageGridActivity.class);
                                takeIntent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                                startActivityForResult(takeIntent, REQUEST_CODE_SELECT);
                                break;
                            case 1://相册
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(AnswerDetailsCounselorActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                        }

                    }
                }, list);
                break;
            case R.id.answerChat_send_btn:
                // Type 1 is a text reply; postReport reads and clears the text box itself, so no
                // row is passed.
                postReport(1, null);
                break;
            case R.id.mineAskQuestionTitleRLayout:
                mCirclePop = new EasyPopup(AnswerDetailsCounselorActivity.this)
                        .setContentView(R.layout.dialog_mine_ask_question_title)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.4f)
                        .setDimColor(getResources().getColor(R.color.tab_gray))
                        .setFocusAndOutsideEnable(true)
                        .createPopup();

                // Anchors the dimmed popup (dim 0.4) at the clicked view, offset 35 px on the y
                // axis.
                mCirclePop.showAtAnchorView(view, 2, 0, 0, 35);

                //回答问题
                TextView mineAskQuestionDialogAnswerTV = (TextView) mCirclePop.getView(R.id.mineAskQuestionDialogAnswerTV);
                //收藏
                TextView mineAskQuestionDialogCollectionTV = (TextView) mCirclePop.getView(R.id.mineAskQuestionDialogCollectionTV);
                mineAskQuestionDialogAnswerTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                mineAskQuestionDialogCollectionTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                break;
            case R.id.toolbarLeftRLayout:
                finish();
                break;
            case R.id.toolbarRightRLayout:
                if (isLoadAlready) {
                    if (Integer.parseInt(IS_Tea) != 1) {
                        final List<String> list2 = new ArrayList<>();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When items come back from a SELECT launch, they are stored in `images` and postImg sends
        // the first one at once. When the picker returns from a PREVIEW launch, the previewed
        // items replace selImageList instead.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            Log.d("WxDemoActivity", data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS).toString());
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                //自己发消息
                postImg();
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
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

    /**
     * Latest picker result. postImg reads index 0, so it must hold at least one item whenever
     * postImg runs.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onStop() {
        super.onStop();
        // Stops any voice clip playing from the thread when the screen is no longer visible.
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity's listener from the recorder, whose getInstance is also used by
        // other screens, so recorder callbacks stop reaching this activity's views.
        AudioRecordManager.getInstance(this).setAudioRecordListener(null);

    }

    /**
     * 发送语音
     */
    private void postVoice(String path, int duration, String localVoicePath) {
        final AnswerDetailsBean.AnsList ansList = new AnswerDetailsBean.AnsList();
        ansList.setIS_PIC(2);
        ansList.setIS_VOICE(1);
        ansList.setVOICE_SECOND(String.valueOf(duration <= 0 ? 1 : duration));
        ansList.setU_NAME(sp.getString("loginnickname", ""));
        ansList.setVOICE(path + "#" + String.valueOf(duration <= 0 ? 1 : duration));//将路径和时长一并传回存储
        ansList.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        ansList.setU_PIC(U_PIC);
        ansList.setTAG(perType);
        ansList.setP_CONTENT("");
        ansList.setShowLoading(true);
        ansList.setT_TYPE(5);
        list.add(ansList);
        myAdapter.notifyDataSetChanged();
        // Posting the scroll lets it run after the list has laid out the new row, so the view
        // lands on the bottom row.
        answerChat_scroll.post(new Runnable() {
            @Override
            public void run() {
                answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/currency/upPicFile.do");
        params.addQueryStringParameter("type", "3");//语音上传3
        // The signing call sees only the query parameter added so far; the file body is attached
        // after it.
        params = SignUtil.getSign(params);
        params.addBodyParameter("file", new File(path));
        params.setMultipart(true);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mResult = new JSONObject(result);
                    int RESULT_CODE = mResult.getInt("RESULT_CODE");
                    // On code 0, the uploaded address from RESULT_MSG goes into PIC and the
                    // spinner is cleared. postReport type 3 then reads PIC and VOICE_SECOND to
                    // build VOICE_URL. A non-zero code or unparsable reply removes the pending
                    // row.
                    if (RESULT_CODE == 0) {
                        String RESULT_MSG = mResult.getString("RESULT_MSG");//返回语音地址
                        ansList.setPIC(RESULT_MSG);
                        ansList.setShowLoading(false);
                        myAdapter.notifyDataSetChanged();
                        postReport(3, ansList);
                    } else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        list.remove(ansList);
                        myAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                    list.remove(ansList);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors show the error text and dismiss the shared load dialog.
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

    /**
     * 发送图片
     */
    private void postImg() {
        final AnswerDetailsBean.AnsList ansList = new AnswerDetailsBean.AnsList();
        ansList.setIS_PIC(1);
        ansList.setPIC("file://" + images.get(0).path.toString());
        ansList.setU_NAME(sp.getString("loginnickname", ""));
        ansList.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        ansList.setU_PIC(U_PIC);
        ansList.setTAG(perType);
        ansList.setP_CONTENT("");
        ansList.setShowLoading(true);
        ansList.setT_TYPE(5);
        list.add(ansList);
        myAdapter.notifyDataSetChanged();
        answerChat_scroll.post(new Runnable() {
            @Override
            public void run() {
                answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/currency/upPicFile.do");
        params.addQueryStringParameter("type", "3");//图片上传3
        params = SignUtil.getSign(params);
        params.addBodyParameter("file", new File(images.get(0).path.toString()));
        params.setMultipart(true);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mResult = new JSONObject(result);
                    int RESULT_CODE = mResult.getInt("RESULT_CODE");
                    // On code 0, the returned address is stored in the row's VOICE field, and
                    // postReport type 2 reads it back from there for PIC_URL. A non-zero code only
                    // shows a toast and keeps the row.
                    if (RESULT_CODE == 0) {
                        String RESULT_MSG = mResult.getString("RESULT_MSG");//返回图片地址
                        ansList.setVOICE(RESULT_MSG);
                        ansList.setShowLoading(false);
                        myAdapter.notifyDataSetChanged();
                        postReport(2, ansList);

                    } else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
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
     * 评论
     * IS_VOICE 是否是语音 1是 2不是
     * IS_PIC 是否是图片  1是  2不是
     * PIC_URL  图片地址
     * VOICE_URL 语音地址
     */

    private void postReport(int type, final AnswerDetailsBean.AnsList ansList) {
        String CONTENT_P = "";
        int IS_VOICE = 2;
        int IS_PIC = 2;
        String PIC_URL = "";
        String VOICE_URL = "";
        switch (type) {
            case 1:
                IS_VOICE = 2;
                IS_PIC = 2;
                // Whitespace-only input clears the box, shows a toast, and returns before any
                // request is made.
                if (StringUtils.isEquals(answerChat_input_et.getText().toString().trim(), "")) {
                    answerChat_input_et.setText("");
                    NToast.shortToast(mContext, getResources().getString(R.string.answer_details_26_tv));
                    return;
                } else {
                    CONTENT_P = answerChat_input_et.getText().toString().trim();
                }
                answerChat_input_et.setText("");
                //临时增加界面
                AnswerDetailsBean.AnsList ansList1 = new AnswerDetailsBean.AnsList();
                ansList1.setP_CONTENT(CONTENT_P);
                ansList1.setU_NAME(sp.getString("loginnickname", ""));
                ansList1.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                ansList1.setU_PIC(U_PIC);
                ansList1.setTAG(perType);
                ansList1.setT_TYPE(5);
                list.add(ansList1);
                myAdapter.notifyDataSetChanged();
                answerChat_scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case 2:
                IS_VOICE = 2;
                IS_PIC = 1;
                // A trailing comma follows the single address.
                PIC_URL = ansList.getVOICE() + ",";
                break;
            case 3:
                IS_VOICE = 1;
                IS_PIC = 2;
                // An uploaded address "a.amr" with VOICE_SECOND "7" becomes "a.amr#7,".
                VOICE_URL = ansList.getPIC() + "#" + ansList.getVOICE_SECOND() + ","; //直接将时长拼接到语音地址上
                break;
        }
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appAnswer/answerInfo.do");
        params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
        params.addQueryStringParameter("USER_ID_A", "");
        params.addQueryStringParameter("CONTENT_P", CONTENT_P);
        params.addQueryStringParameter("IS_VOICE", String.valueOf(IS_VOICE));
        params.addQueryStringParameter("IS_PIC", String.valueOf(IS_PIC));
        params.addQueryStringParameter("VOICE_URL", VOICE_URL);
        params.addQueryStringParameter("PIC_URL", PIC_URL);
        // Uses the fixed reply type 5, the same T_TYPE that is set on every locally added row.
        params.addQueryStringParameter("TYPE_T", "5");
        params.addQueryStringParameter("UP_P_ID", ID_P);
        params.addQueryStringParameter("RECODE_TYPE", RECODE_TYPE);
        params.addQueryStringParameter("SOURCE_TYPE", SOURCE_TYPE);
        params.addQueryStringParameter("SOURCE_OBJECT", "");
        params.addQueryStringParameter("GROUP_ID", "10000");
        params.addQueryStringParameter("ISDRAFT", "2");
        params.addQueryStringParameter("KM", km_id);
        params.addQueryStringParameter("NJ", sp.getString("loginNj", ""));
        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");
        // Signed after every query parameter is added, so the signing step sees the full set.
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mResult = new JSONObject(result);
                    int RESULT_CODE = mResult.getInt("RESULT_CODE");
                    if (RESULT_CODE == 0) {
                        // The first successful reply from perType 1 on an unanswered thread clears
                        // the list, moves the status to 2, broadcasts a list refresh, and reloads.
                        // Clearing first is needed because getAnswerDetails appends.
                        if (p_stauts == 1) {
                            if (perType == 1) {
                                list.clear();
                                p_stauts = 2;//回复后直接更改状态
                                teaIsAns = true;
                                EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());//刷新列表
                                getAnswerDetails();
                            }
                        }
                        // Checked separately from the block above, so a reply may post a second
                        // refresh event when no counselor row was seen at the last load.
                        if (!counselorISAns) {
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());//刷新列表
                        }
                    } else if (RESULT_CODE == 1) {
                        EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());//刷新列表
                        ToastUtils.show(mContext, mResult.getString("RESULT_MSG"));
                        getAnswerDetails();
                        finish();
                    } else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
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
     * 获取答案详情
     */
    private void getAnswerDetails() {
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appAnswer/getAnswerInfo.do");
        params.addQueryStringParameter("TYPE", TYPE);
        params.addQueryStringParameter("ID_P", ID_P);
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mResult = new JSONObject(result);
                    int RESULT_CODE = mResult.getInt("RESULT_CODE");
                    if (RESULT_CODE == 0) {
                        Type sType = new TypeToken<AnswerDetailsBean>() {
                        }.getType();
                        // The thread is parsed from RESULT_OBJECT using the shared Gson instance.
                        AnswerDetailsBean data = GlobalVar.gson.fromJson(mResult.getString("RESULT_OBJECT"), sType);
                        List<AnswerDetailsBean.AnsList> mList = new ArrayList<>();
                        mList = data.getLIST();
                        // An empty thread shows the empty view and returns before any state field
                        // is updated.
                        if (mList.isEmpty()) {
                            loading.showEmpty();//显示默认空界面
                            return;
                        }
                        U_PIC = sp.getString("loginPortrait", "");//获取头像地址
                        TAG = mList.get(0).getTAG();
                        km_id = mList.get(0).getKM_ID();
                        // P_STATUS must be a numeric string, since it is parsed with
                        // Integer.parseInt.
                        p_stauts = Integer.parseInt(mList.get(0).getP_STATUS());
                        EVALUATE = mList.get(0).getEVALUATE();

                        if (StringUtils.isEquals(mList.get(0).getTS_COMPLAINT(), "0")) {
                            IS_Complaints = false;//投诉状态
                        } else {
                            IS_Complaints = true;
                        }
                        isLoadAlready = true;
                        list.addAll(mList);
                        // Scans the whole list, including rows kept from earlier loads, and marks
                        // which roles have answered by T_TYPE: 3, 5 or 6.
                        for (AnswerDetailsBean.AnsList temp : list) {
                            if (temp.getT_TYPE() == 3) {
                                teaIsAns = true;
                            } else if (temp.getT_TYPE() == 5) {
                                counselorISAns = true;
                            } else if (temp.getT_TYPE() == 6) {
                                tubeISAns = true;
                            }
                        }
                        // For role 5 the header shows the first character of KM, then the name and
                        // grade joined with " | ". KM must be non-empty, because substring(0, 1)
                        // throws on an empty string.
                        if (perType == 5) {
                            //顾问
                            answerDetailsKmTV.setText(mList.get(0).getKM().substring(0, 1));
                            answerDetailsNameTV.setText(mList.get(0).getU_NAME() + " | " + mList.get(0).getNJ());
                            answerDetailsKnowSBtn.setVisibility(View.GONE);
                            // Unanswered: both bottom bars are hidden and a system-message row is
                            // appended after the real rows.
                            if (p_stauts == 1) {
                                //未回答
                                answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                answerDetailsBottomLLayout.setVisibility(View.GONE);
                                AnswerDetailsBean.AnsList tempAnsList1 = new AnswerDetailsBean.AnsList();
                                tempAnsList1.setIS_SYSTEM_MSG(true);
                                tempAnsList1.setSYSTEM_MSG(getResources().getString(R.string.answer_details_25_tv));
                                list.add(list.size(), tempAnsList1);
                            } else if (p_stauts == 4) {
                                //已评论
                                answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                answerDetailsBottomLLayout.setVisibility(View.VISIBLE);
                                answerDetailsKnowSBtn.setVisibility(View.GONE);
                                AnswerDetailsBean.AnsList tempAnsList2 = new AnswerDetailsBean.AnsList();
                                tempAnsList2.setIS_SYSTEM_MSG(true);
                                tempAnsList2.setSYSTEM_MSG(getResources().getString(R.string.answer_details_22_tv));
                                list.add(list.size(), tempAnsList2);
                                if (!StringUtils.isEquals(mList.get(0).getEVALUATE(), "")) {
                                    //已有评论
                                    answerDetailsCommendImg.setVisibility(View.VISIBLE);
                                    answerDetailsAlreadyEvaluateTV.setVisibility(View.VISIBLE);
                                    if (Integer.parseInt(mList.get(0).getEVALUATE()) == 1) {
                                        answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_one);
                                    } else if (Integer.parseInt(mList.get(0).getEVALUATE()) == 2) {
                                        answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_two);
                                    } else if (Integer.parseInt(mList.get(0).getEVALUATE()) == 3) {
                                        answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_tree);
                                    }
                                }
                            } else {
                                // Any other status shows the evaluation bar without a system
                                // message.
                                answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                answerDetailsBottomLLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        if (list.size() == 0) {
                            loading.showEmpty();//显示默认空界面
                        } else {
                            loading.showContent();//显示默认内容界面
                            myAdapter.notifyDataSetChanged();
                            answerChat_scroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                        // Runs after the status branches, so an IS_MINE of "2" hides the
                        // evaluation bar whatever the status set.
                        if (IS_MINE != null && IS_MINE.equals("2")) {
                            answerDetailsBottomLLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    }
                } catch (JSONException e) {
                    // An unparsable reply shows a toast and the empty view.
                    e.printStackTrace();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                    loading.showEmpty();//显示默认空界面
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error only shows a toast, so the loading view keeps whatever state
                // it had.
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
     * 收藏
     */

    private void answerCollection(String str) {
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/currency/acCollection.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("TYPE", str);
        params.addQueryStringParameter("OBJECT_ID", ID_P);
        params.addQueryStringParameter("OBJECT_TYPE", "3");//问答类型
        params = SignUtil.getSign(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject mResult = new JSONObject(result);
                    int RESULT_CODE = mResult.getInt("RESULT_CODE");
                    String RESULT_MSG = mResult.getString("RESULT_MSG");
                    // Both outcomes show the server's RESULT_MSG.
                    if (RESULT_CODE == 0) {
                        NToast.shortToast(mContext, RESULT_MSG);
                    } else {
                        NToast.shortToast(mContext, RESULT_MSG);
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
     * 通知详情刷新
     *
     * @param msgEvenet
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.AnswerDetailsRefreshEvent msgEvenet) {
        if (msgEvenet.ans_id == Integer.parseInt(ID_P)) {
            list.clear();
            getAnswerDetails();
        }
    }


    private void initWidget() {
    }
}
