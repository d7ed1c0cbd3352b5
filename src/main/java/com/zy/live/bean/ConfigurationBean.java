/*
 * One configurable module, with an int ID plus type, picture, path and name strings. MOD_TYPE's
 * comment lists the codes 1, 2 and 3, yet the sample holds a non-numeric value, so code branching
 * on it needs a default case.
 */
package com.zy.live.bean;

//配置管理的实体类
public class ConfigurationBean {

    /**
     * MOD_ID : 2
     * MOD_TYPE : abcdef
     * MOD_PIC :
     * URL_PATH :
     * MOD_NAME : aaa
     */

    private int MOD_ID;//模块标识
    private String MOD_TYPE;//视频类型 MOD_TYPE：1视频2图片3图片视频,
    private String MOD_PIC;//配图
    private String URL_PATH;//视频路径
    private String MOD_NAME;//模块名称

    /**
     * MOD_ID is the only int here, so an absent key leaves it 0 rather than null.
     */
    public int getMOD_ID() {
        return MOD_ID;
    }

    public void setMOD_ID(int MOD_ID) {
        this.MOD_ID = MOD_ID;
    }

    public String getMOD_TYPE() {
        return MOD_TYPE;
    }

    public void setMOD_TYPE(String MOD_TYPE) {
        this.MOD_TYPE = MOD_TYPE;
    }

    public String getMOD_PIC() {
        return MOD_PIC;
    }

    public void setMOD_PIC(String MOD_PIC) {
        this.MOD_PIC = MOD_PIC;
    }

    public String getURL_PATH() {
        return URL_PATH;
    }

    public void setURL_PATH(String URL_PATH) {
        this.URL_PATH = URL_PATH;
    }

    public String getMOD_NAME() {
        return MOD_NAME;
    }

    public void setMOD_NAME(String MOD_NAME) {
        this.MOD_NAME = MOD_NAME;
    }
}
