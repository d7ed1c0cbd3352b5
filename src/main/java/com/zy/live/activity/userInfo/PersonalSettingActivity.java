/*
 * Shows and edits the signed-in user's profile: avatar, nickname, school, grade, real name,
 * gender, birthday and address. On creation it reads the login id from the "config" preferences,
 * fetches the profile and the grade list over HTTP, and fills the row text views. Each row's click
 * opens a picker or input dialog, and the dialog's callback updates that row's text and calls
 * updateUserData with only that field filled. The avatar first passes through the image picker and
 * the postImg upload, and the path the upload returns becomes the PIC field. After a successful
 * update, nickname, avatar and grade changes are written back to preferences and announced on
 * EventBus so other screens can refresh.
 */
package com.zy.live.activity.userInfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import chihane.jdaddressselector.OnAddressSelectedListener;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zy.live.R;
import com.zy.live.bean.NjBean;
import com.zy.live.bean.UserInfoBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SelectDialog;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.UILImageLoader;
import com.zy.live.view.BottomDialog;
import com.zy.live.view.PersonalSettingDialog;
import com.zy.live.view.SettingsNjDialog;
import com.zy.live.widget.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 个人设置
 */

@ContentView(R.layout.activity_user_personal_setting)
public class PersonalSettingActivity extends BaseActivity implements OnDateSetListener, OnAddressSelectedListener {

    /**
     * Row value views, bound by xUtils injection in onCreate; each is filled from the fetched
     * profile and then rewritten by its own edit callback.
     */
    @ViewInject(R.id.personalSettingAvatorImg)
    private CircleImageView personalSettingAvatorImg;
    @ViewInject(R.id.personalSettingStuNickNameTV)
    private TextView personalSettingStuNickNameTV;
    @ViewInject(R.id.personalSettingStuSchoolTV)
    private TextView personalSettingStuSchoolTV;
    @ViewInject(R.id.personalSettingStuGradeTV)
    private TextView personalSettingStuGradeTV;
    @ViewInject(R.id.personalSettingStuNameTV)
    private TextView personalSettingStuNameTV;
    @ViewInject(R.id.personalSettingStuGenderTV)
    private TextView personalSettingStuGenderTV;
    @ViewInject(R.id.personalSettingStuBirthdayTV)
    private TextView personalSettingStuBirthdayTV;
    @ViewInject(R.id.personalSettingStuAddressTV)
    private TextView personalSettingStuAddressTV;

    /**
     * Default display of the window, handed to every PersonalSettingDialog and SettingsNjDialog
     * this screen opens.
     */
    private Display myDisplay;
    /**
     * The activity itself; the school dialog casts it to OnAddressSelectedListener so that picks
     * land in onAddressSelected.
     */
    private Context mContext;

    private SharedPreferences sp;
    /**
     * Profile from getPersonalData; it stays null until that request succeeds, which is why the
     * birthday click checks it for null before reading it.
     */
    private UserInfoBean userInfoBean;
    /**
     * School dialog kept in a field so that onAddressSelected can dismiss it after a pick.
     */
    private BottomDialog dialog;

    /**
     * Editor over the config preferences; updateUserData's success callback stages values on it
     * and calls apply once at the end.
     */
    private SharedPreferences.Editor editor;

    /**
     * Applied to the image picker both at setup and again on every avatar click, so a single image
     * comes back.
     */
    private int maxImgCount = 1;               //允许选择图片最大数

    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request code for the image grid; onActivityResult acts only on results that carry this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Birthday picker, rebuilt on each birthday-row click; the chosen date arrives in onDateSet
     * through setCallBack(this).
     */
    private TimePickerDialog mDialogYearMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and the @Event click handler, so it must run before any
        // view field is used.
        x.view().inject(this);
        mContext = this;
        // Preferences must be ready before initData, because both profile requests and every
        // update read the login id from them.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();

