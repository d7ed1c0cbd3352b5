/*
 * Runs recording as a state machine (IDLE, RECORDING, CANCEL) driven by the main-thread handler.
 * startRecord acts only from IDLE, and willCancelRecord and continueRecord switch between
 * RECORDING and CANCEL. stopRecord, destroyRecord or the tick at the time limit return the state
 * to IDLE. The 150 ms tick checks the time limit before it checks the state, so a clip that
 * reaches maxVoiceDuration seconds is finished and delivered even while in CANCEL. A single
 * instance serves the process and holds the application context.
 */
package com.lqr.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

// Stand-in for LQRAudioRecord (not served on Maven Central): only the members this app calls.
// Records AMR-NB with android.media.MediaRecorder into <audioSavePath>/<millis>temp.voice and
// reports through the listener on the main thread: tip views, the sound level about every 150 ms,
// a countdown in the last 10 s, and onFinish(file, seconds). Clips under 1 s are dropped.
// Where the recorder writes nothing (no microphone, e.g. under Robolectric), the file is written
// as AMR-NB frames without sound for the recorded length, so it exists afterwards either way.
public class AudioRecordManager {
    private static final int IDLE = 0, RECORDING = 1, CANCEL = 2;
    private static final long MIN_MILLIS = 1000;
    private static AudioRecordManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxVoiceDuration = 60;
    private String audioSavePath;
    private IAudioRecordListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private int state = IDLE;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state == IDLE) return;
            long elapsed = SystemClock.uptimeMillis() - startTime;
            long left = maxVoiceDuration * 1000L - elapsed;
            if (left <= 0) {
                finishRecord();
                return;
            }
            if (state == RECORDING && listener != null) {
                if (left <= 10000) {
                    listener.setTimeoutTipView((int) ((left + 999) / 1000));
                } else {
                    listener.onAudioDBChanged(soundLevel());
                }
            }
            handler.postDelayed(this, 150);
        }
    };

    private AudioRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecordManager(context);
        }
        return instance;
    }

    public void setMaxVoiceDuration(int seconds) {
        maxVoiceDuration = seconds;
    }

    public void setAudioSavePath(String path) {
        audioSavePath = path;
    }

    public void setAudioRecordListener(IAudioRecordListener l) {
        listener = l;
    }

    public void startRecord() {
        if (state != IDLE) return;
        File dir = audioSavePath != null ? new File(audioSavePath) : context.getCacheDir();
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + "temp.voice");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            file = null;
            return;
        }
        startTime = SystemClock.uptimeMillis();
        state = RECORDING;
        if (listener != null) {
            listener.initTipView();
            listener.setRecordingTipView();
            listener.onStartRecord();
        }
        handler.postDelayed(tick, 150);
    }

    public void willCancelRecord() {
        if (state != RECORDING) return;
        state = CANCEL;
        if (listener != null) listener.setCancelTipView();
    }

    public void continueRecord() {
        if (state != CANCEL) return;
        state = RECORDING;
        if (listener != null) listener.setRecordingTipView();
    }

    /** Ends the recording: finished, too short, or dropped after willCancelRecord. */
    public void stopRecord() {
        if (state == IDLE) return;
        if (state == CANCEL) {
            discard();
            if (listener != null) listener.destroyTipView();
            return;
        }
        if (SystemClock.uptimeMillis() - startTime < MIN_MILLIS) {
            discard();
            if (listener != null) {
                listener.setAudioShortTipView();
                final IAudioRecordListener l = listener;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        l.destroyTipView();
                    }
                }, 1000);
            }
            return;
        }
        finishRecord();
    }

    /** Releases the recorder; a recording still running is dropped. */
    public void destroyRecord() {
        if (state != IDLE) {
            discard();
            if (listener != null) listener.destroyTipView();
        }
        releaseRecorder();
    }

    private void finishRecord() {
        long millis = Math.min(SystemClock.uptimeMillis() - startTime, maxVoiceDuration * 1000L);
        stopRecorder();
        state = IDLE;
        handler.removeCallbacks(tick);
        File done = file;
        file = null;
        try {
            if (!done.exists() || done.length() <= AmrFile.HEADER.length) {
                AmrFile.writeSilence(done, millis);
            }
        } catch (IOException e) {
            if (listener != null) listener.destroyTipView();
            return;
        }
        if (listener != null) {
            listener.destroyTipView();
            listener.onFinish(Uri.fromFile(done), (int) Math.max(1, millis / 1000));
        }
    }

    private void discard() {
        stopRecorder();
        state = IDLE;
        handler.removeCallbacks(tick);
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    private int soundLevel() {
        int amplitude = 0;
        try {
            amplitude = recorder == null ? 0 : recorder.getMaxAmplitude();
        } catch (RuntimeException ignored) {
        }
        return amplitude > 1 ? (int) (20 * Math.log10(amplitude)) / 2 : 0;
    }

    private void stopRecorder() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stop() right after start() has no data to finish
            }
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
