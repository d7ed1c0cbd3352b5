package io.rong.message;

import io.rong.imlib.model.MessageContent;

// Stand-in for RongCloud IMLib 2.x (not served on Maven Central): only the members this app calls.
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage m = new TextMessage();
        m.content = text;
        return m;
    }

    public String getContent() {
        return content;
    }
}
