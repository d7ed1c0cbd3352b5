/*
 * Groups course entries under one type code and type name; the list holds instances of the inner
 * class declared below.
 */
package com.zy.live.bean;

import java.util.List;

public class MineCurricuiumBean {

    private String TYPE_NAME;// 类型名称
    private String TYPE;//	枚举：35-音频， 36-视频， 37-实时， 46-点播
    /**
     * Inside this class the name MineCurricuiumDetailsBean means the inner class, which shadows
     * the top-level class of that name in this package, so the two list types cannot be swapped.
     */
    private List<MineCurricuiumDetailsBean> beans;

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getTYPE_NAME() {
        return TYPE_NAME;
    }

    public void setTYPE_NAME(String TYPE_NAME) {
        this.TYPE_NAME = TYPE_NAME;
    }

    public List<MineCurricuiumDetailsBean> getBeans() {
        return beans;
    }

    public void setBeans(List<MineCurricuiumDetailsBean> beans) {
        this.beans = beans;
    }

    /**
     * Non-static inner class that needs an outer instance to construct. Only TIME has accessors,
     * so its other four fields can be reached only from code inside MineCurricuiumBean.
     */
    public class MineCurricuiumDetailsBean {
        private String TIME;//	时间
        private String TYPE;//		44-点播，46-直播，38-预约
        private String OBJECT_TYPE;//discuz-58
        private String OBJECT_ID;
        private String STUDY_STATUS;//	听课情况，01-已完成听课，02-未完成听课（任务类型不是点播，则为null）

        public String getTIME() {
            return TIME;
        }

        public void setTIME(String TIME) {
            this.TIME = TIME;
        }
    }
}
