/*
 * Keeps one MediaPlayer at a time in a single process-wide instance. startPlay first calls
 * stopPlay, so the previous clip's listener gets onStop before the new clip begins. Each start or
 * stop bumps session. Prepared, completion, error and timed callbacks that captured an older
 * session are dropped, so a replaced clip never reports onStart or onComplete late.
 */
package com.lqr.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Stand-in for LQRAudioRecord (not served on Maven Central): only the members this app calls.
// Plays one clip at a time with android.media.MediaPlayer; onStart when it plays, onComplete at
// its end, onStop when it is stopped or replaced. Where MediaPlayer can't play it (no decoder on
// the host, e.g. under Robolectric), an AMR-NB clip (a local path or an http URL) is timed by its
// frames instead: onStart, then onComplete after its length. Anything else that can't be played
// gets onStop.
public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri playing;
    private IAudioPlayListener listener;
    private int session;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public void startPlay(Context context, final Uri audioUri, IAudioPlayListener l) {
        stopPlay();
        playing = audioUri;
        listener = l;
        final int mySession = ++session;
        try {
            final MediaPlayer mp = new MediaPlayer();
            player = mp;
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    if (mySession != session) return;
                    p.start();
                    if (listener != null) listener.onStart(audioUri);
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    if (mySession == session) complete();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    if (mySession == session) stopPlay();
                    return true;
                }
            });
            if (audioUri.getScheme() == null) {
                mp.setDataSource(audioUri.getPath());
            } else {
                mp.setDataSource(context, audioUri);
            }
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            playTimed(audioUri, mySession);
        }
    }

    /** Stops the clip playing now (its listener gets onStop). */
    public void stopPlay() {
        session++;
        handler.removeCallbacksAndMessages(null);
        releasePlayer();
        Uri uri = playing;
        IAudioPlayListener l = listener;
        playing = null;
        listener = null;
        if (uri != null && l != null) l.onStop(uri);
    }

    private void complete() {
        Uri uri = playing;
        IAudioPlayListener l = listener;
        releasePlayer();
        playing = null;
        listener = null;
        if (l != null) l.onComplete(uri);
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (RuntimeException ignored) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }

    private void playTimed(final Uri uri, final int mySession) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long length = -1;
                try {
                    InputStream in = open(uri);
                    try {
                        length = AmrFile.durationMillis(new java.io.BufferedInputStream(in));
                    } finally {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
                final long millis = length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mySession != session) return;
                        if (millis < 0) {
                            stopPlay();
                            return;
                        }
                        if (listener != null) listener.onStart(uri);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mySession == session) complete();
                            }
                        }, millis);
                    }
                });
            }
        }).start();
    }

    private static InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            return conn.getInputStream();
        }
        return new FileInputStream(new File(uri.getPath()));
    }
}
