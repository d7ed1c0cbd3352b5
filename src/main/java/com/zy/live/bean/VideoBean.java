package com.zy.live.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 视频播放进度（xUtils 数据库 videoPlayer.db）：视频地址与上次停下的位置（毫秒，文本）。
 */
@Table(name = "video")
public class VideoBean {

    /**
     * isId with autoGen lets the database assign the id on insert, so callers need not set it for
     * new records.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "path")
    private String path;
    /**
     * Stored as text, so readers must parse it before using it as a position.
     */
    @Column(name = "lasttime")
    private String lasttime;

    public VideoBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }
}
