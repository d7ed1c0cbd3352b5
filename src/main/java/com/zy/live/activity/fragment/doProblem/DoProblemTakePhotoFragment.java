/*
 * Shows one question of an evaluation paper inside a pager and lets the student answer it, with
 * the layout picked from the TYPE argument. onViewCreated calls initData, which branches on TYPE.
 * Types 23, 25, 16 and 22 show an analysis toggle and fetch both the question and its analysis.
 * Every other type sets up a picker grid of up to three pictures and fetches the question along
 * with any pictures already stored on the server. Pictures are uploaded one at a time by postImg,
 * kept in selImageList, and later submitted together with pending deletions by answer; for types
 * 25, 16 and 22 a typed score is checked and submitted on each edit. Question and analysis HTML is
 * cleaned with Jsoup and shown in WebViews, and EventBus refresh events are posted when answers or
 * the picture list change.
 */
package com.zy.live.activity.fragment.doProblem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.StringUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.adapter.ImagePickerAdapter;
import com.zy.live.bean.DoProblemBean;
import com.zy.live.bean.DoProblemParsingBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.im.server.widget.LoadDialog;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SelectDialog;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.UILImageLoader;
import com.zy.live.tools.getViewpagerPage.FragmentPagerItem;
import com.zy.live.widget.StateButton;
import com.zy.live.widget.taggroup.Tag;
import com.zy.live.widget.taggroup.TagGroup;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressLint("NewApi")
@ContentView(R.layout.fragment_do_problem_take_photo)
public class DoProblemTakePhotoFragment extends BaseFragment implements ImagePickerAdapter.OnRecyclerViewItemClickListener{
	public static final String TAG = "DoProblemTakePhotoFragment";

	private Context mContext;
	private Bundle bundle;
	/**
	 * Upper bound on pictures for this question; it caps the adapter and sets the picker's limit,
	 * and each picker launch shrinks that limit by the number already held.
	 */
	private int maxImgCount = 3;               //允许选择图片最大数  
	/**
	 * Index into images of the picture postImg is uploading now; it is reset to 0 before each
	 * batch and only advanced after a successful upload.
	 */
	private int getPicCount = 0 ; 
	/**
	 * Comma-separated ids of server-stored pictures (pathOrId "2") the user removed, for example
	 * "7,9" after deleting ids 7 and 9; sent as STU_DELECT and cleared after a successful submit.
	 */
	private String delPicID ="";
	/**
	 * Comma-separated server URLs of pictures uploaded in this session (pathOrId "1") and then
	 * removed; sent as STU_DELECT_ADDR and cleared after a successful submit.
	 */
	private String delPicPath = "";

	private DoProblemBean problemBean;
	private DoProblemBean.INFO infoBean;
	private DoProblemParsingBean parsingBean;

	private boolean isShowLookParsing=false; //判断是否点击查看解析

	/**
	 * One-based question number: the pager position plus one, sent as NU and shown before the
	 * total count.
	 */
	private int index = 0;

	@ViewInject(R.id.doProblem_bottom3_LLayout)//常规作答
	private LinearLayout doProblem_bottom3_LLayout;
	@ViewInject(R.id.doProblem_smallVedio_LLayout)
	private LinearLayout doProblem_smallVedio_LLayout;
	@ViewInject(R.id.doProblem_bottom_LLayout)
	private LinearLayout	doProblem_bottom_LLayout;
	@ViewInject(R.id.doProblem_bottom2_LLayout)//只录音作答
	private LinearLayout	doProblem_bottom2_LLayout;
	@ViewInject(R.id.doProblem_inputCourse_et)//只录音作答
	private EditText doProblem_inputCourse_et;
	@ViewInject(R.id.doProblem_notShow_LLayout)
	private LinearLayout doProblem_notShow_LLayout;
	//命题的四个元素的布局
	@ViewInject(R.id.doProblem_WebView)
	private WebView myWebView;
	@ViewInject(R.id.doProblem_knowladge_TGroup)
	private TagGroup doProblem_knowladge_TGroup;
	@ViewInject(R.id.choKnowLadge_lookParsing_Btn)
	private StateButton choKnowLadge_lookParsing_Btn;
	@ViewInject(R.id.doProblem_parsing_LLayout)
	private LinearLayout LidoProblem_parsing_LLayout;
	@ViewInject(R.id.doProblem_quesNum_tv)
	private TextView doProblem_quesNum_tv;
	@ViewInject(R.id.doProblem_type_tv)
	private TextView doProblem_type_tv;
	@ViewInject(R.id.doProblem_prompt)
	private TextView doProblem_prompt;//提示语
	@ViewInject(R.id.doProblem_parsing_WebView)
	private WebView doProblem_parsing_WebView; 
	@ViewInject(R.id.doProblem_tekePhoto_RView)
	private RecyclerView recyclerView;
	@ViewInject(R.id.doProblem_takePhotoAllNum_tv)
	private TextView doProblem_takePhotoAllNum_tv;
	
