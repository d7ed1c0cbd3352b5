/*
 * Robolectric tests of the Me pages. The first test adds a cart entry through a signed xUtils
 * request before opening the Me tab, then checks the name, the masked account, the balance and the
 * cart count, and taps rows. The second test walks a table of the older MineFragment's rows,
 * expecting either a started activity or a toast for each. It then drives the QR scan end to end:
 * it encodes an image, registers a gallery, passes the picked file back to CaptureActivity, and
 * relays its result to the main screen.
 */
package com.zy.live.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.IM.RongCloudMainActivity;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.mine.MineCollectionActivity;
import com.zy.live.activity.mine.MineCurriculumActivity;
import com.zy.live.activity.mine.MineEvaluateActivity;
import com.zy.live.activity.order.MineOrderActivity;
import com.zy.live.activity.other.LocalWebActivity;
import com.zy.live.activity.other.SystemNotificationActivity;
import com.zy.live.activity.stuplan.MineStudyPlanActivity;
import com.zy.live.tools.SignUtil;
import com.zy.live.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private MainActivity main;
    /**
     * Kept so the expected name and masked account can be derived from the number.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        phone = AppHost.newPhone();
        main = Accounts.newUser(phone, "abc123");
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** Job 60: Me shows the user, balance and cart count; its rows open the learning report and the orders. */
    @Test
    public void meShowsTheUserAndOpensItsRows() throws Throwable {
        RequestParams cart = new RequestParams("http://app.courseapp.example/live_api/xbapi/appShoppingCar/addShoppingCar.do");
        // The user id comes from the "config" preferences that sign-up filled; mode 0 is
        // MODE_PRIVATE.
        cart.addBodyParameter("USER_ID", main.getSharedPreferences("config", 0).getString("loginid", ""));
        cart.addBodyParameter("OBJECT_ID", "203");
        cart.addBodyParameter("OBJECT_TYPE", "20");
        cart.addBodyParameter("OBJECT_PRICE", "19900");
        // getSync blocks, so the cart entry exists on the server before the Me tab asks for its
        // count.
        x.http().getSync(SignUtil.getSign(cart), String.class);

        View me = Accounts.meTab(main);
        // All four texts are checked in one poll because they load together; for a phone
        // 13800001234, the name must read 用户1234 and the account 138****1234.
        waitFor(() -> "1".contentEquals(((TextView) me.findViewById(R.id.mineCourseTv)).getText())
                && ("用户" + phone.substring(7)).contentEquals(((TextView) me.findViewById(R.id.mineNameTv)).getText())
                && (phone.substring(0, 3) + "****" + phone.substring(7)).contentEquals(((TextView) me.findViewById(R.id.mineAccTv)).getText())
                && "0.00".contentEquals(((TextView) me.findViewById(R.id.mineUniversalPriceTv)).getText()));

        click(me.findViewById(R.id.mineCardLayout));
        // The card row opens no screen and only shows a toast.
        waitForToast("卡券");
        click(me.findViewById(R.id.mine13Layout));
        LocalWebActivity report = next(LocalWebActivity.class);
        // The learning report opens as a local web page; the shadow WebView records the last URL
        // it was asked to load.
        assertTrue(shadowOf((android.webkit.WebView) report.findViewById(R.id.localWebView)).getLastLoadedUrl().contains("/H5/app/studyreport.html?"));
        click(me.findViewById(R.id.mine33Layout));
        Tabs.started(MineOrderActivity.class);
    }

    /** Job 60: each row of the older Me page opens what its handler names; its scan reads a QR code from a picked image. */
    @Test
    public void olderMePageRowsOpenTheirScreensAndScanAQrCode() throws Throwable {
        // Tab 4 shows the older MineFragment, unlike the page that Accounts.meTab returns.
        View old = Tabs.open(main, 4, MineFragment.class).getView();
        // Each row pairs a layout id with either the activity class its tap must start or, for
        // rows without a screen, the toast text.
        Object[][] rows = {{R.id.mine11Layout, SystemNotificationActivity.class}, {R.id.mine12Layout, MineEvaluateActivity.class},
                {R.id.mine13Layout, LocalWebActivity.class}, {R.id.mine14Layout, MineStudyPlanActivity.class},
                {R.id.mine21Layout, "我的答疑"}, {R.id.mine22Layout, "我的作业"}, {R.id.mine23Layout, "我的试卷"},
                {R.id.mine24Layout, "我的错题本"}, {R.id.mine31Layout, RongCloudMainActivity.class},
                {R.id.mine32Layout, MineCurriculumActivity.class}, {R.id.mine33Layout, MineOrderActivity.class},
                {R.id.mine35Layout, MineCollectionActivity.class}};
        for (Object[] row : rows) {
            click(old.findViewById((Integer) row[0]));
            if (row[1] instanceof String) {
                waitForToast((String) row[1]);
            } else {
                // Tabs.started consumes each intent, so the next row's check sees only the intent
                // its own tap started.
                Tabs.started((Class<?>) row[1]);
            }
        }

        // Encodes the text into a 200×200 module matrix, which is then painted into a bitmap.
        BitMatrix matrix = new QRCodeWriter().encode("http://app.example/invite?code=42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Set modules become opaque black and the others opaque white, so the decoder sees
                // full contrast.
                image.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = new File(main.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a gallery on the device, to pick the image with
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);

        click(old.findViewById(R.id.mine34Layout));
        // peek leaves the for-result intent in the queue for next() to build the capture screen;
        // scan keeps it so the result can later be routed back to main.
        ShadowActivity.IntentForResult scan = shadowOf(main).peekNextStartedActivityForResult();
        CaptureActivity capture = next(CaptureActivity.class);
        click(capture, R.id.capturePickBtn);
        // Taking the pick intent checks that the pick button started a content request.
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the pick as a gallery would, with RESULT_OK and the file's Uri as data.
        shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // Capture must finish on its own once the picked image is decoded.
        assertTrue(capture.isFinishing());
        // Relays capture's result code and intent to main as if capture had closed; main must then
        // show the decoded text as a toast.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitForToast("http://app.example/invite?code=42");
    }
}
