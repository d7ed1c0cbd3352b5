package com.zy.live.activity.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zy.live.AppHost.click;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        AppHost.backend();
        MainActivity main = Accounts.newUser(AppHost.newPhone(), "abc123");
        for (int i : new int[]{0, 1, 2, 3, 4, 5}) {
            click(main.getTabbar().getChildAt(i));
            Thread.sleep(1500);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) System.out.println("=== TAB " + i + " " + f.getClass().getSimpleName() + "\n" + AppHost.screen(f.getView()));
            }
        }
    }
}
