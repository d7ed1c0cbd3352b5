/*
 * Holds twelve String values for one entry, each behind a plain getter and setter with no
 * validation, defaults or logic. It defines no equals or hashCode, so two entries with the same
 * ERROR_ID are still distinct objects in sets and comparisons.
 */
package com.zy.live.bean;

public class WrongTopicListBean {

    /**
     * No equality is defined on it, so removing duplicate entries by ERROR_ID needs an explicit
     * key, such as a map from ERROR_ID to entry.
     */
    private String ERROR_ID;
    private String ITEM_NAME;
    private String STU_ANSWER;
    private String KM_NAME;
    private String ITEM_SOURCE;
    private String ITEM_TYPE;
    private String ITEM_ID;
    private String ERROR_SOURCE;
    private String RELA_ID;
    private String KM_ID;
    private String GRADE_ID;
    /**
     * Stored as the raw String; ordering entries by it compares text, which only matches time
     * order if every value uses the same fixed-width format.
     */
    private String CREATE_DATE;

    public String getERROR_ID() {
        return ERROR_ID;
    }

    public void setERROR_ID(String ERROR_ID) {
        this.ERROR_ID = ERROR_ID;
    }

    public String getITEM_NAME() {
        return ITEM_NAME;
    }

    public void setITEM_NAME(String ITEM_NAME) {
        this.ITEM_NAME = ITEM_NAME;
    }

    public String getSTU_ANSWER() {
        return STU_ANSWER;
    }

    public void setSTU_ANSWER(String STU_ANSWER) {
        this.STU_ANSWER = STU_ANSWER;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }

    public String getITEM_SOURCE() {
        return ITEM_SOURCE;
    }

    public void setITEM_SOURCE(String ITEM_SOURCE) {
        this.ITEM_SOURCE = ITEM_SOURCE;
    }

    public String getITEM_TYPE() {
        return ITEM_TYPE;
    }

    public void setITEM_TYPE(String ITEM_TYPE) {
        this.ITEM_TYPE = ITEM_TYPE;
    }

    public String getITEM_ID() {
        return ITEM_ID;
    }

    public void setITEM_ID(String ITEM_ID) {
        this.ITEM_ID = ITEM_ID;
    }

    public String getERROR_SOURCE() {
        return ERROR_SOURCE;
    }

    public void setERROR_SOURCE(String ERROR_SOURCE) {
        this.ERROR_SOURCE = ERROR_SOURCE;
    }

    public String getRELA_ID() {
        return RELA_ID;
    }

    public void setRELA_ID(String RELA_ID) {
        this.RELA_ID = RELA_ID;
    }

    public String getKM_ID() {
        return KM_ID;
    }

    public void setKM_ID(String KM_ID) {
        this.KM_ID = KM_ID;
    }

    public String getGRADE_ID() {
        return GRADE_ID;
    }

    public void setGRADE_ID(String GRADE_ID) {
        this.GRADE_ID = GRADE_ID;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }
}
