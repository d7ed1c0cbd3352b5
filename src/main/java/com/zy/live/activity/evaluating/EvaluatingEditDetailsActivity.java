/*
 * Shows an already-submitted evaluation for one subject and offers a way to re-edit it. The
 * subject id comes from the launching intent and is sent in a signed GET request. The reply fills
 * four text views and a three-column grid of attached images. onCreate injects views, then builds
 * the list and adapter in initWidget before initData starts the request, because the request
 * callback appends to that same list. An intent flag can hide the submit area, and a FinishEvent
 * closes the screen.
 */
package com.zy.live.activity.evaluating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zy.live.R;
import com.zy.live.adapter.EvaluatingSubBtnAdapter;
import com.zy.live.adapter.ImagePickerAdapter;
import com.zy.live.bean.LookTextPaperBean;
import com.zy.live.bean.LookTextPaperBean.PIC_LIST;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.tools.UILImageLoader;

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
 * 评测编辑详细界面
 * @describe 查看已评测的科目数据，可进入重新编辑
 */
@ContentView(R.layout.activity_evaluating_edit_details)
public class EvaluatingEditDetailsActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, AdapterView.OnItemSelectedListener {
	@ViewInject(R.id.ediDetailstGradeET)
	private TextView ediDetailstGradeET;// 成绩
	@ViewInject(R.id.editDetailsTotalET)
	private TextView editDetailsTotalET;// 总成绩
	@ViewInject(R.id.editDetailsSubjectTV)
	private TextView editDetailsSubjectTV;// 科目
	@ViewInject(R.id.editDetailsTextPaperTV)
	private TextView editDetailsTextPaperTV;// 试卷名称
	private Context context;
	private ArrayList<ImageItem> selImageList; // 当前选中的图片集合
	private ImagePickerAdapter adapter;
	private LookTextPaperBean lookTextPaperBean;
	private ArrayList<PIC_LIST> pic_list;
	@ViewInject(R.id.editDetailsSubmitLL)
	private LinearLayout editDetailsSubmitLL; //提交按钮控件
	private EvaluatingSubBtnAdapter subBtnAdapter;
	/**
	 * Read from the intent in initData and false when the extra is absent; when true the submit
	 * area is hidden, so the edit screen cannot be reached from here.
	 */
	private boolean isNotAllowToEditPaper = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before any annotated view field is used, since those fields stay null
		// until then.
		x.view().inject(this);
		mContext = this;
		initTitle();
		initView();
		// initWidget must run before initData because the network callback adds to selImageList
		// and calls adapter.setImages, both of which initWidget creates.
		initWidget();
		initData();
		initImagePicker();
	}

	/**
	 * 初始化图片选择控件
	 */
	private void initImagePicker() {
		// getInstance returns a shared picker, so these settings also affect any later screen that
		// uses it.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new UILImageLoader());
		imagePicker.setShowCamera(true);  //显示拍照按钮
		imagePicker.setCrop(false);        //不允许裁剪
		imagePicker.setSaveRectangle(true); //是否按矩形区域保存
		// The limit of 9 matches the maximum count passed to ImagePickerAdapter in initWidget.
		imagePicker.setSelectLimit(9);    //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
		imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
	}

	private void initTitle() {
		this.setTitle(getResources().getString(R.string.title_evaluating_edit));
	}

	private void initView() {
	}


	private void initData() {
		isNotAllowToEditPaper = getIntent().getBooleanExtra("evaluate_main_look_paper_not_edit",false);
		if(isNotAllowToEditPaper){
			editDetailsSubmitLL.setVisibility(View.GONE);
		}
		getAlreadyEvaluateKM();
	}

	private void initWidget() {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.DetailsRecyclerView);
		selImageList = new ArrayList<ImageItem>();
		// The adapter is handed the same selImageList that the request callback fills, with a cap
		// of 9 items.
		adapter = new ImagePickerAdapter(this, selImageList, 9, false, imageLoader, options,false);
		adapter.setOnItemClickListener(this);
		// With three columns, nine images fill exactly three rows.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);
	}

	@Event(value = { R.id.editDetailsSubmitBtn })
	private void onViewClickListener(View view) {
		hideSoftInputView();
		switch (view.getId()) {
			case R.id.editDetailsSubmitBtn:
				// Passes the subject id this screen was opened with, plus true under the reset
				// key, so the edit screen works on the same subject.
				startActivity(new Intent(this, EvaluatingEditActivity.class)
						.putExtra("evaluate_submit_sub_to_eidt", getIntent().getStringExtra("evaluate_submit_sub_to_eidt"))
						.putExtra("evaluate_submot_is_reset_eidt", true));
				break;
			default:
				break;
		}
	}

	/**
	 * 预览照片
	 */
	@Override
	public void onItemClick(View view, int position) {
		Intent intent = new Intent(this, ImagePreviewDelActivity.class);
		// The preview receives the adapter's current images and the tapped index, and
		// extra_is_show_del set to false hides deletion, so previewing is view-only.
		intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
		intent.putExtra("selected_image_position", position);
		intent.putExtra("extra_from_items", true);
		intent.putExtra("extra_is_show_del", false);
		startActivityForResult(intent, 101);
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 获取已评价科目的评测信息
	 */
	private void getAlreadyEvaluateKM() {
		RequestParams params = new RequestParams("http://app.live.example/live_api/xbapi/appEvaluating/viewEvaluate.do");
		// USER_ID falls back to an empty string when no login id is stored, and CREATE_TYPE is
		// always sent as "2".
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("CREATE_TYPE","2");
		params.addQueryStringParameter("KM_ID", getIntent().getStringExtra("evaluate_submit_sub_to_eidt"));
		// The signed object returned by getSign replaces params, and that returned object is what
		// gets sent.
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
					// Only codes 0 and 1 are handled; any other value, for example 2, shows
					// nothing and leaves the screen empty.
					int resultCode = jsonObject.getInt("RESULT_CODE");
					//RESULT_CODE为1代表有异常 0 代表成功
					if (resultCode == 1) {
						ToastUtils.show(mContext, "网络异常，请稍后重试");
					} else if (resultCode == 0) {
						Type type = new TypeToken<LookTextPaperBean>() {
						}.getType();
						// A missing RESULT_OBJECT or RESULT_CODE throws JSONException, which is
						// printed and shown to the user as a network error message.
						lookTextPaperBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
						editDetailsSubjectTV.setText(lookTextPaperBean.getKM_NAME());// 科目
						editDetailsTextPaperTV.setText(lookTextPaperBean.getPAPER_NAME());// 试卷名称
						ediDetailstGradeET.setText(lookTextPaperBean.getSCORE());// 成绩
						editDetailsTotalET.setText(lookTextPaperBean.getTOTAL_SCORE());// 总成绩

						// If the bean has no picture list, the grid simply stays empty and the
						// text fields are still filled.
						pic_list = (ArrayList<PIC_LIST>) lookTextPaperBean.getPIC_LIST();
						if (pic_list != null) {
							for (PIC_LIST picBean : pic_list) {
								ImageItem item = new ImageItem();
								item.setPicid(picBean.getFILE_ID());
								// Name and path both hold the file address, so the same string is
								// used for display and for loading.
								item.setName(picBean.getFILE_ADDR());//评测图片地址存储路径
								item.setPath(picBean.getFILE_ADDR());
								item.setSTATUS(picBean.getSTATUS());
								// Items are appended rather than replacing the list, so running
								// the request again would duplicate every picture.
								selImageList.add(item);
							}
							/**
							 * 更新图片集合
							 */
							adapter.setImages(selImageList);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show(mContext, "网络异常，请稍后重试");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Transport failures, as opposed to bad replies, are turned into a readable
				// message by httpErrorMsg and shown briefly.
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
	 * 事件处理，退出
	 * @param event
	 */
	public void onEventMainThread(PubEvents.FinishEvent event) {
		// Any posted FinishEvent closes this screen, whatever its contents.
		finish();
	}
}
