/*
 * Holds three flags from a response as raw strings (IS_T, IS_F and IS_K), each "1" or "0" in the
 * sample. Nothing here converts them, so compare them as text.
 */
package com.zy.live.bean;

public class AnswerDetailsTeaRoleBean {


    /**
     * IS_T : 1
     * IS_F : 0
     * IS_K : 0
     */

    private String IS_T;
    private String IS_F;
    private String IS_K;

    public String getIS_T() {
        return IS_T;
    }

    public void setIS_T(String IS_T) {
        this.IS_T = IS_T;
    }

    public String getIS_F() {
        return IS_F;
    }

    public void setIS_F(String IS_F) {
        this.IS_F = IS_F;
    }

    public String getIS_K() {
        return IS_K;
    }

    public void setIS_K(String IS_K) {
        this.IS_K = IS_K;
    }
}
