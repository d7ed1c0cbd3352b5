/*
 * Carries a begin date, an end date and a room as Strings, and can be passed through a Parcel.
 * writeToParcel and the Parcel constructor both handle BGN_DATE, END_DATE and ROOM in that order,
 * and CREATOR relies on this when rebuilding the object.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MineStudyPlanListBean implements Parcelable {

    private String BGN_DATE;
    private String END_DATE;
    private String ROOM;

    public String getBGN_DATE() {
        return BGN_DATE;
    }

    public void setBGN_DATE(String BGN_DATE) {
        this.BGN_DATE = BGN_DATE;
    }

    public String getEND_DATE() {
        return END_DATE;
    }

    public void setEND_DATE(String END_DATE) {
        this.END_DATE = END_DATE;
    }

    public String getROOM() {
        return ROOM;
    }

    public void setROOM(String ROOM) {
        this.ROOM = ROOM;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor; changing one without the
        // other swaps the two dates.
        dest.writeString(this.BGN_DATE);
        dest.writeString(this.END_DATE);
        dest.writeString(this.ROOM);
    }

    public MineStudyPlanListBean() {
    }

    protected MineStudyPlanListBean(Parcel in) {
        this.BGN_DATE = in.readString();
        this.END_DATE = in.readString();
        this.ROOM = in.readString();
    }

    /**
     * Entry point Android uses to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MineStudyPlanListBean> CREATOR = new Parcelable.Creator<MineStudyPlanListBean>() {
        @Override
        public MineStudyPlanListBean createFromParcel(Parcel source) {
            return new MineStudyPlanListBean(source);
        }

        @Override
        public MineStudyPlanListBean[] newArray(int size) {
            return new MineStudyPlanListBean[size];
        }
    };
}
