/*
 * Runs a keyword search for one course type and shows the results in a paged list. The
 * "course_type" extra picks the branch: "20" fills a RecyclerViewFinal of CourseListBean items
 * through CourseListAdapter, and "13" fills a ListViewFinal of MicroClassListBean items through
 * MicroClassProjectAdapter; any other value sets up neither list. The editor's search action,
 * pull-to-refresh and load-more all call searchAll, which sends page, rows and the current
 * search_word. Its callback appends the returned items, updates total and decides whether more
 * pages can load. page, total, search_word and mIsRefreshing are the state these listeners share.
 */
package com.zy.live.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.microclass.MicroClassDetailsActivity;
import com.zy.live.adapter.CourseListAdapter;
import com.zy.live.adapter.MicroClassProjectAdapter;
import com.zy.live.bean.CourseListBean;
import com.zy.live.bean.MicroClassListBean;
import com.zy.live.bean.SearchAllBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.tools.LinearLayoutManagerWrapper;
import com.zy.live.tools.SignUtil;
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

/**
 * <p>
 * 搜索子页面
 */
@ContentView(R.layout.activity_search_child)
public class SearchChildActivity extends BaseActivity {

    /**
     * Switches between the content, loading, empty and error views; searchAll's callbacks decide
     * which one ends up showing.
     */
    @ViewInject(R.id.searchChildLLayout)
    private LoadingLayout vLoading;
    @ViewInject(R.id.SearchChildET)
    private EditText searchET;
    @ViewInject(R.id.SearchChildDelRLayout)
    private RelativeLayout SearchChildDelRLayout;

    /**
     * Made visible only in the "20" branch of initView; for other types it keeps its layout
     * visibility and gets no adapter.
     */
    @ViewInject(R.id.searchChildRVFinal)
    private RecyclerViewFinal searchChildRVFinal;
    @ViewInject(R.id.searchChildSRLFinal)
    private SwipeRefreshLayoutFinal mRefreshLayout;
    /**
     * Exists only for TC_TYPE "20", and so does CourseList, which stays null for other types.
     */
    private CourseListAdapter courseListAdapter;

    //线上课程
    List<CourseListBean> CourseList;

    /**
     * Made visible and given an adapter only in the "13" branch of initView.
     */
    @ViewInject(R.id.searchChildLVFinal)
    private ListViewFinal searchChildLVFinal;
    /**
     * Exists only for TC_TYPE "13", and so does MicroList, which is filled from course items
     * converted in searchAll.
     */
    private MicroClassProjectAdapter microAdapter;
    //微课课程
    List<MicroClassListBean> MicroList;

    private Context mContext;
    /**
     * page is 1-based and sent as STAR, rows as NUMBER. total is the server's total_count.
     * Load-more stops once the list size reaches it or a page returns no items: with total 23 and
     * rows 10, pages 1, 2 and 3 give 10, 20 and 23 items.
     */
    private int page = 1;
    /**
     * Page size, sent as NUMBER on every request; nothing changes it.
     */
    private int rows = 10;
    private int total = 0;

    /**
     * Last submitted trimmed keyword; refresh and load-more reuse it, so they query the same term.
     * It is empty until the first search.
     */
    private String search_word = "";
    /**
     * Read from the "type" extra only in the "20" branch; for "13" it stays empty and is still
     * sent as the TYPE query parameter.
     */
    private String TYPE = "";
    /**
     * Read from the "course_type" extra; it selects the branch in initView, onRefresh, the editor
     * action and the result handling, and is sent as TC_TYPE.
     */
    private String TC_TYPE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any @ViewInject field is used, since those fields are null
        // until then.
        x.view().inject(this);
        mContext = this;
        Intent intent = getIntent();
        // Has to be read before initView, whose switch depends on it.
        TC_TYPE = intent.getStringExtra("course_type");

