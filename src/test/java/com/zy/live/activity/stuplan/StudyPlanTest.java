/*
 * Tests the study plan and its videos end to end against the backend. The first test tops up the
 * balance, buys course 203 from it and walks Me › study plan down to a week. It then plays the
 * first video item to the end and polls the course's phase list until that item's STUDY_STATUS is
 * "2". The other two tests check that status "1" stays for a video left by the Home key after five
 * seconds, and for a handout tapped while the main screen is being destroyed. setUp gives each
 * test a backend, a new EventBus and a new user; status() reads the server through Shop.api.
 */
package com.zy.live.activity.stuplan;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.course.CourseDetailsTest;
import com.zy.live.activity.fragment.Tabs;
import com.zy.live.activity.movie.GiraffePlayerActivity;
import com.zy.live.activity.pay.ImmediatelyPayDetailsActivity;
import com.zy.live.activity.pay.PaySuccessActivity;
import com.zy.live.activity.pay.Shop;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;


import tcking.github.com.giraffeplayer2.VideoView;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {
    /**
     * Main screen of the user created in setUp; each test opens its further screens from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        // Reset before the user is created, so the new main screen subscribes to the new bus and
        // not to one left by an earlier test.
        Shop.newEventBus();
        main = Accounts.newUser(AppHost.newPhone(), "abc123");
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /**
     * Jobs 33 and 21: Me › study plan › subject › month › week lists the bought course's items; a video watched to
     * the end in the player is reported, and the server holds the item as studied.
     */
    @Test
    public void watchesAPlanVideoToTheEndAndItCountsAsStudied() throws Exception {
        // Tops up by the second preset amount, so the balance can pay for the course bought below.
        Shop.topUp(main, R.id.im_Price02Btn);
        // Opened straight by intent with tc_id 203, the same course id that status() queries.
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(main, CourseDetailsActivity.class).putExtra("tc_id", "203").putExtra("tc_type", "20")).setup().get();
        TextView title = course.findViewById(R.id.courseDetailsTitleTv);
        // The title is set only once the details have loaded; waiting for it keeps the sign-up tap
        // from acting on an empty screen.
        waitFor(() -> title.getText().length() > 0);
        click(course, R.id.courseDetailsBmLLayout);
        ImmediatelyPayDetailsActivity pay = next(ImmediatelyPayDetailsActivity.class);
        // Choice 01 pays from the balance (see Shop.CHOICES), which the top-up filled.
        click(pay, R.id.immedPayDetails01Layout);
        click(pay, R.id.immedPayDetailsBtn);
        // Reaching the success screen shows the purchase went through; nothing on it is read.
        next(PaySuccessActivity.class);

        click(Accounts.meTab(main).findViewById(R.id.mine14Layout));
        MineStudyPlanActivity plan = next(MineStudyPlanActivity.class);
        // The header list is checked for null first, so polling doesn't fail while the plan screen
        // is still loading.
        waitFor(() -> plan.findViewById(R.id.mineStudyPlanHeaderLView) != null
                && ((ViewGroup) plan.findViewById(R.id.mineStudyPlanHeaderLView)).getChildCount() > 0);
        ViewGroup months = plan.findViewById(R.id.mineStudyPlanHeaderLView);
        // Opens the first subject; its months and weeks expand inside the same list, so body rows
        // are searched under it.
        click(months.getChildAt(0).findViewById(R.id.mineStudyPlanNameItemLayout));
        waitFor(() -> CourseDetailsTest.all(months, R.id.mineStudyPlanBodyRLayout).size() > 0);
        View row = CourseDetailsTest.all(months, R.id.mineStudyPlanBodyRLayout).get(0);
        assertTrue(AppHost.screen(row).contains(" - "));   // the view that takes the tap holds the week's dates
        click(row);
        MineSingleWeakStudyPlanActivity week = next(MineSingleWeakStudyPlanActivity.class);
        ListView items = week.findViewById(R.id.mineSingleWeakStudyPlanLView);
        waitFor(() -> items.getAdapter().getCount() > 0);
        // Stays -1 until a row whose text contains "视频" is found; the loop stops at the first such
        // row.
        int video = -1;
        for (int i = 0; i < items.getAdapter().getCount() && video < 0; i++) {
            if (AppHost.screen(items.getAdapter().getView(i, null, items)).contains("视频")) video = i;
        }
        // The item click is sent with no view; the list's listener gets only the position and id.
        items.performItemClick(null, video, video);
        GiraffePlayerActivity player = next(GiraffePlayerActivity.class);
        // Answers the mobile-data prompt before waiting for playback to start.
        CourseDetailsTest.confirmMobileData();
        VideoView view = player.findViewById(R.id.video_view);
        waitFor(() -> view.getPlayer().isPlaying());
        // Read while the player is still open; this id is what status() looks for in the server's
        // phase list.
        String objectId = player.getIntent().getStringExtra("object_id");
        // Moves the main looper's clock ten minutes ahead, as if the video had been watched that
        // long.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MINUTES);
        click(player, R.id.app_video_finish);
        // Polls the server until the item reports "2", the studied status.
        waitFor(() -> "2".equals(status(objectId)));
        // Back on the week screen, its item list is still shown after the report.
        assertEquals(View.VISIBLE, items.getVisibility());
    }

    /** Job 21: a plan video left by the Home key seconds in is not reported as studied. */
    @Test
    public void aVideoLeftByHomeSecondsInIsNotStudied() throws Exception {
        // Player opened directly for object 20101 of course 201, with the extras that the checks
        // below read back from the server.
        GiraffePlayerActivity player = Robolectric.buildActivity(GiraffePlayerActivity.class, new Intent(main, GiraffePlayerActivity.class)
                .putExtra("title", "第1讲 视频").putExtra("object_type", "3").putExtra("object_id", "20101")
                .putExtra("tc_id", "201").putExtra("resource_id", "R20101").putExtra("intent_type", "0")).setup().get();
        CourseDetailsTest.confirmMobileData();
        VideoView view = player.findViewById(R.id.video_view);
        waitFor(() -> view.getPlayer().isPlaying());
        // Only five seconds of play, well short of the end.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // The system's broadcast for the Home key, with reason "homekey".
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Lets any request the player sent reach the server before the status is read.
        AppHost.settle();
        // Status "1" here, against "2" for the video watched to the end in the first test.
        assertEquals("1", new org.json.JSONObject(Shop.api("xbapi/appPlayAction/ResourcePath.do", "USER_ID", Shop.userId(),
                "TC_ID", "201", "OBJECT_ID", "20101")).getString("STUDY_STATUS"));
    }

    /** Job 33: a handout of this week's plan in the Learn tab, tapped as the main screen closes, is neither opened nor counted as studied. */
    @Test
    public void aHandoutTappedAsTheMainScreenClosesIsNotStudied() throws Throwable {
        // Storage is made available, so that only the closing screen, not missing storage, can
        // keep the handout from opening.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Buys course 201 directly, so this week's plan in the Learn tab lists its items.
        Tabs.buy(main, "201", "20");
        // A separate main screen whose lifecycle the test drives, so it can be torn down right
        // after the tap.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup();
        // Tab 1 of the bar is the Learn tab.
        click(home.get().getTabbar().getChildAt(1));
        waitFor(() -> home.get().findViewById(R.id.courseMineStudyPlanLV) != null
                && AppHost.row((ViewGroup) home.get().findViewById(R.id.courseMineStudyPlanLV), "第1讲 作业") != null);
        // The tap and the teardown below run with no idling between them, so whatever the tap
        // started is still pending when the screen is destroyed.
        AppHost.row((ViewGroup) home.get().findViewById(R.id.courseMineStudyPlanLV), "第1讲 作业").performClick();
        home.pause().stop().destroy();
        AppHost.settle();
        // No screen was started for the handout.
        assertNull(shadowOf(main.getApplication()).peekNextStartedActivity());
        assertEquals("1", new org.json.JSONObject(Shop.api("xbapi/appPlayAction/ResourcePath.do", "USER_ID", Shop.userId(),
                "TC_ID", "201", "OBJECT_ID", "20102")).getString("STUDY_STATUS"));
    }

    /**
     * Searches the LIST of every unit of course 203 for the object and returns its STUDY_STATUS,
     * or null when it isn't there; null keeps waitFor polling.
     */
    private static String status(String objectId) {
        try {
            JSONArray units = new JSONArray(Shop.api("wbapi/wbCourse/CoursePhaseList.do", "TC_ID", "203", "USER_ID", Shop.userId()));
            for (int u = 0; u < units.length(); u++) {
                JSONArray list = units.getJSONObject(u).getJSONArray("LIST");
                for (int i = 0; i < list.length(); i++) {
                    if (list.getJSONObject(i).getString("OBJECT_ID").equals(objectId)) return list.getJSONObject(i).getString("STUDY_STATUS");
                }
            }
            return null;
        } catch (Exception e) {
            // Declares no checked exceptions so it can be called inside a waitFor lambda; a failed
            // request ends the test as an assertion failure.
            throw new AssertionError(e);
        }
    }
}
