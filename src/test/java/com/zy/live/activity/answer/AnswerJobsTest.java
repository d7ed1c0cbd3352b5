/*
 * Runs the Q&A jobs end to end against the backend replacement. A test registers a student with a
 * new phone and asks through openAsk, then logInAs switches to preset teacher or advisor accounts
 * to claim, answer or reply, and switches back for the student's steps. Screens load
 * asynchronously, so each step polls with waitFor or waitForToast before it reads views. The
 * static helpers find views by walking the tree: textView by exact text, row by contained text,
 * position by MOD_ID. tabList and menu reach the list of a tab and a dialog item.
 */
package com.zy.live.activity.answer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.userInfo.LoginActivity;
import com.zy.live.activity.userInfo.SettingNjActivity;
import com.zy.live.bean.AskQuestionVoiceBean;
import com.zy.live.bean.ConfigurationBean;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.type;
import static com.zy.live.AppHost.waitFor;
import static com.zy.live.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerJobsTest {
    /**
     * Set in setUp. Question texts add it as a suffix so that row() never matches a question left
     * by another test.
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

    /**
     * Job 51 (and 53's revoke): the centre button › ask, with a subject, text, an album photo and a voice clip (a tap
     * plays its recorded file); the thread shows them.
     */
    @Test
    public void asksWithTextPhotoAndVoiceThenRevokes() throws Exception {
        // The album needs a real image file on external storage; a small JPEG is written there
        // first.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "question.jpg"))) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The record button is only touched after RECORD_AUDIO is granted on the shadow
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ImagePicker.getInstance().setMultiMode(true);   // as in a fresh process: another test's avatar pick leaves it single
        MainActivity main = Accounts.newUser(phone, "abc123");
        AskQuestionActivity ask = openAsk(main, "三角形内角和为什么是180度？");

        click(ask, R.id.answerAskQuestionTakePhotoImg);
        // The test chooses item 1 of the photo dialog's list, then expects the image picker to
        // open.
        AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        // The request is peeked so that receiveResult can match it after next() has taken the
        // album.
        Intent pick = shadowOf(ask).peekNextStartedActivityForResult().intent;
        ImageGridActivity album = next(ImageGridActivity.class);
        GridView grid = AppHost.find(album.getWindow().getDecorView(), GridView.class);
        // If the adapter's first item is null, the photo is at position 1; otherwise it is at 0.
        int photo = grid.getAdapter().getItem(0) == null ? 1 : 0;
        grid.performItemClick(null, photo, photo);
        // textView matches the whole label exactly, so this must be the label shown after this
        // single pick.
        click(textView(album.getWindow().getDecorView(), "完成(1/3)"));
        shadowOf(ask).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        android.support.v7.widget.RecyclerView photos = ask.findViewById(R.id.recyclerView);
        // Both the photo in the recycler and the closing of the latest dialog are awaited before
        // the voice recording starts.
        waitFor(() -> photos.getAdapter().getItemCount() >= 1 && !ShadowDialog.getLatestDialog().isShowing());

        View record = ask.findViewById(R.id.answerAskQuestiontakeVoiceButton);
        // A press is simulated: ACTION_DOWN, then 3 s of main-looper time, then ACTION_UP with the
        // same down time. The recording therefore lasts about 3 s of simulated time.
        long down = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        GridView voices = ask.findViewById(R.id.answerAskQuestionVoiceGView);
        waitFor(() -> voices.getAdapter().getCount() == 1);
        // ShadowMediaPlayer has to know a data source before it can play it. The recorded file's
        // path is registered with a 3000 ms duration and a preparation delay of 0.
        DataSource recorded = DataSource.toDataSource(((AskQuestionVoiceBean) voices.getAdapter().getItem(0)).getNewPath());
        ShadowMediaPlayer.addMediaInfo(recorded, new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener only sees players made from now on, so players.get(0) is the one
        // that the tap on the clip makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The row comes from getView with no convertView, so the tap tests the click listener that
        // the adapter attaches.
        click(voices.getAdapter().getView(0, null, voices).findViewById(R.id.answerAskQuestionItemVoiceRLayout));
        assertEquals(recorded, players.get(0).getDataSource());

        click(ask, R.id.answerAskQuestionBottomBtn);
        AnswerDetailsActivity thread = next(AnswerDetailsActivity.class);
        LinearListView rows = thread.findViewById(R.id.answerDetailsRV);
        // The thread's rows load asynchronously, so the asserts wait for the first row.
        waitFor(() -> rows.getChildCount() > 0);
        View first = rows.getChildAt(0);
        assertEquals("三角形内角和为什么是180度？", ((TextView) first.findViewById(R.id.rc_sent_status)).getText().toString());
        assertEquals(1, ((LinearListView) first.findViewById(R.id.answerChat_Voice_GView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, first.findViewById(R.id.answerChat_single_img).getVisibility());

        menu(thread, "撤销问题");
        waitForToast("问题已撤销");
        // A successful revoke closes the thread.
        assertTrue(thread.isFinishing());
    }

    /**
     * Jobs 54, 52 and 53: a teacher claims the question from Discover › module 4 and answers it; the student opens it
     * from Me › my Q&A, rates it, collects it and complains; the collection lists it.
     */
    @Test
    public void teacherAnswersStudentRatesCollectsAndComplains() throws Exception {
        // This question gets answered and collected; the one asked below is never collected, so
        // the final check can tell the collection filter apart from the full list.
        String question = "问题" + phone;
        MainActivity student = Accounts.newUser(phone, "abc123");
        click(openAsk(student, question), R.id.answerAskQuestionBottomBtn);
        next(AnswerDetailsActivity.class);
        click(openAsk(student, "未收藏" + phone), R.id.answerAskQuestionBottomBtn);
        next(AnswerDetailsActivity.class);

        // logInAs logs in preset accounts starting with 139 with their own password.
        MainActivity teacher = logInAs("13900000001");
        AnswerDetailsActivity answer = claim(teacher, question);
        // The thread has to finish loading before the answer is typed; otherwise the send could
        // race the load.
        waitFor(() -> ((LinearListView) answer.findViewById(R.id.answerDetailsRV)).getChildCount() > 0);
        type(answer, R.id.answerChat_input_et, "内角和定理：三角形三个内角之和等于180度。");
        click(answer, R.id.answerChat_send_btn);
        waitFor(() -> AppHost.screen(answer.findViewById(R.id.answerDetailsRV)).contains("王老师"));
        // claim already left the teacher on the Discover tab, which openModule needs to find the
        // module grid.
        MineAnswerTeaActivity answered = openModule(teacher, 8, MineAnswerTeaActivity.class);
        ListView mineT = tabList(answered, 1);
        waitFor(() -> mineT.getAdapter() != null && row(mineT, question) >= 0);

        // logInAs launches the launcher again, so the student gets a new MainActivity; the
        // teacher's screens stay as they are.
        MainActivity me = logInAs(phone);
        click(Accounts.meTab(me).findViewById(R.id.mine21Layout));
        MineAnswerStuActivity mine = next(MineAnswerStuActivity.class);
        ListView list = tabList(mine, 0);
        waitFor(() -> list.getAdapter() != null && row(list, question) >= 0);
        // The row index is looked up again because the adapter may have changed since the wait.
        click(list.getAdapter().getView(row(list, question), null, list).findViewById(R.id.mineAnswer_LLayout));
        AnswerDetailsActivity thread = next(AnswerDetailsActivity.class);
        LinearListView rows = thread.findViewById(R.id.answerDetailsRV);
        waitFor(() -> AppHost.screen(rows).contains("内角和定理：三角形三个内角之和等于180度。"));
        assertTrue(AppHost.screen(rows).contains("老师已解答，请点评"));

        // The rating dialog is the latest dialog. Its first label is chosen before sending, then
        // the success toast is awaited.
        click(thread, R.id.answerDetailsKnowSBtn);
        Dialog rate = ShadowDialog.getLatestDialog();
        click(rate.findViewById(R.id.answerDetailsDialog_Label01Layout));
        click(rate.findViewById(R.id.answerDetailsDialog_send_tv));
        waitForToast("点评成功");

        // The thread's end notice is awaited before the menu is opened.
        waitFor(() -> AppHost.screen(rows).contains("本次答疑已结束"));
        menu(thread, "收藏");
        waitForToast("收藏成功");
        menu(thread, "投诉");
        Dialog complain = ShadowDialog.getLatestDialog();
        ((TextView) complain.findViewById(R.id.dialogAnswerDetailsComplaints_Edit)).setText("回答太简单");
        click(complain.findViewById(R.id.dialogAnswerDetailsComplaints__send_tv));
        waitForToast("投诉成功，我们会尽快处理");

        // The title bar opens a popup, reached through the shadow application's latest popup
        // window; its collection item switches the student's list to collected questions.
        click(mine, R.id.mineAskQuestionTitleRLayout);
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mineAskQuestionDialogCollectionTV));
        ListView collected = tabList(mine, 0);
        // The collected list must hold the rated question and must not hold the question that was
        // never collected.
        waitFor(() -> collected.getAdapter() != null && row(collected, question) >= 0 && row(collected, "未收藏" + phone) < 0);
    }

    /** Job 55: the advisor's ("tube") Discover › module 10 lists a new question; its thread takes the advisor's reply. */
    @Test
    public void advisorSeesTheQuestionAndReplies() throws Exception {
        String question = "顾问" + phone;
        click(openAsk(Accounts.newUser(phone, "abc123"), question), R.id.answerAskQuestionBottomBtn);
        next(AnswerDetailsActivity.class);

        MainActivity advisor = logInAs("13900000007");
        // openModule reads the Discover grid, so the Discover tab at index 2 is selected first.
        click(advisor.getTabbar().getChildAt(2));
        MineAnswerTubeActivity mine = openModule(advisor, 10, MineAnswerTubeActivity.class);
        ListView list = tabList(mine, 0);
        waitFor(() -> list.getAdapter() != null && row(list, question) >= 0);
        click(list.getAdapter().getView(row(list, question), null, list).findViewById(R.id.mineAnswer_LLayout));
        AnswerDetailsTubeActivity thread = next(AnswerDetailsTubeActivity.class);
        View rows = thread.findViewById(R.id.answerDetailsRV);
        waitFor(() -> AppHost.screen(rows).contains(question));
        type(thread, R.id.answerChat_input_et, "顾问回复" + phone);
        click(thread, R.id.answerChat_send_btn);
        waitFor(() -> AppHost.screen(rows).contains("顾问回复" + phone));
    }

    /** A teacher has claimed the question but not answered yet: the student's thread says it waits for the teacher. */
    @Test
    public void aClaimedQuestionTellsTheStudentToWaitForTheTeacher() throws Exception {
        String question = "等待" + phone;
        click(openAsk(Accounts.newUser(phone, "abc123"), question), R.id.answerAskQuestionBottomBtn);
        // The thread's intent is kept so that a new thread can be built from it once a teacher has
        // claimed the question.
        Intent asked = next(AnswerDetailsActivity.class).getIntent();

        claim(logInAs("13900000002"), question);

        // A new activity loads the question's status after the claim; the first thread still shows
        // what it loaded before.
        AnswerDetailsActivity thread = Robolectric.buildActivity(AnswerDetailsActivity.class, asked).setup().get();
        View rows = thread.findViewById(R.id.answerDetailsRV);
        waitFor(() -> AppHost.screen(rows).contains(question));
        assertTrue(AppHost.screen(rows).contains("等待老师解答"));
    }

    /** Pull to refresh on an empty Q&A list, a student's and a teacher's: the spinner stops. */
    @Test
    public void refreshingAnEmptyAnswerListStopsTheSpinner() throws Exception {
        MainActivity student = Accounts.newUser(phone, "abc123");
        click(Accounts.meTab(student).findViewById(R.id.mine21Layout));
        refreshStops(tabList(next(MineAnswerStuActivity.class), 0));

        MainActivity teacher = logInAs("13900000003");
        // The teacher's module grid is on the Discover tab, index 2.
        click(teacher.getTabbar().getChildAt(2));
        refreshStops(tabList(openModule(teacher, 8, MineAnswerTeaActivity.class), 0));
    }

    /** Pulls the list's refresh layout, as a finger would, once the list has loaded; waits for the spinner to stop. */
    private static void refreshStops(ListView list) throws Exception {
        // Pending work runs first, so the pull starts only after the list's first load has
        // finished.
        AppHost.settle();
        // The list is walked up to the nearest SwipeRefreshLayout ancestor; the list has to sit
        // inside one.
        View parent = list;
        while (!(parent instanceof SwipeRefreshLayout)) parent = (View) parent.getParent();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) parent;
        // SwipeRefreshLayout has no public call that fires its listener, so the private mListener
        // is read by reflection. setRefreshing(true) comes first because it shows the spinner
        // without calling the listener, as a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The app has to clear the spinner itself when the refresh returns no rows.
        waitFor(() -> !pull.isRefreshing());
    }

    /** Discover › module 4: the teacher claims the question; returns its thread, opened for the answer. */
    private static AnswerDetailsActivity claim(MainActivity teacher, String question) {
        click(teacher.getTabbar().getChildAt(2));
        ReceiveAskQuestionActivity receive = openModule(teacher, 4, ReceiveAskQuestionActivity.class);
        ListView waiting = receive.findViewById(R.id.receiveAskQuestionLLView);
        // The waiting list fills asynchronously; the question has to appear before its row can be
        // tapped.
        waitFor(() -> waiting.getAdapter() != null && row(waiting, question) >= 0);
        click(waiting.getAdapter().getView(row(waiting, question), null, waiting).findViewById(R.id.receiveAskQuestionLLayout));
        // The claim is only done once the success toast is shown; the thread then opens.
        waitForToast("接收成功");
        return next(AnswerDetailsActivity.class);
    }

    /** The centre button › ask: picks the first subject and types the question. */
    private AskQuestionActivity openAsk(MainActivity main, String text) {
        // The centre button shows a bottom dialog, and its question item opens the ask screen.
        click(main, R.id.mainTabLLayout);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialogBottomQuestionLLayout));
        AskQuestionActivity ask = next(AskQuestionActivity.class);
        Spinner subject = ask.findViewById(R.id.askEditSubjectSpinner);
        // The subject spinner's adapter arrives asynchronously. After setSelection, idleMainLooper
        // runs the queued main-thread work so the selection takes effect before the text is typed.
        waitFor(() -> subject.getAdapter() != null);
        subject.setSelection(0);
        ShadowLooper.idleMainLooper();
        type(ask, R.id.askQuestionWriteCommentEdit, text);
        return ask;
    }

    /** Logs in as this phone from a new launcher screen (choosing the first grade if the account has none). */
    static MainActivity logInAs(String phone) throws Exception {
        // The cast holds only when the launcher opens on the login screen.
        LoginActivity login = (LoginActivity) AppHost.launch();
        type(login, R.id.loginAccEdit, phone);
        // Preset accounts starting with 139 use one password; the other accounts were registered
        // by newUser with the second one.
        type(login, R.id.loginPasswordEdit, phone.startsWith("139") ? "123456" : "abc123");
        click(login, R.id.loginLayout);
        // The screen started after login is peeked without being taken, so next() can still take
        // it below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        String next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
        // When the account has no grade, the login opens the grade screen first. The first grade
        // is chosen and submitted, and only then does MainActivity follow.
        if (next.equals(SettingNjActivity.class.getName())) {
            SettingNjActivity grade = next(SettingNjActivity.class);
            GridView grid = grade.findViewById(R.id.settingsNjGView);
            waitFor(() -> grid.getAdapter().getCount() > 0);
            click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.settingNjItemBtn));
            click(grade, R.id.settingsSubmitLayout);
        }
        return next(MainActivity.class);
    }

    /** The text view showing exactly this text, or null. */
    static TextView textView(View root, String text) {
        // contentEquals compares the whole shown text, so a partial match is rejected. The search
        // is depth first, and the first match in child order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the Discover module with this MOD_ID. */
    static <T extends android.app.Activity> T openModule(MainActivity main, int modId, Class<T> type) {
        GridView modules = main.findViewById(R.id.findGridView);
        waitFor(() -> modules.getAdapter() != null && position(modules, modId) >= 0);
        // The position is looked up again after the wait because the adapter may have changed.
        int p = position(modules, modId);
        modules.performItemClick(null, p, p);
        return next(type);
    }

    /**
     * Every item is cast to ConfigurationBean and compared by MOD_ID; -1 when no module has it.
     */
    private static int position(GridView modules, int modId) {
        Adapter a = modules.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (((ConfigurationBean) a.getItem(i)).getMOD_ID() == modId) return i;
        }
        return -1;
    }

    /** The row of the list whose texts contain this text, or -1. */
    static int row(ListView list, String text) {
        // Each row is built with getView(i, null, list), so rows that are off screen are searched
        // too. The match is on a substring of the row's screen text, and the first matching row
        // wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppHost.screen(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }

    /** The list of a tab of a MineAnswer* screen. */
    static ListView tabList(android.support.v4.app.FragmentActivity activity, int tab) {
        // The tab fragments are added asynchronously. The tab is their index in the fragment
        // manager, so the wait needs more fragments than that index.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > tab);
        Fragment first = activity.getSupportFragmentManager().getFragments().get(tab);
        return first.getView().findViewById(R.id.mineAnswerLLView);
    }

    /** Opens the title-bar menu of the thread and picks the item with this label. */
    static void menu(android.app.Activity thread, String label) {
        click(thread, R.id.toolbarRightRLayout);
        // The wait covers the dialog showing and the label being rendered, before the items are
        // read.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && AppHost.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(label));
        ListView items = AppHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The line index equals the item position only while each menu item renders as one line of
        // screen text.
        String[] labels = AppHost.screen(items).split("\n");
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        // Only an exact match on a whole line counts; if no line matches, the test fails here.
        throw new AssertionError("no menu item " + label);
    }
}
