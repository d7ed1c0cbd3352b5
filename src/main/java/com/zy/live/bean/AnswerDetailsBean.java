/*
 * Data model for a question-and-answer detail response: a header with a name string and an integer
 * flag, followed by a list of AnsList entries. Values are stored as plain strings and ints, with
 * no parsing or validation. Field names are kept identical to the keys of the sample record,
 * because name-based JSON binding leaves a renamed field at its default. AnsList also carries
 * state the sample record lacks: a loading flag, a local voice path and system-message fields.
 */
package com.zy.live.bean;

import java.util.List;

public class AnswerDetailsBean {

    /**
     * NAME : 2017-11-14 15:44:23
     * IS_T : 1
     * LIST : [{"PIC":"","T_USER_ID":"1318","NJ":"高二","RECODE_TYPE":"1","IS_VOICE":0,"U_PIC":"20171114154312610452.jpg","VOICE":"","TAG":0,"VOICE_SECOND":"","U_NAME":"老师A","IS_PIC":0,"EVALUATE":"","KM_ID":"1","P_CONTENT":"","TS_COMPLAINT":"","T_CREATE_DATE":"2017-11-14 03:44:23","P_ID":""}]
     */

    private String NAME;
    /**
     * Held as an int here, while AnswerDetailsTeaRoleBean holds a field of the same name as a
     * String. A missing key leaves it 0.
     */
    private int IS_T;
    /**
     * Null when the key is absent or never set, so check before iterating. getLIST returns this
     * same reference, so changes through it change this object's list.
     */
    private List<AnsList> LIST;


    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public int getIS_T() {
        return IS_T;
    }

    public void setIS_T(int IS_T) {
        this.IS_T = IS_T;
    }

    public List<AnsList> getLIST() {
        return LIST;
    }

    public void setLIST(List<AnsList> LIST) {
        this.LIST = LIST;
    }

    /**
     * Static, so an entry can be created on its own without an enclosing AnswerDetailsBean
     * instance.
     */
    public static class AnsList {
        /**
         * PIC :
         * T_USER_ID : 1318
         * NJ : 高二
         * RECODE_TYPE : 1
         * IS_VOICE : 0
         * U_PIC : 20171114154312610452.jpg
         * VOICE :
         * TAG : 0
         * VOICE_SECOND :
         * U_NAME : 老师A
         * IS_PIC : 0
         * EVALUATE :
         * KM_ID : 1
         * P_CONTENT :
         * TS_COMPLAINT :
         * T_CREATE_DATE : 2017-11-14 03:44:23
         * P_ID :
         * P_STATUS:1 完成 2 未完成
         */

        private String PIC;
        private String T_USER_ID;
        private String NJ;
        private String RECODE_TYPE;
        /**
         * IS_VOICE, IS_PIC and TAG are ints while most other values are strings. All are 0 in the
         * sample, and an absent key also leaves 0, so the two cases look the same.
         */
        private int IS_VOICE;
        private String U_PIC;
        private String VOICE;
        private int TAG;
        private String VOICE_SECOND;
        private String U_NAME;
        private int IS_PIC;
        private String EVALUATE;
        private String KM_ID;
        private String P_CONTENT;
        private String TS_COMPLAINT;
        /**
         * Kept as the raw text from the response; nothing here parses it into a date.
         */
        private String T_CREATE_DATE;
        private String P_ID;
        /**
         * A status code kept as a String, with the class comment listing 1 and 2, so compare it
         * with "1".equals(...) rather than numerically or with ==.
         */
        private String P_STATUS;
        private String KM;
        /**
         * These three are not sample keys. The primitives default to false and 0, so an entry
         * built without them reads as a non-system entry with T_TYPE 0 and a null SYSTEM_MSG.
         */
        private boolean IS_SYSTEM_MSG;//是否是系统消息
        private int T_TYPE;//标记提问或者回答
        private String SYSTEM_MSG;//系统消息

