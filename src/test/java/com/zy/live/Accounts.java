package com.zy.live;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.zy.live.activity.MainActivity;
import com.zy.live.activity.fragment.MineNewFragment;
import com.zy.live.activity.userInfo.LoginActivity;
import com.zy.live.activity.userInfo.RegisterActivity;
import com.zy.live.activity.userInfo.SelectRoleActivity;
import com.zy.live.activity.userInfo.SettingNjActivity;

import org.robolectric.shadows.ShadowLooper;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.type;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertTrue;

/** Account steps that several tests start from, done through the app's own screens. */
public class Accounts {

    /** Login › register › student: registers the phone with the code the server sent; back on the login screen. */
    public static void register(LoginActivity login, String phone, String password) throws Exception {
        click(login, R.id.loginRegisterLayout);
        SelectRoleActivity role = next(SelectRoleActivity.class);
        click(role, R.id.selectRoleStuBtn);
        click(role, R.id.selectRoleNextBtn);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.registerAccEdit, phone);
        type(register, R.id.registerCodeEdit, AppHost.smsCode(register, phone));
        type(register, R.id.registerPWDEdit, password);
        type(register, R.id.registerConfirmPWDEdit, password);
        assertTrue(((CheckBox) register.findViewById(R.id.registerChoCB)).isChecked());
        click(register, R.id.registerBtn);
        waitFor(() -> register.isFinishing() && role.isFinishing());
    }

    /** Logs in with a password on the login screen; a first login chooses the first grade. */
    public static MainActivity logIn(LoginActivity login, String phone, String password, boolean firstLogin) throws Exception {
        type(login, R.id.loginAccEdit, phone);
        type(login, R.id.loginPasswordEdit, password);
        click(login, R.id.loginLayout);
        if (firstLogin) {
            SettingNjActivity grade = next(SettingNjActivity.class);
            GridView grid = grade.findViewById(R.id.settingsNjGView);
            waitFor(() -> grid.getAdapter().getCount() > 0);
            click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.settingNjItemBtn));
            click(grade, R.id.settingsSubmitLayout);
            ShadowLooper.idleMainLooper();
        }
        return next(MainActivity.class);
    }

    /** Taps the "Me" tab of the main screen and returns its page. */
    public static View meTab(MainActivity main) {
        click(main.getTabbar().getChildAt(3));
        Fragment me = main.getSupportFragmentManager().findFragmentByTag(null);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineNewFragment && f.isVisible()) {
                me = f;
            }
        }
        return me.getView();
    }

    /** A new user, registered and logged in once (grade chosen), on the main screen. */
    public static MainActivity newUser(String phone, String password) throws Exception {
        LoginActivity login = (LoginActivity) AppHost.launch();
        register(login, phone, password);
        return logIn(login, phone, password, true);
    }
}
