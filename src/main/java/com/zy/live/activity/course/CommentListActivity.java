/*
 * Shows a paged list of comments for one object, whose ID arrives as the tc_id extra.
 * setFindCommentInfo sends a signed request for one page of rows items and appends the returned
 * LIST to the adapter's backing list. Pull-to-refresh clears the list, resets page to 1 and
 * reloads after one second; loading more increments page and requests again after 1.5 seconds. The
 * add button opens CommentAddActivity for the same tc_id.
 */
package com.zy.live.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zy.live.R;
import com.zy.live.adapter.CommentAdapter;
import com.zy.live.bean.CommentBean;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 所有评论
 * 
 */
@ContentView(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity {
	private Context mContext;

	@ViewInject(R.id.swipe_layout)
	private RefreshLayout myRefreshListView;// 下拉刷新和加载布局
	@ViewInject(R.id.commentListView)
	private ListView commentListView;
	private CommentAdapter myAdapter;
	/**
	 * Backing list owned by myAdapter; pages are appended to it, and only a refresh clears it.
	 */
	private List<CommentBean> list;

	// 数据ID
	private String tc_id;
	/**
	 * page is 1-based and sent as STAR; rows is the page size, sent as NUMBER.
	 */
	private int page = 1;
	private int rows = 10;
	/**
	 * Overwritten with TOTAL from each successful response.
	 */
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		Bundle bundle = getIntent().getExtras();
		tc_id = bundle.getString("tc_id");
		mContext = this;
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		setTitle(R.string.title_comment_all);
	}

	private void initView() {
		// The options must be built before the adapter, which is given them at construction.
		setOptions();
		list = new ArrayList<CommentBean>();
		myAdapter = new CommentAdapter(mContext, list, imageLoader, options);
		commentListView.setAdapter(myAdapter);
		/**
		 * 刷新控件初始化
		 */
		// 监听刷新事件
		myRefreshListView
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// 延时1s，执行run方法
						myRefreshListView.postDelayed(new Runnable() {

							@Override
							public void run() {
								// 清空所有数据
								list.clear();
								page = 1;
								// Notifying right after the clear empties the view before the
								// page-1 request returns.
								myAdapter.notifyDataSetChanged();
								// 查询评论信息列表
								setFindCommentInfo();
							}
						}, 1000);
					}
				});
		// 监听加载事件
		myRefreshListView.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// 延时1.5s，执行run方法
				myRefreshListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// page is incremented before the request, e.g. from 1 to 2, so the request
						// asks for the next page.
						page = page + 1;
						// 加载评论信息列表
						setFindCommentInfo();
						// The loading indicator is turned off as soon as the request is issued,
						// not when its response arrives.
						myRefreshListView.setLoading(false);
					}
				}, 1500);
			}
		});
	}

	private void initData() {
		// 查询评论信息列表
		setFindCommentInfo();
	}

	@Event(R.id.commentAddImg)
	private void clickListener(View v) {
		this.hideSoftInputView();
		switch (v.getId()) {
			case R.id.commentAddImg:
				// Only tc_id is put in the intent, so CommentAddActivity reads tc_type and
				// order_id as null and leaves ORDER_ID out.
				Intent intent = new Intent(mContext, CommentAddActivity.class);
				intent.putExtra("tc_id", tc_id);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 查询评论信息列表
	 */
	private void setFindCommentInfo() {
		RequestParams params = new RequestParams("http://app.edulive.example/live_api/xbapi/currency/findCommentInfo.do");
		params.addBodyParameter("TC_ID", tc_id);//主键ID
		params.addBodyParameter("TYPE", "20");//类型参数
		params.addBodyParameter("NUMBER", String.valueOf(rows));//条数参数
		params.addBodyParameter("STAR", String.valueOf(page));//开始位置参数
		params = SignUtil.getSign(params);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				// The refresh spinner is stopped at the start of every success, including
				// responses with an error code.
				myRefreshListView.setRefreshing(false);
				JSONObject jsonmy;
				try {
					jsonmy = new JSONObject(response);
					int code = jsonmy.getInt("RESULT_CODE");
					// A non-zero code returns quietly, leaving the list unchanged.
					if (code != 0) {
						return;
					}
					// RESULT_OBJECT is read as a string and parsed again into its own object.
					JSONObject jsonObj = new JSONObject(
							jsonmy.getString("RESULT_OBJECT"));
					total = jsonObj.getInt("TOTAL");
					Type type = new TypeToken<List<CommentBean>>() {
					}.getType();
					List<CommentBean> listTemp = GlobalVar.gson.fromJson(
							jsonObj.getString("LIST"), type);
					// Items are appended, so pages 1 and 2 with rows 10 give up to 20 entries;
					// only a refresh resets the list.
					list.addAll(listTemp);
					// When nothing has been loaded at all, the adapter is not notified.
					if (list.size() == 0) {
						return;
					}
					myAdapter.notifyDataSetChanged();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				myRefreshListView.setRefreshing(false);
				Toast.makeText(x.app(), httpErrorMsg(throwable),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				// Cancellation only toasts; the refresh spinner is not stopped here.
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {
			}
		});
	}

	// 每次开始初始化
	private void setOptions() {
		// Shared avatar placeholders with a 300 ms fade-in, stored in the inherited options field
		// that the adapter receives.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.ic_default_avater)
				.showImageForEmptyUri(R.mipmap.ic_default_avater)
				.showImageOnFail(R.mipmap.ic_default_avater).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
