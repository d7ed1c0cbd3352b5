/*
 * Shows search results for a keyword across four tabs, each a SearchListCourseFragment built with
 * its own course type code and the keyword from the "search_word" extra. The "course_type" extra
 * selects the starting tab. Submitting a new keyword stores it, with the selected tab's code, in a
 * search history of at most six entries kept by PreTool. It then posts two SearchListRefreshEvent
 * events on EventBus, one tagged for MainSearchActivity and one carrying the keyword for
 * SearchListCourseFragment. Tab indexes map to codes as 0 to "0", 1 to "2", 2 to "1" and 3 to "3",
 * in both initFragment and the editor action.
 */
package com.zy.live.activity.search;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.zy.live.R;
import com.zy.live.activity.fragment.search.SearchListCourseFragment;
import com.zy.live.adapter.CommonTabAdapter;
import com.zy.live.bean.SearchHotWordBean;
import com.zy.live.pub.BaseActivity;
import com.zy.live.pub.PubEvents;
import com.zy.live.tools.PreTool;
import com.zy.live.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * <p>
 * 搜索列表页面
 */
@ContentView(R.layout.activity_search_list)
public class SearchListActivity extends BaseActivity {

    @ViewInject(R.id.searchListET)
    private EditText searchListET;
    @ViewInject(R.id.mainSearchListDelRLayout)
    private RelativeLayout mainSearchListDelRLayout;
    @ViewInject(R.id.searchListTab)
    private TabLayout searchListTab;
    @ViewInject(R.id.searchListViewPager)
    private CustomViewPager searchListViewPager;

    private Context mContext;
    private List<String> tabList;
    private List<Fragment> fragmentList;
    private CommonTabAdapter mAdapter;

    /**
     * Set from the intent at start, then overwritten by each search with the code of the selected
     * tab.
     */
    private String course_type = "";
    private int tabPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mContext = this;
        course_type = getIntent().getStringExtra("course_type");

        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        setHeadVisibility(View.GONE);
    }

    private void initView() {

        // The same extra also feeds every fragment in initFragment, so the field and the results
        // start on the same keyword.
        searchListET.setText(getIntent().getStringExtra("search_word"));

        searchListET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchListET.getText().toString().trim();
                    if (!ObjectUtils.isEmpty(keyword)) {
                        tabPosition = searchListTab.getSelectedTabPosition();


                        SearchHotWordBean hotWordBean = new SearchHotWordBean();
                        hotWordBean.setHOT_KEYWORD(keyword);
                        // Example: with tab 2 selected, course_type becomes "1". A position
                        // outside 0 to 3 leaves course_type at its previous value.
                        if (tabPosition == 0) {
                            course_type = "0";
                        } else if (tabPosition == 1) {
                            course_type = "2";
                        } else if (tabPosition == 2) {
                            course_type = "1";
                        } else if (tabPosition == 3) {
                            course_type = "3";
                        }
                        hotWordBean.setHOT_TYPE(course_type);


                        List<SearchHotWordBean> mList = PreTool.getList(mContext, "search_history");
                        // An entry counts as a duplicate only when both type and keyword match, so
                        // the same keyword searched under another tab is stored again.
                        boolean isList = true;
                        if (mList != null) {
                            for (int i = 0; i < mList.size(); i++) {
                                if (hotWordBean.getHOT_TYPE().equals(mList.get(i).getHOT_TYPE())
                                        && hotWordBean.getHOT_KEYWORD().equals(mList.get(i).getHOT_KEYWORD())) {
                                    isList = false;
                                    break;
                                }
                            }
                        }
                        if (isList) {
                            // History is newest first and holds at most six entries: with six
                            // stored, the last one at index 5 is dropped before the new entry goes
                            // in at index 0. A duplicate is not moved to the front.
                            if (mList.size() >= 6) {
                                mList.remove(5);
                            }
                            mList.add(0, hotWordBean);
                            PreTool.putList(mContext, "search_history", mList);
                        }





                        // The two events differ only in tag and payload: the first has no keyword,
                        // the second carries the trimmed keyword.
                        EventBus.getDefault().post(new PubEvents.SearchListRefreshEvent(MainSearchActivity.TAG, null));
                        EventBus.getDefault().post(new PubEvents.SearchListRefreshEvent(SearchListCourseFragment.TAG, keyword));
                    }
                }
                // Returns false, so the editor action is not marked as handled.
                return false;
            }
        });
        searchListET.addTextChangedListener(new TextWatcher() {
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
                    mainSearchListDelRLayout.setVisibility(View.GONE);
                } else {
                    mainSearchListDelRLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        initFragment(getIntent().getStringExtra("search_word"));
    }

    @Event({R.id.searchListCancleTV, R.id.mainSearchListDelRLayout})
    private void clickListener(View v) {
        hideSoftInputView();
        switch (v.getId()) {
            case R.id.searchListCancleTV:
                finish();
                break;
            case R.id.mainSearchListDelRLayout:
                // Clearing the text hides this button through the TextWatcher; the fragments keep
                // their current results.
                searchListET.setText("");
                break;
        }
    }

    private void initFragment(String keyword) {
        tabList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        tabList.add(getResources().getString(R.string.search_tv_9));
        tabList.add(getResources().getString(R.string.search_tv_3));
        tabList.add(getResources().getString(R.string.search_tv_5));
        tabList.add(getResources().getString(R.string.search_tv_4));

        // The order here must match the tab titles above and the index-to-code mapping used by the
        // editor action and the selection below.
        fragmentList.add(SearchListCourseFragment.instantiate("0", keyword));
        fragmentList.add(SearchListCourseFragment.instantiate("2", keyword));
        fragmentList.add(SearchListCourseFragment.instantiate("1", keyword));
        fragmentList.add(SearchListCourseFragment.instantiate("3", keyword));
        // The offscreen limit equals the fragment count, so the pager keeps all four pages alive
        // while swiping between tabs.
        searchListViewPager.setOffscreenPageLimit(fragmentList.size());
        searchListViewPager.setAdapter(new CommonTabAdapter(getSupportFragmentManager(), fragmentList, tabList));
        searchListTab.setupWithViewPager(searchListViewPager);

        // A code matching none of the four leaves the first tab selected.
        if (course_type.equals("0")) {
            searchListTab.getTabAt(0).select();
        } else if (course_type.equals("2")) {
            searchListTab.getTabAt(1).select();
        } else if (course_type.equals("1")) {
            searchListTab.getTabAt(2).select();
        } else if (course_type.equals("3")) {
            searchListTab.getTabAt(3).select();
        }
    }

    /**
     * Called last in onCreate and does nothing; the fragments do the loading.
     */
    private void initData() {

    }
}
