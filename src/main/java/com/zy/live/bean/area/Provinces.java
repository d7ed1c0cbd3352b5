/*
 * Pairs an ID string with a NAME string; setters store values as given, null included.
 */
package com.zy.live.bean.area;

public class Provinces {
    private String ID;
    private String NAME;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
