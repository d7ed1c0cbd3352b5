/*
 * A global search screen. The user picks a category (knowledge base, course or lecturer), types a
 * keyword and submits it from the keyboard, which opens SearchListActivity with the category code
 * and keyword as extras. Hot keywords come from a signed HTTP GET and fill one grid. Past searches
 * are kept in preferences under "search_history" and fill a second grid, newest first. Tapping
 * either grid also opens the list screen, and an EventBus event reloads the history grid.
 */
package com.zy.live.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.reflect.TypeToken;
import com.zy.live.R;
import com.zy.live.adapter.MainSearchLabelAdapter;
import com.zy.live.bean.SearchHotWordBean;
import com.zy.live.im.server.utils.NToast;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.GlobalVar;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PreTool;
import com.zy.live.tools.SignUtil;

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

/**
 * 全局搜索
 */
@ContentView(R.layout.activity_main_search)
public class MainSearchActivity extends BaseActivity {

    public static final String TAG = MainSearchActivity.class.getSimpleName();

    /**
     * Set in onCreate before any initializer runs, and used by every listener and callback below.
     */
    private Context mContext; // 上下文

    // 自定义变量
    private String course_type = "0"; // 搜索类型：1：知识库 2：课程 3：讲师
    /**
     * Stays null until the hot-word request succeeds, so the history adapter built earlier in
     * initData may receive null here.
     */
    private List<SearchHotWordBean> searchHotWordBeanList;  // 热门搜索词
    /**
     * Replaced by a fresh list on each getHistoryWordList call. The editor action changes this
     * list in place and then writes it back to preferences.
     */
    private List<SearchHotWordBean> historyBeanList;    // 历史搜索记录
    /**
     * Holds whichever adapter was built last, hot-word or history, because both loader methods
     * assign it.
     */
    private MainSearchLabelAdapter mainSearchLabelAdapter;



    /**
     * These views are filled by x.view().inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.mainSearchImg)
    private ImageView mainSearchImg;    // 右上角切换搜索view的图标
    @ViewInject(R.id.mainSearchContentLLayout)
    private LinearLayout mainSearchContentLLayout;  // 搜索内容布局
    @ViewInject(R.id.searchET)
    private EditText searchET;  // 搜索框输入
    @ViewInject(R.id.mainSearchDelRLayout)
    private RelativeLayout mainSearchDelRLayout; // 搜索框清除按钮
    @ViewInject(R.id.searchHotGView)
    private GridView searchHotGView;
    @ViewInject(R.id.searchHistoryGView)
    private GridView searchHistoryGView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before initView, which attaches listeners to searchET and touches
        // mainSearchDelRLayout.
        x.view().inject(this);

        mContext = this;

        // 初始化基础设置
        initTitle();
        initView();
        initData();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setHeadVisibility(View.GONE);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Other editor actions are ignored, and empty or blank input records nothing and
                // does not navigate.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 加入历史搜索词
                    if (!ObjectUtils.isEmpty(searchET.getText().toString().trim())) {
                        SearchHotWordBean bean = new SearchHotWordBean();
                        // The keyword is stored trimmed, matching the emptiness check above.
                        bean.setHOT_KEYWORD(searchET.getText().toString().trim());
                        bean.setHOT_TYPE(course_type);

                        // 查找是否有重复的历史词，有则避免增加
                        boolean addHistory = true;
                        // The duplicate check reads the persisted list, not historyBeanList. A
                        // match needs both the type and the trimmed keyword, so the same word
                        // under another category is stored again.
                        List<SearchHotWordBean> dbList = PreTool.getList(mContext, "search_history");
                        if (dbList != null) {
                            for (int i = 0; i < dbList.size(); i++) {
                                if (bean.getHOT_TYPE().equals(dbList.get(i).getHOT_TYPE())
                                        && bean.getHOT_KEYWORD().equals(dbList.get(i).getHOT_KEYWORD())) {
                                    addHistory = false;
                                    break;
                                }
                            }
                        }
                        if (addHistory) {
                            // With six entries held, index 5 (the oldest) is dropped and the new
                            // bean goes in at index 0, so the list stays at six.
                            if (historyBeanList.size() >= 6) {
                                historyBeanList.remove(5);
                            }

                            historyBeanList.add(0, bean);

                            // The whole list is written back, replacing the stored one.
                            PreTool.putList(mContext, "search_history", historyBeanList);
                        }

                        // Reloads from preferences and rebuilds the history adapter, so the grid
                        // shows what was saved.
                        getHistoryWordList(); // 刷新历史词

                        // 直接跳转到搜索列表页面
                        startActivity(new Intent(mContext, SearchListActivity.class)
                                .putExtra("course_type", course_type)
                                .putExtra("search_word", searchET.getText().toString().trim()));
                    }
                }
                // Returning false does not mark the action as consumed, so default handling still
                // runs after the navigation.
                return false;
            }
        });

        // 监听数据输入
        searchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if (s.length() == 0) {
                    mainSearchDelRLayout.setVisibility(View.GONE);
                } else {
                    mainSearchDelRLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * getHotWordList only starts a request, and its grid is filled later in the success callback.
     */
    private void initData() {
        getHotWordList();
        getHistoryWordList();
    }

