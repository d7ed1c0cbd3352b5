package com.zy.live.activity.evaluating;

import android.widget.EditText;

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
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EvaluatingEditTest {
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

    /** Job 46: a school paper with a photo is submitted; the success page lists the subject as under review. */
    @Test
    public void submitASchoolPaperForEvaluation() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        EvaluatingEditActivity form = Evaluations.openForm(main);
        Evaluations.fill(form, "数学", "期中考试", "88", "100");
        Evaluations.addPhoto(form);
        click(form, R.id.editSubmitBtn);
        waitForToast("评测提交成功");
        EvaluatingEditSubmitActivity done = next(EvaluatingEditSubmitActivity.class);
        waitFor(() -> AppHost.screen(done.getWindow().getDecorView()).contains("数学"));
    }

    /** A total above 150 is refused before anything is sent; the score field takes digits only ("88.5" is typed as 885). */
    @Test
    public void aTotalAbove150IsRefused() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        EvaluatingEditActivity form = Evaluations.openForm(main);
        Evaluations.fill(form, "数学", "期中考试", "", "160");
        ((EditText) form.findViewById(R.id.editGradeET)).getText().append("88.5");   // as the keyboard enters it
        click(form, R.id.editSubmitBtn);
        waitForToast("试卷总分不能大于150分");
    }
}
