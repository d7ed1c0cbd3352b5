package com.zy.live.activity.fragment;

import android.view.View;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.order.MineOrderActivity;
import com.zy.live.activity.other.LocalWebActivity;
import com.zy.live.tools.SignUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private MainActivity main;
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        phone = AppHost.newPhone();
        main = Accounts.newUser(phone, "abc123");
    }

    /** Job 60: Me shows the user, balance and cart count; its rows open the learning report and the orders. */
    @Test
    public void meShowsTheUserAndOpensItsRows() throws Throwable {
        RequestParams cart = new RequestParams("http://app.courseapp.example/live_api/xbapi/appShoppingCar/addShoppingCar.do");
        cart.addBodyParameter("USER_ID", main.getSharedPreferences("config", 0).getString("loginid", ""));
        cart.addBodyParameter("OBJECT_ID", "203");
        cart.addBodyParameter("OBJECT_TYPE", "20");
        cart.addBodyParameter("OBJECT_PRICE", "19900");
        x.http().getSync(SignUtil.getSign(cart), String.class);

        View me = Accounts.meTab(main);
        waitFor(() -> "1".contentEquals(((TextView) me.findViewById(R.id.mineCourseTv)).getText())
                && ("用户" + phone.substring(7)).contentEquals(((TextView) me.findViewById(R.id.mineNameTv)).getText())
                && (phone.substring(0, 3) + "****" + phone.substring(7)).contentEquals(((TextView) me.findViewById(R.id.mineAccTv)).getText())
                && "0.00".contentEquals(((TextView) me.findViewById(R.id.mineUniversalPriceTv)).getText()));

        click(me.findViewById(R.id.mineCardLayout));
        waitForToast("卡券");
        click(me.findViewById(R.id.mine13Layout));
        LocalWebActivity report = next(LocalWebActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) report.findViewById(R.id.localWebView)).getLastLoadedUrl().contains("/H5/app/studyreport.html?"));
        click(me.findViewById(R.id.mine33Layout));
        Tabs.started(MineOrderActivity.class);
    }
}
