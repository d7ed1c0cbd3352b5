/*
 * Produces a system notification by creating a recharge order directly over HTTP with xUtils and
 * marking it paid on the local test server. It then checks that the notifications screen, opened
 * from the Me tab, lists it and that its details page shows the same title and text. The request
 * is signed with SignUtil before the synchronous call, and the order code is read from a JSON
 * string nested in the response.
 */
package com.zy.live.activity.other;

import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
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

@RunWith(RobolectricTestRunner.class)
public class SystemNotificationActivityTest {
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

    /** Job 62: a top-up paid by WeChat leaves a notification; Me › notifications lists it and its page shows it. */
    @Test
    public void listsANotificationAndShowsIt() throws Throwable {
        MainActivity main = Accounts.newUser(phone, "abc123");
        RequestParams order = new RequestParams("http://app.example/live_api/xbapi/appPay/payCreateRechargeOrder.do");
        // USER_ID is the loginid from the config preferences, the id of the user just signed up.
        order.addQueryStringParameter("USER_ID", main.getSharedPreferences("config", 0).getString("loginid", ""));
        // PRICE 1000 is in cents, which the notification shows as 10.00.
        order.addQueryStringParameter("PRICE", "1000");
        // RESULT_OBJECT is itself a JSON string, so it is parsed a second time to reach
        // ORDER_CODE.
        String code = new JSONObject(new JSONObject(x.http().getSync(SignUtil.getSign(order), String.class))
                .getString("RESULT_OBJECT")).getString("ORDER_CODE");
        // Marks the order paid on the test server with its code and "21"; paid must return true
        // before the notification can exist.
        assertTrue(AppHost.server().paid(code, "21"));

        click(Accounts.meTab(main).findViewById(R.id.mine11Layout));
        SystemNotificationActivity notes = next(SystemNotificationActivity.class);
        ListView list = notes.findViewById(R.id.sn_listView);
        // The adapter may be missing until loading ends, so it is checked before counting rows net
        // of footers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > 0);
        String row = AppHost.screen(list.getAdapter().getView(0, null, list));
        // The row text must start with the title line and contain the message line.
        assertTrue(row, row.startsWith("充值通知\n") && row.contains("充值 10.00 元已到账。\n"));

        // Position 0 serves as both position and id, with no view.
        list.performItemClick(null, 0, 0);
        SystemNotificationDetailsActivity details = next(SystemNotificationDetailsActivity.class);
        TextView content = details.findViewById(R.id.snd_ContextTv);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("充值 10.00 元已到账。", content.getText().toString());
        assertEquals("充值通知", ((TextView) details.findViewById(R.id.snd_NameTv)).getText().toString());
    }
}
