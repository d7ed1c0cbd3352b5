/*
 * Moves a time-only player through its states. start throws unless the VideoView's VideoInfo has a
 * URI; from idle, released or error it goes to preparing, and a posted task moves it to prepared,
 * then plays unless pause or release came first. play, and seekTo while playing, reset startedAt
 * and reschedule the completion task for the time left; pause freezes position and cancels that
 * task, and release drops every pending task. Each state or display change reaches the listener,
 * then VideoView.onPlayerStateChanged; start also hands the player to PlayerManager, which pauses
 * any other player it held.
 */
package tcking.github.com.giraffeplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

// Stand-in for GiraffePlayer2 (not served on Maven Central): only the members this app calls.
// A player that decodes and shows nothing: it keeps the playback clock of its video (position
// moves with SystemClock.uptimeMillis while playing) and reports preparing, prepared, start,
// pause, seek, completion and release to the VideoView's PlayerListener on the main thread.
// Nothing tells it the real length of a video, so every video lasts NOMINAL_DURATION_MS.
public class GiraffePlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_RELEASE = 6;

    public static final int DISPLAY_NORMAL = 0;
    public static final int DISPLAY_FULL_WINDOW = 1;

    public static final int NOMINAL_DURATION_MS = 10 * 60 * 1000;

    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int displayModel = DISPLAY_NORMAL;
    private int position;       // at startedAt when playing, else the position
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) return;
            position = NOMINAL_DURATION_MS;
            setState(STATE_PLAYBACK_COMPLETED);
            listener().onCompletion(GiraffePlayer.this);
        }
    };

    GiraffePlayer(VideoView videoView) {
        this.videoView = videoView;
    }

    private PlayerListener listener() {
        return videoView.getPlayerListener();
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        listener().onCurrentStateChange(old, newState);
        videoView.onPlayerStateChanged();
    }

    private void setTargetState(int newState) {
        int old = targetState;
        targetState = newState;
        listener().onTargetStateChange(old, newState);
    }

    public GiraffePlayer start() {
        if (videoView.getVideoInfo().getUri() == null) {
            throw new IllegalStateException("no video path set");
        }
        setTargetState(STATE_PLAYING);
        PlayerManager.getInstance().setCurrentPlayer(this);
        if (state == STATE_IDLE || state == STATE_RELEASE || state == STATE_ERROR) {
            setState(STATE_PREPARING);
            listener().onPreparing(this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_PREPARING) return;
                    setState(STATE_PREPARED);
                    listener().onPrepared(GiraffePlayer.this);
                    if (targetState == STATE_PLAYING) play();
                }
            });
        } else if (state != STATE_PLAYING && state != STATE_PREPARING) {
            play();
        }
        return this;
    }

    private void play() {
        if (state == STATE_PLAYBACK_COMPLETED) position = 0;
        startedAt = SystemClock.uptimeMillis();
        setState(STATE_PLAYING);
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, NOMINAL_DURATION_MS - position);
        listener().onStart(this);
    }

    public GiraffePlayer pause() {
        setTargetState(STATE_PAUSED);
        if (state == STATE_PLAYING) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            setState(STATE_PAUSED);
            listener().onPause(this);
        }
        return this;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public GiraffePlayer seekTo(int msec) {
        if (state == STATE_IDLE || state == STATE_RELEASE) return this;
        position = Math.max(0, Math.min(msec, NOMINAL_DURATION_MS));
        if (state == STATE_PLAYING) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, NOMINAL_DURATION_MS - position);
        } else if (state == STATE_PLAYBACK_COMPLETED && position < NOMINAL_DURATION_MS) {
            setState(STATE_PAUSED);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener().onSeekComplete(GiraffePlayer.this);
            }
        });
        return this;
    }

    public int getCurrentPosition() {
        if (state == STATE_PLAYING) {
            return (int) Math.min(NOMINAL_DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    public int getDuration() {
        return state >= STATE_PREPARED && state <= STATE_PLAYBACK_COMPLETED ? NOMINAL_DURATION_MS : 0;
    }

    public int getDisplayModel() {
        return displayModel;
    }

    public GiraffePlayer setDisplayModel(int model) {
        if (model != displayModel) {
            int old = displayModel;
            displayModel = model;
            listener().onDisplayModelChange(old, model);
            videoView.onPlayerStateChanged();
        }
        return this;
    }

    /** Leaves full-screen mode if it is on; true when it did. */
    public boolean onBackPressed() {
        if (displayModel != DISPLAY_NORMAL) {
            setDisplayModel(DISPLAY_NORMAL);
            return true;
        }
        return false;
    }

    public void release() {
        if (state == STATE_RELEASE) return;
        handler.removeCallbacksAndMessages(null);
        position = 0;
        setTargetState(STATE_RELEASE);
        setState(STATE_RELEASE);
        listener().onRelease(this);
        PlayerManager.getInstance().onReleased(this);
    }
}
