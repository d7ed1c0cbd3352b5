/*
 * Represents one plan entry with ten String fields (name, type, type name, id, attachment,
 * OBJECT_ZT, sort id, plan id, week count and TIMER_DATE) and moves it between Android components
 * as a Parcelable. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in the same order. CREATOR calls that constructor when the platform
 * unparcels. Any new field has to be added at the same position in both methods.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanBean implements Parcelable {

    private String OBJECT_NAME;
    /**
     * Sort key kept as text: a plain String sort puts "10" before "9", so numeric ordering needs a
     * parse.
     */
    private String SORT_ID;
    private String OBJECT_ZT;
    private String PLAN_ID;
    private String OBJECT_ATTACHMENT;
    private String OBJECT_TYPE_NAME;
    private String OBJECT_TYPE;
    private String OBJECT_ID;
    private String WEEK_COUNT;
    /**
     * Last among the fields and also last in both the write and the read sequence, even though its
     * getter comes first.
     */
    private String TIMER_DATE;

    public String getTIMER_DATE() {
        return TIMER_DATE;
    }

    public void setTIMER_DATE(String TIMER_DATE) {
        this.TIMER_DATE = TIMER_DATE;
    }

    public String getOBJECT_NAME() {
        return OBJECT_NAME;
    }

    public void setOBJECT_NAME(String OBJECT_NAME) {
        this.OBJECT_NAME = OBJECT_NAME;
    }

    public String getSORT_ID() {
        return SORT_ID;
    }

    public void setSORT_ID(String SORT_ID) {
        this.SORT_ID = SORT_ID;
    }

    public String getOBJECT_ZT() {
        return OBJECT_ZT;
    }

    public void setOBJECT_ZT(String OBJECT_ZT) {
        this.OBJECT_ZT = OBJECT_ZT;
    }

    public String getPLAN_ID() {
        return PLAN_ID;
    }

    public void setPLAN_ID(String PLAN_ID) {
        this.PLAN_ID = PLAN_ID;
    }

    public String getOBJECT_ATTACHMENT() {
        return OBJECT_ATTACHMENT;
    }

    public void setOBJECT_ATTACHMENT(String OBJECT_ATTACHMENT) {
        this.OBJECT_ATTACHMENT = OBJECT_ATTACHMENT;
    }

    public String getOBJECT_TYPE_NAME() {
        return OBJECT_TYPE_NAME;
    }

    public void setOBJECT_TYPE_NAME(String OBJECT_TYPE_NAME) {
        this.OBJECT_TYPE_NAME = OBJECT_TYPE_NAME;
    }

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(String OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }

    public String getWEEK_COUNT() {
        return WEEK_COUNT;
    }

    public void setWEEK_COUNT(String WEEK_COUNT) {
        this.WEEK_COUNT = WEEK_COUNT;
    }

    /**
     * Empty constructor for building an entry through setters; every field starts as null.
     */
    public PlanBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly. Parcel stores
        // values by position, not by name, so one swapped line would put OBJECT_ID into
        // OBJECT_TYPE on the receiving side.
        dest.writeString(this.OBJECT_NAME);
        dest.writeString(this.SORT_ID);
        dest.writeString(this.OBJECT_ZT);
        dest.writeString(this.PLAN_ID);
        dest.writeString(this.OBJECT_ATTACHMENT);
        dest.writeString(this.OBJECT_TYPE_NAME);
        dest.writeString(this.OBJECT_TYPE);
        dest.writeString(this.OBJECT_ID);
        dest.writeString(this.WEEK_COUNT);
        dest.writeString(this.TIMER_DATE);
    }

    protected PlanBean(Parcel in) {
        this.OBJECT_NAME = in.readString();
        this.SORT_ID = in.readString();
        this.OBJECT_ZT = in.readString();
        this.PLAN_ID = in.readString();
        this.OBJECT_ATTACHMENT = in.readString();
        this.OBJECT_TYPE_NAME = in.readString();
        this.OBJECT_TYPE = in.readString();
        this.OBJECT_ID = in.readString();
        this.WEEK_COUNT = in.readString();
        this.TIMER_DATE = in.readString();
    }

    /**
     * Android locates this field by the name CREATOR; newArray returns an array of nulls of the
     * given size.
     */
    public static final Parcelable.Creator<PlanBean> CREATOR = new Parcelable.Creator<PlanBean>() {
        @Override
        public PlanBean createFromParcel(Parcel source) {
            return new PlanBean(source);
        }

        @Override
        public PlanBean[] newArray(int size) {
            return new PlanBean[size];
        }
    };
}
