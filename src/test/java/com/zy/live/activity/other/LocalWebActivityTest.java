/*
 * Checks the free trial class entry on the Home tab. It must open LocalWebActivity with the trial
 * page URL for the signed-in user, and the page's JavaScript bridge, registered as Android, must
 * open a course. The backend is started inside the test because there is no setUp; settle runs
 * after it.
 */
package com.zy.live.activity.other;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalWebActivityTest {

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 13: Home › free trial class opens the H5 page for this user; the page's bridge opens a course. */
    @Test
    public void freeTrialClassPageAndItsCourseLink() throws Throwable {
        AppHost.backend();
        MainActivity main = Accounts.newUser(AppHost.newPhone(), "abc123");
        // Tab 0 holds HomeFragment; its first recycler item contains the trial class entry.
        RecyclerView home = Tabs.open(main, 0, HomeFragment.class).getView().findViewById(R.id.homeRecyclerView);
        click(Tabs.item(home, 0).findViewById(R.id.homeTestClassLLayout));

        LocalWebActivity web = next(LocalWebActivity.class);
        assertTrue(AppHost.screen(web.getWindow().getDecorView()).contains("免费体验课"));
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.localWebView));
        // The user id is the loginid stored in the config preferences; the URL must end with it as
        // USER_ID.
        String id = main.getSharedPreferences("config", 0).getString("loginid", "");
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("/H5/app/tryClass.html?")
                && page.getLastLoadedUrl().endsWith("&USER_ID=" + id));

        ((LocalWebActivity.JavaScriptInterface) page.getJavascriptInterface("Android")).toCourseDetails("203", "20");
        // The bridge is called directly, as the page's script would, with course 203 and type 20;
        // it must start that course's page.
        assertEquals("203", next(CourseDetailsActivity.class).getIntent().getStringExtra("tc_id"));
    }
}
