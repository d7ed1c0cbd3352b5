// Stand-in for NewbieGuide (not served on Maven Central): only the members this app calls.
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
