/*
 * Holds one cart entry that can be written to a Parcel and rebuilt from it. writeToParcel writes
 * its nine fields in declaration order, using writeInt for the four int fields and writeString for
 * the five String fields. The Parcel constructor reads them back in that same order, and CREATOR
 * ties the two together. IS_CHECKED is an int rather than a boolean, so a new object starts it at
 * 0.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车数据
 */
public class ShoppingCartBean implements Parcelable{
    /**
     * OBJECT_PRICE : 899
     * CART_ID : 4188
     * OBJECT_TYPE : 2
     * OBJECT_ID : 6
     * TC_DEF_ID : 28
     * KM_NAME : 英语
     * CLASS_TYPE_NAME : 完形填空
     * OBJECT_NAME : 4月份课程
     * IS_CHECKED = 0;
     */
    private int OBJECT_PRICE;
    private int CART_ID;
    /**
     * OBJECT_TYPE and TC_DEF_ID are Strings while OBJECT_ID and CART_ID are ints, so each must
     * keep using the Parcel call that matches its type.
     */
    private String OBJECT_TYPE ;
    private int OBJECT_ID;
    private String TC_DEF_ID;
    private String KM_NAME;
    private String CLASS_TYPE_NAME;
    private String OBJECT_NAME;
    /**
     * Any int is stored as given; no range check limits it to 0 or 1.
     */
    private int IS_CHECKED;

    public int getOBJECT_PRICE() {
        return OBJECT_PRICE;
    }

    public void setOBJECT_PRICE(int OBJECT_PRICE) {
        this.OBJECT_PRICE = OBJECT_PRICE;
    }

    public int getCART_ID() {
        return CART_ID;
    }

    public void setCART_ID(int CART_ID) {
        this.CART_ID = CART_ID;
    }

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public int getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(int OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }

    public String getTC_DEF_ID() {
        return TC_DEF_ID;
    }

    public void setTC_DEF_ID(String TC_DEF_ID) {
        this.TC_DEF_ID = TC_DEF_ID;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }

    public String getCLASS_TYPE_NAME() {
        return CLASS_TYPE_NAME;
    }

    public void setCLASS_TYPE_NAME(String CLASS_TYPE_NAME) {
        this.CLASS_TYPE_NAME = CLASS_TYPE_NAME;
    }

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public int getIS_CHECKED() {
        return IS_CHECKED;
    }

    public void setIS_CHECKED(int IS_CHECKED) {
        this.IS_CHECKED = IS_CHECKED;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and the call type together form the wire format. For example, the fifth write
        // is TC_DEF_ID through writeString; if the constructor read an int there instead,
        // TC_DEF_ID and every field after it would be misread.
        dest.writeInt(this.OBJECT_PRICE);
        dest.writeInt(this.CART_ID);
        dest.writeString(this.OBJECT_TYPE);
        dest.writeInt(this.OBJECT_ID);
        dest.writeString(this.TC_DEF_ID);
        dest.writeString(this.KM_NAME);
        dest.writeString(this.CLASS_TYPE_NAME);
        dest.writeString(this.OBJECT_NAME);
        // IS_CHECKED goes last, so a field appended after it must also be read after it.
        dest.writeInt(this.IS_CHECKED);
    }

    /**
     * The no-arg constructor leaves the ints at 0 and the Strings null.
     */
    public ShoppingCartBean() {
    }

    /**
     * Reads the exact sequence that writeToParcel produced: two ints, a String, an int, four
     * Strings and a final int.
     */
    protected ShoppingCartBean(Parcel in) {
        this.OBJECT_PRICE = in.readInt();
        this.CART_ID = in.readInt();
        this.OBJECT_TYPE = in.readString();
        this.OBJECT_ID = in.readInt();
        this.TC_DEF_ID = in.readString();
        this.KM_NAME = in.readString();
        this.CLASS_TYPE_NAME = in.readString();
        this.OBJECT_NAME = in.readString();
        this.IS_CHECKED = in.readInt();
    }

    /**
     * Android reads this public static field to rebuild ShoppingCartBean objects from a parcel;
     * newArray returns arrays with every slot null.
     */
    public static final Creator<ShoppingCartBean> CREATOR = new Creator<ShoppingCartBean>() {
        @Override
        public ShoppingCartBean createFromParcel(Parcel source) {
            return new ShoppingCartBean(source);
        }

        @Override
        public ShoppingCartBean[] newArray(int size) {
            return new ShoppingCartBean[size];
        }
    };
}
