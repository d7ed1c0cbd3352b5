/*
 * Holds sixteen String values and defines identity by USER_ID alone. equals and hashCode both read
 * only getUSER_ID(), so two instances with the same USER_ID count as one entry in sets and map
 * keys, whatever their other fields hold. Their hash codes agree, as the equals contract requires.
 */
package com.zy.live.bean;

public class UserInfoBean  {




    private String USER_ROLE_ID;
    private String USER_ROLE_NAME;
    private String NJ_NAME;
    private String XX_NAME;
    private String SEX;
    private String ADDR;
    private String BRITHDATE;
    private String NC;
    private String NJ_ID;
    private String USER_ID;
    private String TAG;
    private String PIC;
    private String TOKEN;
    private String SNAME;
    private String STEL;
    private String STAFF_CODE;


    public String getUSER_ROLE_ID() {
        return USER_ROLE_ID;
    }

    public void setUSER_ROLE_ID(String USER_ROLE_ID) {
        this.USER_ROLE_ID = USER_ROLE_ID;
    }

    public String getUSER_ROLE_NAME() {
        return USER_ROLE_NAME;
    }

    public void setUSER_ROLE_NAME(String USER_ROLE_NAME) {
        this.USER_ROLE_NAME = USER_ROLE_NAME;
    }

    public String getNJ_NAME() {
        return NJ_NAME;
    }

    public void setNJ_NAME(String NJ_NAME) {
        this.NJ_NAME = NJ_NAME;
    }

    public String getXX_NAME() {
        return XX_NAME;
    }

    public void setXX_NAME(String XX_NAME) {
        this.XX_NAME = XX_NAME;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getBRITHDATE() {
        return BRITHDATE;
    }

    public void setBRITHDATE(String BRITHDATE) {
        this.BRITHDATE = BRITHDATE;
    }

    public String getNC() {
        return NC;
    }

    public void setNC(String NC) {
        this.NC = NC;
    }

    public String getNJ_ID() {
        return NJ_ID;
    }

    public void setNJ_ID(String NJ_ID) {
        this.NJ_ID = NJ_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    /**
     * Changing USER_ID changes hashCode, so an instance must not be modified this way while it
     * sits in a HashSet or serves as a HashMap key, or lookups will miss it.
     */
    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getPIC() {
        return PIC;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getSNAME() {
        return SNAME;
    }

    public void setSNAME(String SNAME) {
        this.SNAME = SNAME;
    }

    public String getSTEL() {
        return STEL;
    }

    public void setSTEL(String STEL) {
        this.STEL = STEL;
    }

    public String getSTAFF_CODE() {
        return STAFF_CODE;
    }

    public void setSTAFF_CODE(String STAFF_CODE) {
        this.STAFF_CODE = STAFF_CODE;
    }



    @Override
    public boolean equals(Object o) {
        // The same reference short-circuits to true; a null argument fails the instanceof test and
        // returns false.
        if(this == o) {
            return true;
        } else if(!(o instanceof UserInfoBean)) {
            return false;
        } else {
            UserInfoBean other = (UserInfoBean)o;
            // Example: beans with USER_ID "42" and different TOKEN or NC values are equal. If this
            // bean's USER_ID is null, the call throws NullPointerException; a null USER_ID on the
            // other bean just yields false.
            return this.getUSER_ID().equals(other.getUSER_ID());
        }
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when USER_ID is null, so a bean must have it set before
        // going into a hash-based collection.
        return this.getUSER_ID().hashCode();
    }
}
