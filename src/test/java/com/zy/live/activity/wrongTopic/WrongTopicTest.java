package com.zy.live.activity.wrongTopic;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.activity.doProblem.DoProblemReportActivity;
import com.zy.live.activity.doProblem.DoProblemSheetActivity;
import com.zy.live.activity.doProblem.Practice;
import com.zy.live.activity.doProblem.QuestionBankTest;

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

@RunWith(RobolectricTestRunner.class)
public class WrongTopicTest {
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

    /** Job 43: a wrong answer lands in the book (Me › wrong questions); its details show both answers; "another set" redoes the book and hands in to a report. */
    @Test
    public void wrongAnswerShowsInTheBookAndIsRetried() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        DoProblemActivity paper = QuestionBankTest.practise(main, "数学", "数与代数", "整数运算");
        Practice.choose(Practice.page(paper, 0), 1);   // B, wrong
        QuestionBankTest.handIn(paper, true);
        next(DoProblemReportActivity.class);

        WrongTopicChoiceDetailsActivity details = openInTheBook(main, "3 + 5 × 2");
        waitFor(() -> "B".equals(((TextView) details.findViewById(R.id.doProblem_myAns_tv)).getText().toString()));
        assertEquals("A", ((TextView) details.findViewById(R.id.doProblem_trueAns_tv)).getText().toString());
        assertFalse(AppHost.screen(details.getWindow().getDecorView()).contains("掌握"));   // no mastered / not mastered here

        click(details, R.id.choKnowLadge_false_Btn);
        DoProblemActivity again = next(DoProblemActivity.class);
        Fragment first = Practice.page(again, 0);
        waitFor(() -> AppHost.screen(first.getView()).contains("1/2"));   // both questions of the book
        QuestionBankTest.handIn(again, true);
        next(DoProblemReportActivity.class);
    }

    /** A multiple-choice question answered with both right options and a wrong one: the details mark each right pick right. */
    @Test
    public void rightPicksOfAWrongMultipleChoiceShowAsRight() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        DoProblemActivity paper = QuestionBankTest.practise(main, "数学", "数与代数", "整数运算");
        Fragment second = Practice.page(paper, 1);
        Practice.choose(second, 0);   // A, right
        Practice.choose(second, 1);   // B, wrong
        Practice.choose(second, 2);   // C, right
        click(second.getView().findViewById(R.id.doProblemSheet_botom_Btn));   // the last question's answer opens the sheet
        DoProblemSheetActivity sheet = next(DoProblemSheetActivity.class);
        waitFor(() -> ((ViewGroup) sheet.findViewById(R.id.doProblemSheet_LLView)).getChildCount() > 0);
        click(sheet, R.id.doProblemSheet_botom_Btn);
        Practice.confirm();
        next(DoProblemReportActivity.class);

        WrongTopicChoiceDetailsActivity details = openInTheBook(main, "偶数");
        ViewGroup options = details.findViewById(R.id.doProblemChoice_cho_LLView);
        waitFor(() -> options.getChildCount() == 4);
        int right = details.getResources().getColor(R.color.blueLight);
        int wrong = details.getResources().getColor(R.color.app_red_color);
        int[] expected = {right, wrong, right};
        for (int i = 0; i < expected.length; i++) {
            TextView label = options.getChildAt(i).findViewById(R.id.doProblem_choose_TV);
            assertEquals(label.getText().toString(), expected[i], ((ColorDrawable) label.getBackground()).getColor());
        }
    }

    /** Me › wrong questions: opens the details of the question whose row shows text, on the first tab. */
    private static WrongTopicChoiceDetailsActivity openInTheBook(MainActivity main, String text) {
        click(Accounts.meTab(main).findViewById(R.id.mine24Layout));
        WrongTopicListActivity book = next(WrongTopicListActivity.class);
        waitFor(() -> book.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.wrongTopicList_viewPager + ":0") != null);
        Fragment all = book.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.wrongTopicList_viewPager + ":0");
        RecyclerView rows = all.getView().findViewById(R.id.wrongTopicList_RVFinal);
        waitFor(() -> AppHost.row(rows, text) != null);
        click(AppHost.row(rows, text));
        return next(WrongTopicChoiceDetailsActivity.class);
    }
}
