/*
 * Carries a PAPERTYPE_ID and a PAPERTYPE_NAME through a Parcel. The protected Parcel constructor
 * reads them in the order writeToParcel writes them through the getters, and CREATOR connects the
 * two.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperTypeBean implements Parcelable {
    /**
     * This is the only constructor, so code outside the package and its subclasses gets new
     * objects through CREATOR. It reads the ID and then the NAME, matching writeToParcel.
     */
    protected PaperTypeBean(Parcel in) {
        PAPERTYPE_ID = in.readString();
        PAPERTYPE_NAME = in.readString();
    }

    private String PAPERTYPE_ID;

    public String getPAPERTYPE_ID() {
        return PAPERTYPE_ID;
    }

    public void setPAPERTYPE_ID(String PAPERTYPE_ID) {
        this.PAPERTYPE_ID = PAPERTYPE_ID;
    }

    public String getPAPERTYPE_NAME() {
        return PAPERTYPE_NAME;
    }

    public void setPAPERTYPE_NAME(String PAPERTYPE_NAME) {
        this.PAPERTYPE_NAME = PAPERTYPE_NAME;
    }

    /**
     * Declared below the methods that use it; field position in Java affects neither access nor
     * parcel order.
     */
    private String PAPERTYPE_NAME;

    public static final Creator<PaperTypeBean> CREATOR = new Creator<PaperTypeBean>() {
        @Override
        public PaperTypeBean createFromParcel(Parcel in) {
            return new PaperTypeBean(in);
        }

        @Override
        public PaperTypeBean[] newArray(int size) {
            return new PaperTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getPAPERTYPE_ID());
        dest.writeString(this.getPAPERTYPE_NAME());
    }
}
