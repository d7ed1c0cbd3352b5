/*
 * Shows the detail screen for one of the user's courses, built from the item passed in the
 * launching intent. On create it sends three signed requests at once: course info (used for
 * sharing), the user's collection state, and the course's category list. The category list then
 * triggers MyCurriculum_KC, which fills the first category with its study-plan items and reveals
 * the content. The adapter and the network callbacks share the same list. Clicks on plan items
 * open the player or a local file. Downloading a file reports study progress, updates the item and
 * then opens the file.
 */
package com.zy.live.activity.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.umeng.socialize.UMShareAPI;
import com.zy.live.R;
import com.zy.live.activity.course.CommentAddActivity;
import com.zy.live.activity.movie.GiraffePlayerActivity;
import com.zy.live.adapter.mine.MineCurricuiumDetailsAdapter;
import com.zy.live.bean.CourseListBean;
import com.zy.live.bean.MineCurricuiumDetailsBean;
import com.zy.live.bean.MineOrderBean;
import com.zy.live.bean.StudyPlanBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.Constants;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.Log;
import com.zy.live.tools.PubTools;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import io.rong.imkit.RongIM;

import java.io.File;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_mine_curriculum_details)
public class MineCurriculumDetailsActivity extends BaseActivity {
	private Context mContext;
	/**
	 * The adapter is given this same list instance, so callbacks change it in place and call
	 * notifyDataSetChanged rather than replacing it.
	 */
	private List<MineCurricuiumDetailsBean> list;
	/**
	 * A new dialog is created on each downloadFile call and only shown from onLoading.
	 */
	private ProgressDialog progressDialog;
	private MineCurricuiumDetailsAdapter myAdapter;
	/**
	 * Read from the intent extra "object"; its OBJECT_ID is the TC_ID or OBJECT_ID sent with the
	 * course requests, and every method dereferences it without a null check.
	 */
	private MineOrderBean bean;
	/**
	 * Stays null until setCourseInfo succeeds, and share clicks are ignored until then.
	 */
	private CourseListBean courseListBean;
	/**
	 * Collection state from the server: "0" selects the normal icon and "1" the pressed icon; it
	 * is null until the first successful isCollection response.
	 */
	private String COLLECT_TYPE;
	@ViewInject(R.id.mineCurriculumDetailsTitleTv)
	private TextView mTitleTv;
	@ViewInject(R.id.mineCurriculumDetailsKmTv)
	private TextView mKmTv;
	@ViewInject(R.id.mineCurriculumDetailsListView)
	private LinearListView mListView;
	@ViewInject(R.id.mineCurriculumDetailsCollectionImg)
	private ImageView mCollectionImg;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout vLoading;
	private Button mRightButton;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before vLoading is used and before initTitle, initView and initData
		// touch the views.
		x.view().inject(this);
		mContext = this;
		bean = getIntent().getExtras().getParcelable(
				"object"); 

