/*
 * Carries three strings, ID, NAME and CITY_ID, through plain accessors that store and return
 * values unchanged; nothing checks content, so unset fields read as null.
 */
package com.zy.live.bean.area;

public class Countys {
    private String CITY_ID;
    private String ID;
    private String NAME;

    public String getCITY_ID() {
        return CITY_ID;
    }

    public void setCITY_ID(String CITY_ID) {
        this.CITY_ID = CITY_ID;
    }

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
}
