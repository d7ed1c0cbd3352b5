/*
 * Describes one course entry as strings: subject, package, price, content, enrolment, status
 * flags, class data and linked IDs. It can be passed between Android components as a Parcelable.
 * writeToParcel flattens all twenty fields in a fixed order, and CREATOR rebuilds an object
 * through the protected Parcel constructor, which reads them back in that same order. The public
 * no-argument constructor lets callers create an empty instance and fill it through setters.
 */
package com.zy.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

//课程列表实体类
public class CourseListBean implements Parcelable {

    /**
     * KM_ID : 001
     * KM_NAME : 全科
     * TC_ID : 69
     * TC_TYPE : 8
     * TC_NAME : 《居士佛国行之省亲篇》-主题邮轮·尊享典藏版
     * TC_PIC :
     * TC_PRICE: 0
     * TC_CONT: 课程内容
     * ENROL_NUM: 20/30
     * ISOVERDUE: 1  ISOVERDUE 是否过期 1:未过期 2:已过期'
     * ISBUY: 0  1:未购买 2:已购买 '
     * PLAY_PATH:
     * SERVICE_CONT:
     * CLASS_TYPE_NAME:
     * CLASS_ID:
     * CLASS_NAME:
     * CLASS_TYPE:
     * RESOURCE_ID: 收藏时用于展示课程信息
     * PLAN_ID:计划id
     * OBJECT_ID: 老师id
     */

    private String KM_ID;
    private String KM_NAME;
    private String TC_ID;
    private String TC_TYPE;
    private String TC_NAME;
    private String TC_PIC;
    /**
     * TC_PRICE is text, "0" in the sample. Parse it before any arithmetic, and expect
     * Double.parseDouble to throw NumberFormatException on an empty or non-numeric value.
     */
    private String TC_PRICE;
    private String TC_CONT;
    /**
     * ENROL_NUM is a single string such as "20/30" in the sample, so split it on the slash before
     * using either number as a count.
     */
    private String ENROL_NUM;
    private String ISOVERDUE;//1:未过期 2:已过期 '
    /**
     * ISBUY uses three codes, not two, so a check such as !"2".equals(getISBUY()) lumps 0 and 1
     * together. Test each code when the cases must be told apart.
     */
    private String ISBUY;  //0：未加购 1:未购买 2:已购买 '
    private String PLAY_PATH;
    private String SERVICE_CONT;
    private String CLASS_TYPE_NAME;
    private String CLASS_ID;
    private String CLASS_NAME;
    private String CLASS_TYPE;
    private String RESOURCE_ID;
    private String PLAN_ID;
    private String OBJECT_ID;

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

    public String getTC_ID() {
        return TC_ID;
    }

    public void setTC_ID(String TC_ID) {
        this.TC_ID = TC_ID;
    }

    public String getTC_TYPE() {
        return TC_TYPE;
    }

    public void setTC_TYPE(String TC_TYPE) {
        this.TC_TYPE = TC_TYPE;
    }

    public String getTC_NAME() {
        return TC_NAME;
    }

    public void setTC_NAME(String TC_NAME) {
        this.TC_NAME = TC_NAME;
    }

    public String getTC_PIC() {
        return TC_PIC;
    }

    public void setTC_PIC(String TC_PIC) {
        this.TC_PIC = TC_PIC;
    }

    public String getTC_PRICE() {
        return TC_PRICE;
    }

    public void setTC_PRICE(String TC_PRICE) {
        this.TC_PRICE = TC_PRICE;
    }

    public String getTC_CONT() {
        return TC_CONT;
    }

    public void setTC_CONT(String TC_CONT) {
        this.TC_CONT = TC_CONT;
    }

    public String getENROL_NUM() {
        return ENROL_NUM;
    }

    public void setENROL_NUM(String ENROL_NUM) {
        this.ENROL_NUM = ENROL_NUM;
    }

    public String getISOVERDUE() {
        return ISOVERDUE;
    }

    public void setISOVERDUE(String ISOVERDUE) {
        this.ISOVERDUE = ISOVERDUE;
    }

    public String getISBUY() {
        return ISBUY;
    }

    public void setISBUY(String ISBUY) {
        this.ISBUY = ISBUY;
    }

    public String getPLAY_PATH() {
        return PLAY_PATH;
    }

    public void setPLAY_PATH(String PLAY_PATH) {
        this.PLAY_PATH = PLAY_PATH;
    }

