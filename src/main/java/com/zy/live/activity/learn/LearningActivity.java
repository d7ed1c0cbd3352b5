/*
 * Shows the signed-in user's recent learning courses as a paged list with pull-to-refresh, retry
 * and load-more. Every trigger ends in getStudyList, which posts the page index STAR and page size
 * NUMBER and handles the reply in its callback. A successful page is appended to mList and then
 * handed to setData, which either replaces or extends the adapter's rows and advances STAR.
 * Refresh and retry must reset STAR, clear mList and set isRefresh before requesting, so the reply
 * replaces the rows rather than extending them.
 */
package com.zy.live.activity.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.adapter.home.HomeLearnAdapter;
import com.zy.live.entity.LearnBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.CustomLoadMoreView;
import com.zy.live.widget.LoadingLayout;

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

@ContentView(R.layout.activity_learn_learning)
public class LearningActivity extends BaseActivity {

	@ViewInject(R.id.learningRecyclerView)
	private RecyclerView mRecyclerView;
	@ViewInject(R.id.learningSwipeLayout)
	private SwipeRefreshLayout mSwipeLayout;
	@ViewInject(R.id.loadingLayout)
	private LoadingLayout vLoading;

	private HomeLearnAdapter mAdapter;
	private Context mContext;
	/**
	 * STAR is the 1-based page to request next and NUMBER the page size; only setData advances
	 * STAR.
	 */
	private int STAR = 1;
	private int NUMBER = 10;
	/**
	 * Read when a reply arrives, not when the request is sent, to choose between replacing and
	 * appending rows.
	 */
	private boolean isRefresh = true;
	/** Advanced on every refresh request; responses from requests issued before it are dropped. */
	private int mRefreshGen = 0;
	/**
	 * Holds every row received since the last reset, in adapter order, so click positions index
	 * straight into it.
	 */
	private List<LearnBean> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);

		mContext = this;

		initTitle();

		initView();

		initData();
	}

	private void initTitle() {
		setTitle("您最近在学");
	}

	private void initView() {
		mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.app_orange_color));
		vLoading.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning load-more off first keeps a page append from running while the list
				// restarts at page 1.
				mSwipeLayout.setRefreshing(true);
				mAdapter.setEnableLoadMore(false);
				isRefresh = true;
				mList.clear();
				STAR = 1;
				getStudyList();
			}
		});

		mAdapter = new HomeLearnAdapter(null, imageLoader, options, 1);
		mAdapter.setLoadMoreView(new CustomLoadMoreView());

		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mRecyclerView.setAdapter(mAdapter);

		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mAdapter.setEnableLoadMore(false);
				isRefresh = true;
				STAR = 1;
				mList.clear();
				getStudyList();
			}
		});

		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				isRefresh = false;
				getStudyList();
			}
		}, mRecyclerView);

		mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The adapter position indexes mList, which works because both are appended in the
				// same order.
				startActivity(new Intent(mContext, CourseDetailsActivity.class).putExtra("tc_id", mList.get(position).getTC_ID()).putExtra("tc_type", mList.get(position).getTC_TYPE()));
			}
		});

		conflictResolution(mRecyclerView, mSwipeLayout);
	}

	private void initData() {
		// Created before the first request because the success callback appends to it.
		mList = new ArrayList<>();
		getStudyList();
	}

	@Event(R.id.toolbarLeftRLayout)
	private void clickListener(View view) {
		hideSoftInputView();
		switch (view.getId()) {
			case R.id.toolbarLeftRLayout:
				finish();
				break;
		}
	}

	private void getStudyList() {
		RequestParams params = new RequestParams("http://app.example/live_api/wbapi/wbPlan/StudyList.do");
		params.addBodyParameter("USER_ID", sp.getString("loginid", ""));
		params.addBodyParameter("NUMBER", NUMBER + "");
		params.addBodyParameter("STAR", STAR + "");

		// Signing comes after every body parameter is added, so all of them are covered.
		params = SignUtil.getSign(params);

		if (isRefresh) {
			// Only refreshes advance the generation; a load-more started before a refresh
			// therefore carries an older value and its reply is dropped.
			mRefreshGen++;
		}
		final int gen = mRefreshGen;

		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (gen != mRefreshGen) {
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("RESULT_CODE") == 0) {
						// RESULT_OBJECT arrives as a JSON string, so it is parsed a second time.
						JSONObject object = new JSONObject(json.getString("RESULT_OBJECT"));
						Type listType = new TypeToken<List<LearnBean>>() {
						}.getType();
						List list = GlobalVar.gson.fromJson(object.getString("LIST"), listType);

						mList.addAll(list);
						// An empty first page shows the empty state and skips setData, so STAR
						// stays at 1 for the next attempt.
						if (isRefresh && list.size() == 0) {
							mAdapter.setNewData(list);
							vLoading.showEmpty();
						} else {
							setData(isRefresh, list);
							vLoading.showContent();
						}
						mSwipeLayout.setRefreshing(false);
					} else {
						mSwipeLayout.setRefreshing(false);
						vLoading.showError();
					}
				} catch (JSONException e) {
					mSwipeLayout.setRefreshing(false);
					vLoading.showError();
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mSwipeLayout.setRefreshing(false);
				vLoading.showError();
				// httpErrorMsg turns the failure into the message text shown in the toast.
				NToast.shortToast(mContext, httpErrorMsg(ex));
			}

			@Override
			public void onCancelled(CancelledException cex) {
				mSwipeLayout.setRefreshing(false);
				vLoading.showError();
				Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void setData(boolean isRefresh, List data) {
		// STAR advances on every call, including a load-more that returned no rows.
		STAR++;
		final int size = data == null ? 0 : data.size();
		if (isRefresh) {
			mAdapter.setNewData(data);
		} else {
			if (size > 0) {
				mAdapter.addData(data);
			}
		}
		// With NUMBER 10, a 7-row page ends paging, while a full 10-row page keeps load-more
		// active for page STAR.
		if (size < NUMBER) {
			//第一页如果不够一页就不显示没有更多数据布局
			mAdapter.loadMoreEnd(isRefresh);
		} else {
			mAdapter.loadMoreComplete();
		}
	}
}
