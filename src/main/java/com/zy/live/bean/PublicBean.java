/*
 * Holds a record id, SERVICE_CONT and SERVICE_TYPE as Strings and makes them parcelable. It writes
 * and reads the three in the same order, so CREATOR rebuilds an object holding the same values.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicBean implements Parcelable {
    private String RECORD_ID;
    private String SERVICE_CONT;
    private String SERVICE_TYPE;

    public String getRECORD_ID() {
        return RECORD_ID;
    }

    public void setRECORD_ID(String RECORD_ID) {
        this.RECORD_ID = RECORD_ID;
    }

    public String getSERVICE_CONT() {
        return SERVICE_CONT;
    }

    public void setSERVICE_CONT(String SERVICE_CONT) {
        this.SERVICE_CONT = SERVICE_CONT;
    }

    public String getSERVICE_TYPE() {
        return SERVICE_TYPE;
    }

    public void setSERVICE_TYPE(String SERVICE_TYPE) {
        this.SERVICE_TYPE = SERVICE_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Positional: RECORD_ID, SERVICE_CONT and SERVICE_TYPE must stay in this order to match
        // the Parcel constructor. Null values pass through as null.
        dest.writeString(this.RECORD_ID);
        dest.writeString(this.SERVICE_CONT);
        dest.writeString(this.SERVICE_TYPE);
    }

    /**
     * Empty constructor for building a record through setters; the fields start as null.
     */
    public PublicBean() {
    }

    protected PublicBean(Parcel in) {
        this.RECORD_ID = in.readString();
        this.SERVICE_CONT = in.readString();
        this.SERVICE_TYPE = in.readString();
    }

    public static final Parcelable.Creator<PublicBean> CREATOR = new Parcelable.Creator<PublicBean>() {
        @Override
        public PublicBean createFromParcel(Parcel source) {
            return new PublicBean(source);
        }

        @Override
        public PublicBean[] newArray(int size) {
            return new PublicBean[size];
        }
    };
}
