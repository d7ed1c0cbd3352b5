/*
 * Holds per-item values as Strings (OBJECT_ID, OBJECT_TYPE, OBJECT_NAME, KM_NAME and SINGLE_PRICE)
 * plus two extra input fields, CHO_LABEL and EDIT_STRING. It has no logic: callers fill it through
 * setters and read it back.
 */
package com.zy.live.bean;

public class OrderWriteCommentBean {

    private String OBJECT_ID;
    private String SINGLE_PRICE;
    private String KM_NAME;
    private String OBJECT_NAME;
    /**
     * Starts as "1" rather than null, so a new object already carries that value until
     * setCHO_LABEL replaces it.
     */
    private String CHO_LABEL = "1";
    private String EDIT_STRING;
    private String OBJECT_TYPE;

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public String getEDIT_STRING() {
        return EDIT_STRING;
    }

    public void setEDIT_STRING(String EDIT_STRING) {
        this.EDIT_STRING = EDIT_STRING;
    }

    public String getCHO_LABEL() {
        return CHO_LABEL;
    }

    public void setCHO_LABEL(String CHO_LABEL) {
        this.CHO_LABEL = CHO_LABEL;
    }

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public String getSINGLE_PRICE() {
        return SINGLE_PRICE;
    }

    public void setSINGLE_PRICE(String SINGLE_PRICE) {
        this.SINGLE_PRICE = SINGLE_PRICE;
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
}
