/*
 * Tests the free exam papers. startPaper goes from home to the papers screen, taps a named paper
 * in the first tab, and starts it from the paper's sheet. The tests then answer, hand in through
 * QuestionBankTest.handIn and check the report's score. Other tests follow the exam history to an
 * open paper and to a handed-in one, or tap a paper and destroy the screen at once. Each test
 * signs up its own user on a fresh phone number and settles pending work when it ends.
 */
package com.zy.live.activity.examinationPaper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.activity.doProblem.DoProblemReportActivity;
import com.zy.live.activity.doProblem.Practice;
import com.zy.live.activity.doProblem.QuestionBankTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamPaperTest {
    /**
     * A new number for each test, used to register that test's user.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        phone = AppHost.newPhone();
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Home › free papers: tap a paper of the "all" tab, start it from its sheet; a paper of the exam opens. */
    static DoProblemActivity startPaper(MainActivity main, String name) {
        Practice.homeButton(main, R.id.learnTestPaperLLayout);
        ExaminationPaperActivity papers = next(ExaminationPaperActivity.class);
        // The fragment tag follows FragmentPagerAdapter's naming of its pages, so this waits until
        // the first tab's fragment exists before it is read.
        waitFor(() -> papers.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0") != null);
        Fragment tab = papers.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        Practice.tapItem((ListView) tab.getView().findViewById(R.id.examPaper_LVFinal), name);
        ExaminationPaperSheetActivity sheet = next(ExaminationPaperSheetActivity.class);
        // The sheet's bottom button starts the paper.
        click(sheet, R.id.doProblemSheet_botom_Btn);
        return next(DoProblemActivity.class);
    }

    /** Job 41: take a free paper, answer one question right, hand in: the report shows the score out of the total. */
    @Test
    public void takeAFreePaperAndSeeTheScore() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        DoProblemActivity paper = startPaper(main, "语文阶段测试卷");
        Practice.choose(Practice.page(paper, 0), 0);   // A, the right line of the poem
        QuestionBankTest.handIn(paper, true);
        DoProblemReportActivity report = next(DoProblemReportActivity.class);
        // With the one question answered right, the report title is expected to read 5 out of 20.
        waitFor(() -> AppHost.screen(report.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("5/20"));

        click(report, R.id.doProblemReport_continue_SBtn);
        // Continuing from a paper's report returns to the papers screen.
        next(ExaminationPaperActivity.class);
    }

    /** Job 42: the exam history shows an open paper (continues it) and a handed-in one with its score (opens the report). */
    @Test
    public void examHistoryContinuesOrShowsTheReport() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        DoProblemActivity paper = startPaper(main, "语文阶段测试卷");
        Practice.choose(Practice.page(paper, 0), 0);
        QuestionBankTest.handIn(paper, true);
        next(DoProblemReportActivity.class);
        // A second paper is started and left unanswered, so the history holds one open paper and
        // one handed-in paper.
        startPaper(main, "英语阶段测试卷");

        Practice.homeButton(main, R.id.learnTestPaperLLayout);
        ExaminationPaperActivity papers = next(ExaminationPaperActivity.class);
        // The history count must reach 2, one for each paper, before the history screen is opened.
        waitFor(() -> AppHost.screen(papers.findViewById(R.id.examPaper_historyCount_tv)).contains("2"));
        click(papers, R.id.examPaper_history_RLaout);
        ExaminationPaperHistoryActivity history = next(ExaminationPaperHistoryActivity.class);
        ListView list = history.findViewById(R.id.examPaperHistory_LView);
        Practice.tapItem(list, "英语阶段测试卷");
        DoProblemActivity open = next(DoProblemActivity.class);
        Practice.page(open, 0);
        // The handed-in paper is found by its score rather than by its name.
        Practice.tapItem(list, "5/20");
        DoProblemReportActivity done = next(DoProblemReportActivity.class);
        waitFor(() -> AppHost.screen(done.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("5/20"));
    }

    /** Job 41: a paper tapped just before leaving the papers screen opens no sheet and shows no error once the screen is gone. */
    @Test
    public void aPaperTappedBeforeLeavingOpensNothing() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        Practice.homeButton(main, R.id.learnTestPaperLLayout);
        // The screen is built from the intent it was started with, so the test controls its
        // lifecycle. getNextStartedActivity also consumes that intent, so the later peek sees only
        // activities started after it.
        waitFor(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        ActivityController<ExaminationPaperActivity> papers = Robolectric.buildActivity(ExaminationPaperActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        FragmentManager fragments = papers.get().getSupportFragmentManager();
        waitFor(() -> fragments.findFragmentByTag("android:switcher:" + R.id.viewPager + ":0") != null);
        Fragment tab = fragments.findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // The toast count is recorded as a baseline, so the check at the end counts only toasts
        // shown after the tap.
        int toasts = ShadowToast.shownToastCount();
        Practice.tapItem((ListView) tab.getView().findViewById(R.id.examPaper_LVFinal), "语文阶段测试卷");
        // The screen is torn down straight after the tap, before the work the tap started has run.
        papers.pause().stop().destroy();
        AppHost.settle();
        // Once that work has settled, no sheet may have been started and no toast shown.
        assertNull(shadowOf(main.getApplication()).peekNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
