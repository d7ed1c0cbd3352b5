/*
 * Drives the course details screen under Robolectric against the test backend, each test signed in
 * as a freshly registered user. The tests cover the plan with its locked lessons and free trial,
 * buying a course and then playing any lesson, writing and refusing comments, sharing through the
 * menu, and a collect tap before the page has loaded. The private open helper builds the screen
 * for a course id with course type "20" and returns only once the title has text, so assertions
 * run on a loaded page. The static helpers all, tab and confirmMobileData are visible outside the
 * class so other tests of this area can reuse them.
 */
package com.zy.live.activity.course;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.pay.ImmediatelyPayDetailsActivity;
import com.zy.live.activity.pay.PaySuccessActivity;
import com.zy.live.activity.pay.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer2.VideoView;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.type;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest {
    /**
     * The signed-in home screen of the user made in setUp; open uses it as the context of every
     * course intent.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        Shop.newEventBus();
        // Registers with a number from AppHost.newPhone on each run, so every test starts signed
        // in as a user made just for it.
        main = Accounts.newUser(AppHost.newPhone(), "abc123");
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 20: a course not bought shows its plan with lessons locked but one trial, which plays in the header. */
    @Test
    public void showsThePlanAndPlaysTheTrialLesson() {
        CourseDetailsActivity course = open("201");
        assertEquals("一年级语文阅读与写作", ((TextView) course.findViewById(R.id.courseDetailsTitleTv)).getText().toString());
        ViewGroup plan = course.findViewById(R.id.coursePlanListView);
        // Course 201's plan has three rows; waiting on the child count lets the list's load finish
        // before any row is read.
        waitFor(() -> plan.getChildCount() == 3);
        assertTrue(AppHost.screen(plan).contains("第1讲 视频"));
        assertEquals("简介", ((TabLayout) course.findViewById(R.id.courseDetailsTabLlayout)).getTabAt(1).getText().toString());   // over the introduction
        // Only visible rows count, because all skips hidden subtrees; exactly one trial row is
        // expected for a course not bought.
        List<View> trials = all(plan, R.id.coursePlanChidrenStItemRLayut);
        assertEquals(1, trials.size());
        // The second visible lesson row is disabled, which is how the locked lessons of an
        // unbought course show.
        assertTrue(!all(plan, R.id.coursePlanChidrenWkLLayout).get(1).isEnabled());
        click(trials.get(0));
        // Playback on mobile data first raises a warning that has to be accepted before the player
        // starts.
        confirmMobileData();
        VideoView video = course.findViewById(R.id.courseDetailsVideoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        waitFor(() -> video.getPlayer().isPlaying());
        // The trial plays in the header video, whose URI ends in the lesson file 20101.
        assertTrue(video.getVideoInfo().getUri().toString().endsWith("/res/video/20101.mp4"));
    }

    /** Job 20: once bought, the page offers the class group and questions instead of the cart, and any lesson plays. */
    @Test
    public void aBoughtCoursePlaysAnyLessonAndReportsIt() throws Exception {
        // Runs the top-up with the second price option before buying, so the purchase below has an
        // account to pay from.
        Shop.topUp(main, R.id.im_Price02Btn);
        CourseDetailsActivity course = open("203");
        // The buy bar leads to the payment details; choosing the first payment option and pressing
        // pay reaches the success screen.
        click(course, R.id.courseDetailsBmLLayout);
        ImmediatelyPayDetailsActivity pay = next(ImmediatelyPayDetailsActivity.class);
        click(pay, R.id.immedPayDetails01Layout);
        click(pay, R.id.immedPayDetailsBtn);
        next(PaySuccessActivity.class);
        // The page that started the purchase changes in place, without reopening: the two bars
        // meant for bought courses become visible.
        waitFor(() -> course.findViewById(R.id.courseDetailsTwLLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, course.findViewById(R.id.courseDetailsBgLLayout).getVisibility());

        // A fresh screen for course 203 loads its plan in the bought state.
        CourseDetailsActivity again = open("203");
        ViewGroup plan = again.findViewById(R.id.coursePlanListView);
        waitFor(() -> plan.getChildCount() == 3);
        // The first visible lesson of the second plan row; it is enabled now that the course is
        // bought, and its video ends in 20304.
        View lesson = all(plan.getChildAt(1), R.id.coursePlanChidrenWkLLayout).get(0);
        assertTrue(lesson.isEnabled());
        click(lesson);
        confirmMobileData();
        VideoView video = again.findViewById(R.id.courseDetailsVideoView);
        waitFor(() -> video.getPlayer().isPlaying());
        assertTrue(video.getVideoInfo().getUri().toString().endsWith("/res/video/20304.mp4"));
        // The add-to-cart bar is gone for a bought course.
        assertEquals(View.GONE, again.findViewById(R.id.courseDetailsAddLLayout).getVisibility());
    }

    /** Job 23: comments tab › add, a label and a text; the tab lists the new comment. */
    @Test
    public void writesACommentThatTheCommentsTabShows() {
        CourseDetailsActivity course = open("201");
        // Tab index 2, the third tab, is the comments tab.
        tab(course, 2);
        click(course, R.id.commentAddLayout);
        CommentAddActivity add = next(CommentAddActivity.class);
        click(add, R.id.commentAddLabel02Layout);
        type(add, R.id.commentEdit, "讲得很清楚");
        // The head's right button submits; the add screen finishes once the comment is saved, and
        // the list on the original page then shows it.
        click(add.getHeadRightButton());
        waitFor(add::isFinishing);
        ViewGroup comments = course.findViewById(R.id.commentListView);
        waitFor(() -> AppHost.screen(comments).contains("讲得很清楚"));
    }

    /** Job 23: an empty comment is refused before any request. */
    @Test
    public void anEmptyCommentIsRefused() {
        CourseDetailsActivity course = open("201");
        // Built directly with the extras the comments tab passes, course id and type, then
        // submitted with no label and no text; the refusal is a toast of the comment_tv_02 string.
        CommentAddActivity add = Robolectric.buildActivity(CommentAddActivity.class,
                new Intent(course, CommentAddActivity.class).putExtra("tc_id", "201").putExtra("tc_type", "20")).setup().get();
        click(add.getHeadRightButton());
        waitForToast(add.getString(R.string.comment_tv_02));
    }

    /** Job 25: the menu's share hands the course link to the share sheet. */
    @Test
    public void sharesTheCourse() {
        CourseDetailsActivity course = open("201");
        click(course, R.id.toolbarRightRLayout);
        // The toolbar's right button opens the menu as a PopupWindow, read back as the latest one
        // the application shadow recorded.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(menu.getContentView().findViewById(R.id.courseDetailsMenuShareRLayout));
        ListView platforms = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Sharing opens a dialog whose ListView lists the platforms; clicking position 0 with a
        // null view and id 0 picks the first one.
        platforms.performItemClick(null, 0, 0);
        // getNextStartedActivity takes the started intent off the queue; it is a chooser that
        // carries the send intent under EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must hold both the course title and its tcid parameter; the text itself is the
        // failure message.
        assertTrue(text, text.contains("一年级语文阅读与写作") && text.contains("tcid=201"));
    }

    /** Job 20: a tap on collect while the page still loads leaves the page working. */
    @Test
    public void collectTappedBeforeTheStatusArrivesKeepsThePage() {
        // Only create() runs, not setup(), so the collect tap comes before the page's data has
        // arrived.
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(main, CourseDetailsActivity.class).putExtra("tc_id", "201").putExtra("tc_type", "20")).create().get();
        click(course, R.id.courseDetailsCollectionLLayout);
        TextView title = course.findViewById(R.id.courseDetailsTitleTv);
        // The page has survived the early tap if the title still fills in with the course name.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("一年级语文阅读与写作", title.getText().toString());
    }

    /** The device is on mobile data here: the app warns before playing, and the user goes on. */
    public static void confirmMobileData() {
        // The latest dialog must be a platform AlertDialog, or the cast throws; its message must
        // be the mobile-network hint.
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pub_newwork_hint),
                shadowOf(warning).getMessage().toString());
        click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Selects tab i of the details page, counted from zero.
     */
    static void tab(CourseDetailsActivity course, int i) {
        TabLayout tabs = course.findViewById(R.id.courseDetailsTabLlayout);
        tabs.getTabAt(i).select();
        AppHost.waitFor(() -> true);
    }

    /**
     * Builds and fully sets up the details screen for a course id with type "20", then waits until
     * the title is filled, which marks the details as loaded.
     */
    private CourseDetailsActivity open(String tcId) {
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(main, CourseDetailsActivity.class).putExtra("tc_id", tcId).putExtra("tc_type", "20")).setup().get();
        TextView title = course.findViewById(R.id.courseDetailsTitleTv);
        waitFor(() -> title.getText().length() > 0);
        return course;
    }

    /** The shown views of the tree with this id, in view order. */
    public static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * Depth-first pre-order: a view is checked before its children, and siblings in child order. A
     * view that is not VISIBLE stops the walk for its whole subtree, so matches under a gone or
     * invisible parent are left out even when visible themselves, while a match inside another
     * match is still collected.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