    @Event(value = {R.id.toolbarRightRLayout, R.id.mainSearchKnowLadgeLLayout, R.id.mainSearchCourseLLayout, R.id.mainSearchTeaLLayout, R.id.mainSearchDelRLayout}, type = View.OnClickListener.class)
    private void clickListener(View view) {

        // The keyboard is hidden on every handled click, before the switch.
        hideSoftInputView();

        switch (view.getId()) {
            case R.id.toolbarRightRLayout:  // 右侧切换view的按钮
                // The toolbar button either closes the screen when the category panel is open, or
                // restores the search icon and reopens the panel.
                if (mainSearchContentLLayout.getVisibility() == View.VISIBLE) {
                    this.finish();
                } else {
                    mainSearchImg.setImageResource(R.mipmap.ic_search);
                    mainSearchContentLLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Each category tap hides the panel, shows the category's icon and sets course_type to
            // "1", "2" or "3". Before any tap the code stays "0".
            case R.id.mainSearchKnowLadgeLLayout:
                mainSearchImg.setImageResource(R.mipmap.search_img_2);
                mainSearchContentLLayout.setVisibility(View.GONE);
                course_type = "1";
                break;
            case R.id.mainSearchCourseLLayout:
                mainSearchImg.setImageResource(R.mipmap.search_img_1);
                mainSearchContentLLayout.setVisibility(View.GONE);
                course_type = "2";
                break;
            case R.id.mainSearchTeaLLayout:
                mainSearchImg.setImageResource(R.mipmap.search_img_3);
                mainSearchContentLLayout.setVisibility(View.GONE);
                course_type = "3";
                break;
            case R.id.mainSearchDelRLayout: // 搜索清除按钮
                // Clearing the text triggers afterTextChanged with length 0, which hides this
                // button again.
                searchET.setText("");
                break;

        }
    }

    /**
     * 获取搜索词列表(推荐热门搜索词)
     */
    public void getHotWordList() {
        // 请求数据头
        RequestParams params = new RequestParams("http://api.example/live_api/xbapi/appSearch/SearchWordList.do");
        params.addQueryStringParameter("TERMINAL_TYPE", "1");

        // SignUtil returns the params to send, and the reassignment makes sure the signed object
        // is the one passed to get.
        params = SignUtil.getSign(params);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only shown as a toast, and the hot grid keeps its previous
                // content.
                NToast.shortToast(mContext, httpErrorMsg(ex));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                NToast.shortToast(mContext, "cancelled");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Only RESULT_CODE 0 updates the grid. Other codes are ignored, and malformed
                    // JSON is only printed to the log.
                    if (jsonObject.getInt("RESULT_CODE") == 0) {
                        // 更新数据列表
                        Type type = new TypeToken<List<SearchHotWordBean>>() {
                        }.getType();
                        // RESULT_OBJECT is read as a JSON string and parsed with a TypeToken so
                        // Gson knows the element type of the list.
                        List<SearchHotWordBean> list = GlobalVar.gson.fromJson(jsonObject.getString("RESULT_OBJECT"), type);

                        searchHotWordBeanList = new ArrayList<>();
                        searchHotWordBeanList.addAll(list);

                        // The last argument is 1 for the hot grid and 2 for the history grid.
                        mainSearchLabelAdapter = new MainSearchLabelAdapter(mContext, searchHotWordBeanList, historyBeanList, 1);
                        searchHotGView.setAdapter(mainSearchLabelAdapter);

                        mainSearchLabelAdapter.setMainSearchItemClickListener(new MainSearchLabelAdapter.MainSearchItemClickListener() {
                            @Override
                            public void OnClickItem(View view, int pos) {

                                // pos indexes the hot list, and the keyword's own HOT_TYPE is sent
                                // rather than the currently selected course_type.
                                SearchHotWordBean searchHotWordBean = searchHotWordBeanList.get(pos);

                                // 直接跳转到搜索列表页面
                                startActivity(new Intent(mContext, SearchListActivity.class)
                                        .putExtra("course_type", searchHotWordBean.getHOT_TYPE())
                                        .putExtra("search_word", searchHotWordBean.getHOT_KEYWORD()));
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取历史搜索词列表
     */
    public void getHistoryWordList() {
        // A new list is built on each call, so the old adapter is not updated and a new one is set
        // below.
        historyBeanList = new ArrayList<>();

        // 设置历史搜索值
        List<SearchHotWordBean> dbList = PreTool.getList(mContext, "search_history");
        if (dbList != null) {
            historyBeanList.addAll(dbList);
        }

        // searchHotWordBeanList may still be null here if the hot-word request has not succeeded
        // yet.
        mainSearchLabelAdapter = new MainSearchLabelAdapter(mContext, searchHotWordBeanList, historyBeanList, 2);
        searchHistoryGView.setAdapter(mainSearchLabelAdapter);

        mainSearchLabelAdapter.setMainSearchItemClickListener(new MainSearchLabelAdapter.MainSearchItemClickListener() {
            @Override
            public void OnClickItem(View view, int pos) {

                // Each history entry carries the category it was searched under, which is passed
                // on unchanged.
                SearchHotWordBean searchHotWordBean = historyBeanList.get(pos);

                // 直接跳转到搜索列表页面
                startActivity(new Intent(mContext, SearchListActivity.class)
                        .putExtra("course_type", searchHotWordBean.getHOT_TYPE())
                        .putExtra("search_word", searchHotWordBean.getHOT_KEYWORD()));
            }
        });
    }

    /**
     * Function: 接收消息并处理，在主线程中运行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PubEvents.SearchListRefreshEvent event) {
        // Runs on the main thread because it rebuilds the adapter and sets it on a view. The event
        // is posted from outside this class.
        getHistoryWordList();
    }

}
