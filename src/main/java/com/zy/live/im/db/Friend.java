/*
 * Row of the FRIEND table, read and written by FriendDao through its getters and setters.
 * FriendDao uses the no-argument constructor when it reads a cursor, and SealUserInfoManager uses
 * the Uri constructor.
 */
package com.zy.live.im.db;

import android.net.Uri;

/**
 * IM user known to this device (table FRIEND, key userId).
 */
public class Friend {

    private String userId;
    private String name;
    private String portraitUri;

    public Friend() {
    }

    public Friend(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        // The Uri is stored as its string form; a null Uri stays null, so the column is written as
        // NULL.
        this.portraitUri = portraitUri == null ? null : portraitUri.toString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
