/*
 * Robolectric test of the micro-class project screen opened from Discover. It waits for the
 * subject tabs, switches the grade through the toolbar dialog, and checks which subject pages list
 * the micro-class. It then opens one from the all page and searches by keyword. The names helper
 * reads each pager page through Tabs.page. It returns "?" while a page is not built, so polling
 * with waitFor can tell a page that has not loaded from one that loaded empty.
 */
package com.zy.live.activity.microclass;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.fragment.FindFragment;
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

@RunWith(RobolectricTestRunner.class)
public class MicroClassProjectActivityTest {

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 16: Discover › micro-class projects lists a grade's micro-classes by subject; one opens; the search finds them all. */
    @Test
    public void listsMicroClassesByGradeAndSubject() throws Throwable {
        AppHost.backend();
        MainActivity main = Accounts.newUser(AppHost.newPhone(), "abc123");
        GridView modules = Tabs.open(main, 2, FindFragment.class).getView().findViewById(R.id.findGridView);
        waitFor(() -> modules.getAdapter().getCount() == 5);
        // Position 4 is the fifth Discover module, the micro-class topics entry.
        modules.performItemClick(null, 4, 4);
        MicroClassProjectActivity project = next(MicroClassProjectActivity.class);
        TabLayout tabs = project.findViewById(R.id.microClassTLayout);
        // For the first grade there are four tabs and the all page loads but lists nothing, so
        // names returns "" rather than "?".
        waitFor(() -> tabs.getTabCount() == 4 && names(project, 0).equals(""));

        waitFor(() -> "一年级".contentEquals(((TextView) project.findViewById(R.id.microClassTitNjTv)).getText()));   // grades loaded
        // The toolbar's right button opens the grade dialog.
        click(project, R.id.toolbarRightRLayout);
        GridView grades = ShadowDialog.getLatestDialog().findViewById(R.id.dialogNJGV);
        click(grades.getAdapter().getView(6, null, grades).findViewById(R.id.NJTagItemBtn));   // 初一
        // Switching the grade rebuilds the tabs: five now, and the all page lists the micro-class.
        waitFor(() -> tabs.getTabCount() == 5 && names(project, 0).equals("微课专题1 "));
        waitFor(() -> names(project, 2).equals("微课专题1 ") && names(project, 1).equals(""));   // 数学, 语文
        ListView all = Tabs.page(project, R.id.microClassVPages, 0).getView().findViewById(R.id.microClassLVFinal);
        // performItemClick is given a freshly built row view, as the list's item listener receives
        // it.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        assertEquals("301", next(MicroClassDetailsActivity.class).getIntent().getStringExtra("tc_id"));

        click(project, R.id.microClassTitsearchLLaout);
        SearchChildActivity search = next(SearchChildActivity.class);
        EditText box = search.findViewById(R.id.SearchChildET);
        box.setText("微课");
        // Calling onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key, which
        // starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.searchChildLVFinal);
        waitFor(() -> found.getAdapter().getCount() == 4);   // the three micro-classes of every grade, and the footer
    }

    /** The micro-class names that the subject page lists. */
    private static String names(MicroClassProjectActivity project, int page) {
        // Tabs.page finds the page fragment by the FragmentPagerAdapter tag built from the pager
        // id and the item id.
        Fragment f = Tabs.page(project, R.id.microClassVPages, page);
        if (f == null || f.getView() == null) {
            // "?" marks a page not created or without a view yet, distinct from "" for a loaded
            // page with no micro-classes.
            return "?";
        }
        ListView list = f.getView().findViewById(R.id.microClassLVFinal);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only MicroClassListBean items are named; other adapter items, such as a footer, are
            // skipped.
            if (item instanceof com.zy.live.bean.MicroClassListBean) {
                out.append(((com.zy.live.bean.MicroClassListBean) item).getTC_NAME()).append(' ');
            }
        }
        // Each name is followed by a space, so one item gives "微课专题1 " and none gives "".
        return out.toString();
    }
}
