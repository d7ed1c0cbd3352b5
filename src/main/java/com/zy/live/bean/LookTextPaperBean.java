/*
 * Describes one paper or homework with its scores and a list of attached files. The outer bean
 * holds ids, names, scores and a review status as strings, and the nested PIC_LIST class describes
 * each file by address, review status, id and content type. Nothing here links the outer status to
 * the per-file statuses; each is set separately.
 */
package com.zy.live.bean;

import java.util.List;

public class LookTextPaperBean {

    private String PAPER_ID;// 试卷id
    /**
     * Codes are 1 and 2, while the status fields use two-digit codes such as 00; compare against
     * the exact strings.
     */
    private String PAPER_TYPE;// 1-试卷（考试），2-作业
    private String PAPER_NAME;// 试卷名称
    private String KM_NAME;// 科目名称
    /**
     * Total and obtained score are both strings, so a percentage needs both parsed: SCORE "45"
     * over TOTAL_SCORE "50" gives 90.
     */
    private String TOTAL_SCORE;// 总分
    /**
     * The same string means different things in two places: here 01 means no review needed, while
     * in PIC_LIST.STATUS 01 means reviewed.
     */
    private String EVALUATION_STATUS;// 00-未批阅，01-不需批改，02-已批阅
    private String SCORE;// 得分
    /**
     * Field and nested type share the name PIC_LIST; Java keeps them apart, so List<PIC_LIST>
     * names the class and this.PIC_LIST names the field.
     */
    private List<PIC_LIST> PIC_LIST;

    public String getPAPER_ID() {
        return PAPER_ID;
    }

    public void setPAPER_ID(String PAPER_ID) {
        this.PAPER_ID = PAPER_ID;
    }

    public String getPAPER_TYPE() {
        return PAPER_TYPE;
    }

    public void setPAPER_TYPE(String PAPER_TYPE) {
        this.PAPER_TYPE = PAPER_TYPE;
    }

    public String getPAPER_NAME() {
        return PAPER_NAME;
    }

    public void setPAPER_NAME(String PAPER_NAME) {
        this.PAPER_NAME = PAPER_NAME;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }

    public String getSCORE() {
        return SCORE;
    }

    public void setSCORE(String SCORE) {
        this.SCORE = SCORE;
    }

    public String getTOTAL_SCORE() {
        return TOTAL_SCORE;
    }

    public void setTOTAL_SCORE(String TOTAL_SCORE) {
        this.TOTAL_SCORE = TOTAL_SCORE;
    }

    public String getEVALUATION_STATUS() {
        return EVALUATION_STATUS;
    }

    public void setEVALUATION_STATUS(String EVALUATION_STATUS) {
        this.EVALUATION_STATUS = EVALUATION_STATUS;
    }

    public List<PIC_LIST> getPIC_LIST() {
        return PIC_LIST;
    }

    public void setPIC_LIST(List<PIC_LIST> PIC_LIST) {
        this.PIC_LIST = PIC_LIST;
    }

    /**
     * Static nested class, so it can be created without an outer LookTextPaperBean instance.
     */
    public static class PIC_LIST {

        private String FILE_ADDR;// 文件地址
        private String STATUS;// 00-未批阅，01-已批阅
        private String FILE_ID;// 文件id
        private String CONTENT_TYPE;// 00-图片，01-视频，02-音频
        public String getFILE_ADDR() {
            return FILE_ADDR;
        }

        public void setFILE_ADDR(String FILE_ADDR) {
            this.FILE_ADDR = FILE_ADDR;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getFILE_ID() {
            return FILE_ID;
        }

        public void setFILE_ID(String FILE_ID) {
            this.FILE_ID = FILE_ID;
        }

        public String getCONTENT_TYPE() {
            return CONTENT_TYPE;
        }

        public void setCONTENT_TYPE(String CONTENT_TYPE) {
            this.CONTENT_TYPE = CONTENT_TYPE;
        }
    }
}
