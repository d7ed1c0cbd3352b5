/*
 * Holds four String values with plain accessors and no logic. COURSE_COMP and COURSE_TOTAL are
 * Strings, so a caller computing 3 of 12 as a fraction must parse both and guard against a null or
 * "0" total before dividing.
 */
package com.zy.live.bean;

public class WeakProgressBean {

    private String BEG_TIME;
    private String END_TIME;
    private String COURSE_COMP;
    private String COURSE_TOTAL;

    public String getBEG_TIME() {
        return BEG_TIME;
    }

    public void setBEG_TIME(String BEG_TIME) {
        this.BEG_TIME = BEG_TIME;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }

    public String getCOURSE_COMP() {
        return COURSE_COMP;
    }

    public void setCOURSE_COMP(String COURSE_COMP) {
        this.COURSE_COMP = COURSE_COMP;
    }

    public String getCOURSE_TOTAL() {
        return COURSE_TOTAL;
    }

    public void setCOURSE_TOTAL(String COURSE_TOTAL) {
        this.COURSE_TOTAL = COURSE_TOTAL;
    }
}
