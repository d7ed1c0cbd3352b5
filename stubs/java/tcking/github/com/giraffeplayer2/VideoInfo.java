/*
 * Holds a video's settings in fluent setters that each return this; VideoView and GiraffePlayer
 * read the URI, title and top-bar flag.
 */
package tcking.github.com.giraffeplayer2;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

// Stand-in for GiraffePlayer2 (not served on Maven Central): only the members this app calls.
public class VideoInfo {
    private Uri uri;
    private String title;
    private int aspectRatio;
    private boolean portraitWhenFullScreen;
    private boolean showTopBar;
    private final List<Option> options = new ArrayList<>();

    public VideoInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public VideoInfo setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public VideoInfo addOption(Option option) {
        options.add(option);
        return this;
    }

    public VideoInfo setPortraitWhenFullScreen(boolean b) {
        portraitWhenFullScreen = b;
        return this;
    }

    public VideoInfo setShowTopBar(boolean b) {
        showTopBar = b;
        return this;
    }

    public boolean isShowTopBar() {
        return showTopBar;
    }

    public VideoInfo setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Uri getUri() {
        return uri;
    }
}
