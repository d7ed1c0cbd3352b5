/*
 * Drives the points screen under Robolectric. setUp starts the local backend and takes a new phone
 * number. The test then signs a new user up, opens the points page from the Me tab and checks the
 * total, the sign-in button label and the toasts against exact strings. It then reaches the
 * details screen through the toolbar's right button and reads the first list row as plain text.
 */
package com.zy.live.activity.mine;

import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.integral.IntegralDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineIntegralActivityTest {
    /**
     * Set in setUp before each test, which signs up a new user with it; this is why the total is
     * expected to start at 0.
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

    /** Job 61: Me › points: signing in adds a point once a day; the details list the sign-in. */
    @Test
    public void signsInOnceADayAndListsThePoint() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        click(Accounts.meTab(main).findViewById(R.id.mineJfLayout));
        MineIntegralActivity points = next(MineIntegralActivity.class);
        TextView total = points.findViewById(R.id.mineIntegral_integral_tv);
        // The total must have loaded before the tap, because the sign-in result is then compared
        // against it.
        waitFor(() -> total.getText().toString().equals("我的积分： 0"));

        click(points, R.id.mineIntegral_signIn_SBtn);
        waitForToast("签到成功，积分+1");
        assertEquals("我的积分： 1", total.getText().toString());
        assertEquals("已签到", ((TextView) points.findViewById(R.id.mineIntegral_signIn_SBtn)).getText().toString());
        // A second tap on the same day must be refused with a toast rather than add another point.
        click(points, R.id.mineIntegral_signIn_SBtn);
        waitForToast("今天已签到");

        click(points, R.id.btn_right);
        IntegralDetailsActivity details = next(IntegralDetailsActivity.class);
        ListView list = details.findViewById(R.id.integralDetails_LLView);
        // getCount includes footer views, so they are subtracted to wait for at least one real
        // data row.
        waitFor(() -> list.getCount() - list.getFooterViewsCount() > 0);
        String row = AppHost.screen(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("+1\n"));
        // The amount must carry a single plus sign: "+1" passes, "++1" fails.
        assertTrue(row, !row.contains("++"));
    }
}
