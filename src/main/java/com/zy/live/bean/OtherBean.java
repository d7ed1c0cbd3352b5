/*
 * Pairs an OBJECT_NAME and an OBJECT_TYPE with two flags, isChoed and isShow, that callers toggle
 * through setters.
 */
package com.zy.live.bean;

public class OtherBean {

    private String OBJECT_NAME;
    private String OBJECT_TYPE;

    /**
     * A new object starts with isChoed false and isShow true, so it needs no setup to be in that
     * state.
     */
    private boolean isChoed = false;
    private boolean isShow = true;

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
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
}
