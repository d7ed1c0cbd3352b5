/*
 * Top-level course entry with a name, an object type and a list of StudyPlanBean items, plus two
 * view flags that start false. It is a separate type from the inner class of the same name in
 * MineCurricuiumBean.
 */
package com.zy.live.bean;

import java.util.List;

public class MineCurricuiumDetailsBean {
    private String OBJECT_NAME;// 对象名称
    /**
     * Listed values are real and test; nothing here checks them.
     */
    private String OBJECT_TYPE;//	对象类型 real-直播，test–测试
    private List<StudyPlanBean> beans;
    private boolean isChoed = false;
    private boolean isShow = false;

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public boolean isChoed() {
        return isChoed;
    }

    public void setChoed(boolean choed) {
        isChoed = choed;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public List<StudyPlanBean> getBeans() {
        return beans;
    }

    public void setBeans(List<StudyPlanBean> beans) {
        this.beans = beans;
    }

}
