/*
 * Holds one package entry as seven string fields with getters and setters, plus a choice flag that
 * starts false. There is only the default constructor, so each string stays null until its setter
 * runs.
 */
package com.zy.live.bean;

public class GetPlanBean {

    private String TC_ID;
    private String TC_TYPE;
    private String TC_NAME;
    private String KM_NAME;
    /**
     * Price is stored as text, so arithmetic or sorting must parse it first; as strings, "10"
     * sorts before "9".
     */
    private String TC_PRICE;
    /**
     * Also text: compared as strings, "100" is less than "99".
     */
    private String ENROL_NUM;
    private String SERVICE_CONT;
    /**
     * False on each new instance; only setCho changes it.
     */
    private boolean isCho = false;

    public boolean isCho() {
        return isCho;
    }

    public void setCho(boolean cho) {
        isCho = cho;
    }

    public String getTC_TYPE() {
        return TC_TYPE;
    }

    public void setTC_TYPE(String TC_TYPE) {
        this.TC_TYPE = TC_TYPE;
    }

    public String getTC_ID() {
        return TC_ID;
    }

    public void setTC_ID(String TC_ID) {
        this.TC_ID = TC_ID;
    }

    public String getTC_NAME() {
        return TC_NAME;
    }

    public void setTC_NAME(String TC_NAME) {
        this.TC_NAME = TC_NAME;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }

    public String getTC_PRICE() {
        return TC_PRICE;
    }

    public void setTC_PRICE(String TC_PRICE) {
        this.TC_PRICE = TC_PRICE;
    }

    public String getENROL_NUM() {
        return ENROL_NUM;
    }

    public void setENROL_NUM(String ENROL_NUM) {
        this.ENROL_NUM = ENROL_NUM;
    }

    public String getSERVICE_CONT() {
        return SERVICE_CONT;
    }

    public void setSERVICE_CONT(String SERVICE_CONT) {
        this.SERVICE_CONT = SERVICE_CONT;
    }
}
