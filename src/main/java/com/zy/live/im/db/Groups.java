/*
 * Row of the IM_GROUPS table, read and written by GroupsDao through its getters and setters.
 * Unlike Friend, the three-argument constructor takes the portrait already as a string and stores
 * it unchanged, so an empty string stays empty rather than becoming null.
 */
package com.zy.live.im.db;

/**
 * IM group, i.e. a class (table IM_GROUPS, key groupsId = CLASS_ID).
 */
public class Groups {

    private String groupsId;
    private String name;
    private String portraitUri;

    public Groups() {
    }

    public Groups(String groupsId, String name, String portraitUri) {
        this.groupsId = groupsId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getGroupsId() {
        return groupsId;
    }

    public void setGroupsId(String groupsId) {
        this.groupsId = groupsId;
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