        // Shows the content view at once, because no request is made until the user submits a
        // keyword.
        vLoading.showContent();
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setHeadVisibility(View.GONE);
    }

    private void initView() {
        switch (TC_TYPE) {
            case "20"://线上
                // TYPE is assigned only here, so it is set only for the "20" type.
                TYPE = getIntent().getStringExtra("type");
                searchET.setHint(getResources().getString(R.string.search_hint_1));

                searchChildRVFinal.setVisibility(View.VISIBLE);
                CourseList = new ArrayList<>();
                courseListAdapter = new CourseListAdapter(mContext, CourseList, imageLoader, options);
                searchChildRVFinal.setLayoutManager(new LinearLayoutManagerWrapper
                        (mContext, LinearLayoutManagerWrapper.VERTICAL, false));
                searchChildRVFinal.setAdapter(courseListAdapter);
                // Load-more moves page forward before calling searchAll; onError steps it back if
                // the request fails.
                searchChildRVFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        page += 1;
                        searchAll(search_word);
                    }
                });

                courseListAdapter.setOnItemClickListener(new CourseListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(mContext, CourseDetailsActivity.class);
                        intent.putExtra("tc_id", CourseList.get(position).getTC_ID());
                        intent.putExtra("tc_type", CourseList.get(position).getTC_TYPE());
                        startActivity(intent);
                    }
                });
                break;
            case "13"://微课

                searchET.setHint(getResources().getString(R.string.search_child_tv_2));

                searchChildLVFinal.setVisibility(View.VISIBLE);
                MicroList = new ArrayList<>();
                microAdapter = new MicroClassProjectAdapter(mContext, MicroList, imageLoader, options);
                searchChildLVFinal.setAdapter(microAdapter);
                // Opens the micro-class details screen, which receives the type under
                // "OBJECT_TYPE" where the course screen uses "tc_type".
                searchChildLVFinal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        startActivity(new Intent(mContext, MicroClassDetailsActivity.class)
                                .putExtra("tc_id", MicroList.get(position).getTC_ID())
                                .putExtra("OBJECT_TYPE", MicroList.get(position).getTC_TYPE()));

                    }
                });
                searchChildLVFinal.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        page ++;
                        searchAll(search_word);
                    }
                });

                break;
        }


        // Refresh restarts at page 1. The two types clear their lists differently; see the
        // comments inside each branch.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                switch (TC_TYPE) {
                    case "20"://线上
                        // With this flag set, onSuccess empties CourseList just before appending
                        // the new first page, so old rows stay on screen until the response
                        // arrives. If the request fails, the flag stays true and the next
                        // successful response clears the list first.
                        mIsRefreshing = true;
                        searchAll(search_word);
                        break;
                    case "13"://微课
                        // For "13" the list is emptied at once, before the request, and the
                        // adapter is notified of the empty list.
                        MicroList.clear();
                        microAdapter.notifyDataSetChanged();
                        searchAll(search_word);
                        break;
                }
            }
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility follows the raw text length, so a field holding only spaces still
                // shows the clear button.
                if (s.length() == 0) {
                    SearchChildDelRLayout.setVisibility(View.GONE);
                } else {
                    SearchChildDelRLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchET.getText().toString().trim();
                    // Blank or whitespace-only input is ignored. search_word below keeps the
                    // trimmed text, so surrounding spaces are not sent as part of KEYWORD.
                    if (!ObjectUtils.isEmpty(keyword)) {
                        // A new keyword restarts at page 1 and empties the current list, so
                        // results for the old keyword are not merged with the new ones.
                        page = 1;
                        switch (TC_TYPE) {
                            case "20"://线上
                                CourseList.clear();
                                break;
                            case "13"://微课
                                MicroList.clear();
                                break;
                        }
                        search_word = keyword;
                        hideSoftInputView();
                        // Covers the list while the request runs; onSuccess or one of the error
                        // paths replaces this view.
                        vLoading.showLoading();
                        searchAll(search_word);
                    }
                }
                // Returns true for every editor action, not just search, so each one counts as
                // handled.
                return true;
            }
        });
    }

    @Event({R.id.toolbarRightRLayout, R.id.SearchChildDelRLayout})
    private void clickListener(View v) {
        // The keyboard is hidden before either button's action runs.
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.toolbarRightRLayout:
                finish();
                break;
            case R.id.SearchChildDelRLayout:
                // Clearing the text makes the TextWatcher hide this button; search_word and the
                // shown results are left unchanged.
                searchET.setText("");
                break;


        }

    }

    /**
     * Builds a GET request from the stored login id, the keyword, TYPE, TC_TYPE, page as STAR and
     * rows as NUMBER, then sends it signed. The response is handled on the callback. On success it
     * appends to the list for the current TC_TYPE; failure paths show the error view and stop the
     * refresh indicator.
     */
    public void searchAll(final String keyword) {
        RequestParams params = new RequestParams("http://app.example/live_api/appapi/appSearch/SearchAll.do");
        // USER_ID is sent as an empty string when no "loginid" is stored in sp.
        params.addQueryStringParameter("USER_ID", sp.getString("loginid", ""));
        params.addQueryStringParameter("KEYWORD", keyword);
        params.addQueryStringParameter("TYPE", TYPE);
        params.addQueryStringParameter("TC_TYPE", TC_TYPE);
        params.addQueryStringParameter("STAR", String.valueOf(page));
        params.addQueryStringParameter("NUMBER", String.valueOf(rows));
        // The request sends the params returned by SignUtil.getSign, not the unsigned ones built
        // above.
        RequestParams signedParams = SignUtil.getSign(params);
        x.http().get(signedParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing or non-integer RESULT_CODE throws JSONException, which the catch
                    // below handles.
                    int RESULT_CODE = object.getInt("RESULT_CODE");
                    // Any RESULT_CODE other than 0 shows the error view and stops the refresh
                    // indicator; the lists are left as they are.
                    switch (RESULT_CODE) {
                        case 0:
                            Type type = new TypeToken<SearchAllBean>() {
                            }.getType();
                            // RESULT_OBJECT is a JSON string parsed with the shared Gson instance
                            // into SearchAllBean.
                            SearchAllBean searchAllBean = GlobalVar.gson.fromJson(object.getString("RESULT_OBJECT"), type);
                            total = Integer.parseInt(searchAllBean.getTotal_count());

                            // Both types read their items from the bean's course list; for "13"
                            // they are converted below.
                            List<CourseListBean> courseListBeanList = searchAllBean.getCourseList();
                            switch (TC_TYPE) {
                                case "20":
                                    // mIsRefreshing is set only by a "20" pull-to-refresh, so a
                                    // load-more or a new search keeps appending.
                                    if (mIsRefreshing) {
                                        CourseList.clear();
                                        mIsRefreshing = false;
                                    }
                                    CourseList.addAll(courseListBeanList);
                                    // Paging stops once the list size reaches total or a page
                                    // returns no items.
                                    if (CourseList.size() >= total || courseListBeanList.isEmpty()) {
                                        searchChildRVFinal.setHasLoadMore(false);
                                        searchChildRVFinal.setNoLoadMoreHideView(true);
                                    } else {
                                        searchChildRVFinal.setHasLoadMore(true);
                                    }
                                    if (mRefreshLayout.isRefreshing()) {
                                        mRefreshLayout.setRefreshing(false);
                                    }
                                    // An empty list after appending means the keyword has no
                                    // results at all, so the empty view is shown. The adapter is
                                    // notified only when there are rows.
                                    if (CourseList.size() == 0) {
                                        vLoading.showEmpty();
                                    } else {
                                        courseListAdapter.notifyDataSetChanged();
                                        vLoading.showContent();
                                    }
                                    break;
                                case "13":
                                    // Each CourseListBean is copied field by field into a new
                                    // MicroClassListBean: ENROL_NUM becomes PAY_COUNT and the
                                    // price string is parsed to an int.
                                    List<MicroClassListBean> microList = new ArrayList<>();
                                    for (CourseListBean value : courseListBeanList) {
                                        MicroClassListBean bean = new MicroClassListBean();
                                        bean.setKM_NAME(value.getKM_NAME());
                                        bean.setPAY_COUNT(value.getENROL_NUM());
                                        bean.setTC_ID(value.getTC_ID());
                                        bean.setTC_NAME(value.getTC_NAME());
                                        bean.setTC_PIC(value.getTC_PIC());
                                        bean.setTC_PRICE(Integer.parseInt(value.getTC_PRICE()));
                                        bean.setTC_TYPE(value.getTC_TYPE());
                                        microList.add(bean);
                                    }
                                    // No mIsRefreshing check is needed here, because a "13"
                                    // refresh empties MicroList before the request is sent.
                                    MicroList.addAll(microList);
                                    // Same stop rule as the "20" branch, using the size of this
                                    // page's converted list.
                                    if (MicroList.size() >= total || microList.isEmpty()) {
                                        searchChildLVFinal.setHasLoadMore(false);
                                        searchChildLVFinal.setNoLoadMoreHideView(true);
                                    } else {
                                        searchChildLVFinal.setHasLoadMore(true);
                                    }
                                    if (mRefreshLayout.isRefreshing()) {
                                        mRefreshLayout.setRefreshing(false);
                                    }
                                    if (MicroList.size() == 0) {
                                        vLoading.showEmpty();
                                    } else {
                                        microAdapter.notifyDataSetChanged();
                                        vLoading.showContent();
                                    }
                                    break;
                            }
                            break;
                        default:
                            vLoading.showError();
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    // A JSON parse failure is logged and shows the error view.
                    e.printStackTrace();
                    vLoading.showError();
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // page is stepped back on error, so after a failed load-more the next one asks
                // for the same page again.
                if (page > 1) {
                    page -= 1;
                }
                // The toast text comes from httpErrorMsg; mIsRefreshing is left unchanged, so a
                // pending "20" refresh still clears the list on the next success.
                NToast.shortToast(mContext, httpErrorMsg(ex));
                vLoading.showError();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                NToast.shortToast(mContext, "cancelled");
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Set only by the "20" pull-to-refresh and cleared by onSuccess once it has emptied
     * CourseList; the "13" type never uses it.
     */
    boolean mIsRefreshing = false;

    /**
     * Called last in onCreate and does nothing; the first request waits for a submitted keyword.
     */
    private void initData() {

    }

}
