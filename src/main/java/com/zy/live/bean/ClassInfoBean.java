/*
 * Carries one class record from a response: identifiers, names, subject, package, date range,
 * counts and an optional picture, every value as a String. Setters store what they are given
 * without checks, so any rule stated in the field comments is left to the server and to callers.
 */
package com.zy.live.bean;

public class ClassInfoBean {

    /**
     * CLASS_ID : 19
     * CLASS_TYPE : 3
     * TC_NUM : 30
     * KM_NAME : 中考冲刺
     * KM_ID : 02
     * EXP_DATE : 2019-04-20 00:00:00
     * TC_NAME : 初中化学中考冲刺卷
     * INVIT_CODE :
     * CLASS_NAME : 2015级高三（2）班
     * CLASS_TYPE_NAME : 公共班级
     * TC_ID : 72
     * EFF_DATE : 2018-04-20 00:00:00
     * TC_TYPE : 3
     * CLASS_PIC :
     * OBJECT_TYPE :
     * OBJECT_ID :
     * TEA_NUM : 3
     */

    private String CLASS_ID;//班级ID
    /**
     * Setting CLASS_TYPE does not update CLASS_TYPE_NAME. The two stay consistent only if both are
     * set together, for example "3" with its matching name.
     */
    private String CLASS_TYPE;//类型 3公共类型 4自定义类型',
    /**
     * TC_NUM and TEA_NUM arrive as text, such as "30" and "3", so parse them before comparing or
     * adding. An empty or null value makes Integer.parseInt throw NumberFormatException.
     */
    private String TC_NUM;//课程数
    private String KM_NAME;//科目名称
    private String KM_ID;//科目ID
    /**
     * EXP_DATE and EFF_DATE are unparsed text. Comparing them as strings orders them correctly
     * only while both use the same zero-padded year-month-day-time layout shown in the sample.
     */
    private String EXP_DATE;//终止日期
    private String TC_NAME;//套餐名称
    /**
     * setINVIT_CODE does not check the six-character rule. An empty code, as in the sample, is
     * stored as is.
     */
    private String INVIT_CODE;//预留..班级邀请码 必须为 6 位',
    private String CLASS_NAME;//班级名称
    private String CLASS_TYPE_NAME;//班级类型名称（与 CLASS_TYPE同步）
    private String TC_ID;//课程ID
    private String EFF_DATE;//开始日期
    private String TC_TYPE;
    /**
     * May be empty, as in the sample, so code that loads it as an image needs a fallback for that
     * case.
     */
    private String CLASS_PIC;//班级图标
    private String OBJECT_TYPE;//归属学校
    private String OBJECT_ID;//归属教师
    private String TEA_NUM;//班级下老师个数

    public String getCLASS_ID() {
        return CLASS_ID;
    }

    public void setCLASS_ID(String CLASS_ID) {
        this.CLASS_ID = CLASS_ID;
    }

    public String getCLASS_TYPE() {
        return CLASS_TYPE;
    }

    public void setCLASS_TYPE(String CLASS_TYPE) {
        this.CLASS_TYPE = CLASS_TYPE;
    }

    public String getTC_NUM() {
        return TC_NUM;
    }

    public void setTC_NUM(String TC_NUM) {
        this.TC_NUM = TC_NUM;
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

    public String getEXP_DATE() {
        return EXP_DATE;
    }

    public void setEXP_DATE(String EXP_DATE) {
        this.EXP_DATE = EXP_DATE;
    }

    public String getTC_NAME() {
        return TC_NAME;
    }

    public void setTC_NAME(String TC_NAME) {
        this.TC_NAME = TC_NAME;
    }

    public String getINVIT_CODE() {
        return INVIT_CODE;
    }

    public void setINVIT_CODE(String INVIT_CODE) {
        this.INVIT_CODE = INVIT_CODE;
    }

    public String getCLASS_NAME() {
        return CLASS_NAME;
    }

    public void setCLASS_NAME(String CLASS_NAME) {
        this.CLASS_NAME = CLASS_NAME;
    }

    public String getCLASS_TYPE_NAME() {
        return CLASS_TYPE_NAME;
    }

    public void setCLASS_TYPE_NAME(String CLASS_TYPE_NAME) {
        this.CLASS_TYPE_NAME = CLASS_TYPE_NAME;
    }

    public String getTC_ID() {
        return TC_ID;
    }

    public void setTC_ID(String TC_ID) {
        this.TC_ID = TC_ID;
    }

    public String getEFF_DATE() {
        return EFF_DATE;
    }

    public void setEFF_DATE(String EFF_DATE) {
        this.EFF_DATE = EFF_DATE;
    }

    public String getTC_TYPE() {
        return TC_TYPE;
    }

    public void setTC_TYPE(String TC_TYPE) {
        this.TC_TYPE = TC_TYPE;
    }

    public String getCLASS_PIC() {
        return CLASS_PIC;
    }

    public void setCLASS_PIC(String CLASS_PIC) {
        this.CLASS_PIC = CLASS_PIC;
    }

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(String OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }

    public String getTEA_NUM() {
        return TEA_NUM;
    }

    public void setTEA_NUM(String TEA_NUM) {
        this.TEA_NUM = TEA_NUM;
    }
}
