/*
 * Shows one question-and-answer conversation thread and lets the user reply with typed text, a
 * held-to-record voice clip or one picked or photographed image. onCreate reads the thread id and
 * role flags from the launching Intent, builds the list adapter over the shared list and calls
 * getAnswerDetails, which appends the server's items and sets status fields (p_stauts, km_id,
 * U_PIC, the *ISAns flags) that later sends depend on. Voice and image replies are first shown
 * locally with a loading flag, uploaded as multipart files, and then passed to postReport, which
 * registers the reply; text replies go to postReport directly. A successful report or an
 * AnswerDetailsRefreshEvent for this thread can clear the list and fetch it again, and
 * AnswerListRefreshEvent is posted through EventBus so other screens can refresh.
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
import android.view.ViewGroup;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_answer_details)
public class AnswerDetailsTubeActivity extends BaseActivity {

    @ViewInject(R.id.answerChat_main_LLayout)
    private LinearLayout answerChat_main_LLayout;

    private boolean isLoading = false;
    private int page = 0;
    private int rows = 10;
    private int total = 40;
    /**
     * Backing list shared with myAdapter: fetched items, locally built send previews and system
     * messages are all appended here, and each change is followed by notifyDataSetChanged so the
     * LinearListView redraws.
     */
    private List<AnswerDetailsBean.AnsList> list;
    private Handler handler;
    private Context mContext;
    @ViewInject(R.id.answerDetailsRV)
    private LinearListView answerDetailsRV;
    /**
     * toolbar中间的标题
     */
    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.loading)
    private LoadingLayout loading;
    /**
     * Built in initView with perType, so the adapter sees the role that was read from the Intent
     * before initView ran.
     */
    private AnswerDetailsAdapter2 myAdapter;

    /**
     * Rebuilt on every click of the title layout rather than reused.
     */
    private EasyPopup mCirclePop;

    /**
     * True while the text box is shown, false while the hold-to-record button is shown; the voice
     * icon click flips it and the visible views together.
     */
    private boolean isEdit = true;

    private Display myDisplay;

    @ViewInject(R.id.answerChat_scroll)
    private ScrollView answerChat_scroll;

    @ViewInject(R.id.answerChat_voice_btn)
    private Button answerChat_voice_btn;

    @ViewInject(R.id.answerChat_send_btn)
    private Button answerChat_send_btn;

    @ViewInject(R.id.answerChat_input_et)
    private EditText answerChat_input_et;

    @ViewInject(R.id.answerChat_choVoice_img)
    private ImageView answerChat_choVoice_img;

    @ViewInject(R.id.answerChat_choImg_img)
    private ImageView answerChat_choImg_img;

    @ViewInject(R.id.answerDetailsBottomReceiveLLayout)
    private LinearLayout answerDetailsBottomReceiveLLayout;

    @ViewInject(R.id.answerDetailsBottomLLayout)
    private LinearLayout answerDetailsBottomLLayout;

    @ViewInject(R.id.answerDetailsKnowSBtn)
    private StateButton answerDetailsKnowSBtn;

    @ViewInject(R.id.answerDetailsAlreadyEvaluateTV)
    private TextView answerDetailsAlreadyEvaluateTV;

    @ViewInject(R.id.answerDetailsCommendImg)
    private ImageView answerDetailsCommendImg;


    @ViewInject(R.id.answerDetailsKmTV)
    private TextView answerDetailsKmTV;

    @ViewInject(R.id.answerDetailsNameTV)
    private TextView answerDetailsNameTV;
    @ViewInject(R.id.toolbarRightRLayout)
    private RelativeLayout toolbarRightRLayout;

    private ImagePickerAdapter adapter;

    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    private int maxImgCount = 1;               //允许选择图片最大数

    /**
     * Request code used for both the camera and the gallery launch; onActivityResult uploads the
     * first returned image only when this code comes back with RESULT_CODE_ITEMS.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    /**
     * Checked in onActivityResult for preview results, which replace selImageList instead of
     * uploading.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Subject id taken from the first fetched item; stays empty until a fetch succeeds and is sent
     * as the KM parameter of every report.
     */
    private String km_id = "";

    /**
     * Role from the ROLETYPE extra, defaulting to 1. A value of 6 switches on the header and
     * bottom-bar handling in getAnswerDetails, and a value of 1 together with status 1 makes a
     * successful report reload the thread.
     */
    private int perType = 1;

    /**
     * Avatar copied from the loginPortrait preference once a fetch succeeds; set on every locally
     * built reply item so it renders like the user's fetched items.
     */
    private String U_PIC = "";

    /**
     * Copied from the first fetched item's TAG.
     */
    private int TAG = 1;

    /**
     * Thread id from the Intent; it is sent as ID_P and UP_P_ID and parsed with Integer.parseInt
     * in the refresh event handler, so it must be a numeric string there.
     */
    private String ID_P = "";

    private int COLLECT_TYPE = 1;

    private String TYPE = "";

    private String RECODE_TYPE = "";

    private String SOURCE_TYPE = "";

    /**
     * Thread status copied from the first fetched item. getAnswerDetails treats 1 and 4 specially
     * for role 6, and postReport moves it from 1 to 2 after a role-1 reply succeeds, so the reload
     * branch runs once.
     */
    private int p_stauts = 1;

    /**
     * Replaced by the IS_Tea extra in onCreate; initView and the right toolbar branch parse it
     * with Integer.parseInt, so the extra must be a numeric string.
     */
    private String IS_Tea = "0";

    /**
     * True when the first fetched item's TS_COMPLAINT is anything other than "0"; showDialog then
     * greys the item at position 1.
     */
    private boolean IS_Complaints = false;

    /**
     * Set once a fetch has returned a non-empty list.
     */
    private boolean isLoadAlready = false;

    /**
     * The three ISAns flags are set while scanning fetched items for T_TYPE 3, 5 and 6 and are
     * never reset to false; tubeISAns decides in postReport whether a second list-refresh event is
     * posted.
     */
    private boolean teaIsAns = false;

    private String IS_MINE = "";

    private boolean counselorISAns = false;

    private boolean tubeISAns = false;

    /**
     * Evaluation value of the first fetched item, kept after each fetch.
     */
    private String EVALUATE;

    /**
     * The order matters: views are injected before use, the Intent extras are read before initView
     * because initView parses IS_Tea and starts the fetch that sends TYPE and ID_P, and
     * initListener must run before any recording can start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        handler = new Handler();
        // The loading state stays up until getAnswerDetails switches to content or empty.
        loading.showLoading();
        perType = getIntent().getIntExtra("ROLETYPE", 1);
        ID_P = getIntent().getStringExtra("ID_P");
        TYPE = getIntent().getStringExtra("TYPE");
        RECODE_TYPE = getIntent().getStringExtra("RECODE_TYPE");
        SOURCE_TYPE = "1";
        // The extra replaces the "1" just assigned; when the extra is absent getStringExtra
        // returns null and that is what reports send.
        SOURCE_TYPE =getIntent().getStringExtra("SOURCE_TYPE");
        IS_Tea = getIntent().getStringExtra("IS_Tea");
        IS_MINE = getIntent().getStringExtra("IS_MINE");
        initTitle();
        initView();
        initData();
        initListener();
        initImagePicker();
        initWidget();
    }

    /**
     * Hides the base activity's header and shows this screen's own toolbar title.
     */
    private void initTitle() {
        setHeadVisibility(View.GONE);
        toolbarTv.setText(getResources().getString(R.string.title_tv_27));
    }

    /**
     * Only creates tempVoiceList.
     */
    private void initData() {
        tempVoiceList = new ArrayList<>();
    }

    /**
     * Sets up input behaviour and the list, then starts the first fetch; list must be created here
     * before getAnswerDetails appends to it.
     */
    private void initView() {
        toolbarRightRLayout.setVisibility(View.GONE);
        myDisplay = getWindowManager().getDefaultDisplay();
        // INVISIBLE rather than GONE keeps the button's space in the layout when IS_Tea is "0".
        if (Integer.parseInt(IS_Tea) == 0) {
            answerDetailsKnowSBtn.setVisibility(View.INVISIBLE);
        }
        answerChat_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //根据内容 改变发送键是否显示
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
        // The adapter holds the same list instance, so later additions to list appear after
        // notifyDataSetChanged without a new adapter.
        myAdapter = new AnswerDetailsAdapter2(mContext, list, perType, imageLoader, options);
        answerDetailsRV.setAdapter(myAdapter);

        getAnswerDetails();
    }

    /**
     * Prepares voice recording: the permission item for a prompt, a 60-second cap, the ZY_AUDIO
     * cache folder as save path, the press-and-hold touch handler and the recorder callbacks that
     * drive the tip popup and upload.
     */
    private void initListener() {
        final List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音", R.drawable.permission_ic_micro_phone));
        AudioRecordManager.getInstance(this).setMaxVoiceDuration(60);//设置最大录音时长为60秒
        mAudioDir = new File(getExternalCacheDir() + "/ZY_AUDIO");
        // Creates the folder once; later recordings are saved into it and renamed inside it in
        // onFinish.
        if (!mAudioDir.exists()) {
            mAudioDir.mkdirs();
        }
        AudioRecordManager.getInstance(this).setAudioSavePath(mAudioDir.getAbsolutePath() );
        // One-element array so the anonymous callbacks can change it; it blocks a second
        // permission prompt while one is already open and is reset when the prompt finishes, is
        // denied or is granted.
        final boolean [] isFinish =new boolean[]{true};
        answerChat_voice_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without the microphone permission the touch is consumed with no recording; at
                // most one prompt is raised per open dialog thanks to isFinish.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_DENIED) {
                    if(isFinish[0]){
                        isFinish[0]=false;
                        NToast.shortToast(mContext,getResources().getString(R.string.answer_ask_question_10_tv));
                        AudioRecordManager.getInstance(AnswerDetailsTubeActivity.this).willCancelRecord();
                        HiPermission.create(mContext)
                                .permissions(permissionItems)
                                .checkMutiPermission(new PermissionCallback() {
                                    @Override
                                    public void onClose() {
                                        // Closing the permission dialog closes the whole screen.
                                        finish();
                                    }
                                    @Override
                                    public void onFinish() {
                                        isFinish[0]=true;
                                    }
                                    @Override
                                    public void onDeny(String permission, int position) {
                                        isFinish[0]=true;
                                    }
                                    @Override
                                    public void onGuarantee(String permisson, int position) {
                                        isFinish[0]=true;
                                    }
                                });
                    }
                    return true;
                }
                // Press starts recording, dragging switches between cancel and continue according
                // to isCancelled, and lift or system cancel stops and releases the recorder.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AudioRecordManager.getInstance(AnswerDetailsTubeActivity.this).startRecord();
                        answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_2_tv));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isCancelled(v, event)) {
                            answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_4_tv));
                            AudioRecordManager.getInstance(AnswerDetailsTubeActivity.this).willCancelRecord();
                        } else {
                            answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_3_tv));
                            AudioRecordManager.getInstance(AnswerDetailsTubeActivity.this).continueRecord();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // No break here: a cancelled gesture first marks the recording for cancel
                        // and then falls through to the same stop and destroy steps as a normal
                        // lift.
                        AudioRecordManager.getInstance(AnswerDetailsTubeActivity.this).willCancelRecord();
                    case MotionEvent.ACTION_UP:
                        answerChat_voice_btn.setText(getResources().getString(R.string.answer_details_2_tv));
                        AudioRecordManager.getInstance(AnswerDetailsTubeActivity.this).stopRecord();
                        AudioRecordManager.getInstance(AnswerDetailsTubeActivity.this).destroyRecord();
                        break;
                }
                // Returning false leaves the event to the Button's own touch handling as well.
                return false;
            }
        });
        // The recorder singleton calls these methods during a recording; the popup and its three
        // views live in fields here from initTipView until destroyTipView, and the tip methods
        // check mRecordWindow so calls after destroy do nothing.
        AudioRecordManager.getInstance(AnswerDetailsTubeActivity.this).setAudioRecordListener(new IAudioRecordListener() {

            private TextView mTimerTV;
            private TextView mStateTV;
            private ImageView mStateIV;

            private PopupWindow mRecordWindow;

            // The popup fills the screen but is set not touchable, so the finger held on the
            // record button keeps delivering events to it.
            @Override
            public void initTipView() {
                View view = View.inflate(AnswerDetailsTubeActivity.this, R.layout.popup_audio_wi_vo, null);
                mStateIV = (ImageView) view.findViewById(R.id.rc_audio_state_image);
                mStateTV = (TextView) view.findViewById(R.id.rc_audio_state_text);
                mTimerTV = (TextView) view.findViewById(R.id.rc_audio_timer);
                mRecordWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mRecordWindow.showAtLocation(answerChat_main_LLayout, Gravity.CENTER, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                mRecordWindow.setTouchable(false);
            }

            @Override
            public void setTimeoutTipView(int counter) {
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

            // Moves the recorded file to a timestamped name in the same folder, for example
            // ZY_AUDIO/1700000000000.amr, then hands that path and the duration in seconds to
            // postVoice.
            @Override
            public void onFinish(Uri audioPath, int duration) {
                File file = new File(audioPath.getPath());
                String toPath = getExternalCacheDir() + "/ZY_AUDIO/" + System.currentTimeMillis() + ".amr";
                file.renameTo(new File(toPath));
                postVoice(toPath,duration,audioPath.getPath());
            }

            // Maps the level to one of eight icons in steps of 5: a db of 0 to 4 gives
            // ic_volume_1, 12 gives 12 / 5 = 2 and ic_volume_3, and 35 or more falls to the
            // default ic_volume_8.
            @Override
            public void onAudioDBChanged(int db) {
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
        });
    }

    /**
     * 判断是否取消发送语音
     *
     * @param view
     * @param event
     * @return
     */
    private boolean isCancelled(View view, MotionEvent event) {

        // Cancel when the finger leaves the button sideways or rises more than 40 pixels above its
        // top; moving below the button does not cancel. With the top at y 1000, a finger at y 950
        // is above 960 and cancels, while y 970 continues.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40) {

            return true;
        }

        return false;
    }

    /**
     * Configures the shared ImagePicker singleton for one rectangular cropped image: 800 by 800
     * pixel crop frame saved at 1000 by 1000 pixels, with a camera entry in the grid.
     */
    private void initImagePicker() {
        selImageList = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new UILImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * 显示底部对话框
     *
     * @param items
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> items) {

        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, items);
        if (IS_Complaints) {
            dialog.setItemColorInPosition(getResources().getColor(R.color.app_gray_color), 1);
        }
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Event(value = {2131297836, 2131297199, 2131297837, 2131296358, 2131296357,
            2131296364, 2131296386, 2131296377}, type = View.OnClickListener.class)
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            // Swaps between voice mode (record button, no text box) and text mode, in which the
            // text box is focused and the keyboard requested.
            case R.id.answerChat_choVoice_img:
                //选择语音输入语音输入
                if (isEdit) {
                    answerChat_choVoice_img.setImageResource(R.mipmap.ic_answerchat_softinput); //切换为语音输入
                    answerChat_voice_btn.setVisibility(View.VISIBLE);//发出语音
                    answerChat_input_et.setVisibility(View.GONE);
                    isEdit = false;
                } else {
                    answerChat_choVoice_img.setImageResource(R.mipmap.ic_answerchat_voice); //切换为文字输入
                    answerChat_input_et.setVisibility(View.VISIBLE);
                    answerChat_input_et.setFocusable(true);
                    answerChat_input_et.setFocusableInTouchMode(true);
                    answerChat_input_et.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(answerChat_input_et, 0);
                    answerChat_voice_btn.setVisibility(View.GONE);
                    isEdit = true;
                }
                break;
            case R.id.answerChat_choImg_img:
                //选择图片
                List<String> items = new ArrayList<>();
                items.add("拍照");
                items.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0: //拍照
                                // The limit is what is left of maxImgCount: with 1 allowed and
                                // selImageList empty this is 1 - 0 = 1; the TAKE extra makes the
                                // grid open the camera.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(AnswerDetailsTubeActivity.this, ImageGridActivity.class);
                                intent.putExtra("TAKE", true);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                //从图库选择图片
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                // Same limit as the camera path, but the grid opens for gallery
                                // picking.
                                Intent intentFormGallery = new Intent(AnswerDetailsTubeActivity.this, ImageGridActivity.class);
                                startActivityForResult(intentFormGallery, REQUEST_CODE_SELECT);
                                break;
                            default:
                                break;
                        }
                    }
                }, items);
                break;
            // Text replies are sent as type 1 with no prepared item; postReport builds it from the
            // text box.
            case R.id.answerChat_send_btn:
                //发送内容
                postReport(1, null);
                break;
            case R.id.toolbarLeftRLayout:
                //返回
                finish();
                break;
            // Builds a dimmed popup anchored under the title view and attaches click listeners to
            // its two text views.
            case R.id.mineAskQuestionTitleRLayout:
                //点击title
                //这是弹窗的XML文件
                mCirclePop = new EasyPopup(this)
                        .setContentView(R.layout.dialog_mine_ask_question_title)
                        //弹窗之外的部分变暗
                        .setBackgroundDimEnable(true)
                        //弹窗之外的灰色部分的透明度 值越小 越透明
                        .setDimValue(0.4f)
                        //弹窗之外的灰色部分 的颜色
                        .setDimColor(getResources().getColor(R.color.tab_gray))
                        //是否允许点击PopupWindow之外的地方消失
                        .setFocusAndOutsideEnable(true)
                        .createPopup();
                //设置布局中增加View的点击事件以及设置显示方式
                mCirclePop.showAtAnchorView(view, 2, 0, 0, 35);

                TextView answerTV = (TextView) mCirclePop.getView(R.id.mineAskQuestionDialogAnswerTV);
                TextView collectionTV = (TextView) mCirclePop.getView(R.id.mineAskQuestionDialogCollectionTV);
                answerTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                collectionTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            case R.id.toolbarRightRLayout:
                if (isLoadAlready && Integer.parseInt(IS_Tea) != 1) {
                    new ArrayList<String>();
                }
                break;
            default:
                break;
        }
    }

    private File mAudioDir;

    /**
     * Images returned by the picker; postImg uploads only the first entry.
     */
    ArrayList<ImageItem> images = null;




    /**
     * A pick result with REQUEST_CODE_SELECT starts the upload of the first image; a preview
     * result with REQUEST_CODE_PREVIEW replaces selImageList with the returned images.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            Log.d("WxDemoActivity",data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS).toString());
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                postImg();
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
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
     * Stops any voice clip that is playing once the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        AudioPlayManager.getInstance().stopPlay();
    }

    /**
     * Clears the listener on the recorder singleton so its callbacks no longer reach this
     * activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        AudioRecordManager.getInstance(this).setAudioRecordListener(null);
        super.onDestroy();
    }

    /**
     * Shows the clip at once as a loading item, uploads the file, and on success stores the
     * returned URL in PIC before reporting it as type 3.
     */
    private void postVoice(final String localFileName, final int second, final String deletePath) {
        final AnswerDetailsBean.AnsList ansList = new AnswerDetailsBean.AnsList();
        ansList.setIS_PIC(2);
        ansList.setIS_VOICE(1);
        // Durations of 0 or less are shown as 1 second: a 0-second clip gives VOICE_SECOND "1" and
        // VOICE "path#1".
        ansList.setVOICE_SECOND(String.valueOf(second <= 0 ? 1 : second));
        ansList.setU_NAME(sp.getString("loginnickname", ""));
        ansList.setVOICE(localFileName + "#" + String.valueOf(second <= 0 ? 1 : second));
        ansList.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis())));
        ansList.setU_PIC(U_PIC);
        ansList.setTAG(perType);
        ansList.setP_CONTENT("");
        ansList.setShowLoading(true);
        ansList.setT_TYPE(6);
        list.add(ansList);
        myAdapter.notifyDataSetChanged();
        // Posted so the scroll runs after the new row has been laid out, reaching the real bottom.
        answerChat_scroll.post(new Runnable() {
            @Override
            public void run() {
                answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        RequestParams params = new RequestParams("http://app.tutor-service.example/live_api/xbapi/currency/upPicFile.do");
        params.addQueryStringParameter("type", "3");
        RequestParams signParams = SignUtil.getSign(params);
        // The file is added after signing, so the signature covers only the query parameters.
        signParams.addBodyParameter("file", new File(localFileName));
        signParams.setMultipart(true);
        x.http().post(signParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("RESULT_CODE") == 0) {
                        String urlPath = object.getString("RESULT_MSG");
                        // The uploaded voice URL goes into PIC, and postReport type 3 reads it
                        // back from getPIC; the two sides must stay paired.
                        ansList.setPIC(urlPath);
                        ansList.setShowLoading(false);
                        myAdapter.notifyDataSetChanged();
                        postReport(3, ansList);
                        return;
                    }
                    // A non-zero result code removes the optimistic item again, as does an
                    // unparsable response below.
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                    list.remove(ansList);
                    myAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    list.remove(ansList);
                    myAdapter.notifyDataSetChanged();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A transport error only shows the message and dismisses the load dialog.
                NToast.shortToast(mContext, httpErrorMsg(throwable));
                LoadDialog.dismiss(mContext);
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
     * Shows the first picked image from its local file, uploads it, and on success reports it as
     * type 2; images must be non-empty when this runs.
     */
    private void postImg() {
        final AnswerDetailsBean.AnsList ansList = new AnswerDetailsBean.AnsList();
        ansList.setIS_PIC(1);
        ansList.setPIC("file://" + images.get(0).path.toString());
        ansList.setU_NAME(sp.getString("loginnickname", ""));
        ansList.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis())));
        ansList.setU_PIC(U_PIC);
        ansList.setTAG(perType);
        ansList.setP_CONTENT("");
        ansList.setShowLoading(true);
        ansList.setT_TYPE(6);
        list.add(ansList);
        myAdapter.notifyDataSetChanged();
        answerChat_scroll.post(new Runnable() {
            @Override
            public void run() {
                answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        RequestParams params = new RequestParams("http://app.tutor-service.example/live_api/xbapi/currency/upPicFile.do");
        params.addQueryStringParameter("type", "3");
        RequestParams signParams = SignUtil.getSign(params);
        signParams.addBodyParameter("file", new File(images.get(0).path.toString()));
        signParams.setMultipart(true);
        x.http().post(signParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("RESULT_CODE") == 0) {
                        String urlPath = object.getString("RESULT_MSG");
                        // The uploaded image URL goes into VOICE, and postReport type 2 reads it
                        // back from getVOICE; keep both sides paired.
                        ansList.setVOICE(urlPath);
                        ansList.setShowLoading(false);
                        myAdapter.notifyDataSetChanged();
                        postReport(2, ansList); //2代表是图片
                        return;
                    }
                    // Unlike postVoice, failures here leave the local loading item in the list.
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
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


    private List<AskQuestionVoiceBean> tempVoiceList;

    /**
     * 向服务器提交数据
     *
     * @param type 1.文字回复  2.图片回复 3.语音回复
     * @param ansList
     */
    private void postReport(final int type, final AnswerDetailsBean.AnsList ansList) {
        String postContent = "";
        String picUrl = "";
        String voiceUrl = "";
        int IS_PIC = 1;
        int IS_VOICE = 2;
        switch (type) {
            case 1:
                //发送内容
                if (StringUtils.isEquals(answerChat_input_et.getText().toString().trim(), "")) {
                    answerChat_input_et.setText("");
                    NToast.shortToast(mContext, getResources().getString(R.string.answer_details_26_tv));
                    return;
                }
                postContent = answerChat_input_et.getText().toString().trim();
                answerChat_input_et.setText("");
                // Text is shown locally right away without a loading flag; only image and voice
                // items wait on an upload.
                final AnswerDetailsBean.AnsList itemList = new AnswerDetailsBean.AnsList();
                itemList.setP_CONTENT(postContent);
                itemList.setU_NAME(sp.getString("loginnickname", ""));
                itemList.setT_CREATE_DATE(new SimpleDateFormat("yy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis())));
                itemList.setU_PIC(U_PIC);
                itemList.setTAG(perType);
                itemList.setT_TYPE(6);
                list.add(itemList);
                myAdapter.notifyDataSetChanged();
                answerChat_scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                IS_PIC = 2;
                break;
            case 2:
                //发送图片
                picUrl = ansList.getVOICE() + ",";
                break;
            case 3:
                // URL, seconds and a trailing comma, for example URL "u" and 5 seconds give
                // "u#5,".
                voiceUrl = ansList.getPIC() + "#" + ansList.getVOICE_SECOND()+","; //三级分割
                IS_PIC=2;
                IS_VOICE=1;

                break;
            default:
                IS_PIC = 2;
                break;
        }

        // Every report goes as a signed GET with all fields in the query string, including the
        // subject and grade taken from the fetch and preferences.
        RequestParams params = new RequestParams("http://app.tutor-service.example/live_api/xbapi/appAnswer/answerInfo.do");
        params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
        params.addQueryStringParameter("USER_ID_A", "");
        params.addQueryStringParameter("CONTENT_P", postContent);
        params.addQueryStringParameter("IS_VOICE", String.valueOf(IS_VOICE));
        params.addQueryStringParameter("IS_PIC", String.valueOf(IS_PIC));
        params.addQueryStringParameter("VOICE_URL", voiceUrl);
        params.addQueryStringParameter("PIC_URL", picUrl);
        params.addQueryStringParameter("TYPE_T", "6");
        params.addQueryStringParameter("UP_P_ID", ID_P);
        params.addQueryStringParameter("RECODE_TYPE", RECODE_TYPE);
        params.addQueryStringParameter("SOURCE_TYPE", SOURCE_TYPE);
        params.addQueryStringParameter("SOURCE_OBJECT", "");
        params.addQueryStringParameter("GROUP_ID", "10000");
        params.addQueryStringParameter("ISDRAFT", "2");
        params.addQueryStringParameter("KM", km_id);
        params.addQueryStringParameter("NJ", sp.getString("loginNj", ""));
        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");
        RequestParams signParams = SignUtil.getSign(params);
        // Code 0 means the reply was saved; code 1 shows the server's message, refreshes and
        // closes the screen; any other code only shows an error.
        x.http().get(signParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("RESULT_CODE");
                    if (code == 0) {
                        //发送后刷新页面状态
                        if (p_stauts == 1 && perType == 1) {
                            list.clear();
                            p_stauts = 2;
                            teaIsAns = true;
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                            getAnswerDetails();
                        }
                        // While no T_TYPE 6 item has been seen, the list-refresh event is posted,
                        // so after the branch above it can be posted twice.
                        if(!tubeISAns){
                            EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                        }
                    } else if (code == 1) {
                        //返回1时提示服务端消息并关闭页面
                        EventBus.getDefault().post(new PubEvents.AnswerListRefreshEvent());
                        ToastUtils.show(mContext, object.getString("RESULT_MSG"));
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
     * Fetches the thread and appends its items to list without clearing it; callers that reload
     * clear list first so items are not duplicated.
     */
    private void getAnswerDetails() {
        RequestParams params = new RequestParams("http://app.tutor-service.example/live_api/xbapi/appAnswer/getAnswerInfo.do");
        params.addQueryStringParameter("TYPE", TYPE);
        params.addQueryStringParameter("ID_P", ID_P);
        RequestParams signParams = SignUtil.getSign(params);
        x.http().get(signParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("RESULT_CODE") == 0) {
                        Type type = new TypeToken<AnswerDetailsBean>() {
                        }.getType();
                        List<AnswerDetailsBean.AnsList> BotList = new ArrayList<>();
                        AnswerDetailsBean bean = GlobalVar.gson.fromJson(object.getString("RESULT_OBJECT"), type);
                        BotList = bean.getLIST();
                        // An empty server list shows the empty state and leaves every status field
                        // unchanged.
                        if (BotList.isEmpty()) {
                            loading.showEmpty();
                            return;
                        }
                        // Thread-wide values are read from the first item only.
                        U_PIC = sp.getString("loginPortrait", "");
                        TAG = BotList.get(0).getTAG();
                        //获取提问时候上传的km
                        km_id = BotList.get(0).getKM_ID();
                        p_stauts = Integer.parseInt(BotList.get(0).getP_STATUS());
                        //获取评价的评价数据
                        EVALUATE = BotList.get(0).getEVALUATE();
                        if (StringUtils.isEquals(BotList.get(0).getTS_COMPLAINT(), "0")) {
                            IS_Complaints = false;
                        } else {
                            IS_Complaints = true;
                        }
                        isLoadAlready = true;

                        list.addAll(BotList);
                        // Scans the whole list, including items kept from earlier, and only ever
                        // sets the flags to true.
                        for (AnswerDetailsBean.AnsList askQuestionBean : list) {
                            if (askQuestionBean.getT_TYPE() == 3) {
                                teaIsAns = true;
                            }
                            if (askQuestionBean.getT_TYPE() == 5) {
                                counselorISAns = true;
                            }
                            if (askQuestionBean.getT_TYPE() == 6) {
                                tubeISAns = true;
                            }
                        }

                        // Role 6 gets the subject initial, the asker's name and grade, and a
                        // bottom bar chosen by status: 1 hides both bars and adds a system
                        // message, 4 shows the input bar with a closing message and any evaluation
                        // icon, others show the input bar.
                        if (perType == 6) {
                            // substring(0,1) requires KM to hold at least one character.
                            answerDetailsKmTV.setText(BotList.get(0).getKM().substring(0,1));
                            answerDetailsNameTV.setText(BotList.get(0).getU_NAME() + " | " + BotList.get(0).getNJ());
                            answerDetailsKnowSBtn.setVisibility(View.GONE);
                            if (p_stauts == 1) {
                                answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                answerDetailsBottomLLayout.setVisibility(View.GONE);
                                AnswerDetailsBean.AnsList item = new AnswerDetailsBean.AnsList();            //系统消息
                                item.setIS_SYSTEM_MSG(true);
                                item.setSYSTEM_MSG(getResources().getString(R.string.answer_details_25_tv));
                                // Inserting at list.size() appends the system message after all
                                // fetched items.
                                list.add(list.size(), item);
                            } else if (p_stauts == 4) {
                                answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                answerDetailsBottomLLayout.setVisibility(View.VISIBLE);
                                answerDetailsKnowSBtn.setVisibility(View.GONE);
                                AnswerDetailsBean.AnsList item = new AnswerDetailsBean.AnsList();            //系统消息
                                item.setIS_SYSTEM_MSG(true);
                                item.setSYSTEM_MSG(getResources().getString(R.string.answer_details_22_tv));
                                list.add(list.size(), item);
                                //有评价时显示评价图标
                                if (!StringUtils.isEquals(BotList.get(0).getEVALUATE(), "")) {
                                    answerDetailsCommendImg.setVisibility(View.VISIBLE);
                                    answerDetailsAlreadyEvaluateTV.setVisibility(View.VISIBLE);
                                    if (Integer.parseInt(BotList.get(0).getEVALUATE()) == 1) {
                                        answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_one);
                                    } else if (Integer.parseInt(BotList.get(0).getEVALUATE()) == 2) {
                                        answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_two);
                                    } else if (Integer.parseInt(BotList.get(0).getEVALUATE()) == 3) {
                                        answerDetailsCommendImg.setBackgroundResource(R.mipmap.ic_comment_tree);
                                    }
                                }
                            } else {
                                answerDetailsBottomReceiveLLayout.setVisibility(View.GONE);
                                answerDetailsBottomLLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        if (list.size() == 0) {
                            loading.showEmpty();
                        } else {
                            loading.showContent();
                            myAdapter.notifyDataSetChanged();
                            // Scrolls to the newest message after layout, as in the send paths.
                            answerChat_scroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    answerChat_scroll.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        }
                        //IS_MINE为2时隐藏输入框
                        if (IS_MINE != null && IS_MINE.equals("2")) {
                            answerDetailsBottomLLayout.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    }
                } catch (JSONException e) {
                    // An unparsable response leaves the empty state shown.
                    e.printStackTrace();
                    loading.showEmpty();
                    ToastUtils.show(mContext, "网络异常，请稍后重试");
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
     * Delivered on the main thread, so the list and views can be changed directly; only an event
     * whose ans_id equals this thread's id clears and reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.AnswerDetailsRefreshEvent event) {
        if (event.ans_id == Integer.parseInt(ID_P)) {
            list.clear();
            getAnswerDetails();
        }
    }

    private void initWidget() {
    }
}
