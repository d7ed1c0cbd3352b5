/*
 * Carries the text and numeric kind of one label; TagGroup skips a tag without text and picks its
 * colour by whether the type is 0.
 */
package com.zy.live.widget.taggroup;

/**
 * One label shown by {@link TagGroup}.
 */
public class Tag {

    private String tagText;
    private int type;

    public Tag() {
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
