/*
 * Holds an id, a name and a type plus an isCho flag, and parcels the three Strings. It defines
 * identity by NJ_ID alone, so hash-based collections treat two objects with the same id as one
 * item whatever their other fields hold.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NjBean implements Parcelable {

    private String NJ_ID;
    private String NJ_NAME;
    private String NJ_TYPE;
    /**
     * In-memory flag only: writeToParcel skips it, so an object rebuilt from a Parcel always
     * starts with false.
     */
    private boolean isCho;

    public boolean isCho() {
        return isCho;
    }

    public void setCho(boolean cho) {
        isCho = cho;
    }

    public String getNJ_ID() {
        return NJ_ID;
    }

    public void setNJ_ID(String NJ_ID) {
        this.NJ_ID = NJ_ID;
    }

    public String getNJ_NAME() {
        return NJ_NAME;
    }

    public void setNJ_NAME(String NJ_NAME) {
        this.NJ_NAME = NJ_NAME;
    }

    public String getNJ_TYPE() {
        return NJ_TYPE;
    }

    public void setNJ_TYPE(String NJ_TYPE) {
        this.NJ_TYPE = NJ_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.NJ_ID);
        dest.writeString(this.NJ_NAME);
        dest.writeString(this.NJ_TYPE);
    }

    public NjBean() {
    }

    protected NjBean(Parcel in) {
        this.NJ_ID = in.readString();
        this.NJ_NAME = in.readString();
        this.NJ_TYPE = in.readString();
    }

    public static final Parcelable.Creator<NjBean> CREATOR = new Parcelable.Creator<NjBean>() {
        @Override
        public NjBean createFromParcel(Parcel source) {
            return new NjBean(source);
        }

        @Override
        public NjBean[] newArray(int size) {
            return new NjBean[size];
        }
    };

    /**
     * Two NjBean objects are equal when their NJ_ID strings are equal; name, type and isCho are
     * ignored. NJ_ID must be non-null on the receiver, or this throws. For any other type or null,
     * super.equals compares references and returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NjBean) {
            NjBean njBean = (NjBean) obj;
            return this.NJ_ID.equals(njBean.NJ_ID);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        int result = getNJ_ID().hashCode();
        return result;
    }
}
