/*
 * Checks the custom-made screen reached from the home tab for a new user. Without a diagnosis, its
 * second list item loads the diagnosis introduction page and its third offers online and paper
 * diagnosis. After a diagnosis made directly through the backend, it recommends only courses of
 * the diagnosed subject. The second test creates and ends a test paper with signed synchronous
 * xUtils requests before opening the screen, so the page finds a finished diagnosis on its first
 * load.
 */
package com.zy.live.activity.course;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.evaluating.ChoKnowlagdeActivity;
import com.zy.live.activity.evaluating.EvaluatingEditActivity;
import com.zy.live.activity.fragment.HomeFragment;
import com.zy.live.activity.fragment.Tabs;
import com.zy.live.tools.SignUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTailorActivityTest {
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

    /** Job 17: Home › custom made, before any diagnosis, shows the diagnosis introduction and the ways to be diagnosed. */
    @Test
    public void beforeADiagnosisShowsTheWaysToBeDiagnosed() throws Exception {
        PersonalTailorActivity tailor = open();
        RecyclerView list = tailor.findViewById(R.id.ptRecyclerView);
        waitFor(list::isShown);   // loaded
        WebView intro = Tabs.item(list, 1).findViewById(R.id.ptdItemWebView);
        // Item 1 holds a WebView; the test waits until the last URL it loaded ends with the
        // diagnosis page.
        waitFor(() -> String.valueOf(shadowOf(intro).getLastLoadedUrl()).endsWith("/res/page/diagnosis.html"));

        // Online diagnosis starts the knowledge chooser with TYPE "1"; the paper route starts the
        // evaluation editor.
        click(Tabs.item(list, 2).findViewById(R.id.choEvaluatingWay_online_RLayout));
        assertEquals("1", Tabs.started(ChoKnowlagdeActivity.class).getStringExtra("TYPE"));
        click(Tabs.item(list, 2).findViewById(R.id.choEvaluatingWay_examinationzPaper_RLayout));
        Tabs.started(EvaluatingEditActivity.class);
    }

    /** Job 17: after an online diagnosis in maths, the page recommends the grade's maths courses; one opens. */
    @Test
    public void afterADiagnosisRecommendsCoursesOfItsSubject() throws Throwable {
        // The login id saved in the "config" preferences names the user to the backend; it is
        // empty when nothing is saved.
        String user = main.getSharedPreferences("config", 0).getString("loginid", "");
        // Creates a paper for grade 1 and subject 2 with an empty difficulty; each request is
        // signed by SignUtil and sent synchronously.
        RequestParams paper = new RequestParams("http://app.server.example/live_api/wbapi/examination/createTestPaper.do");
        paper.addQueryStringParameter("USER_ID", user);
        paper.addQueryStringParameter("NJ_ID", "1");
        paper.addQueryStringParameter("KM_ID", "2");
        paper.addQueryStringParameter("TYPE", "1");
        paper.addQueryStringParameter("TREE_TYPE", "1");
        paper.addQueryStringParameter("ANDU", "");
        paper.addQueryStringParameter("ID", "2101");
        // RESULT_OBJECT arrives as a JSON string, so it is parsed a second time to read the new
        // record's ID.
        String id = new JSONObject(new JSONObject(x.http().getSync(SignUtil.getSign(paper), String.class))
                .getString("RESULT_OBJECT")).getString("ID");
        RequestParams end = new RequestParams("http://api.example/live_api/wbapi/examination/endAnswer.do");
        end.addQueryStringParameter("USER_ID", user);
        end.addQueryStringParameter("RECORD_ID", id);
        end.addQueryStringParameter("TYPE", "1");
        // Ends the answering of that record; RESULT_CODE 0 is required before the page is opened.
        assertEquals(0, new JSONObject(x.http().getSync(SignUtil.getSign(end), String.class)).getInt("RESULT_CODE"));

        PersonalTailorActivity tailor = open();
        RecyclerView list = tailor.findViewById(R.id.ptRecyclerView);
        waitFor(list::isShown);
        // Waits for the grade-one maths course in item 1, then checks that no Chinese or English
        // course is recommended beside it.
        waitFor(() -> Tabs.texts(Tabs.item(list, 1)).contains("一年级数学思维提升"));
        String shown = Tabs.texts(Tabs.item(list, 1));
        assertTrue(shown, !shown.contains("语文") && !shown.contains("英语"));
        RecyclerView courses = Tabs.item(list, 1).findViewById(R.id.ptCompleteRecyclerView);
        // Taps the first recommended course's row, which must open course 202.
        click(courses.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("202", next(CourseDetailsActivity.class).getIntent().getStringExtra("tc_id"));
    }

    /**
     * Opens the home tab, taps the custom-made button in its second item and returns the screen
     * that starts.
     */
    private PersonalTailorActivity open() {
        RecyclerView home = Tabs.open(main, 0, HomeFragment.class).getView().findViewById(R.id.homeRecyclerView);
        click(Tabs.item(home, 1).findViewById(R.id.homeFunctionCustomMadeLLayout));
        return next(PersonalTailorActivity.class);
    }
}
