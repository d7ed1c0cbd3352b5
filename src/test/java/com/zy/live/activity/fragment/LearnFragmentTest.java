/*
 * Robolectric tests of the Learn tab for two states of the account. With nothing bought, the tab
 * asks for an evaluation and lists courses that open by id. After Tabs.buy, it shows this week's
 * plan and the progress, and the course list is hidden. Each state is reached only through the
 * order of setup steps before Tabs.open.
 */
package com.zy.live.activity.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.evaluating.EvaluatingEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearnFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        main = Accounts.newUser(AppHost.newPhone(), "abc123");
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 19: with no evaluation and no course, Learn asks for an evaluation and lists the grade's courses. */
    @Test
    public void withoutAPlanAsksForAnEvaluationAndListsCourses() throws Exception {
        View learn = Tabs.open(main, 1, LearnFragment.class).getView();
        TextView status = learn.findViewById(R.id.learnMiddleFunSingleTv);
        // getText returns a CharSequence, so contentEquals compares the text without depending on
        // its concrete type.
        waitFor(() -> "完成学情评估，获取专属学习计划".contentEquals(status.getText()));
        RecyclerView courses = learn.findViewById(R.id.learnRecyclerView);
        waitFor(() -> courses.getAdapter().getItemCount() == 3);
        assertTrue(Tabs.texts(Tabs.item(courses, 0)).contains("一年级语文阅读与写作"));

        click(learn.findViewById(R.id.learnMiddleFunRxRLayout));
        // Tabs.started only checks the component of the next started intent; the evaluation screen
        // itself is not built.
        Tabs.started(EvaluatingEditActivity.class);
        click(Tabs.item(courses, 1));
        // Row 1 of the course list must open the course with id 202.
        assertEquals("202", next(CourseDetailsActivity.class).getIntent().getStringExtra("tc_id"));
    }

    /** Job 19: with a bought course, Learn shows this week's plan by subject and its progress. */
    @Test
    public void withACourseShowsThisWeeksPlan() throws Throwable {
        // The purchase completes before the tab opens, so Learn loads with the account already
        // owning course 202 of type 20.
        Tabs.buy(main, "202", "20");
        View learn = Tabs.open(main, 1, LearnFragment.class).getView();
        TextView progress = learn.findViewById(R.id.learnMiddleFunLearnProgressTV);
        // The pattern needs zero done out of a positive total: "0/4" matches, while "0/0" and
        // "1/4" do not.
        waitFor(() -> progress.getText().toString().matches("0/[1-9]\\d*"));
        TabLayout subjects = learn.findViewById(R.id.tabs);
        waitFor(() -> subjects.getTabCount() == 1);
        assertEquals("数学", subjects.getTabAt(0).getText().toString());
        // With a plan shown, the course list is GONE rather than merely empty.
        assertEquals(View.GONE, learn.findViewById(R.id.learnRecyclerView).getVisibility());
    }
}
