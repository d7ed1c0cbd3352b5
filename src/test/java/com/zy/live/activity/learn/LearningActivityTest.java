/*
 * Robolectric tests of the learning list reached from Home's my learning › see all. One account
 * buys a course and a micro-class, so the list holds both and a touch on a row opens the course by
 * id. A fresh account with nothing bought gets the empty view instead of the list. Each test calls
 * AppHost.backend() itself before signing up, as the class has no setUp.
 */
package com.zy.live.activity.learn;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.fragment.HomeFragment;
import com.zy.live.activity.fragment.Tabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LearningActivityTest {

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 11: Home › my learning › see all lists the courses the user bought; a row opens the course. */
    @Test
    public void listsTheCoursesIAmLearning() throws Throwable {
        AppHost.backend();
        MainActivity main = Accounts.newUser(AppHost.newPhone(), "abc123");
        // One regular course (type 20) and one micro-class (type 13), so the list mixes both
        // kinds.
        Tabs.buy(main, "202", "20");
        Tabs.buy(main, "301", "13");
        RecyclerView home = Tabs.open(main, 0, HomeFragment.class).getView().findViewById(R.id.homeRecyclerView);
        // Item 3 of the home list holds the my-learning section with its see-all link.
        click(Tabs.item(home, 3).findViewById(R.id.homeLearnMoreLLayout));

        LearningActivity learning = next(LearningActivity.class);
        RecyclerView list = learning.findViewById(R.id.learningRecyclerView);
        // At least two rows are required, so extra rows do not fail the test.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        String shown = Tabs.texts(Tabs.item(list, 0)) + Tabs.texts(Tabs.item(list, 1));
        // The row order is not fixed, so the two names are searched in the joined text of both
        // rows.
        assertEquals(true, shown.contains("一年级数学思维提升") && shown.contains("微课专题1"));

        // The rows react to touches rather than clicks, so Tabs.touch sends a down/up pair at row
        // 0's centre.
        Tabs.touch(list, 0);
        assertEquals("202", next(CourseDetailsActivity.class).getIntent().getStringExtra("tc_id"));
    }

    /** Job 11: a user who learns no course yet sees the empty view, not a blank list. */
    @Test
    public void withNoCourseShowsTheEmptyView() throws Throwable {
        AppHost.backend();
        Accounts.newUser(AppHost.newPhone(), "abc123");
        // Built directly, without going through the main screen, since only the list's empty state
        // is checked.
        LearningActivity learning = Robolectric.buildActivity(LearningActivity.class).setup().get();
        View loading = learning.findViewById(R.id.loadingLayout);
        waitFor(() -> AppHost.screen(loading).contains("暂无数据"));
        // The swipe layout holding the list is GONE, so the user sees the empty text and not a
        // blank list.
        assertEquals(View.GONE, learning.findViewById(R.id.learningSwipeLayout).getVisibility());
    }
}
