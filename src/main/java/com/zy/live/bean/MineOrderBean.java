/*
 * Holds one order record as fourteen String fields, including price, status and date values kept
 * as text rather than numbers, and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same fields in the same fixed order, and
 * CREATOR calls that constructor when the platform rebuilds the object. A field added in one of
 * these places must be added at the same position in the other.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MineOrderBean implements Parcelable {
    private String ORDER_ID;
    private String ORDER_CODE;
    /**
     * Price is a String, so any arithmetic needs a parse first. A null or non-numeric value is
     * stored and parcelled unchanged.
     */
    private String ORDER_PRICE;
    private String ORDER_TYPE;
    private String PAY_STATUS;
    private String ORDER_STATUS;
    private String OBJECT_NAME;//课程名称
    private String KM_NAME;//科目
    private String OBJECT_ID;
    private String OBJECT_TYPE;
    private String ISCOMMENT;//是否点评
    private String CLASS_ID;//班级ID
    private String CLASS_NAME;//班级名称
    private String EFF_DATE;

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getORDER_CODE() {
        return ORDER_CODE;
    }

    public void setORDER_CODE(String ORDER_CODE) {
        this.ORDER_CODE = ORDER_CODE;
    }

    public String getORDER_PRICE() {
        return ORDER_PRICE;
    }

    public void setORDER_PRICE(String ORDER_PRICE) {
        this.ORDER_PRICE = ORDER_PRICE;
    }

    public String getORDER_TYPE() {
        return ORDER_TYPE;
    }

    public void setORDER_TYPE(String ORDER_TYPE) {
        this.ORDER_TYPE = ORDER_TYPE;
    }

    public String getPAY_STATUS() {
        return PAY_STATUS;
    }

    public void setPAY_STATUS(String PAY_STATUS) {
        this.PAY_STATUS = PAY_STATUS;
    }

    public String getORDER_STATUS() {
        return ORDER_STATUS;
    }

    public void setORDER_STATUS(String ORDER_STATUS) {
        this.ORDER_STATUS = ORDER_STATUS;
    }

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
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

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public String getISCOMMENT() {
        return ISCOMMENT;
    }

    public void setISCOMMENT(String ISCOMMENT) {
        this.ISCOMMENT = ISCOMMENT;
    }

    public String getCLASS_ID() {
        return CLASS_ID;
    }

    public void setCLASS_ID(String CLASS_ID) {
        this.CLASS_ID = CLASS_ID;
    }

    public String getCLASS_NAME() {
        return CLASS_NAME;
    }

    public void setCLASS_NAME(String CLASS_NAME) {
        this.CLASS_NAME = CLASS_NAME;
    }

    public String getEFF_DATE() {
        return EFF_DATE;
    }

    public void setEFF_DATE(String EFF_DATE) {
        this.EFF_DATE = EFF_DATE;
    }

    /**
     * Returns 0 because only String values are written and none of them is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString here must line up one-to-one with a readString in the Parcel
        // constructor. Swapping two lines would put, say, ORDER_CODE into ORDER_ID on the
        // receiving side. A null field is written as null and read back as null.
        dest.writeString(this.ORDER_ID);
        dest.writeString(this.ORDER_CODE);
        dest.writeString(this.ORDER_PRICE);
        dest.writeString(this.ORDER_TYPE);
        dest.writeString(this.PAY_STATUS);
        dest.writeString(this.ORDER_STATUS);
        dest.writeString(this.OBJECT_NAME);
        dest.writeString(this.KM_NAME);
        dest.writeString(this.OBJECT_ID);
        dest.writeString(this.OBJECT_TYPE);
        dest.writeString(this.ISCOMMENT);
        dest.writeString(this.CLASS_ID);
        dest.writeString(this.CLASS_NAME);
        dest.writeString(this.EFF_DATE);
    }

    /**
     * No-argument constructor for building an order by hand through the setters; every field
     * starts as null.
     */
    public MineOrderBean() {
    }

    /**
     * Reads the fourteen Strings in the order writeToParcel wrote them. It is protected, so
     * outside code rebuilds instances through CREATOR.
     */
    protected MineOrderBean(Parcel in) {
        this.ORDER_ID = in.readString();
        this.ORDER_CODE = in.readString();
        this.ORDER_PRICE = in.readString();
        this.ORDER_TYPE = in.readString();
        this.PAY_STATUS = in.readString();
        this.ORDER_STATUS = in.readString();
        this.OBJECT_NAME = in.readString();
        this.KM_NAME = in.readString();
        this.OBJECT_ID = in.readString();
        this.OBJECT_TYPE = in.readString();
        this.ISCOMMENT = in.readString();
        this.CLASS_ID = in.readString();
        this.CLASS_NAME = in.readString();
        this.EFF_DATE = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to unparcel the class.
     * createFromParcel delegates to the Parcel constructor, and newArray returns a typed array of
     * nulls of the requested size.
     */
    public static final Creator<MineOrderBean> CREATOR = new Creator<MineOrderBean>() {
        @Override
        public MineOrderBean createFromParcel(Parcel source) {
            return new MineOrderBean(source);
        }

        @Override
        public MineOrderBean[] newArray(int size) {
            return new MineOrderBean[size];
        }
    };
}
