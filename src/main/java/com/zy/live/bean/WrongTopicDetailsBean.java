/*
 * Groups one INFO object, held in MAP, with a list of DoProblemAnsParsingBean.XX held in MAP_XX.
 * INFO is a non-static inner class of thirteen String fields with plain accessors, so every INFO
 * instance is tied to an enclosing WrongTopicDetailsBean. Nothing here fills, copies or checks the
 * values. Both members stay null until set, and the list is stored and returned as the same
 * reference.
 */
package com.zy.live.bean;

import java.util.List;

public class WrongTopicDetailsBean {

    private INFO MAP;
    private List<DoProblemAnsParsingBean.XX> MAP_XX;

    public INFO getMAP() {
        return MAP;
    }

    public void setMAP(INFO MAP) {
        this.MAP = MAP;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are also seen through this
     * bean.
     */
    public List<DoProblemAnsParsingBean.XX> getMAP_XX() {
        return MAP_XX;
    }

    public void setMAP_XX(List<DoProblemAnsParsingBean.XX> MAP_XX) {
        this.MAP_XX = MAP_XX;
    }

    /**
     * Not static: outside this class an instance has to be created as outer.new INFO(), and each
     * one keeps a reference to the WrongTopicDetailsBean that made it.
     */
    public class INFO{
        private String ERROR_SOURCE;
        private String ANALYSIS_MOVIE_ID;
        private String TEST_CENTER;

        public String getERROR_SOURCE() {
            return ERROR_SOURCE;
        }

        public void setERROR_SOURCE(String ERROR_SOURCE) {
            this.ERROR_SOURCE = ERROR_SOURCE;
        }

        public String getTEST_CENTER() {
            return TEST_CENTER;
        }

        public void setTEST_CENTER(String TEST_CENTER) {
            this.TEST_CENTER = TEST_CENTER;
        }

        private String ITEM_NAME;
        private String STU_ANSWER;
        private String ITEM_ANSWER;
        /**
         * A String despite the numeric-looking name; parse it and handle null before using it as a
         * count.
         */
        private String OPTION_NUM;
        private String ITEM_TYPE;
        private String ITEM_ID;
        private String ITEM_ANALYSIS;

        private String COMMENT_NAME;
        private String ANALY_NAME;

        public String getITEM_NAME() {
            return ITEM_NAME;
        }

        public void setITEM_NAME(String ITEM_NAME) {
            this.ITEM_NAME = ITEM_NAME;
        }

        /**
         * STU_ANSWER and ITEM_ANSWER are separate plain Strings; nothing here compares them, so
         * any right-or-wrong check happens in calling code.
         */
        public String getSTU_ANSWER() {
            return STU_ANSWER;
        }

        public void setSTU_ANSWER(String STU_ANSWER) {
            this.STU_ANSWER = STU_ANSWER;
        }

        public String getITEM_ANSWER() {
            return ITEM_ANSWER;
        }

        public void setITEM_ANSWER(String ITEM_ANSWER) {
            this.ITEM_ANSWER = ITEM_ANSWER;
        }

        public String getOPTION_NUM() {
            return OPTION_NUM;
        }

        public void setOPTION_NUM(String OPTION_NUM) {
            this.OPTION_NUM = OPTION_NUM;
        }

        public String getITEM_TYPE() {
            return ITEM_TYPE;
        }

        public void setITEM_TYPE(String ITEM_TYPE) {
            this.ITEM_TYPE = ITEM_TYPE;
        }

        public String getITEM_ID() {
            return ITEM_ID;
        }

        public void setITEM_ID(String ITEM_ID) {
            this.ITEM_ID = ITEM_ID;
        }

        public String getITEM_ANALYSIS() {
            return ITEM_ANALYSIS;
        }

        public void setITEM_ANALYSIS(String ITEM_ANALYSIS) {
            this.ITEM_ANALYSIS = ITEM_ANALYSIS;
        }

        public String getCOMMENT_NAME() {
            return COMMENT_NAME;
        }

        public void setCOMMENT_NAME(String COMMENT_NAME) {
            this.COMMENT_NAME = COMMENT_NAME;
        }

        public String getANALY_NAME() {
            return ANALY_NAME;
        }

        public void setANALY_NAME(String ANALY_NAME) {
            this.ANALY_NAME = ANALY_NAME;
        }

        public String getANALYSIS_MOVIE_ID() {
            return ANALYSIS_MOVIE_ID;
        }

        public void setANALYSIS_MOVIE_ID(String ANALYSIS_MOVIE_ID) {
            this.ANALYSIS_MOVIE_ID = ANALYSIS_MOVIE_ID;
        }

        public String getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(String CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }

        /**
         * Declared after its accessors, which Java allows for fields; it is still one of INFO's
         * thirteen fields.
         */
        private String CREATE_DATE;
    }
}