        public String getSYSTEM_MSG() {
            return SYSTEM_MSG;
        }

        public void setSYSTEM_MSG(String SYSTEM_MSG) {
            this.SYSTEM_MSG = SYSTEM_MSG;
        }

        public int getT_TYPE() {
            return T_TYPE;
        }

        public void setT_TYPE(int t_TYPE) {
            T_TYPE = t_TYPE;
        }

        public boolean isIS_SYSTEM_MSG() {
            return IS_SYSTEM_MSG;
        }

        public void setIS_SYSTEM_MSG(boolean IS_SYSTEM_MSG) {
            this.IS_SYSTEM_MSG = IS_SYSTEM_MSG;
        }

        public String getP_STATUS() {
            return P_STATUS;
        }

        public void setP_STATUS(String p_STATUS) {
            P_STATUS = p_STATUS;
        }

        /**
         * Not a sample key. It starts false and changes only through setShowLoading, since it is
         * private and no other member writes it.
         */
        private boolean isShowLoading;

        public String getTS_COMPLAINT() {
            return TS_COMPLAINT;
        }

        public void setTS_COMPLAINT(String TS_COMPLAINT) {
            this.TS_COMPLAINT = TS_COMPLAINT;
        }

        public String getEVALUATE() {
            return EVALUATE;
        }

        public void setEVALUATE(String EVALUATE) {
            this.EVALUATE = EVALUATE;
        }

        /**
         * VOICE_SECOND is a String and empty in the sample, so any numeric parse of it must handle
         * the empty string first.
         */
        public String getVOICE_SECOND() {
            return VOICE_SECOND;
        }

        public void setVOICE_SECOND(String VOICE_SECOND) {
            this.VOICE_SECOND = VOICE_SECOND;
        }

        public boolean isShowLoading() {
            return isShowLoading;
        }

        public void setShowLoading(boolean showLoading) {
            isShowLoading = showLoading;
        }

        public String getKM_ID() {
            return KM_ID;
        }

        public void setKM_ID(String KM_ID) {
            this.KM_ID = KM_ID;
        }

        /**
         * 语音地址
         */
        private String voicePath;

        /**
         * voicePath is separate from VOICE, and setting one does not change the other. It is null
         * until setVoicePath is called.
         */
        public String getVoicePath() {
            return voicePath;
        }

        public void setVoicePath(String voicePath) {
            this.voicePath = voicePath;
        }


        public int getIS_VOICE() {
            return IS_VOICE;
        }

        public void setIS_VOICE(int IS_VOICE) {
            this.IS_VOICE = IS_VOICE;
        }

        public int getIS_PIC() {
            return IS_PIC;
        }

        public void setIS_PIC(int IS_PIC) {
            this.IS_PIC = IS_PIC;
        }

        public int getTAG() {
            return TAG;
        }

        public void setTAG(int TAG) {
            this.TAG = TAG;
        }

        public String getT_USER_ID() {
            return T_USER_ID;
        }

        public void setT_USER_ID(String T_USER_ID) {
            this.T_USER_ID = T_USER_ID;
        }

        public String getNJ() {
            return NJ;
        }

        public void setNJ(String NJ) {
            this.NJ = NJ;
        }

        public String getU_PIC() {
            return U_PIC;
        }

        public void setU_PIC(String U_PIC) {
            this.U_PIC = U_PIC;
        }

        public String getP_ID() {
            return P_ID;
        }

        public void setP_ID(String P_ID) {
            this.P_ID = P_ID;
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

        public String getRECODE_TYPE() {
            return RECODE_TYPE;
        }

        public void setRECODE_TYPE(String RECODE_TYPE) {
            this.RECODE_TYPE = RECODE_TYPE;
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

        public String getU_NAME() {
            return U_NAME;
        }

        public void setU_NAME(String U_NAME) {
            this.U_NAME = U_NAME;
        }
    }
}
