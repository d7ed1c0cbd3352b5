/*
 * Holds a subject id, subject name and a Y or N plan status, and implements Parcelable so
 * instances can be passed between Android components. writeToParcel and the Parcel constructor
 * handle the three strings in the same order, and CREATOR links that constructor to the platform.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPlanKMBean implements Parcelable {

    /**
     * KM_ID : 1
     * KNAME : 语文
     */

    private String KM_ID;
    private String KNAME;//学科名称
    private String PLAN_STATUS;//是否有学习计划 Y:有 N:没有

    public String getKM_ID() {
        return KM_ID;
    }

    public void setKM_ID(String KM_ID) {
        this.KM_ID = KM_ID;
    }

    public String getKNAME() {
        return KNAME;
    }

    public void setKNAME(String KNAME) {
        this.KNAME = KNAME;
    }

    public String getPLAN_STATUS() {
        return PLAN_STATUS;
    }

    public void setPLAN_STATUS(String PLAN_STATUS) {
        this.PLAN_STATUS = PLAN_STATUS;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order KM_ID, KNAME, PLAN_STATUS must match the reads in the Parcel constructor; a
        // new field has to go at the same position in both places.
        parcel.writeString(this.KM_ID);
        parcel.writeString(this.KNAME);
        parcel.writeString(this.PLAN_STATUS);
    }

    public GetPlanKMBean() {
    }


    /**
     * Reads in write order; a null written by writeString comes back as null.
     */
    protected GetPlanKMBean(Parcel in) {
        this.KM_ID = in.readString();
        this.KNAME = in.readString();
        this.PLAN_STATUS = in.readString();
    }

    /**
     * Android looks up this field by name when unparceling, so it must stay public static final
     * and be called CREATOR.
     */
    public static final Parcelable.Creator<GetPlanKMBean> CREATOR = new Parcelable.Creator<GetPlanKMBean>() {
        @Override
        public GetPlanKMBean createFromParcel(Parcel source) {
            return new GetPlanKMBean(source);
        }

        @Override
        public GetPlanKMBean[] newArray(int size) {
            return new GetPlanKMBean[size];
        }
    };
}
