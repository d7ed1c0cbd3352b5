package com.zy.live.activity.evaluating;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.doProblem.Practice;
import com.zy.live.activity.fragment.evaluate.EvaluatingMainViewPagerTeaNotReplyFragment;
import com.zy.live.activity.mine.MineEvaluateActivity;
import com.zy.live.activity.pay.ShoppingPayDetailsActivity;
import com.zy.live.bean.AlreadyEvaluateSubBean;
import com.zy.live.pub.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvaluationReportTest {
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

    /** Submits a math paper (88 of 100) and has the staff write its report, as they would outside the app. */
    static void reportedPaper(MainActivity main) {
        EvaluatingEditActivity form = Evaluations.openForm(main);
        Evaluations.fill(form, "数学", "期中考试", "88", "100");
        click(form, R.id.editSubmitBtn);
        waitForToast("评测提交成功");
        next(EvaluatingEditSubmitActivity.class);
        assertTrue(AppHost.server().report(main.getSharedPreferences("config", 0).getString("loginid", ""), "2"));
    }

    static Fragment reportTab(EvaluatingMainActivity report) {
        waitFor(() -> report.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.evaluatingMainPageViewP + ":0") != null);
        Fragment tab = report.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.evaluatingMainPageViewP + ":0");
        waitFor(() -> AppHost.screen(tab.getView()).contains("诊断老师：王老师"));
        return tab;
    }

    /** Diagnosis › history › the math paper: its report tab. */
    static Fragment historyReport(MainActivity main) {
        Practice.homeButton(main, R.id.homeDiagnosisLLayout);
        ChoEvaluatingWayActivity way = next(ChoEvaluatingWayActivity.class);
        click(way, R.id.choEvaluatingWay_history_RLayout);
        EvaluatingHistoryActivity history = next(EvaluatingHistoryActivity.class);
        Practice.tapItem((ListView) history.findViewById(R.id.evaluateHistory_LView), "数学");
        return reportTab(next(EvaluatingMainActivity.class));
    }

    /** The report's plan: ticks its first course and signs up, which starts the pay screen; returns the plan screen. */
    static EvaluatingGetThePlanActivity signUpForThePlan(Fragment tab) {
        click(tab.getView().findViewById(R.id.evaluateMainGetThePlanBtn));
        EvaluatingGetThePlanActivity plan = next(EvaluatingGetThePlanActivity.class);
        RecyclerView courses = plan.findViewById(R.id.evaluateGetPlanShowPlanRecyclerV);
        waitFor(() -> courses.getChildCount() > 0);
        click(courses.getChildAt(0).findViewById(R.id.evaluateGetPlanScb));
        click(plan, R.id.evaluateGetPlanImmeSignUpBtn);
        Practice.started(ShoppingPayDetailsActivity.class);
        return plan;
    }

    /** Jobs 47, 48 and 49: Me › my evaluations lists the report; it opens on the report tab; its plan's course is signed up for. */
    @Test
    public void myEvaluationOpensTheReportAndItsPlan() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        EvaluatingEditActivity english = Evaluations.openForm(main);   // a second subject with a paper: tabs 数学, 英语
        Evaluations.fill(english, "英语", "期中考试", "90", "100");
        click(english, R.id.editSubmitBtn);
        next(EvaluatingEditSubmitActivity.class);
        reportedPaper(main);
        click(Accounts.meTab(main).findViewById(R.id.mine12Layout));
        MineEvaluateActivity mine = next(MineEvaluateActivity.class);
        ListView reports = mine.findViewById(R.id.mineEvaluateReportLView);
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 0);
        assertTrue(AppHost.screen(Practice.row(reports.getAdapter(), "88分")).contains("拍照测评"));
        click(Practice.row(reports.getAdapter(), "88分"));   // the row itself takes the tap
        EvaluatingMainActivity opened = next(EvaluatingMainActivity.class);
        Fragment tab = reportTab(opened);
        assertEquals(0, ((ViewPager) opened.findViewById(R.id.evaluatingMainPageViewP)).getCurrentItem());   // opens on 数学
        assertTrue(AppHost.screen(tab.getView()).contains("优秀"));
        signUpForThePlan(tab);
    }

    /** Job 50: diagnosis › history lists the reported paper and opens its report. */
    @Test
    public void diagnosisHistoryOpensTheReport() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        reportedPaper(main);
        historyReport(main);
    }

    /** Signing up for the plan's course a second time, back from the pay screen, pays for it once. */
    @Test
    public void signingUpAgainPaysForTheCourseOnce() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        reportedPaper(main);
        EvaluatingGetThePlanActivity plan = signUpForThePlan(historyReport(main));
        click(plan, R.id.evaluateGetPlanImmeSignUpBtn);
        ShoppingPayDetailsActivity pay = next(ShoppingPayDetailsActivity.class);
        assertEquals(1, pay.getIntent().getParcelableArrayListExtra("list").size());
    }

    /** The report tab of a subject with no paper yet (an empty report list): its paper view takes a tap before and after the reply, and no error shows. */
    @Test
    public void aReportTabWithNoPaperTakesTaps() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        AlreadyEvaluateSubBean subject = GlobalVar.gson.fromJson("{\"KM_ID\":\"2\",\"KM_NAME\":\"数学\",\"PAPER_STATUS\":\"A\"}",
                AlreadyEvaluateSubBean.class);
        Bundle arguments = new Bundle();
        arguments.putParcelable("EVALUATE_MAIN_TO_TRANSMIT_SUB_BEAN", subject);
        Fragment tab = new EvaluatingMainViewPagerTeaNotReplyFragment();
        tab.setArguments(arguments);
        int toasts = ShadowToast.shownToastCount();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        click(tab.getView().findViewById(R.id.evaluateMainFragmentPaperPicTV));
        AppHost.settle();
        click(tab.getView().findViewById(R.id.evaluateMainFragmentPaperPicTV));
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
