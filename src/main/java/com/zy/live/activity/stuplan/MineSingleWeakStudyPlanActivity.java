/*
 * Lists the videos, tests and documents of one subject for one date range. The subject bean and
 * plan bean arrive as the "km_bean" and "plan_list_bean" Parcelable extras and feed both the
 * header texts and the getPlay request. Each response replaces the contents of studyPlanBeanList,
 * which the adapter displays, while a LoadingLayout switches between loading, empty, error and
 * content states and its retry button repeats the request. Tapping a row opens
 * GiraffePlayerActivity for types "1" and "3"; for type "16" it opens a stored document, or
 * downloads it, reports STUDY_STATUS "2" and only then marks the row, posts a RefreshEvent and
 * opens the file. A Refresh2Event reloads the list.
 */
package com.zy.live.activity.stuplan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.movie.GiraffePlayerActivity;
import com.zy.live.adapter.mine.CourseMineStudyPlanAdapter;
import com.zy.live.bean.GetPlanKMBean;
import com.zy.live.bean.MineStudyPlanListBean;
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

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @ClassName MineSingleWeakStudyPlanActivity
 * @Description 当天的视频和讲义列表
 */
@ContentView(R.layout.activity_mine_single_weak_study_plan)
public class MineSingleWeakStudyPlanActivity extends BaseActivity {
	@ViewInject(R.id.mineSingleWeakStudyPlanTimeTV)
	private TextView mineSingleWeakStudyPlanTimeTV;
	@ViewInject(R.id.mineSingleWeakStudyPlanClassTV)
	private TextView mineSingleWeakStudyPlanClassTV;
	@ViewInject(R.id.mineSingleWeakStudyPlanLView)
	private ListView mineSingleWeakStudyPlanLView;

	/**
	 * Subject whose KM_ID scopes the list request; read from the "km_bean" extra.
	 */
	private GetPlanKMBean getPlanKMBean;
	/**
	 * Plan entry that supplies the header dates and room and the BGN_DATE/END_DATE request bounds;
	 * read from "plan_list_bean".
	 */
	private MineStudyPlanListBean listBean;

	/**
	 * Backing list shared with the adapter and changed in place (clear/addAll, setSTUDY_STATUS),
	 * each change followed by notifyDataSetChanged; row positions index into it.
	 */
	private List<StudyPlanBean> studyPlanBeanList;
	private CourseMineStudyPlanAdapter adapter;
	
	private Context mContext ;

	@ViewInject(R.id.loadingLayout)
	private LoadingLayout vLoading;

