/*
 * Holds thirteen String values behind plain getters and setters, with no logic, validation or
 * defaults, so every field stays null until its setter runs. Values named like ids, sort keys,
 * times or status are still plain Strings. A caller that orders or compares them numerically has
 * to parse them itself.
 */
package com.zy.live.bean;

public class StudyPlanBean {



    private String OBJECT_PATH;
    private String RESOURCE_ID;
    private String PLAN_ID;
    private String TC_ID;
    private String STUDY_STATUS;
    private String OBJECT_NAME;
    /**
     * Kept as a String, so sorting by it compares text: "10" sorts before "9" unless the caller
     * parses it to a number first.
     */
    private String OBJECT_SORT;
    private String OBJECT_ID;
    private String OBJECT_TYPE;
    private String OBJECT_ZT;
    private String OBJECT_TYPE_NAME;
    private String T_ID;
    /**
     * Stored exactly as received; no format is checked or converted here.
     */
    private String OBJECT_TIME;

    public String getOBJECT_PATH() {
        return OBJECT_PATH;
    }

    public void setOBJECT_PATH(String OBJECT_PATH) {
        this.OBJECT_PATH = OBJECT_PATH;
    }

    public String getRESOURCE_ID() {
        return RESOURCE_ID;
    }

    public void setRESOURCE_ID(String RESOURCE_ID) {
        this.RESOURCE_ID = RESOURCE_ID;
    }

    public String getPLAN_ID() {
        return PLAN_ID;
    }

    public void setPLAN_ID(String PLAN_ID) {
        this.PLAN_ID = PLAN_ID;
    }

    public String getTC_ID() {
        return TC_ID;
    }

    public void setTC_ID(String TC_ID) {
        this.TC_ID = TC_ID;
    }

    public String getSTUDY_STATUS() {
        return STUDY_STATUS;
    }

    public void setSTUDY_STATUS(String STUDY_STATUS) {
        this.STUDY_STATUS = STUDY_STATUS;
    }

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public String getOBJECT_SORT() {
        return OBJECT_SORT;
    }

    public void setOBJECT_SORT(String OBJECT_SORT) {
        this.OBJECT_SORT = OBJECT_SORT;
    }

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(String OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public String getOBJECT_ZT() {
        return OBJECT_ZT;
    }

    public void setOBJECT_ZT(String OBJECT_ZT) {
        this.OBJECT_ZT = OBJECT_ZT;
    }

    public String getOBJECT_TYPE_NAME() {
        return OBJECT_TYPE_NAME;
    }

    public void setOBJECT_TYPE_NAME(String OBJECT_TYPE_NAME) {
        this.OBJECT_TYPE_NAME = OBJECT_TYPE_NAME;
    }

    public String getT_ID() {
        return T_ID;
    }

    /**
     * The parameter is spelled t_ID, so the plain assignment reaches the field without this.
     * Renaming the parameter to T_ID would make it assign to itself and leave the field unchanged.
     */
    public void setT_ID(String t_ID) {
        T_ID = t_ID;
    }

    public String getOBJECT_TIME() {
        return OBJECT_TIME;
    }

    public void setOBJECT_TIME(String OBJECT_TIME) {
        this.OBJECT_TIME = OBJECT_TIME;
    }
}
