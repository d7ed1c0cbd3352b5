/*
 * Holds three strings, FID, FNAME and FPARENTID, with accessors that neither validate nor convert;
 * FPARENTID is only text, so no parent record is looked up.
 */
package com.zy.live.bean.area;

public class Schools {
    private String FID;
    private String FNAME;
    private String FPARENTID;

    public String getFPARENTID() {
        return FPARENTID;
    }

    public void setFPARENTID(String FPARENTID) {
        this.FPARENTID = FPARENTID;
    }

    public String getFNAME() {
        return FNAME;
    }

    public void setFNAME(String FNAME) {
        this.FNAME = FNAME;
    }

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }
}
