/*
 * Parcelable pair of subject id and subject name. writeToParcel writes both strings through their
 * getters, and the protected Parcel constructor, reached through CREATOR, reads them back in the
 * same order.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KmBean implements Parcelable {
    private String KM_ID;//	科目ID
    private String KM_NAME;

    public KmBean() {
    }

    public String getKM_ID() {
        return KM_ID;
    }

    public void setKM_ID(String KM_ID) {
        this.KM_ID = KM_ID;
    }

    public String getKM_NAME() {
        return KM_NAME;
    }

    public void setKM_NAME(String KM_NAME) {
        this.KM_NAME = KM_NAME;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id then name; the reads in the Parcel constructor must follow this order or the two
        // values swap.
        dest.writeString(this.getKM_ID());
        dest.writeString(this.getKM_NAME());
    }

    protected KmBean(Parcel in) {
        this.KM_ID = in.readString();
        this.KM_NAME = in.readString();
    }

    /**
     * Creator here is Parcelable's nested interface, visible because this class implements
     * Parcelable; the platform finds the field by the name CREATOR.
     */
    public static final Creator<KmBean> CREATOR = new Creator<KmBean>() {
        @Override
        public KmBean createFromParcel(Parcel source) {
            return new KmBean(source);
        }

        @Override
        public KmBean[] newArray(int size) {
            return new KmBean[size];
        }
    };
}
