/*
 * Shows a paged list of comments for one course id and type, together with the total count, and
 * opens the comment editor on request. setFindCommentInfo is the only request path: it loads the
 * first page when the view is created, the next page each time the scroll view asks for more, and
 * page 1 again when a CommentListRefreshEvent arrives. Each response appends to the list shared
 * with the adapter and moves the loading layout between loading, content, empty and error. page,
 * rows and total form the paging state that the scroll listener, the callbacks and the event
 * handler all change.
 */
package com.zy.live.activity.fragment.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.NestedScrollViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;

import com.google.gson.reflect.TypeToken;
import com.linearlistview.LinearListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.zy.live.R;
import com.zy.live.activity.course.CommentAddActivity;
import com.zy.live.adapter.CommentAdapter;
import com.zy.live.bean.CommentBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseFragment;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.SignUtil;
import com.zy.live.widget.LoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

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

@ContentView(R.layout.fragment_course_comment)
public class CourseCommentFragment extends BaseFragment {
    public static final String TAG = "CourseCommentFragment";

    @ViewInject(R.id.loadingLayout)
    private LoadingLayout vLoading;
    @ViewInject(R.id.courseCommentNSView)
    private NestedScrollViewFinal courseCommentNSView;

    @ViewInject(R.id.commentNumTv)
    private TextView commentNumTv;
    @ViewInject(R.id.commentListView)
    private LinearListView commentListView;
    private List<CommentBean> list;
    private CommentAdapter myAdapter;

    private Context mContext;

    private String tc_id;
    private String tc_type;

    /**
     * 1-based page number sent as STAR. It is raised before each load-more and lowered again by
     * onError when comments are already on screen.
     */
    private int page = 1;
    /**
     * Page size, sent as NUMBER.
     */
    private int rows = 10;
    /**
     * TOTAL from the last successful response; compared with list.size() to decide whether more
     * pages remain.
     */
    private int total = 0;

    /**
     * Stores both values under "tc_id" and "tc_type", the keys onViewCreated reads back.
     */
    public static CourseCommentFragment instantiate(String tc_id, String tc_type) {
        CourseCommentFragment fragment = new CourseCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tc_id", tc_id);
        bundle.putString("tc_type", tc_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // The loading state stays until the first response switches to content, empty or error.
        vLoading.showLoading();
        Bundle bundle = getArguments();
        tc_id = bundle.getString("tc_id");
        tc_type = bundle.getString("tc_type");

        initView();
        initData();
    }

    public void initView() {
        // options must be built before CommentAdapter receives it, so setOptions runs first.
        setOptions();
        list = new ArrayList<>();
        myAdapter = new CommentAdapter(mContext, list, imageLoader, options);
        commentListView.setAdapter(myAdapter);

        courseCommentNSView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is raised before the request so STAR names the next page; after the first
                // page (1), a load-more asks for page 2 with 10 rows.
                page++;
                setFindCommentInfo();
            }
        });
    }

    private void initData() {
        setFindCommentInfo();
    }

    private void setFindCommentInfo() {
        RequestParams params = new RequestParams("http://api.course-live.example/live_api/xbapi/currency/findCommentInfo.do");
        params.addBodyParameter("TC_ID", tc_id);
        params.addBodyParameter("TYPE", tc_type);
        params.addBodyParameter("NUMBER", rows + "");
        params.addBodyParameter("STAR", page + "");
        RequestParams sign = SignUtil.getSign(params);
        x.http().get(sign, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The load-more indicator is stopped on every success, whatever the body contains.
                courseCommentNSView.onLoadMoreComplete();
                try {
                    JSONObject jObject = new JSONObject(result);
                    int RESULT_CODE = jObject.getInt("RESULT_CODE");
                    if (RESULT_CODE != 0) {
                        // The error view replaces the screen only when nothing is shown yet;
                        // otherwise the comments already loaded stay visible.
                        if (list.size() == 0) {
                            vLoading.showError();
                        }
                        return;
                    }
                    JSONObject object = new JSONObject(jObject.getString("RESULT_OBJECT"));
                    // TOTAL is read once as an int for the paging check and once as a string for
                    // the count label.
                    total = object.getInt("TOTAL");
                    commentNumTv.setText(object.getString("TOTAL"));
                    Type type = new TypeToken<List<CommentBean>>() {
                    }.getType();
                    List<CommentBean> commentBeen = GlobalVar.gson.fromJson(object.getString("LIST"), type);
                    // An empty page ends loading: the empty view when nothing has been loaded,
                    // otherwise load-more is switched off.
                    if (commentBeen.size() == 0) {
                        if (list.size() == 0) {
                            vLoading.showEmpty();
                        } else {
                            courseCommentNSView.setHasLoadMore(false);
                        }
                        return;
                    }
                    list.addAll(commentBeen);
                    myAdapter.notifyDataSetChanged();
                    // Paging ends only on exact equality. With TOTAL 23 and 10 rows, pages 1, 2
                    // and 3 bring the list to 10, 20 and 23, and load-more is switched off and its
                    // footer hidden only after page 3.
                    if (list.size() == total) {//全部加载完毕
                        courseCommentNSView.setHasLoadMore(false);
                        courseCommentNSView.setNoLoadMoreHideView(true);
                    } else {
                        courseCommentNSView.setHasLoadMore(true);
                    }
                    vLoading.showContent();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that fails to parse shows the error view even when comments are
                    // already listed.
                    vLoading.showError();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                NToast.shortToast(mContext, httpErrorMsg(ex));
                courseCommentNSView.onLoadMoreComplete();
                if (list.size() == 0) {
                    vLoading.showError();
                } else {
                    // Undoes the increment from loadMore so the next load-more asks for the same
                    // page again.
                    page--;
                }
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
     * Opens the comment editor with the same course id and type this list was loaded for.
     */
    @Event(value = {R.id.commentAddLayout})
    private void onViewClickListener(View view) {
        hideSoftInputView();
        switch (view.getId()) {
            case R.id.commentAddLayout:
                // 评论编辑
                Intent intent = new Intent(mContext, CommentAddActivity.class);
                intent.putExtra("tc_id", tc_id);
                intent.putExtra("tc_type", tc_type);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Avatar display options handed to CommentAdapter: the default avatar shows while loading, for
     * an empty URI and on failure. Images are cached in memory and on disk, decoded as RGB_565 and
     * faded in over zero milliseconds.
     */
    private void setOptions() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_avater)
                .showImageForEmptyUri(R.mipmap.ic_default_avater)
                .showImageOnFail(R.mipmap.ic_default_avater)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Delivered on the main thread per ThreadMode.MAIN; it drops the shown comments and reloads
     * from page 1 with the same tc_id and tc_type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.CommentListRefreshEvent event) {
        list.clear();
        page = 1;
        setFindCommentInfo();
    }

    /**
     * Paired with onPause so the analytics agent records time on this page under TAG.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
