/*
 * Runs the form that records an exam evaluation: the subject, the paper type, the latest score,
 * the paper's total score and photos of the paper. It then sends either a new evaluation or a
 * change to an existing one. Loading is a chain of requests: the subject list, then the paper
 * types, then, in re-edit mode only, the existing evaluation used to prefill the form; a separate
 * request fetches the module intro for the service dialog. Photos are picked through ImagePicker
 * and uploaded one at a time, and each ImageItem's name then holds the server file id. Photos
 * loaded from the server keep name equal to path, which tells the two kinds apart. A successful
 * submit opens EvaluatingEditSubmitActivity, and a FinishEvent posted on EventBus closes this
 * screen.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zy.live.R;
import com.zy.live.adapter.EvaluatingSpinnerAdapter;
import com.zy.live.adapter.ImagePickerAdapter;
import com.zy.live.bean.ContentBean;
import com.zy.live.bean.KmBean;
import com.zy.live.bean.LookTextPaperBean;
import com.zy.live.bean.PaperTypeBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SelectDialog;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.UILImageLoader;
import com.zy.live.view.EvaluateServiceDialog;
import com.zy.live.widget.LoadingLayout;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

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

/**
 * @desc 编辑试卷信息
 */
@ContentView(R.layout.activity_evaluating_edit)
public class EvaluatingEditActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener,AdapterView.OnItemSelectedListener {

    @ViewInject(R.id.toolbarTv)
    private TextView toolbarTv;
    @ViewInject(R.id.loading)
    private LoadingLayout loading;//切换内容(loading,error,content)

    /**
     * The Activity itself, kept so the anonymous HTTP callbacks can pass it to toasts, dialogs and
     * intents.
     */
    private Context mContext;
    /**
     * The default display, read in initView and passed to EvaluateServiceDialog when the toolbar's
     * right button is tapped.
     */
    private Display myDisplay;

    //上传图片
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that onActivityResult checks together with the result code, to tell a new
     * selection apart from a return from preview.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Caps both the adapter's capacity and the picker. Before each pick the picker limit drops by
     * the photos already chosen: with 4 selected, only 5 more can be picked.
     */
    private int maxImgCount = 9;               //允许选择图片最大数
    private ImagePickerAdapter adapter;
    /**
     * Every photo shown in the grid, and the same list handed to the adapter. It mixes server
     * photos (name equals path) with newly uploaded ones (name is the file id the upload
     * returned).
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    @ViewInject(R.id.editSubjectSpinner)
    private Spinner editSubjectSpinner;//科目
    /**
     * Adapter for the subject spinner over subjectList.
     */
    private EvaluatingSpinnerAdapter spinnerAdapter1;
    /**
     * Subject names in the same order as kmList, usually with one extra prompt entry at the end,
     * so index i matches kmList entry i.
     */
    private List<String> subjectList;
    private ArrayList<KmBean> kmList;
    /**
     * Read from the intent in initData; the requests read the same intent extra again instead of
     * this field.
     */
    private String KM_ID;

    //提交完成后跳转页面参数
    public static final String EVALUATE_SUBMIT_SUB = "EVALUATE_SUBMIT_SUB";
    /**
     * Subject name forwarded to the submit page; the subject spinner overwrites this default when
     * a real subject is chosen.
     */
    private String evaluate_submit_sub = "语文";
    /**
     * Set to true after a successful submit that has at least one photo. Once true it stays true
     * for the life of the Activity.
     */
    private boolean evaluate_submit_paper_name = false;
    public static final String EVALUATE_SUBMOT_IS_POST_PIC = "EVALUATE_SUBMOT_IS_POST_PIC";
    public static final String EVALUATE_SUBMOT_IS_RESET_EIDT = "evaluate_submot_is_reset_eidt";//是否为重新编辑模式
    /**
     * Chooses changeEvaluate over doEvaluate on submit, and triggers loading the existing
     * evaluation once the paper types arrive.
     */
    private boolean isResetEdit;//是否为重新编辑模式
    /**
     * Paper types in the same order as textPaperList, which has one extra prompt entry at its end.
     */
    private ArrayList<PaperTypeBean> paperTypeBeanArrayList;//试卷类型列表
    @ViewInject(R.id.editTextPaperSpinner)
    private Spinner editTextPaperSpinner;//试卷类型Spinner
    private List<String> textPaperList;//试卷类型列表
    private EvaluatingSpinnerAdapter spinnerAdapter2;

