/*
 * Plain holder for one TC record, with each value as a String: name, id, price, service content,
 * KM id and name, class type code and name, pay count and TC_TYPE. It has no Parcelable support
 * and no logic, and each getter returns exactly what its setter stored, or null until set.
 */
package com.zy.live.bean;

public class PersonalTailorBean {

    private String TC_NAME;
    private String KM_NAME;
    private String TC_ID;
    /**
     * Price is text, so sorting or summing TC_PRICE needs a parse first; a String compare puts
     * "100" before "20".
     */
    private String TC_PRICE;
    private String SERVICE_CONT;
    private String KM_ID;
    private String CLASS_TYPE;
    /**
     * Also a String: counts such as "9" and "10" order wrongly as text, so parse them before
     * comparing.
     */
    private String PAY_COUNT;
    private String TC_TYPE;
    private String CLASS_TYPE_NAME;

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

    public String getKM_ID() {
        return KM_ID;
    }

    public void setKM_ID(String KM_ID) {
        this.KM_ID = KM_ID;
    }

    public String getTC_NAME() {
        return TC_NAME;
    }

    public void setTC_NAME(String TC_NAME) {
        this.TC_NAME = TC_NAME;
    }

    public String getPAY_COUNT() {
        return PAY_COUNT;
    }

    public void setPAY_COUNT(String PAY_COUNT) {
        this.PAY_COUNT = PAY_COUNT;
    }

    public String getCLASS_TYPE_NAME() {
        return CLASS_TYPE_NAME;
    }

    public void setCLASS_TYPE_NAME(String CLASS_TYPE_NAME) {
        this.CLASS_TYPE_NAME = CLASS_TYPE_NAME;
    }

    public String getTC_PRICE() {
        return TC_PRICE;
    }

    public void setTC_PRICE(String TC_PRICE) {
        this.TC_PRICE = TC_PRICE;
    }

    public String getTC_ID() {
        return TC_ID;
    }

    public void setTC_ID(String TC_ID) {
        this.TC_ID = TC_ID;
    }

    public String getSERVICE_CONT() {
        return SERVICE_CONT;
    }

    public void setSERVICE_CONT(String SERVICE_CONT) {
        this.SERVICE_CONT = SERVICE_CONT;
    }

    public String getTC_TYPE() {
        return TC_TYPE;
    }

    public void setTC_TYPE(String TC_TYPE) {
        this.TC_TYPE = TC_TYPE;
    }
}
