/*
 * Drives the app's search from the Home tab against the backend that AppHost.backend() starts. A
 * course search opens the results screen on its course tab, and the test waits for the server's
 * total there and opens the first hit's details. It then searches a second word from the teacher
 * tab and checks that the course tab also re-runs the search and finds nothing. Last, it checks
 * that the history grid on the first search screen lists both words, newest first. tab() finds a
 * tab's fragment by the class type it was created with.
 */
package com.zy.live.activity.search;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.fragment.HomeFragment;
import com.zy.live.activity.fragment.Tabs;
import com.zy.live.activity.fragment.search.SearchListCourseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /**
     * Job 14: Home › search › "course" finds the courses named with the word; searching again on the teacher tab
     * finds a teacher's courses; the word is kept in the history.
     */
    @Test
    public void searchesCoursesAndTeachersAndKeepsTheHistory() throws Throwable {
        AppHost.backend();
        MainActivity main = Accounts.newUser(AppHost.newPhone(), "abc123");
        // Tab 0 is Home; the first row of its list holds the search bar.
        RecyclerView home = Tabs.open(main, 0, HomeFragment.class).getView().findViewById(R.id.homeRecyclerView);
        click(Tabs.item(home, 0).findViewById(R.id.homeTitleSearchLLaout));
        MainSearchActivity search = next(MainSearchActivity.class);
        // The search type is chosen before typing; the results screen is then expected to open on
        // tab 1.
        click(search, R.id.mainSearchCourseLLayout);
        EditText box = search.findViewById(R.id.searchET);
        box.setText("物理");
        // The keyboard's search action starts the search, as pressing search on the soft keyboard
        // would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        SearchListActivity results = next(SearchListActivity.class);
        TabLayout tabs = results.findViewById(R.id.searchListTab);
        assertEquals(1, tabs.getSelectedTabPosition());
        // Position 1 maps to class_type "2" in tab().
        SearchListCourseFragment courses = tab(results, 1);
        // The total is only filled in once the server answers, so this waits for the request; 5 is
        // the count the backend holds for this word.
        waitFor(() -> "5".contentEquals(((TextView) courses.getView().findViewById(R.id.searchListTotalTV)).getText()));
        RecyclerView list = courses.getView().findViewById(R.id.searchListLLView);
        assertTrue(Tabs.texts(Tabs.item(list, 0)).contains("初二物理力学精讲"));
        click(Tabs.item(list, 0));
        // Tapping the first hit opens its details with the id of that course, 226 in the backend's
        // data.
        assertEquals("226", next(CourseDetailsActivity.class).getIntent().getStringExtra("tc_id"));

        // Tab 3 is the teacher tab (class_type "3"); the second word is searched from there.
        tabs.getTabAt(3).select();
        EditText again = results.findViewById(R.id.searchListET);
        again.setText("王老师");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchListCourseFragment teachers = tab(results, 3);
        waitFor(() -> "10".contentEquals(((TextView) teachers.getView().findViewById(R.id.searchListTotalTV)).getText()));
        // The course tab re-runs the new word as well and finds nothing, so its total falls from 5
        // to 0.
        waitFor(() -> "0".contentEquals(((TextView) courses.getView().findViewById(R.id.searchListTotalTV)).getText()));

        // Runs pending main-thread work so the search screen behind refreshes its history grid
        // before it is read.
        ShadowLooper.idleMainLooper();
        GridView history = search.findViewById(R.id.searchHistoryGView);
        // One entry per word searched; the latest word sits at position 0.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("王老师", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.searchWordBtn)).getText().toString());
    }

    /** The results fragment of tab i (tabs: all, course, knowledge, teacher). */
    private static SearchListCourseFragment tab(SearchListActivity results, int i) {
        // Tab position maps to class_type: 0 → "0", 1 → "2", 2 → "1", 3 → "3"; for example
        // tab(results, 3) returns the fragment created with "3".
        String[] types = {"0", "2", "1", "3"};
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their argument, so the match doesn't depend on the order in
            // which the manager lists them.
            if (f instanceof SearchListCourseFragment && types[i].equals(f.getArguments().getString("class_type"))) {
                return (SearchListCourseFragment) f;
            }
        }
        // Fails the test when no fragment of that type has been created yet.
        throw new AssertionError("no tab " + i);
    }
}
