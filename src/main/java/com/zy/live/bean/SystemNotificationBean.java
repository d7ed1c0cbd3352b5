/*
 * Carries nine String values and lets Android pass them between components as a Parcel.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. CREATOR is what Android calls to rebuild an instance or allocate an array.
 * Setters do no checking, so unset fields stay null.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SystemNotificationBean implements Parcelable{
    private String MESS_TYPE_NAME;
    private String SEND_DATE;
    private String MESS_TYPE;
    private String NEWS_PIC;
    private String MESS_CONT;
    private String IF_READ;
    private String MESS_ID;
    private String LIVE_ID;
    private String T_PIC;

    public String getMESS_TYPE_NAME() {
        return MESS_TYPE_NAME;
    }

    public void setMESS_TYPE_NAME(String MESS_TYPE_NAME) {
        this.MESS_TYPE_NAME = MESS_TYPE_NAME;
    }

    public String getSEND_DATE() {
        return SEND_DATE;
    }

    public void setSEND_DATE(String SEND_DATE) {
        this.SEND_DATE = SEND_DATE;
    }

    public String getMESS_TYPE() {
        return MESS_TYPE;
    }

    public void setMESS_TYPE(String MESS_TYPE) {
        this.MESS_TYPE = MESS_TYPE;
    }

    public String getNEWS_PIC() {
        return NEWS_PIC;
    }

    public void setNEWS_PIC(String NEWS_PIC) {
        this.NEWS_PIC = NEWS_PIC;
    }

    public String getMESS_CONT() {
        return MESS_CONT;
    }

    public void setMESS_CONT(String MESS_CONT) {
        this.MESS_CONT = MESS_CONT;
    }

    public String getIF_READ() {
        return IF_READ;
    }

    public void setIF_READ(String IF_READ) {
        this.IF_READ = IF_READ;
    }

    public String getMESS_ID() {
        return MESS_ID;
    }

    public void setMESS_ID(String MESS_ID) {
        this.MESS_ID = MESS_ID;
    }

    public String getLIVE_ID() {
        return LIVE_ID;
    }

    public void setLIVE_ID(String LIVE_ID) {
        this.LIVE_ID = LIVE_ID;
    }

    public String getT_PIC() {
        return T_PIC;
    }

    public void setT_PIC(String t_PIC) {
        T_PIC = t_PIC;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors, which matches this class since
        // only Strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: the Parcel constructor must read the same nine
        // fields in exactly this sequence. Adding, removing or reordering a field here needs the
        // same change there, or each value lands in the wrong field. Null fields are written as
        // null and read back as null.
        dest.writeString(this.MESS_TYPE_NAME);
        dest.writeString(this.SEND_DATE);
        dest.writeString(this.MESS_TYPE);
        dest.writeString(this.NEWS_PIC);
        dest.writeString(this.MESS_CONT);
        dest.writeString(this.IF_READ);
        dest.writeString(this.MESS_ID);
        dest.writeString(this.LIVE_ID);
        dest.writeString(this.T_PIC);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one is declared explicitly for ordinary construction.
     */
    public SystemNotificationBean() {
    }

    protected SystemNotificationBean(Parcel in) {
        this.MESS_TYPE_NAME = in.readString();
        this.SEND_DATE = in.readString();
        this.MESS_TYPE = in.readString();
        this.NEWS_PIC = in.readString();
        this.MESS_CONT = in.readString();
        this.IF_READ = in.readString();
        this.MESS_ID = in.readString();
        this.LIVE_ID = in.readString();
        this.T_PIC = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unmarshalling, so it must
     * keep that name and type.
     */
    public static final Parcelable.Creator<SystemNotificationBean> CREATOR = new Parcelable.Creator<SystemNotificationBean>() {
        @Override
        public SystemNotificationBean createFromParcel(Parcel source) {
            return new SystemNotificationBean(source);
        }

        @Override
        public SystemNotificationBean[] newArray(int size) {
            return new SystemNotificationBean[size];
        }
    };
}
