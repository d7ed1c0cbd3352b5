package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

// Stand-in for RongCloud IMKit 2.x (not served on Maven Central): only the members this app calls.
// Chats open the app's own conversation screen through an Intent with action ACTION_CONVERSATION
// and the extras "conversationType" (enum name), "targetId" and "title". User and group info,
// messages and unread counts are kept in memory (see RongIMClient, RongUserInfoManager).
public class RongIM {
    public static final String ACTION_CONVERSATION = "io.rong.stand_in.CONVERSATION";

    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<OnReceiveUnreadCountChangedListener, Conversation.ConversationType[]> unreadListeners =
            new LinkedHashMap<>();

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    /** Nothing to set up: there is no IM cloud to reach before connect(). */
    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback cb) {
        return RongIMClient.connect(token, cb);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener l) {
        RongIMClient.setConnectionStatusListener(l);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        RongUserInfoManager.getInstance().uninit();
        notifyUnreadListeners();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Intent intent = new Intent(ACTION_CONVERSATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("conversationType", type.name());
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String targetGroupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, targetGroupId, title);
    }

    public void startCustomerServiceChat(Context context, String customServiceId, String title, CSCustomServiceInfo info) {
        // The CSCustomServiceInfo argument is ignored in this stub, unlike IMKit, which passes it
        // on to the customer-service conversation it opens.
        startConversation(context, Conversation.ConversationType.CUSTOMER_SERVICE, customServiceId, title);
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback cb) {
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, cb);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> cb) {
        RongIMClient.getInstance().clearMessages(type, targetId, cb);
        notifyUnreadListeners();
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> cb) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, cb);
        notifyUnreadListeners();
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> cb) {
        RongIMClient.getInstance().getUnreadCount(type, targetId, cb);
    }

    /** The listener gets the total unread count of the given types now and whenever it changes. */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener l,
                                                       Conversation.ConversationType... types) {
        if (l == null) return;
        synchronized (unreadListeners) {
            unreadListeners.put(l, types);
        }
        notifyUnreadListener(l, types);
    }

    private void notifyUnreadListeners() {
        synchronized (unreadListeners) {
            for (Map.Entry<OnReceiveUnreadCountChangedListener, Conversation.ConversationType[]> e : unreadListeners.entrySet()) {
                notifyUnreadListener(e.getKey(), e.getValue());
            }
        }
    }

    private void notifyUnreadListener(final OnReceiveUnreadCountChangedListener l,
                                      Conversation.ConversationType[] types) {
        final int count = RongIMClient.getInstance().getUnreadCount(Arrays.copyOf(types, types.length));
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                l.onMessageIncreased(count);
            }
        });
    }
}
