/*
 * One user comment held as plain strings: date, display name, type code, text, a face key and a
 * picture path. Nothing here validates or converts them.
 */
package com.zy.live.bean;

public class CommentBean {

    /**
     * COMMENT_DATE : 2016-04-26
     * SNAME : 用户A
     * COMMENT_TYPE : 4
     * COMMENT_CONT : 老师我妹妹OK了，太感谢你们了，态度很好，辅导150分啊，继续加油，考上清华北大一起去，呵呵
     * FACE : stu3426_0
     * PIC :
     */

    private String COMMENT_DATE;
    private String SNAME;
    /**
     * COMMENT_TYPE is a numeric code kept as text, "4" in the sample, so compare it with equals
     * rather than as a number.
     */
    private String COMMENT_TYPE;
    private String COMMENT_CONT;
    private String FACE;
    /**
     * PIC can be empty, as in the sample, so code that displays it has to handle an empty path.
     */
    private String PIC;

    public String getCOMMENT_DATE() {
        return COMMENT_DATE;
    }

    public void setCOMMENT_DATE(String COMMENT_DATE) {
        this.COMMENT_DATE = COMMENT_DATE;
    }

    public String getSNAME() {
        return SNAME;
    }

    public void setSNAME(String SNAME) {
        this.SNAME = SNAME;
    }

    public String getCOMMENT_TYPE() {
        return COMMENT_TYPE;
    }

    public void setCOMMENT_TYPE(String COMMENT_TYPE) {
        this.COMMENT_TYPE = COMMENT_TYPE;
    }

    public String getCOMMENT_CONT() {
        return COMMENT_CONT;
    }

    public void setCOMMENT_CONT(String COMMENT_CONT) {
        this.COMMENT_CONT = COMMENT_CONT;
    }

    public String getFACE() {
        return FACE;
    }

    public void setFACE(String FACE) {
        this.FACE = FACE;
    }

    public String getPIC() {
        return PIC;
    }

    public void setPIC(String PIC) {
        this.PIC = PIC;
    }
}
