/*
 * Describes one plan as seven string fields plus a list of PlanChildren entries, each reached
 * through a get/set pair. Setters store what they receive with no validation, so every field, the
 * list included, reads as null until set. WEEK_COUNT and PLAN_DATE_NUM are Strings, so any
 * arithmetic on them needs parsing by the caller.
 */
package com.zy.live.bean.plan;

import java.util.List;

public class Plan {
    private String PLAN_NAME;

    private String OPEN_TYPE;

    private String PLAN_ID;

    private String PLAN_DATE_NUM;

    private String WEEK_COUNT;

    private String TC_ID;

    private String INSTRUCTION;

    /**
     * setLIST keeps the caller's list reference rather than a copy, and getLIST hands back that
     * same object, so edits through either side show in both.
     */
    private List<PlanChildren> LIST;

    public String getPLAN_NAME() {
        return PLAN_NAME;
    }

    public void setPLAN_NAME(String PLAN_NAME) {
        this.PLAN_NAME = PLAN_NAME;
    }

    public String getOPEN_TYPE() {
        return OPEN_TYPE;
    }

    public void setOPEN_TYPE(String OPEN_TYPE) {
        this.OPEN_TYPE = OPEN_TYPE;
    }

    public String getPLAN_ID() {
        return PLAN_ID;
    }

    public void setPLAN_ID(String PLAN_ID) {
        this.PLAN_ID = PLAN_ID;
    }

    public String getPLAN_DATE_NUM() {
        return PLAN_DATE_NUM;
    }

    public void setPLAN_DATE_NUM(String PLAN_DATE_NUM) {
        this.PLAN_DATE_NUM = PLAN_DATE_NUM;
    }

    public String getWEEK_COUNT() {
        return WEEK_COUNT;
    }

    public void setWEEK_COUNT(String WEEK_COUNT) {
        this.WEEK_COUNT = WEEK_COUNT;
    }

    public String getTC_ID() {
        return TC_ID;
    }

    public void setTC_ID(String TC_ID) {
        this.TC_ID = TC_ID;
    }

    public String getINSTRUCTION() {
        return INSTRUCTION;
    }

    public void setINSTRUCTION(String INSTRUCTION) {
        this.INSTRUCTION = INSTRUCTION;
    }

    public List<PlanChildren> getLIST() {
        return LIST;
    }

    public void setLIST(List<PlanChildren> LIST) {
        this.LIST = LIST;
    }
}
