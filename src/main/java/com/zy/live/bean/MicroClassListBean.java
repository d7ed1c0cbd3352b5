/*
 * One package entry for a list view: id, type, name, picture, paid count and subject name as
 * strings, plus the price as a double.
 */
package com.zy.live.bean;

public class MicroClassListBean {

    private String TC_ID;//	套餐ID
    private String TC_TYPE;//	套餐类型
    private String TC_NAME;//	套餐名称
    private String TC_PIC;//	图片
    /**
     * Paid count is text, unlike the numeric price below.
     */
    private String PAY_COUNT;//	支付人数
    private String KM_NAME;//	科目名称
    /**
     * The only numeric field. It reads 0.0 when never set, the same as a real zero price, and a
     * double cannot hold every decimal exactly (0.1 + 0.2 gives 0.30000000000000004), so format it
     * before display.
     */
    private double TC_PRICE;//	价格/原价

    public double getTC_PRICE() {
        return TC_PRICE;
    }

    public void setTC_PRICE(double TC_PRICE) {
        this.TC_PRICE = TC_PRICE;
    }

    public String getTC_NAME() {
        return TC_NAME;
    }

    public void setTC_NAME(String TC_NAME) {
        this.TC_NAME = TC_NAME;
    }

    public String getTC_ID() {
        return TC_ID;
    }

    public void setTC_ID(String TC_ID) {
        this.TC_ID = TC_ID;
    }

    public String getTC_TYPE() {
        return TC_TYPE;
    }

    public void setTC_TYPE(String TC_TYPE) {
        this.TC_TYPE = TC_TYPE;
    }

    public String getTC_PIC() {
        return TC_PIC;
    }

    public void setTC_PIC(String TC_PIC) {
        this.TC_PIC = TC_PIC;
    }

    public String getPAY_COUNT() {
        return PAY_COUNT;
    }

    public void setPAY_COUNT(String PAY_COUNT) {
        this.PAY_COUNT = PAY_COUNT;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }
}