		// Retry repeats only the category request; course info and collection state are not
		// fetched again.
		vLoading.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyCurriculum_KC_TYPE();
			}
		});
		vLoading.showLoading();

		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		setTitle(R.string.title_tv_14);
		mRightButton = getHeadRightButton();
		Drawable drawable = getResources().getDrawable(R.mipmap.icon_chat);
		// setCompoundDrawables, unlike its WithIntrinsicBounds variant, needs explicit bounds to
		// draw; here the icon is 60 by 60 pixels.
		drawable.setBounds(0, 0, 60, 60);
		mRightButton.setCompoundDrawables(null, null, drawable, null);
		mRightButton.setPadding(0, 0, 30, 0);
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat button does nothing unless the item has a class id; the class name is
				// used as the chat title.
				if (!TextUtils.isEmpty(bean.getCLASS_ID()))
					RongIM.getInstance().startGroupChat(mContext,
							bean.getCLASS_ID(), bean.getCLASS_NAME());
			}
		});
		
		mRightButton.setVisibility(View.VISIBLE);
	}

	private void initView() {
		// Shows the first character of the subject name, so KM_NAME must be non-empty.
		mKmTv.setText(bean.getKM_NAME().substring(0, 1));

		SpannableStringBuilder style = new SpannableStringBuilder("缩缩"
				+ bean.getOBJECT_NAME());
		// The two prefixed characters are painted transparent over span [0, 2), so they take up
		// space but stay invisible, pushing the visible title to the right.
		style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		mTitleTv.setText(style);

		list = new ArrayList<MineCurricuiumDetailsBean>();
		// The adapter also gets the course id and the shared preferences.
		myAdapter = new MineCurricuiumDetailsAdapter(mContext, list,
				bean.getOBJECT_ID(), sp);
		myAdapter.setmMineCurricuiumDetailsListener(myListener);
		mListView.setAdapter(myAdapter);
	}

	private void initData() {
		// The three requests run in parallel and may finish in any order; only the category
		// request moves the loading layout out of its loading state.
		setCourseInfo();
		setIfCollect();
		MyCurriculum_KC_TYPE();
	}

	@Event({ R.id.mineCurriculumDetailsShareLayout,
			R.id.mineCurriculumDetailsCollectionLayout,
			R.id.mineCurriculumDetailsCommentLayout })
	private void clickListener(View view) {
		// The keyboard is hidden before any of the three bound layouts is handled.
		hideSoftInputView();
		switch (view.getId()) {
		case R.id.mineCurriculumDetailsCollectionLayout:// 收藏
			// Ignored until setIfCollect has stored a state, because acCollection reads
			// COLLECT_TYPE.
			if (COLLECT_TYPE == null) {
				break;
			}
			acCollection();
			break;
		case R.id.mineCurriculumDetailsCommentLayout:// 评论
			Intent intent2 = new Intent(mContext, CommentAddActivity.class);
			intent2.putExtra("tc_id", bean.getOBJECT_ID());
			intent2.putExtra("tc_type", bean.getOBJECT_TYPE());
			startActivity(intent2);
			break;
		case R.id.mineCurriculumDetailsShareLayout:// 分享
			// Sharing needs the course name from setCourseInfo, which is used as both title and
			// text, with no image.
			if (courseListBean == null) {
				break;
			}
			setShareContent(MineCurriculumDetailsActivity.this,
					courseListBean.getTC_NAME(), courseListBean.getTC_NAME(),
					null, "http://www.edu.example/H5/zuban/downLoad.html");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share SDK so that shares started from this screen can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A RESULT_CODE of 0 means success: RESULT_OBJECT is parsed into courseListBean with Gson. Any
	 * other code shows RESULT_MSG. Malformed JSON is only printed.
	 */
	private void setCourseInfo() {
		RequestParams params = new RequestParams(
				"http://app.edu.example/live_api/xbapi/appCourse/CourseInfo.do");
		params.addBodyParameter("TC_ID", bean.getOBJECT_ID());

		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					int rCode = jo.getInt("RESULT_CODE");

					if (rCode != 0) {
						NToast.shortToast(mContext,
								jo.getString("RESULT_MSG"));
						return;
					}

					Type type = new TypeToken<CourseListBean>() {
					}.getType();
					courseListBean = GlobalVar.gson.fromJson(
							jo.getString("RESULT_OBJECT"), type);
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
	 * Loads the course's categories. An empty array shows the empty state. Otherwise all
	 * categories are appended and the first one is expanded. A nonzero code only shows a toast and
	 * leaves the loading view up.
	 */
	private void MyCurriculum_KC_TYPE() {
		RequestParams params = new RequestParams(
				"http://app.edu.example/live_api/xbapi/appMyModule/MyCurriculum_KC_TYPE.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("TC_ID", bean.getOBJECT_ID());

		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					int rCode = jo.getInt("RESULT_CODE");

					if (rCode != 0) {
						NToast.shortToast(mContext,
								jo.getString("RESULT_MSG"));
						return;
					}

					Type type = new TypeToken<List<MineCurricuiumDetailsBean>>() {
					}.getType();
					List<MineCurricuiumDetailsBean> temp = GlobalVar.gson
							.fromJson(jo.getString("RESULT_OBJECT"), type);
					if (temp.size() == 0) {
						vLoading.showEmpty();
						return;
					}

					list.addAll(temp);
					// Content appears only after this follow-up request succeeds; e.g. with three
					// categories, index 0 is loaded and expanded while the other two stay
					// collapsed.
					MyCurriculum_KC(list.get(0), 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				NToast.shortToast(mContext, httpErrorMsg(ex));
				vLoading.showError();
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
	 * Reads whether the user has collected this object. States other than "0" or "1" are stored
	 * but leave the icon unchanged.
	 */
	private void setIfCollect() {
		RequestParams params = new RequestParams(
				"http://app.edu.example/live_api/xbapi/currency/isCollection.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("OBJECT_TYPE", bean.getOBJECT_TYPE());
		params.addBodyParameter("OBJECT_ID", bean.getOBJECT_ID());

		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					int rCode = jo.getInt("RESULT_CODE");

					if (rCode != 0) {
						NToast.shortToast(mContext,
								jo.getString("RESULT_MSG"));
						return;
					}

					// RESULT_OBJECT is read as a string and parsed again to reach COLLECT_TYPE.
					JSONObject jo2 = new JSONObject(
							jo.getString("RESULT_OBJECT"));
					COLLECT_TYPE = jo2.getString("COLLECT_TYPE");
					if (COLLECT_TYPE.equals("0")) {
						mCollectionImg.setImageResource(R.mipmap.ic_collection_normal);
					} else if (COLLECT_TYPE.equals("1")) {
						mCollectionImg.setImageResource(R.mipmap.ic_collection_pressed);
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

	private void acCollection() {
		// Maps the current state to the TYPE that is sent: "0" becomes "1" and "1" becomes "2";
		// any other state is sent as is.
		String collectAction = COLLECT_TYPE;
		if (COLLECT_TYPE.equals("0")) {
			collectAction = "1";
		} else if (COLLECT_TYPE.equals("1")) {
			collectAction = "2";
		}
		RequestParams params = new RequestParams(
				"http://app.edu.example/live_api/xbapi/currency/acCollection.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("TYPE", collectAction);
		params.addBodyParameter("OBJECT_ID", bean.getOBJECT_ID());
		params.addBodyParameter("OBJECT_TYPE", bean.getOBJECT_TYPE());

		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					int rCode = jo.getInt("RESULT_CODE");

					if (rCode != 0) {
						NToast.shortToast(mContext,
								jo.getString("RESULT_MSG"));
						return;
					}

					// After success the state is read back from the server instead of the icon
					// being flipped locally.
					setIfCollect();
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
	 * 加载某一分类下的学习计划，并展开该分类
	 */
	public void MyCurriculum_KC(MineCurricuiumDetailsBean detailsBean, final int position) {
		// Uses query-string parameters, where the other requests use body parameters. TC_TYPE
		// comes from the category's OBJECT_TYPE, and a nonzero code returns silently.
		RequestParams params = new RequestParams(
				"http://app.edu.example/live_api/xbapi/appMyModule/MyCurriculum_KC.do");
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("TC_ID", bean.getOBJECT_ID());
		params.addQueryStringParameter("TC_TYPE", detailsBean.getOBJECT_TYPE());

		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					int rCode = jo.getInt("RESULT_CODE");

					if (rCode != 0) {
						return;
					}

					Type type = new TypeToken<List<StudyPlanBean>>() {
					}.getType();
					List<StudyPlanBean> temp = GlobalVar.gson
							.fromJson(jo.getString("RESULT_OBJECT"), type);
					// position must still index the same category when the response arrives. The
					// category is marked chosen and shown and given its plan items, then the list
					// is redrawn and the content revealed.
					list.get(position).setChoed(true);
					list.get(position).setShow(true);
					list.get(position).setBeans(temp);
					myAdapter.notifyDataSetChanged();
					vLoading.showContent();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The message depends on the exception: HttpException is a network error,
				// SocketTimeoutException is a timeout, and anything else gets a generic message.
				String errMsg;
				if (ex instanceof HttpException) {
					errMsg = "网络错误";
				} else if (ex instanceof SocketTimeoutException) {
					errMsg = "请求超时";
				} else {
					errMsg = "其他错误";
				}
				NToast.shortToast(mContext, errMsg);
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

	private MineCurricuiumDetailsAdapter.OnMineCurricuiumDetailsListener myListener = new MineCurricuiumDetailsAdapter.OnMineCurricuiumDetailsListener() {
		@Override
		public void clickListener(int fatherPosition, int childPosition) {// 点击监听
			// These positions are saved so that a later Refresh2Event can mark this item as
			// studied.
			aFatherPos = fatherPosition;
			aChildPos = childPosition;
			StudyPlanBean studyPlanBean = list.get(fatherPosition).getBeans()
					.get(childPosition);
			// Types "1" and "3" both open the player, but type "1" is skipped when OBJECT_ZT is
			// "1" and also passes that state along. Type "16" opens a file under SD_CARD_FILE_DIR
			// named after OBJECT_PATH's file name. Any other type does nothing.
			switch (studyPlanBean.getOBJECT_TYPE()) {
			case "1":
				if (studyPlanBean.getOBJECT_ZT().equals("1")) {
					return;
				}

				Intent intent = new Intent(mContext, GiraffePlayerActivity.class);
				intent.putExtra("title", studyPlanBean.getOBJECT_NAME());
				intent.putExtra("object_type", studyPlanBean.getOBJECT_TYPE());
				intent.putExtra("object_id", studyPlanBean.getOBJECT_ID());
				intent.putExtra("tc_id", bean.getOBJECT_ID());
				intent.putExtra("intent_type", "0");
				intent.putExtra("objectt_zt", studyPlanBean.getOBJECT_ZT());
				startActivity(intent);
				break;
			case "3":
				Intent intent2 = new Intent(mContext, GiraffePlayerActivity.class);
				intent2.putExtra("title", studyPlanBean.getOBJECT_NAME());
				intent2.putExtra("object_type", studyPlanBean.getOBJECT_TYPE());
				intent2.putExtra("object_id", studyPlanBean.getOBJECT_ID());
				intent2.putExtra("tc_id", bean.getOBJECT_ID());
				intent2.putExtra("intent_type", "0");
				startActivity(intent2);
				break;
			case "16":
				String mFileSuffix = PubTools.getFileNameWithSuffix(studyPlanBean.getOBJECT_PATH());// 文件名加后缀
				String filePath = Constants.SD_CARD_FILE_DIR + mFileSuffix;
				onFile(filePath);
				break;
			}
		}
	};

	/**
	 * Runs only when external storage is mounted; otherwise it returns without any message.
	 * Auto-rename is on, so the saved file may differ from saveFilePath, which is why the File
	 * given to onSuccess is what gets opened later.
	 */
	protected void downloadFile(final String url, final String saveFilePath,
			final int fatherPos, final int childPos) {// 文件下载
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			progressDialog = new ProgressDialog(mContext);

			RequestParams params = new RequestParams(url);
			params.setSaveFilePath(saveFilePath);
			params.setAutoRename(true);
			x.http().get(params, new Callback.ProgressCallback<File>() {
				@Override
				public void onSuccess(File result) {
					Toast.makeText(mContext, R.string.pub_file_success,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();

					// The item is found by the positions captured when the call was made, so the
					// list must not have been reordered since.
					StudyPlanBean mStudyPlanBean = list.get(fatherPos)
							.getBeans().get(childPos);
					BroadcastPace(mStudyPlanBean, fatherPos, childPos, result);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					Toast.makeText(mContext, R.string.pub_file_error,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onWaiting() {
					Toast.makeText(mContext, R.string.pub_file_loading,
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onStarted() {
				}

				@Override
				public void onLoading(long total, long current,
						boolean isDownloading) {
					// Each progress tick sets up and shows the dialog again; e.g. total 2,000,000
					// and current 500,000 fill a quarter of the bar. The int casts cap the usable
					// sizes at Integer.MAX_VALUE bytes.
					progressDialog
							.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setMessage(mContext.getResources()
							.getString(R.string.pub_file_loading));
					progressDialog.setMax((int) total);
					progressDialog.setProgress((int) current);
					progressDialog.show();
				}
			});
		}
	}

	/**
	 * Reports STUDY_STATUS "2" for the downloaded item. Only after the server accepts it is the
	 * local item updated, the list redrawn, a RefreshEvent posted to other subscribers and the
	 * file opened, so a rejected report leaves the file unopened.
	 */
	private void BroadcastPace(StudyPlanBean mStudyPlanBean, final int fatherPos, final int childPos, final File file) {
		RequestParams params = new RequestParams(
				"http://app.edu.example/live_api/xbapi/appPlayAction/BroadcastPace.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("OBJECT_ID", mStudyPlanBean.getOBJECT_ID());
		params.addBodyParameter("OBJECT_TYPE", mStudyPlanBean.getOBJECT_TYPE());
		params.addBodyParameter("STUDY_STATUS", "2");

		RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					int rCode = jo.getInt("RESULT_CODE");

					if (rCode != 0) {
						Log.d("is No");
						return;
					}

					list.get(fatherPos).getBeans().get(childPos).setSTUDY_STATUS("2");
					myAdapter.notifyDataSetChanged();
					EventBus.getDefault().post(new PubEvents.RefreshEvent());
					
					onFile(file.getAbsolutePath());

					Log.d("is OK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				String errMsg;
				if (ex instanceof HttpException) {
					errMsg = "网络错误";
				} else if (ex instanceof SocketTimeoutException) {
					errMsg = "请求超时";
				} else {
					errMsg = "其他错误";
				}
				NToast.shortToast(mContext, errMsg);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// Unlike the other callbacks, this uses the application context and a long toast.
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Written by the item click listener and read by onEventAsync; both start at 0, the first item
	 * of the first category.
	 */
	private int aFatherPos = 0;
	private int aChildPos = 0;
	
	/**
	 * 将最近点击的学习计划条目标记为已学习并刷新列表
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAsync(PubEvents.Refresh2Event event) {
		// Runs on the main thread because of the annotation, which it needs in order to touch the
		// adapter. The saved positions must still be valid in the list.
		list.get(aFatherPos).getBeans().get(aChildPos).setSTUDY_STATUS("2");
		myAdapter.notifyDataSetChanged();
	}
}
