/*
 * Holds four String values, DIC_ID, DIC_NAME, DIC_VALUE and DIC_TYPE, each with a plain getter and
 * setter and no logic, so a field reads null until it is set.
 */
package com.zy.live.bean;

public class TcConfigBean {

    private String DIC_ID;

    private String DIC_NAME;

    private String DIC_VALUE;
    private String DIC_TYPE;

    public String getDIC_ID() {
        return DIC_ID;
    }

    public void setDIC_ID(String DIC_ID) {
        this.DIC_ID = DIC_ID;
    }

    public String getDIC_NAME() {
        return DIC_NAME;
    }

    public void setDIC_NAME(String DIC_NAME) {
        this.DIC_NAME = DIC_NAME;
    }

    public String getDIC_VALUE() {
        return DIC_VALUE;
    }

    public void setDIC_VALUE(String DIC_VALUE) {
        this.DIC_VALUE = DIC_VALUE;
    }

    public String getDIC_TYPE() {
        return DIC_TYPE;
    }

    public void setDIC_TYPE(String DIC_TYPE) {
        this.DIC_TYPE = DIC_TYPE;
    }
}
