/*
 * One entry of a micro-class directory: object id and type, a time, a main play link and a title,
 * all strings with plain accessors.
 */
package com.zy.live.bean;

public class MicroClassDirectorListBean {

    private String OBJECT_ID;//	停留点ID
    /**
     * 44 marks a stop point and 42 a file. Per the note on MOVE_TIME, only type 44 entries carry a
     * time, so a 42 entry should be expected to have it empty.
     */
    private String OBJECT_TYPE;//	停留点类型 44-停留点，42-文件
    private String MOVE_TIME;//	停留点时间（停留点ID为文件ID的该项为空）
    private String MAINMOVE;//	主播放链接
    private String TIT;//	知识点标题

    public String getOBJECT_ID() {
        return OBJECT_ID;
    }

    public void setOBJECT_ID(String OBJECT_ID) {
        this.OBJECT_ID = OBJECT_ID;
    }

    public String getOBJECT_TYPE() {
        return OBJECT_TYPE;
    }

    public void setOBJECT_TYPE(String OBJECT_TYPE) {
        this.OBJECT_TYPE = OBJECT_TYPE;
    }

    public String getMOVE_TIME() {
        return MOVE_TIME;
    }

    public void setMOVE_TIME(String MOVE_TIME) {
        this.MOVE_TIME = MOVE_TIME;
    }

    public String getMAINMOVE() {
        return MAINMOVE;
    }

    public void setMAINMOVE(String MAINMOVE) {
        this.MAINMOVE = MAINMOVE;
    }

    public String getTIT() {
        return TIT;
    }

    public void setTIT(String TIT) {
        this.TIT = TIT;
    }
}
