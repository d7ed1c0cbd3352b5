package tv.danmaku.ijk.media.player;

import android.graphics.Rect;

// Stand-in for ijkplayer (not served on Maven Central): only the members this app calls.
// A subtitle cue; the app only receives it as a parameter type.
public final class IjkTimedText {
    private final Rect bounds;
    private final String text;

    public IjkTimedText(Rect bounds, String text) {
        this.bounds = bounds;
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
