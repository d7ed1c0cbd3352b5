/*
 * Checks MainActivity under Robolectric with HTTP going to the backend replacement. Each test
 * starts from the main screen of a user that setUp registers with a new phone, and drives it
 * through the AppHost helpers. The upload test writes a real JPEG, picks it in the image picker
 * and hands the picker's result back to the main screen by hand. The other tests cover recreation
 * on the Me tab and the HomeEvent sent over the default EventBus.
 */
package com.zy.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.answer.AskQuestionActivity;
import com.zy.live.pub.PubEvents;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        // The phone comes from AppHost.newPhone, so this user is registered apart from users that
        // other tests create.
        main = Accounts.newUser(AppHost.newPhone(), "abc123");
    }

    /** Lets the work that the test started finish inside it. */
    @After
    public void settle() {
        AppHost.settle();
    }

    /** The middle button's "upload" picks images from the album and asks a question with them. */
    @Test
    public void theMiddleButtonAsksAQuestionWithPickedImages() throws Exception {
        // The picker lists files that exist, so a 32×32 bitmap is compressed to JPEG at quality 90
        // in the shadowed pictures directory; its absolute path is what the ask screen must
        // receive.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "q.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        click(main, R.id.mainTabLLayout);
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.findViewById(R.id.dialogBottomUploadLLayout));
        // The request is peeked, not taken, before next() opens the album; receiveResult later
        // finds the pending request by this intent.
        Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
        ImageGridActivity album = next(ImageGridActivity.class);
        GridView grid = AppHost.find(album.getWindow().getDecorView(), GridView.class);
        // If the adapter's first item is null, the first photo sits at position 1; otherwise it
        // sits at 0.
        int first = grid.getAdapter().getItem(0) == null ? 1 : 0;
        grid.performItemClick(null, first, first);
        click(AppHost.find(album.getWindow().getDecorView(), TextView.class, v -> v.getText().toString().startsWith("完成")));
        // Robolectric does not return the album's result to its caller by itself, so the result
        // code and intent that the album set are delivered to main against the peeked request.
        shadowOf(main).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        AskQuestionActivity ask = next(AskQuestionActivity.class);
        assertEquals(photo.getAbsolutePath(), ask.getIntent().getStringExtra("ANSWER_IMG"));
    }

    /** Recreated after a rotation on the Me tab, the screen shows the home page alone, not the restored pages too. */
    @Test
    public void aRecreatedScreenShowsOnePage() {
        // recreate() needs an ActivityController, so a second MainActivity is built from the
        // intent of the registered user's screen.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        click(screen.get().getTabbar().getChildAt(3));
        screen.recreate();
        int shown = 0;
        // Only fragments that are added and not hidden count. If the restored pages were shown
        // beside the new home page, the count would be above 1.
        for (Fragment page : screen.get().getSupportFragmentManager().getFragments()) {
            if (page.isAdded() && !page.isHidden()) shown++;
        }
        assertEquals(1, shown);
    }

    /** HomeEvent(0), posted after a payment, brings the home tab back. */
    @Test
    public void aHomeEventShowsTheHomeTab() {
        // The Me tab is selected first, so a selected position of 0 can only come from the posted
        // event.
        click(main.getTabbar().getChildAt(3));
        EventBus.getDefault().post(new PubEvents.HomeEvent(0));
        assertEquals(0, main.getTabbar().getSelectPosition());
    }
}
