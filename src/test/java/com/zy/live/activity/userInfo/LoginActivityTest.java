package com.zy.live.activity.userInfo;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.type;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    /**
     * Jobs 1, 2 and 4: the launcher registers a student and logs them in, the grade is chosen, the main screen opens;
     * the account has the chosen role and the device keeps no password.
     */
    @Test
    public void logsInFromTheLauncherChoosesAGradeAndReachesTheMainScreen() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        assertNotNull(main.getTabbar());
        assertNotEquals("", main.getSharedPreferences("config", 0).getString("loginNj", ""));
        assertEquals("1", main.getSharedPreferences("config", 0).getString("loginTag", ""));
        assertFalse(main.getSharedPreferences("config", 0).contains("loginpassword"));
    }

    /** Job 1: a user with a grade logs in with an SMS code and goes straight to the main screen. */
    @Test
    public void logsInWithAnSmsCode() throws Exception {
        Accounts.newUser(phone, "abc123");
        LoginActivity login = (LoginActivity) AppHost.launch();
        type(login, R.id.loginAccEdit, phone);
        click(login, R.id.loginTypeLayout);
        type(login, R.id.loginCodeEdit, AppHost.smsCode(login, phone));
        click(login, R.id.loginLayout);
        next(MainActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = (LoginActivity) AppHost.launch();
        Accounts.register(login, phone, "abc123");
        type(login, R.id.loginAccEdit, phone);
        type(login, R.id.loginPasswordEdit, "wrong1");
        click(login, R.id.loginLayout);
        waitForToast("账号或密码错误");
    }

    @Test
    public void anEmptyPhoneShowsItsHint() throws Exception {
        LoginActivity login = (LoginActivity) AppHost.launch();
        click(login, R.id.loginLayout);
        waitForToast(RuntimeEnvironment.getApplication().getString(R.string.user_login_acc_hint));
    }
}
