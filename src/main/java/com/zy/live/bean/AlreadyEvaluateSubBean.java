/*
 * Holds one evaluation subject entry (an ID, a name, a type and a paper status code string) plus a
 * click flag, and can cross Android component boundaries as a Parcelable. Parceling goes out
 * through writeToParcel and comes back through CREATOR, which calls the protected Parcel
 * constructor.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlreadyEvaluateSubBean implements Parcelable {
    /**
     * KM_ID : 01
     * KM_NAME : 高中语文
     * PAPER_STATUS : 2
     */
    private String KM_TYPE;
    private String KM_ID; // 分类ID
    private String KM_NAME; // 分类名称
    private String PAPER_STATUS; // 测评状态 1-未测评, 2-未完成, 3-已完成, 4-已递交（缓存评测状态,提示正在生成报告）,5-异常-1.二级页面轮询返回字段 2.首页轮询返回字段
    private boolean isClick;

    /**
     * The Parcelable contract requires this field: the framework looks it up by name to rebuild
     * single instances and arrays of this type.
     */
    public static final Creator<AlreadyEvaluateSubBean> CREATOR = new Creator<AlreadyEvaluateSubBean>() {
        @Override
        public AlreadyEvaluateSubBean createFromParcel(Parcel in) {
            return new AlreadyEvaluateSubBean(in);
        }

        @Override
        public AlreadyEvaluateSubBean[] newArray(int size) {
            return new AlreadyEvaluateSubBean[size];
        }
    };

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getKM_TYPE() {
        return KM_TYPE;
    }

    public void setKM_TYPE(String KM_TYPE) {
        this.KM_TYPE = KM_TYPE;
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

    public String getPAPER_STATUS() {
        return PAPER_STATUS;
    }

    public void setPAPER_STATUS(String PAPER_STATUS) {
        this.PAPER_STATUS = PAPER_STATUS;
    }

    /**
     * Reads the strings in the order writeToParcel writes them: ID, name, then status. Reordering
     * either side alone shifts each value into the wrong field.
     */
    protected AlreadyEvaluateSubBean(Parcel in) {
        KM_ID = in.readString();
        KM_NAME = in.readString();
        PAPER_STATUS = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(getKM_ID());
        dest.writeString(getKM_NAME());
        dest.writeString(getPAPER_STATUS());
    }

}
