/*
 * Carries three String values, TOTAL, WEEK_COUNT and WEEK_NAME, and makes them Parcelable so
 * Android can pass them between components. The write method and the Parcel constructor share a
 * fixed field order, and CREATOR rebuilds instances from a Parcel.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WeekListBean implements Parcelable {
    private String TOTAL;
    private String WEEK_COUNT;
    private String WEEK_NAME;

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String TOTAL) {
        this.TOTAL = TOTAL;
    }

    public String getWEEK_COUNT() {
        return WEEK_COUNT;
    }

    public void setWEEK_COUNT(String WEEK_COUNT) {
        this.WEEK_COUNT = WEEK_COUNT;
    }

    public String getWEEK_NAME() {
        return WEEK_NAME;
    }

    public void setWEEK_NAME(String WEEK_NAME) {
        this.WEEK_NAME = WEEK_NAME;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order TOTAL, WEEK_COUNT, WEEK_NAME must match the reads in the Parcel constructor
        // exactly; a new field has to be added at the same position in both.
        dest.writeString(this.TOTAL);
        dest.writeString(this.WEEK_COUNT);
        dest.writeString(this.WEEK_NAME);
    }

    /**
     * Declared explicitly because the Parcel constructor removes the implicit default one.
     */
    public WeekListBean() {
    }

    protected WeekListBean(Parcel in) {
        this.TOTAL = in.readString();
        this.WEEK_COUNT = in.readString();
        this.WEEK_NAME = in.readString();
    }

    public static final Parcelable.Creator<WeekListBean> CREATOR = new Parcelable.Creator<WeekListBean>() {
        @Override
        public WeekListBean createFromParcel(Parcel source) {
            return new WeekListBean(source);
        }

        @Override
        public WeekListBean[] newArray(int size) {
            return new WeekListBean[size];
        }
    };
}
