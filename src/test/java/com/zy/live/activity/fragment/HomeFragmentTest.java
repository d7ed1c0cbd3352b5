/*
 * Robolectric tests of the Home tab. The first test reads the sections of Home's RecyclerView,
 * switches the grade through the chip's dialog, and opens a course card. The second test follows
 * the customer-service button to the chat activity and sends messages there. It then rebuilds the
 * chat from the same intent to check that the history is still shown. Sections are reached with
 * Tabs.item, which scrolls to a position and lays out the list so that position has a bound
 * holder.
 */
package com.zy.live.activity.fragment;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.IM.ConversationActivity;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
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

    /** Job 9: "guess you like" lists the grade's courses, the grade chip switches them, a card opens the course. */
    @Test
    public void guessYouLikeFollowsTheGradeAndOpensACourse() throws Exception {
        HomeFragment home = Tabs.open(main, 0, HomeFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.homeRecyclerView);
        // Item 0 of the home list holds the title bar with the grade chip and the service button;
        // item 5 holds the guess-you-like section, whose texts carry the grade in the course
        // names.
        waitFor(() -> Tabs.texts(Tabs.item(list, 5)).contains("一年级英语听说读写"));
        String top = Tabs.texts(Tabs.item(list, 0));
        assertTrue(top, top.startsWith("一年级"));

        // Reads the private field njBeans by reflection; more than one grade must be loaded so
        // that index 1 exists in the dialog grid opened next.
        waitFor(() -> ((java.util.List<?>) ReflectionHelpers.getField(home, "njBeans")).size() > 1);   // the grades that the chip offers
        click(Tabs.item(list, 0).findViewById(R.id.homeTitleNjLLayout));
        GridView grades = ShadowDialog.getLatestDialog().findViewById(R.id.dialogNJGV);
        // Index 1 picks the grade after the first one; the next wait then expects the
        // guess-you-like names to carry the second grade.
        click(grades.getAdapter().getView(1, null, grades).findViewById(R.id.NJTagItemBtn));
        waitFor(() -> Tabs.texts(Tabs.item(list, 5)).contains("二年级英语听说读写"));
        assertTrue(Tabs.texts(Tabs.item(list, 0)).startsWith("二年级"));

        RecyclerView courses = Tabs.item(list, 5).findViewById(R.id.homeGuessLikeRecyclerView);
        click(courses.findViewHolderForAdapterPosition(0).itemView);
        CourseDetailsActivity course = next(CourseDetailsActivity.class);
        // The course screen receives the course id as a String extra named tc_id.
        assertEquals("206", course.getIntent().getStringExtra("tc_id"));
    }

    /** Job 10: Home's customer-service button opens the customer-service chat, where the user sends two messages. */
    @Test
    public void customerServiceButtonOpensTheServiceChat() throws Exception {
        RecyclerView list = Tabs.open(main, 0, HomeFragment.class).getView().findViewById(R.id.homeRecyclerView);
        click(Tabs.item(list, 0).findViewById(R.id.homeTitleKfRLayout));
        // getNextStartedActivity removes the intent from the queue; resolving it through the
        // package manager checks the target class even if the intent names no component.
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        ResolveInfo to = main.getPackageManager().resolveActivity(intent, 0);
        assertEquals(ConversationActivity.class.getName(), to.activityInfo.name);
        assertEquals("CUSTOMER_SERVICE", intent.getStringExtra("conversationType"));
        // Robolectric does not launch started activities, so the chat is built from the captured
        // intent.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        assertTrue(AppHost.screen(chat.getWindow().getDecorView()).contains("在线客服"));
        // AppHost.say returns the shown message list, one line per message ending in a newline, so
        // after the second call both messages appear in the order sent.
        assertTrue(AppHost.say(chat, "你好，我想咨询课程").endsWith("你好，我想咨询课程\n"));
        String shown = AppHost.say(chat, "请问怎么报名？");
        assertTrue(shown, shown.endsWith("你好，我想咨询课程\n请问怎么报名？\n"));
        // The input box must be emptied after a send.
        assertEquals("", AppHost.find(chat.getWindow().getDecorView(), EditText.class).getText().toString());
        // A message of two spaces must add nothing: the shown text stays what it was after the
        // second message.
        assertEquals(shown, AppHost.say(chat, "  "));
        // A second chat built from the same intent must show the same two lines, so the history
        // survives beyond the first activity instance; waitFor allows it to load later.
        ListView again = AppHost.find(Robolectric.buildActivity(ConversationActivity.class, intent).setup().get()
                .getWindow().getDecorView(), ListView.class);
        waitFor(() -> shown.equals(AppHost.screen(again)));
    }
}
