/*
 * Unlike the SDK, nothing leaves the device but the token check: sent messages only go into an
 * in-memory map keyed by type and target, no message from another user ever arrives, and all of it
 * is lost when the process ends.
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

// Stand-in for RongCloud IMLib 2.x (not served on Maven Central): only the members this app calls.
// There is no IM cloud here: connect() checks the token with the app's backend replacement
// (GET http://im.stand-in.example/im/token?token=..., reached through the JVM's http.proxyHost/
// http.proxyPort), and conversations, messages and unread counts are kept in memory.
public class RongIMClient {
    public static final String TOKEN_CHECK_URL = "http://im.stand-in.example/im/token?token=";

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ConnectionStatusListener statusListener;

    private volatile String currentUserId;
    private volatile ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    // key "TYPE:targetId", in order of the first message
    private final Map<String, List<Message>> messages = new LinkedHashMap<>();
    /**
     * Nothing here ever adds to this map, so every unread count stays 0, whereas the SDK counts
     * received messages that are not yet marked read.
     */
    private final Map<String, Integer> unread = new LinkedHashMap<>();
    private int nextMessageId = 1;

    public enum ErrorCode {
        UNKNOWN(-1),
        RC_NET_CHANNEL_INVALID(30001),
        RC_NET_UNAVAILABLE(30002),
        RC_HTTP_SEND_FAIL(30004);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus status);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener l) {
        statusListener = l;
    }

    /** Checks the token off the main thread; the callback runs on the main thread. */
    public static RongIMClient connect(final String token, final ConnectCallback cb) {
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = null;
                boolean incorrect = false;
                ErrorCode error = null;
                try {
                    JSONObject answer = checkToken(token);
                    int code = answer.optInt("code", -1);
                    if (code == 200 && answer.optString("userId", "").length() > 0) {
                        userId = answer.getString("userId");
                    } else if (code == 401) {
                        incorrect = true;
                    } else {
                        error = ErrorCode.UNKNOWN;
                    }
                } catch (IOException e) {
                    error = ErrorCode.RC_NET_UNAVAILABLE;
                } catch (JSONException e) {
                    error = ErrorCode.UNKNOWN;
                }
                final String id = userId;
                final boolean bad = incorrect;
                final ErrorCode err = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != null) {
                            INSTANCE.currentUserId = id;
                            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                            if (cb != null) cb.onSuccess(id);
                        } else if (bad) {
                            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                            if (cb != null) cb.onTokenIncorrect();
                        } else {
                            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                            if (cb != null) cb.onError(err);
                        }
                    }
                });
            }
        }).start();
        return INSTANCE;
    }

    private static JSONObject checkToken(String token) throws IOException, JSONException {
        URL url = new URL(TOKEN_CHECK_URL + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int http = conn.getResponseCode();
            InputStream in = http >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + http + " without a body");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    private void setStatus(final ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        final ConnectionStatusListener l = statusListener;
        if (l != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    l.onChanged(s);
                }
            });
        }
    }

    /** Disconnects; logout also forgets the user's conversations. */
    public void logout() {
        disconnect();
        synchronized (this) {
            messages.clear();
            unread.clear();
        }
    }

    public void disconnect() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    /** Stores the message in its conversation; it counts as sent while connected. */
    public Message sendMessage(final Message message, String pushContent, String pushData,
                               final IRongCallback.ISendMessageCallback cb) {
        // No network send happens here: the connection status at call time alone fixes the
        // outcome, and onSuccess follows onAttached in the same posted task instead of after a
        // server acknowledgement as in the SDK.
        final boolean connected = status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
        synchronized (this) {
            message.setMessageId(nextMessageId++);
            message.setSenderUserId(currentUserId);
            message.setSentTime(System.currentTimeMillis());
            message.setSentStatus(connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
            String k = key(message.getConversationType(), message.getTargetId());
            List<Message> list = messages.get(k);
            if (list == null) {
                list = new ArrayList<>();
                messages.put(k, list);
            }
            list.add(message);
        }
        if (cb != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    cb.onAttached(message);
                    if (connected) {
                        cb.onSuccess(message);
                    } else {
                        cb.onError(message, ErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                }
            });
        }
        return message;
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> cb) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = messages.get(key(type, targetId));
            if (list != null) {
                result.addAll(list.subList(Math.max(0, list.size() - count), list.size()));
            }
        }
        deliver(cb, result);
    }

    /** Text messages of one conversation containing the keyword, newest first, sent before beginTime (0: any). */
    public void searchMessages(Conversation.ConversationType type, String targetId, String keyword, int count,
                               long beginTime, ResultCallback<List<Message>> cb) {
        List<Message> result = new ArrayList<>();
        synchronized (this) {
            List<Message> list = messages.get(key(type, targetId));
            if (list != null) {
                for (int i = list.size() - 1; i >= 0 && (count <= 0 || result.size() < count); i--) {
                    Message m = list.get(i);
                    MessageContent c = m.getContent();
                    if ((beginTime <= 0 || m.getSentTime() < beginTime) && c instanceof TextMessage
                            && ((TextMessage) c).getContent() != null
                            && ((TextMessage) c).getContent().contains(keyword == null ? "" : keyword)) {
                        result.add(m);
                    }
                }
            }
        }
        deliver(cb, result);
    }

    public void getConversationList(ResultCallback<List<Conversation>> cb) {
        List<Conversation> result = new ArrayList<>();
        synchronized (this) {
            for (List<Message> list : messages.values()) {
                if (!list.isEmpty()) {
                    Message m = list.get(0);
                    // Each conversation carries only type and target, without the title, latest
                    // message or unread count that the SDK's conversations hold, and the list
                    // follows the order of each conversation's first message.
                    result.add(Conversation.obtain(m.getConversationType(), m.getTargetId(), null));
                }
            }
        }
        deliver(cb, result);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> cb) {
        synchronized (this) {
            messages.remove(key(type, targetId));
            unread.remove(key(type, targetId));
        }
        deliver(cb, true);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> cb) {
        synchronized (this) {
            unread.remove(key(type, targetId));
        }
        deliver(cb, true);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> cb) {
        Integer n;
        synchronized (this) {
            n = unread.get(key(type, targetId));
        }
        deliver(cb, n == null ? 0 : n);
    }

    public void getUnreadCount(ResultCallback<Integer> cb, Conversation.ConversationType... types) {
        deliver(cb, getUnreadCount(types));
    }

    /** Total unread count of the given conversation types. */
    public synchronized int getUnreadCount(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        int total = 0;
        for (Map.Entry<String, Integer> e : unread.entrySet()) {
            String type = e.getKey().substring(0, e.getKey().indexOf(':'));
            if (wanted.contains(Conversation.ConversationType.valueOf(type))) {
                total += e.getValue();
            }
        }
        return total;
    }

    private static <T> void deliver(final ResultCallback<T> cb, final T value) {
        if (cb == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }
}
