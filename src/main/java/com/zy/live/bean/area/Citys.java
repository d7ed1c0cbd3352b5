/*
 * Holds three strings, ID, NAME and PROVICE_ID, each set and read through a plain accessor pair
 * with no checks, so unset fields stay null.
 */
package com.zy.live.bean.area;

public class Citys {
    private String ID;
    private String NAME;
    private String PROVICE_ID;

    public String getPROVICE_ID() {
        return PROVICE_ID;
    }

    public void setPROVICE_ID(String PROVICE_ID) {
        this.PROVICE_ID = PROVICE_ID;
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
