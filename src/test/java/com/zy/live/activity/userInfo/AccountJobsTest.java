/*
 * Runs account flows through the app's screens against the backend. The flows cover register and
 * log in, password change and reset, logout, and profile edits of school, nickname, avatar and
 * birthday. They also cover binding a phone from the payment screen and the refusals shown as
 * toasts for a taken phone or an empty old password. setUp gives each test a new backend and a new
 * phone number. Most tests create their user with Accounts.newUser; the login-screen tests start
 * from AppHost.launch and register there. Results are checked on screen, in the "config"
 * preferences, or by asking the server directly with a signed request.
 */
package com.zy.live.activity.userInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.course.CourseDetailsActivity;
import com.zy.live.activity.other.SettingsActivity;
import com.zy.live.activity.pay.ImmediatelyPayDetailsActivity;
import com.zy.live.activity.pay.Shop;
import com.zy.live.tools.SignUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.type;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A number not yet registered, made new in setUp for each test.
     */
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

    /** Jobs 2, 6 and 8: register, log in, change the password, log out, log in with the new password. */
    @Test
    public void registerChangePasswordLogOutAndLogInWithTheNewOne() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        // btn_right on the Me tab opens settings.
        click(Accounts.meTab(main).findViewById(R.id.btn_right));
        SettingsActivity settings = next(SettingsActivity.class);
        click(settings, R.id.settingsUpdPwdLayout);
        UpdatePosswordActivity update = next(UpdatePosswordActivity.class);
        type(update, R.id.updatePwdOldEdit, "abc123");
        type(update, R.id.updatePwdNewEdit, "xyz789");
        type(update, R.id.updatePwdConfirmPwdEdit, "xyz789");
        click(update, R.id.submitBtn);
        // The update screen closes itself on success; waiting for it keeps logout from running
        // before the change is saved.
        waitFor(update::isFinishing);

        click(settings, R.id.settingQuitBtn);
        // Logging out asks first; confirm() presses the dialog's positive button.
        confirm();
        LoginActivity login = next(LoginActivity.class);
        // Logout has cleared the stored login id.
        assertEquals("", login.getSharedPreferences("config", 0).getString("loginid", ""));
        Accounts.logIn(login, phone, "xyz789", false);
    }

    /** Job 3: Login › forgot password resets it with an SMS code, and the new one logs in. */
    @Test
    public void resetsAForgottenPassword() throws Exception {
        // With no user logged in, the app starts on the login screen.
        LoginActivity login = (LoginActivity) AppHost.launch();
        Accounts.register(login, phone, "abc123");
        click(login, R.id.loginForgetPwdLayout);
        ForgetPosswordActivity forget = next(ForgetPosswordActivity.class);
        type(forget, R.id.forgetAccEdit, phone);
        // The code sent to this phone is read through AppHost, as the user would read the SMS.
        type(forget, R.id.forgetCodeEdit, AppHost.smsCode(forget, phone));
        type(forget, R.id.forgetPWDEdit, "new456");
        type(forget, R.id.forgetConfirmPWDEdit, "new456");
        click(forget, R.id.forgetBtn);
        // The reset screen closes on success, and the new password is then tried on the login
        // screen.
        waitFor(forget::isFinishing);
        Accounts.logIn(login, phone, "new456", true);
    }

    /** Job 5: Me › profile chooses a school (province, city, county, school) and changes the nickname; the Me page shows it. */
    @Test
    public void changesTheNicknameShownOnTheMePage() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        View me = Accounts.meTab(main);
        click(me.findViewById(R.id.mineUserInfoLayout));
        PersonalSettingActivity profile = next(PersonalSettingActivity.class);
        click(profile, R.id.personalSettingSCRLayout);
        // The school picker is a dialog holding one list, refilled level by level.
        ListView levels = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (String name : new String[]{"北京市", "北京市", "海淀区", "海淀实验中学"}) {
            // Each level loads asynchronously; the first entry must show the expected name before
            // it is tapped, and the province and city levels both read "北京市".
            waitFor(() -> levels.getCount() > 0 && name.equals(levels.getItemAtPosition(0)));
            levels.performItemClick(null, 0, 0);
        }
        // The school is saved once the last level is picked.
        waitForToast("修改成功");
        TextView school = profile.findViewById(R.id.personalSettingStuSchoolTV);
        waitFor(() -> "海淀实验中学".contentEquals(school.getText()));
        click(profile, R.id.personalSettingNCRLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.personalSettingDialogContentET)).setText("小明");
        // Confirming sends the nickname; the Me tab's name view, taken before the profile opened,
        // must update.
        click(dialog.findViewById(R.id.personalSettingDialogDetermineTV));
        TextView name = me.findViewById(R.id.mineNameTv);
        waitFor(() -> "小明".contentEquals(name.getText()));
    }

    /** Job 5: Me › profile › avatar › album: the picked image is uploaded, and the server serves it as the avatar. */
    @Test
    public void uploadsAPickedAvatar() throws Throwable {
        // A 64×64 JPEG is written to the public Pictures folder so the album has a photo to pick.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.jpg"))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity main = Accounts.newUser(phone, "abc123");
        click(Accounts.meTab(main).findViewById(R.id.mineUserInfoLayout));
        PersonalSettingActivity profile = next(PersonalSettingActivity.class);
        click(profile, R.id.personalSettingAvatorRLayout);
        ListView choices = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Item 1 of the avatar dialog opens the album.
        choices.performItemClick(null, 1, 1);
        // The request is kept so the picker's result can be handed back to the profile screen
        // below.
        Intent pick = shadowOf(profile).peekNextStartedActivityForResult().intent;
        ImageGridActivity album = next(ImageGridActivity.class);
        GridView grid = AppHost.find(album.getWindow().getDecorView(), GridView.class);
        // Cell 0 may hold no item (a null item); the photo is then at 1.
        int photo = grid.getAdapter().getItem(0) == null ? 1 : 0;
        grid.performItemClick(null, photo, photo);
        // The picker's result is delivered to the profile screen by hand, with the code and data
        // the album finished with.
        shadowOf(profile).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        waitForToast("修改成功");

        // Reads the profile straight from the server with a signed request, as Shop.api does.
        RequestParams params = new RequestParams("http://app.example/live_api/xbapi/appUserinfo/PersonalData.do");
        params.addQueryStringParameter("USER_ID", main.getSharedPreferences("config", 0).getString("loginid", ""));
        String pic = new JSONObject(new JSONObject(x.http().getSync(SignUtil.getSign(params), String.class))
                .getString("RESULT_OBJECT")).getString("PIC");
        ArrayList<ImageItem> picked = (ArrayList<ImageItem>) shadowOf(album).getResultIntent().getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        // The avatar fetched from the server's address must be the same size in bytes as the file
        // that was picked.
        assertEquals(new File(picked.get(0).path).length(), x.http().getSync(new RequestParams(pic), byte[].class).length);
    }

    /** Me › profile › birthday, with the birthday stored as year and month ("2001/05"): the date picker opens. */
    @Test
    public void opensTheBirthdayPickerForAStoredYearAndMonth() throws Throwable {
        MainActivity main = Accounts.newUser(phone, "abc123");
        // A birthday of year and month only is stored on the server first, the form the picker
        // must open with.
        Shop.api("xbapi/appUserinfo/updateUserData.do", "USER_ID", Shop.userId(), "BRITHDATE", "2001/05");
        click(Accounts.meTab(main).findViewById(R.id.mineUserInfoLayout));
        PersonalSettingActivity profile = next(PersonalSettingActivity.class);
        TextView birthday = profile.findViewById(R.id.personalSettingStuBirthdayTV);
        waitFor(() -> "2001/05".contentEquals(birthday.getText()));
        click(profile, R.id.personalSettingBirthdayRLayout);
        // The date picker is a fragment tagged "year_month_day"; its presence shows it opened.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("year_month_day") != null);
    }

    /**
     * Job 7: the "bind phone" row of the sign-up payment screen (shown to a teacher's account with no bound phone)
     * binds a phone with an SMS code, and the row goes away.
     */
    @Test
    public void bindsAPhoneFromThePaymentScreen() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        // An empty loginStel with loginTag "2" makes the account look like a teacher's with no
        // bound phone, so the bind row is shown.
        main.getSharedPreferences("config", 0).edit().putString("loginStel", "").putString("loginTag", "2").apply();
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent(main, CourseDetailsActivity.class).putExtra("tc_id", "201").putExtra("tc_type", "20")).setup().get();
        TextView title = course.findViewById(R.id.courseDetailsTitleTv);
        waitFor(() -> title.getText().length() > 0);
        click(course, R.id.courseDetailsBmLLayout);
        ImmediatelyPayDetailsActivity pay = next(ImmediatelyPayDetailsActivity.class);
        click(pay, R.id.immedPayDetailsBindLayout);
        BindPhoneActivity bind = next(BindPhoneActivity.class);
        // A second new number is bound, not the one registered.
        String other = AppHost.newPhone();
        type(bind, R.id.bindPhoneAccEdit, other);
        type(bind, R.id.bindPhoneCodeEdit, AppHost.smsCode(bind, other));
        click(bind, R.id.bindPhoneBtn);
        waitFor(bind::isFinishing);
        assertEquals(View.GONE, pay.findViewById(R.id.immedPayDetailsBindLayout).getVisibility());
        // The stored phone is masked: the first three digits, four stars, then everything from
        // index 7; an 11-digit number keeps 3 + 4 of its digits.
        assertEquals(other.substring(0, 3) + "****" + other.substring(7),
                main.getSharedPreferences("config", 0).getString("loginStel", ""));
    }

    /** Register asks for a role first; a server refusal is shown: registering a phone that is registered already. */
    @Test
    public void registeringATakenPhoneShowsTheServersMessage() throws Exception {
        LoginActivity login = (LoginActivity) AppHost.launch();
        Accounts.register(login, phone, "abc123");
        click(login, R.id.loginRegisterLayout);
        SelectRoleActivity role = next(SelectRoleActivity.class);
        // Tapping next with no role chosen is refused with a toast first.
        click(role, R.id.selectRoleNextBtn);
        waitForToast(role.getString(R.string.user_select_role_is));
        click(role, R.id.selectRoleStuBtn);
        click(role, R.id.selectRoleNextBtn);
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.registerAccEdit, phone);
        // Asking for an SMS code with the taken phone is where the server refuses.
        click(register, R.id.fgCodeBtn);
        waitForToast("该手机号已注册");
    }

    /** An empty field is refused before any request: changing the password without the old one. */
    @Test
    public void changingThePasswordWithoutTheOldOneIsRefused() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        click(Accounts.meTab(main).findViewById(R.id.btn_right));
        click(next(SettingsActivity.class), R.id.settingsUpdPwdLayout);
        UpdatePosswordActivity update = next(UpdatePosswordActivity.class);
        // Submits with every field empty.
        click(update, R.id.submitBtn);
        waitForToast(update.getString(R.string.user_register_old_pwd_hint));
    }

    private static void confirm() {
        // The latest dialog is the logout confirmation.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
