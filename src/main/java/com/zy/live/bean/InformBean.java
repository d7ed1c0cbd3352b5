/*
 * Carries four reminder message texts, one per plan size, plus two codes naming the plan type and
 * task type a reminder applies to. All six are strings stored as given, including null, with no
 * checking.
 */
package com.zy.live.bean;

public class InformBean {
    private String PRET_MSG_SINGLE;//	单节提醒
    private String PRET_MSG_MIN;//	小任务提醒
    private String PRET_MSG_MIX;//	混合任务提醒
    private String PRET_MSG_BIG;//	大任务提醒
    /**
     * Nothing here checks the code against S, M, X or B or maps it to one of the four message
     * fields above.
     */
    private String PRET;//	作用于哪种计划类型：S-单节，M-小，X-混合，B-大
    private String PRET_PLAN_TYPE;//  作用于哪个类型的任务：1-听课，2-练习，3-背知识点

    public String getPRET_MSG_SINGLE() {
        return PRET_MSG_SINGLE;
    }

    public void setPRET_MSG_SINGLE(String PRET_MSG_SINGLE) {
        this.PRET_MSG_SINGLE = PRET_MSG_SINGLE;
    }

    public String getPRET_MSG_MIN() {
        return PRET_MSG_MIN;
    }

    public void setPRET_MSG_MIN(String PRET_MSG_MIN) {
        this.PRET_MSG_MIN = PRET_MSG_MIN;
    }

    public String getPRET_MSG_MIX() {
        return PRET_MSG_MIX;
    }

    public void setPRET_MSG_MIX(String PRET_MSG_MIX) {
        this.PRET_MSG_MIX = PRET_MSG_MIX;
    }

    public String getPRET_MSG_BIG() {
        return PRET_MSG_BIG;
    }

    public void setPRET_MSG_BIG(String PRET_MSG_BIG) {
        this.PRET_MSG_BIG = PRET_MSG_BIG;
    }

    public String getPRET() {
        return PRET;
    }

    public void setPRET(String PRET) {
        this.PRET = PRET;
    }

    public String getPRET_PLAN_TYPE() {
        return PRET_PLAN_TYPE;
    }

    public void setPRET_PLAN_TYPE(String PRET_PLAN_TYPE) {
        this.PRET_PLAN_TYPE = PRET_PLAN_TYPE;
    }
}
