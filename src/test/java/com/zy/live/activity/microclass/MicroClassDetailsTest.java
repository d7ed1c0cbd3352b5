/*
 * Robolectric tests of the micro-class details screen, built straight from an intent carrying
 * tc_id 301 and OBJECT_TYPE 13. The online test waits for the title and the three-point directory.
 * It checks that only the first point starts the player and then waits for playback of the
 * expected file. The offline test points http.proxyPort at port 1 so requests fail, then taps the
 * toolbar actions and expects that no activity starts. setUp calls Shop.newEventBus() between
 * AppHost.backend() and signing up.
 */
package com.zy.live.activity.microclass;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.pay.Shop;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsTest;
import com.zy.live.activity.movie.GiraffePlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tcking.github.com.giraffeplayer2.VideoView;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MicroClassDetailsTest {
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

    /** Job 22: a micro-class not bought lists its directory; the first point plays as a trial, the others stay shut. */
    @Test
    public void showsTheDirectoryAndPlaysTheFreePoint() {
        MicroClassDetailsActivity micro = Robolectric.buildActivity(MicroClassDetailsActivity.class,
                new Intent(main, MicroClassDetailsActivity.class).putExtra("tc_id", "301").putExtra("OBJECT_TYPE", "13")).setup().get();
        TextView title = micro.findViewById(R.id.courseDetailsTitleTv);
        waitFor(() -> "微课专题1".contentEquals(title.getText()));
        ViewGroup directory = micro.findViewById(R.id.microClassListView);
        // Waiting for three rows ensures the directory is filled before rows are tapped by index.
        waitFor(() -> directory.getChildCount() == 3);
        assertTrue(AppHost.screen(directory).contains("知识点二 例题精讲"));
        assertEquals("目录", ((TabLayout) micro.findViewById(R.id.courseTabLlayout)).getTabAt(0).getText().toString());

        click(directory.getChildAt(1));
        // The second point is locked for a buyer who has not paid: tapping it must start nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        click(directory.getChildAt(0));
        // Tapping the first point, the trial, must open the player.
        GiraffePlayerActivity player = next(GiraffePlayerActivity.class);
        CourseDetailsTest.confirmMobileData();
        VideoView video = player.findViewById(R.id.video_view);
        waitFor(() -> video.getPlayer().isPlaying());
        // Only the path is compared, so the host the video is served from does not matter.
        assertEquals("/res/video/wk301.mp4", video.getVideoInfo().getUri().getPath());
    }

    /** Job 22: offline, the page loads nothing; share, add to cart and favourite then do nothing and don't crash. */
    @Test
    public void tapsOnAPageThatDidNotLoadDoNotCrash() throws Exception {
        System.setProperty("http.proxyPort", "1");   // offline: no server answers
        // The property is JVM-wide and would outlive this test, so the finally block calls
        // AppHost.backend() on every exit path.
        try {
            MicroClassDetailsActivity micro = Robolectric.buildActivity(MicroClassDetailsActivity.class,
                    new Intent(main, MicroClassDetailsActivity.class).putExtra("tc_id", "301").putExtra("OBJECT_TYPE", "13")).setup().get();
            // The failure toast shows that the page really tried to load and failed.
            waitForToast("网络连接失败, 请检查网络");
            click(micro, R.id.toolbarRightRLayout);
            click(micro, R.id.courseDetailsAddLLayout);
            click(micro, R.id.courseDetailsCollectionLLayout);
            // None of the three taps on the unloaded page may start an activity.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        } finally {
            AppHost.backend();
        }
    }
}
