package com.lzy.imagepicker.bean;

import java.io.Serializable;

// Stand-in for ImagePicker, this app's fork (not served on Maven Central): only the members this app calls.
// A picked image: its file, plus the fork's upload bookkeeping (picid, isUpLoad, pathOrId, STATUS).
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public String mimeType;
    public long addTime;
    private String picid;
    private String isUpLoad;
    private String pathOrId;
    private String STATUS;

    public ImageItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicid() {
        return picid;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public String getIsUpLoad() {
        return isUpLoad;
    }

    public void setIsUpLoad(String isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public String getPathOrId() {
        return pathOrId;
    }

    public void setPathOrId(String pathOrId) {
        this.pathOrId = pathOrId;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    @Override
    public String toString() {
        return "ImageItem{name=" + name + ", path=" + path + "}";
    }
}
