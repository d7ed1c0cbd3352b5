/*
 * Walks through the settings screen reached from the Me tab's right button: the cache size and
 * clearing it, the FAQ page, and the About page's version and update check. A 4096-byte file is
 * written to the cache directory before settings opens, so the size label has something to show
 * and must not read 0K.
 */
package com.zy.live.activity.other;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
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

    /** Job 63: Me › settings shows the cache size and clears it; FAQ opens its page; About shows the version and checks for an update. */
    @Test
    public void clearsTheCacheOpensHelpAndChecksForAnUpdate() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        // Written before settings opens so the size shown takes the file into account.
        File cached = new File(main.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        click(Accounts.meTab(main).findViewById(R.id.btn_right));
        SettingsActivity settings = next(SettingsActivity.class);
        TextView size = settings.findViewById(R.id.settingsCacheTv);
        // Before clearing, the label must not be 0K.
        assertNotEquals("0K", size.getText().toString());

        click(settings, R.id.settingsClearCacheLayout);
        // Clearing asks for confirmation; the dialog's positive button confirms.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("完成");
        // After clearing, the label is compared with a lower-case k, as 0k.
        assertEquals("0k", size.getText().toString());
        // The file may go only after the toast, so its deletion is awaited rather than asserted at
        // once.
        waitFor(() -> !cached.exists());

        click(settings, R.id.settingsExplanationLayout);
        LocalWebActivity help = next(LocalWebActivity.class);
        // The FAQ opens LocalWebActivity with a urlPath extra naming comProblem.html.
        assertTrue(help.getIntent().getStringExtra("urlPath").contains("comProblem.html"));

        click(settings, R.id.settingsAboutLayout);
        AboutActivity about = next(AboutActivity.class);
        // The version label is compared as a whole string against version 1.0.0.
        assertEquals("版本号：1.0.0", ((TextView) about.findViewById(R.id.aboutVerTv)).getText().toString());
        click(about, R.id.aboutBtn);
        // The update check must answer with the toast 已是最新版本.
        waitForToast("已是最新版本");
    }
}
