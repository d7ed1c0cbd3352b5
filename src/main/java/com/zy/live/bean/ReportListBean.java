/*
 * Holds one report entry as ten String fields with plain getters and setters; nothing here
 * converts, checks or links the values.
 */
package com.zy.live.bean;

public class ReportListBean {

    private String REPORT_ID;
    /**
     * EVALUATION_DATE and REPORT_DATE are separate strings; nothing here parses them, orders them
     * or relates one to the other.
     */
    private String EVALUATION_DATE;
    private String EVALUATION_TYPE;
    private String REPORT_DATE;
    /**
     * Status and type are free text, and no set of allowed values is checked here.
     */
    private String EVALUATION_STATUS;
    private String KM_ID;
    private String KM_NAME;
    private String NJ_NAME;
    /**
     * SCORE is a String, so a caller that sorts or averages scores must parse it and handle a null
     * or non-numeric value there.
     */
    private String SCORE;
    private String IF_READ;

    public String getREPORT_ID() {
        return REPORT_ID;
    }

    public void setREPORT_ID(String REPORT_ID) {
        this.REPORT_ID = REPORT_ID;
    }
    public String getNJ_NAME() {
        return NJ_NAME;
    }

    public void setNJ_NAME(String NJ_NAME) {
        this.NJ_NAME = NJ_NAME;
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

    public String getSCORE() {
        return SCORE;
    }

    public void setSCORE(String SCORE) {
        this.SCORE = SCORE;
    }

    public String getIF_READ() {
        return IF_READ;
    }

    public void setIF_READ(String IF_READ) {
        this.IF_READ = IF_READ;
    }

    public String getEVALUATION_DATE() {
        return EVALUATION_DATE;
    }

    public void setEVALUATION_DATE(String EVALUATION_DATE) {
        this.EVALUATION_DATE = EVALUATION_DATE;
    }

    public String getEVALUATION_STATUS() {
        return EVALUATION_STATUS;
    }

    public void setEVALUATION_STATUS(String EVALUATION_STATUS) {
        this.EVALUATION_STATUS = EVALUATION_STATUS;
    }

    public String getREPORT_DATE() {
        return REPORT_DATE;
    }

    public void setREPORT_DATE(String REPORT_DATE) {
        this.REPORT_DATE = REPORT_DATE;
    }

    public String getEVALUATION_TYPE() {
        return EVALUATION_TYPE;
    }

    public void setEVALUATION_TYPE(String EVALUATION_TYPE) {
        this.EVALUATION_TYPE = EVALUATION_TYPE;
    }
}
