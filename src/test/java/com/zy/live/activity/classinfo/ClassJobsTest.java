package com.zy.live.activity.classinfo;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.zy.live.Accounts;
import com.zy.live.AppHost;
import com.zy.live.R;
import com.zy.live.activity.IM.ConversationActivity;
import com.zy.live.activity.IM.RongCloudMainActivity;
import com.zy.live.activity.IM.SealSearchChattingDetailActivity;
import com.zy.live.activity.MainActivity;
import com.zy.live.activity.fragment.Tabs;

import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.zy.live.AppHost.click;
import static com.zy.live.AppHost.next;
import static com.zy.live.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {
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

    /** Job 57: the details of a class that the user is not in show the error view and its retry. */
    @Test
    public void detailsOfAClassNotFoundShowTheErrorView() throws Exception {
        MainActivity main = Accounts.newUser(phone, "abc123");
        ClassDeatilsActivity details = Robolectric.buildActivity(ClassDeatilsActivity.class, new Intent(main, ClassDeatilsActivity.class)
                .putExtra("conversationType", Conversation.ConversationType.GROUP).putExtra("TargetId", "9201")).setup().get();
        View root = details.getWindow().getDecorView();
        waitFor(() -> AppHost.screen(root).contains(details.getString(R.string.widget_loading_layout_retry)));
        assertTrue(!AppHost.screen(root).contains(details.getString(R.string.widget_loading_layout_loading)));
    }

    /**
     * Jobs 59, 56, 57 and 58: after buying package 201 (paid by WeChat), Learn › my class opens the IM screen with the
     * class; message opens its group chat, where the user sends two messages, seen again on reopening and found by the
     * details' chat search; details show the class and its invite code; the members list the teacher, whose tap opens
     * a private chat for a message; the conversations tab then lists both chats, each opening on the user's last message.
     * Once the server no longer knows the account, message shows its refusal without a wait left on screen, and the
     * class list shows the error view.
     */
    @Test
    public void classListGroupChatDetailsAndTeacherChat() throws Throwable {
        MainActivity main = Accounts.newUser(phone, "abc123");
        Tabs.buy(main, "201", "20");

        click(main.getTabbar().getChildAt(1));
        click(main.findViewById(R.id.learnFunMyclassLLayout));
        RongCloudMainActivity im = next(RongCloudMainActivity.class);
        RecyclerView classes = im.findViewById(R.id.classListRecyclerView);
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() > 0 && classes.getChildCount() > 0);
        View row = classes.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.classListNameItemTv)).getText().toString();
        assertTrue(name, name.endsWith("班"));

        click(row.findViewById(R.id.classListMessageItemLLayout));
        ConversationActivity group = conversation();
        assertEquals("9201", group.getIntent().getStringExtra("targetId"));
        assertEquals("GROUP", group.getIntent().getStringExtra("conversationType"));
        AppHost.say(group, "老师好");
        String shown = AppHost.say(group, "第三题怎么做？");
        assertTrue(shown, shown.endsWith("老师好\n第三题怎么做？\n"));
        assertEquals(shown, AppHost.say(group, " "));
        click(row.findViewById(R.id.classListMessageItemLLayout));
        ListView groupAgain = AppHost.find(conversation().getWindow().getDecorView(), ListView.class);
        waitFor(() -> AppHost.screen(groupAgain).equals(shown));

        click(row.findViewById(R.id.classListDetailsItemLLayout));
        ClassDeatilsActivity details = next(ClassDeatilsActivity.class);
        TextView title = details.findViewById(R.id.cd_TitleTv);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(name, title.getText().toString());
        assertEquals("C9201", ((TextView) details.findViewById(R.id.cd_InvitCodeTv)).getText().toString());
        assertTrue(Integer.parseInt(((TextView) details.findViewById(R.id.cd_NumTv)).getText().toString()) > 0);   // other tests buy 201 too

        click(details, R.id.cd_qrCode_img);
        android.widget.ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_qrCode_img);
        assertTrue(qr.getDrawable() != null);
        ShadowDialog.getLatestDialog().dismiss();
        click(details, R.id.cd_CopyBtn);
        assertEquals("C9201", ((android.content.ClipboardManager) details.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        click(details, R.id.cd_FindMsgLayout);
        SealSearchChattingDetailActivity search = next(SealSearchChattingDetailActivity.class);
        AppHost.type(search, R.id.imSearchEdit, "第三题");
        waitFor(() -> AppHost.screen(search.findViewById(R.id.imSearchListView)).contains("第三题怎么做？"));

        click(details, R.id.cd_NumLayout);
        ClassMemberListActivity members = next(ClassMemberListActivity.class);
        LinearListView teachers = members.findViewById(R.id.cml_TeaListViewFinal);
        waitFor(() -> teachers.getChildCount() > 0);
        assertTrue(AppHost.screen(teachers).contains("李老师"));
        click(teachers.getChildAt(0));
        ConversationActivity chat = conversation();
        assertEquals("902", chat.getIntent().getStringExtra("targetId"));
        assertEquals("PRIVATE", chat.getIntent().getStringExtra("conversationType"));
        assertTrue(AppHost.say(chat, "李老师，作业发了吗？").endsWith("李老师，作业发了吗？\n"));

        click(((TabLayout) im.findViewById(R.id.imMainTabLayout)).getTabAt(1).view);
        ListView conversations = AppHost.find(im.getWindow().getDecorView(), ListView.class);
        waitFor(() -> conversations.getCount() > 0);
        ListView groupChat = open(conversations, name);
        waitFor(() -> AppHost.screen(groupChat).endsWith("第三题怎么做？\n"));
        ListView teacherChat = open(conversations, "李老师");
        waitFor(() -> AppHost.screen(teacherChat).endsWith("李老师，作业发了吗？\n"));

        main.getSharedPreferences("config", 0).edit().putString("loginid", "0").apply();
        click(row.findViewById(R.id.classListMessageItemLLayout));
        AppHost.waitForToast("班级不存在");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(main.findViewById(R.id.learnFunMyclassLLayout));
        RongCloudMainActivity refused = next(RongCloudMainActivity.class);
        waitFor(() -> AppHost.screen(refused.getWindow().getDecorView()).contains(refused.getString(R.string.widget_loading_layout_retry)));
    }

    /** Taps the conversation of this title in the conversations tab; returns the messages list of the chat it opens. */
    private static ListView open(ListView conversations, String title) {
        int i = 0;
        while (!title.equals(conversations.getItemAtPosition(i))) i++;
        conversations.performItemClick(null, i, i);
        return AppHost.find(conversation().getWindow().getDecorView(), ListView.class);
    }

    /** The chat the IM stand-in opens (an implicit intent the manifest resolves to ConversationActivity). */
    private static ConversationActivity conversation() {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
    }
}
