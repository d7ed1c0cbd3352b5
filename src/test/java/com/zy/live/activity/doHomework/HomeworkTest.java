package com.zy.live.activity.doHomework;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.activity.doProblem.DoProblemReportActivity;
import com.zy.live.activity.doProblem.Practice;
import com.zy.live.activity.doProblem.QuestionBankTest;
import com.zy.live.activity.examinationPaper.ExaminationPaperSheetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * Course exercises. Their entries (course details menu, plan rows) are enabled only for a bought course, so the
 * screens are built with the intents those entries build, for the math course 202 (RESOURCE_ID R202) and the
 * homework row R20202 of its first week.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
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

    /** Job 39: "easy" builds the course's easy questions; after hand-in the report's button just closes it. */
    @Test
    public void courseExerciseAtAChosenDifficulty() throws Exception {
        Accounts.newUser(phone, "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoHomeworkChoDiffcultyActivity.class)
                .putExtra("KM_ID", "2").putExtra("ID", "R202");
        DoHomeworkChoDiffcultyActivity choose = Robolectric.buildActivity(DoHomeworkChoDiffcultyActivity.class, intent).setup().get();
        click(choose, R.id.doHomeworkChoDiff_easy_SBtn);
        DoProblemActivity paper = next(DoProblemActivity.class);
        Fragment first = Practice.page(paper, 0);
        waitFor(() -> AppHost.screen(first.getView()).contains("1/4"));   // the four easy math questions
        Practice.choose(first, 0);
        QuestionBankTest.handIn(paper, true);
        DoProblemReportActivity report = next(DoProblemReportActivity.class);
        waitFor(() -> AppHost.screen(report.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("1/4"));
        click(report, R.id.doProblemReport_continue_SBtn);
        assertTrue(report.isFinishing());
    }

    /** Job 40: a unit's homework shows its answer sheet, starts, and its report shows the score. */
    @Test
    public void unitHomeworkFromItsSheet() throws Exception {
        Accounts.newUser(phone, "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExaminationPaperSheetActivity.class)
                .putExtra("KM_ID", "2").putExtra("RESOURCE_ID", "R20202").putExtra("ANS_TITLE", "1").putExtra("TYPE", "16");
        ExaminationPaperSheetActivity sheet = Robolectric.buildActivity(ExaminationPaperSheetActivity.class, intent).setup().get();
        waitFor(() -> AppHost.screen(sheet.findViewById(R.id.doProblemSheet_LLView)).contains("单选题"));
        click(sheet, R.id.doProblemSheet_botom_Btn);
        DoProblemActivity paper = next(DoProblemActivity.class);
        Practice.choose(Practice.page(paper, 0), 0);   // 3 + 5 × 2 = 13
        QuestionBankTest.handIn(paper, true);
        DoProblemReportActivity report = next(DoProblemReportActivity.class);
        waitFor(() -> AppHost.screen(report.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("5/45"));
    }
}