	/**
	 * True only on the picture branch of initData, which is also the only branch that creates
	 * selImageList and adapter, so code touching them checks this flag first.
	 */
	private boolean isShowPhoto = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mContext = getActivity();
		initView(); 
		initData();
	}


	private void initData() {
		bundle = getArguments();
		// Pager position 0 becomes question 1, so the label later reads "1/" followed by the
		// paper's NUM.
		index = FragmentPagerItem.getPosition(bundle)+1;
		// The TYPE string picks one of three layouts; each branch sets the visibility of every
		// bottom panel itself, so a new type has to set all of them too.
		if(StringUtils.isEquals(bundle.getString("TYPE"), "23")){//问题对答
			isShowPhoto =false;
			doProblem_prompt.setText(R.string.doProblem_evaluate_tv_21);
			choKnowLadge_lookParsing_Btn.setVisibility(View.VISIBLE);
			LidoProblem_parsing_LLayout.setVisibility(View.GONE);
			doProblem_notShow_LLayout.setVisibility(View.GONE);
			doProblem_bottom_LLayout.setVisibility(View.VISIBLE);//正常的答案，列表答题框隐藏使用正常的实时答题框显示
			doProblem_bottom3_LLayout.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			doProblem_smallVedio_LLayout.setVisibility(View.GONE);
			//得到考试卷的信息
			getExaminationInfo();
			//得到解析
			answerJX();

		}else  if(StringUtils.isEquals(bundle.getString("TYPE"), "25") ||StringUtils.isEquals(bundle.getString("TYPE"), "16") ||StringUtils.isEquals(bundle.getString("TYPE"), "22")){//视频对答
			//隐藏实时作答布局
			isShowPhoto =false;
			doProblem_prompt.setText(R.string.doProblem_evaluate_tv_21);
			choKnowLadge_lookParsing_Btn.setVisibility(View.VISIBLE);
			LidoProblem_parsing_LLayout.setVisibility(View.GONE);
			doProblem_notShow_LLayout.setVisibility(View.GONE);
			doProblem_bottom_LLayout.setVisibility(View.GONE);
			doProblem_bottom3_LLayout.setVisibility(View.GONE);
			doProblem_bottom2_LLayout.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);//列表不显示，正常的答题框隐藏使用正常的实时答题框显示
			doProblem_smallVedio_LLayout.setVisibility(View.GONE);
			// Attaching the watcher before getExaminationInfo means the saved score written into
			// this field on load also passes through EditChangedListener.
			doProblem_inputCourse_et.addTextChangedListener(new EditChangedListener());
			doProblem_inputCourse_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

				}
			});
			//得到考试卷的信息
			getExaminationInfo();
			//得到解析
			answerJX();

		}else{
			// Picture branch: the picker settings and the grid must exist before
			// getExaminationInfo returns, because its callback fills selImageList and calls
			// adapter.setImages.
			isShowPhoto =true;
			doProblem_prompt.setText(R.string.doProblem_evaluate_tv_17);
			choKnowLadge_lookParsing_Btn.setVisibility(View.GONE);
			LidoProblem_parsing_LLayout.setVisibility(View.GONE);
			doProblem_bottom_LLayout.setVisibility(View.GONE);
			doProblem_bottom3_LLayout.setVisibility(View.VISIBLE);
			doProblem_smallVedio_LLayout.setVisibility(View.GONE);
			initImagePicker();
			initWidget(); 
			//得到考试卷的信息
			getExaminationInfo();
		}



	}


	/**
	 * 图片选择
	 */
	private void initImagePicker() {
		// ImagePicker is a shared singleton, so these settings persist after this fragment;
		// onItemClick overrides the selection limit again before each launch.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new UILImageLoader());   //设置图片加载器
		imagePicker.setShowCamera(true);                  //显示拍照按钮
		imagePicker.setCrop(true);                        //允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true);              //是否按矩形区域保存
		imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		imagePicker.setFocusWidth(800);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(800);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(1000);                    //保存文件的宽度。单位像素
		imagePicker.setOutPutY(1000);  
	}

	private ImagePickerAdapter adapter;
	private ArrayList<ImageItem> selImageList; //当前选择的所有图片


	/**
	 * 图片列表控件初始化
	 */
	private void initWidget() {
		// Starts empty; it is filled from the server's FILE_ADDR in getExaminationInfo and from
		// uploads in postImg, and the adapter receives the same list object.
		selImageList = new ArrayList<>();

		adapter = new ImagePickerAdapter(mContext, selImageList, maxImgCount,true,imageLoader,options,true);
		adapter.setOnItemClickListener(this);
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
	}


	/**
	 * 底部弹出框显示
	 * @param listener
	 * @param items
	 * @return
	 */
	private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> items) {
		// mContext holds getActivity(), so the cast relies on the fragment being attached.
		SelectDialog dialog = new SelectDialog((Activity) mContext, R.style.transparentFrameWindowStyle, listener, items);
		// The dialog is only shown while the activity is not finishing, so no dialog window is
		// opened on a closing screen; the dialog object is returned either way.
		if (!((Activity) mContext).isFinishing()) {
			dialog.show();
		}
		return dialog;

	}
	/**
	 * 图片选择的监听，点击后显示拍照或本地选取dialog
	 */
	@Override
	public void onItemClick(View view, int position) {
		// Position -1, the value of IMAGE_ITEM_ADD, marks the add cell; other positions index
		// selImageList.
		if (position == -1) { //添加按钮事件
			List<String> names = new ArrayList<>();
			names.add("拍照");
			names.add("相册");
			showDialog(new SelectDialog.SelectDialogListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
					case 0: // 直接调起相机
						// Allows only the remaining slots, for example 3 allowed minus 1 held
						// gives a limit of 2; the camera launch differs from the album launch only
						// by the TAKE extra.
						ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
						Intent intentCamera = new Intent(mContext, ImageGridActivity.class);
						intentCamera.putExtra("TAKE", true);
						startActivityForResult(intentCamera, REQUEST_CODE_SELECT);
						break;
					case 1:
						//打开选择,本次允许选择的数量
						ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
						Intent intent = new Intent(mContext, ImageGridActivity.class);
						startActivityForResult(intent, REQUEST_CODE_SELECT);
						break;
					default:
						break;
					}
				}
			}, names);
		} else{ 
			// A tap on the delete icon records the removal for the server before dropping the item
			// locally, choosing the list by pathOrId: "2" items record their picture id, "1" items
			// record their upload URL.
			if (view.getId() == R.id.iv_img_del) { //删除图片
				//记录要删除的服务器上的照片
				ImageItem imageItem =	selImageList.get(position);
				if(StringUtils.isEquals(imageItem.getPathOrId(), "2")){
					if(StringUtils.isEmpty(delPicID)){
						delPicID = imageItem.getPicid();//要删除图片的id
					}else{
						delPicID = delPicID+","+imageItem.getPicid();
					}
				}else if (StringUtils.isEquals(imageItem.getPathOrId(), "1")){
					if(StringUtils.isEmpty(delPicPath)){
						delPicPath = imageItem.getName();//要删除图片的路径
					}else{
						delPicPath =  delPicPath + ","+imageItem.getName();
					}
				}
				//再删除本地选择的照片
				selImageList.remove(position);
				adapter.removeImages(position);

				// Posting event "1" only when the last picture is removed lets listeners react to
				// the grid becoming empty.
				if(selImageList.size()==0){
					EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent("1")); //更新图片列表	
				}

			} else  { //打开预览
				Intent intentPreview = new Intent(mContext, ImagePreviewDelActivity.class);
				// The preview gets the adapter's list and has its delete option turned off, so it
				// returns through RESULT_CODE_BACK with the list to restore.
				intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
				intentPreview.putExtra("selected_image_position", position);
				intentPreview.putExtra("extra_from_items", true);
				intentPreview.putExtra("extra_is_show_del", false);
				startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);  
			} 
		}
	}


	public static final int REQUEST_CODE_SELECT = 100;
	public static final int IMAGE_ITEM_ADD = -1;
	public static final int REQUEST_CODE_PREVIEW = 101;
	/**
	 * Batch returned by the picker and walked by postImg via getPicCount; after a preview it holds
	 * the returned list instead.
	 */
	ArrayList<ImageItem> images = null;
	/**
	 * 从相册或者拍照图片选择框
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Picker results start a new upload batch under a non-cancellable loading dialog; preview
		// results replace selImageList with what the preview returns.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			Log.d("WxDemoActivity", data.getSerializableExtra("extra_result_items").toString());
			if (data != null && requestCode == REQUEST_CODE_SELECT) { 
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
				getPicCount = 0;
				LoadDialog.showNotCancle(mContext,getResources().getString(R.string.evaluate_edit_3_EV));
				postImg();
			}
		}else if(resultCode == ImagePicker.RESULT_CODE_BACK){
			if (data != null && requestCode == REQUEST_CODE_PREVIEW) { 
				images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
				if(images!=null){
					selImageList.clear();
					selImageList.addAll(images);
					adapter.setImages(selImageList);
				}
			}
		}
	} 

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Event(value={R.id.choKnowLadge_true_Btn,R.id.choKnowLadge_false_Btn,
			R.id.choKnowLadge_lookParsing_Btn,
			R.id.choKnowLadge_uploadImg_Btn,R.id.choKnowLadge_uploadImg2_Btn})
	private void onViewClickListener(View v){
		// The keyboard is hidden on every bound click, including ids that reach the default case.
		hideSoftInputView();
		switch (v.getId()) {
		case R.id.choKnowLadge_true_Btn://是
			// infoBean stays null until getExaminationInfo succeeds, so answer buttons do nothing
			// before the question has loaded.
			if(infoBean == null) break;
			answerWithTrueOrFalse("1",infoBean.getITEM_ID()); 
			// The refresh event is posted right after the request is started, without waiting for
			// the server's reply.
			EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent(index)); //刷新列表
			break;
		case R.id.choKnowLadge_false_Btn://非
			if(infoBean == null) break;
			answerWithTrueOrFalse("2",infoBean.getITEM_ID());  
			EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent(index)); //刷新列表
			break; 
		case R.id.choKnowLadge_lookParsing_Btn://查看解析
			// Toggles the analysis panel that answerJX fills; the flag and the visibility always
			// change together.
			if(isShowLookParsing==true){
				isShowLookParsing = false;
				LidoProblem_parsing_LLayout.setVisibility(View.GONE);
			}else{
				isShowLookParsing = true;
				LidoProblem_parsing_LLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.choKnowLadge_uploadImg_Btn: 
			if(infoBean == null) break;
			answer(infoBean.getITEM_ID());
			break; 

		default:
			break;
		}
	}

	/**
	 * 把图片上传到服务器
	 */
	private void postImg(){ 
		// Uploads images[getPicCount] and, on success, calls itself for the next one, so uploads
		// run strictly one after another. An error, a non-zero code or a parse failure stops the
		// chain and closes the dialog, and a call with getPicCount equal to size does nothing.
		int size =images.size() ;	
		if(getPicCount<size){
			ImageItem imageItem =images.get(getPicCount);
			final RequestParams params = new RequestParams("http://app.example/live_api/xbapi/currency/upPicFile.do");//地址  
			params.addQueryStringParameter("type", "1");
			
			RequestParams sign = SignUtil.getSign(params);
			// The file body is added to the request returned by SignUtil.getSign, after the
			// signing call, and multipart is switched on for it.
			sign.addBodyParameter("file", new File(imageItem.path.toString()));
			sign.setMultipart(true);
			x.http().post(sign, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String info) {
					
					try {
						JSONObject jsonObject = new JSONObject(info);
						int result = jsonObject.getInt("RESULT_CODE");
						if (result == 0) {
							
							String url = jsonObject.getString("RESULT_MSG");
							//拍照路径上传成功 保存到本地
							images.get(getPicCount).setName(url);
							images.get(getPicCount).setPathOrId("1");
							images.get(getPicCount).setIsUpLoad("0");
							selImageList.add(images.get(getPicCount));
							adapter.setImages(selImageList);
							// The counter is advanced before the recursive call so the next upload
							// reads the next item; the following check closes the dialog once
							// every picture, for example 3 of 3, has succeeded.
							getPicCount++;
							postImg();//上传下一张
							EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent("2")); //更新图片列表
							if(getPicCount==images.size()){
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
				public void onError(Throwable throwable, boolean isOnCallback) {
					NToast.shortToast(mContext, httpErrorMsg(throwable));
					LoadDialog.dismiss(mContext); 
				}

				@Override
				public void onCancelled(Callback.CancelledException e) {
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
	 * 上传图片的答案
	 * @param ID
	 */
	private void answer(String ID){
		// The loading dialog is opened first and then closed by every exit path, including the
		// early return when there is nothing to send.
		LoadDialog.showNotCancle(mContext, "请稍后...");
		final RequestParams params = new RequestParams("http://app.example/live_api/wbapi/examination/answer.do");//地址  
		String   fileId ="";
		// Collects server URLs of pictures uploaded in this session but not yet submitted;
		// pictures loaded from FILE_ADDR have name equal to path and are skipped. For example, two
		// new uploads give "url1,url2".
		for(ImageItem imageItem : selImageList){
			//把以前上传的不用再提交到服务器上
			if(!StringUtils.isEquals(imageItem.getName(), imageItem.getPath())){
				if(imageItem.getIsUpLoad().equals("0")){//照片还未提交
					if(fileId.equals("")){
						fileId =imageItem.getName();
					}else{
						fileId =fileId + ","+imageItem.getName();
					}
				}
			}
		}
		// With no new pictures and no deletions, no request is sent and the user is asked to
		// upload new pictures.
		if(StringUtils.isEmpty(fileId)&& StringUtils.isEmpty(delPicID) && StringUtils.isEmpty(delPicPath)){
			ToastUtils.show(mContext, "请上传新的图片");
			LoadDialog.dismiss(mContext); 
			return;
		}
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
		params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));
		params.addQueryStringParameter("ITEM_ID",ID);
		// ANSWER_TYPE "2" carries pictures: new URLs in STU_ANSWER and removals in STU_DELECT and
		// STU_DELECT_ADDR.
		params.addQueryStringParameter("ANSWER_TYPE", "2");
		params.addQueryStringParameter("STU_ANSWER",fileId);
		params.addQueryStringParameter("STU_DELECT",delPicID);
		params.addQueryStringParameter("STU_DELECT_ADDR",delPicPath);
		params.addQueryStringParameter("SCORE","");
		params.addQueryStringParameter("IS_T","");
		params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");
		
		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String info) {
				try {
					JSONObject jsonObject = new JSONObject(info);
					int result = jsonObject.getInt("RESULT_CODE");
					// Code 1 is treated as a failure and 0 as success; any other code only reaches
					// onFinished, which closes the dialog.
					if (result == 1) {
						ToastUtils.show(mContext,"网络异常，请稍后重试");
						LoadDialog.dismiss(mContext); 
					}else if(result==0){
						LoadDialog.dismiss(mContext); 
						// After success every picture counts as submitted and the delete lists are
						// emptied, so the next answer call sends only later changes.
						for(ImageItem imageItem : selImageList){
							imageItem.setIsUpLoad("1");
						}
						delPicID= "";
						delPicPath = "";
						EventBus.getDefault().post(new PubEvents.DoProblemRefreshEvent(index)); //刷新列表
					}
				} catch (JSONException e) {

					e.printStackTrace();
					LoadDialog.dismiss(mContext); 
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				NToast.shortToast(mContext, httpErrorMsg(throwable));
				LoadDialog.dismiss(mContext); 
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				NToast.shortToast(mContext, "cancelled");
				LoadDialog.dismiss(mContext); 
			}

			@Override
			public void onFinished() {
				// dismiss is called here as well so the dialog closes whichever callback ran.
				LoadDialog.dismiss(mContext); 
			}
		});

	}

	/**
	 * 是和非答案的提交
	 */
	private void answerWithTrueOrFalse(String isT,String ID){
		// Submits a yes/no answer as ANSWER_TYPE "4" with isT "1" or "2"; only code 1, network
		// errors and cancellation are reported, and no dialog is shown.
		final RequestParams params = new RequestParams("http://app.example/live_api/wbapi/examination/answer.do");//地址  
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
		params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));
		params.addQueryStringParameter("ITEM_ID",ID);
		params.addQueryStringParameter("ANSWER_TYPE", "4");
		params.addQueryStringParameter("STU_ANSWER","");
		params.addQueryStringParameter("STU_DELECT","");
		params.addQueryStringParameter("SCORE","");
		params.addQueryStringParameter("IS_T",isT);
		params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");
		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String info) {
				try {
					JSONObject jsonObject = new JSONObject(info);
					int result = jsonObject.getInt("RESULT_CODE");
					if (result == 1) {
						ToastUtils.show(mContext,"网络异常，请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				NToast.shortToast(mContext, httpErrorMsg(throwable));

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				NToast.shortToast(mContext, "cancelled");
			}

			@Override
			public void onFinished() {
			}
		});
	}


	/**
	 * 分数答案的提交
	 */
	private void answerWithSource(String ID){
		// Submits the typed score as ANSWER_TYPE "3", with IS_T "1" only when the text equals
		// ITEM_SCORE exactly.
		final RequestParams params = new RequestParams("http://app.example/live_api/wbapi/examination/answer.do");//地址  
		String userId =sp.getString("loginid", "");
		String isRight = "0";
		// The comparison is on strings, so with ITEM_SCORE "10" the input "10" gives "1" while "8"
		// or "010" gives "2".
		if(doProblem_inputCourse_et.getText().toString().equals(infoBean.getITEM_SCORE())){
			isRight ="1";
		}else{
			isRight ="2";
		}
		params.addQueryStringParameter("USER_ID", userId);
		params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
		params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));
		params.addQueryStringParameter("ITEM_ID",ID);
		params.addQueryStringParameter("ANSWER_TYPE", "3");
		params.addQueryStringParameter("STU_ANSWER","");
		params.addQueryStringParameter("STU_DELECT","");
		params.addQueryStringParameter("SCORE",doProblem_inputCourse_et.getText().toString());//分数
		params.addQueryStringParameter("IS_T",isRight);
		params.addQueryStringParameter("TERMINAL_TYPE", "ANDROID");
		
		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String info) {
				try {
					JSONObject jsonObject = new JSONObject(info);
					int result = jsonObject.getInt("RESULT_CODE");
					if (result == 1) {
						ToastUtils.show(mContext,"网络异常，请稍后重试");
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				NToast.shortToast(mContext, httpErrorMsg(throwable));

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				NToast.shortToast(mContext, "cancelled");
			}

			@Override
			public void onFinished() {
			}
		});
	}
	/**
	 * 得到解析
	 */
	private void answerJX(){
		// TYPE 23 fetches the analysis by paper and question number; every other type fetches it
		// by the ITEM_ID argument.
		String type =bundle.getString("TYPE");
		RequestParams params =null;
		if(StringUtils.isEquals(bundle.getString("TYPE"), "23") ){
			params = new RequestParams("http://app.example/live_api/wbapi/examination/answerJX.do");//地址  
			params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
			params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
			params.addQueryStringParameter("NU", String.valueOf(index));
			params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));
		}else{
			params = new RequestParams("http://app.example/live_api/wbapi/exam/getexamPaperJX.do");//地址  
			params.addQueryStringParameter("ITEM_ID", bundle.getString("ITEM_ID"));
		}
		
		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String info) {
				try {
					JSONObject jsonObject = new JSONObject(info);
					int result = jsonObject.getInt("RESULT_CODE");
					if (result == 1) {
						ToastUtils.show(mContext,"网络异常，请稍后重试");
					}else if(result==0){
						Type typeParsing = new TypeToken<DoProblemParsingBean>() {
						}.getType();
						// The parsed analysis HTML goes into the analysis WebView, and the
						// knowledge names become tags in the same callback.
						parsingBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), typeParsing);
						//解析
						initView(parsingBean.getITEM_ANALYSIS(),doProblem_parsing_WebView);
						//知识点
						String know_name ;
						// An empty KNOW_NAME falls back to one "暂无" tag; otherwise "a,b" becomes
						// two tags.
						if(!TextUtils.isEmpty(parsingBean.getKNOW_NAME())){
							know_name =parsingBean.getKNOW_NAME();
						}else{
							know_name ="暂无";
						}
						List<Tag> tags2 = new ArrayList<Tag>();
						String[] str = know_name.split(",");
						for (int i = 0; i < str.length; i++) {
							Tag t = new Tag();
							t.setType(0);
							t.setTagText(str[i]);
							tags2.add(t);
						}
						doProblem_knowladge_TGroup.setTags(tags2);

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				NToast.shortToast(mContext, httpErrorMsg(throwable));

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				NToast.shortToast(mContext, "cancelled");
			}

			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * 获取考试内容总接口
	 */
	private void getExaminationInfo(){
		// Loads the question for this paper and number, fills the type label and score fields by
		// TYPE, renders the question, and on the picture branch rebuilds the picture grid from
		// FILE_ADDR.
		final RequestParams params = new RequestParams("http://app.example/live_api/wbapi/examination/getExaminationInfo.do");//地址   
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("EVALUATION_ID", bundle.getString("EVALUATION_ID"));
		params.addQueryStringParameter("NU", String.valueOf(index));
		params.addQueryStringParameter("TYPE", bundle.getString("PAPER_TYPE"));
		
		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String info) {
				try {
					JSONObject jsonObject = new JSONObject(info);
					int result = jsonObject.getInt("RESULT_CODE");
					if (result == 1) {
						ToastUtils.show(mContext,"网络异常，请稍后重试");
					}else if(result == 0){//完成答题显示对应的提示或者是列表
						Type typeSource = new TypeToken<DoProblemBean>() {
						}.getType();
						problemBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), typeSource);
						infoBean =	problemBean.getINFO();

						// TYPE must be a numeric string here; types without a case keep their
						// label unchanged.
						int bundleType = Integer.parseInt(bundle.getString("TYPE"));
						switch (bundleType) {
						case 16://录音作答
							doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_09)+"("+infoBean.getTYPE_NAME()+")");
							doProblem_takePhotoAllNum_tv.setText("/ "+infoBean.getITEM_SCORE()+"分");
							// Writing the saved score into the input also runs
							// EditChangedListener, which was attached in initData for these types.
							doProblem_inputCourse_et.setText(infoBean.getSCORE());
							break;
						case 1://选择题
							doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_12)+"("+infoBean.getTYPE_NAME()+")");

							break;
						case 18://文件上传
							doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_10)+"("+infoBean.getTYPE_NAME()+")");

							break;
						case 22://语文单（问题对答→听词语判词义）
							doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_11)+"("+infoBean.getTYPE_NAME()+")");
							doProblem_takePhotoAllNum_tv.setText("/ "+infoBean.getITEM_SCORE()+"分");
							doProblem_inputCourse_et.setText(infoBean.getSCORE());
							break;
						case 23://语文双（问题对答）
							doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_13)+"("+infoBean.getTYPE_NAME()+")");

							break;
						case 24://视频对话 评分
							doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_14)+"("+infoBean.getTYPE_NAME()+")");
							break;
						case 25://视频对话 
							doProblem_type_tv.setText(mContext.getResources().getString(R.string.doProblem_evaluate_tv_15)+"("+infoBean.getTYPE_NAME()+")");

							doProblem_takePhotoAllNum_tv.setText("/ "+infoBean.getITEM_SCORE()+"分");
							doProblem_inputCourse_et.setText(infoBean.getSCORE());
							break;

						default:
							break;
						}

						//试题
						initView(problemBean.getINFO().getITEM_NAME(),myWebView);
						// Renders "index/NUM", for example "1/5" for the first of five questions.
						doProblem_quesNum_tv.setText(index+"/"+problemBean.getNUM());

						if(isShowPhoto){

							selImageList.clear();
							// FILE_ADDR holds comma-separated "path#id" entries, for example
							// "p1#5,p2#6" gives two items; each becomes a submitted pathOrId "2"
							// item whose name equals its path, and empty entries are skipped.
							if(infoBean.getFILE_ADDR() !=null && !infoBean.getFILE_ADDR().equals("")){
								String[] str = infoBean.getFILE_ADDR().split(",");
								for(String picPath : str){
									if(!picPath.equals("")){
										String[] pathId  = picPath.split("#");
										ImageItem imageItem = new ImageItem();
										imageItem.setName(pathId[0]);
										imageItem.setPath(pathId[0]);
										imageItem.setPicid(pathId[1]);
										imageItem.setPathOrId("2");
										imageItem.setIsUpLoad("1");
										selImageList.add(imageItem);
									}
								}
								// The adapter is only refreshed when FILE_ADDR has content;
								// otherwise the list has been cleared but the adapter is not told.
								adapter.setImages(selImageList);
							}

						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
					ToastUtils.show(mContext, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				NToast.shortToast(mContext, httpErrorMsg(throwable));

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				NToast.shortToast(mContext, "cancelled");
			}

			@Override
			public void onFinished() {

			}
		});
	}



	/**
	 * 在WebView中显示HTML内容
	 * @param content
	 * @param webView
	 */
	@SuppressLint("JavascriptInterface")
	private void initView(String content ,WebView webView){
		// 支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// Turns on JavaScript and DOM storage, disables the cache, exposes JavaScriptInterface as
		// "Android", and keeps link taps inside the same WebView, then loads the cleaned HTML with
		// a null base URL.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置 缓存模式
		// 开启 Application Caches 功能
		webView.getSettings().setAppCacheEnabled(true);

		webView.addJavascriptInterface(new JavaScriptInterface(mContext), "Android");
		//让WebView直接打开链接，不再跳转到浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this view and returning true keeps link navigation inside the
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadDataWithBaseURL(null,getNewContent(content), mimeType, encoding, null); 

	}
	/**
	 * 供页面中的JS调用的接口
	 */
	public class JavaScriptInterface {

		/**
		 * Exposed to page scripts as "Android"; both methods have empty bodies, so calls from the
		 * page do nothing.
		 */
		Context mContext;

		/** Instantiate the interface and set the context */
		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void toast(String text) {
		}
		//图片太大调用
		@JavascriptInterface
		public void change() {
		}
	}

	/**
	 * Cleans the HTML with contentWhitelist, then resizes every img so wide pictures fit the
	 * screen and returns the serialized document.
	 */
	public  String getNewContent(String htmltext){ 
		Document doc= Jsoup.parse(Jsoup.clean(htmltext, contentWhitelist())); 
		Elements elements=doc.getElementsByTag("img"); 
		for (Element element : elements) { 
			final String src=element.toString();
			String value = "";
			if(!StringUtils.isEquals(src, "")){
				// Only the digits of the width attribute are kept, so "600px" becomes "600"; a
				// missing or digit-free width leaves value empty.
				String height = element.attr("width").trim();
				if(height != null && !"".equals(height)){

					for(int i=0;i<height.length();i++){

						if(height.charAt(i) >= '0'&& height.charAt(i)<='9'){
							value +=height.charAt(i);
						}
					}//得到图片的像素高度

				}
			}
			WindowManager wm = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			// Screen width in density-independent pixels, for example 1080 px at density 3.0 gives
			// 360.
			int width = (int) (wm.getDefaultDisplay().getWidth() / metrics.density);

			// Over 9 digits is treated as wider than the screen without parsing, which keeps
			// Integer.parseInt in int range; a width of 600 on a 360-wide screen becomes 100% with
			// auto height, and every other img gets auto for both.
			if(!value.isEmpty() && (value.length() > 9 || width < Integer.parseInt(value))){
				element.attr("width", "100%").attr("height", "auto");
			}else{
				element.attr("width", "auto").attr("height","auto");
			}
		}	
		return  doc.toString();
	} 

	/**
	 * The relaxed Jsoup whitelist, plus style on every tag and relative links kept as written.
	 */
	private static Whitelist contentWhitelist() {
		return Whitelist.relaxed()
				.addAttributes(":all", "style")
				.preserveRelativeLinks(true);
	}



	// 根据HTML标签内容去改动
	static final String mimeType = "text/html";
	/**
	 * Used with mimeType by loadDataWithBaseURL for every HTML string shown.
	 */
	static final String encoding = "utf-8";

	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking under TAG; onPause ends it with the same tag so each start has a
		// matching end.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private void initView() {
	}

	/**
	 * 输入分数监听
	 */
	class EditChangedListener implements TextWatcher { 

		private CharSequence temp;// 监听前的文本   


		private int editStart;// 光标开始位置   
		private int editEnd;// 光标结束位置   

		public EditChangedListener() { 


		} 

		@Override   
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
			temp = s;


		}  

		@Override   
		public void onTextChanged(CharSequence s, int start, int before, int count) {   


		}   

		@Override   
		public void afterTextChanged(Editable s) {   
			// Runs only for non-empty text once infoBean has an ITEM_SCORE; with a maximum of 10,
			// typing "1" submits 1, then "12" is rejected.
			if(!StringUtils.isEquals(doProblem_inputCourse_et.getText().toString(), "") && infoBean != null && !StringUtils.isEmpty(infoBean.getITEM_SCORE()) ){
				boolean tooBig;
				try {
					// Non-numeric text or a number above ITEM_SCORE counts as too big; a value
					// that fits is submitted right away by answerWithSource.
					tooBig = Integer.parseInt(doProblem_inputCourse_et.getText().toString())>Integer.parseInt(infoBean.getITEM_SCORE());
				} catch (NumberFormatException e) {
					tooBig = true;
				}
				if(tooBig){
					NToast.shortToast(mContext,getResources().getString(R.string.doProblem_evaluate_tv_30));
					// Clearing the field runs this method again with empty text, which the first
					// check skips, so the clear neither loops nor submits.
					doProblem_inputCourse_et.setText("");
				}else{
					answerWithSource(infoBean.getITEM_ID());
				}
			}
		}   
	}
	/**
	 * 接收提交刷新的消息 
	 * @param pushEvent
	 */
	@Subscribe(threadMode= ThreadMode.MAIN)
	public void onEventAsync(PubEvents.DoProblemSubmitRefreshEvent pushEvent) {

	}
}
