/*
 * Opens the discounts list from the home tab's third item as a new user and checks that each of
 * its three offers starts the screen of its kind with the right payload: course details for course
 * 201, micro-class details for 301, and a local web page.
 */
package com.zy.live.activity.course;

import android.support.v7.widget.RecyclerView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.fragment.HomeFragment;
import com.zy.live.activity.fragment.Tabs;
import com.zy.live.activity.microclass.MicroClassDetailsActivity;
import com.zy.live.activity.other.LocalWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectedDiscountActivityTest {

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 12: Home › discounts › more lists the offers; each opens its course, micro-class or page. */
    @Test
    public void offersOpenTheirCourseMicroClassOrPage() throws Throwable {
        AppHost.backend();
        MainActivity main = Accounts.newUser(AppHost.newPhone(), "abc123");
        RecyclerView home = Tabs.open(main, 0, HomeFragment.class).getView().findViewById(R.id.homeRecyclerView);
        click(Tabs.item(home, 2).findViewById(R.id.homeSdMoreLLayout));

        SelectedDiscountActivity offers = next(SelectedDiscountActivity.class);
        RecyclerView list = offers.findViewById(R.id.sdRecyclerView);
        // The list must hold exactly three offers before any is touched.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Each touch is followed by next, which takes the screen that touch started, so the three
        // checks stay paired with their rows.
        Tabs.touch(list, 0);
        assertEquals("201", next(CourseDetailsActivity.class).getIntent().getStringExtra("tc_id"));
        Tabs.touch(list, 1);
        assertEquals("301", next(MicroClassDetailsActivity.class).getIntent().getStringExtra("tc_id"));
        Tabs.touch(list, 2);
        // The web page is recognised by the end of its urlPath extra.
        assertEquals(true, next(LocalWebActivity.class).getIntent().getStringExtra("urlPath").endsWith("/res/page/about.html"));
    }
}
