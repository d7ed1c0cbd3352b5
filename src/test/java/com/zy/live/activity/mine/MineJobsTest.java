/*
 * Exercises the Me tab entries for collections, purchased courses, the older curriculum screen and
 * card vouchers against a local backend. setUp starts the backend, resets the event bus through
 * Shop and signs up a new user, whose MainActivity each test starts from. open builds a course
 * page directly and waits for its title. buy tops up the balance and pays for a course from it, so
 * the course lists have something to show. collected asks the server, not the UI, whether a course
 * is collected.
 */
package com.zy.live.activity.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.fragment.MineFragment;
import com.zy.live.activity.fragment.Tabs;
import com.zy.live.activity.pay.ImmediatelyPayDetailsActivity;
import com.zy.live.activity.pay.PaySuccessActivity;
import com.zy.live.activity.pay.Shop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * The newly signed-up user's activity from setUp; each test navigates from its Me tab or uses
     * it as the context of intents.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        Shop.newEventBus();
        main = Accounts.newUser(AppHost.newPhone(), "abc123");
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 24: a course collected on its page is listed in Me › my collections, opens from there, and is removed. */
    @Test
    public void collectsACourseThenBrowsesAndRemovesIt() throws Exception {
        CourseDetailsActivity course = open("202");
        waitFor(() -> ReflectionHelpers.getField(course, "COLLECT_TYPE") != null);   // the tap toggles the state that the page loads
        click(course, R.id.courseDetailsCollectionLLayout);
        // Checked on the server, so the result does not depend on the page redrawing its collect
        // icon.
        waitFor(() -> collected("202"));

        click(Accounts.meTab(main).findViewById(R.id.mine35Layout));
        MineCollectionActivity collections = next(MineCollectionActivity.class);
        ListView list = collections.findViewById(R.id.mineCollectionLVFinal);
        // Exactly one data row is expected, since the new user has collected only course 202.
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(AppHost.screen(row).contains("一年级数学思维提升"));
        // Taps the row's content area; the tc_id extra of the page that starts identifies the
        // course it opened.
        click(row.findViewById(R.id.imc_ContentItemLayout));
        CourseDetailsActivity again = next(CourseDetailsActivity.class);
        assertEquals("202", again.getIntent().getStringExtra("tc_id"));

        // Deletes through the same row, then waits on the adapter count net of footers and
        // confirms the removal on the server.
        click(row.findViewById(R.id.imc_DelItemBtn));
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 0);
        assertTrue(!collected("202"));
    }

    /** Job 31: Me › my courses lists a bought course under its subject, and a tap opens it. */
    @Test
    public void listsMyPurchasedCourses() throws Exception {
        // Course 203 is bought first so the course list has an entry to show.
        buy("203");

        click(Accounts.meTab(main).findViewById(R.id.mine32Layout));
        MineCourseActivity mine = next(MineCourseActivity.class);
        android.support.design.widget.TabLayout tabs = AppHost.find(mine.getWindow().getDecorView(), android.support.design.widget.TabLayout.class);
        // At least three subject tabs must load; index 1 must carry the subject of course 203.
        waitFor(() -> tabs.getTabCount() >= 3);
        assertEquals("英语", tabs.getTabAt(1).getText().toString());
        // The recycler is looked up again on each poll because it may not exist until the tab's
        // page is built.
        waitFor(() -> mine.findViewById(R.id.mineCourseRecyclerView) != null
                && AppHost.screen(mine.findViewById(R.id.mineCourseRecyclerView)).contains("一年级英语听说读写"));
        RecyclerView list = mine.findViewById(R.id.mineCourseRecyclerView);
        assertTrue(AppHost.screen(list.getChildAt(0)).contains("未结束\n"));
        // One item must not fill the whole height of the list.
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight());
        click(list.getChildAt(0));
        CourseDetailsActivity opened = next(CourseDetailsActivity.class);
        assertEquals("203", opened.getIntent().getStringExtra("tc_id"));
    }

    /** Job 32: my curriculum (older Me tab) lists a bought course; its details show its kinds of items, and one opens. */
    @Test
    public void browsesMyCurriculumOfTheOlderMeTab() throws Exception {
        buy("203");
        // Tab index 4 opened as MineFragment, the older Me screen, whose mine32Layout leads to
        // MineCurriculumActivity instead of MineCourseActivity.
        click(Tabs.open(main, 4, MineFragment.class).getView().findViewById(R.id.mine32Layout));
        MineCurriculumActivity curriculum = next(MineCurriculumActivity.class);
        ListView list = curriculum.findViewById(R.id.myCurriculumListView);
        // Headers and footers are both subtracted to count data rows; the one bought course gives
        // exactly one.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() == 1);
        // The first data row follows the headers, so its position is the header count;
        // performItemClick gets that as position and id, with a null view.
        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, row);
        MineCurriculumDetailsActivity details = next(MineCurriculumDetailsActivity.class);
        TextView title = details.findViewById(R.id.mineCurriculumDetailsTitleTv);
        waitFor(() -> title.getText().toString().endsWith("一年级英语听说读写"));
        ViewGroup kinds = details.findViewById(R.id.mineCurriculumDetailsListView);
        // Three kinds of items are expected, one labelled 视频.
        waitFor(() -> kinds.getChildCount() == 3 && AppHost.screen(kinds).contains("视频"));
        // Tapping the first kind's name layout fills its lesson list, which is then polled for the
        // first lesson.
        click(kinds.getChildAt(0).findViewById(R.id.mineCurricuiumDetailsNameItemLayout));
        ViewGroup lessons = kinds.getChildAt(0).findViewById(R.id.mineCurricuiumDetailsItemPlanBodyLView);
        waitFor(() -> AppHost.screen(lessons).contains("第1讲 视频"));
    }

    /** Job 30: the card vouchers entry is a placeholder that only names itself. */
    @Test
    public void cardVouchersAreAPlaceholder() throws Exception {
        click(Accounts.meTab(main).findViewById(R.id.mineCardLayout));
        waitForToast("卡券");
        // No activity may have been started: the entry only shows a toast.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** Tops up by WeChat and signs up for the course, paying from the balance. */
    private void buy(String tcId) throws Exception {
        // The im_Price02Btn preset, which in the pay tests leaves a balance of 100000, i.e. ¥1000
        // counted in cents.
        Shop.topUp(main, R.id.im_Price02Btn);
        CourseDetailsActivity course = open(tcId);
        click(course, R.id.courseDetailsBmLLayout);
        ImmediatelyPayDetailsActivity pay = next(ImmediatelyPayDetailsActivity.class);
        // The 01 layout picks balance payment before submitting.
        click(pay, R.id.immedPayDetails01Layout);
        click(pay, R.id.immedPayDetailsBtn);
        // Waiting for the success page makes sure the purchase is done before the caller
        // continues.
        next(PaySuccessActivity.class);
    }

    /**
     * Calls isCollection.do for this user and course with OBJECT_TYPE 20; true only when
     * COLLECT_TYPE is the string "1". Any failure to call or parse fails the test as an
     * AssertionError.
     */
    private boolean collected(String tcId) {
        try {
            return "1".equals(new JSONObject(Shop.api("xbapi/currency/isCollection.do", "USER_ID", Shop.userId(),
                    "OBJECT_TYPE", "20", "OBJECT_ID", tcId)).getString("COLLECT_TYPE"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private CourseDetailsActivity open(String tcId) {
        // Builds the course page directly with tc_id and tc_type 20, then waits for the title so
        // callers act on a loaded page.
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(main, CourseDetailsActivity.class).putExtra("tc_id", tcId).putExtra("tc_type", "20")).setup().get();
        TextView title = course.findViewById(R.id.courseDetailsTitleTv);
        waitFor(() -> title.getText().length() > 0);
        return course;
    }
}
