/*
 * Holds fourteen string fields behind get/set pairs that store and return values unchanged, with
 * no validation, no derived values and no link between fields, so each reads as null until set.
 */
package com.zy.live.entity;

public class LearnBean {
    private String CLASS_TYPE;
    private String KM_NAME;
    /**
     * BGN_DATE and END_DATE are plain text, so nothing here checks that BGN_DATE precedes END_DATE
     * or that either parses as a date.
     */
    private String BGN_DATE;
    /**
     * SPEED_VALUE is a String with no range check; a caller showing it as a number must parse it
     * and handle null or non-numeric text.
     */
    private String SPEED_VALUE;
    private String END_DATE;
    private String TC_ID;
    private String KM_ID;
    private String PLAN_NAME;
    private String TC_NAME;
    /**
     * IF_TOP is text, not a boolean, so a test written as "1".equals(getIF_TOP()) is null-safe,
     * while getIF_TOP().equals("1") throws NullPointerException when the field is unset.
     */
    private String IF_TOP;
    /**
     * PAY_DATE is stored exactly as given; no date format is imposed or checked.
     */
    private String PAY_DATE;
    private String CLASS_TYPE_NAME;
    private String WEEK_COUNT;
    private String TC_TYPE;


    public String getCLASS_TYPE() {
        return CLASS_TYPE;
    }

    public void setCLASS_TYPE(String CLASS_TYPE) {
        this.CLASS_TYPE = CLASS_TYPE;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }

    public String getBGN_DATE() {
        return BGN_DATE;
    }

    public void setBGN_DATE(String BGN_DATE) {
        this.BGN_DATE = BGN_DATE;
    }

    public String getSPEED_VALUE() {
        return SPEED_VALUE;
    }

    public void setSPEED_VALUE(String SPEED_VALUE) {
        this.SPEED_VALUE = SPEED_VALUE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getTC_ID() {
        return TC_ID;
    }

    public void setTC_ID(String TC_ID) {
        this.TC_ID = TC_ID;
    }

    public String getKM_ID() {
        return KM_ID;
    }

    public void setKM_ID(String KM_ID) {
        this.KM_ID = KM_ID;
    }

    public String getPLAN_NAME() {
        return PLAN_NAME;
    }

    public void setPLAN_NAME(String PLAN_NAME) {
        this.PLAN_NAME = PLAN_NAME;
    }

    public String getTC_NAME() {
        return TC_NAME;
    }

    public void setTC_NAME(String TC_NAME) {
        this.TC_NAME = TC_NAME;
    }

    public String getIF_TOP() {
        return IF_TOP;
    }

    public void setIF_TOP(String IF_TOP) {
        this.IF_TOP = IF_TOP;
    }

    public String getPAY_DATE() {
        return PAY_DATE;
    }

    public void setPAY_DATE(String PAY_DATE) {
        this.PAY_DATE = PAY_DATE;
    }

    public String getCLASS_TYPE_NAME() {
        return CLASS_TYPE_NAME;
    }

    public void setCLASS_TYPE_NAME(String CLASS_TYPE_NAME) {
        this.CLASS_TYPE_NAME = CLASS_TYPE_NAME;
    }

    public String getWEEK_COUNT() {
        return WEEK_COUNT;
    }

    public void setWEEK_COUNT(String WEEK_COUNT) {
        this.WEEK_COUNT = WEEK_COUNT;
    }

    public String getTC_TYPE() {
        return TC_TYPE;
    }

    public void setTC_TYPE(String TC_TYPE) {
        this.TC_TYPE = TC_TYPE;
    }

}
