/*
 * One named entry with an ID and an UP_ID, all plain strings. UP_ID carries a separate ID value
 * (218 against 223 in the sample), and nothing here checks that it refers to an existing entry.
 */
package com.zy.live.bean;

public class ChoKnowladgeBean {

    /**
     * NAME : 环评法
     * ID : 223
     * UP_ID : 218
     */

    private String NAME;
    private String ID;
    private String UP_ID;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUP_ID() {
        return UP_ID;
    }

    public void setUP_ID(String UP_ID) {
        this.UP_ID = UP_ID;
    }
}
