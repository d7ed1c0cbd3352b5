package com.lqr.audio;

import android.net.Uri;

// Stand-in for LQRAudioRecord (not served on Maven Central): only the members this app calls.
public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
