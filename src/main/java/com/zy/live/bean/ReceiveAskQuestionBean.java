/*
 * Holds a TOTAL string and a LIST of AnsList records, where each AnsList is a flat set of String
 * fields read and written only through plain getters and setters. No logic runs here: whatever
 * builds the object sets TOTAL and LIST, and callers then walk LIST to read each entry. Every
 * scalar value, the total included, is kept as a String, so any numeric use needs parsing by the
 * caller.
 */
package com.zy.live.bean;

import java.util.List;

public class ReceiveAskQuestionBean {

    /**
     * TOTAL is stored apart from LIST, and nothing here ties it to LIST.size().
     */
    private String TOTAL;
    /**
     * Stays null until setLIST is called; getLIST returns this same list object, so changes made
     * through it show up here.
     */
    private List<AnsList> LIST;

    public List<AnsList> getLIST() {
        return LIST;
    }

    public void setLIST(List<AnsList> LIST) {
        this.LIST = LIST;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String TOTAL) {
        this.TOTAL = TOTAL;
    }

    /**
     * AnsList is a non-static inner class, so each instance needs an enclosing
     * ReceiveAskQuestionBean and is created as outer.new AnsList(), not as a bare new AnsList().
     */
    public class AnsList {

        private String P_STATUS;
        private String RECODE_TYPE;
        private String U_NAME;
        private String P_ID;
        private String T_USER_ID;
        private String KM;
        private String T_CREATE_DATE;
        private String P_CONTENT;
        private String SOURCE_TYPE;
        private String VOICE;
        private String PIC;

        public String getP_STATUS() {
            return P_STATUS;
        }

        public void setP_STATUS(String P_STATUS) {
            this.P_STATUS = P_STATUS;
        }

        public String getRECODE_TYPE() {
            return RECODE_TYPE;
        }

        public void setRECODE_TYPE(String RECODE_TYPE) {
            this.RECODE_TYPE = RECODE_TYPE;
        }

        public String getU_NAME() {
            return U_NAME;
        }

        public void setU_NAME(String U_NAME) {
            this.U_NAME = U_NAME;
        }

        public String getP_ID() {
            return P_ID;
        }

        public void setP_ID(String P_ID) {
            this.P_ID = P_ID;
        }

        public String getT_USER_ID() {
            return T_USER_ID;
        }

        public void setT_USER_ID(String T_USER_ID) {
            this.T_USER_ID = T_USER_ID;
        }

        public String getKM() {
            return KM;
        }

        public void setKM(String KM) {
            this.KM = KM;
        }

        public String getT_CREATE_DATE() {
            return T_CREATE_DATE;
        }

        public void setT_CREATE_DATE(String T_CREATE_DATE) {
            this.T_CREATE_DATE = T_CREATE_DATE;
        }

        public String getP_CONTENT() {
            return P_CONTENT;
        }

        public void setP_CONTENT(String P_CONTENT) {
            this.P_CONTENT = P_CONTENT;
        }

        public String getSOURCE_TYPE() {
            return SOURCE_TYPE;
        }

        public void setSOURCE_TYPE(String SOURCE_TYPE) {
            this.SOURCE_TYPE = SOURCE_TYPE;
        }

        public String getVOICE() {
            return VOICE;
        }

        public void setVOICE(String VOICE) {
            this.VOICE = VOICE;
        }

        public String getPIC() {
            return PIC;
        }

        public void setPIC(String PIC) {
            this.PIC = PIC;
        }
    }
}
