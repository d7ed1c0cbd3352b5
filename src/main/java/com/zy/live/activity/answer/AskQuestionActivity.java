/*
 * Builds and submits a question: the user picks a subject from a list fetched from the server,
 * types up to 250 characters, and attaches at most three images and three recorded voice clips.
 * Each attachment is uploaded as soon as it is picked or recorded, and only the URL returned by
 * the server is kept. Images upload one at a time: postImg and its callback share images and
 * getPicCount, and each success moves to the next. Finished recordings go through postVoice into
 * voice, while uploaded images collect in selImageList. postReport later reads both lists,
 * together with km_id and the text, and sends them in a single request.
 */
package com.zy.live.activity.answer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.lqr.audio.AudioPlayManager;
import com.lqr.audio.AudioRecordManager;
import com.lqr.audio.IAudioRecordListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zy.live.R;
import com.zy.live.adapter.AskQuestionVoiceAdapter;
import com.zy.live.adapter.EvaluatingSpinnerAdapter;
import com.zy.live.adapter.ImagePickerAdapter;
import com.zy.live.bean.AskQuestionVoiceBean;
import com.zy.live.bean.KmBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SelectDialog;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.UILImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * @Description - 提问页面：选择科目，提交文字、图片和语音内容
 */
@ContentView(R.layout.activity_answer_ask_question)
public class AskQuestionActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, AdapterView.OnItemSelectedListener {
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * onActivityResult treats a RESULT_CODE_ITEMS result under this code as a new batch to upload.
     */
    public static final int REQUEST_CODE_SELECT = 100;  // 选择图片的请求码
    /**
     * A RESULT_CODE_BACK result under this code replaces selImageList with the list the preview
     * screen returns.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;  // 图片预览的请求码
    private static final String TAG = "AskQuestionActivity";
    @ViewInject(R.id.answerAskQuestionLLayout)
    private LinearLayout answerAskQuestionLLayout;
    @ViewInject(R.id.answerAskQuestionTakePhotoImg)
    private ImageView answerAskQuestionTakePhotoImg;
    @ViewInject(R.id.answerAskQuestionVoiceGView)
    private GridView answerAskQuestionVoiceGView;
    @ViewInject(R.id.askEditSubjectSpinner)
    private Spinner askEditSubjectSpinner;
    @ViewInject(R.id.askQuestionWriteCommentEdit)
    private EditText askQuestionWriteCommentEdit;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.askQuestionWriteCommentAddLabelTv)
    private TextView askQuestionWriteCommentAddLabelTv;
    @ViewInject(R.id.answerAskQuestionBottomBtn)
    private Button answerAskQuestionBottomBtn;
    @ViewInject(R.id.answerAskQuestiontakeVoiceButton)
    private Button mBtnVoice;
    private ImagePickerAdapter adapter;
    /**
     * The literal 3 used in the click handler, onItemClick and postImg repeats this limit, so
     * changing the cap means changing those checks as well.
     */
    private int maxImgCount = 3;   //允许选择图片最大数
    /**
     * Holds the voice clips that uploaded successfully; the voice grid adapter shares this list,
     * and postReport turns it into VOICE_URL.
     */
    private List<AskQuestionVoiceBean> voice;
    private AskQuestionVoiceAdapter voiceAdapter;
    /**
     * Folder under the external cache where recordings are saved and where onFinish moves each
     * finished clip.
     */
    private File mAudioDir;
    private String voicePath;
    private Display myDisplay;
    private Context mContent;
    private EvaluatingSpinnerAdapter evaluatingSpinnerAdapter;
    private List<KmBean> kmList;
    private List<String>  subjectList;// 科目名称列表，末项为“请选择科目”提示项
    private String delPicID = "";  // 记录被删除的原有图片ID，以逗号分隔
    /**
     * Index into images of the image being uploaded; the upload callback reads
     * images.get(getPicCount), so it must not change while a request is in flight.
     */
    private int getPicCount = 0;   // 当前上传到第几张图片
    /**
     * Subject ID sent as KM; it starts from the KM_ID extra and is replaced when a real subject is
     * chosen in the spinner. postReport refuses to submit while it is empty.
     */
    private String km_id = "";
    /**
     * When it equals "1", initWidget opens the image picker at once; nothing in this class assigns
     * it, so it stays "".
     */
    String type = "";
    /**
     * Replaced in onCreate by the SOURCE_TYPE extra, then forwarded unchanged to the submit
     * request and to the details page.
     */
    private String SOURCE_TYPE = "1";  // 来源类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View injection has to run before any of the @ViewInject fields are touched by the init
        // methods below.
        x.view().inject(this);  // 必须添加注入
        mContent = this;
        // 输入法弹出时平移界面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Must exist before initWidget hands it to ImagePickerAdapter, because the adapter and the
        // upload code then work on this same list.
        selImageList = new ArrayList<ImageItem>(); // 实例化图片数据集
        // Holds whatever the caller passed, including null if the extra is missing; it is only
        // forwarded, never checked.
        SOURCE_TYPE = getIntent().getStringExtra("SOURCE_TYPE");
        String ANSWER_IMG = getIntent().getStringExtra("ANSWER_IMG");
        // A matching subject ID makes getKMList preselect that subject and lock the spinner.
        km_id = getIntent().getStringExtra("KM_ID") ;