    /**
     * An empty string means nothing has been chosen yet; submit refuses to go on while either of
     * these two ids is empty.
     */
    private String evaluateChoSubID = "";//选择的科目id
    private String evaluateChoTextPaperTypeID = "";//选择的试卷类型id

    @ViewInject(R.id.editGradeET)
    private EditText editGradeET;//最近一次成绩
    @ViewInject(R.id.editTotalET)
    private EditText editTotalET;//试卷总分

    /**
     * Module intro for the service dialog. It stays null if getEvaluateReport fails or returns a
     * non-zero code.
     */
    private ContentBean contentBean;//模块简介
    /**
     * Index in images of the next photo to upload; reset to 0 for each new batch returned by the
     * picker.
     */
    private int getPicCount = 0;
    private LookTextPaperBean lookTextPaperBean;//选择的试卷信息
    /**
     * Set only from the loaded evaluation and sent as PAPER_ID in re-edit submits; it stays empty
     * in create mode.
     */
    private String paperID = "";//选择的试卷id
    /**
     * Comma-terminated ids of server photos the user removed, for example "12,15,", sent as
     * FILE_ID_STR when re-editing.
     */
    private String delPicID = "";//删除的图片id
    private ArrayList<LookTextPaperBean.PIC_LIST> pic_list;

