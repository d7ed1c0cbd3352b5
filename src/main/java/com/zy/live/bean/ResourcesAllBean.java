/*
 * Groups a list of PlanBean items under one OBJECT_TYPE and OBJECT_TYPE_NAME pair, with plain
 * accessors.
 */
package com.zy.live.bean;

import java.util.List;

public class ResourcesAllBean {

    /**
     * OBJECT_TYPE_NAME :
     * OBJECT_TYPE :
     * ResourcesList :
     */
    private String OBJECT_TYPE_NAME;
    private String OBJECT_TYPE;
    /**
     * Stored and returned by reference; it stays null until setResourcesList is called.
     */
    private List<PlanBean> ResourcesList;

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

    public List<PlanBean> getResourcesList() {
        return ResourcesList;
    }

    public void setResourcesList(List<PlanBean> resourcesList) {
        ResourcesList = resourcesList;
    }
}
