/*
 * Walks from the home tab to the teacher-recommended course list as a new user and checks the
 * subject tabs and each tab's course list for the default grade. It then switches grade through
 * the toolbar dialog, checks the new tabs and lists, and finally searches from inside the page and
 * opens a result. The courses helper reads a tab's list as newline-separated titles and gives an
 * empty string while the page or its rows are not ready, so waitFor can poll it until the expected
 * text appears.
 */
package com.zy.live.activity.course;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.fragment.HomeFragment;
import com.zy.live.activity.fragment.Tabs;
import com.zy.live.activity.search.SearchChildActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseRecommendActivityTest {

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /**
     * Job 15: Home › teacher recommended lists the grade's courses of that type by subject; another grade lists its
     * own; the search inside finds the type's courses.
     */
    @Test
    public void listsRecommendedCoursesByGradeAndSubjectAndSearchesThem() throws Throwable {
        AppHost.backend();
        MainActivity main = Accounts.newUser(AppHost.newPhone(), "abc123");
        RecyclerView home = Tabs.open(main, 0, HomeFragment.class).getView().findViewById(R.id.homeRecyclerView);
        click(Tabs.item(home, 1).findViewById(R.id.homeFunctionExcellentCourseLLayout));

        CourseRecommendActivity recommend = next(CourseRecommendActivity.class);
        TabLayout tabs = recommend.findViewById(R.id.courseByRecommendTLayout);
        // The first grade has four subject tabs, the third being maths, and page 0 lists a single
        // course.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("数学", tabs.getTabAt(2).getText().toString());
        waitFor(() -> courses(recommend, 0).equals("一年级语文阅读与写作\n"));

        // Waiting for the grade label shows the grade list has loaded, so the dialog opened next
        // has its cells.
        waitFor(() -> "一年级".contentEquals(((TextView) recommend.findViewById(R.id.courseRecommendTitNjTv)).getText()));   // grades loaded
        click(recommend, R.id.toolbarRightRLayout);
        GridView grades = ShadowDialog.getLatestDialog().findViewById(R.id.dialogNJGV);
        // getView(6, ...) builds the seventh grade cell from the dialog adapter and taps its
        // button, without depending on the grid having laid that cell out.
        click(grades.getAdapter().getView(6, null, grades).findViewById(R.id.NJTagItemBtn));
        // The new grade brings a fifth tab, biology, and the lists reload for it.
        waitFor(() -> tabs.getTabCount() == 5 && "生物".contentEquals(tabs.getTabAt(4).getText()));
        assertTrue(AppHost.screen(recommend.getWindow().getDecorView()).contains("初一"));
        // Page 0 now lists both courses of that grade, while page 4 lists only the biology one.
        waitFor(() -> courses(recommend, 0).equals("初一语文阅读与写作\n初一生物生命科学\n"));
        waitFor(() -> courses(recommend, 4).equals("初一生物生命科学\n"));

        click(recommend, R.id.searchChildLLaout);
        SearchChildActivity search = next(SearchChildActivity.class);
        EditText box = search.findViewById(R.id.SearchChildET);
        box.setText("生物");
        // Firing the search IME action runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.searchChildRVFinal);
        waitFor(() -> found.getAdapter().getItemCount() == 2);   // of the five biology courses one is of this type; then the footer
        assertTrue(Tabs.texts(Tabs.item(found, 0)).contains("初一生物生命科学"));
        click(Tabs.item(found, 0));
        // The first result opens course 222's details.
        assertEquals("222", next(CourseDetailsActivity.class).getIntent().getStringExtra("tc_id"));
    }

    /** The course names that the page's list shows, one a line (without the blank-drawn placeholder before each). */
    private static String courses(CourseRecommendActivity recommend, int page) {
        android.support.v4.app.Fragment f = Tabs.page(recommend, R.id.courseByRecommendVPages, page);
        // An empty string while the page fragment or its view does not exist yet keeps the
        // caller's waitFor polling.
        if (f == null || f.getView() == null) {
            return "";
        }
        RecyclerView list = f.getView().findViewById(R.id.fragmentCourseRecommonedRView);
        StringBuilder out = new StringBuilder();
        try {
            // Stops one short of the item count to skip the footer: with three items, rows 0 and 1
            // give two lines.
            for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {   // the last item is the load-more footer
                out.append(((android.widget.TextView) Tabs.item(list, i).findViewById(R.id.LearnListTitleItemTv)).getText()
                        .toString().replace("缩缩缩缩缩", "")).append('\n');
            }
        } catch (AssertionError stillLoading) {
            return "";
        }
        return out.toString();
    }
}
