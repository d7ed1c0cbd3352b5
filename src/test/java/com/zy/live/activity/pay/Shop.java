package com.zy.live.activity.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.mine.MineMoneyActivity;
import com.zy.live.tools.SignUtil;
import com.zy.live.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.http.RequestParams;
import org.xutils.x;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the buying tests: reading the server as the app does, and paying in "WeChat" as its user would. */
public class Shop {

    /**
     * Screens of earlier tests in this JVM stay subscribed to the app's static EventBus and would answer this test's
     * events (pay results, refreshes): each test starts with a new bus, as a new process of the app would.
     */
    public static void newEventBus() throws Exception {
        java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** RESULT_OBJECT of a signed request to the backend, as the app sends it. */
    public static String api(String path, String... keyValues) throws Exception {
        RequestParams params = new RequestParams("http://app.example/live_api/" + path);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addQueryStringParameter(keyValues[i], keyValues[i + 1]);
        }
        String body;
        try {
            body = x.http().getSync(SignUtil.getSign(params), String.class);
        } catch (Throwable t) {
            throw new Exception(t);
        }
        return new JSONObject(body).getString("RESULT_OBJECT");
    }

    public static String userId() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getString("loginid", "");
    }

    /** The user's balance in fen, as the server holds it. */
    public static long balance() throws Exception {
        return new JSONObject(api("xbapi/appPay/getBalance.do", "USER_ID", userId())).getLong("BALANCE_PRICE");
    }

    /** The code of the user's latest order. */
    public static String lastOrderCode() throws Exception {
        JSONArray orders = new JSONObject(api("xbapi/appMyModule/MyOrder.do", "USER_ID", userId(), "PAY_STATUS", ""))
                .getJSONArray("OrderList");
        return orders.getJSONObject(0).getString("ORDER_CODE");
    }

    /**
     * The app has handed a payment to WeChat: the user pays there, WeChat's server tells the backend
     * and WeChat answers the app through its WXPayEntryActivity with success.
     */
    public static void payInWeChat() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!WXPayEntryActivity.class.getName().equals(wx.getComponent().getClassName())) {
            throw new AssertionError("started " + wx.getComponent().getClassName());
        }
        if (!AppHost.server().paid(lastOrderCode(), "21")) {
            throw new AssertionError("no unpaid order");
        }
        Robolectric.buildActivity(WXPayEntryActivity.class, wx.putExtra("_wxapi_baseresp_errcode", 0)).setup();
    }

    /** Me › balance: tops up the amount of the given preset button by WeChat; back on the balance screen. */
    public static MineMoneyActivity topUp(MainActivity main, int priceButton) throws Exception {
        View me = Accounts.meTab(main);
        click(me.findViewById(R.id.mineUniversalPriceRechargeLayout));
        MineMoneyActivity money = next(MineMoneyActivity.class);
        click(money, priceButton);
        click(money, R.id.im_SubmitBtn);
        Dialog payWith = ShadowDialog.getLatestDialog();
        assertEquals("微信支付\n", AppHost.screen(payWith.findViewById(R.id.dialogPayWxLayout)));
        assertEquals("支付宝支付\n", AppHost.screen(payWith.findViewById(R.id.dialogPayAliLayout)));
        click(payWith.findViewById(R.id.dialogPayWxLayout));
        payInWeChat();
        assertEquals("微信支付", paidBy(next(PaySuccessActivity.class)));
        return money;
    }

    /** The labels of a pay screen's choices 01..04, which pay from the balance, the second balance, by WeChat, by Alipay. */
    public static final String CHOICES = "余额支付 微课支付 微信支付 支付宝支付";

    public static String choices(Activity pay) {
        String out = "";
        for (int id : new int[]{R.id.immedPayDetails01ChoCB, R.id.immedPayDetails02ChoCB, R.id.immedPayDetails03ChoCB, R.id.immedPayDetails04ChoCB}) {
            out += " " + ((TextView) pay.findViewById(id)).getText();
        }
        return out.trim();
    }

    /** The pay method that the success screen names. */
    public static String paidBy(PaySuccessActivity done) {
        return ((TextView) done.findViewById(R.id.pauSuccessWayTY)).getText().toString();
    }
}
