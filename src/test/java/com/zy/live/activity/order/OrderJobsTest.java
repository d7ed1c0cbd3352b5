/*
 * Covers the order list: paying an unpaid order from the balance, cancelling one, an adapter row
 * reused across order states, commenting on a paid order and the back button. leaveUnpaid makes
 * unpaid orders: it signs up for a course, picks WeChat and returns once the orders page opens
 * without payment. row selects a tab, waits for the ViewPager's fragment by its tag and then for
 * the order's row. order and Shop.api read the server's record, so each result is checked there as
 * well as on screen.
 */
package com.zy.live.activity.order;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.pay.ImmediatelyPayDetailsActivity;
import com.zy.live.activity.pay.PaySuccessActivity;
import com.zy.live.activity.pay.Shop;
import com.zy.live.adapter.mine.MineOrderAdapter;
import com.zy.live.bean.MineOrderBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.type;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        Shop.newEventBus();
        main = Accounts.newUser(AppHost.newPhone(), "abc123");
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 28: a sign-up left unpaid in WeChat opens the orders; the unpaid order is paid there from the balance. */
    @Test
    public void paysAnUnpaidOrderFromTheBalance() throws Exception {
        // Tops up first so the unpaid order can later be paid from the balance.
        Shop.topUp(main, R.id.im_Price02Btn);
        MineOrderActivity orders = leaveUnpaid("203");
        // Read right after leaveUnpaid, before any other order exists, so it is the order just
        // left unpaid.
        String code = Shop.lastOrderCode();
        View unpaid = row(orders, 0, code);
        // Unpaid orders in tab 0 carry the pay label 去付款 on their second button.
        assertEquals("去付款", ((TextView) unpaid.findViewById(R.id.mineOrderSecondSBtn)).getText().toString());
        click(unpaid.findViewById(R.id.mineOrderSecondSBtn));
        OrderDetailsActivity details = next(OrderDetailsActivity.class);
        TextView shownCode = details.findViewById(R.id.orderDetailsPaySuccess);
        // The wait ends once the details show this order's code; contentEquals compares the
        // CharSequence directly.
        waitFor(() -> code.contentEquals(shownCode.getText()));
        // Course 203 costs 19900 in cents, shown as 199.00.
        assertEquals("199.00", ((TextView) details.findViewById(R.id.orderDetailsRealPayTV)).getText().toString());
        assertEquals(Shop.CHOICES, Shop.choices(details));
        click(details, R.id.immedPayDetails01Layout);
        click(details, R.id.orderDetailsPayApply);
        assertEquals("余额支付", Shop.paidBy(next(PaySuccessActivity.class)));
        // The 100000 top-up less 19900 for the course leaves 80100.
        assertEquals(100000 - 19900, Shop.balance());
        // On the server, PAY_STATUS "1" marks the order paid.
        assertEquals("1", order(code).getString("PAY_STATUS"));
    }

    /** Job 28: an unpaid order is cancelled from the list after a confirmation. */
    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        MineOrderActivity orders = leaveUnpaid("201");
        String code = Shop.lastOrderCode();
        View row = row(orders, 0, code);
        // The parent list is kept so the code can still be searched after the row is gone.
        ViewGroup unpaid = (ViewGroup) row.getParent();
        click(row.findViewById(R.id.mineOrderFirstSBtn));
        // Cancelling asks for confirmation; the dialog's positive button confirms.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !AppHost.screen(unpaid).contains(code));
        // The server must then hold ORDER_STATUS "X" for the order.
        assertEquals("X", order(code).getString("ORDER_STATUS"));
    }

    /** Job 28: the list reuses a cancelled order's row for an unpaid one: its pay button looks as in a new row. */
    @Test
    public void aReusedRowShowsTheUnpaidOrdersPayButton() {
        // Two unpaid orders that differ only in ORDER_STATUS: position 0 has "X", position 1 has
        // "1".
        MineOrderAdapter adapter = new MineOrderAdapter(main, Arrays.asList(unpaidOrder("X"), unpaidOrder("1")));
        ListView list = new ListView(main);
        TextView fresh = adapter.getView(1, null, list).findViewById(R.id.mineOrderSecondSBtn);
        // Passing position 0's view as convertView makes the adapter rebind a row last set up for
        // the "X" order.
        TextView reused = adapter.getView(1, adapter.getView(0, null, list), list).findViewById(R.id.mineOrderSecondSBtn);
        // Text and colour must equal those of the row built from null, so nothing from the earlier
        // state remains.
        assertEquals(fresh.getText().toString(), reused.getText().toString());
        assertEquals(fresh.getCurrentTextColor(), reused.getCurrentTextColor());
    }

    private static MineOrderBean unpaidOrder(String orderStatus) {
        MineOrderBean bean = new MineOrderBean();
        // The strings the adapter reads: PAY_STATUS "0" for unpaid and a price of 19900.
        bean.setPAY_STATUS("0");
        bean.setORDER_STATUS(orderStatus);
        bean.setORDER_PRICE("19900");
        return bean;
    }

    /** Job 28: a paid order's comment button writes a comment on its course, and the order counts as commented. */
    @Test
    public void commentsOnAPaidOrder() throws Exception {
        Shop.topUp(main, R.id.im_Price02Btn);
        ImmediatelyPayDetailsActivity pay = signUp("203");
        click(pay, R.id.immedPayDetails01Layout);
        click(pay, R.id.immedPayDetailsBtn);
        // After a balance payment the success page's button opens the orders; the order is then in
        // tab 1, the paid tab.
        click(next(PaySuccessActivity.class), R.id.paySuccessLookOrderBtn);
        MineOrderActivity orders = next(MineOrderActivity.class);
        String code = Shop.lastOrderCode();
        // On a paid order the second button opens the comment screen.
        click(row(orders, 1, code).findViewById(R.id.mineOrderSecondSBtn));
        OrderWriteCommentActivity write = next(OrderWriteCommentActivity.class);
        ViewGroup courses = write.findViewById(R.id.orderEvaluationLLView);
        // The order holds one course, so one rating row is expected.
        waitFor(() -> courses.getChildCount() == 1);
        // The assertions below expect COMMENT_TYPE "3" after this button.
        click(courses.getChildAt(0).findViewById(R.id.orderWriteComment3SBtn));
        type(write, R.id.orderWriteCommentEdit, "老师讲得好");
        click(write, R.id.orderEvaluationBottomBtn);
        // The screen finishing is taken as the comment having been submitted.
        waitFor(write::isFinishing);
        assertEquals("1", order(code).getString("IF_COMMENT"));
        // Reads the comments of course 203 with TYPE 20; the new comment is expected at index 0.
        JSONArray comments = new JSONObject(Shop.api("xbapi/currency/findCommentInfo.do", "TC_ID", "203", "TYPE", "20")).getJSONArray("LIST");
        assertEquals("老师讲得好", comments.getJSONObject(0).getString("COMMENT_CONT"));
        assertEquals("3", comments.getJSONObject(0).getString("COMMENT_TYPE"));
    }

    /** Job 28: the back button of the orders closes them. */
    @Test
    public void theBackButtonClosesTheOrders() {
        // Built directly, with no order needed, to check only the toolbar's left button.
        MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class, new Intent(main, MineOrderActivity.class)).setup().get();
        click(orders, R.id.toolbarLeftButton);
        assertTrue(orders.isFinishing());
    }

    private JSONObject order(String code) throws Exception {
        // Fetches the order by its code from OrderInfo.do; callers compare its fields as strings.
        return new JSONObject(Shop.api("xbapi/appMyModule/OrderInfo.do", "ORDER_CODE", code));
    }

    /** Signs up for the course choosing WeChat, and the user leaves WeChat without paying: the orders open. */
    private MineOrderActivity leaveUnpaid(String tcId) {
        ImmediatelyPayDetailsActivity pay = signUp(tcId);
        // The 03 layout is WeChat. Submitting opens WXPayEntryActivity, and because no payment is
        // made the orders page follows.
        click(pay, R.id.immedPayDetails03Layout);
        click(pay, R.id.immedPayDetailsBtn);
        next(com.zy.live.wxapi.WXPayEntryActivity.class);
        return next(MineOrderActivity.class);
    }

    /**
     * Opens the course page, taps sign-up and returns the pay page once it shows a price.
     */
    private ImmediatelyPayDetailsActivity signUp(String tcId) {
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(main, CourseDetailsActivity.class).putExtra("tc_id", tcId).putExtra("tc_type", "20")).setup().get();
        TextView title = course.findViewById(R.id.courseDetailsTitleTv);
        waitFor(() -> title.getText().length() > 0);
        click(course, R.id.courseDetailsBmLLayout);
        ImmediatelyPayDetailsActivity pay = next(ImmediatelyPayDetailsActivity.class);
        TextView price = pay.findViewById(R.id.immedPayDetailsPriceTv);
        waitFor(() -> price.getText().length() > 0);
        return pay;
    }

    /** The row of this order in a tab (0 unpaid, 1 paid), once loaded. */
    static View row(MineOrderActivity orders, int tab, String code) {
        // The TabLayout and the ViewPager are found by type in the window rather than by id.
        TabLayout tabs = AppHost.find(orders.getWindow().getDecorView(), TabLayout.class);
        tabs.getTabAt(tab).select();
        ViewPager pager = AppHost.find(orders.getWindow().getDecorView(), ViewPager.class);
        // Pager fragments are tagged android:switcher:<pager id>:<position>, the format
        // FragmentPagerAdapter uses. The wait needs both the fragment and its view, which appear
        // only after the tab is selected.
        waitFor(() -> orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab) != null
                && orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab).getView() != null);
        ViewGroup list = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab)
                .getView().findViewById(R.id.mineOrderLLView);
        // Retried until AppHost.row finds a row for the code, i.e. the tab's list has loaded.
        waitFor(() -> AppHost.row(list, code) != null);
        return AppHost.row(list, code);
    }
}