    /**
     * Turned true by the total-score watcher on any change, including setText from code. While
     * true, choosing a subject no longer replaces the total with a default.
     */
    private boolean isWriteTotalCount = false;//是否填写了试卷总分
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.xutils.x.view().inject(this);
        mContext = this;
        // The loading state stays until the request chain calls showContent or showError.
        loading.showLoading();
        loading.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Pans the window rather than resizing it, so the keyboard does not reflow the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initTitle();//设置标题
        initView();//初始化通用控件
        initData();//初始化数据
        initImagePicker();//图片选择器
        initWidget();//初始化上传图片控件
    }

    /**
     * @desc 设置标题
     */
    private void initTitle(){
        toolbarTv.setText(this.getResources().getText(R.string.title_evaluating_edit));
    }

    /**
     * @desc 初始化通用控件
     */
    private void initView(){
        myDisplay = this.getWindowManager().getDefaultDisplay();
        setHeadVisibility(View.GONE);

        // Any edit to the total field, whether typed or set by code, marks the total as written;
        // onItemSelected relies on this.
        editTotalET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                isWriteTotalCount = true;
            }
        });
    }

    /**
     * @desc 初始化数据
     */
    private void initData(){
        // Comes from the caller and decides both the submit endpoint and whether the subject
        // spinner gets locked.
        isResetEdit = getIntent().getBooleanExtra(EVALUATE_SUBMOT_IS_RESET_EIDT,false);
        subjectList = new ArrayList<String>();
        KM_ID = getIntent().getStringExtra("evaluate_submit_sub_to_eidt");
        // Starts the chain subjects → paper types → (re-edit only) details; getEvaluateReport
        // below runs on its own alongside it.
        getSubID();

        textPaperList = new ArrayList<>();
        getEvaluateReport();
    }

    /**
     * @desc 配置图片选择器
     */
    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every picker launch.
        // onItemClick later lowers the select limit before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new UILImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                    //显示拍照按钮
        imagePicker.setCrop(true);                          //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                 //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * @desc 初始化上传图片控件
     */
    private void initWidget() {
        //初始化视图
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        // The adapter receives selImageList itself, and the code below still calls setImages or
        // removeImages after each change to keep the grid in step.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, true,imageLoader,options,true);
        adapter.setOnItemClickListener(this);
        // Shows the photos in a grid of three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the option dialog and shows it only while the Activity is not finishing; the dialog
     * is returned either way.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing())
            dialog.show();
        return dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position != IMAGE_ITEM_ADD) {
            if (view.getId() == R.id.iv_img_del) {
                ImageItem imageItem = selImageList.get(position);
                // Name equal to path marks a photo loaded from the server, so only those record
                // their picid for deletion on the server. A freshly uploaded photo has its file id
                // as name and is simply dropped.
                if(StringUtils.isEquals(imageItem.getName(),imageItem.getPath())){
                    delPicID = delPicID + imageItem.getPicid()  + ",";
                }
                // Removed from both the shared list and the adapter so the grid and the submitted
                // data agree.
                selImageList.remove(position);
                adapter.removeImages(position);
            } else {
                LogUtil.d(selImageList.get(position).getName());
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview screen gets the adapter's list and opens with its delete option
                // turned off.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items",true);
                intentPreview.putExtra("extra_is_show_del",false);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
            }
        } else {
            List<String> names = new ArrayList<>();
            names.add("拍照");
            names.add("相册");
            // Option 0 opens the camera directly through the TAKE extra; option 1 opens the album
            // grid. Both return under REQUEST_CODE_SELECT.
            showDialog(new SelectDialog.SelectDialogListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0: // 直接调起相机
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                            Intent intent = new Intent(EvaluatingEditActivity.this, ImageGridActivity.class);
                            intent.putExtra("TAKE", true); // 是否是直接打开相机
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                            break;
                        case 1:
                            //打开选择,本次允许选择的数量
                            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                            Intent intent1 = new Intent(EvaluatingEditActivity.this, ImageGridActivity.class);
                            startActivityForResult(intent1, REQUEST_CODE_SELECT);
                            break;
                    }
                }
            }, names);
        }
    }

    ArrayList<ImageItem> images = null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1004 carries the picked photos under extra_result_items; they are uploaded before
        // they join selImageList.
        if (resultCode == 1004) {
            Log.d("WxDemoActivity",data.getSerializableExtra("extra_result_items").toString());
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                //添加图片返回
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Restarts the upload index for this batch and shows a loading dialog that cannot
                // be cancelled; postImg dismisses it when the chain ends or fails.
                getPicCount = 0;
                LoadDialog.showNotCancle(mContext,getResources().getString(R.string.evaluate_edit_3_EV));
                postImg();
            }
        } else if (resultCode == 1005){
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                //预览图片返回
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if(images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.editSubjectSpinner:
                // The last index holds the prompt entry when one was appended. Picking it keeps
                // the previous subject id and name.
                if(position < subjectList.size()-1){
                    evaluateChoSubID = kmList.get(position).getKM_ID();
                    evaluate_submit_sub = kmList.get(position).getKM_NAME();
                }
                // Grade id that was stored under loginNj at login, parsed as an int.
                int NJ_ID = Integer.parseInt(sp.getString("loginNj",""));

                // Only while the user has not edited the total: for grade 10002 or 10005 with
                // subject 10000, 10001 or 10002 the default is evaluate_edit_1_EV; every other
                // case gets evaluate_edit_2_EV.
                if(!isWriteTotalCount){
                    if(NJ_ID ==10002 || NJ_ID ==10005){
                        // For those grades no default is set until a subject has been chosen.
                        if(evaluateChoSubID == "")
                            return;
                        if(Integer.parseInt(evaluateChoSubID)== 10000 ||Integer.parseInt(evaluateChoSubID)== 10001||Integer.parseInt(evaluateChoSubID)== 10002){
                            editTotalET.setText(R.string.evaluate_edit_1_EV);
                        }else{
                            editTotalET.setText(R.string.evaluate_edit_2_EV);
                        }
                    }else{
                        editTotalET.setText(R.string.evaluate_edit_2_EV);
                    }
                    // The setText above fires the watcher, which sets the flag to true. Clearing
                    // it keeps the next subject change able to replace the default again.
                    isWriteTotalCount = false;
                }
                break;

            case R.id.editTextPaperSpinner:
                // As with subjects, the trailing prompt entry leaves the chosen paper type id
                // unchanged.
                if(position <textPaperList.size()-1){
                    evaluateChoTextPaperTypeID = paperTypeBeanArrayList.get(position).getPAPERTYPE_ID();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Event(value = {R.id.toolbarLeftRLayout,R.id.toolbarRightRLayout,R.id.editSubmitBtn})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.toolbarLeftRLayout://返回
                this.finish();
                break;

            case R.id.editSubmitBtn://提交


                // Checks run in order and stop at the first failure: subject, paper type, score,
                // total, total at most 150, score not above total. For example, a total of 160
                // fails, and a score of 120 on a total of 100 fails.
                if(StringUtils.isEquals(evaluateChoSubID,"")){
                    ToastUtils.show(this, "请选择科目");
                    return;
                }

                if(StringUtils.isEquals(evaluateChoTextPaperTypeID,"")){
                    ToastUtils.show(this, "请选择试卷类型");
                    return;
                }

                if(StringUtils.isEmpty(editGradeET.getText().toString())){
                    ToastUtils.show(this, "请录入最近一次的考试成绩");
                    return;
                }

                if(StringUtils.isEmpty(editTotalET.getText().toString())){
                    ToastUtils.show(this, "请填写试卷总分");
                    return;
                }
                int grade = Integer.parseInt(editGradeET.getText().toString());
                int totalScore = Integer.parseInt(editTotalET.getText().toString());
                if(totalScore > 150){
                    ToastUtils.show(this, "试卷总分不能大于150分");
                    return;
                }
                if(grade > totalScore){
                    ToastUtils.show(this, "试卷成绩不能大于试卷总分");
                    return;
                }

                //根据是否为重新编辑模式判断提交接口
                if(isResetEdit){
                    postEvaluateAtReset();
                }else{
                    postEvaluatingEdit();
                }
                break;

            case R.id.toolbarRightRLayout://评测服务弹窗
                // contentBean may still be null here if the intro request has not succeeded.
                EvaluateServiceDialog.newInstance(mContext,contentBean,myDisplay).show();
                break;
        }

    }

    /**
     * @desc 获取科目id
     */
    private void getSubID() {

        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appHome/kmList.do");
        params.addQueryStringParameter("NJ_ID", sp.getString("loginNj", ""));

        // Like every request in this class, the parameters pass through SignUtil.getSign before
        // sending.
        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if(resultCode == 1){
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        loading.showError();
                    }else if(resultCode == 0){

                        //获取试卷类型
                        getTextPaperType();

                        Type type = new TypeToken<List<KmBean>>() {
                        }.getType();
                        kmList = new ArrayList<>();
                        kmList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
                        // id counts from 1 for each subject, so a match on the third subject gives
                        // clickPosition 2. With no match, clickPosition stays 0.
                        int id = 0;
                        int clickPosition = 0;
                        for (KmBean obj : kmList) {
                            id++;
                            if (StringUtils.isEquals(obj.getKM_ID(),getIntent().getStringExtra("evaluate_submit_sub_to_eidt"))) {
                                clickPosition = id - 1;
                            }
                            subjectList.add(obj.getKM_NAME());

                            // The prompt entry is appended after the last subject unless the
                            // screen is in re-edit mode and was also opened with
                            // evaluate_from_mian.
                            if(!(isResetEdit && getIntent().getBooleanExtra("evaluate_from_mian",false)) && id == kmList.size()){
                                subjectList.add("请选择科目");
                            }
                        }
                        if (kmList.size() > 0) {
                            spinnerAdapter1 = new EvaluatingSpinnerAdapter(mContext, android.R.layout.simple_spinner_item, subjectList);
                            spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            editSubjectSpinner.setOnItemSelectedListener(EvaluatingEditActivity.this);
                            editSubjectSpinner.setAdapter(spinnerAdapter1);
                            // Starts on the last entry, normally the prompt. In re-edit mode, or
                            // when opened with evaluate_from_mian, it jumps to the passed subject
                            // and locks the spinner so the subject cannot change.
                            editSubjectSpinner.setSelection(subjectList.size() - 1, true);
                            if(isResetEdit || getIntent().getBooleanExtra("evaluate_from_mian",false)){
                                editSubjectSpinner.setSelection(clickPosition, true);
                                editSubjectSpinner.setEnabled(false);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // httpErrorMsg turns the exception into the toast text.
                NToast.shortToast(mContext, httpErrorMsg(ex));
                loading.showError();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * @desc 获取试卷类型
     */
    private void getTextPaperType(){
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appEvaluating/getPapertype.do");
        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if(resultCode == 1){
                        loading.showError();
                    }else if(resultCode == 0){
                        Type type = new TypeToken<List<PaperTypeBean>>() {
                        }.getType();
                        paperTypeBeanArrayList = new ArrayList<>();
                        paperTypeBeanArrayList = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);

                        int id = 0;
                        for (PaperTypeBean obj : paperTypeBeanArrayList) {
                            id = id + 1;
                            textPaperList.add(obj.getPAPERTYPE_NAME());
                            // The prompt entry follows the last type. An empty result adds
                            // nothing, so the spinner is left unset.
                            if (id == paperTypeBeanArrayList.size()) {
                                textPaperList.add("请选择试卷类型");
                            }
                        }
                        if (textPaperList.size() > 0) {
                            spinnerAdapter2 = new EvaluatingSpinnerAdapter(mContext,
                                    android.R.layout.simple_spinner_item,
                                    textPaperList);
                            spinnerAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            editTextPaperSpinner.setOnItemSelectedListener(EvaluatingEditActivity.this);
                            editTextPaperSpinner.setAdapter(spinnerAdapter2);
                            // Selects the prompt entry at first, so no paper type id is set until
                            // the user chooses one or the details match one.
                            editTextPaperSpinner.setSelection(textPaperList.size() - 1, true);

                        }

                        //获取重新编辑评测的详细信息
                        if(getIntent().getBooleanExtra(EVALUATE_SUBMOT_IS_RESET_EIDT,false)){
                            getEvaluateDetailsAtReset();
                        }else{
                            loading.showContent();
                        }



                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
                loading.showError();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void postImg(){

        int size = images.size();
        if(getPicCount < size){

            ImageItem imageItem = images.get(getPicCount);
            RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/upPicFile.do");

            params.addQueryStringParameter("type", "1");

            RequestParams requestParams = SignUtil.getSign(params);
            // The file goes as a multipart body read from the photo's local path.
            requestParams.addBodyParameter("file", new File(imageItem.path.toString()));
            requestParams.setMultipart(true);

            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        int resultCode = jsonObject.getInt("RESULT_CODE");
                        if(resultCode == 0){
                            // RESULT_MSG carries the server file id. Storing it as the name makes
                            // name differ from path, which marks the photo as new for both submit
                            // methods.
                            String fileID =jsonObject.getString("RESULT_MSG");
                            images.get(getPicCount).setName(fileID);
                            selImageList.add(images.get(getPicCount));
                            adapter.setImages(selImageList);
                            getPicCount++;
                            // Once the counter has reached the batch size this nested call does
                            // nothing, so the check below then closes the dialog.
                            postImg();
                            if(getPicCount == images.size()){
                                LoadDialog.dismiss(mContext);
                            }
                        }else{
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
                public void onCancelled(Callback.CancelledException cex) {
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
     * @desc 提交评测
     */
    private void postEvaluatingEdit() {
        // Creates a new evaluation. FILE_NAME_STR joins the names of all selected photos, each
        // followed by a comma: two photos give "id1,id2,", and none gives an empty string.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appEvaluating/doEvaluate.do");
        String USER_ID = sp.getString("loginid", "");//当前用户id
        String CREATE_TYPE = "2";//创建方式
        // This local id shadows the KM_ID field and takes the subject chosen on the spinner.
        String KM_ID = evaluateChoSubID;//科目id
        String NJ_ID = sp.getString("loginNj", "");//年级id

        String fileId = "";
        for (ImageItem obj : selImageList) {
            fileId = fileId + obj.getName() + ",";
        }
        params.addQueryStringParameter("USER_ID", USER_ID);
        params.addQueryStringParameter("CREATE_TYPE", CREATE_TYPE);
        params.addQueryStringParameter("KM_ID", KM_ID);
        params.addQueryStringParameter("NJ_ID", NJ_ID);
        params.addQueryStringParameter("PAPER_TYPE", evaluateChoTextPaperTypeID);
        params.addQueryStringParameter("SCORE", editGradeET.getText().toString());
        params.addQueryStringParameter("TOTAL_SCORE", editTotalET.getText().toString());
        params.addQueryStringParameter("FILE_NAME_STR", fileId);
        params.addQueryStringParameter("AREA_ID", "350100");
        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");


        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if (resultCode == 0) {
                        ToastUtils.show(mContext, "评测提交成功");

                        // The submit page receives the subject id and name, plus whether photos
                        // were sent.
                        Intent intent = new Intent(mContext, EvaluatingEditSubmitActivity.class).putExtra("evaluate_submit_sub_to_eidt", evaluateChoSubID).putExtra(EVALUATE_SUBMIT_SUB, evaluate_submit_sub);
                        if(selImageList.size() > 0){
                            evaluate_submit_paper_name = true;
                        }
                        if (evaluate_submit_paper_name) {
                            intent.putExtra(EVALUATE_SUBMOT_IS_POST_PIC, true);
                        } else {
                            intent.putExtra(EVALUATE_SUBMOT_IS_POST_PIC, false);
                        }
                        startActivity(intent);

                    } else {
                        // Any non-zero code shows the server's RESULT_MSG.
                        ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG").toString());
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
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * @desc 重新编辑模式获取信息
     */
    private void getEvaluateDetailsAtReset(){
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appEvaluating/viewEvaluate.do");
        String USER_ID = sp.getString("loginid", "");//当前用户id
        String CREATE_TYPE = "2";//创建方式
        String KM_ID = getIntent().getStringExtra("evaluate_submit_sub_to_eidt");//科目id
        params.addQueryStringParameter("USER_ID", USER_ID);
        params.addQueryStringParameter("CREATE_TYPE", CREATE_TYPE);
        params.addQueryStringParameter("KM_ID", KM_ID);

        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if(resultCode == 1){
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                        loading.showError();
                    }else if(resultCode == 6){
                        loading.showContent();
                    }else if(resultCode == 0){
                        Type type = new TypeToken<LookTextPaperBean>() {
                        }.getType();
                        lookTextPaperBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);

                        int id = 0;
                        // Selects the paper type whose name equals the saved PAPER_NAME, and the
                        // listener then sets its id. If several names match, the last one wins.
                        for(String obj : textPaperList){
                            if(StringUtils.isEquals(obj,lookTextPaperBean.getPAPER_NAME())){
                                editTextPaperSpinner.setSelection(id, true);
                            }

                            id =id+1;
                        }

                        // Set directly because the subject spinner is locked in this mode.
                        evaluateChoSubID = getIntent().getStringExtra("evaluate_submit_sub_to_eidt");
                        paperID = lookTextPaperBean.getPAPER_ID();

                        editGradeET.setText(lookTextPaperBean.getSCORE());
                        // These setText calls fire the watcher, so the loaded total is not
                        // replaced when a subject is selected later.
                        editTotalET.setText(lookTextPaperBean.getTOTAL_SCORE());
                        pic_list = (ArrayList<LookTextPaperBean.PIC_LIST>) lookTextPaperBean.getPIC_LIST();
                        if(pic_list != null){
                            for(LookTextPaperBean.PIC_LIST obj : pic_list){

                                // Server photos get both path and name set to the file address, so
                                // name equals path and they are neither re-sent as new nor
                                // deletable without recording their picid.
                                ImageItem imageItem = new ImageItem();

                                imageItem.setPicid(obj.getFILE_ID());
                                imageItem.setPath(obj.getFILE_ADDR());
                                imageItem.setName(obj.getFILE_ADDR());
                                imageItem.setSTATUS(obj.getSTATUS());
                                selImageList.add(imageItem);
                            }
                            adapter.setImages(selImageList);
                        }
                        loading.showContent();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
                loading.showError();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * @desc 重新编辑模式提交评测
     */
    private void postEvaluateAtReset(){
        // Changes an existing paper. FILE_NAME_STR carries only newly uploaded photos and
        // FILE_ID_STR the ids of removed server photos.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appEvaluating/changeEvaluate.do");
        String USER_ID = sp.getString("loginid", "");//当前用户id
        String PAPER_ID = paperID;//试卷id

        //只提交新上传的图片
        String fileId = "";
        if(selImageList != null){
            for (ImageItem obj : selImageList) {
                // With one server photo (name equals address) and one new upload (name is file id
                // "a7"), only "a7," is sent.
                if(!StringUtils.isEquals(obj.getName(), obj.getPath())){
                    fileId = fileId + obj.getName() + ",";
                }
            }
        }

        params.addQueryStringParameter("USER_ID", USER_ID);
        params.addQueryStringParameter("PAPER_ID", PAPER_ID);
        params.addQueryStringParameter("PAPER_TYPE", evaluateChoTextPaperTypeID);//选择的试卷类型
        params.addQueryStringParameter("SCORE", editGradeET.getText().toString());
        params.addQueryStringParameter("TOTAL_SCORE", editTotalET.getText().toString());
        params.addQueryStringParameter("FILE_NAME_STR", fileId);
        params.addQueryStringParameter("FILE_ID_STR",delPicID);
        params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");

        RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    // Code 1 shows a network message, code 0 opens the submit page, and any other
                    // code shows the server's RESULT_MSG.
                    if (resultCode == 1) {
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    }else if (resultCode == 0) {
                        ToastUtils.show(mContext, "评测提交成功");

                        Intent intent = new Intent(mContext, EvaluatingEditSubmitActivity.class).putExtra("evaluate_submit_sub_to_eidt", evaluateChoSubID).putExtra(EVALUATE_SUBMIT_SUB, evaluate_submit_sub);
                        if(selImageList.size() > 0){
                            evaluate_submit_paper_name = true;
                        }
                        if (evaluate_submit_paper_name) {
                            intent.putExtra(EVALUATE_SUBMOT_IS_POST_PIC, true);
                        } else {
                            intent.putExtra(EVALUATE_SUBMOT_IS_POST_PIC, false);
                        }
                        startActivity(intent);

                    } else {
                        ToastUtils.show(mContext, jsonObject.getString("RESULT_MSG").toString());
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
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * @desc 获取评测版块简介
     */
    private void getEvaluateReport() {
        // Fetches the evaluation module intro used by the service dialog. It runs apart from the
        // loading chain and never changes the loading state.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appModule/content.do");
        params.addQueryStringParameter("BUSINESS_TYPE","EVALUATE");//版块

        final RequestParams requestParams = SignUtil.getSign(params);
        x.http().get(requestParams,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.d(jsonObject.optString("RESULT_OBJECT"));
                    int resultCode = jsonObject.getInt("RESULT_CODE");
                    if(resultCode == 1){
                        ToastUtils.show(mContext, "网络异常，请稍后重试");
                    }else if(resultCode == 0){
                        Type type = new TypeToken<ContentBean>(){}.getType();
                        contentBean =  GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"),type);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures here toast through the application context instead of using
                // httpErrorMsg.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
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

    /**
     * Closes this screen whenever a FinishEvent is posted; EventBus delivers it on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PubEvents.FinishEvent fe) {
        this.finish();
    }

}
