package com.zy.live.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zy.live.AppHost;
import com.zy.live.activity.MainActivity;
import com.zy.live.tools.SignUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import org.robolectric.shadows.ShadowLooper;

import static com.zy.live.AppHost.click;

/** Test helpers for the main screen's tabs and lists of this area. */
public class Tabs {

    /** Taps tab i of the main screen and returns the fragment it shows. */
    public static <T extends Fragment> T open(MainActivity main, int i, Class<T> type) {
        click(main.getTabbar().getChildAt(i));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("tab " + i + " shows no " + type.getSimpleName());
    }

    /** Scrolls the list to the position and returns the item view shown there. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no item " + position + " shown");
        }
        return holder.itemView;
    }

    /**
     * The user signs up for the course (an order as the app's sign-up screen makes it) and pays it by WeChat,
     * completed by test code as WeChat's answer would be.
     */
    public static void buy(MainActivity main, String tcId, String tcType) throws Throwable {
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appPay/payCreateOrderByDirect.do");
        params.addBodyParameter("USER_ID", main.getSharedPreferences("config", 0).getString("loginid", ""));
        params.addBodyParameter("OBJECT_ID", tcId);
        params.addBodyParameter("OBJECT_TYPE", tcType);
        params.addBodyParameter("TERM_TYPE", "1");
        params.addBodyParameter("USER_APP", "2");
        JSONObject order = new JSONObject(new JSONObject(x.http().getSync(SignUtil.getSign(params), String.class))
                .getString("RESULT_OBJECT"));
        if (!AppHost.server().paid(order.getString("ORDER_CODE"), "21")) {
            throw new AssertionError("not paid: " + order);
        }
    }

    /** Taps list item `position` with a touch (for lists that listen to touches, not clicks). */
    public static void touch(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);   // apart from the last tap, so not a double tap
        View child = item(list, position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The fragment a FragmentPagerAdapter shows on page i of the pager. */
    public static Fragment page(android.support.v4.app.FragmentActivity activity, int pagerId, int i) {
        android.support.v4.view.PagerAdapter pages = ((android.support.v4.view.ViewPager) activity.findViewById(pagerId)).getAdapter();
        long id = pages == null ? i : ((android.support.v4.app.FragmentPagerAdapter) pages).getItemId(i);   // a rebuilt pager's pages have ids of their own
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + id);
    }

    /** The intent of the activity the app starts next, checked to open that class (for screens other areas build). */
    public static android.content.Intent started(Class<?> expected) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        AppHost.waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return intent;
    }

    /** The texts the view shows. */
    public static String texts(View v) {
        return AppHost.screen(v);
    }
}
