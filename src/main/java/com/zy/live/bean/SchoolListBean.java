/*
 * Holds FID, FNAME and FPARENTID as Strings with plain getters and setters; the ids are text, so
 * comparisons must use equals rather than ==.
 */
package com.zy.live.bean;

public class SchoolListBean {

    /**
     * FPARENTID : 0
     * FNAME : 北京市
     * FID : 1
     */
    private String FPARENTID;
    private String FNAME;
    private String FID;

    public String getFID() {
        return FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getFNAME() {
        return FNAME;
    }

    public void setFNAME(String FNAME) {
        this.FNAME = FNAME;
    }

    public String getFPARENTID() {
        return FPARENTID;
    }

    public void setFPARENTID(String FPARENTID) {
        this.FPARENTID = FPARENTID;
    }
}
