/*
 * Describes one banner (ID, image path, link address, jump type, product type and an object ID),
 * all kept as strings. SelectedDiscountAdapter reads BANNER_PIC to load each card's image.
 */
package com.zy.live.bean;

public class BannerListBean {


    /**
     * BANNER_ID : 5
     * BANNER_PIC : http://media.example:9006/Upload/imgs/advert/20180618160955972981.jpg
     * BANNER_ADDR : http://media.example:9006/advert/erweima.html
     * BANNER_TYPE : 1
     * PRODUCT_TYPE : 10
     * OBJECT_ID :
     */

    private String BANNER_ID;//无 banner id
    private String BANNER_PIC;//无 banner 对应图片路径
    private String BANNER_ADDR;//无 banner 图片对应地址
    /**
     * BANNER_TYPE and PRODUCT_TYPE are numeric codes stored as strings, so match them with equals
     * on the text, for example "4".equals(getBANNER_TYPE()), never with ==.
     */
    private String BANNER_TYPE;//跳转的页面类型（1开启浏览并登录2开启浏览3跳转加购图片4专题详情页）
    private String PRODUCT_TYPE;//产品类型（1爱上课堂2专属名师3课外辅导4习惯养成5直播课）
    /**
     * Read it only together with BANNER_TYPE and PRODUCT_TYPE. It may be empty, as in the sample.
     */
    private String OBJECT_ID;//BANNER_TYPE 为 4的时候值等于专题 Id，PRODUCT_TYPE为其他的时候值等于课程 Id

    public String getBANNER_ID() {
        return BANNER_ID;
    }

    public void setBANNER_ID(String BANNER_ID) {
        this.BANNER_ID = BANNER_ID;
    }

    public String getBANNER_PIC() {
        return BANNER_PIC;
    }

    public void setBANNER_PIC(String BANNER_PIC) {
        this.BANNER_PIC = BANNER_PIC;
    }

    public String getBANNER_ADDR() {
        return BANNER_ADDR;
    }

    public void setBANNER_ADDR(String BANNER_ADDR) {
        this.BANNER_ADDR = BANNER_ADDR;
    }

    public String getBANNER_TYPE() {
        return BANNER_TYPE;
    }

    public void setBANNER_TYPE(String BANNER_TYPE) {
        this.BANNER_TYPE = BANNER_TYPE;
    }

    public String getPRODUCT_TYPE() {
        return PRODUCT_TYPE;
    }

    public void setPRODUCT_TYPE(String PRODUCT_TYPE) {
        this.PRODUCT_TYPE = PRODUCT_TYPE;
    }

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(String OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }
}
