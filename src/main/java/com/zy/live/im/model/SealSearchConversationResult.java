/*
 * Holds one search hit as a Conversation plus the id, title and portrait uri that the result list
 * displays, and moves it between components as a Parcelable. The Parcel constructor and
 * writeToParcel are two halves of one format, so both must keep the same field order.
 */
package com.zy.live.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * A conversation found by a search, with what the result list shows of it.
 */
public class SealSearchConversationResult implements Parcelable {

    /**
     * Written and read as a nested Parcelable, so it may be null; the Conversation class loader is
     * used to rebuild it.
     */
    private Conversation conversation;
    private String id;
    private String title;
    private String portraitUri;

    public SealSearchConversationResult() {
    }

    protected SealSearchConversationResult(Parcel in) {
        // Reads in the order writeToParcel writes: conversation, id, title, portraitUri. A field
        // added on one side only would shift every later read.
        conversation = in.readParcelable(Conversation.class.getClassLoader());
        id = in.readString();
        title = in.readString();
        portraitUri = in.readString();
    }

    public static final Creator<SealSearchConversationResult> CREATOR = new Creator<SealSearchConversationResult>() {
        @Override
        public SealSearchConversationResult createFromParcel(Parcel in) {
            return new SealSearchConversationResult(in);
        }

        @Override
        public SealSearchConversationResult[] newArray(int size) {
            return new SealSearchConversationResult[size];
        }
    };

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conversation, flags);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(portraitUri);
    }
}
