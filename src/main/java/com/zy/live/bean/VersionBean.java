/*
 * Holds six String values with plain getters and setters and no logic. IF_FORCED and HAS_UPDATE
 * are Strings rather than booleans, so callers must compare them against the text they expect, and
 * an unset one reads null.
 */
package com.zy.live.bean;

public class VersionBean {

    private String IF_FORCED;
    private String VERSION_CODE;
    private String VERSION_NO;
    private String UPDATE_URL;
    private String VERSION_DESC;
    private String HAS_UPDATE;


    public String getIF_FORCED() {
        return IF_FORCED;
    }

    public void setIF_FORCED(String IF_FORCED) {
        this.IF_FORCED = IF_FORCED;
    }


    /**
     * A String, so comparing two version codes as text misorders them: "9" sorts after "10" unless
     * both are parsed to numbers.
     */
    public String getVERSION_CODE() {
        return VERSION_CODE;
    }

    public void setVERSION_CODE(String VERSION_CODE) {
        this.VERSION_CODE = VERSION_CODE;
    }

    public String getVERSION_NO() {
        return VERSION_NO;
    }

    public void setVERSION_NO(String VERSION_NO) {
        this.VERSION_NO = VERSION_NO;
    }

    public String getUPDATE_URL() {
        return UPDATE_URL;
    }

    public void setUPDATE_URL(String UPDATE_URL) {
        this.UPDATE_URL = UPDATE_URL;
    }

    public String getVERSION_DESC() {
        return VERSION_DESC;
    }

    public void setVERSION_DESC(String VERSION_DESC) {
        this.VERSION_DESC = VERSION_DESC;
    }

    public String getHAS_UPDATE() {
        return HAS_UPDATE;
    }

    public void setHAS_UPDATE(String HAS_UPDATE) {
        this.HAS_UPDATE = HAS_UPDATE;
    }
}