    public String getSERVICE_CONT() {
        return SERVICE_CONT;
    }

    public void setSERVICE_CONT(String SERVICE_CONT) {
        this.SERVICE_CONT = SERVICE_CONT;
    }

    public String getCLASS_TYPE_NAME() {
        return CLASS_TYPE_NAME;
    }

    public void setCLASS_TYPE_NAME(String CLASS_TYPE_NAME) {
        this.CLASS_TYPE_NAME = CLASS_TYPE_NAME;
    }

    public String getCLASS_ID() {
        return CLASS_ID;
    }

    public void setCLASS_ID(String CLASS_ID) {
        this.CLASS_ID = CLASS_ID;
    }

    public String getCLASS_NAME() {
        return CLASS_NAME;
    }

    public void setCLASS_NAME(String CLASS_NAME) {
        this.CLASS_NAME = CLASS_NAME;
    }

    public String getCLASS_TYPE() {
        return CLASS_TYPE;
    }

    public void setCLASS_TYPE(String CLASS_TYPE) {
        this.CLASS_TYPE = CLASS_TYPE;
    }

    public String getRESOURCE_ID() {
        return RESOURCE_ID;
    }

    public void setRESOURCE_ID(String RESOURCE_ID) {
        this.RESOURCE_ID = RESOURCE_ID;
    }

    public String getPLAN_ID() {
        return PLAN_ID;
    }

    public void setPLAN_ID(String PLAN_ID) {
        this.PLAN_ID = PLAN_ID;
    }

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(String OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }

    /**
     * Returns 0 because no field holds a file descriptor; every value written is a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: each writeString needs a matching readString at the same
     * position in the Parcel constructor. To add a field, add it at the same place in both (for
     * example after OBJECT_ID in each), because changing one side alone shifts every later value
     * by one field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.KM_ID);
        dest.writeString(this.KM_NAME);
        dest.writeString(this.TC_ID);
        dest.writeString(this.TC_TYPE);
        dest.writeString(this.TC_NAME);
        dest.writeString(this.TC_PIC);
        dest.writeString(this.TC_PRICE);
        dest.writeString(this.TC_CONT);
        dest.writeString(this.ENROL_NUM);
        dest.writeString(this.ISOVERDUE);
        dest.writeString(this.ISBUY);
        dest.writeString(this.PLAY_PATH);
        dest.writeString(this.SERVICE_CONT);
        dest.writeString(this.CLASS_TYPE_NAME);
        dest.writeString(this.CLASS_ID);
        dest.writeString(this.CLASS_NAME);
        dest.writeString(this.CLASS_TYPE);
        dest.writeString(this.RESOURCE_ID);
        dest.writeString(this.PLAN_ID);
        dest.writeString(this.OBJECT_ID);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default constructor.
     * It leaves every field null.
     */
    public CourseListBean() {
    }

    /**
     * Protected, so only this class, its subclasses and its package can build from a Parcel,
     * normally through CREATOR. A null string written by writeString comes back as null here.
     */
    protected CourseListBean(Parcel in) {
        this.KM_ID = in.readString();
        this.KM_NAME = in.readString();
        this.TC_ID = in.readString();
        this.TC_TYPE = in.readString();
        this.TC_NAME = in.readString();
        this.TC_PIC = in.readString();
        this.TC_PRICE = in.readString();
        this.TC_CONT = in.readString();
        this.ENROL_NUM = in.readString();
        this.ISOVERDUE = in.readString();
        this.ISBUY = in.readString();
        this.PLAY_PATH = in.readString();
        this.SERVICE_CONT = in.readString();
        this.CLASS_TYPE_NAME = in.readString();
        this.CLASS_ID = in.readString();
        this.CLASS_NAME = in.readString();
        this.CLASS_TYPE = in.readString();
        this.RESOURCE_ID = in.readString();
        this.PLAN_ID = in.readString();
        this.OBJECT_ID = in.readString();
    }

    /**
     * The framework looks up this public static field by name when unparceling. newArray supplies
     * the typed arrays needed when several of these are read at once.
     */
    public static final Parcelable.Creator<CourseListBean> CREATOR = new Parcelable.Creator<CourseListBean>() {
        @Override
        public CourseListBean createFromParcel(Parcel source) {
            return new CourseListBean(source);
        }

        @Override
        public CourseListBean[] newArray(int size) {
            return new CourseListBean[size];
        }
    };
}