        // Order matters here: initView starts the subject request and sets up the voice grid,
        // initListener wires up recording, and initImagePicker configures the shared picker before
        // initWidget builds the image grid on selImageList.
        initTitle();
        initView();
        initData();
        initListener();
        initImagePicker();   // 初始化多图片选择
        initWidget();   // 初始化图片列表

        try {
            if(!StringUtils.isEquals(ANSWER_IMG, "")) {  // 传入了图片时先上传
                // ANSWER_IMG is a comma-separated list of local paths; for example "a.jpg,b.jpg"
                // gives two items, which are uploaded in order.
                String[] temp = ANSWER_IMG.split(",");
                for (String item : temp) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(item);
                    images.add(imageItem);
                }
                // 显示加载框
                LoadDialog.showNotCancle(mContext, getResources().getString(R.string.answer_ask_question_6_tv));
                recyclerView.setVisibility(View.VISIBLE);
                // getPicCount is still 0 here, so the upload chain starts with the first path.
                postImg();
            }
        } catch (Exception e) {

        }
    }

    private void initTitle() {
        mTitle.setText(getResources().getText(R.string.title_tv_22));
    }

    /**
     * Sets up the parts of the screen that are not image related: it requests the subject list,
     * attaches the character counter, and binds the voice list to its grid with a delete handler.
     */
    private void initView() {
        // 获取屏幕分辨率
        myDisplay = getWindowManager().getDefaultDisplay();
        // 初始化数据
        kmList = new ArrayList<>();
        subjectList = new ArrayList<>();
        // 获取科目数据信息
        getKMList();
        // 问问题输入框监听字数
        askQuestionWriteCommentEdit.addTextChangedListener(new EditChangedListener());
        // 语音列表设置
        voice = new ArrayList<>();
        // The adapter is given the voice list itself, so adding or removing entries followed by
        // notifyDataSetChanged is enough to refresh the grid.
        voiceAdapter = new AskQuestionVoiceAdapter(mContext, voice, true, true);
        answerAskQuestionVoiceGView.setAdapter(voiceAdapter);
        // 删除语音的点击事件
        voiceAdapter.setAskQuestionVoiceListener(new AskQuestionVoiceAdapter.AskQuestionVoiceListener() {
            @Override
            public void OnItemClick(View v, int position) {
                // Only taps on the delete icon do anything; for example, deleting one of three
                // clips leaves two, so the record button is re-enabled and gets its normal
                // background back.
                switch (v.getId()) {
                    case R.id.iv_img_del:  // 点击了删除的图标
                        voice.remove(position);
                        voiceAdapter.notifyDataSetChanged();
                        if (voice.size() < 3) {
                            mBtnVoice.setEnabled(true);
                            mBtnVoice.setBackground(getResources().getDrawable(R.mipmap.ic_ask_question_take_voice_1));
                        }
                        break;
                }
            }
        });
    }

    private void initData() {

    }

    /**
     * Prepares voice recording: the audio save folder, the hold-to-talk touch handling with its
     * permission check, and the popup that shows recording state.
     */
    private void initListener() {
        // 动态申请需要的权限
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        permissonItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音", R.drawable.permission_ic_micro_phone));

        //设置最大音频时长
        AudioRecordManager.getInstance(this).setMaxVoiceDuration(60);
        // Builds the folder path from the external cache directory; the mkdirs call below creates
        // it on first use.
        mAudioDir = new File(getExternalCacheDir() + "/ZY_AUDIO");
        //音频文件夹
        if (!mAudioDir.exists()) {
            mAudioDir.mkdirs();
        }
        //设置音频保存路径
        AudioRecordManager.getInstance(this).setAudioSavePath(mAudioDir.getAbsolutePath());
        // A one-element array lets the anonymous listeners change the flag. true means no
        // permission request is pending, and false blocks repeated requests while the dialog is
        // open.
        final boolean[] isFinish = {true};  // true-表示直接录音，false-表示申请权限中
        // 权限的验证问题
        mBtnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 验证是否有录音权限
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_DENIED) {  // 需要动态加权限，返回-1对应该权限拒绝（true），该权限存在返回0（false）
                    if (isFinish[0]) {
                        isFinish[0] = false;  // 表示申请权限中，不给其他录音操作机会
                        NToast.shortToast(mContext, getResources().getString(R.string.answer_ask_question_10_tv));
                        AudioRecordManager.getInstance(AskQuestionActivity.this).willCancelRecord();
                        HiPermission.create(mContext).permissions(permissonItems)
                                .checkMutiPermission(new PermissionCallback() {

                                    @Override
                                    public void onClose() {
                                        finish();  // 关闭当前页面
                                    }

                                    @Override
                                    public void onFinish() {
                                        isFinish[0] = true;
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                        Log.i("AskQuestionActivity", "onDeny");
                                        isFinish[0] = true;
                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        Log.i("AskQuestionActivity", "onGuarantee");
                                        isFinish[0] = true;
                                    }
                                });
                    }
                    // Consuming the event here means no recording starts while the permission is
                    // missing.
                    return true;
                } else {
                    // Press starts recording and moving checks whether the finger left the cancel
                    // zone. Lift stops and releases the recorder, and the recorder's listener then
                    // reports the result through onFinish.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            AudioRecordManager.getInstance(AskQuestionActivity.this).startRecord();
                            break;
                        // No break here: a cancelled gesture marks the recording as cancelled and
                        // then falls through to the same stop and destroy steps as a lift.
                        case MotionEvent.ACTION_CANCEL:
                            AudioRecordManager.getInstance(AskQuestionActivity.this).willCancelRecord();
                        case MotionEvent.ACTION_UP:
                            AudioRecordManager.getInstance(AskQuestionActivity.this).stopRecord();
                            AudioRecordManager.getInstance(AskQuestionActivity.this).destroyRecord();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (isCancelled(view, event)) {
                                AudioRecordManager.getInstance(AskQuestionActivity.this).willCancelRecord();
                            } else {
                                AudioRecordManager.getInstance(AskQuestionActivity.this).continueRecord();
                            }
                            break;
                    }
                    // Returning false lets the button go on handling the touch normally.
                    return false;
                }
            }
        });

        // The recorder calls these methods to draw its popup, and it reports each finished file
        // through onFinish.
        AudioRecordManager.getInstance(this).setAudioRecordListener(new IAudioRecordListener() {

            // The popup views exist only between initTipView and destroyTipView; the tip methods
            // check mRecordWindow for null so that late calls do nothing.
            private PopupWindow mRecordWindow;
            private ImageView mStateIV;
            private TextView mStateTV;
            private TextView mTimerTV;

            @Override
            public void initTipView() {
                View view = View.inflate(AskQuestionActivity.this, R.layout.popup_audio_wi_vo, null);
                mStateIV = (ImageView) view.findViewById(R.id.rc_audio_state_image);
                mStateTV = (TextView) view.findViewById(R.id.rc_audio_state_text);
                mTimerTV = (TextView) view.findViewById(R.id.rc_audio_timer);
                // -1 is MATCH_PARENT, so the popup covers the whole window and is centred on the
                // root layout.
                mRecordWindow = new PopupWindow(view, -1, -1);
                mRecordWindow.showAtLocation(answerAskQuestionLLayout, Gravity.CENTER, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                // A non-touchable popup passes touches to the window behind it, so the finger
                // keeps reaching the record button while the popup is shown.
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
                // Dropping the references after dismissing is what makes the null checks in the
                // other tip methods skip work once the popup is gone.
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

            @Override
            public void onFinish(Uri audioPath, int duration) {
                File file = new File(audioPath.getPath());
                String newFile = getExternalCacheDir() + "/ZY_AUDIO/" + System.currentTimeMillis() + ".amr";
                file.renameTo(new File(newFile));
                postVoice(newFile, duration, "");
            }

            @Override
            public void onAudioDBChanged(int db) {
                // Picks one of eight level icons in steps of 5: db 3 gives bucket 0 and the first
                // icon, db 12 gives bucket 2 and the third icon, and anything from 35 up falls to
                // default and the last icon.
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

    // 手指移出按钮区域（或上移超过40像素）时视为取消录音
    private boolean isCancelled(View view, MotionEvent event) {

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    /*
     * 图片显示的控件初始化方法
     */
    private void initWidget() {
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, false, imageLoader,options, true);
        // The cast requires mContext to be this activity, which implements the adapter's click
        // interface.
        adapter.setOnItemClickListener((ImagePickerAdapter.OnRecyclerViewItemClickListener) mContext);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        if(type.equals("1")){
            // Limits this pick to the free slots; for example, one uploaded image leaves 2.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());//设置当前可选的图片数量
            startActivityForResult(new Intent(AskQuestionActivity.this, ImageGridActivity.class), REQUEST_CODE_SELECT);
        }

    }

    /**
     * Configures the shared picker singleton once. Later picks only change the selection limit
     * before opening the picker.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new UILImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                   //显示拍照按钮
        imagePicker.setCrop(true);                        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);               //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                     //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                     //保存文件的高度。单位像素
    }

    //添加图片时的弹出框
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Event(value = {R.id.toolbarLeftRLayout, R.id.answerAskQuestionBottomBtn,R.id.answerAskQuestionTakePhotoImg})
    private void onViewClickListener(View v) {
        // Hides the keyboard first, whichever button was tapped.
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.answerAskQuestionBottomBtn:  //底部btn的事件
                // Disabling the button blocks a second submit. postReport re-enables it when
                // validation fails or the request fails.
                answerAskQuestionBottomBtn.setEnabled(false);
                postReport();
                break;
            case R.id.toolbarLeftRLayout:
                // 返回
                finish();
                break;
            case R.id.answerAskQuestionTakePhotoImg:
                // 限制添加图片
                if (selImageList.size() >= 3) {
                    NToast.shortToast(mContext, "最多选择3张图片");
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    List<String> names = new ArrayList<String>();
                    names.add("拍照");
                    names.add("相册");
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The two entries open the same picker with the limit set to the
                            // remaining slots; the camera entry differs only by the TAKE extra.
                            switch (position) {
                                case 0: // 拍照
                                    //打开选择,本次允许选择的数量
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());//设置当前可选的图片数量
                                    Intent intent = new Intent(AskQuestionActivity.this, ImageGridActivity.class);
                                    intent.putExtra("TAKE", true);
                                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    break;
                                case 1: // 相册
                                    //打开选择,本次允许选择的数量
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());//设置当前可选的图片数量
                                    Intent intentPhoto = new Intent(AskQuestionActivity.this, ImageGridActivity.class);
                                    startActivityForResult(intentPhoto, REQUEST_CODE_SELECT);
                                    break;
                            }

                        }
                    }, names);
                }

                break;
        }
    }

    // 获取年级下的科目列表
    private void getKMList() {
        String requestURL = "http://app.live-answer.example/live_api/xbapi/appHome/kmList.do";
        RequestParams params = new RequestParams(requestURL);
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));
        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    // RESULT_CODE 1 only shows a toast; any code other than 0 or 1 is silently
                    // ignored.
                    if (resultCode == 1) {  // 服务器端的异常
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    } else if (resultCode == 0) {
                        Type type = new TypeToken<List<KmBean>>() {
                        }.getType();
                        kmList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        // 有科目列表之后，再添加科目下拉列表
                        int index = 0;
                        int whichKm = 0;
                        boolean ifHasKm = false;
                        // Appends every subject name and then the prompt after the last one. For
                        // example, [Math, Chinese, English] with KM_ID matching Chinese gives
                        // whichKm=1 and subjectList=[Math, Chinese, English, prompt]. If IDs
                        // repeat, the last match wins.
                        for (KmBean item : kmList) {
                            index++;
                            if(StringUtils.isEquals(item.getKM_ID(), getIntent().getStringExtra("KM_ID"))) {
                                whichKm = index -1;
                                ifHasKm = true;
                            }
                            subjectList.add(item.getKM_NAME());
                            if(index == kmList.size() && index == kmList.size()) {
                                subjectList.add("请选择科目");
                            }
                        }
                        // 下拉列表
                        if (kmList.size() > 0) {
                            evaluatingSpinnerAdapter = new EvaluatingSpinnerAdapter(mContext, android.R.layout.simple_spinner_item, subjectList);
                            evaluatingSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // 设置选择监听器
                            askEditSubjectSpinner.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) mContext);
                            // 设置适配器
                            askEditSubjectSpinner.setAdapter(evaluatingSpinnerAdapter);
                            // 默认选中提示项
                            askEditSubjectSpinner.setSelection(subjectList.size() -1, true);
                            if(ifHasKm) {
                                // 选中传入的科目并锁定
                                askEditSubjectSpinner.setSelection(whichKm, true);
                                askEditSubjectSpinner.setEnabled(false);
                            }
                        }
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
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.askEditSubjectSpinner:  // 科目选择会获取科目ID
                if(position < subjectList.size() - 1) {  // 最后一项是添加的“请选择科目”提示项
                    km_id = kmList.get(position).getKM_ID();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /*
     *  图片选择时的接口回调方法
     */
    @Override
    public void onItemClick(View view, int position) {
        if (view.getId() == R.id.iv_img_del) {  // 点击了删除图片的图标
            ImageItem imgeItem = selImageList.get(position);
            // 名称与路径相同时记录该图片ID
            if(StringUtils.isEquals(imgeItem.getName(), imgeItem.getPath())) {
                delPicID += imgeItem.getPicid() + ",";
            }

            selImageList.remove(position);  // 同时删除原始列表和返回值列表中的内容
            adapter.removeImages(position);
            if (selImageList.size() < 3) {
                answerAskQuestionTakePhotoImg.setEnabled(true);
                answerAskQuestionTakePhotoImg.setBackground(getResources().getDrawable(R.mipmap.ic_ask_question_take_photo_1));
            }
        } else {  // 点击了整个图片项，则预览所有图片
            //打开预览
            LogUtil.d(selImageList.get(position).getName());
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION,position);
            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
            intentPreview.putExtra("extra_is_show_del",false);
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * Holds the batch currently being uploaded; the picker result, the preview result or the
     * ANSWER_IMG extra replaces it.
     */
    ArrayList<ImageItem> images = new ArrayList<>();

    /**
     * Contains only images that uploaded successfully. Each item's name holds the server URL,
     * which postReport joins into PIC_URL.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    /*
     * 选择图片或预览图片后的回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            Log.d("WxDemoActivity", data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS).toString());
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // 获取选择的图片，但是只返回了本次选择的图片
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                getPicCount = 0;
                // 显示加载框
                LoadDialog.showNotCancle(mContext, getResources().getString(R.string.answer_ask_question_6_tv));
                postImg();
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if(images != null){
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops any voice clip that is still playing once the screen is no longer visible.
        AudioPlayManager.getInstance().stopPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * 上传图片，逐张顺序上传
     */
    private void postImg() {
        int count = images.size();  // 多张图片上传
        if (getPicCount < count) {
            ImageItem imageItem = images.get(getPicCount);
            String requestURL = "http://app.live-answer.example/live_api/xbapi/currency/upPicFile.do";
            RequestParams params = new RequestParams(requestURL);
            params.addQueryStringParameter("type", "3");
            params = SignUtil.getSign(params);
            params.addBodyParameter("file", new File(imageItem.path.toString()));
            /**
             * 一定要设置这项，true为multipart/form-data提交数据,用于上传文件
             */
            params.setMultipart(true);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int resultCode = jsonObject.getInt("RESULT_CODE");
                        if (resultCode == 0) { // 说明网络没有问题，结果也是正常的
                            String imgPath = jsonObject.getString("RESULT_MSG");
                            //更新数据
                            images.get(getPicCount).setName(imgPath);  // 设置图片显示地址
                            selImageList.add(images.get(getPicCount));
                            adapter.setImages(selImageList);
                            // 当达到限制值后，设置添加图片按钮不可用
                            if(selImageList.size() >= 3) {
                                answerAskQuestionTakePhotoImg.setEnabled(false);
                                answerAskQuestionTakePhotoImg.setBackground(getResources().getDrawable(R.mipmap.ic_ask_question_take_photo_2));
                            }
                            getPicCount += 1;
                            postImg();
                            if (getPicCount == images.size()) {
                                LoadDialog.dismiss(mContext);
                            }
                        } else {
                            ToastUtils.show(mContext, "网络异常，请稍后重试");
                            LoadDialog.dismiss(mContext);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoadDialog.dismiss(mContext);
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
                    LoadDialog.dismiss(mContext);
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * 上传语音文件
     */
    private void postVoice(String newFile, int duration, String id) {
        String requestURL = "http://app.live-answer.example/live_api/xbapi/currency/upPicFile.do";
        RequestParams params = new RequestParams(requestURL);
        params.addQueryStringParameter("type", "3");
        params = SignUtil.getSign(params);
        params.addBodyParameter("file", new File(newFile));
        params.setMultipart(true);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if (resultCode == 0) { // 说明网络没有问题，结果也是正常的
                        String voiceUrl = jsonObject.getString("RESULT_MSG");
                        AskQuestionVoiceBean ask = new AskQuestionVoiceBean();
                        // A duration of 0 or less is stored as 1; for example, duration 0 is shown
                        // and sent as "1".
                        ask.setSecond(String.valueOf(duration > 0 ? duration : 1));
                        ask.setPath(voiceUrl);
                        ask.setNewPath(newFile);
                        ask.setPlayed(false);
                        voice.add(ask);
                        voiceAdapter.notifyDataSetChanged();
                        // 当列表个数达到3的时候，禁用录音按钮
                        if(voice.size() >= 3) {
                            mBtnVoice.setEnabled(false);
                            mBtnVoice.setBackground(getResources().getDrawable(R.mipmap.ic_ask_question_take_voice_2));
                        }
                        LoadDialog.dismiss(mContext);
                    } else {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        LoadDialog.dismiss(mContext);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadDialog.dismiss(mContext);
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

    // 提交问题内容
    private void postReport() {
        String VOICE_URL = "";
        String PIC_URL = "";
        int IS_VOICE = 2;
        int IS_PIC = 2;
        // 处理语音内容
        if (voice.size() > 0) {
            // Each clip becomes "url#seconds," so two clips give "u1#5,u2#12,", with a trailing
            // comma. IS_VOICE and IS_PIC are 1 when there is content and 2 when there is none.
            IS_VOICE = 1;
            for (AskQuestionVoiceBean ask : voice) {
                VOICE_URL += ask.getPath() + "#" + ask.getSecond() + ",";
            }
        }
        // 处理图片内容
        if (selImageList.size() > 0) {
            IS_PIC = 1;
            for (ImageItem item : selImageList) {
                PIC_URL += item.getName() + ",";
            }
        }
        // 判断问题提交的合法性 1判断是否选择科目 2 判断是否提交了文字 语音 图片的内容
        if (StringUtils.isEmpty(km_id)) {  // 1科目没选择
            NToast.shortToast(mContext, getResources().getString(R.string.answer_ask_question_8_tv));
            answerAskQuestionBottomBtn.setEnabled(true);
        } else { // 2 其中有一项内容需要完善
            // Text made only of whitespace counts as empty; the field is then cleared so the
            // blanks disappear.
            if(voice.size() == 0 &&  selImageList.size() == 0
                    && StringUtils.isEquals(askQuestionWriteCommentEdit.getText().toString().trim(), "")) {
                NToast.shortToast(mContext, getResources().getString(R.string.answer_ask_question_9_tv));
                askQuestionWriteCommentEdit.setText("");  // 清空原有的空白格
                answerAskQuestionBottomBtn.setEnabled(true);
            } else {
                String requestURL = "http://app.live-answer.example/live_api/xbapi/appAnswer/answerInfo.do";
                RequestParams params = new RequestParams(requestURL);
                params.addQueryStringParameter("USER_ID_T", sp.getString("loginid", ""));
                params.addQueryStringParameter("USER_ID_A", "");
                params.addQueryStringParameter("CONTENT_P", PubTools.replaceBlank(askQuestionWriteCommentEdit.getText().toString().trim()));
                params.addQueryStringParameter("IS_VOICE", String.valueOf(IS_VOICE));  // 是否有语音内容
                params.addQueryStringParameter("IS_PIC", String.valueOf(IS_PIC));  // 是否有图片内容
                params.addQueryStringParameter("VOICE_URL", VOICE_URL);  // 语音内容
                params.addQueryStringParameter("PIC_URL", PIC_URL);   // 图片内容
                params.addQueryStringParameter("TYPE_T", "1");
                params.addQueryStringParameter("UP_P_ID", "");
                params.addQueryStringParameter("RECODE_TYPE", "3");
                params.addQueryStringParameter("SOURCE_TYPE", SOURCE_TYPE);
                params.addQueryStringParameter("SOURCE_OBJECT", "");
                params.addQueryStringParameter("GROUP_ID", "10000");
                params.addQueryStringParameter("ISDRAFT", "2");
                params.addQueryStringParameter("KM", km_id);
                params.addQueryStringParameter("NJ", sp.getString("loginNj", ""));  // 年级
                params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");
                params = SignUtil.getSign(params);
                params.setMultipart(true);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int resultCode = jsonObject.getInt("RESULT_CODE");
                            if (resultCode == 0) {
                                String RESULT_MSG = jsonObject.getString("RESULT_MSG");
                                // RESULT_OBJECT carries the new question's ID, which the details
                                // page receives as ID_P.
                                String RESULT_OBJECT = jsonObject.getString("RESULT_OBJECT");
                                // 跳转到问题详情界面
                                startActivity(new Intent(mContext, AnswerDetailsActivity.class)
                                        .putExtra("ID_P", RESULT_OBJECT) // 这里是ID_P，所有传的是RESULT_OBJECT
                                        .putExtra("TYPE", "1")
                                        .putExtra("RECODE_TYPE", "3")
                                        .putExtra("SOURCE_TYPE", SOURCE_TYPE)
                                        .putExtra("ROLETYPE", 2)
                                        .putExtra("IS_Tea", "0")
                                        .putExtra("IS_MINE", "1"));
                                NToast.shortToast(mContext, RESULT_MSG);
                                finish();
                            } else {
                                ToastUtils.show(mContext, "网络异常，请稍后重试");
                                // Every failure path re-enables the submit button so the user can
                                // try again.
                                answerAskQuestionBottomBtn.setEnabled(true);
                                LoadDialog.dismiss(mContext);
                            }
                        } catch (JSONException e) {
                            answerAskQuestionBottomBtn.setEnabled(true);
                            e.printStackTrace();
                            // 异常的话，关闭加载框显示
                            LoadDialog.dismiss(mContext);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        answerAskQuestionBottomBtn.setEnabled(true);
                        NToast.shortToast(mContext, httpErrorMsg(ex));
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        answerAskQuestionBottomBtn.setEnabled(true);
                        NToast.shortToast(mContext, "cancelled");
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        }
    }

    /**
     * 控制文字输入的监听事件
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the current length over the limit; for example, 12 characters gives "12/250".
            askQuestionWriteCommentAddLabelTv.setText(s.length() + "/" + "250");
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = askQuestionWriteCommentEdit.getSelectionStart();
            editEnd = askQuestionWriteCommentEdit.getSelectionEnd();

            // When the text goes past 250, the character just before the cursor is removed. For
            // example, typing a 251st character at the end puts the cursor at 251, delete(250,
            // 251) removes it, and the cursor is moved to the end.
            if (temp.length() > 250) {
                s.delete(editStart - 1, editEnd);
                askQuestionWriteCommentEdit.setText(s);
                askQuestionWriteCommentEdit.setSelection(s.length() );
            }


        }

    }

}