	/**
	 * A new dialog is created for each download, and the download callbacks show, update and
	 * dismiss it.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		mContext=this;
		// The loading state is shown before the intent is read; getStudyPlanByMonth later switches
		// it to empty, error or content.
		vLoading.showLoading();
		
		Intent intent = getIntent();
		// Both extras are needed: initView and getStudyPlanByMonth read from them straight away.
		getPlanKMBean = intent.getParcelableExtra("km_bean");
		listBean = intent.getParcelableExtra("plan_list_bean");
		initTitle();
		initView();
		initData();
	}


	private void initTitle() {
		setTitle(getResources().getString(R.string.title_tv_06));
	}

	private void initView() {
		// The header shows the raw dates joined by a hyphen, so BGN_DATE "a" and END_DATE "b" give
		// "a-b".
		mineSingleWeakStudyPlanTimeTV.setText(listBean.getBGN_DATE() + "-" + listBean.getEND_DATE());
		mineSingleWeakStudyPlanClassTV.setText(listBean.getROOM());

		studyPlanBeanList = new ArrayList<>();
		// The adapter gets this same list instance, which is why later updates change it in place
		// instead of replacing it.
		adapter = new CourseMineStudyPlanAdapter(mContext, studyPlanBeanList);
		mineSingleWeakStudyPlanLView.setAdapter(adapter);

		mineSingleWeakStudyPlanLView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StudyPlanBean bean = studyPlanBeanList.get(position);
				String object_type = bean.getOBJECT_TYPE();
				// Rows with any other OBJECT_TYPE do nothing on tap.
				switch (object_type){
					case "1": //视频
						// A video whose OBJECT_ZT is "1" is not opened.
						if (bean.getOBJECT_ZT().equals("1")){
							break;
						}
						Intent intent =new Intent(mContext, GiraffePlayerActivity.class);
						intent.putExtra("title",bean.getOBJECT_NAME());
						intent.putExtra("object_type",bean.getOBJECT_TYPE());
						intent.putExtra("object_id",bean.getOBJECT_ID());
						intent.putExtra("tc_id",bean.getTC_ID());
						intent.putExtra("resource_id",bean.getRESOURCE_ID());
						intent.putExtra("intent_type","0");
						intent.putExtra("objectt_zt",bean.getOBJECT_ZT());
						startActivity(intent);
						break;
					// Type "3" opens the same player with the same extras except objectt_zt.
					case "3":
						Intent intentTest = new Intent(mContext, GiraffePlayerActivity.class);
						intentTest.putExtra("title",bean.getOBJECT_NAME());
						intentTest.putExtra("object_type",bean.getOBJECT_TYPE());
						intentTest.putExtra("object_id",bean.getOBJECT_ID());
						intentTest.putExtra("tc_id",bean.getTC_ID());
						intentTest.putExtra("resource_id",bean.getRESOURCE_ID());
						intentTest.putExtra("intent_type","0");
						startActivity(intentTest);
						break;
					// The local path is the file name taken from OBJECT_PATH under
					// Constants.SD_CARD_FILE_DIR, so a document already saved there opens directly
					// with no status report.
					case "16": //文档-下载文件并打开，要判断文件是否存在，如果存在就直接打开
						String fileName = PubTools.getFileNameWithSuffix(bean.getOBJECT_PATH());
						String filePath = Constants.SD_CARD_FILE_DIR +fileName;
						if (PubTools.isFileExist(filePath)){
							onFile(filePath);
						}else {
							downloadFile(bean.getOBJECT_PATH(),filePath,position);
						}
						break;
				}
			}
		});

	}

	private void initData() {
		// Retry reissues the same request with the same parameters taken from the intent beans.
		vLoading.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getStudyPlanByMonth();
			}
		});
		getStudyPlanByMonth();
	}


	/**
	 * @Description 获取学习计划根据月份
	 */
	public void getStudyPlanByMonth() {
		RequestParams params = new RequestParams("http://app.studyplan.example/live_api/xbapi/appPlayAction/getPlay.do");
		params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
		params.addQueryStringParameter("KM_ID",getPlanKMBean.getKM_ID());
		// TYPE is sent as "3" here, together with the plan's date bounds and the subject id.
		params.addQueryStringParameter("TYPE","3");
		params.addQueryStringParameter("BGN_DATE",listBean.getBGN_DATE());
		params.addQueryStringParameter("END_DATE",listBean.getEND_DATE());
		final RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {
			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network errors switch to the error state, whose retry button reruns this method;
				// cancellation only shows a toast and leaves the loading state in place.
				NToast.shortToast(mContext, httpErrorMsg(ex));
				vLoading.showError();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				NToast.shortToast(mContext, "cancelled");
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("RESULT_CODE") != 0){
						vLoading.showError();
						return;
					}

					Type type = new TypeToken<List<StudyPlanBean>>() {
					}.getType();
					// This local listBean hides the field of the same name; only the parsed
					// response list is used below.
					List<StudyPlanBean> listBean = new ArrayList<>();
					listBean = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);
					// An empty response shows the empty state and leaves studyPlanBeanList holding
					// the rows it already had.
					if (listBean.size()==0){
						vLoading.showEmpty();
						return;
					}
					// Clear followed by addAll keeps the adapter's list instance, so
					// notifyDataSetChanged redraws with the new rows.
					studyPlanBeanList.clear();
					studyPlanBeanList.addAll(listBean);
					adapter.notifyDataSetChanged();
					vLoading.showContent();
				} catch (JSONException e) {
					e.printStackTrace();
					vLoading.showError();
				}
			}
		});
	}


	protected void downloadFile(String url, String filePath, final int position) {
		// The download runs only when external storage reports MEDIA_MOUNTED; otherwise the tap
		// does nothing.
		String sdState = Environment.getExternalStorageState(); // 判断sd卡是否存在

		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			progressDialog = new ProgressDialog(mContext);
			RequestParams params = new RequestParams(url);
			params.setSaveFilePath(filePath);
			// With auto-rename the saved file may get another name, so the File passed to
			// onSuccess, not filePath, is the one opened later.
			params.setAutoRename(true);
			x.http().get(params, new Callback.ProgressCallback<File>() {
				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ex.printStackTrace();
					Toast.makeText(mContext, R.string.pub_file_error,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onSuccess(File file) {
					Toast.makeText(mContext, R.string.pub_file_success,
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
					//调用接口发送服务器，缓存进度，并打开文件
					StudyPlanBean studyPlanBean = studyPlanBeanList.get(position);
					BroadcastPace(studyPlanBean,position,file);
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
					// The dialog is set up and shown on every progress callback, with total and
					// current cast to int; 5000 of 20000 bytes shows progress 5000 on a max of
					// 20000.
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setMessage(getResources().getString(R.string.pub_file_loading));
					progressDialog.setMax((int) total);
					progressDialog.setProgress((int) current);
					progressDialog.show();
				}

			});
		}
	}

	private void BroadcastPace(StudyPlanBean bean, final int position, final File file) {
		RequestParams params = new RequestParams("http://app.studyplan.example/live_api/xbapi/appPlayAction/BroadcastPace.do");
		params.addBodyParameter("USER_ID",sp.getString("loginid", ""));
		params.addBodyParameter("OBJECT_ID",bean.getOBJECT_ID());
		params.addBodyParameter("OBJECT_TYPE",bean.getOBJECT_TYPE());
		params.addBodyParameter("RESOURCE_ID",bean.getRESOURCE_ID());
		// STUDY_STATUS "2" is sent to the server, and on success the same value is written to the
		// row.
		params.addBodyParameter("STUDY_STATUS", "2");
		final RequestParams sign = SignUtil.getSign(params);
		x.http().get(sign, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// On a nonzero code the row is not updated and the file is not opened.
					if (jsonObject.getInt("RESULT_CODE") != 0){
                        Log.d("is No");
						return;// 同步失败
					}
					studyPlanBeanList.get(position).setSTUDY_STATUS("2");
					adapter.notifyDataSetChanged();
					// RefreshEvent notifies other subscribers that plan progress changed; the file
					// opens only after the server has accepted the status.
					EventBus.getDefault().post(new PubEvents.RefreshEvent());
					onFile(file.getAbsolutePath());
					Log.d("is OK");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean b) {
				Toast.makeText(x.app(), httpErrorMsg(ex), Toast.LENGTH_LONG).show();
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
	 * Delivered on the main thread and reloads the list through getStudyPlanByMonth.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventAsync(PubEvents.Refresh2Event event) {
		getStudyPlanByMonth();
	}

}
