/*
 * Keeps only the fields the in-memory client sets: unlike the SDK class, the message ID and sent
 * status have setters but no getters, and there is no direction, received time or extra.
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.message.TextMessage;

// Stand-in for RongCloud IMLib 2.x (not served on Maven Central): only the members this app calls.
// Parcelable, as the app passes message lists in Intents. Only text content survives a parcel.
public class Message implements Parcelable {

    public enum SentStatus {
        SENDING, FAILED, SENT
    }

    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageContent content;
    private int messageId;
    private String senderUserId;
    private long sentTime;
    private SentStatus sentStatus = SentStatus.SENDING;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setMessageId(int id) {
        messageId = id;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String id) {
        senderUserId = id;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long t) {
        sentTime = t;
    }

    public void setSentStatus(SentStatus s) {
        sentStatus = s;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeString(targetId);
        dest.writeString(content instanceof TextMessage ? ((TextMessage) content).getContent() : null);
        dest.writeInt(messageId);
        dest.writeString(senderUserId);
        dest.writeLong(sentTime);
        dest.writeString(sentStatus.name());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            String type = in.readString();
            String targetId = in.readString();
            String text = in.readString();
            Message m = obtain(targetId, type == null ? null : Conversation.ConversationType.valueOf(type),
                    text == null ? null : TextMessage.obtain(text));
            m.messageId = in.readInt();
            m.senderUserId = in.readString();
            m.sentTime = in.readLong();
            m.sentStatus = SentStatus.valueOf(in.readString());
            return m;
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
