/*
 * Holds a list of question-and-answer entries and a total count. The outer class keeps the list
 * and a TOTAL string. Each AnsList entry carries user, grade, subject, status, source, content,
 * time and media links, plus two int flags. Both levels only store values through getters and
 * setters, with no checking or conversion.
 */
package com.zy.live.bean;

import java.util.List;

public class MineAnswerBean {
    private List<AnsList> LIST;
    /**
     * TOTAL is a String here, so comparing it with LIST.size() needs parsing, and nothing here
     * keeps the two in step.
     */
    private String TOTAL;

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
     * Non-static inner class; creating one with new needs an outer MineAnswerBean, as in outer.new
     * AnsList().
     */
    public class AnsList{
        private String U_NAME;//	用户名
        /**
         * Both int flags read 0 when unset, so a missing value looks the same as 0, and which
         * number means yes is not fixed here.
         */
        private int IF_U;// 是否已关注
        private int IS_MINE;// 是否我的问答
        private String P_STATUS;//	问题状态
        private String NJ_NAME;//	年级
        private String SOURCE_TYPE;//	问答来源
        /**
         * Voice and picture links are stored as given and stay null until set.
         */
        private String VOICE;// 语音链接
        private String P_ID;//	问答ID
        private String KM;//	科目名称
        private String T_CREATE_DATE;//	时间
        private String P_CONTENT;//	问题内容
        /**
         * Not checked against VOICE; either can be set without the other.
         */
        private String RECODE_TYPE;//	录音类型
        private String PIC;// 图片链接

        public int getIF_U() {
            return IF_U;
        }

        public void setIF_U(int IF_U) {
            this.IF_U = IF_U;
        }

        public int getIS_MINE() {
            return IS_MINE;
        }

        public void setIS_MINE(int IS_MINE) {
            this.IS_MINE = IS_MINE;
        }

        public String getP_STATUS() {
            return P_STATUS;
        }

        /**
         * The parameter differs from the field only in case, so the assignment needs no this.
         * prefix and still sets the field; the same holds for the other setters written this way.
         */
        public void setP_STATUS(String p_STATUS) {
            P_STATUS = p_STATUS;
        }

        public String getNJ_NAME() {
            return NJ_NAME;
        }

        public void setNJ_NAME(String NJ_NAME) {
            this.NJ_NAME = NJ_NAME;
        }

        public String getSOURCE_TYPE() {
            return SOURCE_TYPE;
        }

        public void setSOURCE_TYPE(String SOURCE_TYPE) {
            this.SOURCE_TYPE = SOURCE_TYPE;
        }

        public String getP_ID() {
            return P_ID;
        }

        public void setP_ID(String p_ID) {
            P_ID = p_ID;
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

        public void setT_CREATE_DATE(String t_CREATE_DATE) {
            T_CREATE_DATE = t_CREATE_DATE;
        }

        public String getP_CONTENT() {
            return P_CONTENT;
        }

        public void setP_CONTENT(String p_CONTENT) {
            P_CONTENT = p_CONTENT;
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

        public void setU_NAME(String u_NAME) {
            U_NAME = u_NAME;
        }
    }
}
