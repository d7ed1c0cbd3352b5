/*
 * Holds one payment order as six String fields with plain getters and setters, and no checks or
 * conversion.
 */
package com.zy.live.bean;

public class RechargeDetailsBean {

    private String PAY_NAME;
    private String ORDER_DATE;
    private String ORDER_ID;
    /**
     * The price is kept as text, so sums or comparisons need the caller to parse it; a null or
     * blank value passes through unchanged.
     */
    private String PAY_PRICE;
    private String PAY_TYPE_NAME;
    private String PAY_STATUS;

    public String getPAY_NAME() {
        return PAY_NAME;
    }

    public void setPAY_NAME(String PAY_NAME) {
        this.PAY_NAME = PAY_NAME;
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

    public String getPAY_PRICE() {
        return PAY_PRICE;
    }

    public void setPAY_PRICE(String PAY_PRICE) {
        this.PAY_PRICE = PAY_PRICE;
    }

    public String getPAY_TYPE_NAME() {
        return PAY_TYPE_NAME;
    }

    public void setPAY_TYPE_NAME(String PAY_TYPE_NAME) {
        this.PAY_TYPE_NAME = PAY_TYPE_NAME;
    }

    public String getPAY_STATUS() {
        return PAY_STATUS;
    }

    public void setPAY_STATUS(String PAY_STATUS) {
        this.PAY_STATUS = PAY_STATUS;
    }
}
