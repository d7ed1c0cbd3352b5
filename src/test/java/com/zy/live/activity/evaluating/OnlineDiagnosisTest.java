package com.zy.live.activity.evaluating;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.doProblem.DoProblemActivity;
import com.zy.live.activity.doProblem.Practice;
import com.zy.live.activity.doProblem.DoProblemSheetActivity;
import com.zy.live.activity.other.LocalWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineDiagnosisTest {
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

    /** Home › diagnosis › online, with math, the common version and "easy" chosen in the drawer. */
    private static ChoKnowlagdeActivity chosenKnowledge(MainActivity main) {
        Practice.homeButton(main, R.id.homeDiagnosisLLayout);
        ChoEvaluatingWayActivity way = next(ChoEvaluatingWayActivity.class);
        click(way, R.id.choEvaluatingWay_online_RLayout);
        ChoKnowlagdeActivity choose = next(ChoKnowlagdeActivity.class);
        Practice.chooseKnowledge(choose, "数学", "通用版", "易");
        return choose;
    }

    /** Jobs 44 and 45: home › diagnosis › online: tick a knowledge point at "easy", answer, hand in; the H5 report shows the result. */
    @Test
    public void onlineDiagnosisEndsInItsReport() throws Exception {
        ChoKnowlagdeActivity choose = chosenKnowledge(Accounts.newUser(phone, "abc123"));
        ListView tree = choose.findViewById(R.id.choKnowLadge_tree_LView);
        Practice.tapItem(tree, "数与代数");
        click(Practice.row(tree.getAdapter(), "整数运算").findViewById(R.id.simpleTreeItemCB));
        click(choose, R.id.choKnowLadge_botom_Btn);

        DoProblemActivity paper = next(DoProblemActivity.class);
        Practice.choose(Practice.page(paper, 0), 0);   // the one easy question, answered right: the sheet comes next
        DoProblemSheetActivity sheet = next(DoProblemSheetActivity.class);
        click(sheet, R.id.doProblemSheet_botom_Btn);   // all answered: hands in at once
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LocalWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("urlPath");
        assertTrue(url, url.contains("online.html") && url.contains("EVALUATION_ID="));
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("答对 1 / 1 题"));
        }
    }

    /** Confirming the same choice again in the drawer shows the knowledge tree once, not twice. */
    @Test
    public void confirmingAgainShowsTheTreeOnce() throws Exception {
        ChoKnowlagdeActivity choose = chosenKnowledge(Accounts.newUser(phone, "abc123"));
        ListView tree = choose.findViewById(R.id.choKnowLadge_tree_LView);
        int rows = tree.getAdapter().getCount();
        click(choose, R.id.toolbarRightRLayout);
        click(choose, R.id.choKnowLadge_ensure_GView);
        AppHost.settle();
        assertEquals(rows, tree.getAdapter().getCount());
    }
}
