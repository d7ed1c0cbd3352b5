/*
 * Holds one business entry as three strings (an ID, a name and a content text), with plain getters
 * and setters and no checks.
 */
package com.zy.live.bean;

public class ContentBean {
    /**
     * BUSINESS_ID : 10
     * BUSINESS_NAME : 老师B
     * BUSINESS_CONT : 教师简介内容
     */

    private String BUSINESS_ID;
    private String BUSINESS_NAME;
    private String BUSINESS_CONT;

    /**
     * Returns the ID as text, "10" in the sample, so compare it with equals rather than ==.
     */
    public String getBUSINESS_ID() {
        return BUSINESS_ID;
    }

    public void setBUSINESS_ID(String BUSINESS_ID) {
        this.BUSINESS_ID = BUSINESS_ID;
    }

    public String getBUSINESS_NAME() {
        return BUSINESS_NAME;
    }

    public void setBUSINESS_NAME(String BUSINESS_NAME) {
        this.BUSINESS_NAME = BUSINESS_NAME;
    }

    public String getBUSINESS_CONT() {
        return BUSINESS_CONT;
    }

    public void setBUSINESS_CONT(String BUSINESS_CONT) {
        this.BUSINESS_CONT = BUSINESS_CONT;
    }
}
