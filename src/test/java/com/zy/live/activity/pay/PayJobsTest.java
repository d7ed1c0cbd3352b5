/*
 * Covers topping up the balance, paying for a course from the balance or by WeChat, a refused
 * balance payment, and the shopping cart. setUp starts the backend, resets the event bus through
 * Shop and signs up a new user. open builds course pages directly, signUp reaches the pay page of
 * a sign-up, and cartOfTwo fills the cart with courses 201 and 202. Results are checked on screen
 * and through Shop's server calls for balance, purchase and cart state.
 */
package com.zy.live.activity.pay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.mine.MineMoneyActivity;
import com.zy.live.activity.order.MineOrderActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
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

    /** Job 29: Me › balance tops up ¥1000 by WeChat; the balance and the top-up history show it. */
    @Test
    public void topsUpTheBalanceByWeChat() throws Exception {
        // The im_Price02Btn preset is ¥1000, which the server keeps as 100000 cents.
        MineMoneyActivity money = Shop.topUp(main, R.id.im_Price02Btn);
        assertEquals(100000, Shop.balance());
        android.support.design.widget.TabLayout tabs = money.findViewById(R.id.mTabLayout);
        // The two tab labels are joined with a space so both are compared at once.
        assertEquals("余额支付 微课支付", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        TextView shown = money.findViewById(R.id.im_PriceTv);
        // The balance field shows 100000 cents as 1000.00.
        waitFor(() -> "1000.00".contentEquals(shown.getText()));

        // The head right button opens the top-up history.
        click(money.getHeadRightButton());
        RechargeDetailsActivity history = next(RechargeDetailsActivity.class);
        ListView list = history.findViewById(R.id.rd_listView);
        // The single top-up must give exactly one data row once footers are excluded.
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertTrue(AppHost.screen(list.getAdapter().getView(0, null, list)).contains("1000"));
    }

    /** Job 29: a custom amount whose payment the user leaves does not replace the preset that stays checked. */
    @Test
    public void submitPaysTheCheckedPresetAfterACustomAmount() throws Exception {
        click(Accounts.meTab(main).findViewById(R.id.mineUniversalPriceRechargeLayout));
        MineMoneyActivity money = next(MineMoneyActivity.class);
        click(money, R.id.im_Price02Btn);
        // The ¥1000 preset is checked first, then a custom amount is entered through the
        // other-amount dialog.
        click(money, R.id.im_OtherPriceBtn);
        android.app.AlertDialog other = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) other.findViewById(R.id.dialogPayPriceEdit)).setText("750");
        click(other.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();   // leaves the payment of ¥750

        // Submitting now must pay the preset that is still checked: the balance ends at 100000,
        // not 75000.
        click(money, R.id.im_SubmitBtn);
        // Picks WeChat in the pay dialog; Shop.payInWeChat then completes that payment.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogPayWxLayout));
        Shop.payInWeChat();
        next(PaySuccessActivity.class);
        assertEquals(100000, Shop.balance());
    }

    /** Job 27: sign up for a course and pay from the balance; the course is the user's and the balance is less. */
    @Test
    public void buysOneCourseFromTheBalance() throws Exception {
        Shop.topUp(main, R.id.im_Price02Btn);
        ImmediatelyPayDetailsActivity pay = signUp("203");
        // The pay page must offer exactly the choices in Shop.CHOICES.
        assertEquals(Shop.CHOICES, Shop.choices(pay));
        click(pay, R.id.immedPayDetails01Layout);
        click(pay, R.id.immedPayDetailsBtn);
        PaySuccessActivity done = next(PaySuccessActivity.class);
        // The success page shows the code of the order just made.
        assertEquals(Shop.lastOrderCode(), ((TextView) done.findViewById(R.id.pauSuccess)).getText().toString());
        assertEquals("余额支付", Shop.paidBy(done));
        assertEquals(100000 - 19900, Shop.balance());
        // ISBUY "1" from isBuy.do confirms the purchase on the server.
        assertEquals("1", new JSONObject(Shop.api("xbapi/currency/isBuy.do", "USER_ID", Shop.userId(), "OBJECT_ID", "203")).getString("ISBUY"));
    }

    /** Job 27: balance payment pays only from a balance that exists: with none, the server refuses and the orders open. */
    @Test
    public void aBalanceTooSmallIsRefused() throws Exception {
        // No top-up here, so the balance is zero when balance payment is chosen.
        ImmediatelyPayDetailsActivity pay = signUp("203");
        click(pay, R.id.immedPayDetails01Layout);
        click(pay, R.id.immedPayDetailsBtn);
        waitForToast("余额不足");
        next(MineOrderActivity.class);
        // ISBUY "0": the refused payment left the course unbought.
        assertEquals("0", new JSONObject(Shop.api("xbapi/currency/isBuy.do", "USER_ID", Shop.userId(), "OBJECT_ID", "203")).getString("ISBUY"));
    }

    /** Job 26: two courses into the cart, checked out together by WeChat; the cart is empty and both are bought. */
    @Test
    public void checksOutTheCartByWeChat() throws Exception {
        ShoppingCartActivity cart = cartOfTwo();
        // Checking the header box must bring the total shown to 1498 for the two courses.
        click(cart, R.id.shoppingCartCBLayout);
        TextView total = cart.findViewById(R.id.shoppingCartPriceTv);
        waitFor(() -> total.getText().toString().contains("1498"));
        click(cart, R.id.shoppingCartPayBtn);
        ShoppingPayDetailsActivity pay = next(ShoppingPayDetailsActivity.class);
        assertEquals(Shop.CHOICES, Shop.choices(pay));
        click(pay, R.id.immedPayDetails03Layout);
        click(pay, R.id.immedPayDetailsBtn);
        Shop.payInWeChat();
        assertEquals("微信支付", Shop.paidBy(next(PaySuccessActivity.class)));
        // Each course paid for from the cart must count as bought.
        for (String id : new String[]{"201", "202"}) {
            assertEquals("1", new JSONObject(Shop.api("xbapi/currency/isBuy.do", "USER_ID", Shop.userId(), "OBJECT_ID", id)).getString("ISBUY"));
        }
        // An empty JSON array from findShoppingCar.do means the cart was emptied by the checkout.
        assertEquals("[]", Shop.api("xbapi/appShoppingCar/findShoppingCar.do", "USER_ID", Shop.userId()));
    }

    /** Job 26: a checked row deleted from the cart in edit mode; the reloaded cart shows nothing checked and a zero total. */
    @Test
    public void aDeletedRowLeavesNoTotalBehind() throws Exception {
        ShoppingCartActivity cart = cartOfTwo();
        ListView rows = cart.findViewById(R.id.shoppingCartListView);
        // Both rows must be laid out as children, since a child's check box is clicked next.
        waitFor(() -> rows.getChildCount() == 2);
        click(rows.getChildAt(0).findViewById(R.id.shoppingCartItemCBox));
        TextView total = cart.findViewById(R.id.shoppingCartPriceTv);
        // The total becomes non-zero once the first row is checked.
        waitFor(() -> total.getText().length() > 0 && !"0.00".contentEquals(total.getText()));
        // The head right button switches edit mode on; in it the pay button deletes the checked
        // row, leaving one row.
        click(cart.getHeadRightButton());
        click(cart, R.id.shoppingCartPayBtn);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        // Switching edit mode off must show a zero total and the all-rows box unchecked, with the
        // deleted row's price gone.
        click(cart.getHeadRightButton());
        assertEquals("0.00", total.getText().toString());
        assertFalse(((com.zy.live.tools.SmoothCheckBox) cart.findViewById(R.id.shoppingCartCBox)).isChecked());
    }

    /** Courses 201 and 202 added to the cart from their pages; Me › cart, once it lists both. */
    private ShoppingCartActivity cartOfTwo() {
        // Each course is added from its own page, and its toast is awaited before the next, so
        // both adds finish.
        for (String id : new String[]{"201", "202"}) {
            CourseDetailsActivity course = open(id);
            click(course, R.id.courseDetailsAddLLayout);
            waitForToast(course.getString(R.string.course_detail_tv_16));
        }
        click(Accounts.meTab(main).findViewById(R.id.mineCourseLayout));
        ShoppingCartActivity cart = next(ShoppingCartActivity.class);
        ListView rows = cart.findViewById(R.id.shoppingCartListView);
        // The adapter may be null until the cart loads, hence the check before counting two rows.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        return cart;
    }

    /**
     * Builds the course page with tc_id and tc_type 20 and waits until the title is filled.
     */
    private CourseDetailsActivity open(String tcId) {
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(main, CourseDetailsActivity.class).putExtra("tc_id", tcId).putExtra("tc_type", "20")).setup().get();
        TextView title = course.findViewById(R.id.courseDetailsTitleTv);
        waitFor(() -> title.getText().length() > 0);
        return course;
    }

    /**
     * Returns the pay page once its price is shown, so callers can pick a payment method.
     */
    private ImmediatelyPayDetailsActivity signUp(String tcId) {
        CourseDetailsActivity course = open(tcId);
        click(course, R.id.courseDetailsBmLLayout);
        ImmediatelyPayDetailsActivity pay = next(ImmediatelyPayDetailsActivity.class);
        TextView price = pay.findViewById(R.id.immedPayDetailsPriceTv);
        waitFor(() -> price.getText().length() > 0);
        return pay;
    }
}
