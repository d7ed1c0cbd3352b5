package com.zy.live.activity.doProblem;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.activity.answer.AskQuestionActivity;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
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

    /** Home › question bank: a subject, the general version and a knowledge point build a paper of its questions. */
    public static DoProblemActivity practise(MainActivity main, String subject, String parent, String point) {
        Practice.homeButton(main, R.id.learnBrushQuestionLLayout);
        DoProblemKnowladgeActivity bank = next(DoProblemKnowladgeActivity.class);
        Practice.chooseKnowledge(bank, subject, "通用版");
        ListView tree = bank.findViewById(R.id.choKnowLadge_tree_LView);
        Practice.tapItem(tree, parent);
        click(Practice.row(tree.getAdapter(), point).findViewById(R.id.itemChoKnowladge_img));
        return next(DoProblemActivity.class);
    }

    /** Answer sheet › hand in, confirming that some questions are unanswered. */
    public static void handIn(DoProblemActivity paper, boolean confirm) {
        click(paper, R.id.toolbar_ans_img);
        DoProblemSheetActivity sheet = next(DoProblemSheetActivity.class);
        waitFor(() -> ((ViewGroup) sheet.findViewById(R.id.doProblemSheet_LLView)).getChildCount() > 0);
        click(sheet, R.id.doProblemSheet_botom_Btn);
        if (confirm) {
            Practice.confirm();
        }
    }

    /** Jobs 34, 35 and 36: practise a knowledge point, answer one of two, hand in, read the report, get another set; a written question offers self-marking only. */
    @Test
    public void practiseAKnowledgePointHandInAndReadTheReport() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        DoProblemActivity paper = practise(main, "数学", "数与代数", "整数运算");
        Fragment first = Practice.page(paper, 0);
        Practice.choose(first, 0);   // A, the right answer of 3 + 5 × 2
        handIn(paper, true);
        DoProblemReportActivity report = next(DoProblemReportActivity.class);
        waitFor(() -> AppHost.screen(report.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("1/2"));
        assertTrue(paper.isFinishing());

        click(report, R.id.doProblemReport_continue_SBtn);
        DoProblemActivity again = next(DoProblemActivity.class);
        Fragment next = Practice.page(again, 0);
        waitFor(() -> AppHost.screen(next.getView()).contains("1/2"));

        Fragment photo = Practice.page(practise(main, "数学", "图形与几何", "三角形"), 1);   // a written answer, marked by the student
        waitFor(() -> AppHost.screen(photo.getView()).contains("2/2"));
        assertTrue(AppHost.screen(photo.getView()).contains("答对了"));
        assertFalse(AppHost.screen(photo.getView()).matches("(?s).*(拍照上传|重新上传|输入得分).*"));
    }

    /** Job 37: the analysis shows my wrong answer and the right one; "not mastered" practises the point again, "mastered" asks a teacher. */
    @Test
    public void reviewTheAnalysisThenPractiseAgainOrAskATeacher() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        DoProblemActivity paper = practise(main, "数学", "数与代数", "整数运算");
        Practice.choose(Practice.page(paper, 0), 1);   // B, a wrong answer
        handIn(paper, true);
        DoProblemReportActivity report = next(DoProblemReportActivity.class);
        waitFor(() -> AppHost.screen(report.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("0/2"));
        click(report, R.id.doProblemReport_titlePatsing_SBtn);
        DoProblemParsingActivity parsing = next(DoProblemParsingActivity.class);
        Fragment first = Practice.page(parsing, 0);
        waitFor(() -> "B".equals(((TextView) first.getView().findViewById(R.id.doProblem_myAns_tv)).getText().toString()));
        assertEquals("A", ((TextView) first.getView().findViewById(R.id.doProblem_trueAns_tv)).getText().toString());

        click(first.getView().findViewById(R.id.choKnowLadge_false_Btn));
        DoProblemActivity again = next(DoProblemActivity.class);
        Fragment next = Practice.page(again, 0);
        waitFor(() -> AppHost.screen(next.getView()).contains("1/2"));

        click(first.getView().findViewById(R.id.choKnowLadge_true_Btn));
        Practice.started(AskQuestionActivity.class);
    }

    /** Job 38: the practice history lists a handed-in set (opens its report) and an open one (continues it). */
    @Test
    public void practiceHistoryContinuesOrShowsTheReport() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        DoProblemActivity paper = practise(main, "数学", "数与代数", "整数运算");
        Practice.choose(Practice.page(paper, 0), 0);
        handIn(paper, true);
        DoProblemReportActivity report = next(DoProblemReportActivity.class);
        waitFor(() -> AppHost.screen(report.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("1/2"));
        click(report, R.id.doProblemReport_continue_SBtn);
        next(DoProblemActivity.class);

        Practice.homeButton(main, R.id.learnBrushQuestionLLayout);
        DoProblemKnowladgeActivity bank = next(DoProblemKnowladgeActivity.class);
        click(bank, R.id.choKnowLadge_history_RLaout);
        DoProblemHistoryActivity history = next(DoProblemHistoryActivity.class);
        ListView list = history.findViewById(R.id.evaluateHistory_LView);
        Practice.tapItem(list, "未完成");
        DoProblemActivity open = next(DoProblemActivity.class);
        Practice.page(open, 0);
        Practice.tapItem(list, "正确率：1/2");
        DoProblemReportActivity done = next(DoProblemReportActivity.class);
        waitFor(() -> AppHost.screen(done.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("1/2"));
    }

    /** Tapping the chosen option of a single-choice question again takes the answer back: the report counts it not right. */
    @Test
    public void unmarkingTheChosenOptionTakesTheAnswerBack() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        DoProblemActivity paper = practise(main, "数学", "数与代数", "整数运算");
        Fragment first = Practice.page(paper, 0);
        Practice.choose(first, 0);   // A, the right answer
        AppHost.settle();
        Practice.choose(first, 0);   // A again: unmarked
        AppHost.settle();
        handIn(paper, true);
        DoProblemReportActivity report = next(DoProblemReportActivity.class);
        waitFor(() -> AppHost.screen(report.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("/2"));
        assertTrue(AppHost.screen(report.findViewById(R.id.doProblemReport_ansTitle_tv)).contains("0/2"));
    }

    /** Ensuring the same subject and version twice shows the knowledge tree once, not its nodes twice. */
    @Test
    public void ensuringAgainReplacesTheKnowledgeTree() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        Practice.homeButton(main, R.id.learnBrushQuestionLLayout);
        DoProblemKnowladgeActivity bank = next(DoProblemKnowladgeActivity.class);
        Practice.chooseKnowledge(bank, "数学", "通用版");
        ListView tree = bank.findViewById(R.id.choKnowLadge_tree_LView);
        int rows = tree.getAdapter().getCount();
        click(bank, R.id.choKnowLadge_ensure_GView);
        AppHost.settle();
        assertEquals(rows, tree.getAdapter().getCount());
    }
}
