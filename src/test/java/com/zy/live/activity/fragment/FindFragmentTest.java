/*
 * Robolectric tests of the Discover and Knowledge tabs for a newly signed-up user. Each test opens
 * a tab through Tabs.open and then polls with waitFor until content loaded after the tab opened
 * has filled the adapter or slider. It then reads the labels or taps an item and checks the
 * resulting toast or the next activity. setUp calls AppHost.backend() before signing up the user,
 * and settle runs after each test.
 */
package com.zy.live.activity.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseRecommendActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    /**
     * Main screen of the account made in setUp; every test starts from its tab bar.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        // A new phone number for each test, so each test signs up a distinct account.
        main = Accounts.newUser(AppHost.newPhone(), "abc123");
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 18: Discover shows a student's modules and banners; a module in development says so, "course recommend" opens. */
    @Test
    public void discoverShowsTheStudentsModules() throws Exception {
        View find = Tabs.open(main, 2, FindFragment.class).getView();
        GridView grid = find.findViewById(R.id.findGridView);
        // The grid fills only after loading, so the test waits; requiring exactly five entries
        // also fixes the count that the names assertion below spells out.
        waitFor(() -> grid.getAdapter().getCount() == 5);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView makes the adapter build a fresh row, so labels are
            // read without the grid having laid out any children.
            names.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.findGridViewItemTv)).getText()).append(' ');
        }
        assertEquals("我的消息 名师 杂志 课程推荐 微课专题 ", names.toString());
        waitFor(() -> AppHost.find(find.findViewById(R.id.slider), SliderLayout.class) != null);

        // performItemClick calls the grid's item listener directly; position 1 is the second
        // module in the asserted list, and position 3 is the fourth.
        grid.performItemClick(null, 1, 1);
        waitForToast("老师研发中...");
        grid.performItemClick(null, 3, 3);
        CourseRecommendActivity recommend = next(CourseRecommendActivity.class);
        assertTrue(AppHost.screen(recommend.getWindow().getDecorView()).contains("精品课程"));
    }

    /** Job 18: the Knowledge tab shows the Discover banners. */
    @Test
    public void knowledgeShowsTheBanners() throws Exception {
        View knowledge = Tabs.open(main, 5, KnowledgeFragment.class).getView();
        SliderLayout slider = knowledge.findViewById(R.id.slider);
        waitFor(() -> {
            try {
                return slider.getCurrentSlider().getUrl().endsWith("/res/banner/find1.jpg");
            } catch (RuntimeException noSliderYet) {
                return false;
            }
        });
    }
}
