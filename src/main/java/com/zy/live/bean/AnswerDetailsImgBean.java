/*
 * Mutable holder for one image location, kept as a single string that starts as null.
 */
package com.zy.live.bean;

/**
 * 问答消息里的一张图片（URL 或本地路径）。
 */
public class AnswerDetailsImgBean {

    private String path;

    public AnswerDetailsImgBean() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
