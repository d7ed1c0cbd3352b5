/*
 * Describes one order in detail: its status, code, dates and payment fields, plus a list of
 * CourseList items that each have a name, a type, an id, a KM_NAME and a single price. It is a
 * plain holder with no Parcelable support. Prices use two types: PAY_PRICE and SINGLE_PRICE are
 * double, while COUPONS_PRICE is a String.
 */
package com.zy.live.bean;

import java.util.List;

public class OrderDetailsBean {
    private String IF_COMMENT;
    private String ORDER_HOURS;
    private String ORDER_DATE;
    private String ORDER_TYPE;
    private String ORDER_ID;
    /**
     * Kept as text, unlike PAY_PRICE, so comparing it with or subtracting it from PAY_PRICE needs
     * a parse first. It is null when never set.
     */
    private String COUPONS_PRICE;
    private String ORDER_STATUS;
    /**
     * Primitive double, so it reads 0.0 when never set and cannot tell a missing price from a zero
     * one.
     */
    private double PAY_PRICE;
    private String ORDER_CODE;
    private String PAY_STATUS;
    private String PAY_DATE;
    private String PAY_TYPE_NAME;
    /**
     * This field shares its name with the nested type CourseList. Java keeps field and type names
     * apart, so List<CourseList> still names the class. It is null until setCourseList is called,
     * so code that iterates it needs a null check.
     */
    private List<CourseList> CourseList;

    public String getIF_COMMENT() {
        return IF_COMMENT;
    }

    public void setIF_COMMENT(String IF_COMMENT) {
        this.IF_COMMENT = IF_COMMENT;
    }

    public String getORDER_HOURS() {
        return ORDER_HOURS;
    }

    public void setORDER_HOURS(String ORDER_HOURS) {
        this.ORDER_HOURS = ORDER_HOURS;
    }

    public String getPAY_DATE() {
        return PAY_DATE;
    }

    public void setPAY_DATE(String PAY_DATE) {
        this.PAY_DATE = PAY_DATE;
    }

    public String getPAY_TYPE_NAME() {
        return PAY_TYPE_NAME;
    }

    public void setPAY_TYPE_NAME(String PAY_TYPE_NAME) {
        this.PAY_TYPE_NAME = PAY_TYPE_NAME;
    }

    public String getCOUPONS_PRICE() {
        return COUPONS_PRICE;
    }

    public void setCOUPONS_PRICE(String COUPONS_PRICE) {
        this.COUPONS_PRICE = COUPONS_PRICE;
    }

    public String getORDER_TYPE() {
        return ORDER_TYPE;
    }

    public void setORDER_TYPE(String ORDER_TYPE) {
        this.ORDER_TYPE = ORDER_TYPE;
    }

    public String getORDER_DATE() {
        return ORDER_DATE;
    }

    public void setORDER_DATE(String ORDER_DATE) {
        this.ORDER_DATE = ORDER_DATE;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getORDER_STATUS() {
        return ORDER_STATUS;
    }

    public void setORDER_STATUS(String ORDER_STATUS) {
        this.ORDER_STATUS = ORDER_STATUS;
    }

    public double getPAY_PRICE() {
        return PAY_PRICE;
    }

    public void setPAY_PRICE(double PAY_PRICE) {
        this.PAY_PRICE = PAY_PRICE;
    }

    public String getORDER_CODE() {
        return ORDER_CODE;
    }

    public void setORDER_CODE(String ORDER_CODE) {
        this.ORDER_CODE = ORDER_CODE;
    }

    public String getPAY_STATUS() {
        return PAY_STATUS;
    }

    public void setPAY_STATUS(String PAY_STATUS) {
        this.PAY_STATUS = PAY_STATUS;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object.
     */
    public List<CourseList> getCourseList() {
        return CourseList;
    }

    public void setCourseList(List<CourseList> CourseList) {
        this.CourseList = CourseList;
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to an enclosing
     * OrderDetailsBean and must be created from one, as in outer.new CourseList().
     */
    public class CourseList {

        private String OBJECT_TYPE;
        private String OBJECT_NAME;
        /**
         * A double that defaults to 0.0. OrderWriteCommentBean keeps SINGLE_PRICE as a String, so
         * copying the value across needs a conversion.
         */
        private double SINGLE_PRICE;
        private String KM_NAME;
        private String OBJECT_ID;

        public String getOBJECT_TYPE() {
            return OBJECT_TYPE;
        }

        public void setOBJECT_TYPE(String OBJECT_TYPE) {
            this.OBJECT_TYPE = OBJECT_TYPE;
        }

        public String getOBJECT_NAME() {
            return OBJECT_NAME;
        }

        public void setOBJECT_NAME(String OBJECT_NAME) {
            this.OBJECT_NAME = OBJECT_NAME;
        }

        public double getSINGLE_PRICE() {
            return SINGLE_PRICE;
        }

        public void setSINGLE_PRICE(double SINGLE_PRICE) {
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
}
