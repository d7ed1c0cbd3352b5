/*
 * Describes one class entry: class id, name and type, its subject, the package or other object it
 * came from, whether it has ended, and start and end dates. All twelve fields are strings with
 * getters and setters. None is derived from another, so pairs such as KM_ID and KM_NAME, or
 * CLASS_TYPE and CLASS_TYPE_NAME, match only if whoever sets them keeps them matched.
 */
package com.zy.live.bean;

public class MineCourseBean {
    private String CLASS_ID;//	班级ID
    private String CLASS_NAME;//	班级名称
    private String KM_NAME;// 科目名称
    /**
     * 01 means not ended and 02 ended. A test written as "02".equals(getIS_OVER()) cannot throw
     * when the value was never set.
     */
    private String IS_OVER;// 是否结课，01-未结课，02-已结课
    private String OBJECT_NAME;//	套餐名称
    private String CLASS_TYPE_NAME;//	班级类型名称
    /**
     * Listed codes are 00, 01 and 03, with no 02; nothing here checks incoming values against
     * them.
     */
    private String OBJECT_TYPE;//	00-套餐，01-试听班，03-助学卡
    /**
     * Start and end dates are kept as text. The notes tie them to big classes (CLASS_TYPE 00), and
     * nothing here parses them or checks their order.
     */
    private String EFF_DATE;//	大班开课时间

    private String EXP_DATE;//	大班结课时间
    private String KM_ID;//	科目id
    private String OBJECT_ID;//	套餐id
    /**
     * 00 is a big class and 01 a small one; CLASS_TYPE_NAME holds the display name separately.
     */
    private String CLASS_TYPE;//	班级类型 00-大班，01-小班

    public String getCLASS_TYPE() {
        return CLASS_TYPE;
    }

    public void setCLASS_TYPE(String CLASS_TYPE) {
        this.CLASS_TYPE = CLASS_TYPE;
    }

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public String getIS_OVER() {
        return IS_OVER;
    }

    public void setIS_OVER(String IS_OVER) {
        this.IS_OVER = IS_OVER;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }

    public String getCLASS_NAME() {
        return CLASS_NAME;
    }

    public void setCLASS_NAME(String CLASS_NAME) {
        this.CLASS_NAME = CLASS_NAME;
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

    public String getEFF_DATE() {
        return EFF_DATE;
    }

    public void setEFF_DATE(String EFF_DATE) {
        this.EFF_DATE = EFF_DATE;
    }

    public String getEXP_DATE() {
        return EXP_DATE;
    }

    public void setEXP_DATE(String EXP_DATE) {
        this.EXP_DATE = EXP_DATE;
    }

    public String getKM_ID() {
        return KM_ID;
    }

    public void setKM_ID(String KM_ID) {
        this.KM_ID = KM_ID;
    }

    public String getCLASS_TYPE_NAME() {
        return CLASS_TYPE_NAME;
    }

    public void setCLASS_TYPE_NAME(String CLASS_TYPE_NAME) {
        this.CLASS_TYPE_NAME = CLASS_TYPE_NAME;
    }

    public String getCLASS_ID() {
        return CLASS_ID;
    }

    public void setCLASS_ID(String CLASS_ID) {
        this.CLASS_ID = CLASS_ID;
    }
}
