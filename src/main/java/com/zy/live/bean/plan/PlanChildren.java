/*
 * Describes one entry of a Plan's LIST as eleven independent strings, each with a get/set pair
 * that stores and returns the value unchanged. Nothing here ties fields together or checks them,
 * so any field may be null or empty.
 */
package com.zy.live.bean.plan;

public class PlanChildren {
    private String STUDY_STATUS;
    private String RESOURCE_ID;
    /**
     * SORT_ID is a String, so ordering entries by it compares text: "10" sorts before "9" unless
     * callers parse it to a number first.
     */
    private String SORT_ID;
    private String IS_ST;
    private String OBJECT_NAME;
    private String OBJECT_PATH;
    private String OBJECT_ID;
    /**
     * OBJECT_TYPE and OBJECT_TYPE_NAME are set separately; no code here keeps the name in step
     * with the type.
     */
    private String OBJECT_TYPE;
    private String OBJECT_TYPE_NAME;
    /**
     * PLAN_ID is stored per entry and is not checked against the PLAN_ID of the Plan whose LIST
     * holds it.
     */
    private String PLAN_ID;
    private String TIMER_DATE;

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public String getSORT_ID() {
        return SORT_ID;
    }

    public void setSORT_ID(String SORT_ID) {
        this.SORT_ID = SORT_ID;
    }

    public String getTIMER_DATE() {
        return TIMER_DATE;
    }

    public void setTIMER_DATE(String TIMER_DATE) {
        this.TIMER_DATE = TIMER_DATE;
    }

    public String getPLAN_ID() {
        return PLAN_ID;
    }

    public void setPLAN_ID(String PLAN_ID) {
        this.PLAN_ID = PLAN_ID;
    }

    public String getOBJECT_TYPE_NAME() {
        return OBJECT_TYPE_NAME;
    }

    public void setOBJECT_TYPE_NAME(String OBJECT_TYPE_NAME) {
        this.OBJECT_TYPE_NAME = OBJECT_TYPE_NAME;
    }

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public String getOBJECT_PATH() {
        return OBJECT_PATH;
    }

    public void setOBJECT_PATH(String OBJECT_PATH) {
        this.OBJECT_PATH = OBJECT_PATH;
    }

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(String OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }

    public String getSTUDY_STATUS() {
        return STUDY_STATUS;
    }

    public void setSTUDY_STATUS(String STUDY_STATUS) {
        this.STUDY_STATUS = STUDY_STATUS;
    }

    public String getRESOURCE_ID() {
        return RESOURCE_ID;
    }

    public void setRESOURCE_ID(String RESOURCE_ID) {
        this.RESOURCE_ID = RESOURCE_ID;
    }

    public String getIS_ST() {
        return IS_ST;
    }

    public void setIS_ST(String IS_ST) {
        this.IS_ST = IS_ST;
    }
}
