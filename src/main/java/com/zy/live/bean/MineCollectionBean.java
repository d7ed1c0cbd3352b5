/*
 * One collected item: object id and name, a package type, subject name, FW and a collection type
 * code, all strings with getters and setters.
 */
package com.zy.live.bean;

public class MineCollectionBean {

    private String OBJECT_ID;// 收藏对象ID
    private String OBJECT_NAME;// 收藏对象名称
    private String TC_TYPE;// 收藏对象类型
    private String FW;// 范问
    private String KM_NAME;// 科目
    /**
     * Codes 42, 41, 39 and 51 tell the kinds of collected object apart. TC_TYPE above is a
     * separate field and is not derived from this one.
     */
    private String COLL_TYPE;//  收藏对象类型 42-文件、41-套餐、39-老师、51-考试

    public String getTC_TYPE() {
        return TC_TYPE;
    }

    public void setTC_TYPE(String TC_TYPE) {
        this.TC_TYPE = TC_TYPE;
    }

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(String OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }

    public String getFW() {
        return FW;
    }

    public void setFW(String FW) {
        this.FW = FW;
    }

    public String getCOLL_TYPE() {
        return COLL_TYPE;
    }

    public void setCOLL_TYPE(String COLL_TYPE) {
        this.COLL_TYPE = COLL_TYPE;
    }
}
