/*
 * setVideoPath rejects an empty path, releases any earlier player and makes a new one for the
 * parsed URI, while getPlayer makes one lazily if none exists. Every player state or display
 * change reaches onPlayerStateChanged, which reposts the clock task; that task redraws the
 * controller and repeats every 500 ms only while playing. Once setIsShowTopBar is called, its
 * value outranks VideoInfo's flag. The back button first leaves full-window mode and otherwise
 * calls Activity.onBackPressed; the play button does nothing until a path is set, and a null
 * listener becomes a DefaultPlayerListener.
 */
package tcking.github.com.giraffeplayer2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.live.R;

import java.util.Locale;

// Stand-in for GiraffePlayer2 (not served on Maven Central): only the members this app calls.
// A black video area with the controller on top: a top bar (back button R.id.app_video_finish,
// title, optional right button) and a bottom bar (play/pause, position/length, full screen).
// The player behind it keeps time only (see GiraffePlayer).
public class VideoView extends FrameLayout {
    private final VideoInfo videoInfo = new VideoInfo();
    private final Controller controller;
    private PlayerListener playerListener = new DefaultPlayerListener();
    private GiraffePlayer player;

    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            controller.update();
            if (player != null && player.isPlaying()) postDelayed(this, 500);
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        controller = new Controller(context);
    }

    public VideoView setVideoPath(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("video path is empty");
        }
        if (player != null) player.release();
        player = new GiraffePlayer(this);
        videoInfo.setUri(Uri.parse(path));
        controller.update();
        return this;
    }

    public GiraffePlayer getPlayer() {
        if (player == null) player = new GiraffePlayer(this);
        return player;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public VideoView setPlayerListener(PlayerListener l) {
        playerListener = l == null ? new DefaultPlayerListener() : l;
        return this;
    }

    PlayerListener getPlayerListener() {
        return playerListener;
    }

    public MediaController getMediaController() {
        return controller;
    }

    void onPlayerStateChanged() {
        removeCallbacks(clock);
        post(clock);
    }

    private static String time(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private class Controller implements MediaController {
        private final LinearLayout topBar;
        private final ImageView back;
        private final TextView title;
        private final ImageView right;
        private final ImageView play;
        private final TextView position;
        private final ImageView fullScreen;
        private Boolean showTopBar;

        Controller(Context context) {
            topBar = new LinearLayout(context);
            topBar.setGravity(Gravity.CENTER_VERTICAL);
            back = new ImageView(context);
            back.setId(R.id.app_video_finish);
            back.setImageResource(android.R.drawable.ic_menu_revert);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null && player.onBackPressed()) return;
                    if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
                }
            });
            title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setSingleLine(true);
            right = new ImageView(context);
            right.setVisibility(GONE);
            topBar.addView(back);
            topBar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            topBar.addView(right);
            addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

            LinearLayout bottomBar = new LinearLayout(context);
            bottomBar.setGravity(Gravity.CENTER_VERTICAL);
            play = new ImageView(context);
            play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (videoInfo.getUri() == null) return;
                    if (getPlayer().isPlaying()) getPlayer().pause();
                    else getPlayer().start();
                }
            });
            position = new TextView(context);
            position.setTextColor(Color.WHITE);
            fullScreen = new ImageView(context);
            fullScreen.setImageResource(android.R.drawable.ic_menu_crop);
            fullScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GiraffePlayer p = getPlayer();
                    p.setDisplayModel(p.getDisplayModel() == GiraffePlayer.DISPLAY_NORMAL
                            ? GiraffePlayer.DISPLAY_FULL_WINDOW : GiraffePlayer.DISPLAY_NORMAL);
                }
            });
            bottomBar.addView(play);
            bottomBar.addView(position, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            bottomBar.addView(fullScreen);
            addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            update();
        }

        void update() {
            title.setText(videoInfo.getTitle());
            boolean top = showTopBar != null ? showTopBar : videoInfo.isShowTopBar();
            topBar.setVisibility(top ? VISIBLE : GONE);
            boolean playing = player != null && player.isPlaying();
            play.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            int pos = player == null ? 0 : player.getCurrentPosition();
            int len = player == null ? 0 : player.getDuration();
            position.setText(time(pos) + "/" + time(len));
        }

        @Override
        public void isShowRight(boolean show) {
            right.setVisibility(show ? VISIBLE : GONE);
        }

        @Override
        public void setLeftImageResource(int resId) {
            back.setImageResource(resId);
        }

        @Override
        public void setRightImageResource(int resId) {
            right.setImageResource(resId);
        }

        @Override
        public void setOnRightClickListener(OnClickListener l) {
            right.setOnClickListener(l);
        }

        @Override
        public void setIsShowTopBar(boolean show) {
            showTopBar = show;
            update();
        }
    }
}
