package com.zy.live;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's runner (README): starts the app from its launcher under Robolectric, with HTTP routed
 * to the backend replacement, and prints what the screen shows. Not a test: surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        AppHost.backend();
        Activity activity = AppHost.launch();
        System.out.println("== " + activity.getClass().getName());
        System.out.println(AppHost.screen(activity.getWindow().getDecorView()));
    }
}
