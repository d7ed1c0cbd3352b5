/*
 * Plain mutable holder for one voice clip: two location strings, a duration kept as text, and a
 * played flag. Every field starts as null or false, except second, which starts as "0".
 */
package com.zy.live.bean;

/**
 * 一段语音：path 为 URL 或上传前的路径，newPath 为本地文件，second 为时长（秒，文本）。
 */
public class AskQuestionVoiceBean {

    private String path;
    private String newPath;
    /**
     * Defaults to "0", so a clip whose duration was never set still reads as zero seconds rather
     * than null.
     */
    private String second = "0";
    private boolean played;

    public AskQuestionVoiceBean() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNewPath() {
        return newPath;
    }

    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
