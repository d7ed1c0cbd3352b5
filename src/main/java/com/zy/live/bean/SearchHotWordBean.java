/*
 * Holds one search keyword entry as five String fields with plain accessors, and can go through
 * Java object serialization.
 */
package com.zy.live.bean;

import java.io.Serializable;

/**
 * All fields are Strings, which are Serializable, so the whole object serializes with no custom
 * code.
 */
public class SearchHotWordBean implements Serializable{

    /**
     * HOT_ID : 13
     * HOT_KEYWORD : 高中
     * HOT_JP : gz
     * HOT_TYPE : 0
     * HOT_LINK :
     */

    private String HOT_ID;
    private String HOT_KEYWORD;
    private String HOT_JP;
    private String HOT_TYPE;
    private String HOT_LINK;

    public String getHOT_ID() {
        return HOT_ID;
    }

    public void setHOT_ID(String HOT_ID) {
        this.HOT_ID = HOT_ID;
    }

    public String getHOT_KEYWORD() {
        return HOT_KEYWORD;
    }

    public void setHOT_KEYWORD(String HOT_KEYWORD) {
        this.HOT_KEYWORD = HOT_KEYWORD;
    }

    public String getHOT_JP() {
        return HOT_JP;
    }

    public void setHOT_JP(String HOT_JP) {
        this.HOT_JP = HOT_JP;
    }

    public String getHOT_TYPE() {
        return HOT_TYPE;
    }

    public void setHOT_TYPE(String HOT_TYPE) {
        this.HOT_TYPE = HOT_TYPE;
    }

    public String getHOT_LINK() {
        return HOT_LINK;
    }

    public void setHOT_LINK(String HOT_LINK) {
        this.HOT_LINK = HOT_LINK;
    }
}