        initTitle();
        initView();
        initData();
        initImagePicker();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle(getResources().getString(R.string.title_user_personal_setting));
    }


    private void initView() {
        this.myDisplay = this.getWindowManager().getDefaultDisplay();
    }

    /**
     * 加载个人信息和年级列表
     */
    private void initData() {
        getPersonalData();
        getNjList();
    }


    /*各种单击事件*/
    @Event(value = {
            R.id.personalSettingSNameRLayout,
            R.id.personalSettingSCRLayout,
            R.id.personalSettingGradeRLayout,
            R.id.personalSettingSexRLayout,
            R.id.personalSettingAvatorRLayout,
            R.id.personalSettingAddressRLayout,
            R.id.personalSettingBirthdayRLayout,
            R.id.personalSettingNCRLayout,
    })
    private void onViewClickListener(View view) {
        this.hideSoftInputView();
        switch (view.getId()) {
            case R.id.personalSettingSCRLayout:
                {
                    //选择学校
                    dialog = new BottomDialog(mContext);
                    // The activity implements the listener, so the chosen street reaches
                    // onAddressSelected, which sends it as the school and dismisses this dialog.
                    dialog.setOnAddressSelectedListener((OnAddressSelectedListener) mContext);
                    dialog.show();
                }
                break;
            case R.id.personalSettingAvatorRLayout:
                {
                    List<String> list = new ArrayList<>();
                    list.add("拍照");
                    list.add("相册");
                    // The list order decides the action: position 0 opens the camera directly
                    // through the TAKE extra, position 1 opens the gallery grid; both return
                    // through onActivityResult with REQUEST_CODE_SELECT.
                    showDialog(new SelectDialog.SelectDialogListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                                case 0:
                                    //拍照
                                    // 点击选择图像按钮，跳转至图像选择画面
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                    Intent intent = new Intent(mContext, ImageGridActivity.class);
                                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                                    break;
                                case 1:
                                    //相册
                                    // 点击选择图像按钮，跳转至图像选择画面
                                    ImagePicker.getInstance().setSelectLimit(maxImgCount);
                                    Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                                    startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                    break;
                            }
                        }
                    }, list);
                }
                break;
            case R.id.personalSettingAddressRLayout:
                // Prefills the dialog with the current address text; an empty submission is
                // ignored, otherwise the text goes out as ADDR, the sixth argument of
                // updateUserData.
                PersonalSettingDialog.newInstance(mContext, "请输入地址", personalSettingStuAddressTV
                                .getText().toString(), 10, this.myDisplay)
                        .OnSetBtnClickListener(new PersonalSettingDialog.OnSetBtnClickListener() {
                            @Override
                            public void OnClickPersonalStting(View view, String editContent) {
                                if (!editContent.equals("")) {
                                    personalSettingStuAddressTV.setText(editContent);
                                    updateUserData("", "", "", "", "", editContent, "", "");
                                }
                            }
                        }).show();
                break;
            case R.id.personalSettingBirthdayRLayout:
                {
                    // 时间、日期选择
                    long birthday = System.currentTimeMillis();
                    try {
                        // The stored birth date picks the parser, while the text that gets parsed
                        // is read from the birthday view. A year-month value such as "2015-07"
                        // uses pattern 1, "yyyy-MM", and gives midnight on July 1. A full date
                        // such as "2010-2-28", with a 19xx or 20xx year and a valid day (Feb 29
                        // only in leap years), uses "yyyy-MM-dd". Anything else, or an empty
                        // value, keeps the current time.
                        birthday = userInfoBean == null || TextUtils.isEmpty(userInfoBean.getBRITHDATE()) ? System.currentTimeMillis() :
                                userInfoBean.getBRITHDATE().matches("[12]\\d{3}[\\/|\\-](0[1-9]|1[0-2])") ?
                                        getLongDataFromString(1, personalSettingStuBirthdayTV.getText().toString()) :
                                        userInfoBean.getBRITHDATE().matches("((((19|20)\\d{2})-(0?(1|[3-9])|1[012])-(0?[1-9]|[12]\\d|30))|(((19|20)\\d{2})-(0?[13578]|1[02])-31)|(((19|20)\\d{2})-0?2-(0?[1-9]|1\\d|2[0-8]))|((((19|20)([13579][26]|[2468][048]|0[48]))|(2000))-0?2-29))$")
                                                ? getLongDataFromString(2, personalSettingStuBirthdayTV.getText().toString()) : System.currentTimeMillis();
                    } catch (Exception e) {
                    }
                    try {
                        // Picker range runs from midnight of 1970-01-01 in local time up to three
                        // years before now, and it opens on the birthday computed above; a build
                        // or show failure is swallowed and no dialog appears.
                        mDialogYearMonth = new TimePickerDialog.Builder()
                                .setType(Type.YEAR_MONTH_DAY)
                                .setTitleStringId("设置生日")
                                .setMinMillseconds(getLongDataFromString(2, "1970-1-1"))
                                // 最晚可选三年前
                                .setMaxMillseconds(System.currentTimeMillis() - 94608000000L)
                                .setCurrentMillseconds(birthday)
                                .setThemeColor(getResources().getColor(R.color.app_orange_color))
                                .setCallBack(this)
                                .setWheelItemTextSize(14)
                                .build();
                        mDialogYearMonth.show(getSupportFragmentManager(), "year_month_day");
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.personalSettingNCRLayout:{
                // Same input flow as the address row; a non-empty nickname goes out as NC, the
                // second argument, and on success is also stored as loginnickname.
                PersonalSettingDialog.newInstance(mContext, "请输入昵称", personalSettingStuNickNameTV
                        .getText().toString(), 8, this.myDisplay)
                        .OnSetBtnClickListener(new PersonalSettingDialog.OnSetBtnClickListener() {
                            @Override
                            public void OnClickPersonalStting(View view, String editContent) {
                                if (!editContent.equals("")) {
                                    personalSettingStuNickNameTV.setText(editContent);
                                    updateUserData("", editContent, "", "", "", "", "", "");
                                }
                            }
                        }).show();
            }
            break;

            case R.id.personalSettingSNameRLayout:
                // A non-empty real name goes out as SNAME, the eighth and last argument of
                // updateUserData.
                PersonalSettingDialog.newInstance(mContext, "请输入姓名", personalSettingStuNameTV
                                .getText().toString(), 4, this.myDisplay)
                        .OnSetBtnClickListener(new PersonalSettingDialog.OnSetBtnClickListener() {
                            @Override
                            public void OnClickPersonalStting(View view, String editContent) {
                                if (!editContent.equals("")) {
                                    personalSettingStuNameTV.setText(editContent);
                                    updateUserData("", "", "", "", "", "", "", editContent);
                                }
                            }
                        }).show();
                break;
            case R.id.personalSettingSexRLayout: {
                // 性别选择框
                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                // The list index maps to the gender code sent as SEX: position 0 shows
                // user_personal_setting_1 and sends "1", position 1 shows user_personal_setting_2
                // and sends "2"; getPersonalData reads the same codes back.
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                personalSettingStuGenderTV.setText(getResources().getString(R.string.user_personal_setting_1));
                                updateUserData("", "", "", "", "1", "", "", "");
                                break;
                            case 1:
                                personalSettingStuGenderTV.setText(getResources().getString(R.string.user_personal_setting_2));
                                updateUserData("", "", "", "", "2", "", "", "");
                                break;
                            default:
                                break;
                        }
                    }
                }, list);
            } break;
            case R.id.personalSettingGradeRLayout:
                {
                    // 年级选择
                    SettingsNjDialog.newInstance(mContext, this.njBeans, this.myDisplay).setSettingNjButtonClickedListener(new SettingsNjDialog.OnSettingNjButtonClickedListener() {
                        @Override
                        public void onSettingNjButtonClicked(NjBean njBean) {
                            // The grade name must be stored in the field before updateUserData
                            // runs, because that method's success callback reads nj_name to save
                            // and broadcast it.
                            nj_id = njBean.getNJ_ID();
                            nj_name = njBean.getNJ_NAME();
                            personalSettingStuGradeTV.setText(njBean.getNJ_NAME());
                            updateUserData(nj_id,"","","","","","","");
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked time is formatted once, and that same "yyyy-MM-dd" text is both shown and
        // sent as BRITHDATE, so a later fetch of it takes the full-date branch of the birthday
        // click.
        String text = getDateToString(millseconds);
        this.personalSettingStuBirthdayTV.setText(text);
        updateUserData("", "", "", "", "", "", text, "");
    }

    /**
     * Formats in the device's default time zone; for example, local midnight of 28 Feb 2010 in
     * milliseconds gives "2010-02-28".
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * Type 1 parses "yyyy-MM" and every other type parses "yyyy-MM-dd", both in local time.
     * Single-digit fields are accepted, so "1970-1-1" gives local midnight of January 1, 1970.
     * Text that does not fit the pattern throws ParseException to the caller.
     */
    public long getLongDataFromString(int type, String string) throws ParseException {
        long lCurrentTime;
        SimpleDateFormat sf = null;
        switch (type) {
            case 1:
                sf = new SimpleDateFormat("yyyy-MM");
                break;
            default:
                sf = new SimpleDateFormat("yyyy-MM-dd");
                break;
        }
        Date date = sf.parse(string);
        lCurrentTime = date.getTime();
        return lCurrentTime;
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // Without a street level there is nothing to save, so the method returns early and leaves
        // the dialog open.
        if (street == null) {
            return;
        }
        // The id of the deepest level picked, the street, is sent as XX_ID, the fourth argument,
        // and its name is shown as the school.
        int school_id = street.id;
        this.personalSettingStuSchoolTV.setText(street.name);
        updateUserData("", "", "",
                String.valueOf(school_id), "", "",
                "", "");
        dialog.dismiss();
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // Configures the shared ImagePicker instance for a single image with a camera button and a
        // circular crop, saved as a rectangle.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);       //选择单张图片
        imagePicker.setImageLoader(new UILImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);  //允许裁剪
        imagePicker.setSaveRectangle(true);  //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        // The crop frame is 800×800 px on screen, and the saved output is scaled to 1000×1000 px.
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }


    ArrayList<ImageItem> images = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code counts; a cancelled or unrelated result falls through
        // without touching images.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            Log.d("WxDemoActivity", data.getSerializableExtra("extra_result_items").toString());
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images.clear();
                // Replaces the list with the picker's result; postImg reads only its first item.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The non-cancellable loading dialog stays up until a postImg callback dismisses
                // it.
                LoadDialog.showNotCancle(mContext, getResources().getString(R.string.user_personal_setting_5));
                postImg(); //图片提交
            }
        }
    }

    /**
     * Same construction and finishing check as showDialog.
     */
    private SelectDialog showDialogCancle(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Builds a SelectDialog listing names in order, so the listener's position equals the list
     * index; it is shown only while the activity is not finishing, though it is returned either
     * way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 获取用户个人信息
     */
    private void getPersonalData() {
        // Queries the profile by the stored login id and role type, with an empty string standing
        // in when either key is missing.
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/appUserinfo/PersonalData.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("ROLE_TYPE", sp.getString("loginTag", ""));

        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    // Only result code 0 fills the views; any other code leaves the rows
                    // unchanged, with no message to the user.
                    if (resultCode == 0) {
                        java.lang.reflect.Type listType = new TypeToken<UserInfoBean>() {
                        }.getType();
                        // The parsed profile is kept in userInfoBean so that the birthday click
                        // can read the stored date later.
                        userInfoBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), listType);
                        // An empty avatar URL shows the bundled default image instead of loading a
                        // remote one.
                        if (!userInfoBean.getPIC().equals("")) {
                            imageLoader.displayImage(userInfoBean.getPIC(),
                                    personalSettingAvatorImg, options);
                        } else {
                            personalSettingAvatorImg.setImageResource(R.mipmap.ic_default_avater);
                        }
                        personalSettingStuNickNameTV.setText(userInfoBean.getNC());

                        if (!userInfoBean.getXX_NAME().equals("")) {
                            personalSettingStuSchoolTV.setText(userInfoBean.getXX_NAME());
                        } else {
                            personalSettingStuSchoolTV.setText(getResources().getString(R.string.user_personal_setting_not_filled));
                        }

                        personalSettingStuGradeTV.setText(userInfoBean.getNJ_NAME());
                        if (!userInfoBean.getSNAME().equals("")) {
                            personalSettingStuNameTV.setText(userInfoBean.getSNAME());
                        } else {
                            personalSettingStuNameTV.setText(getResources().getString(R.string.user_personal_setting_not_filled));
                        }
                        if (!userInfoBean.getSEX().equals("")) {
                            // Any non-empty code other than "1" is shown as
                            // user_personal_setting_2; only an empty value shows the not-filled
                            // text.
                            if (userInfoBean.getSEX().equals("1")) {
                                personalSettingStuGenderTV.setText(getResources().getString(R.string.user_personal_setting_1));
                            } else {
                                personalSettingStuGenderTV.setText(getResources().getString(R.string.user_personal_setting_2));
                            }
                        } else {
                            personalSettingStuGenderTV.setText(getResources().getString(R.string.user_personal_setting_not_filled));
                        }

                        if (!userInfoBean.getBRITHDATE().equals("")) {
                            personalSettingStuBirthdayTV.setText(userInfoBean.getBRITHDATE());
                        } else {
                            personalSettingStuBirthdayTV.setText(getResources().getString(R.string.user_personal_setting_not_filled));
                        }

                        if (!userInfoBean.getADDR().equals("")) {
                            personalSettingStuAddressTV.setText(userInfoBean.getADDR());
                        } else {
                            personalSettingStuAddressTV.setText(getResources().getString(R.string.user_personal_setting_not_filled));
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

    /**
     * 上传图片
     */
    private void postImg() {
        // Reads the first picked image; the select limit of one keeps this list at a single item.
        final ImageItem item = images.get(0);

        //发送网络请求 上传图片
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/currency/upPicFile.do");
        params.addQueryStringParameter("type", "2");

        // Signing runs on the query parameters before the file body and multipart flag are added.
        params = SignUtil.getSign(params);
        File imageFile = new File(item.path.toString());
        params.addBodyParameter("file", imageFile);
        params.setMultipart(true);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if (resultCode == 0) {

                        // On success the avatar shows the local file right away rather than
                        // waiting for a server fetch.
                        imageLoader.displayImage("file://" + item.path,
                                personalSettingAvatorImg, options);
                        // The upload's RESULT_MSG is passed as PIC, the third argument, which also
                        // triggers the avatar refresh event once the update succeeds.
                        updateUserData("", "", jsonObject.getString("RESULT_MSG"), "", "", "", "", "");
                        LoadDialog.dismiss(mContext);
                    }else {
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

    /**
     * Grade options for the grade dialog; getNjList replaces this reference when it succeeds, and
     * until then the list is empty.
     */
    private List<NjBean> njBeans = new ArrayList<>();

    /**
     * 获取年级列表
     */
    private void getNjList() {

        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/appHome/njList.do");

        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if (resultCode == 0) {
                        java.lang.reflect.Type listType = new TypeToken<List<NjBean>>() {
                        }.getType();
                        // Assigns a new list rather than filling the old one, so a grade dialog
                        // opened earlier keeps the list it was given.
                        njBeans = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), listType);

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

    /*更新用户信息*/
    private String nj_id = "";
    /**
     * Grade name picked in the grade dialog, read back by updateUserData's success callback.
     */
    private String nj_name = "";
    /**
     * Sends one profile change. The argument order is NJ_ID, NC, PIC, XX_ID, SEX, ADDR, BRITHDATE,
     * SNAME, and each caller fills only the position it changes and passes "" for the rest. Those
     * empty strings are also what the success callback checks to decide which preferences and
     * events to update.
     */
    private void updateUserData(final String NJ_ID, final String NC, final String PIC, final String XX_ID,
                                final String SEX, final String ADDR, final String BRITHDATE, final String SNAME) {
        RequestParams params = new RequestParams("http://app.service.example/live_api/xbapi/appUserinfo/updateUserData.do");
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("NJ_ID", NJ_ID);
        params.addQueryStringParameter("NC", NC);
        params.addQueryStringParameter("PIC", PIC);
        params.addQueryStringParameter("XX_ID", XX_ID);
        params.addQueryStringParameter("SEX", SEX);
        params.addQueryStringParameter("ADDR", ADDR);
        params.addQueryStringParameter("BRITHDATE", BRITHDATE);
        params.addQueryStringParameter("SNAME", SNAME);
        // Every update sends the same terminal type, along with the user id from preferences.
        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");

        params = SignUtil.getSign(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if (resultCode == 0) {
                        java.lang.reflect.Type listType = new TypeToken<List<NjBean>>() {
                        }.getType();
                        // On result code 0 the server's RESULT_MSG is shown as a toast; other
                        // codes produce no message.
                        String strTip = jsonObject.getString("RESULT_MSG");
                        NToast.shortToast(mContext, strTip);
                        // A nickname change is saved as loginnickname and announced as
                        // UserInfoRefreshEvent type 1.
                        if (!NC.equals("")) {
                            editor.putString("loginnickname", NC);
                            //刷新首页用户名
                            EventBus.getDefault().post(new PubEvents.UserInfoRefreshEvent(1));
                        }
                        // An avatar change is announced as type 0; nothing is saved locally for
                        // it.
                        if (!PIC.equals("")) {
                            //刷新首页用户头像
                            EventBus.getDefault().post(new PubEvents.UserInfoRefreshEvent(0));
                        }
                        // A grade change saves both the id and the name held in nj_name, then
                        // announces type 3 carrying both.
                        if (!NJ_ID.equals("")) {
                            editor.putString("loginNj", NJ_ID);
                            editor.putString("loginHomeNjName",nj_name);
                            //刷新首页年级
                            EventBus.getDefault().post(new PubEvents.UserInfoRefreshEvent(3,NJ_ID,nj_name));
                        }
                        // One apply commits everything staged above; for school, gender, address,
                        // birthday or name updates nothing was staged.
                        editor.apply();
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

}
